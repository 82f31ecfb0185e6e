/*
 * Shows an indeterminate progress dialog fragment. The message travels in the arguments bundle, so
 * it is still there when the fragment is recreated. Build it through newInstance, which also makes
 * it non-cancelable.
 */
package jp.co.selvenor.cs_android.util

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * 送信中などに表示する、キャンセルできない進捗ダイアログ.
 */
class CSProgressDialog : DialogFragment() {

    companion object {
        private val MESSAGE_KEY = "message"

        fun newInstance(message: String): CSProgressDialog {
            val dialog = CSProgressDialog()
            dialog.arguments = Bundle().apply { putString(MESSAGE_KEY, message) }
            // Blocks dismissal by back press and by taps outside.
            dialog.isCancelable = false
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(activity)
        dialog.setMessage(arguments?.getString(MESSAGE_KEY))
        dialog.isIndeterminate = true
        return dialog
    }
}
