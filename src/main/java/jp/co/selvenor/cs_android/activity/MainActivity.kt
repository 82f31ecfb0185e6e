/*
 * Shows a four-tab screen whose first tab is a WebView holding the portal for the selected
 * AuthPerson. The other tabs list stored accounts, post actions and settings. onNewIntent rebuilds
 * everything on each intent: it builds the tabs and WebView, resolves the current account and a
 * start URL, then calls loadWebView. loadWebView adds iwpass and lang to the URL, or starts login
 * when no account exists. Sub-activities report back through onActivityResult, which reloads the
 * page or hands picked files to the pending WebView callback. The current account lives in
 * MainApplication.currentAuthPerson and in the SELECTED_AUTH_PERSON_ID_KEY preference, which the
 * click handlers, context menu and GetSelfAsyncTask update together.
 */
package jp.co.selvenor.cs_android.activity

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.preference.PreferenceManager
import android.util.Log
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TabHost
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.github.scribejava.core.model.OAuth1AccessToken
import com.github.scribejava.core.model.OAuthRequest
import com.github.scribejava.core.model.Verb

import io.realm.Realm
import io.realm.Sort

import java.util.Locale
import java.util.regex.Pattern

import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.MainApplication.Companion.context
import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.adapter.AuthPersonAdapter
import jp.co.selvenor.cs_android.adapter.PostAdapter
import jp.co.selvenor.cs_android.extensions.checkNotificationPermission
import jp.co.selvenor.cs_android.extensions.disableUntil
import jp.co.selvenor.cs_android.extensions.initializeNotificationPermissionLauncher
import jp.co.selvenor.cs_android.extensions.isJapaneseLocale
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment
import jp.co.selvenor.cs_android.fragment.CSPreferenceFragment
import jp.co.selvenor.cs_android.model.AuthPerson
import jp.co.selvenor.cs_android.util.CircleSquareWebViewClient
import jp.co.selvenor.cs_android.util.LoginAsyncTask

import org.json.JSONException
import org.json.JSONObject

/**
 * ALLOWED_INTENT_FLAGS is a bit mask that sanitizeIntent ANDs with the flags of intents parsed
 * from page links. Any flag bit not set in the mask is removed before the intent is started.
 */
class MainActivity : AppCompatActivity() {

    // 外部インテントで許可するフラグ
    val ALLOWED_INTENT_FLAGS: Int = 1007171600;

    /**
     * Each startActivityForResult or requestPermissions call passes one of these codes, and
     * onActivityResult or onRequestPermissionsResult dispatches on it, so the values must stay
     * distinct from one another.
     */
    companion object {
        val REQUEST_CODE_AUTH = 1001
        val REQUEST_CODE_TWEET = 1002
        val REQUEST_CODE_PHOTO = 1003
        val REQUEST_ANNOTATE_IWPASS = 1004
        val REQUEST_WRITE_PERMISSION = 1005
        val REQUEST_CODE_SELECT_IMAGE = 1006
    }

    /**
     * Item ids added in onCreateContextMenu and matched in onContextItemSelected.
     */
    val CONTEXT_MENU_UPDATE = 2001
    val CONTEXT_MENU_DELETE = 2002

    /**
     * Download arguments parked while the storage permission dialog is open.
     * onRequestPermissionsResult replays doDownload with them after a grant.
     */
    var _tmpUrl: String? = null
    var _tmpUserAgent: String? = null
    var _tmpContentDisposition: String? = null
    var _tmpMimetype: String? = null

    /**
     * Pending WebView file-chooser callbacks, at most one of each. uploadFile serves the
     * single-Uri openFileChooser path and filePathCallback serves onShowFileChooser. A new chooser
     * request first answers the old callback with null, and onActivityResult answers and clears
     * it.
     */
    var uploadFile: ValueCallback<Uri>? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Kept so that switching to Tab4 can call refreshPreference on the fragment shown in
     * tab4Content.
     */
    var preferenceFragment: CSPreferenceFragment? = null

    /**
     * Set by initWebView and read by loadWebView when it must ask the client to clear history.
     */
    var webViewClient: CircleSquareWebViewClient? = null

    /**
     * All setup is delegated to onNewIntent, so a cold start and a re-delivered intent take the
     * same path. Restoring afterwards lets the saved tab and URL override the URL chosen from the
     * intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onNewIntent(intent)
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setContentView replaces the whole view tree, so every init call below must run again
        // after it. It must also come before any findViewById.
        this.setContentView(R.layout.activity_main)

        // 通知権限を初期化
        initializeNotificationPermissionLauncher().let { launcher ->
            checkNotificationPermission(launcher)
        }

        // 各種初期化
        initDeviceToken()
        initTabs()
        initWebView()
        initAuthPersonListView()
        initPostListView()
        initSettingsListView()

        // 通知をキャンセル
        val notificationManager: NotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notification whose id is R.string.app_name, if one is showing.
        notificationManager.cancel(R.string.app_name)

        // intentからユーザーとURLをセット
        val realm = Realm.getDefaultInstance()
        val app = application as MainApplication
        val userDefaults = PreferenceManager.getDefaultSharedPreferences(this)
        val currentUserId = userDefaults.getString(MainApplication.SELECTED_AUTH_PERSON_ID_KEY, null)
        var url: String? = null
        if (currentUserId != null) {
            val authPerson = realm.where(AuthPerson::class.java).equalTo("personId", currentUserId).findFirst()
            if (authPerson != null) {
                app.currentAuthPerson = realm.copyFromRealm(authPerson)
            }
        }
        val userId = intent?.getStringExtra("personId")
        if (userId != null && userId != "") {
            userDefaults.edit().putString(MainApplication.SELECTED_AUTH_PERSON_ID_KEY, userId).commit()
            val authPerson = realm.where(AuthPerson::class.java).equalTo("personId", userId).findFirst()
            if (authPerson != null) {
                app.currentAuthPerson = realm.copyFromRealm(authPerson)
            }
            val detailUrl = intent?.getStringExtra("detailUrl")
            // Example: detailUrl "/events/12" becomes the portal base followed by "events/12".
            // Without a leading slash, functionId chooses a list page instead. Any other
            // functionId leaves url null, and loadWebView then opens the start page.
            if (detailUrl != null && detailUrl.startsWith("/")) {
                url = "https://portal.example/" + detailUrl.substring(1)
                Log.d(this::class.java.name, "Set initial url to " + url)
            } else {
                val functionId = intent?.getStringExtra("functionId")
                if (functionId == "5") {
                    url = "https://portal.example/events"
                } else if (functionId == "2") {
                    url = "https://portal.example/photo_groups"
                } else if (functionId == "13") {
                    url = "https://portal.example/tweets"
                } else if (functionId == "20") {
                    url = "https://portal.example/chat_rooms"
                }
            }
        }
        realm.close()
        // loadWebView returns false only when no current account exists. The REQUEST_CODE_AUTH
        // result then loads the page after login.
        val result = loadWebView(url)
        if (!result) {
            val intent = Intent(this, LoginActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_AUTH)
        }
    }

    // 戻るボタンを処理
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back walks the web history only while the home tab (index 0) is shown and history
        // exists. Otherwise the default key handling runs.
        val tabHost = findViewById<TabHost>(R.id.mainTabHost)
        val webView = findViewById<WebView>(R.id.mainWebView)
        return when {
            (keyCode == KeyEvent.KEYCODE_BACK && tabHost.currentTab == 0 && webView.canGoBack()) -> {
                webView.goBack()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    fun initDeviceToken() {
        // デバイストークンがまだ無い場合は登録
        val app = context as MainApplication
        // Registration runs in the background only while the application holds no device token
        // yet.
        if (app.deviceToken == "") {
            app.registerDeviceTokenInBackground()
        }
    }

    fun initWebView() {
        val mainWebView = findViewById<WebView>(R.id.mainWebView)
        webViewClient = object : CircleSquareWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // When a URL containing loginform.php finishes loading, the current account's
                // iwpass is blanked both in memory and in Realm. The next loadWebView therefore
                // sends the user to AnnotateIwpassActivity instead of reusing the old value.
                if (Regex("loginform\\.php").containsMatchIn(url!!)) {
                    // ログインフォームを開いたときはiwpassを無効化
                    val realm = Realm.getDefaultInstance()
                    realm.executeTransaction {
                        val app = context as MainApplication
                        app.currentAuthPerson?.iwpass = ""
                        realm.copyToRealmOrUpdate(app.currentAuthPerson)
                    }
                    realm.close()
                }
                super.onPageFinished(view, url)
            }

            // Both overloads funnel into handleUrl: this one receives a WebResourceRequest, the
            // other a plain string.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrl(view, request!!.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleUrl(view, url)
            }


            // mailto: and tel: links open outside through ACTION_VIEW and return true. intent,
            // android-app and market links are parsed, sanitized and started if some activity
            // resolves them. Everything else, including unresolvable intents, returns false so the
            // WebView loads it itself.
            private fun handleUrl(view: WebView?, url: String?): Boolean {
                if ((!url!!.startsWith("mailto:") && !url.startsWith("tel:"))) {
                    if(url.startsWith("intent") || url.startsWith("android-app") || url.startsWith("market")) {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        sanitizeIntent(intent)
                        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                                return true
                        }
                    }
                    return false
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            }
        }
        mainWebView.webViewClient = webViewClient!!
        // With multiple windows enabled, target=_blank links and window.open reach onCreateWindow
        // instead of replacing the current page.
        mainWebView.settings.setSupportMultipleWindows(true)

        mainWebView.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView the app owns this dialog. Exactly one of confirm or
            // cancel must then reach result: OK confirms, and the Cancel button or a dismissal
            // cancels.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val dialogBuilder = AlertDialog.Builder(this@MainActivity)
                dialogBuilder
                    .setTitle("https://portal.example/")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            result!!.confirm()
                        }
                    }).setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            result!!.cancel()
                        }
                    })
                    // 戻るボタンや外側のタップで閉じたときもキャンセルを返す
                    .setOnCancelListener { result!!.cancel() }
                dialogBuilder.create().show()
                return true
            }

            // The two-argument form forwards to the three-argument one with an empty capture
            // value.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                openFileChooser(uploadMsg, acceptType, "")
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
                // 以前のコールバックがあれば破棄する
                if (uploadFile != null) {
                    // Answering the old callback with null ends that earlier page request before
                    // the new one replaces it.
                    uploadFile?.onReceiveValue(null)
                }
                uploadFile = uploadMsg

                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                // The picker is ACTION_GET_CONTENT for any MIME type. The requested accept type is
                // not passed on.
                contentSelectionIntent.type = "*/*"

                this@MainActivity.startActivityForResult(contentSelectionIntent, REQUEST_CODE_SELECT_IMAGE)
            }
            // For Android 5.0+
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {

                // 以前のコールバックがあれば破棄する
                if (this@MainActivity.filePathCallback != null) {
                    this@MainActivity.filePathCallback?.onReceiveValue(null)
                }
                // Only the newest callback is stored. onActivityResult delivers the pick through
                // it on API 21 and later.
                this@MainActivity.filePathCallback = filePathCallback
                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                contentSelectionIntent.type = "*/*"


                this@MainActivity.startActivityForResult(contentSelectionIntent, REQUEST_CODE_SELECT_IMAGE)

                // Returning true promises the WebView that filePathCallback will be called later,
                // with the chosen Uri or with null on cancel.
                return true

            }

            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                // 新規ウインドウを生成するのではなく、ブラウザで開く
                val href = view!!.handler.obtainMessage()
                view.requestFocusNodeHref(href)
                val url = href.data.getString("url")
                view.stopLoading()
                // スクリプトから開かれたウインドウにはリンクのURLが無い
                if (url != null) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(browserIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                // Returning false means no new WebView is created; the link has already been
                // handed to an external app above.
                return false
            }
        }

        // Below Android 10, a missing WRITE_EXTERNAL_STORAGE grant parks the arguments and
        // requests the permission. Every other case downloads at once.
        mainWebView.setDownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
            val writePermission = ContextCompat.checkSelfPermission(
                this@MainActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            // Android 10以降はDownloadManagerへの保存に権限が要らない(許可もされない)
            if (writePermission != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // パーミッションがなければ許可を取る
                _tmpUrl = url
                _tmpUserAgent = userAgent
                _tmpContentDisposition = contentDisposition
                _tmpMimetype = mimetype
                ActivityCompat.requestPermissions(
                    this@MainActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_WRITE_PERMISSION
                );
            } else {
                doDownload(url, userAgent, contentDisposition, mimetype)
            }
        }

        // JavaScript is on for the portal pages, and file access is off, so file: URLs cannot be
        // read through this WebView.
        mainWebView.settings.javaScriptEnabled = true
        mainWebView.settings.allowFileAccess = false

        // The new WebView from setContentView starts with its default agent, so the " android_app"
        // suffix is added once per initWebView call, not stacked.
        var ua: String = mainWebView.getSettings().getUserAgentString()
        ua = ua + " android_app"
        mainWebView.getSettings().setUserAgentString(ua);
    }

    private fun sanitizeIntent(intent: Intent) {
        // Each call keeps only the flag bits present in ALLOWED_INTENT_FLAGS, adds
        // CATEGORY_BROWSABLE and clears any explicit component. The selector gets the same
        // treatment, so only browsable activities matched by intent filter can receive the intent.
        intent.flags = intent.flags and ALLOWED_INTENT_FLAGS
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        val selector = intent.selector
        if (selector != null) {
            selector.addCategory(Intent.CATEGORY_BROWSABLE)
            selector.component = null
        }
    }

    // ストレージの読み書き権限をリクエストした後の処理
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_WRITE_PERMISSION -> {
                // One permission was requested, so only the first result is checked. On denial the
                // parked download is not started.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(_tmpUrl != null) {
                        doDownload(_tmpUrl!!, _tmpUserAgent, _tmpContentDisposition, _tmpMimetype)
                    }
                }
            }
        }
    }

    /**
     * Returns false only when no current account exists. With an account but an empty iwpass, it
     * opens AnnotateIwpassActivity and returns true without loading. Otherwise it rebuilds the URL
     * from scheme, authority, path and fragment: iwpass and lang come first, then the remaining
     * original parameters. Example: ".../events?page=2&lang=x" with iwpass "abc" on a Japanese
     * locale loads ".../events?iwpass=abc&lang=ja_JP&page=2".
     */
    fun loadWebView(url: String? = null, clearHistory: Boolean = false): Boolean {
        val webView = findViewById<WebView>(R.id.mainWebView)
        val app = context as MainApplication
        val authPerson = app.currentAuthPerson
        if (authPerson != null) {
            val lang = if (isJapaneseLocale) {
                Locale.JAPAN.toString()
            } else {
                Locale.US.toString()
            }
            val iwpass = authPerson.iwpass
            if (iwpass == null || iwpass == "") {
                val intent = Intent(this, AnnotateIwpassActivity::class.java)
                startActivityForResult(intent, REQUEST_ANNOTATE_IWPASS)
            } else {
                webView.clearView()
                // クエリーパラメータ情報を整理
                val targetUrl = Uri.parse(url ?: "https://portal.example/")

                val builder: Uri.Builder = Uri.Builder().scheme(targetUrl.scheme)
                    .encodedAuthority(targetUrl.authority)
                    .path(targetUrl.path)
                    // Appendにより、クエリーパラメータを整理する
                    .appendQueryParameter("iwpass", iwpass)
                    .appendQueryParameter("lang", lang)
                    .fragment(targetUrl.fragment)
                // 付け直すiwpassとlangは元のURLから除く
                targetUrl.queryParameterNames.minus(listOf("iwpass", "lang")).forEach {
                    // queryParameterNames is a set and getQueryParameter returns the first value,
                    // so a name repeated in the query keeps only its first value.
                    builder.appendQueryParameter(it, targetUrl.getQueryParameter(it))
                }
                if (clearHistory) {
                    // webViewClient!! requires initWebView to have run before a clearHistory load.
                    webViewClient!!.setClearHistory(true)
                }
                // iwpassはアプリが開くサービスのホストにだけ付け、外部サイトのURLはそのまま開く
                val ownHost = targetUrl.host in listOf("portal.example", "www.app-host.example")
                // Hosts outside the two listed ones are loaded exactly as given, without iwpass or
                // lang.
                val urlString = if (ownHost) builder.build().toString() else targetUrl.toString()
                Log.d(this::class.java.name, "Loading url... " + urlString)

                webView.loadUrl(urlString)
                app.sendGoogleAnalytics("MainWebView")
            }
            return true
        } else {
            return false
        }
    }

    fun initAuthPersonListView() {
        val listView = findViewById<ListView>(R.id.mainAuthPersonListView)
        val realm = Realm.getDefaultInstance()
        // The adapter shows live Realm results sorted by id, newest first. The same realm stays
        // referenced by the click listener, which copies the tapped row out of it.
        val adapter = AuthPersonAdapter(realm.where(AuthPerson::class.java).findAll().sort("id", Sort.DESCENDING))
        listView?.adapter = adapter
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The last row starts adding an account through LoginAsyncTask. Row 0 does
                // nothing. Every other row switches the account.
                if (position == (listView!!.count - 1)) {
                    listView.disableUntil(1000)
                    LoginAsyncTask().execute(this@MainActivity)
                } else if (position != 0) {
                    // ログアウトしてから切り替える
                    listView.disableUntil(1000)
                    // The logoff page loads with the previous account's iwpass. currentAuthPerson
                    // must be replaced before the second loadWebView, because that call reads
                    // iwpass from it.
                    loadWebView("https://portal.example/logoff.html")

                    val authPersonItem = listView.getItemAtPosition(position) as AuthPerson

                    // 最後に選択したユーザーをセット
                    val app = context as MainApplication
                    app.currentAuthPerson = realm.copyFromRealm(authPersonItem)
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putString(MainApplication.SELECTED_AUTH_PERSON_ID_KEY, authPersonItem.personId)
                        .commit()

                    // ユーザー情報更新
                    GetSelfAsyncTask().execute(authPersonItem.personId, authPersonItem.oauthToken, authPersonItem.oauthTokenSecret)

                    // この後にnullでスタートページにロード
                    loadWebView(null, true)
                    val tabHost = findViewById<TabHost>(R.id.mainTabHost)
                    tabHost.currentTab = 0

                    reloadAuthPersonListView()
                }
            }
        }
        registerForContextMenu(listView)
    }

    fun initPostListView() {
        val listView = findViewById<ListView>(R.id.mainPostListView)
        // Row 0 opens tweet posting and row 1 opens photo posting, each only when
        // isDisabledFunction reports its function id (10 or 8) as allowed.
        listView?.adapter = PostAdapter(this@MainActivity)
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val app = context as MainApplication
                if (position == 0) {
                    if (!app.isDisabledFunction(10)) {
                        listView!!.disableUntil(1000)
                        val intent = Intent(this@MainActivity, PostTweetActivity::class.java)
                        startActivityForResult(intent, REQUEST_CODE_TWEET)
                    }
                } else if (position == 1) {
                    if (!app.isDisabledFunction(8)) {
                        listView!!.disableUntil(1000)
                        val intent = Intent(this@MainActivity, PostPhotoActivity::class.java)
                        startActivityForResult(intent, REQUEST_CODE_PHOTO)
                    }
                }
            }
        }
    }

    /**
     * The fragment is added with the framework fragmentManager and is also given
     * supportFragmentManager for its own use. replace keeps repeated onNewIntent calls from
     * stacking copies in tab4Content.
     */
    fun initSettingsListView() {
        // 各設定項目を追加
        preferenceFragment = CSPreferenceFragment()
        preferenceFragment!!.supportFragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().replace(R.id.tab4Content, preferenceFragment).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // After a successful login, the page, both lists and the home tab are refreshed for
            // the new account.
            REQUEST_CODE_AUTH -> if (resultCode == Activity.RESULT_OK) {
                loadWebView()
                reloadAuthPersonListView()
                reloadPostListView()
                val tabHost = findViewById<TabHost>(R.id.mainTabHost)
                tabHost.currentTab = 0
            }
            REQUEST_CODE_TWEET -> if (resultCode == Activity.RESULT_OK) {
                loadWebView("https://portal.example/Tweet_display.html")
                val tabHost = findViewById<TabHost>(R.id.mainTabHost)
                tabHost.currentTab = 0
            }
            REQUEST_CODE_PHOTO -> if (resultCode == Activity.RESULT_OK) {
                // A missing photoGroupId extra puts the text "null" into the query.
                loadWebView("https://portal.example/Photo_display.html?photo_group_id=" + data?.getStringExtra("photoGroupId"))
                val tabHost = findViewById<TabHost>(R.id.mainTabHost)
                tabHost.currentTab = 0
            }
            // A failed iwpass entry loads the portal base directly instead of through loadWebView.
            // This avoids reopening AnnotateIwpassActivity in a loop.
            REQUEST_ANNOTATE_IWPASS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // iwpassが取れたのでロードし直す
                    loadWebView()
                } else {
                    // iwpassが取れなかった時はとりあえず指定URLを表示させる
                    val webView = findViewById<WebView>(R.id.mainWebView)
                    webView.loadUrl("https://portal.example/")
                }
            }
            REQUEST_CODE_SELECT_IMAGE -> {
                // On API 21 and later the answer goes to filePathCallback from onShowFileChooser;
                // older versions use uploadFile. Without a pending callback the result goes to
                // super. Cancel or missing data delivers null, and only the single data Uri is
                // read, not multiple selections. Clearing the callback stops a later result from
                // calling it twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallback == null) {
                        super.onActivityResult(requestCode, resultCode, data)
                        return
                    }
                    var results: Array<Uri>? = null
                    if (resultCode == Activity.RESULT_OK) {
                        if (data?.dataString == null) {
                        } else {
                            results = arrayOf<Uri>(Uri.parse(data?.getDataString()!!))
                        }
                    }
                    filePathCallback?.onReceiveValue(results)
                    filePathCallback = null
                } else {
                    if (uploadFile == null) {
                        super.onActivityResult(requestCode, resultCode, data)
                        return
                    }
                    var result: Uri? = null
                    if (resultCode == Activity.RESULT_OK) {
                        if (data?.data == null) {
                        } else {
                            result = data?.data
                        }
                    }
                    uploadFile?.onReceiveValue(result)
                    uploadFile = null
                }
            }

        }
    }

    public override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        if (v != null && v.id == R.id.mainAuthPersonListView) {
            val listView = v as ListView
            val position = (menuInfo as AdapterView.AdapterContextMenuInfo).position
            // Update and Delete are offered for the same rows that switch accounts on tap: not the
            // first, not the last.
            if (position != 0 && position != (listView.count - 1)) {
                menu?.add(0, CONTEXT_MENU_UPDATE, 0, R.string.update)
                menu?.add(0, CONTEXT_MENU_DELETE, 0, R.string.delete)
            }
        }
    }

    public override fun onContextItemSelected(item: MenuItem): Boolean {
        val info = item.getMenuInfo() as AdapterView.AdapterContextMenuInfo
        val position = info.position
        val listView = findViewById<ListView>(R.id.mainAuthPersonListView)

        if (item.itemId == CONTEXT_MENU_UPDATE) {
            val authPersonItem = listView.getItemAtPosition(position) as AuthPerson
            // Update re-fetches the account through GetSelfAsyncTask, which refreshes the list
            // when it succeeds.
            GetSelfAsyncTask().execute(authPersonItem.personId, authPersonItem.oauthToken, authPersonItem.oauthTokenSecret)
        } else if (item.itemId == CONTEXT_MENU_DELETE) {
            val app = context as MainApplication
            val item = listView.getItemAtPosition(position) as AuthPerson
            val realm = Realm.getDefaultInstance()
            // isCurrent is read before deleteFromRealm because the managed object is invalid
            // afterwards. If the deleted account was current, the first remaining account in
            // Realm's own order becomes current and is saved. This order may differ from the
            // list's id-descending order. When none remain, login starts and the loadWebView below
            // returns false.
            realm.executeTransaction {
                val isCurrent: Boolean = app.currentAuthPerson?.personId == item.personId
                item.deleteFromRealm()
                if (isCurrent) {
                    val first = realm.where(AuthPerson::class.java).findFirst()
                    if (first != null) {
                        PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putString(MainApplication.SELECTED_AUTH_PERSON_ID_KEY, first.personId)
                            .commit()

                        app.currentAuthPerson = realm.copyFromRealm(first)
                    } else {
                        app.currentAuthPerson = null
                        val intent = Intent(this@MainActivity, LoginActivity::class.java)
                        startActivityForResult(intent, REQUEST_CODE_AUTH)
                    }
                }
            }
            realm.close()
            loadWebView()
            val tabHost = findViewById<TabHost>(R.id.mainTabHost)
            tabHost.currentTab = 0
        }
        return true
    }

    fun reloadAuthPersonListView() {
        val listView = findViewById<ListView>(R.id.mainAuthPersonListView)
        // The safe casts make this a no-op when the list view or its adapter is absent.
        val adapter = listView?.adapter as AuthPersonAdapter?
        adapter?.notifyDataSetChanged()
    }

    fun reloadPostListView() {
        val listView = findViewById<ListView>(R.id.mainPostListView)
        val adapter = listView?.adapter as PostAdapter?
        adapter?.notifyDataSetChanged()
    }

    /**
     * Tabs are added in order Tab1 to Tab4, and index 0 holds the WebView. CustomTabView sets the
     * first indicator fully opaque and the rest at half opacity, the same scheme the change
     * listener keeps.
     */
    fun initTabs() {
        val app = context as MainApplication
        val tabHost = findViewById<TabHost>(R.id.mainTabHost)
        tabHost.setup()

        // タブを追加
        val spec1 = tabHost.newTabSpec("Tab1")
        spec1.setIndicator(CustomTabView(this, getString(R.string.tab_home), R.drawable.tabbar_icon_home, true))
        spec1.setContent(R.id.tab1)
        tabHost.addTab(spec1)

        val spec2 = tabHost.newTabSpec("Tab2")
        spec2.setIndicator(CustomTabView(this, getString(R.string.tab_account), R.drawable.tabbar_icon_user_switch))
        spec2.setContent(R.id.tab2)
        tabHost.addTab(spec2)

        val spec3 = tabHost.newTabSpec("Tab3")
        spec3.setIndicator(CustomTabView(this, getString(R.string.tab_post), R.drawable.tabbar_icon_action))
        spec3.setContent(R.id.tab3)
        tabHost.addTab(spec3)

        val spec4 = tabHost.newTabSpec("Tab4")
        spec4.setIndicator(CustomTabView(this, getString(R.string.tab_settings), R.drawable.tabbar_icon_setting))
        spec4.setContent(R.id.tab4)
        tabHost.addTab(spec4)

        // Tapping the home tab while it is already shown reloads the start page; otherwise the tap
        // only switches to it.
        tabHost.tabWidget.getChildAt(0).setOnClickListener {
            if (tabHost.currentTab == 0) {
                loadWebView()
            }
            tabHost.currentTab = 0
        }

        tabHost.setOnTabChangedListener { tabId ->
            for (i in 1..tabHost.tabWidget.childCount) {
                val child = tabHost.tabWidget.getChildAt(i - 1)
                child.alpha = 0.5f
            }
            val child = tabHost.tabWidget.getChildAt(tabHost.currentTab)
            child.alpha = 1f
            // Each tab refreshes its own content and reports its screen name; Tab1 reports nothing
            // here.
            when(tabId) {
                "Tab2" -> {
                    reloadAuthPersonListView()
                    app.sendGoogleAnalytics("AccountViewController")
                }
                "Tab3" -> {
                    reloadPostListView()
                    app.sendGoogleAnalytics("PostViewController")
                }
                "Tab4" -> {
                    if (preferenceFragment != null) {
                        preferenceFragment!!.refreshPreference()
                    }
                    app.sendGoogleAnalytics("SettingViewController")
                }
            }
        }

        tabHost.currentTab = 0
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tabHost = findViewById<TabHost>(R.id.mainTabHost)
        // The tab index and the current URL are saved. A null URL is not reloaded on restore.
        outState.putInt("currentTab", tabHost.getCurrentTab())
        val webView = findViewById<WebView>(R.id.mainWebView)
        outState.putString("url", webView.getUrl())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val tabHost = findViewById<TabHost>(R.id.mainTabHost)
        tabHost.currentTab = savedInstanceState.getInt("currentTab")
        val url = savedInstanceState.getString("url")
        if (url != null) {
            // The URL goes through loadWebView, so iwpass and lang are replaced with the current
            // account's values.
            loadWebView(url)
        }
    }

    /**
     * Switches to the home tab before loading, so the page is visible.
     */
    fun openWebView(url: String) {
        val tabHost = findViewById<TabHost>(R.id.mainTabHost)
        tabHost.currentTab = 0
        loadWebView(url)
    }

    /**
     * The download may use mobile or Wi-Fi, shows a notification until completion and sends the
     * WebView's cookies for the URL. The User-Agent is added only when non-empty. Only a quoted
     * Content-Disposition name is used, e.g. attachment; filename="report.pdf" becomes the title
     * and Downloads/report.pdf. Otherwise DownloadManager chooses the name and location.
     */
    private fun doDownload(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?) {
        val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setVisibleInDownloadsUi(true)
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
        if (userAgent != null && "" != userAgent) {
            request.addRequestHeader("User-Agent", userAgent)
        }

        if (contentDisposition != null) {
            if (contentDisposition.indexOf("ttachment; filename=") != -1) {
                // contentDispositionのファイル名使用
                val pattern = Pattern.compile("[Aa]ttachment;[ ]?filename=\"([^\"]+)\"")
                val matcher = pattern.matcher(contentDisposition)
                if (matcher.find()) {
                    val filename = downloadFileName(matcher.group(1))
                    if (filename != null) {
                        request.setTitle(filename)

                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                    }
                }
            }
        }
        if (mimetype != null && "" != mimetype) {
            request.setMimeType(mimetype)
        }
        dm.enqueue(request)

        Toast.makeText(this, R.string.message_start_download, Toast.LENGTH_SHORT).show()
    }

    // ファイル名からディレクトリ部分を取り除く
    private fun downloadFileName(name: String): String? {
        val baseName = name.substringAfterLast('/').substringAfterLast('\\')
        return if (baseName.isEmpty() || baseName == "." || baseName == "..") null else baseName
    }

    /**
     * Tab indicator that inflates R.layout.tab into itself through the inflater built in the first
     * constructor. The second constructor chains to it, so inflater is ready before inflate runs.
     * Selected tabs start at alpha 1 and others at 0.5.
     */
    inner class CustomTabView : FrameLayout {
        var inflater: LayoutInflater

        constructor(context: Context) : super(context) {
            inflater = applicationContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
        }

        constructor(context: Context, title: String, icon: Int, selected: Boolean = false) : this(context) {
            val root = inflater.inflate(R.layout.tab, null)

            val iconImageView = root.findViewById<ImageView>(R.id.iconImageView)
            iconImageView.setImageResource(icon)

            val iconTextView = root.findViewById<TextView>(R.id.iconTextView)
            iconTextView.text = title

            alpha = when (selected) {
                true -> 1f
                else -> 0.5f
            }

            addView(root)
        }
    }

    /**
     * Parameters are personId, OAuth token and token secret, in that order. A failed call or an
     * unparsable body returns false.
     */
    inner class GetSelfAsyncTask : AsyncTask<String, Void, Boolean>() {
        override fun doInBackground(vararg params: String?): Boolean? {
            val app = context as MainApplication
            val service = app.service
            val personId = params[0]
            val token = OAuth1AccessToken(params[1], params[2])

            val request = OAuthRequest(Verb.GET, "https://portal.example/oauth/api/user/self.json")
            request.addHeader("Accept", "application/json")
            request.addQuerystringParameter("person_data", "1")
            request.addQuerystringParameter("circle_data", "1")
            request.addQuerystringParameter("iwpass_data", "1")
            service?.signRequest(token, request)

            val response = try {
                service?.execute(request)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(this::class.java.name, "ユーザ情報APIの呼び出しに失敗")
                return false
            }
            val json = try {
                JSONObject(response?.body)
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.d(this::class.java.name, "ユーザ情報APIのレスポンス解析に失敗")
                return false
            }
            var realm: Realm? = null
            return try {
                realm = Realm.getDefaultInstance()
                // A JSONException for a missing key aborts the whole transaction, so the stored
                // fields change all together or not at all. An unknown personId changes nothing
                // yet still returns true.
                realm!!.executeTransaction {
                    val authPerson = realm?.where(AuthPerson::class.java)?.equalTo("personId", personId)?.findFirst()

                    val data = json?.getJSONObject("data")
                    if (authPerson != null && data != null) {
                        val personName = data.getString("person_name")
                        if (personName != null) authPerson.personName = personName
                        val account = data.getString("account")
                        if (account != null) authPerson.account = account
                        val circleId = data.getString("circle_id")
                        if (circleId != null) authPerson.circleId = circleId
                        val circleName = data.getString("circle_name")
                        if (circleName != null) authPerson.circleName = circleName

                        // iwpass
                        val iwpass = data.getJSONObject("iwpass_data").getString("iwpass")
                        if (iwpass != null) authPerson.iwpass = iwpass

                        // 画像
                        val personImageUrl = data.getString("person_url")
                        if (personImageUrl != null) authPerson.personImageUrl = personImageUrl

                        // 禁止機能
                        val disabledFunctions = data.getJSONArray("disabled_functions")
                        if (disabledFunctions != null) {
                            val disabledFunctionsJSON = disabledFunctions.toString()
                            // The JSON array is stored as the bytes of its text form.
                            authPerson.disabledFunctionsData = disabledFunctionsJSON.toByteArray()
                        }

                        // member_label_list is optional: it is read only when present and not JSON
                        // null.
                        if (!data.isNull("member_label_list")) {
                            // メンバーラベル判定
                            val memberLabelList = data.getJSONArray("member_label_list")
                            if (memberLabelList != null) {
                                val memberLabelListJSON = memberLabelList.toString()
                                authPerson.memberLabelListData = memberLabelListJSON.toByteArray()
                            }
                        }

                        // 現在のユーザーを更新したときだけ差し替える
                        if (app.currentAuthPerson?.personId == personId) {
                            // A fresh detached copy lets the next loadWebView use the updated
                            // iwpass.
                            app.currentAuthPerson = realm?.copyFromRealm(authPerson)
                        }
                    }
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(this::class.java.name, "ユーザ情報APIのレスポンス解析に失敗2")
                false
            } finally {
                realm?.close()
            }
        }

        /**
         * Success refreshes the account list; failure shows an error dialog whose button does
         * nothing. commitAllowingStateLoss lets the dialog be added even after the activity has
         * saved its state.
         */
        override fun onPostExecute(result: Boolean?) {
            if (result == true) {
                val listView = findViewById<ListView>(R.id.mainAuthPersonListView)
                val adapter = listView.adapter as AuthPersonAdapter
                adapter.notifyDataSetChanged()
            } else {
                val dialog = CSErrorDialogFragment()
                dialog.title = getString(R.string.error)
                dialog.message = getString(R.string.failed_to_update)
                dialog.listener = { dialogInterface: DialogInterface, i: Int -> }
                val manager = getSupportFragmentManager()
                val transaction = manager.beginTransaction()
                transaction.add(dialog, "")
                transaction.commitAllowingStateLoss()
            }
        }
    }
}
