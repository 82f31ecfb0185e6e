/*
 * Finishes OAuth 1.0a sign-in. It loads the authorization URL from the intent in a WebView and
 * waits for a redirect to the callback URL. It then trades the request token and the verifier for
 * an access token on a background thread. With that token it fetches the profile from self.json,
 * inserts or updates the AuthPerson row keyed by personId, makes a detached copy the current
 * account, and saves its personId in shared preferences. The starting intent must carry
 * authorizationUrl, requestToken and requestTokenSecret. Success closes with RESULT_OK. Failure
 * shows an error dialog and leaves the page open.
 */
package jp.co.selvenor.cs_android.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.github.scribejava.core.model.OAuth1RequestToken
import com.github.scribejava.core.model.OAuthRequest
import com.github.scribejava.core.model.Verb

import io.realm.Realm

import java.util.Date

import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment
import jp.co.selvenor.cs_android.model.AuthPerson
import jp.co.selvenor.cs_android.util.RealmAutoIncrement

import org.json.JSONObject

/**
 * OAuth認証画面. 認証ページを開き、コールバックURLの認証コードでアクセストークンを取得してユーザーを登録する.
 */
class AuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        val webView = findViewById<WebView>(R.id.authWebView)
        // Both overloads are overridden: the WebResourceRequest one for newer API levels and the
        // String one for older ones. Returning true keeps the WebView from loading the
        // custom-scheme callback itself.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return handleUrl(request!!.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleUrl(url!!)
            }
        }
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(intent.getStringExtra("authorizationUrl")!!)
    }

    // コールバックURLなら認証コードを取り出してアクセストークンを取得する
    private fun handleUrl(url: String): Boolean {
        if (!url.startsWith(MainApplication.CALLBACK_URL)) {
            return false
        }
        val verifier = Uri.parse(url).getQueryParameter("oauth_verifier")
        // The order matters: doInBackground reads params[0] as the token, [1] as the secret and
        // [2] as the verifier.
        AccessTokenAsyncTask().execute(
            intent.getStringExtra("requestToken"),
            intent.getStringExtra("requestTokenSecret"),
            verifier
        )
        return true
    }

    inner class AccessTokenAsyncTask : AsyncTask<String?, Void, Boolean>() {
        override fun doInBackground(vararg params: String?): Boolean {
            val app = MainApplication.context as MainApplication
            // Without the service built in MainApplication.onCreate nothing can be signed, so the
            // task reports failure.
            val service = app.service ?: return false
            var realm: Realm? = null
            return try {
                // getAccessToken does network I/O, which is why this runs in doInBackground.
                val accessToken = service.getAccessToken(OAuth1RequestToken(params[0], params[1]), params[2])

                // ユーザー情報を取得
                val request = OAuthRequest(Verb.GET, "https://portal.example/oauth/api/user/self.json")
                request.addHeader("Accept", "application/json")
                // The three flags ask for the person, circle and iwpass sections that the parsing
                // below reads.
                request.addQuerystringParameter("person_data", "1")
                request.addQuerystringParameter("circle_data", "1")
                request.addQuerystringParameter("iwpass_data", "1")
                service.signRequest(accessToken, request)
                // getString and getJSONObject throw on a missing key. Thrown inside
                // executeTransaction, that cancels the transaction, so a partial profile is never
                // saved.
                val data = JSONObject(service.execute(request).body).getJSONObject("data")
                val personId = data.getString("person_id")

                // Opened on this worker thread and closed in finally, whatever the outcome.
                realm = Realm.getDefaultInstance()
                realm!!.executeTransaction {
                    // 同じ会員は更新、いなければ新規作成
                    val authPerson = it.where(AuthPerson::class.java).equalTo("personId", personId).findFirst()
                        ?: it.copyToRealm(AuthPerson().apply {
                            id = RealmAutoIncrement.newId(it, AuthPerson::class.java).toInt()
                            this.personId = personId
                        })
                    authPerson.personName = data.getString("person_name")
                    authPerson.account = data.getString("account")
                    authPerson.circleId = data.getString("circle_id")
                    authPerson.circleName = data.getString("circle_name")
                    authPerson.iwpass = data.getJSONObject("iwpass_data").getString("iwpass")
                    authPerson.personImageUrl = data.getString("person_url")
                    authPerson.disabledFunctionsData = data.getJSONArray("disabled_functions").toString().toByteArray()
                    // member_label_list is optional. When it is absent or null, the value already
                    // stored is kept.
                    if (!data.isNull("member_label_list")) {
                        authPerson.memberLabelListData = data.getJSONArray("member_label_list").toString().toByteArray()
                    }
                    authPerson.oauthToken = accessToken.token
                    authPerson.oauthTokenSecret = accessToken.tokenSecret
                    authPerson.lastModified = Date()

                    // copyFromRealm gives an unmanaged copy that stays usable after realm.close
                    // and on other threads.
                    app.currentAuthPerson = it.copyFromRealm(authPerson)
                }
                // Written after the transaction commits, so the preference never names a person
                // who is not stored.
                PreferenceManager.getDefaultSharedPreferences(app)
                    .edit().putString(MainApplication.SELECTED_AUTH_PERSON_ID_KEY, personId)
                    .commit()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(this::class.java.name, "ユーザーの追加に失敗")
                false
            } finally {
                realm?.close()
            }
        }

        /**
         * Runs on the main thread. A false or null result shows the error dialog.
         */
        override fun onPostExecute(result: Boolean?) {
            if (result == true) {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            } else {
                val dialog = CSErrorDialogFragment()
                dialog.title = getString(R.string.error)
                dialog.message = getString(R.string.failed_to_add_user)
                // The empty listener means dismissing the dialog leaves the user on this screen.
                dialog.listener = { _: DialogInterface, _: Int -> }
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state.
                supportFragmentManager.beginTransaction().add(dialog, "").commitAllowingStateLoss()
            }
        }
    }
}
