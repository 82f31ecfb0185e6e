/*
 * Checks whether the signed-in user already has an iwpass and, if not, offers to enable one,
 * reporting the outcome to the caller through the activity result. onCreate hides the layout and
 * starts GetIwpassAyncTask. When the server returns a non-empty data.iwpass, it is saved onto
 * currentAuthPerson in Realm and the activity finishes with RESULT_OK; otherwise the layout is
 * revealed. The enable button runs EnableIwpassAyncTask, which POSTs the enable request, re-reads
 * the iwpass with a GET and finishes with RESULT_OK or RESULT_CANCELED, while the disable button
 * cancels directly. Both tasks get the OAuth token and secret as params[0] and params[1] and share
 * the application's service and currentAuthPerson.
 */
package jp.co.selvenor.cs_android.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.github.scribejava.core.model.OAuth1AccessToken
import com.github.scribejava.core.model.OAuthRequest
import com.github.scribejava.core.model.Verb

import io.realm.Realm

import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.extensions.disableUntil

import org.json.JSONException
import org.json.JSONObject

class AnnotateIwpassActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_annotate_iwpass)

        val application = MainApplication.context as MainApplication
        application.sendGoogleAnalytics("IwpassAnnotationViewController")

        //初期の表示を行う前に非表示にしておく
        val layout = findViewById<ConstraintLayout>(R.id.layout)
        layout.visibility = View.INVISIBLE

        // Started only after the layout is hidden, so a user who already has an iwpass leaves the
        // screen without ever seeing the buttons.
        getIwpass()

        //enable ボタンを押した場合
        val enableButton = findViewById<Button>(R.id.enableButton)
        enableButton.setOnClickListener {
            enableButton.disableUntil(1000)
            //サーバー側で iwpass を有効にする API をたたく
            enableIwpass()
        }
        //disable ボタンを押した場合
        val disableButton = findViewById<Button>(R.id.disableButton)
        disableButton.setOnClickListener {
            disableButton.disableUntil(1000)
            val intent = Intent()
            // Same RESULT_CANCELED as a failed enable in EnableIwpassAyncTask, so the caller
            // cannot tell a decline from a failure.
            setResult(Activity.RESULT_CANCELED, intent);
            finish()
        }
    }

    fun getIwpass() {
        val application = MainApplication.context as MainApplication
        val currentAuthPerson = application.currentAuthPerson
        // Token and secret are passed in this order because doInBackground reads them as params[0]
        // and params[1]; with no signed-in person both are null.
        GetIwpassAyncTask().execute(
            currentAuthPerson?.oauthToken,
            currentAuthPerson?.oauthTokenSecret
        )
    }

    fun enableIwpass() {
        val application = MainApplication.context as MainApplication
        val currentAuthPerson = application.currentAuthPerson
        EnableIwpassAyncTask().execute(
            currentAuthPerson?.oauthToken,
            currentAuthPerson?.oauthTokenSecret
        )
    }

    /**
     * iwpass 取得用処理
     */
    inner class GetIwpassAyncTask : AsyncTask<String, Void, Boolean>() {

        /**
         * Written in doInBackground just before it returns true and read in onPostExecute, so it
         * is non-null whenever result is true.
         */
        var iwpass: String? = null


        override fun doInBackground(vararg params: String): Boolean {
            val application = MainApplication.context as MainApplication

            val service = application.service
            val oauthAccesToken = OAuth1AccessToken(params[0], params[1])

            //現在ログイン中のユーザーの iwpass 取得
            val getIwpassRequest = OAuthRequest(
                Verb.GET,
                "https://api.service.example/oauth/api/user/iwpass.json"
            )
            service?.signRequest(oauthAccesToken, getIwpassRequest)
            getIwpassRequest.addHeader("Accept", "application/json")
            val response = try {
                // service is nullable; when it is null this yields null, and the check below
                // treats that like a non-200 response.
                service?.execute(getIwpassRequest)
            } catch (e: Exception) {
                // オフラインやタイムアウトのときは有効化を促す画面を出す
                e.printStackTrace()
                return false
            }
            // Every false result from this task reveals the enable and disable buttons instead of
            // closing the screen.
            if (response == null || response.code != 200) {
                Log.e(javaClass.name, "response code is not 200. exit.")
                return false
            }

            val body = response.body
            var iwpassJson: JSONObject? = null
            try {
                // A body that is not JSON leaves iwpassJson null, so data below is null and the
                // task returns false.
                iwpassJson = JSONObject(body)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // A missing "data" object or "iwpass" key (no iwpass issued yet) falls through to false.
            val data: JSONObject? = iwpassJson?.optJSONObject("data")
            if (data != null) {
                val iwpassStr = data.optString("iwpass")
                // optString returns an empty string for a missing key, so {"data":{}} ends here as
                // false.
                if (iwpassStr != null && iwpassStr != "") {
                    this.iwpass = iwpassStr
                    // すでに iwpass 発行済みの場合 true を返す
                    return true
                }
            }
            return false
        }

        override fun onPostExecute(result: Boolean?) {
            if (result == true) {
                val application = MainApplication.context as MainApplication
                val currentAuthPerson = application.currentAuthPerson
                val realm = Realm.getDefaultInstance()
                // Setting the iwpass and copying the person happen in one transaction, so the
                // stored person is written with the new value in a single write.
                realm.executeTransaction(object : Realm.Transaction {
                    override fun execute(transactionRealm: Realm) {
                        currentAuthPerson?.iwpass = iwpass!!
                        realm.copyToRealmOrUpdate(currentAuthPerson)
                    }
                })
                // The instance opened by getDefaultInstance is closed right after the write and
                // before the activity finishes.
                realm.close()
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                //初期状態の画面を表示
                val layout = findViewById<ConstraintLayout>(R.id.layout)
                layout.visibility = View.VISIBLE
            }
        }
    }


    /**
     * iwpass 有効化処理
     */
    inner class EnableIwpassAyncTask : AsyncTask<String, Void, Boolean>() {

        /**
         * Follows the same rule as in GetIwpassAyncTask: set only on the path that returns true.
         */
        var iwpass: String? = null


        override fun doInBackground(vararg params: String): Boolean {
            val application = MainApplication.context as MainApplication

            val service = application.service
            val oauthAccesToken = OAuth1AccessToken(params[0], params[1])

            val enableIwpassRequest = OAuthRequest(
                Verb.POST,
                "https://api.service.example/oauth/api/user/enable_iwpass.json"
            )
            service?.signRequest(oauthAccesToken, enableIwpassRequest)
            // The POST response is ignored, so a failed enable shows up only as an empty iwpass in
            // the follow-up GET; a failed request returns false.
            try {
                service?.execute(enableIwpassRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

            //現在ログイン中のユーザーの iwpass 取得
            val getIwpassRequest = OAuthRequest(
                Verb.GET,
                "https://api.service.example/oauth/api/user/iwpass.json"
            )
            service?.signRequest(oauthAccesToken, getIwpassRequest)
            // Unlike the lookup in GetIwpassAyncTask, the status code is not checked and no Accept
            // header is added; any body without a non-empty data.iwpass still ends in false.
            val response = try {
                service?.execute(getIwpassRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            val body = response?.body
            var iwpassJson: JSONObject? = null
            try {
                // A body that cannot be parsed is caught here and turned into a false result
                // rather than a crash.
                iwpassJson = JSONObject(body)
            } catch (e: Exception) {
                e.printStackTrace()
                //失敗した場合は false 返す
                return false
            }

            val data: JSONObject? = iwpassJson?.optJSONObject("data")
            if (data != null) {
                val iwpassStr = data.optString("iwpass")
                if (iwpassStr != null && iwpassStr != "") {
                    this.iwpass = iwpassStr
                    // 有効化に成功した場合 true を返す
                    return true
                }
            }
            return false
        }

        override fun onPostExecute(result: Boolean?) {
            // On success the flow matches GetIwpassAyncTask: the iwpass is stored on
            // currentAuthPerson and the caller receives RESULT_OK.
            if (result == true) {
                val application = MainApplication.context as MainApplication
                val currentAuthPerson = application.currentAuthPerson
                val realm = Realm.getDefaultInstance()
                realm.executeTransaction(object : Realm.Transaction {
                    override fun execute(transactionRealm: Realm) {
                        currentAuthPerson?.iwpass = iwpass!!
                        realm.copyToRealmOrUpdate(currentAuthPerson)
                    }
                })
                realm.close()
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // Unlike a failed lookup, which shows the buttons again, a failed enable closes
                // the screen.
                val intent = Intent()
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
        }

    }

}
