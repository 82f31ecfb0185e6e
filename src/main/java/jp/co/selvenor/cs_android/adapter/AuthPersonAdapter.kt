/*
 * Binds a Realm collection of AuthPerson records to a list and adds a header row before them and a
 * footer row after them, so every record sits one position later than its index. getCount,
 * getItem, getItemId and getItemViewType all use the same layout: position 0 is the header (type
 * 1), position n+1 is the footer (type 2), and every other position shows record position-1 (type
 * 0). getView reuses or inflates a row of the right type, fills a record row's texts and radio
 * button, and loads its icon from a bundled drawable, the application memory cache, or a
 * GetPersonImageAsyncTask download. The icon ImageView's tag holds the URL that row is waiting
 * for, and a finished download is applied only while that tag still matches.
 */
package jp.co.selvenor.cs_android.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import io.realm.OrderedRealmCollection
import io.realm.RealmBaseAdapter
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.extensions.convertToAbsoluteUrl
import jp.co.selvenor.cs_android.model.AuthPerson

class AuthPersonAdapter(data: OrderedRealmCollection<AuthPerson>) : RealmBaseAdapter<AuthPerson>(data) {
    /**
     * Downloads one icon off the main thread; execute must be given the target ImageView first and
     * the image URL second.
     */
    inner class GetPersonImageAsyncTask : AsyncTask<Any, Void, Bitmap?>() {
        /**
         * Both fields are set in doInBackground and read in onPostExecute; the view is held weakly
         * so a pending download doesn't keep a discarded row alive.
         */
        var imageViewReference: WeakReference<ImageView>? = null
        var personImageUrl: String? = null
        override fun doInBackground(vararg params: Any?): Bitmap? {
            // Any failure in casting, parsing, connecting or decoding is caught here, and the task
            // then returns null.
            try {
                val imageView = params[0] as ImageView
                imageViewReference = WeakReference(imageView)
                val personImageUrl = params[1] as String?
                this.personImageUrl = personImageUrl
                val uri = Uri.parse(personImageUrl?.convertToAbsoluteUrl())
                val urlConnection = URL(uri.buildUpon().toString()).openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.connect()
                // use closes the stream after decoding; decodeStream gives null when the data is
                // not an image.
                return urlConnection.inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(this.javaClass.name, "アイコン画像の取得に失敗")
            }
            return null
        }

        override fun onPostExecute(result: Bitmap?) {
            if (imageViewReference != null && result != null) {
                imageViewReference?.get()?.let {
                    // The row may have been recycled for another person while downloading, so a
                    // stale bitmap is dropped; a bitmap is cached only when it is shown.
                    if (it.tag == personImageUrl) {
                        it.setImageBitmap(result)
                        val application = MainApplication.context as MainApplication
                        application.memoryCache?.put(personImageUrl, result)
                    }
                }
            }
        }
    }

    override fun getCount(): Int {
        // Two more rows than records, e.g. 3 records give count 5: header 0, records 1–3 (indexes
        // 0–2), footer 4.
        return super.getCount() + 2
    }

    override fun getItem(position: Int) : AuthPerson? {
        if (position == 0 || position == super.getCount() + 1) {
            // Header and footer map to no record, so they get a blank AuthPerson here and id 0
            // from getItemId.
            return AuthPerson()
        } else {
            return super.getItem(position - 1)
        }
    }

    override fun getItemId(position: Int): Long {
        if (position == 0 || position == super.getCount() + 1) {
            return 0
        } else {
            return super.getItem(position - 1)?.id?.toLong()!!
        }
    }

    override fun getViewTypeCount(): Int {
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 1
        }
        else if (position == super.getCount() + 1) {
            return 2
        } else {
            return 0
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = null
        val type = getItemViewType(position)

            val inflater = MainApplication.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val application = MainApplication.context as MainApplication
            // ListView hands back a recycled view only of the same type from getItemViewType, so a
            // non-null convertView already has the right layout.
            if (convertView == null) {
                if (type == 0) {
                    view = inflater.inflate(R.layout.auth_person_row, parent, false)
                }
                else if(type == 1) {
                    view = inflater.inflate(R.layout.auth_person_header_row, parent, false)
                }
                else if(type == 2) {
                    view = inflater.inflate(R.layout.auth_person_footer_row, parent, false)
                }
            } else {
                view = convertView
            }

        if (type == 0) {
            // Shift by one to skip the header row.
            val authPerson = super.getItem(position - 1)
            view?.findViewById<TextView>(R.id.textView1)?.text = authPerson?.circleName
            view?.findViewById<TextView>(R.id.textView2)?.text = authPerson?.personName
            view?.findViewById<TextView>(R.id.textView3)?.text = authPerson?.account
            view?.tag = authPerson?.personId
            val personImageView = view?.findViewById<ImageView>(R.id.personImageView)
            personImageView?.apply {
                // Reset to the placeholder first so a recycled row doesn't keep the previous
                // person's icon while its new one loads.
                setImageResource(R.drawable.icon_no_image)
                tag = authPerson?.personImageUrl
            }
            // A purely numeric image URL selects one of the bundled default icons
            if (authPerson?.personImageUrl != null && authPerson.personImageUrl!!.matches(Regex("^\\d+$"))) {
                authPerson.personImageUrl!!.toIntOrNull()?.also { number ->
                    if (number in 1..12) {
                        val context = MainApplication.context!!
                        val imageId = context.resources.getIdentifier("user_icon_default_%02d".format(number), "drawable", context.packageName)
                        if (imageId != 0) {
                            personImageView?.setImageResource(imageId)
                        }
                    }
                }
            } else {
                // Non-numeric URLs check the memory cache by URL first and only download on a
                // miss.
                val bitmap = application.memoryCache?.get(authPerson?.personImageUrl)
                if (bitmap != null) {
                    personImageView?.setImageBitmap(bitmap)
                } else {
                    GetPersonImageAsyncTask().execute(personImageView, authPerson?.personImageUrl)
                }
            }
            view?.findViewById<RadioButton>(R.id.currentRadioButton)?.also {
                val currentAuthPerson = application.currentAuthPerson
                // The state is set both ways because a recycled row keeps its previous checked
                // state.
                if (currentAuthPerson?.personId == authPerson?.personId) {
                    it.isChecked = true
                } else {
                    it.isChecked = false
                }
            }
        }
        else if(type == 1) {
            view?.findViewById<TextView>(R.id.textView1)?.text = MainApplication.context?.getString(R.string.account_list)
        }
        else if(type == 2) {
            view?.findViewById<TextView>(R.id.textView1)?.text = MainApplication.context?.getString(R.string.add_account)
        }
        return view!!
    }
}
