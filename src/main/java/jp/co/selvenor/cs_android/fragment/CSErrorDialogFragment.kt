/*
 * Error dialog with an optional title, an optional message and a single OK button that calls
 * listener. The caller sets these properties before showing the dialog. The dialog cannot be
 * cancelled, and it dismisses itself when the fragment pauses.
 */
package jp.co.selvenor.cs_android.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class CSErrorDialogFragment : DialogFragment() {

    /**
     * タイトル
     */
    var title: String? = null

    /**
     * メッセージ
     */
    var message: String? = null

    /**
     * リスナー
     */
    var listener: ((DialogInterface, Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment is not attached to an activity.
        val builder: AlertDialog.Builder = activity?.let {
            AlertDialog.Builder(it)
        } ?: throw NullPointerException()

        title?.let(builder::setTitle)
        message?.let(builder::setMessage)

        // With a null listener, OK just dismisses the dialog.
        builder.setPositiveButton("OK", listener?.run { DialogInterface.OnClickListener(this) })
        // Back press and outside taps are ignored, so only OK or onPause closes it.
        builder.setCancelable(false)

        return builder.create()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the dialog rather than keeping it open until return.
        dismiss()
    }
}
