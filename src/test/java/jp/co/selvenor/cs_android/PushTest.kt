/*
 * Checks that a push handled by the Firebase listener service posts a notification whose tap opens
 * the main screen, switched to the named person and on the page the message points to. push
 * delivers the data map and asserts there is exactly one notification carrying the alert text. It
 * then returns the intent saved in the notification's content PendingIntent.
 */
package jp.co.selvenor.cs_android

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.gcm.CSFcmListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Pushes [data] and returns the intent the notification it posted opens. */
    private fun push(vararg data: Pair<String, String>): Intent {
        Robolectric.buildService(CSFcmListenerService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf(*data)))
        val notification = notifications.allNotifications.single()
        assertEquals(data.toMap()["alert"], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        return shadowOf(notification.contentIntent).savedIntent
    }

    private fun loadedUrl(main: MainActivity) = shadowOf(main.findViewById<WebView>(R.id.mainWebView)).lastLoadedUrl

    @Test
    fun notificationOpensMainForThePersonOnThePageTheMessageNames() {
        signIn("taro")
        // Signing in twice leaves the second account current, so opening main must switch to
        // person 101.
        signIn("jiro")
        val intent = push("person_id" to "101", "function_id" to "5", "detail_url" to "/events/3", "alert" to "New event")
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = launchMain(intent)
        assertEquals("101", app.currentAuthPerson!!.personId)
        // detail_url is loaded with the named account's iwpass and the language, and opening main
        // clears the notification.
        assertEquals("https://portal.example/events/3?iwpass=${portal.iwpass("taro")}&lang=en_US", loadedUrl(main))
        assertTrue(notifications.allNotifications.isEmpty())

        // Without detail_url, the page is chosen from function_id, and the person id travels as
        // the personId extra.
        val byFunction = push("person_id" to "201", "function_id" to "13", "alert" to "New tweet")
        assertEquals("201", byFunction.getStringExtra("personId"))
        assertEquals("https://portal.example/tweets?iwpass=${portal.iwpass("jiro")}&lang=en_US", loadedUrl(launchMain(byFunction)))
    }
}
