/*
 * Shows the viewing history through the favourites layout and the same banner logic. The "history"
 * preference is split on the separator and sent to FilmApi.getFilm as one comma-joined string,
 * with a FilmListCallback that receives the spinner, this activity and the RecyclerView. The
 * history menu can clear that preference, and both clearing and coming back to the screen restart
 * the activity from its own intent so that the list is read again.
 */
package club.jalsavel

import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import androidx.appcompat.app.AppCompatActivity
import unnamed.FilmApi
import unnamed.FilmListCallback
import unnamed.SettingsHolder

class HistoryActivtiy : AppCompatActivity() {


    lateinit var recyclerView: RecyclerView
    lateinit var adapter: RecyclerView.Adapter<*>
    @JvmField var layoutManager: RecyclerView.LayoutManager? = null
    @JvmField val items = ArrayList<Any>()


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fav)


        // The banner is added only when SettingsHolder.isAdsDisabled does not return true.
        if ( SettingsHolder.isAdsDisabled(this) != true){
            val bannerView = BannerView(this, "Banner_Android", UnityBannerSize(0, 0))
            val layout = findViewById<RelativeLayout>(R.id.appodealBannerView)

            bannerView.load()
            layout.addView(bannerView)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("История")

        val recyclerView = findViewById<RecyclerView>(R.id.my_recycler_view)
        val spinner = findViewById<ProgressBar>(R.id.progress_bar)

        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing key falls back to "", which splits into one empty element and reaches getFilm
        // as an empty string.
        val history = sp.getString("history", "")!!.split("\u201a\u2017\u201a").toTypedArray()


        FilmApi.getFilm(history.toMutableList().joinToString (prefix = "" , separator = ","),  FilmListCallback(spinner, this,recyclerView))


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var id = item.itemId

        if (id == android.R.id.home)
            onBackPressed()

        // Storing the join of a list that holds only "" leaves the key empty; finishing and then
        // starting the same intent reloads the screen with no history.
        if (id == R.id.clear) {

            val sp = PreferenceManager.getDefaultSharedPreferences(this)
            sp.edit().putString("history", TextUtils.join("\u201a\u2017\u201a", listOf("").toTypedArray())).apply()
            val refresh = intent
            finish()
            startActivity(refresh)

        }


        // Returns true for any item, even when neither branch ran.
        return true
    }

    /**
     * Recreates the activity when the user comes back, since the list is read only in onCreate.
     */
    override fun onRestart() {
        super.onRestart()
        val refresh = intent

        finish()
        startActivity(refresh)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {


        val inflater = menuInflater
        inflater.inflate(R.menu.history, menu)


        return true
    }


}
