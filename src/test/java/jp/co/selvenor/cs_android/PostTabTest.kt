/*
 * Checks the Post tab of the main screen: its two rows, how a disabled function greys its row and
 * blocks its tap, and the order of view names the app's tracker records. postTab signs in,
 * launches the main screen, switches the tab host to index 2 and waits for both rows to be laid
 * out. row reduces one row to its text, grey flag, disabled-mark flag and icon resource, so a
 * whole row compares in one assertEquals.
 */
package jp.co.selvenor.cs_android

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TabHost
import android.widget.TextView
import jp.co.selvenor.cs_android.activity.AnnotateIwpassActivity
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.activity.PostPhotoActivity
import jp.co.selvenor.cs_android.activity.PostTweetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PostTabTest {

    /** Signs [account] in, launches MainActivity and opens the Post tab. */
    private fun postTab(account: String): Pair<MainActivity, ListView> {
        signIn(account)
        val main = launchMain()
        main.findViewById<TabHost>(R.id.mainTabHost).currentTab = 2
        val list = main.findViewById<ListView>(R.id.mainPostListView)
        // Waiting for two children ensures both rows exist before row reads them by index.
        waitFor { list.childCount == 2 }
        return main to list
    }

    /** Row [i] as seen: its text, whether greyed, whether the disabled mark shows, its icon. */
    private fun row(list: ListView, i: Int): List<Any> = list.getChildAt(i).run {
        val text = findViewById<TextView>(R.id.textView1)
        // Grey means exactly RGB 178,178,178 at full alpha; any other text colour counts as not
        // greyed.
        listOf(text.text.toString(), text.currentTextColor == Color.argb(255, 178, 178, 178),
            findViewById<View>(R.id.disabledButton).visibility == View.VISIBLE,
            shadowOf(findViewById<ImageView>(R.id.iconImageView).drawable).createdFromResId)
    }

    @Test
    fun rowsStartTweetAndPhotoScreens() {
        val (main, list) = postTab("taro")
        assertEquals(listOf(app.getString(R.string.post_tweet), false, false, R.drawable.action_icon_tweet), row(list, 0))
        assertEquals(listOf(app.getString(R.string.post_to_album), false, false, R.drawable.action_icon_album), row(list, 1))
        shadowOf(list).performItemClick(0)
        // nextStarted skips starts for other classes, so only the tweet screen's start is checked
        // here.
        assertEquals(MainActivity.REQUEST_CODE_TWEET, nextStarted(main, PostTweetActivity::class.java)!!.requestCode)
        list.isEnabled = true // the tap disables the list for a second
        shadowOf(list).performItemClick(1)
        assertEquals(MainActivity.REQUEST_CODE_PHOTO, nextStarted(main, PostPhotoActivity::class.java)!!.requestCode)
    }

    @Test
    fun disabledFunctionsGreyTheirRowsAndDoNothing() {
        val (jiroMain, jiroList) = postTab("jiro") // 10 and 8 disabled
        // subList(1, 3) keeps each row's grey and disabled-mark flags, so the four values cover
        // both rows.
        assertEquals(listOf(true, true, true, true), row(jiroList, 0).subList(1, 3) + row(jiroList, 1).subList(1, 3))
        shadowOf(jiroList).performItemClick(0)
        shadowOf(jiroList).performItemClick(1)
        // Null means neither tap started a posting screen, even though both rows were clicked.
        assertNull(nextStarted(jiroMain, PostTweetActivity::class.java))
        assertNull(nextStarted(jiroMain, PostPhotoActivity::class.java))

        val (kenMain, kenList) = postTab("ken") // only 8 disabled
        // With only 8 disabled, only the second row greys and its tap starts nothing, while the
        // first row stays normal.
        assertEquals(listOf(false, false, true, true), row(kenList, 0).subList(1, 3) + row(kenList, 1).subList(1, 3))
        shadowOf(kenList).performItemClick(1)
        assertNull(nextStarted(kenMain, PostPhotoActivity::class.java))
    }

    @Test
    fun screensRecordTheirViews() {
        val (main, _) = postTab("taro")
        val tabs = main.findViewById<TabHost>(R.id.mainTabHost)
        // Visiting tabs 1 and 3 records their view names between the Post tab's name and the
        // posting screens' names.
        tabs.currentTab = 1
        tabs.currentTab = 3
        Robolectric.buildActivity(PostTweetActivity::class.java).setup()
        // This class has no @Before, so the static FileProvider cache is cleared by hand before
        // the photo screen resolves its pick.
        forgetFileProviderRoots()
        val photo = Robolectric.buildActivity(PostPhotoActivity::class.java).setup().get()
        val file = File(app.filesDir, "pick.jpg").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        shadowOf(photo).receiveResult(shadowOf(photo).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(file)))
        // Waiting for the album list lets the photo screen finish loading before the next screen
        // starts.
        waitFor { photo.findViewById<Spinner>(R.id.albumSpinner).adapter != null }
        val annotate = Robolectric.buildActivity(AnnotateIwpassActivity::class.java).setup().get()
        // The annotation screen finishes by itself, and waiting for that lets all its work run
        // before the tracker is read.
        waitFor { annotate.isFinishing }
        // The names appear in call order: main launch, Post tab, tabs 1 and 3, then the three
        // screens built above.
        assertEquals(listOf("MainWebView", "PostViewController", "AccountViewController", "SettingViewController",
            "PostTweetController", "PostPhotoViewController", "IwpassAnnotationViewController"),
            app.tracker!!.screenViews)
    }
}
