package unnamed

import android.app.Activity
import android.content.DialogInterface

/** "Поддержать проект" in the ad-blocker dialog. */
class ContinueListener(activity: Activity) : DialogInterface.OnClickListener by PremiumListener(activity, 1)
