/*
 * Stores the signed-in member's profile as a Realm object: member and circle identity, account,
 * notification and ad flags, authority, an OAuth token pair, the image URL and image bytes, label
 * and disabled-function data, and timestamps. Callers go through the public properties. In this
 * class every realmGet$/realmSet$ pair only returns or assigns one private backing field, with no
 * checks or conversion, so an unmanaged instance starts from the defaults declared below. id
 * carries @PrimaryKey, so one Realm holds at most one AuthPerson per id.
 */
package jp.co.selvenor.cs_android.model

import io.realm.AuthPersonRealmProxyInterface
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * @brief 認証ユーザ
 * @note 実体は会員
 *
 * Each property reads and writes through its realmGet$/realmSet$ pair, as Realm's bytecode
 * transformer arranges in an Android build: a plain AuthPerson keeps its values in the backing
 * properties below, while a managed AuthPersonRealmProxy overrides the pairs to use its row.
 */
open class AuthPerson : RealmObject(), AuthPersonRealmProxyInterface {
    /** ユーザＩＤ */
    @PrimaryKey
    var id: Int
        get() = `realmGet$id`()
        set(value) = `realmSet$id`(value)
    /** 会員コード */
    var personId: String
        get() = `realmGet$personId`()
        set(value) = `realmSet$personId`(value)
    /** 会員名 */
    var personName: String
        get() = `realmGet$personName`()
        set(value) = `realmSet$personName`(value)
    /** アカウント */
    var account: String
        get() = `realmGet$account`()
        set(value) = `realmSet$account`(value)
    /** 参加サークルＩＤ */
    var circleId: String
        get() = `realmGet$circleId`()
        set(value) = `realmSet$circleId`(value)
    /** 参加サークル名 */
    var circleName: String
        get() = `realmGet$circleName`()
        set(value) = `realmSet$circleName`(value)
    /** 通知ＯＮ／ＯＦＦ */
    var notificationFlag: Boolean
        get() = `realmGet$notificationFlag`()
        set(value) = `realmSet$notificationFlag`(value)
    /** 権限 */
    var authority: Int
        get() = `realmGet$authority`()
        set(value) = `realmSet$authority`(value)
    /** OAuthToken */
    var oauthToken: String
        get() = `realmGet$oauthToken`()
        set(value) = `realmSet$oauthToken`(value)
    /** OAuthTokenSecret */
    var oauthTokenSecret: String
        get() = `realmGet$oauthTokenSecret`()
        set(value) = `realmSet$oauthTokenSecret`(value)
    /** 会員画像ＵＲＬ */
    var personImageUrl: String
        get() = `realmGet$personImageUrl`()
        set(value) = `realmSet$personImageUrl`(value)
    /** 会員画像データ */
    var personImageData: ByteArray?
        get() = `realmGet$personImageData`()
        set(value) = `realmSet$personImageData`(value)
    /** 無効機能コードリスト */
    var disabledFunctionsData: ByteArray?
        get() = `realmGet$disabledFunctionsData`()
        set(value) = `realmSet$disabledFunctionsData`(value)
    /** 所属ラベルリスト */
    var memberLabelListData: ByteArray?
        get() = `realmGet$memberLabelListData`()
        set(value) = `realmSet$memberLabelListData`(value)
    /** 広告表示フラグ */
    var personAdsFlag: Boolean
        get() = `realmGet$personAdsFlag`()
        set(value) = `realmSet$personAdsFlag`(value)
    /** 広告判定アップデートタイミング */
    var personAdsLimit: Date?
        get() = `realmGet$personAdsLimit`()
        set(value) = `realmSet$personAdsLimit`(value)
    /** 最終更新日時 */
    var lastModified: Date?
        get() = `realmGet$lastModified`()
        set(value) = `realmSet$lastModified`(value)
    /** i-works Pass系 */
    var iwpass: String
        get() = `realmGet$iwpass`()
        set(value) = `realmSet$iwpass`(value)

    /** 会員画像キャッシュデータ */
    var _personnImageCache: ByteArray?
        get() = `realmGet$_personnImageCache`()
        set(value) = `realmSet$_personnImageCache`(value)

    // The values of an unmanaged AuthPerson; AuthPersonRealmProxy overrides the pairs below to use its row.
    private var _id: Int = 0
    /**
     * Non-null String fields start as empty strings, so a fresh unmanaged instance never returns
     * null from personId, personName, account or the other String properties.
     */
    private var _personId: String = ""
    private var _personName: String = ""
    private var _account: String = ""
    private var _circleId: String = ""
    private var _circleName: String = ""
    /**
     * Both Boolean flags start false, so notifications and ads read as off until a value is set.
     */
    private var _notificationFlag: Boolean = false
    /**
     * authority starts at 0 until assigned.
     */
    private var _authority: Int = 0
    private var _oauthToken: String = ""
    private var _oauthTokenSecret: String = ""
    private var _personImageUrl: String = ""
    /**
     * The three ByteArray fields start null, meaning no data; their setters keep the very array
     * passed in, so later writes into that array show through the getter of an unmanaged instance.
     */
    private var _personImageData: ByteArray? = null
    private var _disabledFunctionsData: ByteArray? = null
    private var _memberLabelListData: ByteArray? = null
    private var _personAdsFlag: Boolean = false
    /**
     * Both dates start null, so callers reading personAdsLimit or lastModified must handle the
     * unset case.
     */
    private var _personAdsLimit: Date? = null
    private var _lastModified: Date? = null
    private var _iwpass: String = ""
    /**
     * Named with a double underscore because the property it backs already begins with one.
     */
    private var __personnImageCache: ByteArray? = null

    /**
     * With the default of 0, unmanaged instances that never get an id all carry primary key 0.
     */
    override fun `realmGet$id`(): Int = _id
    override fun `realmSet$id`(value: Int) { _id = value }

    override fun `realmGet$personId`(): String = _personId
    /**
     * Stores whatever string is passed, including an empty one; no trimming or format check
     * happens.
     */
    override fun `realmSet$personId`(value: String) { _personId = value }

    override fun `realmGet$personName`(): String = _personName
    override fun `realmSet$personName`(value: String) { _personName = value }

    override fun `realmGet$account`(): String = _account
    override fun `realmSet$account`(value: String) { _account = value }

    override fun `realmGet$circleId`(): String = _circleId
    override fun `realmSet$circleId`(value: String) { _circleId = value }

    override fun `realmGet$circleName`(): String = _circleName
    override fun `realmSet$circleName`(value: String) { _circleName = value }

    override fun `realmGet$notificationFlag`(): Boolean = _notificationFlag
    /**
     * Only the field changes; this setter has no other effect.
     */
    override fun `realmSet$notificationFlag`(value: Boolean) { _notificationFlag = value }

    override fun `realmGet$authority`(): Int = _authority
    override fun `realmSet$authority`(value: Int) { _authority = value }

    override fun `realmGet$oauthToken`(): String = _oauthToken
    /**
     * Replacing the token leaves oauthTokenSecret untouched, so both setters are needed to switch
     * credentials.
     */
    override fun `realmSet$oauthToken`(value: String) { _oauthToken = value }

    override fun `realmGet$oauthTokenSecret`(): String = _oauthTokenSecret
    override fun `realmSet$oauthTokenSecret`(value: String) { _oauthTokenSecret = value }

    override fun `realmGet$personImageUrl`(): String = _personImageUrl
    override fun `realmSet$personImageUrl`(value: String) { _personImageUrl = value }

    /**
     * Returns the stored array itself, not a copy, so a caller writing into it changes this
     * object's image data.
     */
    override fun `realmGet$personImageData`(): ByteArray? = _personImageData
    override fun `realmSet$personImageData`(value: ByteArray?) { _personImageData = value }

    override fun `realmGet$disabledFunctionsData`(): ByteArray? = _disabledFunctionsData
    override fun `realmSet$disabledFunctionsData`(value: ByteArray?) { _disabledFunctionsData = value }

    override fun `realmGet$memberLabelListData`(): ByteArray? = _memberLabelListData
    override fun `realmSet$memberLabelListData`(value: ByteArray?) { _memberLabelListData = value }

    override fun `realmGet$personAdsFlag`(): Boolean = _personAdsFlag
    override fun `realmSet$personAdsFlag`(value: Boolean) { _personAdsFlag = value }

    override fun `realmGet$personAdsLimit`(): Date? = _personAdsLimit
    /**
     * Accepts null, which puts the field back to its starting state.
     */
    override fun `realmSet$personAdsLimit`(value: Date?) { _personAdsLimit = value }

    override fun `realmGet$lastModified`(): Date? = _lastModified
    override fun `realmSet$lastModified`(value: Date?) { _lastModified = value }

    override fun `realmGet$iwpass`(): String = _iwpass
    override fun `realmSet$iwpass`(value: String) { _iwpass = value }

    override fun `realmGet$_personnImageCache`(): ByteArray? = __personnImageCache
    /**
     * Reads and writes the cache bytes only; personImageData is not touched, so the two can hold
     * different contents.
     */
    override fun `realmSet$_personnImageCache`(value: ByteArray?) { __personnImageCache = value }
}
