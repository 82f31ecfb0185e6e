package jp.co.selvenor.cs_android.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * @brief 認証ユーザ
 * @note 実体は会員
 */
open class AuthPerson : RealmObject() {
    /** ユーザＩＤ */
    @PrimaryKey
    var id: Int = 0
    /** 会員コード */
    var personId: String = ""
    /** 会員名 */
    var personName: String = ""
    /** アカウント */
    var account: String = ""
    /** 参加サークルＩＤ */
    var circleId: String = ""
    /** 参加サークル名 */
    var circleName: String = ""
    /** 通知ＯＮ／ＯＦＦ */
    var notificationFlag: Boolean = false
    /** 権限 */
    var authority: Int = 0
    /** OAuthToken */
    var oauthToken: String = ""
    /** OAuthTokenSecret */
    var oauthTokenSecret: String = ""
    /** 会員画像ＵＲＬ */
    var personImageUrl: String = ""
    /** 会員画像データ */
    var personImageData: ByteArray? = null
    /** 無効機能コードリスト */
    var disabledFunctionsData: ByteArray? = null
    /** 所属ラベルリスト */
    var memberLabelListData: ByteArray? = null
    /** 広告表示フラグ */
    var personAdsFlag: Boolean = false
    /** 広告判定アップデートタイミング */
    var personAdsLimit: Date? = null
    /** 最終更新日時 */
    var lastModified: Date? = null
    /** i-works Pass系 */
    var iwpass: String = ""

    /** 会員画像キャッシュデータ */
    var _personnImageCache: ByteArray? = null
}
