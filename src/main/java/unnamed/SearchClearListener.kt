package unnamed

import android.view.View
import android.widget.EditText
import club.jalsavel.R
import club.jalsavel.SearchActivity

/** The search field's end icon clears it. */
class SearchClearListener(val activity: SearchActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.findViewById<EditText>(R.id.ed).setText("")
}
