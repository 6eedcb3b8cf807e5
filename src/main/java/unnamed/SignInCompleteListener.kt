/*
 * Finishes a sign-in once the task it listens to completes. On success it stores the account's
 * email in the default preferences, starts MainActivity and closes the login screen. On failure it
 * only logs the exception, and the user stays on the login screen.
 */
package unnamed

import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log
import club.jalsavel.LoginScreen
import club.jalsavel.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** The end of sign-in: the account's email is stored and the main screen opens. */
class SignInCompleteListener(val activity: LoginScreen, val account: GoogleSignInAccount) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (!task.isSuccessful) {
            Log.d("AndroidRuntime", task.exception.toString())
            return
        }
        // The email is stored before the main screen starts, so SettingsHolder.getEmail no longer
        // returns its default there.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("email", account.email).apply()
        activity.startActivity(Intent(activity, MainActivity::class.java))
        // Finishing takes the login screen off the back stack, so Back from the main screen does
        // not return to it.
        activity.finish()
    }
}
