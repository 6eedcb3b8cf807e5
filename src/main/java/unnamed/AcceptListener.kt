package unnamed

import android.content.DialogInterface

/** "Понятно" on the terms: stores that they were accepted. */
class AcceptListener(val store: PreferenceStore) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        store.preferences.edit().putBoolean("done", true).apply()
    }
}
