package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/** "Поддержать": a letter to the project's support address, the contact that the terms give. */
class PremiumListener(val activity: Activity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
            .putExtra(Intent.EXTRA_SUBJECT, "Поддержать проект")
        activity.startActivity(Intent.createChooser(mail, "Поддержать проект"))
    }
}
