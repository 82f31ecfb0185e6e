/*
 * Blocks repeated taps by disabling the view, then re-enabling it after the delay, one second by
 * default.
 */
package jp.co.selvenor.cs_android.extensions

import android.os.Handler
import android.view.View

/**
 * 遅延処理. 連打などを防ぎたい場合に使用する.
 *
 * @param delayMillis 再度有効とするまでの遅延時間(ミリ秒)
 */
fun View.disableUntil(delayMillis: Long = 1_000) {
    isEnabled = false

    // Handler() binds to the calling thread's Looper, so this must run on a looper thread such as
    // the main thread.
    Handler().postDelayed(
        {
            isEnabled = true
        },
        delayMillis
    )
}
