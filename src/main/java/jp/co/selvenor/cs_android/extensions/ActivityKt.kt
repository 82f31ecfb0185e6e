/*
 * Handles the notification permission flow and shows short user messages.
 * initializeNotificationPermissionLauncher must be registered early, and its launcher is then
 * passed to checkNotificationPermission. checkNotificationPermission runs onGranted right away
 * when the permission is not needed or is already held. It shows a settings snackbar when a
 * rationale is due, and otherwise starts the request. The request's result arrives in the
 * launcher's callback, which either runs its own onGranted or shows the same snackbar.
 */
package jp.co.selvenor.cs_android.extensions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import java.util.Locale
import jp.co.selvenor.cs_android.R

/**
 * 通知許可ダイアログのコールバックを初期化する.
 *
 * Activity#onCreate()処理などでActivityインスタンス生成後、直ちに実行しなければならないので注意.
 *
 * @param onGranted 許可状態の場合に実行される処理
 */
fun Activity.initializeNotificationPermissionLauncher(onGranted: (() -> Unit)? = null): ActivityResultLauncher<String> {
    // The cast throws ClassCastException if the receiver is not an AppCompatActivity. Registration
    // must happen before the activity reaches STARTED, or androidx throws IllegalStateException.
    return (this as AppCompatActivity).registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            Log.i("Activity", "Permission Granted")
            onGranted?.invoke()
        } else {
            Log.i("Activity", "Permission Denied")
            // Uses the default showSystemSettingLink, so a denial offers a shortcut to the app's
            // notification settings.
            showSnackbar(getString(R.string.notification_disabled))
        }
    }
}

/**
 * [Manifest.permission.POST_NOTIFICATIONS]を許可されているかを判定.
 *
 * @return true: 許可済み, false: 未許可
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun Activity.isPostNotificationsPermitted() =
    ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.POST_NOTIFICATIONS
    ) == PackageManager.PERMISSION_GRANTED

/**
 * 通知パーミッションを確認したのちに、必要に応じて許可確認ダイアログを出す.
 *
 * @param launcher [initializeNotificationPermissionLauncher]で作成したランチャー
 * @param onGranted 許可状態の場合に実行される処理
 */
fun Activity.checkNotificationPermission(
    launcher: ActivityResultLauncher<String>,
    onGranted: (() -> Unit)? = null
) {
    // Below Android 13 there is no runtime notification permission, so this case counts as
    // granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        onGranted?.invoke()
    } else if (isPostNotificationsPermitted()) {
        onGranted?.invoke()
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        )
    ) {
        Log.i("Activity", "Should show permission rationale.")
        // No request is launched here; the user is sent to system settings through the snackbar
        // action instead.
        showSnackbar(getString(R.string.notification_disabled))
    } else {
        // The result goes to the launcher's callback, so this call's onGranted is not run on this
        // path.
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Attaches to the android.R.id.content root view, so it works without a layout-specific anchor.
 */
fun Activity.showSnackbar(message: String, showSystemSettingLink: Boolean = true) {
    val snackbar = Snackbar.make(
        findViewById(android.R.id.content),
        message,
        Snackbar.LENGTH_LONG
    )

    if (showSystemSettingLink) {
        snackbar.setAction(getString(R.string.notification_system_setting)) {
            // アプリ通知設定画面のインテントを起動
            Intent().apply {
                // Needed because the intent is started from a click callback and leaves this app's
                // task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Literal values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and
                // Settings.EXTRA_APP_PACKAGE, which point the settings screen at this package.
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivity(this)
            }
        }
    }
    snackbar.show()
}

/**
 * Compares only the language code, so ja_JP and plain ja both count as Japanese.
 */
val Activity.isJapaneseLocale: Boolean
    get() = Locale.getDefault().language == Locale.JAPANESE.language
