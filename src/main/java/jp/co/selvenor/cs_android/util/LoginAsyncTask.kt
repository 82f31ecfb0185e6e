/*
 * Starts the OAuth login flow. On a background thread it gets a request token and an authorization
 * URL from the application's shared service. Back on the UI thread it either opens AuthActivity
 * for a result or shows an error dialog. The fields carry the activity, token and URL from
 * doInBackground over to onPostExecute.
 */
package jp.co.selvenor.cs_android.util

import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.github.scribejava.core.model.OAuth1RequestToken

import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.activity.AuthActivity
import jp.co.selvenor.cs_android.activity.MainActivity
import jp.co.selvenor.cs_android.fragment.CSErrorDialogFragment

class LoginAsyncTask : AsyncTask<Any, Void, Boolean>()
{
    var activity: AppCompatActivity? = null
    var authorizationUrl: String? = null
    var requestToken: OAuth1RequestToken? = null

    override fun doInBackground(vararg params: Any): Boolean
    {
        try
        {
            // The first execute() argument must be an AppCompatActivity; if it is not, the cast
            // throws and the task reports failure.
            activity = params[0] as AppCompatActivity
            val service = (MainApplication.context as MainApplication).service

            // If the service is null, both fields stay null but the task still returns true, so
            // onPostExecute does nothing.
            requestToken = service?.requestToken
            authorizationUrl = service?.getAuthorizationUrl(requestToken)
        }
        catch(e: Exception)
        {
            e.printStackTrace()
            Log.d(this::class.java.name, "認証URLの取得に失敗")

            return false
        }

        return true
    }

    override fun onPostExecute(isSuccess: Boolean?)
    {
        if(isSuccess == true)
        {
            if(authorizationUrl != null)
            {
                val intent = Intent(activity, AuthActivity::class.java)
                intent.putExtra("authorizationUrl", authorizationUrl)
                intent.putExtra("requestToken", requestToken?.token)
                intent.putExtra("requestTokenSecret", requestToken?.tokenSecret)

                // The result returns to the activity under REQUEST_CODE_AUTH.
                activity?.startActivityForResult(intent, MainActivity.REQUEST_CODE_AUTH)
            }
        }
        else
        {
            val application = (MainApplication.context as MainApplication)
            val fragment = CSErrorDialogFragment()
            fragment.title = application.getString(R.string.error)
            fragment.message = application.getString(R.string.failed_to_add_user)
            fragment.listener = { _: DialogInterface?, _: Int -> }

            val fm = activity?.supportFragmentManager
            // commitAllowingStateLoss adds the dialog even after the activity has saved its state,
            // where commit() would throw.
            fm?.beginTransaction()?.add(fragment, "")?.commitAllowingStateLoss()
        }
    }
}
