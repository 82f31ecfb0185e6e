/*
 * Turns each incoming Firebase data message into a system notification that opens MainActivity.
 * onMessageReceived hands the message's data map to sendNotification. That method reads the
 * person, function and detail-URL keys, puts them as extras on an intent for MainActivity and
 * wraps it in a PendingIntent. It then posts a notification with the alert text, first creating a
 * notification channel on Android 8.0 and later.
 */
package jp.co.selvenor.cs_android.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import jp.co.selvenor.cs_android.R
import jp.co.selvenor.cs_android.activity.MainActivity

class CSFcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        if(remoteMessage!!.data != null) {
            val data = remoteMessage.data
            sendNotification(data)
        }
    }

    private fun sendNotification(data: Map<String, String>) {
        val person_id: String
        val function_id: String
        val detail_url: String?
        try {
            // person_id and alert must be present, because the !! makes a missing key throw and no
            // notification is posted; function_id falls back to an empty string and detail_url may
            // stay null.
            person_id = data["person_id"]!!
            function_id = data["function_id"] ?: ""
            detail_url = data["detail_url"]
        } catch (e: NumberFormatException) {
            Log.e("GCMIntentService", "parameter is invalid")
            return
        }
        val alert = data["alert"]!!

        Log.v("GCMIntentService", "received function_id=${function_id},person_id=${person_id},detail_url=${detail_url}")

        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("personId", person_id)
            putExtra("functionId", function_id)
            putExtra("detailUrl", detail_url)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by those of the newest message.
        val pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)

        val builder = NotificationCompat.Builder(this)
        builder.setContentTitle("CircleSquare")
        builder.setContentText(alert)
        builder.setSmallIcon(R.drawable.ic_stat_notify_logo)
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        builder.setContentIntent(pendingIntent)
        builder.setTicker(alert)
        // Pattern in milliseconds: wait 0, vibrate 200, pause 100, vibrate 200.
        builder.setVibrate(longArrayOf(0, 200, 100, 200))

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Androidの8.0以降は通知を表示させるには、チャンネルの設定が必要
            manager.createNotificationChannel(
                    NotificationChannel("circlesquare", "CircleSquare", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("circlesquare");
        }

        // The fixed id means each new message replaces the previous notification instead of adding
        // another.
        manager.notify(R.string.app_name, builder.build())
    }

}
