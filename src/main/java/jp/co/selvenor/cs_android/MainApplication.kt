/*
 * Holds the process-wide state of the app. onCreate sets the static context, gives the default
 * Realm schema version 1 with CircleSquareMigration, builds the OAuth 1.0a service, sizes the icon
 * LRU cache and creates the analytics tracker. Other classes reach this object by casting
 * `context` to MainApplication, as AuthActivity does, so `service`, `memoryCache` and `tracker`
 * stay null until onCreate has run. The device token lives in default shared preferences instead
 * of a field, so it outlasts the process.
 */
package jp.co.selvenor.cs_android

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.preference.PreferenceManager
import android.util.Log
import android.util.LruCache

import com.github.scribejava.core.builder.ServiceBuilder
import com.github.scribejava.core.oauth.OAuth10aService
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.iid.FirebaseInstanceId

import io.realm.Realm
import io.realm.RealmConfiguration

import jp.co.selvenor.cs_android.model.AuthPerson
import jp.co.selvenor.cs_android.util.CircleSquareApi
import jp.co.selvenor.cs_android.util.CircleSquareMigration

import org.json.JSONArray
import org.json.JSONException

class MainApplication : Application() {

    companion object {
        /**
         * Set first thing in onCreate and null before that; it holds the Application, which lives
         * as long as the process.
         */
        var context: Context? = null

        // 最後に選択したユーザーのpersonIdを保存するキー
        val SELECTED_AUTH_PERSON_ID_KEY = "selectedAuthPersonId"
        val DEVICE_TOKEN_KEY = "deviceToken"

        // OAuth
        val CONSUMER_KEY = "cs_android"
        val CONSUMER_SECRET = "cs_android_secret"
        val CALLBACK_URL = "circlesquare://oauth/callback"

        val TRACKING_ID = "UA-00000000-1"
    }

    var service: OAuth10aService? = null

    /**
     * AuthActivity stores a detached copy here (copyFromRealm), so it can be read on any thread
     * after its Realm is closed; null means no account is selected.
     */
    var currentAuthPerson: AuthPerson? = null

    var memoryCache: LruCache<String, Bitmap>? = null

    var tracker: Tracker? = null

    // プッシュ通知用デバイストークン(未取得は"")
    var deviceToken: String
        get() = PreferenceManager.getDefaultSharedPreferences(this).getString(DEVICE_TOKEN_KEY, "")!!
        set(value) {
            // commit writes to storage before the setter returns.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(DEVICE_TOKEN_KEY, value).commit()
        }

    override fun onCreate() {
        super.onCreate()
        context = this

        // Realm.init has to run before the configuration below is built or set.
        Realm.init(this)
        val config = RealmConfiguration.Builder()
            .schemaVersion(1)
            .migration(CircleSquareMigration())
            .build()
        Realm.setDefaultConfiguration(config)

        service = ServiceBuilder(CONSUMER_KEY)
            .apiSecret(CONSUMER_SECRET)
            .callback(CALLBACK_URL)
            .build(CircleSquareApi())

        // アイコン画像のキャッシュ(最大メモリの1/8, KB単位)
        val cacheSize = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        // The cache is measured in KB on both sides. With a 256 MiB heap, 268435456 / 1024 / 8 =
        // 32768 KB, and a 100×100 ARGB_8888 icon (40000 bytes) counts as 39 of them.
        memoryCache = object : LruCache<String, Bitmap>(cacheSize) {
            override fun sizeOf(key: String, bitmap: Bitmap): Int = bitmap.byteCount / 1024
        }

        tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID)
    }

    fun registerDeviceTokenInBackground() {
        // Runs off the main thread. A null or empty token leaves the stored token unchanged.
        AsyncTask.execute {
            val token = FirebaseInstanceId.getInstance().token
            if (token != null && token != "") {
                deviceToken = token
                Log.d(this::class.java.name, "Registered device token")
            }
        }
    }

    // 現在のユーザーで無効化されている機能か
    fun isDisabledFunction(id: Int): Boolean {
        // With no current account or no stored data, no function is disabled.
        val data = currentAuthPerson?.disabledFunctionsData ?: return false
        try {
            // The bytes are the JSON array text that AuthActivity saves from "disabled_functions".
            // For "[3,7]" and id 7 this returns true. Malformed JSON or a non-integer entry is
            // caught and ends in false.
            val functions = JSONArray(String(data))
            for (i in 0 until functions.length()) {
                if (functions.getInt(i) == id) return true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    fun sendGoogleAnalytics(screenName: String) {
        // Both calls do nothing while tracker is null. The screen name stays set on the tracker
        // for later hits.
        tracker?.setScreenName(screenName)
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
    }
}
