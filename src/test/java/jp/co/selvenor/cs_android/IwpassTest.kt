/*
 * Tests the iwpass flow. A finished load of loginform.php clears the stored iwpass, and the next
 * Home load then starts AnnotateIwpassActivity under REQUEST_ANNOTATE_IWPASS. That prompt either
 * fetches an issued iwpass and finishes OK by itself, or shows enable and disable buttons for an
 * account without one. answer hands the prompt's result back to MainActivity and returns the URL
 * loaded next: Home with iwpass and lang on success, or the portal root when declined. With no
 * network, enable closes as cancelled.
 */
package jp.co.selvenor.cs_android

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TabHost
import io.realm.Realm
import jp.co.selvenor.cs_android.activity.AnnotateIwpassActivity
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.model.AuthPerson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IwpassTest {

    private fun savedIwpass(personId: String) =
        Realm.getDefaultInstance().where(AuthPerson::class.java).equalTo("personId", personId).findFirst()!!.iwpass

    private fun tapHome(main: MainActivity) = main.findViewById<TabHost>(R.id.mainTabHost).tabWidget.getChildAt(0).performClick()

    /** The screen loadWebView started to ask for an iwpass. */
    private fun askForIwpass(main: MainActivity): AnnotateIwpassActivity {
        // nextStarted yields the intent and the request code that MainActivity used.
        val started = nextStarted(main, AnnotateIwpassActivity::class.java)!!
        assertEquals(MainActivity.REQUEST_ANNOTATE_IWPASS, started.requestCode)
        // Built from that same intent, so the prompt runs as MainActivity started it.
        return Robolectric.buildActivity(AnnotateIwpassActivity::class.java, started.intent).setup().get()
    }

    private fun answer(main: MainActivity, ask: Activity): String {
        // Delivers the prompt's code and intent as onActivityResult would receive them.
        shadowOf(main).receiveResult(ask.intent, shadowOf(ask).resultCode, shadowOf(ask).resultIntent)
        return shadowOf(main.findViewById<WebView>(R.id.mainWebView)).lastLoadedUrl
    }

    @Test
    fun loginFormClearsTheIwpassAndTheIssuedOneIsFetchedAgain() {
        signIn("taro")
        val main = launchMain()
        val web = main.findViewById<WebView>(R.id.mainWebView)
        shadowOf(web).webViewClient.onPageFinished(web, "https://portal.example/loginform.php?err=1")
        // The err=1 login form page empties the stored iwpass.
        assertEquals("", savedIwpass("101"))

        tapHome(main)
        val ask = askForIwpass(main)
        // For taro the prompt finishes on its own once it has fetched the issued iwpass.
        waitFor { ask.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(ask).resultCode)
        val issued = portal.iwpass("taro")
        assertEquals(issued, savedIwpass("101"))
        assertEquals("https://portal.example/?iwpass=$issued&lang=en_US", answer(main, ask))
    }

    @Test
    fun withoutIwpassThePromptDeclinesToTheRootOrEnablesOne() {
        // The stand-in keeps issued iwpasses for the JVM: take an account still without one.
        val account = listOf("hanako", "ken").first { portal.iwpass(it).isEmpty() }
        val personId = signIn(account).personId!!
        val main = launchMain()
        var ask = askForIwpass(main)
        // The buttons' layout becomes visible only after the background check ends.
        waitFor { ask.findViewById<View>(R.id.layout).visibility == View.VISIBLE }
        ask.findViewById<Button>(R.id.disableButton).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ask).resultCode)
        // Declining loads the portal root with no iwpass or lang.
        assertEquals("https://portal.example/", answer(main, ask))

        tapHome(main)
        ask = askForIwpass(main)
        waitFor { ask.findViewById<View>(R.id.layout).visibility == View.VISIBLE }
        ask.findViewById<Button>(R.id.enableButton).performClick()
        waitFor { ask.isFinishing }
        val issued = portal.iwpass(account)
        assertTrue(issued.isNotEmpty())
        assertEquals(issued, savedIwpass(personId))
        // Both the stored row and the in-memory current account get the new iwpass.
        assertEquals(issued, app.currentAuthPerson!!.iwpass)
        assertEquals("https://portal.example/?iwpass=$issued&lang=en_US", answer(main, ask))
    }

    @Test
    fun offlineThePromptStillShowsAndEnableClosesCancelled() {
        signIn("taro")
        // As on a device without a network: the app's HTTPS requests go through a proxy port that nothing serves.
        System.setProperty("https.proxyHost", "localhost")
        System.setProperty("https.proxyPort", "9")
        try {
            // Built with no intent extras.
            val ask = Robolectric.buildActivity(AnnotateIwpassActivity::class.java).setup().get()
            waitFor { ask.findViewById<View>(R.id.layout).visibility == View.VISIBLE }
            ask.findViewById<Button>(R.id.enableButton).performClick()
            waitFor { ask.isFinishing }
            // Without a network, enable closes with RESULT_CANCELED instead of OK.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(ask).resultCode)
        } finally {
            // Cleared in finally, so later tests reach the network normally.
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
    }
}
