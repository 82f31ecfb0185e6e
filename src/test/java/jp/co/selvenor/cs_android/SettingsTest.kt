/*
 * Covers the Settings tab: the account row, and the notification checkbox that asks for the
 * notification permission and sends or clears the device token on the portal. It also covers the
 * error dialog when the token update fails and the row that opens a detail page in the Home tab.
 * settings switches the tab host to index 3 and idles once so the preference fragment is attached
 * before it is looked up.
 */
package jp.co.selvenor.cs_android

import android.Manifest
import android.content.pm.PackageManager
import android.preference.CheckBoxPreference
import android.webkit.WebView
import android.widget.ListView
import android.widget.TabHost
import android.widget.TextView
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment
import jp.co.selvenor.cs_android.fragment.CSPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun settings(main: MainActivity): CSPreferenceFragment {
        main.findViewById<TabHost>(R.id.mainTabHost).currentTab = 3
        waitFor { true }
        // The preference fragment is held by the platform fragment manager, while dialogs go to
        // the support manager.
        return main.fragmentManager.findFragmentById(R.id.tab4Content) as CSPreferenceFragment
    }

    private fun rows(fragment: CSPreferenceFragment) = fragment.view!!.findViewById<ListView>(android.R.id.list)

    @Test
    fun showsTheAccountAndTickingNotificationsAsksPermissionAndPostsTheDeviceToken() {
        signIn("taro")
        val main = launchMain()
        val fragment = settings(main)
        val rows = rows(fragment)
        val account = rows.getChildAt(0)
        assertEquals("テニス部", account.findViewById<TextView>(R.id.textView1).text.toString())
        assertEquals("山田 太郎", account.findViewById<TextView>(R.id.textView2).text.toString())
        assertEquals("taro", account.findViewById<TextView>(R.id.textView3).text.toString())

        val checkbox = fragment.findPreference("notification") as CheckBoxPreference
        // Fixes the starting state: the app holds a token and the portal holds an empty one for
        // the account, so the changes below come from the checkbox.
        waitFor { app.deviceToken != "" && portal.deviceTokens()["taro"] == "" }
        shadowOf(rows).performItemClick(1)
        // The tap requests POST_NOTIFICATIONS before ticking the box. The grant and its result are
        // fed back by hand.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(checkbox.isChecked)
        waitFor { portal.deviceTokens()["taro"] == app.deviceToken }

        // A second tap unticks the box, and the portal's token returns to empty.
        shadowOf(rows).performItemClick(1)
        waitFor { portal.deviceTokens()["taro"] == "" }
    }

    @Test
    fun failedTokenUpdateShowsTheErrorDialogAndTheDetailLinkOpensInHome() {
        signIn("taro")
        val main = launchMain()
        // With the token update refused, just opening Settings is enough to bring up the error
        // dialog.
        portal.refuse("/oauth/api/user/update_token.json", 500)
        try {
            settings(main)
            waitFor { main.supportFragmentManager.fragments.any { it is CSErrorDialogFragment } }
            val dialog = main.supportFragmentManager.fragments.first { it is CSErrorDialogFragment } as CSErrorDialogFragment
            assertEquals(app.getString(R.string.failed_to_update_notification_setting), dialog.message)
        } finally {
            portal.accept("/oauth/api/user/update_token.json")
        }
        // Row 2 switches to tab 0 and loads the mail-notification page with the account's iwpass.
        shadowOf(rows(settings(main))).performItemClick(2)
        assertEquals(0, main.findViewById<TabHost>(R.id.mainTabHost).currentTab)
        assertEquals("https://www.app-host.example/people/mail_notif?iwpass=${portal.iwpass("taro")}&lang=en_US",
            shadowOf(main.findViewById<WebView>(R.id.mainWebView)).lastLoadedUrl)
    }
}
