/*
 * Sets up the home screen and routes its menu. If the stored email equals "email" it only starts
 * the login screen; otherwise it forces night mode, starts ad initialisation for users who are not
 * premium, launches the country and alarm work, shows a terms dialog when needed, and fills
 * several lists through MovieRepository. Coroutines launched with scope = this run in the scope
 * field's context, while the alarm check is launched in Notifier. The banner arrives later:
 * onInitializationComplete adds it to the container from the layout that onCreate sets.
 */
package club.jalsavel

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import unnamed.AdsManager
import unnamed.AcceptListener
import androidx.appcompat.app.AppCompatDelegate
import unnamed.AlarmCheckContinuation
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.CoroutineContext
import unnamed.Coroutines
import kotlinx.coroutines.CoroutineScope
import unnamed.CountryLoader
import unnamed.DeclineListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MovieRepository
import unnamed.Notifier
import unnamed.NetworkInit
import unnamed.PreferenceStore
import unnamed.PremiumListener
import unnamed.SettingsHolder
import unnamed.MainDialogListener

@Suppress("UNCHECKED_CAST")
class MainActivity : AppCompatActivity(), CoroutineScope,
    IUnityAdsInitializationListener {

    companion object{
        const val defaultCode=0
    }

    private val scope=Coroutines.createScope()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the stored email is the literal "email", the login screen is started and none of
        // the setup below runs, so this activity never gets a layout.
        if(SettingsHolder.getEmail(this)=="email"){
            val i = Intent(this, LoginScreen::class.java)
            startActivity(i)
        }

        else {
            setContentView(R.layout.activity_main)
            // Night mode for the whole app; setting the mode it already has changes nothing.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            supportActionBar!!.title = "KinoHome"
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

            // Ads are initialised unless isPremium returns exactly true. The listener callback
            // looks up the banner container, so it depends on setContentView having run above.
            if (SettingsHolder.isPremium(this) != true) {
                UnityAds.initialize(
                    applicationContext,
                    "YOUR_UNITY_GAME_ID",
                    false,
                    this
                )
            }


            // Any exception thrown directly by a call in this block ends the rest of the setup at
            // that point and shows its message in an error dialog. A failure in an early step
            // therefore also skips the list loads below.
            try {
                // NetworkInit.init is called before any launch or repository load below, so all of
                // them start only after it returns.
                NetworkInit.init(this)
                Coroutines.launch(
                    scope=this,
                    dispatcher=Dispatchers.IO,
                    block=CountryLoader(this, null)
                )


                val store= PreferenceStore(this)

                if (store.getString("country") == null) {
                    Coroutines.launch(scope = this) {
                        withContext(Dispatchers.IO) {
                            val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
                            val ip = wm.connectionInfo.ipAddress
                            // the formatted address is not used further
                            val address = String.format(
                                "%d.%d.%d.%d",
                                ip and 0xff,
                                ip shr 8 and 0xff,
                                ip shr 16 and 0xff,
                                ip shr 24 and 0xff
                            )
                        }
                    }
                }
                // Until isDone reports true, the terms dialog is shown on each start and the alarm
                // check is not launched. Accepting passes the store to AcceptListener, and
                // declining goes to DeclineListener.
                if (!store.isDone()) {
                    val dialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                        .setTitle("Условия использования")
                        .setMessage("Приложение является браузером информации, полученной из открытых ресурсов. Мы не храним, не передаем и не распространяем материалы. Разработчики не несут ответственность за скачанные вами данные. Если ваша интеллектуальная собственность была нарушена, следует обратиться к администрации ресурса, на котором находиться данная информация.\nПо всем вопросам: support@mail.example")
                        .setPositiveButton("Понятно", AcceptListener(store))
                        .setNegativeButton("Не согласен", DeclineListener.INSTANCE)
                    dialog.show()
                } else {
                    // The alarm check is launched in Notifier rather than in this activity's
                    // scope. Any exception from starting it is dropped, so the ad and list setup
                    // still run.
                    try {
                        Coroutines.launch(
                            scope=Notifier,
                            block=AlarmCheckContinuation(this, null)
                        )
                    } catch (e: Exception) {
                    }

                }
                // AdsManager.start runs on both branches of the terms check and before any list is
                // loaded.
                AdsManager.start(this)

                // The featured load and the three category loads share the vi container, one
                // progress bar and one error view. The category loads differ only in the number
                // and RecyclerView passed: 1 goes to mrv, 3 to mrv3 and 4 to mrv4.
                MovieRepository.INSTANCE.loadFeatured(
                    findViewById<ConstraintLayout>(R.id.vi),
                    findViewById<RecyclerView>(R.id.mrv2),
                    findViewById<ProgressBar>(R.id.progress_bar),
                    findViewById<TextView>(R.id.error),
                    this
                )

                MovieRepository.INSTANCE.loadCategory(
                    findViewById<ConstraintLayout>(R.id.vi),
                    1,
                    findViewById<RecyclerView>(R.id.mrv),
                    findViewById<ProgressBar>(R.id.progress_bar),
                    findViewById<TextView>(R.id.error),
                    this
                )

                MovieRepository.INSTANCE.loadCategory(
                    findViewById<ConstraintLayout>(R.id.vi),
                    3,
                    findViewById<RecyclerView>(R.id.mrv3),
                    findViewById<ProgressBar>(R.id.progress_bar),
                    findViewById<TextView>(R.id.error),
                    this
                )

                MovieRepository.INSTANCE.loadCategory(
                    findViewById<ConstraintLayout>(R.id.vi),
                    4,
                    findViewById<RecyclerView>(R.id.mrv4),
                    findViewById<ProgressBar>(R.id.progress_bar),
                    findViewById<TextView>(R.id.error),
                    this
                )

                // Collections go to mrv5 and, unlike the other loads, get no container, progress
                // bar or error view.
                MovieRepository.INSTANCE.loadCollections(
                    findViewById<RecyclerView>(R.id.mrv5),
                    this
                )
            } catch (e: Exception) {
                // MainDialogListener gets 1 here and 0 from the premium menu item. The close
                // button has no listener, so it only dismisses the dialog.
                val dialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle("Произошла ошибка!")
                    .setMessage(e.message)
                    .setPositiveButton("OK", MainDialogListener(this,1))
                    .setNegativeButton("Закрыть", null)
                dialog.show()
            }
        }
    }



    /**
     * The premium item is hidden only when isPremium returns true. menu!! throws if the framework
     * passes a null menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?):
            Boolean {
        menuInflater.inflate(R.menu.toolb, menu)
        if(SettingsHolder.isPremium(this)==true){
            menu!!.findItem(R.id.premium).isVisible=false
        }
        return true
    }

    override fun onInitializationComplete() {
        // Runs only after UnityAds.initialize in onCreate succeeds. The banner is loaded and added
        // to the appodealBannerView container from activity_main, so this needs the layout that
        // onCreate set.
        val bannerView=BannerView(this, "Banner_Android", UnityBannerSize(0,0))
        val layout = findViewById<RelativeLayout>(R.id.appodealBannerView)
        bannerView.load()
        layout.addView(bannerView)
    }

    /**
     * A failed initialisation adds nothing, so the banner container stays empty.
     */
    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {

    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item returns true directly. Every other item, handled or not, falls
        // through to the superclass result after its action runs.
        when (item.itemId) {
            R.id.searchh -> {
                val i = Intent(this, SearchActivity::class.java)
                startActivity(i)
                return true
            }
            R.id.premium -> {
                // The first dialog appears only when isPremium returns false. Any other result
                // gets the pm2 text and PremiumListener instead.
                if (SettingsHolder.isPremium(this) == false) {
                    val dialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                        .setTitle("Поддержать проект")
                        .setMessage(getString(R.string.pm))
                        .setPositiveButton("Поддержать", MainDialogListener(this,0))
                        .setNegativeButton("Закрыть", null)
                    dialog.show()
                } else {
                    val dialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                        .setTitle("Поддержать проект")
                        .setMessage(getString(R.string.pm2))
                        .setPositiveButton("Поддержать", PremiumListener(this,1))
                        .setNegativeButton("Закрыть", null)
                    dialog.show()
                }
            }
            R.id.fav -> {
                val i = Intent(this, FavActivity::class.java)
                startActivity(i)
            }
            R.id.history -> {
                val i = Intent(this, HistoryActivtiy::class.java)
                startActivity(i)
            }
            // The home button, which setDisplayHomeAsUpEnabled in onCreate shows as an up arrow,
            // opens settings rather than leaving the screen.
            android.R.id.home->{
                val i= Intent(this, SettingsActivity::class.java)
                startActivity(i)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Coroutines launched with scope = this run in the context of this activity's [scope].
     */
    override val coroutineContext: CoroutineContext
        get() = scope.context

}
