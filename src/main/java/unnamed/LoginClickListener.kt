package unnamed

import android.view.View
import club.jalsavel.LoginScreen

/** The sign-in button: the Google sign-in screen, answered in LoginScreen.onActivityResult. */
class LoginClickListener(val activity: LoginScreen, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivityForResult(activity.signInClient.signInIntent, activity.signInRequestCode)
    }
}
