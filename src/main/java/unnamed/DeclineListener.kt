/*
 * Closes the app when the terms are declined. One shared instance serves every dialog: it finds
 * the activity behind the dialog's context and finishes that activity along with the ones below it
 * in the task.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.DialogInterface

/** "Не согласен" on the terms: the app closes. */
class DeclineListener private constructor() : DialogInterface.OnClickListener {
    companion object {
        @JvmField
        val INSTANCE = DeclineListener()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        var context = (dialog as Dialog).context
        // A dialog's context can be a wrapper around the activity, so wrappers are unwrapped until
        // an Activity or a plain context is reached; if no activity is found, nothing is closed.
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        (context as? Activity)?.finishAffinity()
    }
}
