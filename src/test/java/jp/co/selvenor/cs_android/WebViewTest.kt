/*
 * Robolectric tests of how the WebView in MainActivity deals with what a signed-in portal page
 * asks for. Each test gets the activity and its R.id.mainWebView from portalView, then drives the
 * shadow's WebViewClient, WebChromeClient or DownloadListener directly. The tests check the
 * results through what the activity started, the dialogs shown, the JsResult and ValueCallback
 * answers, and the requests queued in DownloadManager. The link test shares the activity's queue
 * of started intents across its steps, so each step must take its own intent off that queue before
 * the next step runs.
 */
package jp.co.selvenor.cs_android

import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.co.selvenor.cs_android.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    private fun portalView(): Pair<MainActivity, WebView> {
        signIn("taro")
        val main = launchMain()
        // nextStartedActivity hands out queued intents one by one, so without this clear the
        // assertNull in the link test would see this leftover intent instead of null.
        shadowOf(main).clearNextStartedActivities() // the notification permission request
        return main to main.findViewById(R.id.mainWebView)
    }

    @Test
    fun linksToAppsAreSanitisedOrHandedOverAndNewWindowsOpenInTheBrowser() {
        val (main, web) = portalView()
        val client = shadowOf(web).webViewClient
        // The URL names an explicit component in another package and its own launch flags; the
        // assertions below show that neither survives.
        val market = "intent://details?id=jp.example.club#Intent;scheme=market;" +
            "component=jp.example.evil/.Steal;launchFlags=0x10000041;end"
        // With no activity that can take a market URL, the call returns false and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, market))
        assertNull(shadowOf(main).nextStartedActivity)

        val store = ComponentName("jp.example.store", "jp.example.store.Details")
        shadowOf(main.packageManager).addActivityIfNotPresent(store)
        shadowOf(main.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("market")
        })
        // Once a browsable market handler is registered, the intent starts, rebuilt from scheme
        // and data only: no component, the BROWSABLE category added, and the flags exactly
        // FLAG_ACTIVITY_NEW_TASK rather than the URL's launchFlags.
        assertTrue(client.shouldOverrideUrlLoading(web, market))
        val started = shadowOf(main).nextStartedActivity
        assertEquals("market://details?id=jp.example.club", started.dataString)
        assertNull(started.component)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)

        for (url in listOf("mailto:club@example.com", "tel:0312345678")) {
            assertTrue(client.shouldOverrideUrlLoading(web, url))
            assertEquals(Uri.parse(url), shadowOf(main).nextStartedActivity.data)
        }
        // Returning false leaves an ordinary https page to load inside the WebView itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://portal.example/events"))

        // The override answers requestFocusNodeHref at once by putting the link under "url" in the
        // message's data, and gives the message a main-looper handler to reply through.
        val link = object : WebView(main) { // the page's link that asked for a new window
            override fun getHandler() = Handler(Looper.getMainLooper())
            override fun requestFocusNodeHref(href: Message?) = href!!.data.putString("url", "https://club.example/")
        }
        // false means no child WebView is made; instead the link goes out as an ACTION_VIEW
        // intent.
        assertFalse(shadowOf(web).webChromeClient.onCreateWindow(link, false, true, null))
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://club.example/", browser.dataString)

        // A window opened from script has no focused link, and a device may have no browser: nothing opens.
        val script = object : WebView(main) {
            override fun getHandler() = Handler(Looper.getMainLooper())
            override fun requestFocusNodeHref(href: Message?) {}
        }
        assertFalse(shadowOf(web).webChromeClient.onCreateWindow(script, false, false, null))
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent, and no handler is registered for https, so this second
        // open must fail quietly.
        shadowOf(app).checkActivities(true)
        assertFalse(shadowOf(web).webChromeClient.onCreateWindow(link, false, true, null))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun confirmDialogAndFileChooserAnswerThePage() {
        val (main, web) = portalView()
        val chrome = shadowOf(web).webChromeClient
        var confirmed = false
        // true means the app shows its own dialog; the receiver sets confirmed only when the
        // result completes as confirmed.
        assertTrue(chrome.onJsConfirm(web, web.url, "Leave the club?", JsResult { confirmed = it.result }))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Leave the club?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { confirmed }
        val declined = JsResult { }
        assertTrue(chrome.onJsConfirm(web, web.url, "Leave the club?", declined))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor { shadowOf(declined).wasCancelled() }
        val dismissed = JsResult { }
        assertTrue(chrome.onJsConfirm(web, web.url, "Leave the club?", dismissed))
        ShadowDialog.getLatestDialog().cancel() // back, or a tap outside the dialog
        waitFor { shadowOf(dismissed).wasCancelled() }

        var chosen: Array<Uri>? = null
        // true tells the WebView the app will answer the callback, which happens only once the
        // picker's result comes back.
        assertTrue(chrome.onShowFileChooser(web, ValueCallback { chosen = it }, null))
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals(MainActivity.REQUEST_CODE_SELECT_IMAGE, picker.requestCode)
        val file = Uri.parse("content://media/external/images/media/7")
        // A RESULT_OK with one data Uri reaches the page's callback as an array holding just that
        // Uri.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), chosen?.toList())
    }

    @Test
    fun downloadIsEnqueuedWithoutTheLegacyStoragePermissionUnderTheBareFileName() {
        val (main, web) = portalView()
        shadowOf(web).downloadListener.onDownloadStart("https://portal.example/files/12", "UA",
            "attachment; filename=\"../../etc/x.pdf\"", "application/pdf", 100)
        val dm = main.getSystemService(DownloadManager::class.java)
        assertEquals(1, shadowOf(dm).requestCount) // at once: the storage permission is never granted from Android 10 on, nor needed
        val request = shadowOf(shadowOf(dm).getRequest(0))
        assertEquals("x.pdf", request.title)
        assertEquals("x.pdf", request.destination.lastPathSegment)
        // The download itself still comes from the URL the page gave, unchanged.
        assertEquals(Uri.parse("https://portal.example/files/12"), request.uri)
    }
}
