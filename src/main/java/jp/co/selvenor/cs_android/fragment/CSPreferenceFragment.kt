/*
 * Shows a notification checkbox backed by the current authenticated person's notification flag and
 * keeps the server in step with it. Turning it on may first go through the notification permission
 * launcher registered in onCreate. Once the change is accepted, changeChecked saves the flag in
 * Realm and starts PostAsyncTask, which posts the device token signed with the person's OAuth
 * token pair. A failed post shows an error dialog through supportFragmentManager, which must be
 * set from outside for the dialog to appear.
 */
package jp.co.selvenor.cs_android.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager

import com.github.scribejava.core.model.OAuth1AccessToken
import com.github.scribejava.core.model.OAuthRequest
import com.github.scribejava.core.model.Response
import com.github.scribejava.core.model.Verb

import io.realm.Realm

import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.extensions.checkNotificationPermission
import jp.co.selvenor.cs_android.extensions.initializeNotificationPermissionLauncher
import jp.co.selvenor.cs_android.extensions.isPostNotificationsPermitted

import org.json.JSONObject

class CSPreferenceFragment : PreferenceFragment() {

    /**
     * Set by the host; while it is null, onPostExecute skips the failure dialog.
     */
    var supportFragmentManager: FragmentManager? = null
    var permissionLauncher: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.addPreferencesFromResource(R.xml.preference)
        // The callback runs after permission is granted: it saves the flag and ticks the box,
        // because the change listener returned false and left the box unchecked.
        permissionLauncher = activity.initializeNotificationPermissionLauncher {
            changeChecked(true)
            (findPreference("notification") as CheckBoxPreference).isChecked = true
        }
    }

    fun refreshPreference() {
        // If the system permission is no longer granted, the stored flag is cleared and the server
        // is told before the box is redrawn from that flag.
        if (!activity.isPostNotificationsPermitted()) {
            changeChecked(false)
        }
        val app = MainApplication.context as MainApplication
        val checkbox = findPreference("notification") as CheckBoxPreference
        // Throws if there is no current person or its flag is null.
        checkbox.isChecked = app.currentAuthPerson?.notificationFlag!!
    }

    fun changeChecked(checked: Boolean) {
        val app = MainApplication.context as MainApplication
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                app.currentAuthPerson?.notificationFlag = checked
                // The whole current person is written back, not only the flag field.
                realm.copyToRealmOrUpdate(app.currentAuthPerson)
            }
        })

        // Turning the flag off sends an empty token. For example, checked=false posts "" instead
        // of app.deviceToken.
        val deviceToken = if (checked) app.deviceToken else ""
        // The argument order (token, OAuth token, secret) matches params[0..2] in doInBackground.
        PostAsyncTask().execute(
            deviceToken,
            app.currentAuthPerson?.oauthToken,
            app.currentAuthPerson?.oauthTokenSecret
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val app = MainApplication.context as MainApplication
        val checkbox = findPreference("notification")

        checkbox.setDefaultValue(app.currentAuthPerson?.notificationFlag)

        checkbox.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference, newValue ->
                val value = newValue as Boolean
                if (value) {
                    // When enabling with a launcher, the change is deferred to the permission
                    // check, and returning false keeps the box unchecked for now. With no
                    // launcher, the value is saved directly below.
                    if (permissionLauncher != null) {
                        activity.checkNotificationPermission(permissionLauncher!!) {
                            changeChecked(value)
                            (preference as CheckBoxPreference).isChecked = value
                        }
                        return@OnPreferenceChangeListener false
                    }
                }
                changeChecked(value)
                true
            }
        findPreference("notification_detail_setting")
            .onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val activity = activity as MainActivity
            activity.openWebView("https://www.app-host.example/people/mail_notif")
            true
        }
    }

    /**
     * Yields true only when the response JSON has data.result equal to 1. Any network, parse or
     * missing-field failure yields false.
     */
    inner class PostAsyncTask : AsyncTask<String?, Void, Boolean>() {
        override fun doInBackground(vararg params: String?): Boolean? {
            var result: Response? = null
            val app = MainApplication.context as MainApplication
            val service = app.service
            val accessToken = OAuth1AccessToken(params[1], params[2])
            val request = OAuthRequest(
                Verb.POST,
                "https://www.app-host.example/oauth/api/user/update_token.json"
            )
            request.addBodyParameter("device_token", params[0])
            request.addBodyParameter("app_identifier", "android_app")
            // Signing happens after the body parameters are added so that the OAuth signature
            // covers them.
            service?.signRequest(accessToken, request)
            try {
                result = service?.execute(request)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(
                    CSPreferenceFragment::class.java.name,
                    "通知設定APIの呼び出しに失敗"
                )
                return false
            }

            val responseBody = result?.body
            var JSONresult: JSONObject? = null

            try {
                // A missing body or non-JSON text throws here and is caught below.
                JSONresult = JSONObject(responseBody)
                JSONresult = JSONresult.getJSONObject("data")

                // getJSONObject throws when "data" is absent, so that case also ends in the catch.
                // A present "data" whose result is not 1 falls through to the log below.
                if (JSONresult != null) {
                    if (JSONresult.getInt("result") == 1) {
                        return true
                    }
                }
                Log.d(CSPreferenceFragment::class.java.name, "resultの取得に失敗")
                return false
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(
                    CSPreferenceFragment::class.java.name,
                    "JSONの解析に失敗"
                )
                return false
            }
        }

        override fun onPostExecute(result: Boolean?) {
            // Only an explicit false shows the dialog. A null result does nothing.
            if (result == false) {
                val dialog = CSErrorDialogFragment()
                dialog.title = getString(R.string.error)
                dialog.message = getString(R.string.failed_to_update_notification_setting)
                if (supportFragmentManager != null) {
                    // commitAllowingStateLoss lets the dialog be added even if the activity state
                    // was saved while the task ran.
                    supportFragmentManager!!.beginTransaction()
                        .add(dialog, "")
                        .commitAllowingStateLoss()
                }
            }
        }
    }
}
