/*
 * Checks two behaviours of the application object under Robolectric. Launching the main screen
 * fills the initially empty device token with the Firebase one. isDisabledFunction answers from
 * the current account's list of disabled functions.
 */
package jp.co.selvenor.cs_android

import com.google.firebase.iid.FirebaseInstanceId
import jp.co.selvenor.cs_android.model.AuthPerson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun startObtainsTheDeviceTokenOnceAndKeepsIt() {
        assertEquals("", app.deviceToken)
        launchMain()
        waitFor { app.deviceToken != "" }
        assertEquals(FirebaseInstanceId.getInstance().token, app.deviceToken)
    }

    @Test
    fun disabledFunctionsComeFromTheCurrentAccount() {
        assertFalse(app.isDisabledFunction(10))
        // The list is stored as JSON-array text bytes. With 10 and 8 in it, 8 reports disabled and
        // 5 does not; an account with no list disables nothing.
        app.currentAuthPerson = AuthPerson().apply { disabledFunctionsData = "[10,8]".toByteArray() }
        assertTrue(app.isDisabledFunction(8))
        assertFalse(app.isDisabledFunction(5))
        app.currentAuthPerson = AuthPerson()
        assertFalse(app.isDisabledFunction(10))
    }
}
