/*
 * Lets the user write a post of up to 140 characters, optionally attach a photo, and send it
 * through an OAuth-signed POST on a background task. Choosing a photo goes through the gallery
 * chooser. The result comes back in onActivityResult, where the photo is rotated, shown,
 * re-encoded as JPEG and stored in shared preferences through the `image` property. `imageUri`
 * records whether a photo is attached, and PostAsyncTask reads it to decide between a plain form
 * body and a multipart payload. The progress dialog is created on the post click and dismissed in
 * onPostExecute, which then either finishes with RESULT_OK or shows an error dialog.
 */
package jp.co.selvenor.cs_android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.github.scribejava.core.model.OAuth1AccessToken
import com.github.scribejava.core.model.OAuthRequest
import com.github.scribejava.core.model.Response
import com.github.scribejava.core.model.Verb

import java.io.ByteArrayOutputStream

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
import org.json.JSONException
import org.json.JSONObject

class PostTweetActivity : PostActivity() {

    /**
     * Set just before the task starts and reset to null in onPostExecute, but only if the dialog
     * was still added when it was dismissed.
     */
    var progressDialog: CSProgressDialog? = null
    /**
     * Non-null means a photo is attached. The image button toggles on it, and the task sends
     * multipart only when it is set, whatever the preferences still hold.
     */
    var imageUri: Uri? = null

    // The selected image is kept Base64-encoded in the default shared preferences.
    var image: ByteArray?
        get() {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            // A missing key yields null instead of decoding anything.
            val decoded = preferences.getString("TWEET_IMAGE", null) ?: return null
            return Base64.decode(decoded, Base64.DEFAULT)
        }
        set(image) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            val encoded = Base64.encodeToString(image, Base64.DEFAULT)
            // commit() writes synchronously, so the bytes are already stored when the task later
            // reads `image`.
            preferences.edit().putString("TWEET_IMAGE", encoded).commit()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_tweet)

        val application = MainApplication.context as MainApplication
        application.sendGoogleAnalytics("PostTweetController")

        val tweetText: EditText = findViewById(R.id.tweetText)
        val countText: TextView = findViewById(R.id.countText)
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {}

            // Shows the remaining characters. For example, 150 characters displays "-10" in red,
            // and exactly 140 displays "0" in gray.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val number = s?.length
                countText.text = (140 - number!!).toString()
                if (number > 140) {
                    countText.setTextColor(Color.RED)
                } else {
                    countText.setTextColor(Color.GRAY)
                }
            }
        }
        tweetText.addTextChangedListener(textWatcher)

        val imageButton: Button = findViewById(R.id.imageButton)
        val imageView = findViewById<ImageView>(R.id.imageView)
        // Without a photo this opens the chooser, whose result arrives in onActivityResult. With a
        // photo it clears the preview and the label, but only `imageUri` is reset.
        imageButton.setOnClickListener {
            if (imageUri == null) {
                showGallery()
            } else {
                imageUri = null
                imageView.setImageResource(android.R.color.transparent)
                imageButton.setText(R.string.add_photo)
            }
        }

        val postButton: Button = findViewById(R.id.postButton)
        postButton.setOnClickListener {
            postButton.disableUntil(1000)
            val text = tweetText.text.toString()
            val length = text.length
            // Empty text, or text over 140 characters (for example 141), is ignored without any
            // message.
            if (length > 0 && length <= 140) {
                val auth = (MainApplication.context as MainApplication).currentAuthPerson
                progressDialog = CSProgressDialog.newInstance(getString(R.string.sending))
                progressDialog?.show(supportFragmentManager, PostTweetActivity::class.java.simpleName)
                // The argument order (text, token, secret) must match the indexes read in
                // doInBackground. With no current auth person, both the token and the secret are
                // null.
                PostAsyncTask().execute(tweetText.text.toString(), auth?.oauthToken, auth?.oauthTokenSecret)
            }
        }

        val cancelButton: Button = findViewById(R.id.cancelButton)
        cancelButton.setOnClickListener {
            cancelButton.disableUntil(1000)
            val intent = Intent()
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHOOSER) {
            if (resultCode != Activity.RESULT_OK) return
            // Uses the Uri in the returned Intent when there is one. Otherwise it falls back to
            // the inherited `uri` property.
            val url = if (data != null && data.data != null) data.data else uri
            url ?: return

            val filePathArray = arrayOf(url.path)
            // Registers the file's path with the media scanner as a JPEG. No completion callback
            // is passed.
            MediaScannerConnection.scanFile(this@PostTweetActivity, filePathArray,
                    arrayOf("image/jpeg"), null)

            // The rotation degree read from the source is applied when decoding, so the preview
            // and the upload are both upright.
            val degree = getRotateDegree(url)
            // 画像として読めないときは添付しない
            val bitmap = getBitmapWithRotation(url, degree) ?: return
            val imageView = findViewById<ImageView>(R.id.imageView)
            imageView.setImageBitmap(bitmap)
            imageUri = url
            val imageButton: Button = findViewById(R.id.imageButton)
            imageButton.setText(R.string.remove_photo)

            // The uploaded bytes are this re-encoding at JPEG quality 90, not the original file.
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            image = out.toByteArray()
        }
    }

    /**
     * Takes three parameters in order: the text, the OAuth token and the token secret. Returns
     * true only when the server replies with a success status and a body that parses as a JSON
     * object.
     */
    inner class PostAsyncTask : AsyncTask<String?, Void?, Boolean>() {
        override fun doInBackground(vararg params: String?): Boolean {
            val application = MainApplication.context as MainApplication
            val service = application.service

            // params[1] and params[2] are the token and the secret passed by the post button.
            val accessToken = OAuth1AccessToken(params[1], params[2])
            val postRequest = OAuthRequest(Verb.POST, "https://api.circle-service.example/oauth/api/tweet/insert.json")
            if (imageUri == null) {
                postRequest.addBodyParameter("tweet_comment", params[0])
            } else {
                // Builds a multipart body with the image part `tweet_image` and a UTF-8 text part
                // `tweet_comment`. It is serialized into memory so it can become the request
                // payload.
                val builder = MultipartEntityBuilder.create()
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                builder.addPart("tweet_image", ByteArrayBody(image, "image/jpeg", "file.jpg"))
                builder.addTextBody("tweet_comment", params[0], ContentType.create("text/plain", MIME.UTF8_CHARSET))

                val entity = builder.build()
                val contentType = entity.contentType
                val length = entity.contentLength

                // The buffer is sized from the entity's reported content length.
                val out = ByteArrayOutputStream(length.toInt())
                entity.writeTo(out)

                postRequest.setPayload(out.toByteArray())
                // Content-Length and Content-Type are copied from the serialized entity so the
                // server can parse the multipart boundary.
                postRequest.addHeader("Content-Length", out.size().toString())
                postRequest.addHeader(contentType.name, contentType.value)

                // The comment is also added as a body parameter on top of the multipart text part.
                postRequest.addBodyParameter("tweet_comment", params[0])
            }
            // Signing happens after the body is complete. When `service` is null nothing is signed
            // or sent, and `response` stays null.
            service?.signRequest(accessToken, postRequest)
            var response: Response? = null
            if (service != null) {
                try {
                    response = service.execute(postRequest)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d(javaClass.name, "つぶやき投稿APIへのアクセス失敗")
                    return false
                }
            }
            // A null response covers both a missing service and no reply, so both count as
            // failure.
            if (response == null || !response.isSuccessful) {
                Log.d(javaClass.name, "つぶやき投稿APIがエラーを返した")
                return false
            }
            val jsonString = response.body
            try {
                // Besides a success status, only well-formed JSON is checked; the contents of the
                // reply are not inspected.
                JSONObject(jsonString)
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.d(javaClass.name, "つぶやき投稿APIのレスポンス解析失敗")
                return false
            }
            return true
        }

        /**
         * dismissAllowingStateLoss avoids an exception if the activity has already saved its state
         * while the task ran.
         */
        override fun onPostExecute(result: Boolean?) {
            val dialog = progressDialog
            if (dialog != null && dialog.showsDialog) {
                if (dialog.isAdded) {
                    dialog.dismissAllowingStateLoss()
                    progressDialog = null
                }
            }
            // The result is nullable, so only an explicit true counts as success.
            if (result == true) {
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val errorDialog = CSErrorDialogFragment()
                errorDialog.title = getString(R.string.error)
                errorDialog.message = getString(R.string.failed_to_post_tweet)
                // Added with an empty tag and allowing state loss, so the error can still be shown
                // after the activity has saved its state.
                supportFragmentManager.beginTransaction().add(errorDialog, "").commitAllowingStateLoss()
            }
        }
    }
}
