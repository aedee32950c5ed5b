/*
 * Hosts the app's website in one WebView and routes every way into it. onCreate checks Play
 * services, restores the cookies that onStop saved, and picks the first page. That page comes from
 * saved state, an "url" extra, a deep-link Uri or a default home page, after which onCreate
 * configures the WebView and attaches its clients. onNewIntent handles links that arrive while the
 * activity runs and can rebuild a profile message inside the page. The permission and
 * activity-result callbacks continue flows started elsewhere: notifications, a pending download,
 * and the camera or gallery chooser whose result returns through fileChooserCallback.
 */
package com.zalberel.webv

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.GestureDetector
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.session.DownloadClickListener
import app.session.CancelDialogClickListener
import app.session.GestureTouchListener
import app.session.MainActivityBridge
import app.session.MainActivityResultHandler
import app.session.MainWebChromeClient
import app.session.MainWebViewClient
import app.session.NotificationPermissionCallback
import app.session.PrintWebViewClient
import app.session.WebDownloadListener
import app.session.WebViewGestureListener

import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

/**
 * Implements CoroutineScope so coroutines launched on the activity run on the main thread and are
 * all cancelled together in onDestroy through coroutineJob.
 */
class MainActivity : AppCompatActivity(), CoroutineScope {
    /**
     * Registered as a field initializer, because registerForActivityResult must run before the
     * activity is started; onCreate launches it for the notification permission on API 33 and
     * later.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), NotificationPermissionCallback(16))
    /**
     * A pending file-input request from the page; onActivityResult answers it once and then clears
     * it, so a later result cannot reach a stale callback.
     */
    @JvmField
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * A "file:" URI string for the temp photo that the camera is asked to write. onActivityResult
     * falls back to it when the result intent carries no data string, which is the case when the
     * camera wrote to EXTRA_OUTPUT.
     */
    var mCameraPhotoPath: String? = null
    /**
     * The URL of a page being printed from a hidden WebView; it is saved with printingFinished in
     * onSaveInstanceState so that onCreate can restart an unfinished print after the activity is
     * recreated.
     */
    var printPage: String? = null
    var printingFinished = false
    @JvmField
    var pendingFlag = false
    var selectedImageUri: Uri? = null
    @JvmField
    var pendingUrl: String? = null
    /**
     * When true, the four lateinit download fields below are read by onRequestPermissionsResult,
     * which shows the dialog only for code 1267 and clears the flag in every branch except the
     * notification one.
     */
    var downloadPending = false
    /**
     * Cleared only when the activity is opened with an "url" extra; otherwise onDestroy writes -1
     * to "unreadCounter".
     */
    var shouldResetUnread = true
    lateinit var sharedPreferences: SharedPreferences
    lateinit var cookieManager: CookieManager
    lateinit var user: String
    lateinit var gestureDetector: GestureDetector
    lateinit var receiver: NetworkChangeReceiver
    var startUrl: String? = null
    var launchUri: Uri? = null
    var savedState: Bundle? = null
    val coroutineJob = Job()
    lateinit var downloadUrl: String
    lateinit var userAgent: String
    lateinit var contentDisposition: String
    lateinit var mimeType: String
    /**
     * Delegates.notNull throws if this is read before onCreate assigns it.
     */
    private var networkIsConnected: Boolean by Delegates.notNull()
    /**
     * Backs getCachedView; entries are never removed, so a cached view lives as long as the
     * activity.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * Only request code 1 with a waiting callback is handled here, and that is the chooser started
     * in onRequestPermissionsResult. A gallery pick returns a data string, while a camera shot
     * returns none and falls back to the stored photo path. A cancelled chooser leaves results
     * null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 1 && fileChooserCallback != null) {
            var results: Array<Uri>? = null
            if (resultCode == RESULT_OK) {
                if (intent?.dataString != null) {
                    val contentUri = Uri.parse(intent.dataString)
                    results = arrayOf(contentUri)
                } else if (mCameraPhotoPath != null) {
                    val extractedUri = mCameraPhotoPath
                    results = arrayOf(Uri.parse(extractedUri))
                }
            }
            val tempIntent = Intent(this, EditActivity::class.java)
            tempIntent.putExtra("imageUri", results?.get(0).toString())
            // Keeps the chosen image even when the callback below is answered with null.
            selectedImageUri = results?.get(0)
            val url = findViewById<WebView>(R.id.colWebView).url
            // On an account page the file input is not filled. Instead the script gathers the
            // account form fields in a fixed order and passes them to the "Android" bridge through
            // getAccountDetails. The personal page field is either the editor HTML followed by
            // "on" or the plain field followed by "off". The checked category radio value and the
            // privacy flag as "on" or "off" are also included.
            if (url != null && url.contains("account")){
                findViewById<WebView>(R.id.colWebView).loadUrl(
                    """javascript:
            var a = [];
            a.push(document.getElementById("account_homepage_url").value);
            a.push(document.getElementById("account_written_languages").value);
            if( document.getElementById("editor").style.display == "block"){
                a.push(document.getElementsByClassName("ql-editor")[0].innerHTML);
                a.push("on");
            } else {
                a.push(document.getElementById("account_personal_page").value);
                a.push("off");
            }
            a.push(document.getElementById("account_ui_cards_per_page").value);
            a.push(document.getElementById("account_ui_users_per_page").value);

            if (document.getElementById("account_ui_cat_menu_0").checked){
                a.push(document.getElementById("account_ui_cat_menu_0").value);
            } else if (document.getElementById("account_ui_cat_menu_1").checked){
                a.push(document.getElementById("account_ui_cat_menu_1").value);
            } else {
                a.push(document.getElementById("account_ui_cat_menu_2").value);
            }
            
            a.push(document.getElementById("account_ui_sales_per_page").value);
            a.push(document.getElementById("account_ui_transactions_per_page").value);
            a.push(document.getElementById("account_ui_items_per_transaction").value);
            a.push(document.getElementById("account_currency_id").value);
            
            if (document.getElementById("account_privacy_show_full_name").checked){
                a.push("on");
            } else {
                a.push("off");
            }
            
            Android.getAccountDetails(a);
        """)
                // Answering with null still ends the WebView's pending picker request, so the page
                // can open the picker again.
                fileChooserCallback!!.onReceiveValue(null)
            } else{
                fileChooserCallback?.onReceiveValue(results)
            }
            // Cleared in both branches so that a second result cannot call an answered callback.
            fileChooserCallback = null
        } else super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Back walks the WebView history first, and the activity closes only when there is no earlier
     * page.
     */
    override fun onBackPressed() {
        if(findViewById<WebView>(R.id.colWebView).canGoBack()){
            findViewById<WebView>(R.id.colWebView).goBack()
        } else{
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createNotificationChannel2()
        registerForActivityResult(ActivityResultContracts.TakePicture(), MainActivityResultHandler(this, 1))
        registerForActivityResult(ActivityResultContracts.GetContent(), MainActivityResultHandler(this, 2))
        (application as MyApp).mainActivity = this
        savedState = savedInstanceState
        receiver = NetworkChangeReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction("android.intent.action.AIRPLANE_MODE")
        }
        // Registered before the Play services check, so onDestroy can always unregister it.
        registerReceiver(receiver, intentFilter)
        setContentView(R.layout.activity_main)
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        networkIsConnected = isNetworkConnected(this)
        // Long-press is switched off, so WebViewGestureListener sees only the other gestures on
        // the WebView.
        gestureDetector = GestureDetector(this, WebViewGestureListener(findViewById(R.id.colWebView)))
        gestureDetector.setIsLongpressEnabled(false)
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        // POST_NOTIFICATIONS is a runtime permission only from API 33; older versions show
        // notifications without asking.
        if(Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else{
                print("GRANTED")
            }
        }
        // Everything below needs Play services. Without them only the error dialog appears, and
        // sharedPreferences and cookieManager stay uninitialized, which onStop and onDestroy
        // check.
        if (result == ConnectionResult.SUCCESS) {
            sharedPreferences =
                getSharedPreferences("ZalberelWEbVPreferences", Context.MODE_PRIVATE)
            sharedPreferences.edit().putBoolean("forceUpdate", true).apply()
            createNotificationChannel2()
            // This is the single string that onStop stored from getCookie for the site.
            val oldCookie = sharedPreferences.getString("cookies", null)
            cookieManager = CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(findViewById<WebView>(R.id.colWebView), true)
            }
            CookieManager.setAcceptFileSchemeCookies(true)
            if(oldCookie != null) {
                // getCookie joins the cookies with "; " and setCookie takes one at a time
                for (cookie in oldCookie.split("; ")) {
                    // A saved "sid=x; lang=en" becomes two calls, first "sid=x" and then
                    // "lang=en".
                    cookieManager.setCookie("https://collectors.example", cookie)
                }
            }
            cookieManager.hasCookies()
            // Writes the restored cookies to storage at once instead of waiting for the cookie
            // manager's own timing.
            cookieManager.flush()
            startUrl = intent.getStringExtra("url")
            launchUri = intent.data
            // Only one start source is used, in this priority: saved state, the "url" extra, the
            // intent's data Uri, and then the home page.
            if(savedState != null){
                val bundle = savedState?.getBundle("WebViewState")
                if(bundle != null) {
                    // restoreState brings back the history and current page without another
                    // loadUrl.
                    findViewById<WebView>(R.id.colWebView).restoreState(bundle)
                }
                if (!isNetworkConnected(this)) {
                    showNoNetworkState()
                }
                printPage = savedState?.getString("PrintPage")
                printingFinished = savedState?.getBoolean("PrintingFinished") ?: false
                // A print still running at recreation is restarted in a new offscreen WebView, and
                // its PrintWebViewClient receives this activity.
                if (!printingFinished && printPage != null) {
                    val hiddenWebView = WebView(this).apply {
                        webViewClient = PrintWebViewClient(this@MainActivity, this@MainActivity)
                    }
                    hiddenWebView.loadUrl(printPage!!)
                }
            } else if(startUrl != null){
                // Links to any other scheme or host only raise a toast, and nothing is loaded.
                if (isAppUrl(startUrl!!)) {
                    findViewById<WebView>(R.id.colWebView).loadUrl(startUrl!!)
                    if(!isNetworkConnected(this)){
                        showNoNetworkState()
                    }
                } else {
                    Toast.makeText(this, "Unverified link", Toast.LENGTH_LONG).show()
                }
                shouldResetUnread = false
            } else if(launchUri != null) {
                // Applies the same scheme and exact-authority test as isAppUrl, here to the
                // intent's Uri.
                if ((launchUri!!.scheme == "http" || launchUri!!.scheme == "https")
                    && launchUri!!.authority  == "collectors.example" ) {
                    findViewById<WebView>(R.id.colWebView).loadUrl(launchUri.toString())
                    if(!isNetworkConnected(this)){
                        showNoNetworkState()
                    }
                } else {
                    Toast.makeText(this, "Unverified link", Toast.LENGTH_LONG).show()
                }
            } else{
                findViewById<WebView>(R.id.colWebView).loadUrl("https://collectors.example/en")
                if(!isNetworkConnected(this)){
                    showNoNetworkState()
                }
            }
            findViewById<WebView>(R.id.colWebView).settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowContentAccess =  true
                javaScriptCanOpenWindowsAutomatically = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                allowFileAccess = false
                allowUniversalAccessFromFileURLs = true
                loadsImagesAutomatically = true
                loadWithOverviewMode = true
                // With multiple windows on, window.open and target links go to the chrome client's
                // onCreateWindow instead of loading in this view.
                setSupportMultipleWindows(true)
                builtInZoomControls = true
                displayZoomControls = false
                userAgentString = userAgentString + " ExampleMobile/3.1.0"
                WebView.setWebContentsDebuggingEnabled(true)
            }
            // "Android" is the name that the injected scripts in onActivityResult call through.
            findViewById<WebView>(R.id.colWebView).addJavascriptInterface(MainActivityBridge(this),"Android")
            findViewById<WebView>(R.id.colWebView).webViewClient = MainWebViewClient(this)
            findViewById<WebView>(R.id.colWebView).webChromeClient = MainWebChromeClient(this)
            findViewById<WebView>(R.id.colWebView).setDownloadListener(WebDownloadListener(this))
            findViewById<WebView>(R.id.colWebView).setOnTouchListener(GestureTouchListener(0, this))
            FirebaseMessaging.getInstance().token.addOnCompleteListener(
                MainActivityResultHandler(this, 0))
        } else {
            googleAPI.showErrorDialogFragment(this, result, 123,null)
        }
    }

    /**
     * Cancels child coroutines first, then unregisters the receiver that onCreate always
     * registered.
     */
    override fun onDestroy() {
        // Without Play services onCreate sets up no preferences or cookie manager
        if (shouldResetUnread && this::sharedPreferences.isInitialized) {
            sharedPreferences.edit().putInt("unreadCounter", -1).apply()
        }
        coroutineContext.cancelChildren()
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * Handles intents that reach the running activity in three ways. A data Uri is checked and
     * loaded. A profile request is handled only once user is known. Otherwise an "url" extra is
     * checked and loaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val link = intent?.data
        val openProfilePage = intent?.getBooleanExtra("openProfilePage", false)
        if (link != null) {
            if ((link.scheme == "http" || link.scheme == "https") &&
                link.authority  == "collectors.example" ) {
                findViewById<WebView>(R.id.colWebView).loadUrl(link.toString())
            } else {
                Toast.makeText(this, "Unverified link", Toast.LENGTH_LONG).show()
            }
        } else if (openProfilePage != null && openProfilePage && this::user.isInitialized) {
            // clearCache(true) also drops the disk cache, so the profile page is fetched fresh.
            findViewById<WebView>(R.id.colWebView).clearCache(true)
            val responseHtml = intent?.getStringExtra("responseHtml")
            // The first closing div after the marker ends the message. The title lies between <h1>
            // and </h1>, skipping 4 characters. The text runs from after <p> (3 characters) up to
            // "<a". The link text starts 28 characters after the 26-character self path, which
            // also skips two more characters such as the quote and bracket closing href. For
            // <h1>Saved</h1><p>Done, see <a href="/collectors/collector/self">your page</a> this
            // gives "Saved", "Done, see " and "your page".
            if (responseHtml != null && responseHtml.contains("<div class=\"show_message\">")) {
                try {
                    val messageStart = responseHtml.indexOf("<div class=\"show_message\">")
                    val messageSubString = responseHtml.substring(
                        messageStart + "<div class=\"show_message\">".length,
                        responseHtml.indexOf("</div>", messageStart))
                    val headTitle = messageSubString.substring(
                        messageSubString.indexOf("<h1>") + 4,
                        messageSubString.indexOf("</h1>"))
                    val headMessage = messageSubString.substring(
                        messageSubString.indexOf("<p>") + 3,
                        messageSubString.indexOf("<a"))
                    val link = messageSubString.substring(
                        messageSubString.indexOf("/collectors/collector/self") + 28,
                        messageSubString.indexOf("</a>"))

                    // Replaces the account form with a rebuilt message box. Each value goes
                    // through escapeJs because it sits inside a double-quoted JavaScript string.
                    val insert = """javascript:
 var form = document.getElementById("account_form");
 var newEl = document.createElement("div");
newEl.innerHTML = "<h1>${escapeJs(headTitle)}</h1><p>${escapeJs(headMessage)}<a href=/collectors/collector/self>${escapeJs(link)}</a>.</p>";
newEl.classList.add("show_message");
form.parentNode.replaceChild(newEl, form);"""
                    findViewById<WebView>(R.id.colWebView).loadUrl(insert)
                } catch (e: Exception) {
                    e.printStackTrace()
                    findViewById<WebView>(R.id.colWebView).loadUrl("https://collectors.example/en/collectors/collector/$user")
                }
            } else {
                findViewById<WebView>(R.id.colWebView).loadUrl("https://collectors.example/en/collectors/collector/$user")
            }
        } else {
            startUrl = intent?.getStringExtra("url")
            if (startUrl != null) {
                if (isAppUrl(startUrl!!)) {
                    findViewById<WebView>(R.id.colWebView).loadUrl(startUrl!!)
                } else {
                    Toast.makeText(this, "Unverified link", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The first chain decides on a toast, the home page or the download dialog. Codes 12 and 99
     * are then checked on their own, so code 12 also falls into the home-page branch when no
     * download waits.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == 50) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "You have disabled notifications!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Woho, you have enabled notifications!", Toast.LENGTH_SHORT).show()
            }
        }else if (!downloadPending && requestCode != 99) {
            findViewById<WebView>(R.id.colWebView).loadUrl("https://collectors.example/en")
        } else if (downloadPending && requestCode == 1267) {
            showDownloadDialog(
                downloadUrl,
                userAgent,
                contentDisposition,
                mimeType
            )
            downloadPending = false
        } else downloadPending = false
        // Resets "permissionRequestCounter" only when the first two results are both granted.
        if (requestCode == 12) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            } else {
                sharedPreferences.edit().putInt("permissionRequestCounter", 0).apply()
            }
        }
        // When both are granted, a chooser is built that offers the image gallery with a camera
        // capture as an extra option. It is started with code 1, whose result onActivityResult
        // passes to fileChooserCallback.
        if(requestCode == 99){
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            } else {
                var takePictureIntent: Intent? =
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (takePictureIntent!!.resolveActivity(packageManager) != null) {
                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile()
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                    } catch (ex: IOException) {
                    }
                    if (photoFile != null) {
                        // The "file:" prefix makes Uri.parse in onActivityResult yield a file Uri
                        // for the same path that EXTRA_OUTPUT names.
                        mCameraPhotoPath = "file:" + photoFile.absolutePath
                        takePictureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile)
                        )
                    } else {
                        // Without a photo file the camera option becomes a null entry, so only the
                        // gallery is offered.
                        takePictureIntent = null
                    }
                }
                val contentSelectionIntent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                contentSelectionIntent.type = "image/*"
                val intentArray: Array<Intent?> = arrayOf(takePictureIntent)
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose image")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
                startActivityForResult(chooserIntent, 1)
                sharedPreferences.edit().putInt("permissionRequestCounter", 0).apply()
            }
        }
    }

    /**
     * Play services are rechecked each time the activity returns to the front, so the error dialog
     * keeps reappearing until they are available.
     */
    override fun onResume() {
        super.onResume()
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.showErrorDialogFragment(this, result, 123,null)
        }
    }

    /**
     * These keys must match the ones that onCreate reads back: "WebViewState", "PrintPage" and
     * "PrintingFinished".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val bundle = Bundle()
        findViewById<WebView>(R.id.colWebView).saveState(bundle)
        outState.putBundle("WebViewState", bundle)
        outState.putString("PrintPage", printPage)
        outState.putBoolean("PrintingFinished", printingFinished)
    }

    /**
     * Saves the site's current cookie string for onCreate to restore. sharedPreferences is set in
     * the same branch as cookieManager, so this guard covers both.
     */
    override fun onStop() {
        super.onStop()
        if (!this::cookieManager.isInitialized) return
        val currentCookie = cookieManager.getCookie("https://collectors.example")
        sharedPreferences.edit().putString("cookies", currentCookie).apply()
    }

    /**
     * createTempFile puts random digits between the timestamped prefix and ".jpg", so two photos
     * taken in the same second get different names. The directory is app-specific, and when
     * getExternalFilesDir returns null Java uses its default temp directory. An IOException is
     * left to the caller.
     */
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_" + timeStamp + "_",
            ".jpg",
            storageDir
        )
    }

    /**
     * Channels exist only from API 26. Creating a channel again with the same id adds no second
     * channel, so the two calls in onCreate are harmless.
     */
    fun createNotificationChannel2() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_chanel_name)
            val descriptionText = getString(R.string.notification_chanel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(getResources().getString
                (R.string.default_notification_channel_id), name, importance)
            channel.description = descriptionText
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * guessFileName uses the Content-Disposition first, then the URL and the MIME type; for
     * example ".../files/report.pdf" with an empty disposition gives "report.pdf". Yes passes the
     * URL, user agent and name to DownloadClickListener.
     */
    fun showDownloadDialog(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String
    ) {
        val filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Download")
        builder.setMessage("Do you want to save $filename ?")
        builder.setPositiveButton("Yes",
            DownloadClickListener(url, userAgent, this, filename))
        builder.setNegativeButton("Cancel", CancelDialogClickListener())
        val dialog = builder.create()
        dialog.show()
    }
    /**
     * Hides the WebView and the spinner in favour of the noConnection image; NetworkChangeReceiver
     * reverses this when a connection returns.
     */
    fun showNoNetworkState() {
        findViewById<WebView>(R.id.colWebView).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        findViewById<ImageView>(R.id.noConnection).visibility = View.VISIBLE
        Toast.makeText(this, "No network available", Toast.LENGTH_LONG).show()
    }

    /**
     * Each view is looked up once and cached by id, like EditActivity.findCachedView.
     */
    fun getCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    private fun isAppUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return (uri.scheme == "http" || uri.scheme == "https") &&
            uri.authority == "collectors.example"
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

    /**
     * Combines the main dispatcher with this activity's own job, so cancelling coroutineJob
     * touches no other activity's coroutines.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineJob
}
