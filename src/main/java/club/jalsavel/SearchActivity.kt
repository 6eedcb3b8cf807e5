/*
 * Searches films by the text typed into the input field and lists the hits. onCreate shows a
 * banner for users who are not premium, focuses the field, opens the keyboard and wires the editor
 * action and clear icon to listeners. search hides the field, shows the progress bar and passes
 * the query to FilmApi.fetch together with a SearchResultHandler. The handler parses the reply
 * into FilmItem entries appended to results, then assigns the recyclerView, layoutManager and
 * adapter fields and shows the list, or restores the field when nothing came back. Only the
 * handler sets the three lateinit fields, so reading them earlier throws.
 */
package club.jalsavel

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.json.JSONArray
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Lambda
import unnamed.EditorActionListener
import unnamed.FilmAdapter
import unnamed.FilmApi
import unnamed.FilmItem
import unnamed.SearchClearListener
import unnamed.SettingsHolder

class SearchActivity : AppCompatActivity() {

    companion object{
        const val defaultCode=0
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Only the handler adds to this list, and nothing here clears it. Hits from a later search
     * therefore follow those of an earlier one.
     */
    val results= ArrayList<FilmItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search)
        if (SettingsHolder.isPremium(this) != true) {
            val unityBannerView =
                BannerView(this, "Banner_Android", UnityBannerSize(0, 0))
            val layout = findViewById<RelativeLayout>(R.id.appodealBannerView)
            unityBannerView.load()
            layout.addView(unityBannerView)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextInputLayout>(R.id.textField).setEndIconOnClickListener(
            SearchClearListener(this,1)
        )
        // Requesting focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard on the field
        // as the screen appears.
        findViewById<EditText>(R.id.ed).requestFocus()
        this.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        findViewById<EditText>(R.id.ed).setOnEditorActionListener(EditorActionListener(this))


    }

    @SuppressLint("NewApi")
    fun search(){
        val ti=findViewById<TextInputLayout>(R.id.textField)
        val rv=findViewById<RecyclerView>(R.id.my_recycler_view)
        val pb=findViewById<ProgressBar>(R.id.progress_bar)

        val im = (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
        val ed=findViewById<EditText>(R.id.ed)
        // The keyboard is hidden through the window token of whichever view holds focus, before
        // the query is read.
        im.hideSoftInputFromWindow(currentFocus?.windowToken, 0)

        // The query is sent as typed, even when empty. While the request runs the field stays
        // hidden and the progress bar visible, and only the handler reverses that.
        val search = ed.text.toString()
        ti.visibility = View.GONE
        pb.visibility = View.VISIBLE
        FilmApi.fetch(false, search,
            SearchResultHandler(pb,this,ti,ed,rv,search)
        )
    }

    /**
     * Holds the views from search so the reply can update them. Lambda arity 1 matches the single
     * argument of invoke.
     */
    class SearchResultHandler(private val pb:ProgressBar,private val activity:SearchActivity,private val ti:TextInputLayout,private val ed:EditText,private val rv:RecyclerView,private val search:String):
        Lambda<Unit>(1), (Any?) -> Unit {
        override fun invoke(arg: Any?) {
            // The argument must be a String holding a JSON array, or "null" for a failed search,
            // which is shown like one without hits. Anything else makes the cast or the parse throw.
            val jsonArray = if (arg == "null") JSONArray() else JSONArray(arg as String)
            val size = jsonArray.length()
            // With no hits the progress bar is hidden and a short snackbar is shown. The field
            // then comes back empty with the default title, ready for another query.
            if (size == 0) {
                pb.visibility = View.GONE
                Snackbar.make(
                    activity.findViewById<View>(R.id.constra),"Ничего не найдено =(", Snackbar.LENGTH_SHORT
                ).show()
                ti.visibility = View.VISIBLE
                ed.setText("")
                activity.supportActionBar?.setTitle("Поиск")
            } else {
                // Each object must have ru_name, name, genres, id, premiere, countries and
                // ratings.kinopoisk.rating. A missing key makes org.json throw JSONException,
                // which ends the loop and leaves the items already added in results.
                for (m in 0 until size) {
                    val json = jsonArray.getJSONObject(m)

                    var name: String = json.getString("ru_name")
                    val imageUrl: String
                    val originalName: String = json.getString("name")
                    // Only the first genre and the first country are used; an empty array gives "".
                    val genre =
                        json.getJSONArray("genres").optString(0)
                    val id = json.getInt("id").toString()
                    // premiere is read as epoch seconds and the year is taken in a fixed GMT-4
                    // zone. For example, 2020-01-01 02:00 UTC gives the year 2019.
                    val year = Instant.ofEpochSecond(
                        json.getInt("premiere").toLong()
                    )
                        .atZone(ZoneId.of("GMT-4"))
                        .format(DateTimeFormatter.ofPattern("yyyy"))


                    // Posters come from poster_small only when useApiPosters returns exactly true.
                    // Otherwise the URL is built from the id, so id 301 gives a path ending in
                    // /301.jpg.
                    imageUrl = if (SettingsHolder.useApiPosters(activity) == true) {
                        json.getString("poster_small")
                    } else {
                        "https://kinopoiskapiunofficial.tech/images/posters/kp_small/" + id + ".jpg"
                    }
                    val country = json.getJSONArray("countries")
                        .optString(0)

                    val rating =
                        json.getJSONObject("ratings").getJSONObject(
                            "kinopoisk"
                        ).getString("rating")


                    val filmItem = FilmItem(
                        name, imageUrl, year,
                        country.toString(), id, genre,
                        originalName, rating
                    )
                    activity.results.add(filmItem)

                }

                // Each successful search sets a new layout manager and a new adapter over the
                // whole results list.
                activity.recyclerView = rv
                activity.recyclerView.setHasFixedSize(true)
                activity.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                activity.recyclerView.setLayoutManager(activity.layoutManager)
                activity.adapter = FilmAdapter(
                    activity,
                    activity.results
                )
                activity.recyclerView.setAdapter(activity.adapter)
                pb.visibility = View.GONE
                rv.visibility = View.VISIBLE
                // The action bar title shows the query that was searched.
                activity.supportActionBar?.setTitle(search)
            }
        }
    }

    /**
     * The up arrow acts like the back button.
     */
    override fun onSupportNavigateUp(): Boolean{
        onBackPressed()
        return true
    }

}
