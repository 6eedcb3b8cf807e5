/*
 * Shows the saved favourites with a Unity banner unless ads are disabled. onCreate splits the
 * "fav" preference on its separator and passes the pieces, joined by commas, to FilmApi.getFilm
 * along with a FavoritesListCallback that gets the progress bar, this activity and the
 * RecyclerView. Clearing, and coming back to the screen, both relaunch this activity's own intent
 * so that onCreate reads the preference again.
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
import unnamed.FavoritesListCallback
import unnamed.FilmApi
import unnamed.SettingsHolder

class FavActivity : AppCompatActivity() {


    lateinit var recyclerView: RecyclerView
    lateinit var adapter: RecyclerView.Adapter<*>
    @JvmField var layoutManager: RecyclerView.LayoutManager? = null
    @JvmField val items = ArrayList<Any>()


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fav)

        // The banner is built, loaded and then added to the container only when isAdsDisabled does
        // not return true.
        if ( SettingsHolder.isAdsDisabled(this) != true){
            val bannerView = BannerView(this, "Banner_Android", UnityBannerSize(0, 0))
            val layout = findViewById<RelativeLayout>(R.id.appodealBannerView)

            bannerView.load()
            layout.addView(bannerView)
        }


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Избранное")

        val recyclerView = findViewById<RecyclerView>(R.id.my_recycler_view)

        val spinner = findViewById<ProgressBar>(R.id.progress_bar)


        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // A stored value of two ids joined by the separator splits into both ids and is sent as
        // "id1,id2", while a missing or empty value becomes a single empty string.
        val favourites = sp.getString("fav", "")!!.split("\u201a\u2017\u201a").toTypedArray()


        FilmApi.getFilm(favourites.toMutableList().joinToString (prefix = "" , separator = ","),  FavoritesListCallback( spinner , this,recyclerView))


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        if (id == android.R.id.home)
            onBackPressed()

        // Joining a one-item list that holds an empty string stores just the empty string, so the
        // relaunched screen fetches an empty list.
        if (id == R.id.clear) {
            val sp = PreferenceManager.getDefaultSharedPreferences(this)

            sp.edit().putString("fav", TextUtils.join("\u201a\u2017\u201a", listOf("").toTypedArray())).apply()

            val refresh = intent

            finish()
            startActivity(refresh)
        }


        // Every item is reported as handled, including ones not matched above.
        return true
    }

    /**
     * The list is loaded only in onCreate, so returning here restarts the screen to pick up stored
     * changes.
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
