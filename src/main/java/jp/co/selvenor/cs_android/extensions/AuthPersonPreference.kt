/*
 * A settings Preference that fills its bound view with the current authenticated person from the
 * application object. It does this on every bind, so the shown values follow whatever
 * MainApplication holds at that moment.
 */
package jp.co.selvenor.cs_android.extensions

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import jp.co.selvenor.cs_android.MainApplication
import jp.co.selvenor.cs_android.util.AuthPersonViewUtil

/**
 * 認証ユーザーをViewに表示する.
 */
class AuthPersonPreference(
    context: Context,
    attrs: AttributeSet? = null,
) : Preference(context, attrs) {

    override fun onBindView(view: View) {
        super.onBindView(view)

        // The cast assumes MainApplication.context is the MainApplication instance.
        AuthPersonViewUtil.setValues(
            view,
            (MainApplication.context as MainApplication).currentAuthPerson
        )

        notifyChanged()
    }
}
