package unnamed

import android.app.Activity
import android.view.View

/** The film screen's back arrow. */
class BackClickListener(val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.onBackPressed()
}
