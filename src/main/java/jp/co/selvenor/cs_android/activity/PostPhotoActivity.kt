/*
 * Lets the user pick one photo, preview it, choose an album and a title, and upload it with OAuth
 * 1 signed requests, reporting the outcome to the caller through setResult. onCreate opens the
 * picker, and onActivityResult decodes the chosen image, builds the screen (which starts
 * AlbumListAsyncTask) and stores the JPEG bytes through the image property. The album task fills
 * photoGroups in the same order as the spinner's adapter, so the spinner position picks the group
 * when the post button is tapped. The post button then starts PostAsyncTask with title, group id
 * and tokens as positional strings; that task reads image back, sends a multipart body and, on
 * success, finishes with RESULT_OK and the group id.
 */
package jp.co.selvenor.cs_android.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Base64
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner

import com.github.scribejava.core.model.OAuth1AccessToken
import com.github.scribejava.core.model.OAuthRequest
import com.github.scribejava.core.model.Response
import com.github.scribejava.core.model.Verb

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.extensions.disableUntil
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment
import jp.co.selvenor.cs_android.util.CSProgressDialog

import org.apache.http.entity.ContentType
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MIME
import org.apache.http.entity.mime.MultipartEntityBuilder
import org.apache.http.entity.mime.content.ByteArrayBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Both AsyncTasks are inner classes so they can reach this activity's views, fields, dialogs and
 * finish(); the annotation silences the lint check about that.
 */
@SuppressLint("StaticFieldLeak")
class PostPhotoActivity : PostActivity() {

    /**
     * Created and shown when a post starts, dismissed and reset to null in
     * PostAsyncTask.onPostExecute.
     */
    var progressDialog: CSProgressDialog? = null

    /**
     * Set only after the picked image has been decoded successfully.
     */
    var imageUri : Uri? = null

    /**
     * Shared-preferences key under which the image property keeps its Base64 text.
     */
    var PHOTO_IMAGE_KEY = "PHOTO_IMAGE"

    // The picked photo is kept Base64-encoded in the default shared preferences
    var image: ByteArray?
        get() {
            // A missing entry yields null rather than an empty array.
            val dataStr = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(PHOTO_IMAGE_KEY, null) ?: return null
            return Base64.decode(dataStr, Base64.DEFAULT)
        }
        set(bytes) {
            // commit() writes synchronously, so the bytes are stored before the post button can
            // start PostAsyncTask, which reads them back through the getter.
            val dataStr = Base64.encodeToString(bytes, Base64.DEFAULT)
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PHOTO_IMAGE_KEY, dataStr).commit()
        }

    /**
     * Filled only by AlbumListAsyncTask, by appending; its index order matches the spinner adapter
     * built from it.
     */
    var photoGroups: MutableList<PhotoGroup>? = ArrayList()

    /**
     * One album as returned by the album list call: its numeric id and its display title.
     */
    data class PhotoGroup(
            val photoGroupId: Int,
            val photoGroupName: String
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No layout is set here; initContentView runs only from onActivityResult once an image has
        // been picked.
        showGallery()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only REQUEST_CHOOSER results are handled; any other request code is ignored.
        when (requestCode) {
            // Any result other than RESULT_OK, such as the user backing out of the picker, cancels
            // and closes this screen.
            REQUEST_CHOOSER -> if (resultCode != Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_CANCELED, Intent())
                finish()
                return
            } else {
                // Starts from the base class's uri and replaces it with the returned intent's data
                // when present; if neither exists, the screen cancels.
                var uri = uri
                if (data != null) {
                    if (data.data != null) {
                        uri = data.data
                    }
                }
                if (uri == null) {
                    this.setResult(Activity.RESULT_CANCELED, Intent())
                    finish()
                    return
                }

                // Asks the media scanner to index the file as image/jpeg; no completion callback
                // is passed.
                MediaScannerConnection.scanFile(this, arrayOf(uri.path), arrayOf("image/jpeg"), null)
                // The layout must exist before findViewById below, and this call also starts the
                // album list request.
                initContentView()
                // 画像として読めないときも何も投稿できないので閉じる
                val image = this.getBitmapWithRotation(uri, this.getRotateDegree(uri)) ?: run {
                    this.setResult(Activity.RESULT_CANCELED, Intent())
                    finish()
                    return
                }
                val imageView = findViewById<ImageView>(R.id.imageView)
                imageView.setImageBitmap(image)
                this.imageUri = uri

                val baos = ByteArrayOutputStream()
                // The decoded bitmap is re-encoded as JPEG at quality 90, whatever the source
                // format, so the upload always carries JPEG bytes of the previewed image.
                image.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                this.image = baos.toByteArray()
            }
        }
    }

    private fun initContentView() {
        setContentView(R.layout.activity_post_photo)
        val app = MainApplication.context as MainApplication
        app.sendGoogleAnalytics("PostPhotoViewController")

        //　アルバム一覧の生成
        createAlbumSpinner()

        var text = findViewById<EditText>(R.id.titleEditText)
        val postButton = findViewById<Button>(R.id.postButton)
        val albumSpinner = findViewById<Spinner>(R.id.albumSpinner)

        postButton.setOnClickListener { v ->
            postButton.disableUntil(1000L)

            val photoGroupId : Int?
            if (albumSpinner.selectedItemPosition == -1 || photoGroups!!.size <= albumSpinner.selectedItemPosition){
                val dialogFragment = CSErrorDialogFragment()
                dialogFragment.title = getString(R.string.error)
                dialogFragment.message = getString(R.string.failed_to_get_album_list)
                supportFragmentManager.beginTransaction().add(dialogFragment, "").commitAllowingStateLoss()
                return@setOnClickListener
            }else{
                // The spinner position indexes photoGroups directly because the adapter was built
                // from it in the same order.
                photoGroupId = photoGroups?.get(albumSpinner.selectedItemPosition)?.photoGroupId
            }

            // An empty title does nothing: no dialog, no request.
            if (text.text.toString().length > 0) {

                val app = MainApplication.context as MainApplication
                val person = app.currentAuthPerson

                progressDialog = CSProgressDialog.newInstance(getString(R.string.sending))
                progressDialog?.show(supportFragmentManager, "PostPhotoActivity")
                val task = PostAsyncTask()
                // Order matters: PostAsyncTask reads params[0] as title, [1] as group id, [2] as
                // token and [3] as token secret.
                val params = arrayOf(text.text.toString(), photoGroupId.toString(), person?.oauthToken, person?.oauthTokenSecret)
                task.execute(*params)
            }
        }
        val cancelButton = findViewById<Button>(R.id.cancelButton)
        cancelButton.setOnClickListener { v ->
            cancelButton.disableUntil(1000L)
            // Cancel returns RESULT_CANCELED with an empty intent.
            val intent = Intent()
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }


    private fun createAlbumSpinner() {
        val app = MainApplication.context as MainApplication
        val person = app.currentAuthPerson

        // Token and secret are passed as params[0] and params[1], which doInBackground turns into
        // the access token.
        AlbumListAsyncTask().execute(person?.oauthToken, person?.oauthTokenSecret)
    }

    /**
     * Loads the albums in the background; returns true only when the request succeeds and the
     * whole body parses, then fills the spinner or shows an error on the main thread.
     */
    inner class AlbumListAsyncTask : AsyncTask<String, Void, Boolean>() {

        override fun doInBackground(vararg params: String): Boolean {
            val app = MainApplication.context as MainApplication
            val service = app.service

            val accessToken = OAuth1AccessToken(params[0], params[1])
            val request = OAuthRequest(Verb.GET, "https://www.photo-portal.example/oauth/api/album/list.json")

            // The request is signed with the current user's token and secret before it is
            // executed.
            service?.signRequest(accessToken, request)

            val response: Response?
            try {
                response = service?.execute(request)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(javaClass.name, "アルバム一覧APIへのアクセス失敗")
                return false
            }

            val bodyString = response?.body

            val rootJSON: JSONObject
            try {
                 // A body that is not a JSON object counts as a failure.
                 rootJSON = JSONObject(bodyString)
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.d(javaClass.name, "アルバム一覧APIのレスポンス解析失敗1")
                return false
            }

            try {
                // getJSONArray throws JSONException if "data" is missing, which the catch below
                // reports as a failure.
                val jsonArray : JSONArray? = rootJSON.getJSONArray("data")

                if (jsonArray != null) {
                    var i = 0
                    // len is the last index, so an empty array gives -1, the loop is skipped and
                    // the task still returns true with no albums.
                    val len = jsonArray.length() - 1
                    while (i <= len) {
                        val json: JSONObject = jsonArray.getJSONObject(i)
                        val photoGroup = PhotoGroup(
                                photoGroupId = Integer.parseInt(json.getString("photo_group_id")),
                                photoGroupName = json.getString("photo_group_title")
                        )
                        // Groups are appended and never cleared here.
                        photoGroups?.add(photoGroup)
                        i += 1
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.d(javaClass.name, "アルバム一覧APIのレスポンス解析失敗2")
                return false
            }
            return true
        }

        override fun onPostExecute(successful: Boolean?) {
            when (successful) {
                true -> {
                    // Names are taken in photoGroups order so spinner positions stay aligned with
                    // it.
                    val photoGroupNames = photoGroups?.map { it.photoGroupName } ?: arrayListOf()
                    val albumSpinner = findViewById<Spinner>(R.id.albumSpinner)
                    val photoGroupListAdapter = ArrayAdapter<String>(this@PostPhotoActivity,
                            android.R.layout.simple_spinner_item,
                            photoGroupNames)
                    photoGroupListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Once a non-empty adapter is set, the spinner selects its first item, so
                    // position 0 becomes valid for the post button.
                    albumSpinner.adapter = photoGroupListAdapter
                }
                else -> {
                    // On failure only an error dialog is shown; the spinner stays empty, so
                    // posting keeps being refused.
                    val dialogFragment = CSErrorDialogFragment()
                    dialogFragment.title = getString(R.string.error)
                    dialogFragment.message = getString(R.string.failed_to_get_album_list)
                    supportFragmentManager.beginTransaction().add(dialogFragment, "").commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Uploads the stored JPEG with title and album id as a signed multipart POST; on success
     * returns the album id to the caller, otherwise shows an error.
     */
    @SuppressLint("StaticFieldLeak")
    inner class PostAsyncTask : AsyncTask<String, Void, Boolean>() {

        /**
         * Kept on the task because onPostExecute needs it for the result intent and receives only
         * the Boolean.
         */
        var photoGroupId : String? = null

        override fun doInBackground(vararg params: String): Boolean {

            val app = MainApplication.context as MainApplication
            photoGroupId = params[1]

            val service = app.service

            val accessToken = OAuth1AccessToken(params[2], params[3])
            val request = OAuthRequest(Verb.POST, "https://www.photo-portal.example/oauth/api/photo/upload.json")

            val multiPartEntityBuilder = MultipartEntityBuilder.create()


            multiPartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
            multiPartEntityBuilder.setCharset(Charset.forName("UTF-8"))
            // image is read from shared preferences here, on the background thread, and sent as
            // file.jpg with type image/jpeg.
            multiPartEntityBuilder.addPart("photo_directory", ByteArrayBody(image, "image/jpeg", "file.jpg"))
            multiPartEntityBuilder.addTextBody("photo_title", params[0], ContentType.create("text/plain", MIME.UTF8_CHARSET))
            multiPartEntityBuilder.addTextBody("photo_group_id", params[1], ContentType.create("text/plain", MIME.UTF8_CHARSET))
            multiPartEntityBuilder.addTextBody("_qf__wrapper_dataobjects_photo_tbl", "")

            val multiPartEntity = multiPartEntityBuilder.build()
            val contentType = multiPartEntity.contentType
            val contentLength = multiPartEntity.contentLength
            // The whole multipart body is serialized into memory, with the buffer pre-sized from
            // the entity's reported length.
            val os = ByteArrayOutputStream(contentLength.toInt())
            multiPartEntity.writeTo(os)
            request.setPayload(os.toByteArray())
            // Content-Length uses the actual byte count, and the Content-Type header comes from
            // the entity, which carries its multipart boundary.
            request.addHeader("Content-Length", os.size().toString())
            request.addHeader(contentType.name, contentType.value)
            // The same text fields are also added as body parameters, before signing.
            request.addBodyParameter("photo_title", params[0])
            request.addBodyParameter("photo_group_id", params[1])
            request.addBodyParameter("_qf__wrapper_dataobjects_photo_tbl", "")
            // Signing happens after the payload and headers are set.
            service?.signRequest(accessToken, request)

            val response: Response?
            try {
                response = service?.execute(request)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(javaClass.name, "画像投稿APIへのアクセス失敗")
                return false
            }

            // A null response or a non-success status counts as a failure before the body is read.
            if (response == null || !response.isSuccessful) {
                Log.d(javaClass.name, "画像投稿APIがエラーを返した")
                return false
            }
            val bodyString = response.body
            try {
                // Besides a success status, the reply is only checked to be a JSON object; its
                // content is not inspected.
                JSONObject(bodyString)
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.d(javaClass.name, "画像投稿APIのレスポンス解析失敗")
                return false
            }

            return true
        }

        override fun onPostExecute(result: Boolean?) {
            // The dialog is dismissed only when it is attached and showing; it is cleared so the
            // next post creates a fresh one.
            if (progressDialog != null && progressDialog?.showsDialog == true && progressDialog?.isAdded == true) {
                progressDialog?.dismissAllowingStateLoss()
                progressDialog = null
            }

            when (result) {
                true -> {
                    val intent = Intent()
                    // The id goes back as a String, e.g. "12", the value the click handler passed
                    // in params[1].
                    intent.putExtra("photoGroupId",photoGroupId)
                    this@PostPhotoActivity.setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else -> {
                    // The activity stays open, so the user can press post again.
                    val dialogFragment = CSErrorDialogFragment()
                    dialogFragment.title = getString(R.string.error)
                    dialogFragment.message = getString((R.string.failed_to_update_image))
                    supportFragmentManager.beginTransaction().add(dialogFragment, "").commitAllowingStateLoss()
                }
            }
        }
    }
}
