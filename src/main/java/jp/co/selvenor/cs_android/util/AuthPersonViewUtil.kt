/*
 * Fills a member row with an AuthPerson's picture and texts. setValues shows a placeholder, tags
 * the image view with the image URL and then picks one image source. That source is a bundled
 * default icon for a numeric URL from 1 to 12, the application memory cache, or a download by
 * GetPersonImageAsyncTask. The task decodes the bitmap in the background, then applies and caches
 * it only if the view's tag still equals that URL.
 */
package jp.co.selvenor.cs_android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.extensions.convertToAbsoluteUrl
import jp.co.selvenor.cs_android.model.AuthPerson

/**
公開するクラスはcompanion object宣言されたクラス内に記述します
 */
class AuthPersonViewUtil {
    companion object {
        /**
        ユーザーアイテムに認証ユーザの画像と名前を設定する
         */
        fun setValues(
                view: View?,
                authPerson: AuthPerson?
        ) {
            val imageView: ImageView? = view?.findViewById<ImageView>(R.id.personImageView)
            imageView?.setImageResource(R.drawable.icon_no_image)
            imageView?.setTag(authPerson?.personImageUrl)
            // The do-while(false) only serves as a block that break@loop leaves early, skipping
            // the remaining image sources.
            loop@ do {
                // A numeric URL picks a bundled icon: "7" gives user_icon_default_07, while digits
                // outside 1..12, such as "0", leave the placeholder.
                if (authPerson != null && "^\\d+$".toRegex().matches(authPerson.personImageUrl)) {
                    try {
                        // The regex admits digit strings too long for Int, such as "99999999999";
                        // parseInt then throws and the placeholder stays.
                        val p = Integer.parseInt(authPerson.personImageUrl)
                        if (1 <= p && p <= 12) {
                            val context: Context = MainApplication.context!!
                            val resources = context.resources
                            val resourceId = resources.getIdentifier("user_icon_default_%02d".format(p), "drawable", context.packageName)
                            // getIdentifier returns 0 when no drawable has that name, so the
                            // placeholder is kept.
                            if (resourceId != 0 && imageView != null) {
                                imageView.setImageResource(resourceId)
                            }
                        }
                    } catch (e: NumberFormatException) {
                        break@loop
                    }

                    break@loop
                }
                // Also covers a null authPerson; the literal "null" string likewise skips the
                // cache and the network.
                if (authPerson?.personImageUrl == null || authPerson?.personImageUrl == "null") {
                    break@loop
                }
                val memoryCache = (MainApplication.context as MainApplication).memoryCache
                val bitmap = memoryCache?.get(authPerson?.personImageUrl)
                if (bitmap != null) {
                    imageView?.setImageBitmap(bitmap)
                } else {
                    GetPersonImageAsyncTask().execute(imageView, authPerson?.personImageUrl)
                }
            } while (false)
            view?.findViewById<TextView>(R.id.textView1)?.setText(authPerson?.circleName)
            view?.findViewById<TextView>(R.id.textView2)?.setText(authPerson?.personName)
            view?.findViewById<TextView>(R.id.textView3)?.setText(authPerson?.account)
            view?.findViewById<TextView>(R.id.currentRadioButton)?.setVisibility(View.INVISIBLE)
        }

        /**
        画像ＵＲＬ非同期取得タスク
         */
        class GetPersonImageAsyncTask() : AsyncTask<Any, Void, Bitmap>() {
            var imageViewReference: WeakReference<ImageView>? = null
            var personImageUrl: String? = null

            override fun doInBackground(vararg params: Any?): Bitmap? {
                try {
                    // A null image view makes this cast throw; the catch below turns that into a
                    // null result, and onPostExecute then returns early.
                    imageViewReference = WeakReference(params[0] as ImageView)
                    personImageUrl = params[1] as String?
                    val uri = Uri.parse(personImageUrl?.convertToAbsoluteUrl()).buildUpon().toString()
                    val url = URL(uri)
                    val http = url.openConnection() as HttpURLConnection
                    http.requestMethod = "GET"
                    http.connect()

                    // use closes the stream after decoding; decodeStream yields null for data it
                    // cannot decode, which onPostExecute ignores.
                    return http.inputStream.use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d(this.javaClass.name, "アイコン画像の取得に失敗")
                }
                return null
            }

            override fun onPostExecute(bitmap: Bitmap?) {
                //画像が取得できなかったら何もしない
                val imageViewReference = imageViewReference ?: return
                if (bitmap == null) return

                val imageView = imageViewReference.get()
                // The tag check drops results for a view that was rebound to another URL, and such
                // a bitmap is not cached either.
                if (imageView == null || imageView.getTag() != personImageUrl) return
                imageView.setImageBitmap(bitmap)
                val memoryCache = (MainApplication.context as MainApplication).memoryCache
                memoryCache?.put(personImageUrl, bitmap)
            }
        }
    }
}
