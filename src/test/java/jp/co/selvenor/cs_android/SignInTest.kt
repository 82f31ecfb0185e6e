/*
 * Follows adding accounts end to end. A fresh start opens the login screen, and its button fetches
 * a request token and starts the authorization screen. The sign-in form is posted and its callback
 * handed to the web view client. The results are then passed back through the login screen to the
 * main screen, which loads the portal. Also checks that an account added from the Account tab is
 * listed above the first, and that a refused request token shows the add-user error.
 */
package jp.co.selvenor.cs_android

import android.app.Activity
import android.widget.Button
import android.widget.ListView
import android.widget.TabHost
import android.webkit.WebView
import io.realm.Realm
import jp.co.selvenor.cs_android.activity.AuthActivity
import jp.co.selvenor.cs_android.activity.LoginActivity
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment
import jp.co.selvenor.cs_android.model.AuthPerson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun freshStartShowsTabsAndSignInAddsTheAccountAndLoadsThePortal() {
        // Reading portal starts the server before the app launches.
        portal
        val main = launchMain()
        val tabs = main.findViewById<TabHost>(R.id.mainTabHost).tabWidget
        assertEquals(4, tabs.childCount)
        // With no stored account, the main screen starts login under the auth request code.
        val login = nextStarted(main, LoginActivity::class.java)!!
        assertEquals(MainActivity.REQUEST_CODE_AUTH, login.requestCode)

        val loginActivity = Robolectric.buildActivity(LoginActivity::class.java, login.intent).setup().get()
        loginActivity.findViewById<Button>(R.id.loginButton).performClick()
        var authStart: IntentForResult? = null
        // The request token is fetched off the main thread, so the start is polled. The match is
        // kept because nextStarted consumes it.
        waitFor { nextStarted(loginActivity, AuthActivity::class.java)?.also { authStart = it } != null }
        assertEquals(MainActivity.REQUEST_CODE_AUTH, authStart!!.requestCode)
        assertTrue(authStart!!.intent.getStringExtra("authorizationUrl")!!
            .startsWith("https://www.sample-service.example/oauth/authorize?oauth_token="))

        val auth = Robolectric.buildActivity(AuthActivity::class.java, authStart!!.intent).setup().get()
        authorize(auth, "taro")
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        // The first account is stored in Realm with id 1 and becomes the current one.
        val stored = Realm.getDefaultInstance().where(AuthPerson::class.java).equalTo("personId", "101").findFirst()!!
        assertEquals(1, stored.id)
        assertEquals("テニス部", stored.circleName)
        assertEquals("101", app.currentAuthPerson!!.personId)

        // Each result is handed back by hand to the activity that started the next screen,
        // innermost first, as a device would deliver them.
        shadowOf(loginActivity).receiveResult(authStart!!.intent, Activity.RESULT_OK, shadowOf(auth).resultIntent)
        assertTrue(loginActivity.isFinishing)
        shadowOf(main).receiveResult(login.intent, shadowOf(loginActivity).resultCode, shadowOf(loginActivity).resultIntent)
        assertEquals("https://portal.example/?iwpass=iw-101-f3a9c2&lang=en_US",
            shadowOf(main.findViewById<WebView>(R.id.mainWebView)).lastLoadedUrl)
    }

    @Test
    fun accountAddedFromTheAccountTabIsListedAboveTheFirst() {
        signIn("taro")
        val main = launchMain()
        val list = main.findViewById<ListView>(R.id.mainAuthPersonListView)
        // The last row of the account list starts adding another account.
        shadowOf(list).performItemClick(list.adapter.count - 1)
        var authStart: IntentForResult? = null
        waitFor { nextStarted(main, AuthActivity::class.java)?.also { authStart = it } != null }
        val auth = Robolectric.buildActivity(AuthActivity::class.java, authStart!!.intent).setup().get()
        authorize(auth, "jiro")

        main.findViewById<TabHost>(R.id.mainTabHost).currentTab = 1
        // Items 1 and 2 hold the accounts with the newest first, and the last row is the one
        // tapped to add.
        assertEquals(4, list.adapter.count)
        assertEquals("jiro", (list.adapter.getItem(1) as AuthPerson).account)
        assertEquals("taro", (list.adapter.getItem(2) as AuthPerson).account)
    }

    @Test
    fun refusedRequestTokenShowsTheErrorDialog() {
        // With the request-token path failing, the login button ends in the add-user error dialog.
        // The finally block restores the path.
        portal.refuse("/oauth/request_token", 500)
        try {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<Button>(R.id.loginButton).performClick()
            waitFor { login.supportFragmentManager.fragments.isNotEmpty() }
            val dialog = login.supportFragmentManager.fragments[0] as CSErrorDialogFragment
            assertEquals(app.getString(R.string.failed_to_add_user), dialog.message)
        } finally {
            portal.accept("/oauth/request_token")
        }
    }
}
