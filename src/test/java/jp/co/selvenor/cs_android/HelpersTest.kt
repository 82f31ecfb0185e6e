/*
 * Checks the extension helpers. toDate parses slash-separated date-time text by default or with a
 * given pattern, and gives null on a mismatch or a bad pattern. convertToAbsoluteUrl turns
 * relative paths into the same app-host URL. A denied notification permission shows a snackbar
 * whose action opens notification settings. showToast and the delay of disableUntil are checked
 * too.
 */
package jp.co.selvenor.cs_android

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import jp.co.selvenor.cs_android.extensions.convertToAbsoluteUrl
import jp.co.selvenor.cs_android.extensions.disableUntil
import jp.co.selvenor.cs_android.extensions.showToast
import jp.co.selvenor.cs_android.extensions.toDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    @Test
    fun toDateParsesWithTheDefaultOrGivenPatternAndElseGivesNull() {
        // The expected Date comes from a different format, which shows that both parses give the
        // same instant.
        val expected = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 06:07:08")
        assertEquals(expected, "2024/03/05 06:07:08".toDate())
        assertEquals(expected, "20240305060708".toDate("yyyyMMddHHmmss"))
        // A date without a time does not match the default pattern.
        assertNull("2024/03/05".toDate())
        // 'q' is not a SimpleDateFormat letter, so the pattern is rejected and the result is null.
        assertNull("2024/03/05 06:07:08".toDate("yyyy/MM/dd qq"))
    }

    @Test
    fun convertToAbsoluteUrlResolvesAgainstTheAppHost() {
        assertEquals("https://www.app-host.example/oauth/dat/person/p1.png", "dat/person/p1.png".convertToAbsoluteUrl())
        assertEquals("https://www.app-host.example/oauth/dat/person/p1.png", "../dat/person/p1.png".convertToAbsoluteUrl())
    }

    @Test
    fun deniedNotificationsShowTheSnackbarLinkingToSettingsAndToastsShow() {
        val main = launchMain()
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Idling the main looper lets the snackbar show.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.notification_disabled),
            main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        main.findViewById<Button>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(main).nextStartedActivity.action)

        showToast(main, "sent")
        assertEquals("sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun disableUntilEnablesTheViewAgainAfterTheDelay() {
        val view = View(app)
        view.disableUntil(1000)
        assertFalse(view.isEnabled)
        // Still disabled at 999 ms and enabled only at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertFalse(view.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(view.isEnabled)
    }
}
