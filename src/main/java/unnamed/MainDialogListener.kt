package unnamed

import android.app.Activity
import android.content.DialogInterface

/** The main screen's dialogs: kind 0 is "Поддержать", kind 1 the error dialog's "OK", which tries again. */
class MainDialogListener(val activity: Activity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) PremiumListener(activity, kind).onClick(dialog, which) else activity.recreate()
    }
}
