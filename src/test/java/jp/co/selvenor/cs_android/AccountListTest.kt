/*
 * Checks the account tab list. It has a header row, one row per signed-in account with the latest
 * sign-in first, and an add-account row. The current account's radio button is checked. An account
 * without an image gets a default icon, and a downloaded icon is shared through
 * MainApplication.memoryCache. Tapping another account then logs off the old one, makes the tapped
 * one current and saves it, refreshes it from self.json, loads its Home page and returns to tab 0.
 */
package jp.co.selvenor.cs_android

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TabHost
import android.widget.TextView
import io.realm.Realm
import jp.co.selvenor.cs_android.model.AuthPerson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountListTest {

    /**
     * The helpers read a row's text, icon and radio state.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun image(row: View) = row.findViewById<ImageView>(R.id.personImageView)
    private fun checked(row: View) = row.findViewById<RadioButton>(R.id.currentRadioButton).isChecked

    @Test
    fun listsAccountsNewestFirstWithTheirIconsAndTappingAnotherSwitchesToIt() {
        signIn("hanako")
        signIn("taro")
        signIn("jiro")
        val main = launchMain()
        main.findViewById<TabHost>(R.id.mainTabHost).currentTab = 1
        val list = main.findViewById<ListView>(R.id.mainAuthPersonListView)
        val adapter = list.adapter
        // Three accounts plus the header at 0 and the add row at 4 make 5.
        assertEquals(5, adapter.count)
        assertEquals(app.getString(R.string.account_list), text(adapter.getView(0, null, list), R.id.textView1))
        assertEquals(app.getString(R.string.add_account), text(adapter.getView(4, null, list), R.id.textView1))

        // Row 1 is jiro, signed in last and therefore current.
        assertTrue(checked(adapter.getView(1, null, list)))
        val hanako = adapter.getView(3, null, list)
        assertEquals("hanako", text(hanako, R.id.textView3))
        // hanako's icon is the resource user_icon_default_03, not a download.
        assertEquals(R.drawable.user_icon_default_03, shadowOf(image(hanako).drawable).createdFromResId)

        val taro = adapter.getView(2, null, list)
        assertEquals("taro", text(taro, R.id.textView3))
        assertFalse(checked(taro))
        // The icon loads asynchronously. Wait until the row shows a bitmap and the cache holds it
        // under the relative path key.
        waitFor { image(taro).drawable is BitmapDrawable && app.memoryCache!!.get("dat/person/p101.png") != null }
        val cached: Bitmap = app.memoryCache!!.get("dat/person/p101.png")
        // A freshly built row wraps the very Bitmap instance from the cache.
        assertSame(cached, (image(adapter.getView(2, null, list)).drawable as BitmapDrawable).bitmap)

        // The tap: logs off, switches, refreshes the account from self.json and reloads Home.
        Realm.getDefaultInstance().executeTransaction {
            // A stale circleName makes the refresh from self.json visible when it turns into
            // "テニス部".
            it.where(AuthPerson::class.java).equalTo("personId", "101").findFirst()!!.circleName = "stale"
        }
        val web = main.findViewById<WebView>(R.id.mainWebView)
        val loaded = mutableListOf<String>()
        // Runs the callbacks of the first load before the client is swapped, so only the loads
        // after the tap are recorded.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) { loaded += url!! }
        }
        // Row 2 is taro, personId 101.
        shadowOf(list).performItemClick(2)
        waitFor { Realm.getDefaultInstance().where(AuthPerson::class.java).equalTo("personId", "101").findFirst()!!.circleName == "テニス部" }
        assertEquals("101", app.currentAuthPerson!!.personId)
        assertEquals("101", PreferenceManager.getDefaultSharedPreferences(app).getString(MainApplication.SELECTED_AUTH_PERSON_ID_KEY, null))
        val home = "https://portal.example/?iwpass=${portal.iwpass("taro")}&lang=en_US"
        // The logoff page carries the previous account's (jiro's) iwpass. Only then does taro's
        // Home page load.
        assertEquals(listOf("https://portal.example/logoff.html?iwpass=${portal.iwpass("jiro")}&lang=en_US", home), loaded)
        assertEquals(0, main.findViewById<TabHost>(R.id.mainTabHost).currentTab)
    }
}
