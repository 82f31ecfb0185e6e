/*
 * Tests the long-press menu on account rows, where item 0 refreshes that account from self.json
 * and item 1 deletes it. The header and add rows open no menu. A refresh leaves the current
 * account as it was, and a 500 from self.json shows failed_to_update. Deleting the current account
 * hands over to the first remaining one. Deleting the last account leaves none current and starts
 * LoginActivity.
 */
package jp.co.selvenor.cs_android

import android.app.AlertDialog
import android.preference.PreferenceManager
import android.widget.ListView
import android.widget.TabHost
import io.realm.Realm
import jp.co.selvenor.cs_android.activity.LoginActivity
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment
import jp.co.selvenor.cs_android.model.AuthPerson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AccountMenuTest {

    private fun persons() = Realm.getDefaultInstance().where(AuthPerson::class.java)

    private fun mainOnAccountTab(): MainActivity = launchMain().also {
        it.findViewById<TabHost>(R.id.mainTabHost).currentTab = 1
        // Rows are created asynchronously, so wait until the list has children.
        waitFor { it.findViewById<ListView>(R.id.mainAuthPersonListView).childCount > 0 }
    }

    /** Long-presses the row at [position] and returns its context menu, or null when none opens. */
    private fun longPress(main: MainActivity, position: Int): AlertDialog? {
        val list = main.findViewById<ListView>(R.id.mainAuthPersonListView)
        val before = ShadowAlertDialog.getLatestAlertDialog()
        // getChildAt counts visible children only, so the adapter position is shifted by
        // firstVisiblePosition.
        list.showContextMenuForChild(list.getChildAt(position - list.firstVisiblePosition))
        // If the latest dialog is the same instance as before, no menu opened and the result is
        // null.
        return ShadowAlertDialog.getLatestAlertDialog().takeIf { it !== before }
    }

    @Test
    fun updateRefreshesTheAccountFromSelfJsonOrShowsTheErrorDialog() {
        signIn("taro")
        signIn("jiro")
        val main = mainOnAccountTab()
        // Row 0 is the header and row 3 the add-account row.
        assertNull(longPress(main, 0))
        assertNull(longPress(main, 3))
        val taro = { persons().equalTo("personId", "101").findFirst()!! }
        Realm.getDefaultInstance().executeTransaction { taro().personName = "stale" }
        // Row 2 is taro, because jiro signed in last and sits at row 1.
        shadowOf(longPress(main, 2)).clickOnItem(0)
        waitFor { taro().personName == "山田 太郎" }
        assertEquals("201", app.currentAuthPerson!!.personId) // updating taro leaves jiro the current account

        // Reset in finally, so later tests get normal self.json responses.
        portal.refuse("/oauth/api/user/self.json", 500)
        try {
            shadowOf(longPress(main, 1)).clickOnItem(0)
            waitFor { main.supportFragmentManager.fragments.any { it is CSErrorDialogFragment } }
            val dialog = main.supportFragmentManager.fragments.first { it is CSErrorDialogFragment } as CSErrorDialogFragment
            assertEquals(app.getString(R.string.failed_to_update), dialog.message)
        } finally {
            portal.accept("/oauth/api/user/self.json")
        }
    }

    @Test
    fun deleteHandsOverToTheFirstRemainingAccountAndTheLastOpensLogin() {
        signIn("taro")
        signIn("jiro")
        val main = mainOnAccountTab()
        // Deletes jiro, the current account.
        shadowOf(longPress(main, 1)).clickOnItem(1)
        assertNull(persons().equalTo("personId", "201").findFirst())
        assertEquals("101", app.currentAuthPerson!!.personId)
        assertEquals("101", PreferenceManager.getDefaultSharedPreferences(app).getString(MainApplication.SELECTED_AUTH_PERSON_ID_KEY, null))

        main.findViewById<TabHost>(R.id.mainTabHost).currentTab = 1
        waitFor { true }
        // taro, the only account left, is now at row 1.
        shadowOf(longPress(main, 1)).clickOnItem(1)
        assertEquals(0, persons().findAll().size)
        assertNull(app.currentAuthPerson)
        assertNotNull(nextStarted(main, LoginActivity::class.java))
    }
}
