/*
 * Runs the activity's search on any editor action from the field, whatever its action id or key
 * event.
 */
package unnamed

import android.view.KeyEvent
import android.widget.TextView
import club.jalsavel.SearchActivity

/** The keyboard's search action runs the search. */
class EditorActionListener(val activity: SearchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        activity.search()
        // Returning true consumes the action.
        return true
    }
}
