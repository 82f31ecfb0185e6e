/*
 * Exercises the tweet-posting screen against the portal server. It covers a text tweet with its
 * sending dialog and the page the main screen opens afterwards. It covers a picked photo turned by
 * its EXIF tag and sent with the tweet. It also covers the character counter that blocks bad text
 * and the error dialog for refused posts. Each post is matched back by a comment containing
 * System.nanoTime, so tweets left on the shared portal by other tests never collide.
 */
package jp.co.selvenor.cs_android

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import jp.co.selvenor.cs_android.activity.PostTweetActivity
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment
import jp.co.selvenor.cs_android.util.CSProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PostTweetTest {

    /**
     * The photo test resolves its picked file through FileProvider, whose static cache would
     * otherwise point at an earlier test's files dir.
     */
    @Before
    fun setUp() = forgetFileProviderRoots()

    private fun tweetScreen(): PostTweetActivity {
        signIn("taro")
        return Robolectric.buildActivity(PostTweetActivity::class.java).setup().get()
    }

    private fun post(screen: PostTweetActivity, text: String) {
        screen.findViewById<EditText>(R.id.tweetText).setText(text)
        // The button is forced enabled so the click reaches the screen's own text checks.
        screen.findViewById<Button>(R.id.postButton).apply { isEnabled = true }.performClick()
    }

    /**
     * single() also asserts the comment reached the portal exactly once.
     */
    private fun ownTweet(comment: String) = portal.tweets().single { it.comment == comment }

    @Test
    fun textTweetIsSentWhileSendingShowsAndHomeOpensTweetDisplay() {
        signIn("taro")
        val main = launchMain()
        shadowOf(main.findViewById<ListView>(R.id.mainPostListView)).performItemClick(0)
        val start = nextStarted(main, PostTweetActivity::class.java)!!
        val screen = Robolectric.buildActivity(PostTweetActivity::class.java, start.intent).setup().get()
        val comment = "text tweet ${System.nanoTime()}"
        post(screen, comment)
        // Runs the queued fragment transaction so the progress fragment is attached before it is
        // read.
        screen.supportFragmentManager.executePendingTransactions()
        // While the post is in flight, the progress fragment is the only fragment, and its dialog
        // is a ProgressDialog.
        val sending = (screen.supportFragmentManager.fragments.single() as CSProgressDialog).dialog as ProgressDialog
        assertEquals(true to app.getString(R.string.sending), sending.isShowing to shadowOf(sending).message)

        waitFor { screen.isFinishing }
        // Once the screen finishes, the progress fragment is gone, and the stored tweet has the
        // account and no image.
        assertTrue(screen.supportFragmentManager.fragments.isEmpty())
        assertEquals("taro" to null, ownTweet(comment).let { it.account to it.image })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Given the OK result, the main screen opens the tweet display page.
        shadowOf(main).receiveResult(start.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        assertEquals("https://portal.example/Tweet_display.html?iwpass=iw-101-f3a9c2&lang=en_US",
            shadowOf(main.findViewById<WebView>(R.id.mainWebView)).lastLoadedUrl)
    }

    @Test
    fun pickedPhotoIsRotatedByItsExifAndSentMultipart() {
        val screen = tweetScreen()
        screen.findViewById<Button>(R.id.imageButton).performClick()
        val chooser = shadowOf(screen).nextStartedActivityForResult
        // The image button starts a chooser intent under the screen's own request code.
        assertEquals(Intent.ACTION_CHOOSER to screen.REQUEST_CHOOSER, chooser.intent.action to chooser.requestCode)

        // The picker's part: a 40x20 JPEG whose EXIF says "rotate 90".
        val file = File(app.filesDir, "picked.jpg")
        ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file)
        ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val shown = (screen.findViewById<ImageView>(R.id.imageView).drawable as BitmapDrawable).bitmap
        assertEquals(20 to 40, shown.width to shown.height) // legacy graphics maps the size through the matrix
        // After a pick, the image button's label switches to remove-photo.
        assertEquals(app.getString(R.string.remove_photo), screen.findViewById<Button>(R.id.imageButton).text)

        val comment = "photo tweet ${System.nanoTime()}"
        post(screen, comment)
        waitFor { screen.isFinishing }
        // The portal keeps the sent bytes. Decoding them gives 20x40, so the turn applies to the
        // uploaded image and not only to the preview.
        val sent = ImageIO.read(ByteArrayInputStream(ownTweet(comment).image))
        assertEquals(20 to 40, sent.width to sent.height)
    }

    @Test
    fun counterAndLengthRulesKeepBadTextFromBeingSent() {
        val screen = tweetScreen()
        val count = screen.findViewById<TextView>(R.id.countText)
        // The counter shows the remaining characters: 140 characters leave 0 in grey, and 141 give
        // -1 in red.
        screen.findViewById<EditText>(R.id.tweetText).setText("a".repeat(140))
        assertEquals("0" to Color.GRAY, count.text.toString() to count.currentTextColor)
        val before = portal.tweets().size
        // Empty text and 141 characters are both kept from posting.
        post(screen, "")
        post(screen, "b".repeat(141))
        assertEquals("-1" to Color.RED, count.text.toString() to count.currentTextColor)
        // Idles the main looper once, so work posted by the clicks runs before checking that no
        // dialog opened and the tweet count is unchanged.
        waitFor { true }
        assertTrue(screen.supportFragmentManager.fragments.isEmpty())
        assertEquals(before, portal.tweets().size)
    }

    @Test
    fun failedPostShowsTheErrorDialog() {
        for (status in listOf(500, 400)) { // an error page, then a JSON error reply
            val screen = tweetScreen()
            portal.refuse("/oauth/api/tweet/insert.json", status)
            try {
                post(screen, "refused ${System.nanoTime()}")
                // Either outcome ends the wait. A screen that finishes instead then fails at
                // single() below rather than timing out.
                waitFor { screen.isFinishing || screen.supportFragmentManager.fragments.any { it is CSErrorDialogFragment } }
                val dialog = screen.supportFragmentManager.fragments.single() as CSErrorDialogFragment
                assertEquals(app.getString(R.string.failed_to_post_tweet), dialog.message)
            } finally {
                // Restores the insert path even when an assertion fails, so the next pass and
                // later tests post normally.
                portal.accept("/oauth/api/tweet/insert.json")
            }
        }
    }
}
