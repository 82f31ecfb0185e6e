/*
 * Lets the user either take a camera photo into a fixed app-private file or pick a JPEG through
 * the system picker, then turns the chosen image into an upright, size-capped bitmap. showGallery
 * creates the output file's FileProvider URI, stores it in uri and launches the chooser, and
 * onActivityResult later revokes the write grant on older APIs. The uri field is saved under the
 * "uri" bundle key and restored on recreation, so it survives while the camera app is in front.
 * Callers pass the result of getRotateDegree to getBitmapWithRotation.
 */
package jp.co.selvenor.cs_android.activity

import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

open class PostActivity : AppCompatActivity() {
    /**
     * Camera output URI, set by showGallery and read after the result arrives; the chosen picker
     * image comes back in the result Intent instead.
     */
    var uri: Uri? = null
    /**
     * Request code passed with both launch paths in showGallery.
     */
    val REQUEST_CHOOSER = 1000

    protected fun showGallery() {
        // ギャラリー選択Intent
        var photoName = System.currentTimeMillis().toString() + ".jpg"
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, photoName)
        values.put(
            MediaStore.Images.Media.MIME_TYPE,
            "image/jpeg"
        )
        // createOutputFile always returns the same file, so each capture overwrites the previous
        // one.
        uri = createOutputFile()
        val gallery = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        gallery.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        gallery.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser.
        val pickerIntent: Intent
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            pickerIntent = Intent(Intent.ACTION_GET_CONTENT)
            pickerIntent.setType("image/*")
        } else { // Build.VERSION_CODES.KITKAT
            pickerIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)

            // Filter to only show results that can be "opened", such as a
            // file (as opposed to a list of contacts or timezones)
            pickerIntent.addCategory(Intent.CATEGORY_OPENABLE)

            // Specify that the user is only interested in JPEG files
            pickerIntent.setType("image/jpeg")
        }
        // On KitKat and earlier the flag on the intent does not reach the camera app, so write
        // access is granted to every activity that can handle the capture intent; onActivityResult
        // revokes it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            val resInfoList = packageManager.queryIntentActivities(
                gallery,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        }

        // API Level <= ICE_CREAM_SANDWICH_MR1 であるか否か
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            startActivityForResult(pickerIntent, REQUEST_CHOOSER)
        } else {
            // Later versions show a chooser whose main target is the camera, with the picker added
            // as an extra entry.
            val chooserIntent = Intent.createChooser(gallery, "画像の選択")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickerIntent))
            startActivityForResult(chooserIntent, REQUEST_CHOOSER)
        }
    }


    /**
     * Builds filesDir/tmp/image.jpg, creating the folder and file if missing; an IOException is
     * only printed, and the URI is still returned.
     */
    private fun createOutputFile(): Uri {
        val tmpFile = File(filesDir, "tmp/image.jpg")
        if (!tmpFile.exists()) {
            try {
                tmpFile.parentFile.mkdirs()
                tmpFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // ファイルURIの取得
        // .provider のところは manifest の provider の authority と合わせる
        return FileProvider.getUriForFile(this, "jp.co.selvenor.cs_android.provider", tmpFile)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Revokes for any request code and result, including a cancelled capture.
            revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }


    /**
     * Maps the EXIF orientation to clockwise degrees; mirrored, transposed, undefined or
     * unreadable values give 0. The caller owns the stream and must close it.
     */
    private fun getRotateDegree(inputStream: InputStream): Int {
        var rotate = 0
        try {
            val exif: ExifInterface = ExifInterface(BufferedInputStream(inputStream))
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    rotate = 90
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    rotate = 180
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    rotate = 270
                }
            }
        } catch (e: IOException) {
            // ファイルが読み取れない場合はとりあえず回転しない
            e.printStackTrace()
        }
        return rotate
    }


    /**
     * Opens the content stream, reads its rotation and closes it in finally; a null URI or null
     * stream gives 0, and errors from opening are not caught.
     */
    fun getRotateDegree(resultUri: Uri?): Int {
        var stream: InputStream? = null
        var rotate = 0
        if (resultUri != null) {
            try {
                stream = contentResolver.openInputStream(resultUri)
                if (stream != null) {
                    rotate = getRotateDegree(stream)
                }
            } finally {
                if (stream != null) {
                    stream.close()
                }
            }
        }
        return rotate
    }


    /**
     * Returns null when the content can't be decoded as an image.
     */
    fun getBitmapWithRotation(resultUri: Uri, rotateDegree: Int): Bitmap? {
        // Decodes the whole image, rotates it, then caps width at 4500 and height at 3500, keeping
        // the aspect ratio; the stream is closed in finally.
        var stream: InputStream? = null


        try {
            stream = contentResolver.openInputStream(resultUri)
            var bitmap: Bitmap = BitmapFactory.decodeStream(stream) ?: return null
            var srcWidth = bitmap.width
            var srcHeight = bitmap.height
            if (rotateDegree != 0) {
                // 指定した分、回転させる
                val matrix = Matrix()
                matrix.postRotate(rotateDegree.toFloat())
                // A 90 or 270 rotation swaps the sides, e.g. 4000x3000 becomes 3000x4000, so the
                // size is read again.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true)
                srcWidth = bitmap.getWidth()
                srcHeight = bitmap.getHeight()
            }

            // 4500px以下に縮小
            if (srcWidth > 4500) {
                val scale = 4500f / srcWidth
                val scaledMatrix = Matrix()
                scaledMatrix.postScale(scale, scale)
                bitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, scaledMatrix, true)
                srcWidth = bitmap.getWidth()
                srcHeight = bitmap.getHeight()
            }

            // 3500px以下に縮小
            if (srcHeight > 3500) {
                val scale = 3500f / srcHeight
                val scaledMatrix = Matrix()
                scaledMatrix.postScale(scale, scale)
                bitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, scaledMatrix, true)
            }
            return bitmap
        } finally {
            if (stream != null) {
                stream.close()
            }
        }

    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restored here as well so uri is set before a result that arrives right after
            // recreation.
            uri = Uri.parse(savedInstanceState.getString("uri"))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so the capture URI survives if the activity is destroyed while the camera runs.
        outState.putString("uri", uri.toString())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        uri = Uri.parse(savedInstanceState.getString("uri"))
    }
}
