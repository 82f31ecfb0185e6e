package jp.co.selvenor.cs_android

import android.content.Intent
import android.database.DataSetObserver
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.ListView
import android.widget.TabHost
import jp.co.selvenor.cs_android.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /** The web view's part: the last loaded page is shown and enters the history. */
    private fun shown(web: WebView): String = shadowOf(web).lastLoadedUrl.also { shadowOf(web).pushEntryToHistory(it) }

    @Test
    fun homeLoadsThePortalWithIwpassAndLangReloadsGoesBackAndSurvivesRecreation() {
        signIn("jiro")
        signIn("taro")
        // personId selects taro as the start account. The relative detailUrl gains iwpass and lang
        // ahead of its own query.
        val start = Intent(app, MainActivity::class.java).putExtra("personId", "101")
            .putExtra("detailUrl", "/events/view.php?event_id=5")
        val controller = Robolectric.buildActivity(MainActivity::class.java, start).setup()
        var main = controller.get()
        var web = main.findViewById<WebView>(R.id.mainWebView)
        val event = "https://portal.example/events/view.php?iwpass=iw-101-f3a9c2&lang=en_US&event_id=5"
        assertEquals(event, shown(web))
        main.findViewById<TabHost>(R.id.mainTabHost).tabWidget.getChildAt(0).performClick()
        assertEquals("https://portal.example/?iwpass=iw-101-f3a9c2&lang=en_US", shown(web))
        // Returning true means back was used by the web view.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(event, web.url)

        // A change of language recreates the activity: same tab, same page, the new lang.
        main.findViewById<TabHost>(R.id.mainTabHost).currentTab = 2
        val locale = Locale.getDefault()
        // The default locale is restored in finally so other tests keep en_US.
        Locale.setDefault(Locale.JAPAN)
        try {
            controller.recreate()
        } finally {
            Locale.setDefault(locale)
        }
        main = controller.get()
        web = main.findViewById(R.id.mainWebView)
        assertEquals(2, main.findViewById<TabHost>(R.id.mainTabHost).currentTab)
        assertEquals(event.replace("en_US", "ja_JP"), shown(web))

        // A page outside the portal, reached by a link, comes back as it was: no iwpass for it.
        web.loadUrl("https://club.example/news?id=3")
        shown(web)
        controller.recreate()
        main = controller.get()
        web = main.findViewById(R.id.mainWebView)
        assertEquals("https://club.example/news?id=3", shown(web))

        // Switching to jiro drops the back history once his start page has loaded.
        val list = main.findViewById<ListView>(R.id.mainAuthPersonListView)
        var refreshed = 0
        list.adapter.registerDataSetObserver(object : DataSetObserver() { override fun onChanged() { refreshed++ } })
        // Row 2 is jiro, since taro, signed in last, is at row 1.
        shadowOf(list).performItemClick(2)
        assertEquals("https://portal.example/?iwpass=iw-201-7be410&lang=en_US", shown(web))
        // Finishing the start page is what triggers the history clear.
        shadowOf(web).webViewClient.onPageFinished(web, web.url)
        assertTrue(shadowOf(web).wasClearHistoryCalled())
        waitFor { refreshed == 2 } // listed anew at once, then again from self.json
    }
}
