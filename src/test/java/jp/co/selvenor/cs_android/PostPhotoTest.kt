/*
 * Drives the photo-posting screen under Robolectric against the portal server. The screen opens
 * its picker as soon as it starts, and the test answers with a file written under the app's files
 * dir. The tests then check the album spinner, the upload, the result handed back to the main
 * screen, and the error dialogs. photoScreen must run before albums or post, since the spinner
 * only exists on a screen that has received a pick.
 */
package jp.co.selvenor.cs_android

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import jp.co.selvenor.cs_android.activity.PostPhotoActivity
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PostPhotoTest {

    /**
     * FileProvider keeps its roots in a static cache. Without clearing it, a picked file would be
     * resolved against an earlier test's files dir.
     */
    @Before
    fun setUp() = forgetFileProviderRoots()

    /** PostPhotoActivity started with [intent]; it opens the picker at once, which answers [resultCode]. */
    private fun photoScreen(resultCode: Int = Activity.RESULT_OK, intent: Intent? = null, jpeg: Boolean = true): PostPhotoActivity {
        // setup() runs create through resume, so the picker request is already queued when get()
        // returns.
        val screen = Robolectric.buildActivity(PostPhotoActivity::class.java, intent).setup().get()
        val picker = shadowOf(screen).nextStartedActivityForResult
        // Guards that the first activity started for a result is the picker and not some other
        // request.
        assertEquals(screen.REQUEST_CHOOSER, picker.requestCode)
        val file = File(app.filesDir, "album.jpg")
        // A 30x20 JPEG decodes to a bitmap. With jpeg=false, plain text is written instead, which
        // gives the undecodable case.
        if (jpeg) ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", file) else file.writeText("not an image")
        // The picked file goes back as the data URI of the result intent, the way a picker
        // answers.
        shadowOf(screen).receiveResult(picker.intent, resultCode, Intent().setData(Uri.fromFile(file)))
        return screen
    }

    private fun albums(screen: Activity) = screen.findViewById<Spinner>(R.id.albumSpinner)

    private fun post(screen: Activity, title: String) {
        screen.findViewById<EditText>(R.id.titleEditText).setText(title)
        // The button is forced enabled so the click reaches the screen's own checks on the title
        // and album.
        screen.findViewById<Button>(R.id.postButton).apply { isEnabled = true }.performClick()
    }

    private fun errorShown(screen: PostPhotoActivity): String? {
        // Waits until the dialog fragment is attached; single() then also asserts that no other
        // fragment is present.
        waitFor { screen.supportFragmentManager.fragments.any { it is CSErrorDialogFragment } }
        return (screen.supportFragmentManager.fragments.single() as CSErrorDialogFragment).message
    }

    @Test
    fun photoIsUploadedToTheChosenAlbumAndHomeOpensIt() {
        signIn("taro")
        val main = launchMain()
        // Row 1 of the post list starts the photo screen. Its intent is reused below so the screen
        // sees what the main screen sent.
        shadowOf(main.findViewById<ListView>(R.id.mainPostListView)).performItemClick(1)
        val start = nextStarted(main, PostPhotoActivity::class.java)!!
        val screen = photoScreen(intent = start.intent)
        assertTrue(screen.findViewById<ImageView>(R.id.imageView).drawable is BitmapDrawable)
        waitFor { albums(screen).adapter != null }
        val names = (0 until albums(screen).adapter.count).map { albums(screen).adapter.getItem(it) }
        // These are the signed-in account's albums, loaded asynchronously. Selecting index 1 makes
        // the upload carry photo group id 15.
        assertEquals(listOf("Summer Camp 2017", "Matches"), names)
        albums(screen).setSelection(1)

        val before = portal.photos().size
        // An empty title must not upload: the photo count stays the same and no dialog opens.
        post(screen, "")
        // waitFor { true } idles the main looper once, so anything the click posted runs before
        // the checks.
        waitFor { true }
        assertEquals(before, portal.photos().size)
        assertTrue(screen.supportFragmentManager.fragments.isEmpty())

        val title = "match day ${System.nanoTime()}"
        post(screen, title)
        waitFor { screen.isFinishing }
        // The upload is found by its unique title and must carry the signed-in account and the
        // selected album's group id.
        assertEquals("taro" to "15", portal.photos().single { it.title == title }.let { it.account to it.photoGroupId })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Given the OK result, the main screen loads the photo display page for that group in its
        // web view.
        shadowOf(main).receiveResult(start.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        assertEquals("https://portal.example/Photo_display.html?iwpass=iw-101-f3a9c2&lang=en_US&photo_group_id=15",
            shadowOf(main.findViewById<WebView>(R.id.mainWebView)).lastLoadedUrl)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: a file that is no image gives no bitmap
    fun cancelledOrUndecodablePickAndCancelButtonCloseTheScreen() {
        signIn("taro")
        // A cancelled pick closes the screen and passes RESULT_CANCELED on.
        val cancelled = photoScreen(Activity.RESULT_CANCELED)
        assertEquals(true to Activity.RESULT_CANCELED, cancelled.isFinishing to shadowOf(cancelled).resultCode)
        // A picked file that decodes to no bitmap ends the same way as a cancel.
        val undecodable = photoScreen(jpeg = false)
        assertEquals(true to Activity.RESULT_CANCELED, undecodable.isFinishing to shadowOf(undecodable).resultCode)

        val screen = photoScreen()
        waitFor { albums(screen).adapter != null }
        // Cancel also reports RESULT_CANCELED after the albums have loaded.
        screen.findViewById<Button>(R.id.cancelButton).performClick()
        assertEquals(true to Activity.RESULT_CANCELED, screen.isFinishing to shadowOf(screen).resultCode)
    }

    @Test
    fun failedAlbumListFailedUploadOrNoAlbumShowsTheErrorDialog() {
        signIn("taro")
        // refuse makes the portal answer this path with the given status until accept. The finally
        // block restores it so the later steps see a working portal.
        portal.refuse("/oauth/api/album/list.json", 401)
        try {
            assertEquals(app.getString(R.string.failed_to_get_album_list), errorShown(photoScreen()))
        } finally {
            portal.accept("/oauth/api/album/list.json")
        }

        // The album list works again and only the upload is refused. After the error dialog the
        // screen stays open.
        val refused = photoScreen()
        waitFor { albums(refused).adapter != null }
        portal.refuse("/oauth/api/photo/upload.json", 400) // a JSON error reply
        try {
            post(refused, "refused ${System.nanoTime()}")
            assertEquals(app.getString(R.string.failed_to_update_image), errorShown(refused))
            assertFalse(refused.isFinishing)
        } finally {
            portal.accept("/oauth/api/photo/upload.json")
        }

        // Account "ken" has no albums. The spinner stays empty, and posting shows the album-list
        // error instead of uploading.
        signIn("ken")
        val screen = photoScreen()
        waitFor { albums(screen).adapter != null }
        assertEquals(0, albums(screen).adapter.count)
        post(screen, "no album ${System.nanoTime()}")
        assertEquals(app.getString(R.string.failed_to_get_album_list), errorShown(screen))
    }
}
