package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View

/** Shares the film's name, year and a link that the film screen opens. */
class ShareClickListener(val name: String, val year: String, val id: String, val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "$name ($year)\n${FilmApi.BASE_URL}/video/$id/")
        activity.startActivity(Intent.createChooser(send, "Поделиться"))
    }
}
