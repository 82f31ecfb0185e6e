/*
 * This is the login screen for when no account is registered. The button starts LoginAsyncTask
 * with this activity. A RESULT_OK returned under MainActivity.REQUEST_CODE_AUTH is passed on to
 * this screen's caller, and the screen closes.
 */
package jp.co.selvenor.cs_android.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.extensions.disableUntil
import jp.co.selvenor.cs_android.util.LoginAsyncTask

/**
 * ユーザー未登録時のログイン画面. ボタンで認証画面(AuthActivity)を開く.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val loginButton = findViewById<Button>(R.id.loginButton)
        loginButton.setOnClickListener {
            // The button stays disabled for 1000 ms, so a double tap cannot start two tasks.
            // HelpersTest checks that it is enabled again at exactly 1000 ms.
            loginButton.disableUntil(1000)
            LoginAsyncTask().execute(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancelled sign-in, keeps this screen open.
        if (requestCode == MainActivity.REQUEST_CODE_AUTH && resultCode == Activity.RESULT_OK) {
            // ユーザーが追加されたのでMainActivityへ戻る
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }
}
