package jp.co.selvenor.cs_android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.core.content.FileProvider
import example.portal.PortalServer
import jp.co.selvenor.cs_android.activity.AuthActivity
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.model.AuthPerson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Shared steps of the job tests: the portal stand-in, waiting for the app's AsyncTasks, playing the user. */

val portal: PortalServer get() = PortalServer.start()

val app: MainApplication get() = RuntimeEnvironment.getApplication() as MainApplication

/** Runs the main looper until [done] holds; AsyncTasks work on real threads and post their results there. */
fun waitFor(done: () -> Boolean) {
    // A 15 second cap makes a stuck task fail the test instead of hanging it.
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        // idle() runs only what is already posted; the sleep gives worker threads time to post
        // more.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The browser's part of sign-in: posts the stand-in's sign-in form and returns the callback URL it redirects to. */
fun postSignInForm(authorizationUrl: String, account: String, password: String = "$account-pass"): String {
    val token = Uri.parse(authorizationUrl).getQueryParameter("oauth_token")
    // The form goes to the authorization URL without its query; the token travels in the body
    // instead.
    val connection = URL(authorizationUrl.substringBefore('?')).openConnection() as HttpURLConnection
    // Redirects are not followed, so the callback URL in Location is returned rather than fetched.
    connection.instanceFollowRedirects = false
    connection.requestMethod = "POST"
    connection.doOutput = true
    val form = listOf("oauth_token" to token, "account" to account, "password" to password)
        .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
    connection.outputStream.use { it.write(form.toByteArray()) }
    // Anything but a 302 redirect counts as a refused sign-in.
    check(connection.responseCode == 302) { "sign-in refused: ${connection.responseCode}" }
    return connection.getHeaderField("Location")
}

/** Signs in on AuthActivity as the user would: the page's form is posted and its redirect handed to the web view client. */
fun authorize(auth: Activity, account: String) {
    val webView = auth.findViewById<WebView>(R.id.authWebView)
    val callback = postSignInForm(shadowOf(webView).lastLoadedUrl, account)
    // Passing the callback to the web view client is how the app learns that sign-in has ended.
    shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, callback)
    waitFor { auth.isFinishing }
}

/** Adds [account] through AuthActivity, started as LoginAsyncTask starts it; returns the stored account. */
fun signIn(account: String): AuthPerson {
    portal
    val service = app.service!!
    // The request token is fetched here on the test thread before AuthActivity starts.
    val token = service.requestToken
    val intent = Intent(app, AuthActivity::class.java)
        .putExtra("authorizationUrl", service.getAuthorizationUrl(token))
        .putExtra("requestToken", token.token)
        .putExtra("requestTokenSecret", token.tokenSecret)
    authorize(Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get(), account)
    // The newly added account becomes the current one.
    return app.currentAuthPerson!!
}

/** The next activity started for a result that [type] handles, skipping others (such as permission requests). */
fun nextStarted(activity: Activity, type: Class<out Activity>): IntentForResult? {
    while (true) {
        // Each call consumes one started activity, so skipped ones are gone for later calls too.
        val started = shadowOf(activity).nextStartedActivityForResult ?: return null
        if (started.intent.component?.className == type.name) return started
    }
}

/** FileProvider caches its roots statically, but each Robolectric test has its own files dir. */
fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** MainActivity started from the launcher. */
fun launchMain(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { waitFor { true } }
