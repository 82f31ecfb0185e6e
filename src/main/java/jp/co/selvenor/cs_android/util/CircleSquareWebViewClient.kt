/*
 * A WebViewClient base that can drop the back history once. setClearHistory(true) arms a flag, and
 * the next onPageFinished clears the history and disarms the flag, so later pages keep their
 * history.
 */
package jp.co.selvenor.cs_android.util

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * アプリ内WebViewの共通クライアント.
 * setClearHistory(true)の後、次に読み込みを終えたページで戻る履歴を消す.
 */
open class CircleSquareWebViewClient : WebViewClient() {

    private var isClearHistory = false

    fun setClearHistory(clearHistory: Boolean) {
        isClearHistory = clearHistory
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (isClearHistory) {
            isClearHistory = false
            view?.clearHistory()
        }
    }
}
