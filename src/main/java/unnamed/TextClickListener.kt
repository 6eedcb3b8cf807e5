package unnamed

import android.view.View
import club.jalsavel.LoginScreen

/** "Проблемы со входом? Напишите нам": a letter to the project's support address. */
class TextClickListener(val activity: LoginScreen, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = PremiumListener(activity, kind).onClick(null, kind)
}
