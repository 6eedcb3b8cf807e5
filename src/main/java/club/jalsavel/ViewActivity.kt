/*
 * Shows a web page in a WebView for a link passed in the launching intent, using the intent's name
 * extra as the title. When the premium flag is set, requests are checked against a comma-separated
 * ad list from preferences. Downloads go to the system DownloadManager, and fullscreen video is
 * shown by the inner chrome client on top of the window's decor view. The options menu switches
 * between up to three player sources, also passed in the intent. Coroutines run in a main-thread
 * scope that onDestroy cancels, and WebView state survives recreation through the instance-state
 * bundle.
 */
package club.jalsavel

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import java.io.ByteArrayInputStream

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ViewActivity : AppCompatActivity(), CoroutineScope {

    companion object {
        const val NONE = 0
    }

    /**
     * The coroutine context comes from this MainScope, so launch calls in the activity run on the
     * main dispatcher and stop when onDestroy cancels the scope.
     */
    val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    lateinit var webView: WebView
    /**
     * Starts at 1 (NONE + 1); onRestart reloads the page only when this equals 2.
     */
    var reloadState: Int = NONE + 1

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view)
        // The name and link extras are both required; if either is missing, the !! throws.
        supportActionBar!!.title = intent.getStringExtra("name")!!
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        webView = findViewById(R.id.webView)
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = CustomViewChromeClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        // This client replaces the plain one set above and decides for each request whether to
        // return an empty body instead of loading the resource.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                // Premium users get an empty response for requests matching the saved ad list
                val prefs = getSharedPreferences(
                    packageName + "_preferences",
                    MODE_PRIVATE
                )
                val adList = prefs.getString("adlist", "")
                val ads: List<String> = adList!!.split(",")
                var isAd = false
                for (s in ads) {
                    if (s.isNotEmpty() && url!!.contains(s)) {
                        isAd = true
                        break
                    }
                }
                // A request is blocked only when it matches and the isPremium flag is also true;
                // otherwise it goes to the default handling.
                if (isAd && (getSharedPreferences(
                        packageName + "_preferences",
                        MODE_PRIVATE
                    )
                        ?.getBoolean("isPremium", false) == true)
                ) {
                    return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream("".toByteArray()))
                }
                return super.shouldInterceptRequest(view, url)
            }
        }
        // The file name is guessed from the URL and its extension. The file is saved under
        // Downloads/Series with a MIME type looked up from that same extension.
        webView.setDownloadListener { url,_,_,_,_ ->
            val request = DownloadManager.Request(Uri.parse(url))
            val nameOfFile = URLUtil.guessFileName(
                url, null,
                MimeTypeMap.getFileExtensionFromUrl(url)
            )
            request.setDescription("Downloading file...")
            request.setTitle(nameOfFile)
            request.allowScanningByMediaScanner()
            request.setVisibleInDownloadsUi(true)
            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "Series/$nameOfFile")
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            request.setMimeType(
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url)
                )
            )
            (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        }
        loadLink(intent.getStringExtra("link")!!)
        val prefs = getSharedPreferences(
            packageName + "_preferences",
            MODE_PRIVATE
        )
        // vlcExec runs only when the player preference is false or absent.
        if (prefs?.getBoolean("player", false) != true)
            launch { vlcExec() }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()
            R.id.player -> {

                var actions = arrayOf<String>()
                // The players extra must hold at least three comma-separated entries, where n
                // marks a missing source. Position sets the label: 0 is Collaps, 1 is Kholobok, 2
                // is VideoCDN.
                val sources = intent.getStringExtra("players")!!.split(",")
                    .toTypedArray()
                if (sources[0] != "n")
                    actions += "Collaps"
                if (sources[1] != "n")
                    actions += "Kholobok"
                if (sources[2] != "n")
                    actions += "VideoCDN"
                val builder = AlertDialog.Builder(
                    this,
                    R.style.AppCompatAlertDialogStyle
                )
                builder.setTitle("Выберите источник")
                // which indexes the shown labels, which line up with the non-n entries; e.g. for
                // a,n,c the dialog shows Collaps and VideoCDN, and picking the second loads c.
                builder.setItems(actions) { _, which ->
                    webView.loadUrl(sources.filter { it != "n" }[which])
                }
                builder.show()


            }
        }
        return super.onOptionsItemSelected(item)
    }
    fun loadLink(url: String) {
        Log.d("AndroidRuntime", url)
        webView.loadUrl(url)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.vlc, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        if (reloadState == 2)
            webView.reload()
    }

    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)
        // Restores the WebView's back-forward history from the bundle written in
        // onSaveInstanceState.
        webView.restoreState(state)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    /**
     * Shows fullscreen video by adding the page's view over the decor view. It saves the system UI
     * visibility and the orientation so that onHideCustomView can restore them.
     */
    inner class CustomViewChromeClient : WebChromeClient() {
        var customView: View? = null
        var customViewCallback: CustomViewCallback? = null
        var originalOrientation = 0
        var originalUiVisibility = 0
        override fun onHideCustomView() {
            (window.decorView as FrameLayout).removeView(customView)
            customView = null
            window.decorView.systemUiVisibility = originalUiVisibility
            requestedOrientation = originalOrientation
            // Relies on an earlier onShowCustomView having stored the callback; clearing it lets
            // the next show start fresh.
            customViewCallback!!.onCustomViewHidden()
            customViewCallback = null
        }

        @Suppress("DEPRECATION")
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // A show request while a view is already up hides the current one and does not display
            // the new view.
            if (customView != null) {
                onHideCustomView()
                return
            }
            customView = view
            originalUiVisibility = window.decorView.systemUiVisibility
            originalOrientation = requestedOrientation
            customViewCallback = callback
            (window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            window.decorView.systemUiVisibility = 3846
        }

        /**
         * The launcher icon is used as the poster only while a custom view is showing; otherwise
         * this returns null.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (customView == null) null else BitmapFactory.decodeResource(
                applicationContext.resources, R.drawable.ic_launcher
            )
        }
    }
}
