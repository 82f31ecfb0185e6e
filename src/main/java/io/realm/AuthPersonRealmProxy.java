/*
 * Maps the AuthPerson model onto one row of a Realm table. Each realmGet$ and realmSet$ accessor
 * reads or writes one column through a ProxyState that holds the Realm, the Row and the
 * construction flags, using column indexes kept in AuthPersonColumnInfo. The static members
 * describe the expected 19-column schema and bring data in: from a JSONObject or a streamed
 * JsonReader, from plain objects through copyOrUpdate, copy and update, or straight into native
 * table cells through insert and insertOrUpdate. Code that builds a proxy over an existing row
 * fills the thread-local BaseRealm.objectContext before calling new and clears it afterwards, and
 * realm$injectObjectContext reads that context. createDetachedCopy works the other way, copying a
 * managed row into a plain AuthPerson.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.selvenor.cs_android.model.AuthPerson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of AuthPerson. No field value is held in the instance itself, so each accessor
 * goes to the bound row, and equals and hashCode are decided by Realm path, table name and row
 * index alone.
 */
public class AuthPersonRealmProxy extends AuthPerson
    implements RealmObjectProxy, AuthPersonRealmProxyInterface {

    /**
     * Caches the table column index of each persisted field, looked up by name once from the live
     * schema so accessors do not resolve names on each call. The 19 passed to super matches the 19
     * columns registered in the constructor below.
     */
    static final class AuthPersonColumnInfo extends ColumnInfo {
        /**
         * Each long is a column position in the AuthPerson table, read by the proxy accessors and
         * passed directly to the native Table calls in insert and insertOrUpdate.
         */
        long idIndex;
        long oauthTokenIndex;
        long oauthTokenSecretIndex;
        long accountIndex;
        long personNameIndex;
        long iwpassIndex;
        long circleIdIndex;
        long personIdIndex;
        long circleNameIndex;
        long authorityIndex;
        long personAdsFlagIndex;
        long personAdsLimitIndex;
        long notificationFlagIndex;
        long personImageUrlIndex;
        long personImageDataIndex;
        long _personnImageCacheIndex;
        long disabledFunctionsDataIndex;
        long memberLabelListDataIndex;
        long lastModifiedIndex;

        /**
         * Resolves every column from the "AuthPerson" object schema of the given schema info. The
         * names must match those in createExpectedObjectSchemaInfo and FIELD_NAMES character for
         * character, or addColumnDetails is asked for a column the schema does not have.
         */
        AuthPersonColumnInfo(OsSchemaInfo schemaInfo) {
            super(19);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AuthPerson");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.oauthTokenIndex = addColumnDetails("oauthToken", objectSchemaInfo);
            this.oauthTokenSecretIndex = addColumnDetails("oauthTokenSecret", objectSchemaInfo);
            this.accountIndex = addColumnDetails("account", objectSchemaInfo);
            this.personNameIndex = addColumnDetails("personName", objectSchemaInfo);
            this.iwpassIndex = addColumnDetails("iwpass", objectSchemaInfo);
            this.circleIdIndex = addColumnDetails("circleId", objectSchemaInfo);
            this.personIdIndex = addColumnDetails("personId", objectSchemaInfo);
            this.circleNameIndex = addColumnDetails("circleName", objectSchemaInfo);
            this.authorityIndex = addColumnDetails("authority", objectSchemaInfo);
            this.personAdsFlagIndex = addColumnDetails("personAdsFlag", objectSchemaInfo);
            this.personAdsLimitIndex = addColumnDetails("personAdsLimit", objectSchemaInfo);
            this.notificationFlagIndex = addColumnDetails("notificationFlag", objectSchemaInfo);
            this.personImageUrlIndex = addColumnDetails("personImageUrl", objectSchemaInfo);
            this.personImageDataIndex = addColumnDetails("personImageData", objectSchemaInfo);
            this._personnImageCacheIndex = addColumnDetails("_personnImageCache", objectSchemaInfo);
            this.disabledFunctionsDataIndex = addColumnDetails("disabledFunctionsData", objectSchemaInfo);
            this.memberLabelListDataIndex = addColumnDetails("memberLabelListData", objectSchemaInfo);
            this.lastModifiedIndex = addColumnDetails("lastModified", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the base class receives src and the mutability flag, then
         * copy(src, this) fills in the 19 index fields that the base class does not know about.
         */
        AuthPersonColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new AuthPersonColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final AuthPersonColumnInfo src = (AuthPersonColumnInfo) rawSrc;
            final AuthPersonColumnInfo dst = (AuthPersonColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.oauthTokenIndex = src.oauthTokenIndex;
            dst.oauthTokenSecretIndex = src.oauthTokenSecretIndex;
            dst.accountIndex = src.accountIndex;
            dst.personNameIndex = src.personNameIndex;
            dst.iwpassIndex = src.iwpassIndex;
            dst.circleIdIndex = src.circleIdIndex;
            dst.personIdIndex = src.personIdIndex;
            dst.circleNameIndex = src.circleNameIndex;
            dst.authorityIndex = src.authorityIndex;
            dst.personAdsFlagIndex = src.personAdsFlagIndex;
            dst.personAdsLimitIndex = src.personAdsLimitIndex;
            dst.notificationFlagIndex = src.notificationFlagIndex;
            dst.personImageUrlIndex = src.personImageUrlIndex;
            dst.personImageDataIndex = src.personImageDataIndex;
            dst._personnImageCacheIndex = src._personnImageCacheIndex;
            dst.disabledFunctionsDataIndex = src.disabledFunctionsDataIndex;
            dst.memberLabelListDataIndex = src.memberLabelListDataIndex;
            dst.lastModifiedIndex = src.lastModifiedIndex;
        }
    }

    /**
     * Built once when the class loads and then handed out unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private static final List<String> FIELD_NAMES;
    static {
        // Same order as the column info and the schema builder. The list is wrapped unmodifiable
        // because getFieldNames returns this shared instance to every caller.
        List<String> fieldNames = new ArrayList<String>(19);
        fieldNames.add("id");
        fieldNames.add("oauthToken");
        fieldNames.add("oauthTokenSecret");
        fieldNames.add("account");
        fieldNames.add("personName");
        fieldNames.add("iwpass");
        fieldNames.add("circleId");
        fieldNames.add("personId");
        fieldNames.add("circleName");
        fieldNames.add("authority");
        fieldNames.add("personAdsFlag");
        fieldNames.add("personAdsLimit");
        fieldNames.add("notificationFlag");
        fieldNames.add("personImageUrl");
        fieldNames.add("personImageData");
        fieldNames.add("_personnImageCache");
        fieldNames.add("disabledFunctionsData");
        fieldNames.add("memberLabelListData");
        fieldNames.add("lastModified");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes for the Realm this proxy belongs to. Only realm$injectObjectContext sets
     * them.
     */
    private AuthPersonColumnInfo columnInfo;
    /**
     * Holds the Realm, the row and the construction flags. It stays null until
     * realm$injectObjectContext runs, and every accessor dereferences it without a check.
     */
    private ProxyState<AuthPerson> proxyState;

    /**
     * Ends the construction phase. Before this call the setters take their under-construction
     * branch; after it they validate the Realm and write through the row.
     */
    AuthPersonRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AuthPersonColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AuthPerson>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$oauthToken() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.oauthTokenIndex);
    }

    @Override
    public void realmSet$oauthToken(String value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here leaves the row untouched during construction whenever the context
            // disallows default values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The table-level setter addresses a cell by column and row index, so the row is
            // fetched only to supply its index.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'oauthToken' to null.");
            }
            row.getTable().setString(columnInfo.oauthTokenIndex, row.getIndex(), value, true);
            return;
        }

        // Checks validity before the null test, so a call on a closed Realm reports that problem
        // first.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'oauthToken' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.oauthTokenIndex, value);
    }

    @Override
    public String realmGet$oauthTokenSecret() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.oauthTokenSecretIndex);
    }

    @Override
    public void realmSet$oauthTokenSecret(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'oauthTokenSecret' to null.");
            }
            row.getTable().setString(columnInfo.oauthTokenSecretIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'oauthTokenSecret' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.oauthTokenSecretIndex, value);
    }

    @Override
    public String realmGet$account() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.accountIndex);
    }

    @Override
    public void realmSet$account(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'account' to null.");
            }
            row.getTable().setString(columnInfo.accountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'account' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.accountIndex, value);
    }

    @Override
    public String realmGet$personName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.personNameIndex);
    }

    @Override
    public void realmSet$personName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'personName' to null.");
            }
            row.getTable().setString(columnInfo.personNameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'personName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.personNameIndex, value);
    }

    @Override
    public String realmGet$iwpass() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.iwpassIndex);
    }

    @Override
    public void realmSet$iwpass(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'iwpass' to null.");
            }
            row.getTable().setString(columnInfo.iwpassIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'iwpass' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.iwpassIndex, value);
    }

    @Override
    public String realmGet$circleId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.circleIdIndex);
    }

    @Override
    public void realmSet$circleId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'circleId' to null.");
            }
            row.getTable().setString(columnInfo.circleIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'circleId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.circleIdIndex, value);
    }

    @Override
    public String realmGet$personId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.personIdIndex);
    }

    @Override
    public void realmSet$personId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'personId' to null.");
            }
            row.getTable().setString(columnInfo.personIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'personId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.personIdIndex, value);
    }

    @Override
    public String realmGet$circleName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.circleNameIndex);
    }

    @Override
    public void realmSet$circleName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'circleName' to null.");
            }
            row.getTable().setString(columnInfo.circleNameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'circleName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.circleNameIndex, value);
    }

    @Override
    public int realmGet$authority() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.authorityIndex);
    }

    @Override
    public void realmSet$authority(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.authorityIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.authorityIndex, value);
    }

    @Override
    public boolean realmGet$personAdsFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.personAdsFlagIndex);
    }

    @Override
    public void realmSet$personAdsFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.personAdsFlagIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.personAdsFlagIndex, value);
    }

    @Override
    public java.util.Date realmGet$personAdsLimit() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.personAdsLimitIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.personAdsLimitIndex);
    }

    @Override
    public void realmSet$personAdsLimit(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.personAdsLimitIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.personAdsLimitIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.personAdsLimitIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.personAdsLimitIndex, value);
    }

    @Override
    public boolean realmGet$notificationFlag() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.notificationFlagIndex);
    }

    @Override
    public void realmSet$notificationFlag(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.notificationFlagIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.notificationFlagIndex, value);
    }

    @Override
    public String realmGet$personImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.personImageUrlIndex);
    }

    @Override
    public void realmSet$personImageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'personImageUrl' to null.");
            }
            row.getTable().setString(columnInfo.personImageUrlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'personImageUrl' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.personImageUrlIndex, value);
    }

    @Override
    public byte[] realmGet$personImageData() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.personImageDataIndex);
    }

    @Override
    public void realmSet$personImageData(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.personImageDataIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo.personImageDataIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.personImageDataIndex);
            return;
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.personImageDataIndex, value);
    }

    @Override
    public byte[] realmGet$_personnImageCache() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo._personnImageCacheIndex);
    }

    @Override
    public void realmSet$_personnImageCache(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo._personnImageCacheIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo._personnImageCacheIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo._personnImageCacheIndex);
            return;
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo._personnImageCacheIndex, value);
    }

    @Override
    public byte[] realmGet$disabledFunctionsData() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.disabledFunctionsDataIndex);
    }

    @Override
    public void realmSet$disabledFunctionsData(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.disabledFunctionsDataIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo.disabledFunctionsDataIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.disabledFunctionsDataIndex);
            return;
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.disabledFunctionsDataIndex, value);
    }

    @Override
    public byte[] realmGet$memberLabelListData() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.memberLabelListDataIndex);
    }

    @Override
    public void realmSet$memberLabelListData(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.memberLabelListDataIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setBinaryByteArray(columnInfo.memberLabelListDataIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.memberLabelListDataIndex);
            return;
        }
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.memberLabelListDataIndex, value);
    }

    @Override
    public java.util.Date realmGet$lastModified() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastModifiedIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastModifiedIndex);
    }

    @Override
    public void realmSet$lastModified(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastModifiedIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.lastModifiedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastModifiedIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.lastModifiedIndex, value);
    }

    /**
     * Declares the table layout that this model expects. id is the integer primary key, indexed
     * and required. The nine string columns, authority and both booleans are required, while the
     * two dates and four binaries are optional. These isRequired values match the setters: string
     * setters reject null, and date and binary setters clear the cell instead.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("AuthPerson", 19, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, /*isPrimaryKey*/true, /*isIndexed*/true, /*isRequired*/true);
        builder.addPersistedProperty("oauthToken", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("oauthTokenSecret", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("account", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("personName", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("iwpass", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("circleId", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("personId", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("circleName", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("authority", RealmFieldType.INTEGER, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("personAdsFlag", RealmFieldType.BOOLEAN, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("personAdsLimit", RealmFieldType.DATE, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/false);
        builder.addPersistedProperty("notificationFlag", RealmFieldType.BOOLEAN, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("personImageUrl", RealmFieldType.STRING, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/true);
        builder.addPersistedProperty("personImageData", RealmFieldType.BINARY, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/false);
        builder.addPersistedProperty("_personnImageCache", RealmFieldType.BINARY, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/false);
        builder.addPersistedProperty("disabledFunctionsData", RealmFieldType.BINARY, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/false);
        builder.addPersistedProperty("memberLabelListData", RealmFieldType.BINARY, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/false);
        builder.addPersistedProperty("lastModified", RealmFieldType.DATE, /*isPrimaryKey*/false, /*isIndexed*/false, /*isRequired*/false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load rather than a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column indexes from the given schema. The indexes come from that schema, not
     * from constants, so each schema needs its own call.
     */
    public static AuthPersonColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AuthPersonColumnInfo(schemaInfo);
    }

    /**
     * Returns the unmodifiable shared list, in schema order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Name of the model table, matching the name used in the schema builder and the column info.
     */
    public static String getSimpleClassName() {
        return "AuthPerson";
    }

    @SuppressWarnings("cast")
    public static AuthPerson createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        AuthPerson obj = null;
        if (update) {
            Table table = realm.getTable(AuthPerson.class);
            AuthPersonColumnInfo columnInfo = (AuthPersonColumnInfo) realm.getSchema().getColumnInfo(AuthPerson.class);
            long pkColumnIndex = columnInfo.idIndex;
            // Stays NO_MATCH when the id is JSON null, so a null key never matches an existing row
            // and falls through to creation.
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context has to be set before new so that realm$injectObjectContext binds
                    // the proxy to the found row. The finally block clears it even if construction
                    // throws, so a later construction on this thread does not pick up this row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(AuthPerson.class), false, Collections.<String> emptyList());
                    obj = new io.realm.AuthPersonRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // When there is no update match, an id key is mandatory. A JSON null id is passed on
            // as a null primary key, and any other value is read with getInt.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.AuthPersonRealmProxy) realm.createObjectInternal(AuthPerson.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.AuthPersonRealmProxy) realm.createObjectInternal(AuthPerson.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Setters are called through the interface, so on a managed proxy each one writes straight
        // to the row.
        final AuthPersonRealmProxyInterface objProxy = (AuthPersonRealmProxyInterface) obj;
        if (json.has("oauthToken")) {
            // A JSON null here reaches the setter, which throws for this required column. Only the
            // date and binary keys treat null as clearing the field.
            if (json.isNull("oauthToken")) {
                objProxy.realmSet$oauthToken(null);
            } else {
                objProxy.realmSet$oauthToken((String) json.getString("oauthToken"));
            }
        }
        if (json.has("oauthTokenSecret")) {
            if (json.isNull("oauthTokenSecret")) {
                objProxy.realmSet$oauthTokenSecret(null);
            } else {
                objProxy.realmSet$oauthTokenSecret((String) json.getString("oauthTokenSecret"));
            }
        }
        if (json.has("account")) {
            if (json.isNull("account")) {
                objProxy.realmSet$account(null);
            } else {
                objProxy.realmSet$account((String) json.getString("account"));
            }
        }
        if (json.has("personName")) {
            if (json.isNull("personName")) {
                objProxy.realmSet$personName(null);
            } else {
                objProxy.realmSet$personName((String) json.getString("personName"));
            }
        }
        if (json.has("iwpass")) {
            if (json.isNull("iwpass")) {
                objProxy.realmSet$iwpass(null);
            } else {
                objProxy.realmSet$iwpass((String) json.getString("iwpass"));
            }
        }
        if (json.has("circleId")) {
            if (json.isNull("circleId")) {
                objProxy.realmSet$circleId(null);
            } else {
                objProxy.realmSet$circleId((String) json.getString("circleId"));
            }
        }
        if (json.has("personId")) {
            if (json.isNull("personId")) {
                objProxy.realmSet$personId(null);
            } else {
                objProxy.realmSet$personId((String) json.getString("personId"));
            }
        }
        if (json.has("circleName")) {
            if (json.isNull("circleName")) {
                objProxy.realmSet$circleName(null);
            } else {
                objProxy.realmSet$circleName((String) json.getString("circleName"));
            }
        }
        if (json.has("authority")) {
            // authority is a primitive int, so a JSON null is rejected before any setter is
            // called.
            if (json.isNull("authority")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'authority' to null.");
            } else {
                objProxy.realmSet$authority((int) json.getInt("authority"));
            }
        }
        if (json.has("personAdsFlag")) {
            // Same null rejection for the boolean personAdsFlag.
            if (json.isNull("personAdsFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'personAdsFlag' to null.");
            } else {
                objProxy.realmSet$personAdsFlag((boolean) json.getBoolean("personAdsFlag"));
            }
        }
        if (json.has("personAdsLimit")) {
            if (json.isNull("personAdsLimit")) {
                objProxy.realmSet$personAdsLimit(null);
            } else {
                // Dates accept two shapes: a string is parsed by JsonUtils.stringToDate, and
                // anything else is read with getLong as milliseconds since the epoch, so 1500
                // becomes a Date 1500 ms after it.
                Object timestamp = json.get("personAdsLimit");
                if (timestamp instanceof String) {
                    objProxy.realmSet$personAdsLimit(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$personAdsLimit(new Date(json.getLong("personAdsLimit")));
                }
            }
        }
        if (json.has("notificationFlag")) {
            if (json.isNull("notificationFlag")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'notificationFlag' to null.");
            } else {
                objProxy.realmSet$notificationFlag((boolean) json.getBoolean("notificationFlag"));
            }
        }
        if (json.has("personImageUrl")) {
            if (json.isNull("personImageUrl")) {
                objProxy.realmSet$personImageUrl(null);
            } else {
                objProxy.realmSet$personImageUrl((String) json.getString("personImageUrl"));
            }
        }
        if (json.has("personImageData")) {
            if (json.isNull("personImageData")) {
                objProxy.realmSet$personImageData(null);
            } else {
                // Binary fields arrive as JSON strings and are turned into byte arrays by
                // JsonUtils.stringToBytes before they are stored.
                objProxy.realmSet$personImageData((byte[]) JsonUtils.stringToBytes(json.getString("personImageData")));
            }
        }
        if (json.has("_personnImageCache")) {
            if (json.isNull("_personnImageCache")) {
                objProxy.realmSet$_personnImageCache(null);
            } else {
                objProxy.realmSet$_personnImageCache((byte[]) JsonUtils.stringToBytes(json.getString("_personnImageCache")));
            }
        }
        if (json.has("disabledFunctionsData")) {
            if (json.isNull("disabledFunctionsData")) {
                objProxy.realmSet$disabledFunctionsData(null);
            } else {
                objProxy.realmSet$disabledFunctionsData((byte[]) JsonUtils.stringToBytes(json.getString("disabledFunctionsData")));
            }
        }
        if (json.has("memberLabelListData")) {
            if (json.isNull("memberLabelListData")) {
                objProxy.realmSet$memberLabelListData(null);
            } else {
                objProxy.realmSet$memberLabelListData((byte[]) JsonUtils.stringToBytes(json.getString("memberLabelListData")));
            }
        }
        if (json.has("lastModified")) {
            if (json.isNull("lastModified")) {
                objProxy.realmSet$lastModified(null);
            } else {
                // Same string-or-number handling as personAdsLimit, applied to lastModified.
                Object timestamp = json.get("lastModified");
                if (timestamp instanceof String) {
                    objProxy.realmSet$lastModified(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$lastModified(new Date(json.getLong("lastModified")));
                }
            }
        }
        // Returns the managed proxy. Fields not named in the JSON keep whatever the found or newly
        // created row already held.
        return obj;
    }

    @SuppressWarnings("cast")
    public static AuthPerson createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // The object is a plain AuthPerson, not a proxy, so these setters run the model's own code
        // rather than the proxy's null and primary-key checks.
        AuthPerson obj = new AuthPerson();
        final AuthPersonRealmProxyInterface objProxy = (AuthPersonRealmProxyInterface) obj;
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before throwing, so the reader does not stay
                // positioned on it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // Reached only after a non-null id has been read, because the null branch throws
                // first.
                jsonHasPrimaryKey = true;
            } else if (name.equals("oauthToken")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed and passed to the model's setter as null. The
                    // proxy's null check does not run on this plain object.
                    reader.skipValue();
                    objProxy.realmSet$oauthToken(null);
                } else {
                    objProxy.realmSet$oauthToken((String) reader.nextString());
                }
            } else if (name.equals("oauthTokenSecret")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$oauthTokenSecret(null);
                } else {
                    objProxy.realmSet$oauthTokenSecret((String) reader.nextString());
                }
            } else if (name.equals("account")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$account(null);
                } else {
                    objProxy.realmSet$account((String) reader.nextString());
                }
            } else if (name.equals("personName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$personName(null);
                } else {
                    objProxy.realmSet$personName((String) reader.nextString());
                }
            } else if (name.equals("iwpass")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$iwpass(null);
                } else {
                    objProxy.realmSet$iwpass((String) reader.nextString());
                }
            } else if (name.equals("circleId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$circleId(null);
                } else {
                    objProxy.realmSet$circleId((String) reader.nextString());
                }
            } else if (name.equals("personId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$personId(null);
                } else {
                    objProxy.realmSet$personId((String) reader.nextString());
                }
            } else if (name.equals("circleName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$circleName(null);
                } else {
                    objProxy.realmSet$circleName((String) reader.nextString());
                }
            } else if (name.equals("authority")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Skips the null token, then rejects it, because authority cannot hold null.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'authority' to null.");
                } else {
                    objProxy.realmSet$authority((int) reader.nextInt());
                }
            } else if (name.equals("personAdsFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'personAdsFlag' to null.");
                } else {
                    objProxy.realmSet$personAdsFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("personAdsLimit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$personAdsLimit(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric timestamp is taken as milliseconds. A negative number such as -5
                    // leaves the field unset, while 0 and above are stored.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$personAdsLimit(new Date(timestamp));
                    }
                } else {
                    // Any other token is read as a string and parsed by JsonUtils.stringToDate.
                    objProxy.realmSet$personAdsLimit((Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("notificationFlag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'notificationFlag' to null.");
                } else {
                    objProxy.realmSet$notificationFlag((boolean) reader.nextBoolean());
                }
            } else if (name.equals("personImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$personImageUrl(null);
                } else {
                    objProxy.realmSet$personImageUrl((String) reader.nextString());
                }
            } else if (name.equals("personImageData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$personImageData(null);
                } else {
                    objProxy.realmSet$personImageData((byte[]) JsonUtils.stringToBytes(reader.nextString()));
                }
            } else if (name.equals("_personnImageCache")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$_personnImageCache(null);
                } else {
                    objProxy.realmSet$_personnImageCache((byte[]) JsonUtils.stringToBytes(reader.nextString()));
                }
            } else if (name.equals("disabledFunctionsData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$disabledFunctionsData(null);
                } else {
                    objProxy.realmSet$disabledFunctionsData((byte[]) JsonUtils.stringToBytes(reader.nextString()));
                }
            } else if (name.equals("memberLabelListData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$memberLabelListData(null);
                } else {
                    objProxy.realmSet$memberLabelListData((byte[]) JsonUtils.stringToBytes(reader.nextString()));
                }
            } else if (name.equals("lastModified")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastModified(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Same numeric rule as personAdsLimit: only values of 0 or more become a Date.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$lastModified(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$lastModified((Date) JsonUtils.stringToDate(reader.nextString()));
                }
            } else {
                // Unknown keys are skipped together with their whole value, so extra JSON fields
                // are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read; a missing id throws even when every
        // other field was valid.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Nothing reaches the Realm until this call.
        return realm.copyToRealm(obj);
    }

    /**
     * Turns an AuthPerson into one managed by realm. An object already managed by a Realm at the
     * same path is returned as it is, one from another thread is refused, and one already handled
     * in this operation is taken from cache. With update set, a row with the same id is reused and
     * overwritten by update; otherwise copy creates a new row.
     */
    public static AuthPerson copyOrUpdate(Realm realm, AuthPerson object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedProxy = (RealmObjectProxy) object;
            // A proxy whose state has no Realm attached is treated like a plain object and copied.
            if (cachedProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm realm$realm = cachedProxy.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so an object from another thread throws
                // even when it lives in the same file.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies created earlier in the same operation, so an
        // object seen twice maps to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AuthPerson) cachedRealmObject;
        }
        AuthPerson realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(AuthPerson.class);
            AuthPersonColumnInfo columnInfo = (AuthPersonColumnInfo) realm.getSchema().getColumnInfo(AuthPerson.class);
            long pkColumnIndex = columnInfo.idIndex;
            // Looks up the row by the source's id. No match turns canUpdate off, so the call falls
            // through to copy.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Same set, construct, clear sequence as in createOrUpdateUsingJsonObject,
                    // binding the new proxy to the row that was found.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(AuthPerson.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.AuthPersonRealmProxy();
                    // Cached so that later lookups of this source in the same operation return
                    // this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // update overwrites the found row, and copy inserts a new one. Passing update on to copy
        // keeps the flag for its createObjectInternal call.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's id and caches the proxy at once, then copies the
     * other 18 fields through the proxy setters. A null required string on the source makes its
     * setter throw after the row already exists.
     */
    public static AuthPerson copy(Realm realm, AuthPerson newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AuthPerson) cachedRealmObject;
        }
        // The key is supplied when the row is created because realmSet$id refuses any change once
        // the proxy exists.
        AuthPerson realmObject = realm.createObjectInternal(AuthPerson.class, ((AuthPersonRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        AuthPersonRealmProxyInterface realmObjectSource = (AuthPersonRealmProxyInterface) newObject;
        AuthPersonRealmProxyInterface realmObjectCopy = (AuthPersonRealmProxyInterface) realmObject;
        // id is not copied again, since the row was created with it.
        realmObjectCopy.realmSet$oauthToken(realmObjectSource.realmGet$oauthToken());
        realmObjectCopy.realmSet$oauthTokenSecret(realmObjectSource.realmGet$oauthTokenSecret());
        realmObjectCopy.realmSet$account(realmObjectSource.realmGet$account());
        realmObjectCopy.realmSet$personName(realmObjectSource.realmGet$personName());
        realmObjectCopy.realmSet$iwpass(realmObjectSource.realmGet$iwpass());
        realmObjectCopy.realmSet$circleId(realmObjectSource.realmGet$circleId());
        realmObjectCopy.realmSet$personId(realmObjectSource.realmGet$personId());
        realmObjectCopy.realmSet$circleName(realmObjectSource.realmGet$circleName());
        realmObjectCopy.realmSet$authority(realmObjectSource.realmGet$authority());
        realmObjectCopy.realmSet$personAdsFlag(realmObjectSource.realmGet$personAdsFlag());
        realmObjectCopy.realmSet$personAdsLimit(realmObjectSource.realmGet$personAdsLimit());
        realmObjectCopy.realmSet$notificationFlag(realmObjectSource.realmGet$notificationFlag());
        realmObjectCopy.realmSet$personImageUrl(realmObjectSource.realmGet$personImageUrl());
        realmObjectCopy.realmSet$personImageData(realmObjectSource.realmGet$personImageData());
        realmObjectCopy.realmSet$_personnImageCache(realmObjectSource.realmGet$_personnImageCache());
        realmObjectCopy.realmSet$disabledFunctionsData(realmObjectSource.realmGet$disabledFunctionsData());
        realmObjectCopy.realmSet$memberLabelListData(realmObjectSource.realmGet$memberLabelListData());
        realmObjectCopy.realmSet$lastModified(realmObjectSource.realmGet$lastModified());
        return realmObject;
    }

    /**
     * Writes an AuthPerson into the table through native calls without creating a proxy, and
     * returns the row index. A managed object from a Realm at the same path returns its own row
     * index. Otherwise a new row is created for the id, and a row that already holds that id
     * raises a duplicate primary key exception.
     */
    public static long insert(Realm realm, AuthPerson object, Map<RealmModel, Long> cache) {
        // Short-circuits for objects already stored in this Realm file, so they are never
        // duplicated.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(AuthPerson.class);
        // The native pointer is passed to each static Table call below, which skips the proxy
        // accessors entirely.
        long tableNativePtr = table.getNativePtr();
        AuthPersonColumnInfo columnInfo = (AuthPersonColumnInfo) realm.getSchema().getColumnInfo(AuthPerson.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        // The id is boxed into an Object so it can be handed to throwDuplicatePrimaryKeyException.
        Object primaryKeyValue = ((AuthPersonRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // createRowWithPrimaryKey returns the index of the new row, which every later native
            // write addresses.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
        } else {
            // Raised instead of overwriting: plain insert never updates a row that already exists.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the row for this object so a caller sharing the cache can recognise it later.
        cache.put(object, rowIndex);
        String realmGet$oauthToken = ((AuthPersonRealmProxyInterface)object).realmGet$oauthToken();
        // Null strings are skipped, leaving the new row's cell as the table created it;
        // insertOrUpdate writes null instead.
        if (realmGet$oauthToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oauthTokenIndex, rowIndex, realmGet$oauthToken, false);
        }
        String realmGet$oauthTokenSecret = ((AuthPersonRealmProxyInterface)object).realmGet$oauthTokenSecret();
        if (realmGet$oauthTokenSecret != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oauthTokenSecretIndex, rowIndex, realmGet$oauthTokenSecret, false);
        }
        String realmGet$account = ((AuthPersonRealmProxyInterface)object).realmGet$account();
        if (realmGet$account != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIndex, rowIndex, realmGet$account, false);
        }
        String realmGet$personName = ((AuthPersonRealmProxyInterface)object).realmGet$personName();
        if (realmGet$personName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.personNameIndex, rowIndex, realmGet$personName, false);
        }
        String realmGet$iwpass = ((AuthPersonRealmProxyInterface)object).realmGet$iwpass();
        if (realmGet$iwpass != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iwpassIndex, rowIndex, realmGet$iwpass, false);
        }
        String realmGet$circleId = ((AuthPersonRealmProxyInterface)object).realmGet$circleId();
        if (realmGet$circleId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.circleIdIndex, rowIndex, realmGet$circleId, false);
        }
        String realmGet$personId = ((AuthPersonRealmProxyInterface)object).realmGet$personId();
        if (realmGet$personId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.personIdIndex, rowIndex, realmGet$personId, false);
        }
        String realmGet$circleName = ((AuthPersonRealmProxyInterface)object).realmGet$circleName();
        if (realmGet$circleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.circleNameIndex, rowIndex, realmGet$circleName, false);
        }
        // Primitive fields have no null case and are always written.
        Table.nativeSetLong(tableNativePtr, columnInfo.authorityIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$authority(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.personAdsFlagIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$personAdsFlag(), false);
        java.util.Date realmGet$personAdsLimit = ((AuthPersonRealmProxyInterface)object).realmGet$personAdsLimit();
        if (realmGet$personAdsLimit != null) {
            // Dates go to native code as their getTime() milliseconds.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.personAdsLimitIndex, rowIndex, realmGet$personAdsLimit.getTime(), false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.notificationFlagIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$notificationFlag(), false);
        String realmGet$personImageUrl = ((AuthPersonRealmProxyInterface)object).realmGet$personImageUrl();
        if (realmGet$personImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.personImageUrlIndex, rowIndex, realmGet$personImageUrl, false);
        }
        byte[] realmGet$personImageData = ((AuthPersonRealmProxyInterface)object).realmGet$personImageData();
        if (realmGet$personImageData != null) {
            // Binary arrays are written only when present; a null array leaves the optional cell
            // as created.
            Table.nativeSetByteArray(tableNativePtr, columnInfo.personImageDataIndex, rowIndex, realmGet$personImageData, false);
        }
        byte[] realmGet$_personnImageCache = ((AuthPersonRealmProxyInterface)object).realmGet$_personnImageCache();
        if (realmGet$_personnImageCache != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo._personnImageCacheIndex, rowIndex, realmGet$_personnImageCache, false);
        }
        byte[] realmGet$disabledFunctionsData = ((AuthPersonRealmProxyInterface)object).realmGet$disabledFunctionsData();
        if (realmGet$disabledFunctionsData != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.disabledFunctionsDataIndex, rowIndex, realmGet$disabledFunctionsData, false);
        }
        byte[] realmGet$memberLabelListData = ((AuthPersonRealmProxyInterface)object).realmGet$memberLabelListData();
        if (realmGet$memberLabelListData != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.memberLabelListDataIndex, rowIndex, realmGet$memberLabelListData, false);
        }
        java.util.Date realmGet$lastModified = ((AuthPersonRealmProxyInterface)object).realmGet$lastModified();
        if (realmGet$lastModified != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, realmGet$lastModified.getTime(), false);
        }
        // The returned index is the one stored in cache for this object.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, the native pointer and the column info are fetched once
     * before the loop. Objects already in cache are skipped, so an object repeated in the iterator
     * is written only once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(AuthPerson.class);
        long tableNativePtr = table.getNativePtr();
        AuthPersonColumnInfo columnInfo = (AuthPersonColumnInfo) realm.getSchema().getColumnInfo(AuthPerson.class);
        long pkColumnIndex = columnInfo.idIndex;
        AuthPerson object = null;
        while (objects.hasNext()) {
            object = (AuthPerson) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object from the same Realm file is recorded with its existing row, and
                // nothing is written for it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((AuthPersonRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
                } else {
                    // A new object whose id already exists in the table throws here, including an
                    // id inserted earlier in this same loop.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$oauthToken = ((AuthPersonRealmProxyInterface)object).realmGet$oauthToken();
                if (realmGet$oauthToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.oauthTokenIndex, rowIndex, realmGet$oauthToken, false);
                }
                String realmGet$oauthTokenSecret = ((AuthPersonRealmProxyInterface)object).realmGet$oauthTokenSecret();
                if (realmGet$oauthTokenSecret != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.oauthTokenSecretIndex, rowIndex, realmGet$oauthTokenSecret, false);
                }
                String realmGet$account = ((AuthPersonRealmProxyInterface)object).realmGet$account();
                if (realmGet$account != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accountIndex, rowIndex, realmGet$account, false);
                }
                String realmGet$personName = ((AuthPersonRealmProxyInterface)object).realmGet$personName();
                if (realmGet$personName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.personNameIndex, rowIndex, realmGet$personName, false);
                }
                String realmGet$iwpass = ((AuthPersonRealmProxyInterface)object).realmGet$iwpass();
                if (realmGet$iwpass != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iwpassIndex, rowIndex, realmGet$iwpass, false);
                }
                String realmGet$circleId = ((AuthPersonRealmProxyInterface)object).realmGet$circleId();
                if (realmGet$circleId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.circleIdIndex, rowIndex, realmGet$circleId, false);
                }
                String realmGet$personId = ((AuthPersonRealmProxyInterface)object).realmGet$personId();
                if (realmGet$personId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.personIdIndex, rowIndex, realmGet$personId, false);
                }
                String realmGet$circleName = ((AuthPersonRealmProxyInterface)object).realmGet$circleName();
                if (realmGet$circleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.circleNameIndex, rowIndex, realmGet$circleName, false);
                }
                // Written without a null test, as in the single-object insert.
                Table.nativeSetLong(tableNativePtr, columnInfo.authorityIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$authority(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.personAdsFlagIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$personAdsFlag(), false);
                java.util.Date realmGet$personAdsLimit = ((AuthPersonRealmProxyInterface)object).realmGet$personAdsLimit();
                if (realmGet$personAdsLimit != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.personAdsLimitIndex, rowIndex, realmGet$personAdsLimit.getTime(), false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.notificationFlagIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$notificationFlag(), false);
                String realmGet$personImageUrl = ((AuthPersonRealmProxyInterface)object).realmGet$personImageUrl();
                if (realmGet$personImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.personImageUrlIndex, rowIndex, realmGet$personImageUrl, false);
                }
                byte[] realmGet$personImageData = ((AuthPersonRealmProxyInterface)object).realmGet$personImageData();
                if (realmGet$personImageData != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.personImageDataIndex, rowIndex, realmGet$personImageData, false);
                }
                byte[] realmGet$_personnImageCache = ((AuthPersonRealmProxyInterface)object).realmGet$_personnImageCache();
                if (realmGet$_personnImageCache != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo._personnImageCacheIndex, rowIndex, realmGet$_personnImageCache, false);
                }
                byte[] realmGet$disabledFunctionsData = ((AuthPersonRealmProxyInterface)object).realmGet$disabledFunctionsData();
                if (realmGet$disabledFunctionsData != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.disabledFunctionsDataIndex, rowIndex, realmGet$disabledFunctionsData, false);
                }
                byte[] realmGet$memberLabelListData = ((AuthPersonRealmProxyInterface)object).realmGet$memberLabelListData();
                if (realmGet$memberLabelListData != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.memberLabelListDataIndex, rowIndex, realmGet$memberLabelListData, false);
                }
                java.util.Date realmGet$lastModified = ((AuthPersonRealmProxyInterface)object).realmGet$lastModified();
                if (realmGet$lastModified != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, realmGet$lastModified.getTime(), false);
                }
            }
        }
    }

    /**
     * Like insert, except that a found row is reused instead of rejected, and every column is
     * written. Null values go through nativeSetNull, so the row ends up matching the object field
     * for field; an object with a null lastModified clears a date stored earlier.
     */
    public static long insertOrUpdate(Realm realm, AuthPerson object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(AuthPerson.class);
        long tableNativePtr = table.getNativePtr();
        AuthPersonColumnInfo columnInfo = (AuthPersonColumnInfo) realm.getSchema().getColumnInfo(AuthPerson.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((AuthPersonRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
        }
        // A new row is created only when no row holds the id. Otherwise rowIndex keeps the found
        // row, and its cells are overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
        }
        // The cache records the row whether it was found or newly created.
        cache.put(object, rowIndex);
        String realmGet$oauthToken = ((AuthPersonRealmProxyInterface)object).realmGet$oauthToken();
        if (realmGet$oauthToken != null) {
            // Every string column is written unconditionally: the value when present, otherwise
            // nativeSetNull.
            Table.nativeSetString(tableNativePtr, columnInfo.oauthTokenIndex, rowIndex, realmGet$oauthToken, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.oauthTokenIndex, rowIndex, false);
        }
        String realmGet$oauthTokenSecret = ((AuthPersonRealmProxyInterface)object).realmGet$oauthTokenSecret();
        if (realmGet$oauthTokenSecret != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.oauthTokenSecretIndex, rowIndex, realmGet$oauthTokenSecret, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.oauthTokenSecretIndex, rowIndex, false);
        }
        String realmGet$account = ((AuthPersonRealmProxyInterface)object).realmGet$account();
        if (realmGet$account != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.accountIndex, rowIndex, realmGet$account, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.accountIndex, rowIndex, false);
        }
        String realmGet$personName = ((AuthPersonRealmProxyInterface)object).realmGet$personName();
        if (realmGet$personName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.personNameIndex, rowIndex, realmGet$personName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.personNameIndex, rowIndex, false);
        }
        String realmGet$iwpass = ((AuthPersonRealmProxyInterface)object).realmGet$iwpass();
        if (realmGet$iwpass != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iwpassIndex, rowIndex, realmGet$iwpass, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iwpassIndex, rowIndex, false);
        }
        String realmGet$circleId = ((AuthPersonRealmProxyInterface)object).realmGet$circleId();
        if (realmGet$circleId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.circleIdIndex, rowIndex, realmGet$circleId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.circleIdIndex, rowIndex, false);
        }
        String realmGet$personId = ((AuthPersonRealmProxyInterface)object).realmGet$personId();
        if (realmGet$personId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.personIdIndex, rowIndex, realmGet$personId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.personIdIndex, rowIndex, false);
        }
        String realmGet$circleName = ((AuthPersonRealmProxyInterface)object).realmGet$circleName();
        if (realmGet$circleName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.circleNameIndex, rowIndex, realmGet$circleName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.circleNameIndex, rowIndex, false);
        }
        // Primitive columns are overwritten on every call, so the object's current int and
        // booleans replace the stored ones.
        Table.nativeSetLong(tableNativePtr, columnInfo.authorityIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$authority(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.personAdsFlagIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$personAdsFlag(), false);
        java.util.Date realmGet$personAdsLimit = ((AuthPersonRealmProxyInterface)object).realmGet$personAdsLimit();
        if (realmGet$personAdsLimit != null) {
            // Dates are stored as getTime() milliseconds, or cleared when null.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.personAdsLimitIndex, rowIndex, realmGet$personAdsLimit.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.personAdsLimitIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.notificationFlagIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$notificationFlag(), false);
        String realmGet$personImageUrl = ((AuthPersonRealmProxyInterface)object).realmGet$personImageUrl();
        if (realmGet$personImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.personImageUrlIndex, rowIndex, realmGet$personImageUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.personImageUrlIndex, rowIndex, false);
        }
        byte[] realmGet$personImageData = ((AuthPersonRealmProxyInterface)object).realmGet$personImageData();
        if (realmGet$personImageData != null) {
            // Binary columns follow the same set-or-clear rule, so a null array removes stored
            // bytes.
            Table.nativeSetByteArray(tableNativePtr, columnInfo.personImageDataIndex, rowIndex, realmGet$personImageData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.personImageDataIndex, rowIndex, false);
        }
        byte[] realmGet$_personnImageCache = ((AuthPersonRealmProxyInterface)object).realmGet$_personnImageCache();
        if (realmGet$_personnImageCache != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo._personnImageCacheIndex, rowIndex, realmGet$_personnImageCache, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo._personnImageCacheIndex, rowIndex, false);
        }
        byte[] realmGet$disabledFunctionsData = ((AuthPersonRealmProxyInterface)object).realmGet$disabledFunctionsData();
        if (realmGet$disabledFunctionsData != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.disabledFunctionsDataIndex, rowIndex, realmGet$disabledFunctionsData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.disabledFunctionsDataIndex, rowIndex, false);
        }
        byte[] realmGet$memberLabelListData = ((AuthPersonRealmProxyInterface)object).realmGet$memberLabelListData();
        if (realmGet$memberLabelListData != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.memberLabelListDataIndex, rowIndex, realmGet$memberLabelListData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.memberLabelListDataIndex, rowIndex, false);
        }
        java.util.Date realmGet$lastModified = ((AuthPersonRealmProxyInterface)object).realmGet$lastModified();
        if (realmGet$lastModified != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, realmGet$lastModified.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, false);
        }
        // Returns the found or created row, matching the cache entry.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. Schema lookups happen once, objects already in cache are
     * skipped, and an id that already exists updates that row rather than throwing.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(AuthPerson.class);
        long tableNativePtr = table.getNativePtr();
        AuthPersonColumnInfo columnInfo = (AuthPersonColumnInfo) realm.getSchema().getColumnInfo(AuthPerson.class);
        long pkColumnIndex = columnInfo.idIndex;
        AuthPerson object = null;
        while (objects.hasNext()) {
            object = (AuthPerson) objects.next();
            if(!cache.containsKey(object)) {
                // Objects already stored in this Realm file only get their existing index cached,
                // and their row is not rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((AuthPersonRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
                }
                // Unlike insert, finding the id is not an error; the found row is simply reused.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((AuthPersonRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                // From here every field is written with set-or-null, exactly as in the
                // single-object insertOrUpdate.
                String realmGet$oauthToken = ((AuthPersonRealmProxyInterface)object).realmGet$oauthToken();
                if (realmGet$oauthToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.oauthTokenIndex, rowIndex, realmGet$oauthToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.oauthTokenIndex, rowIndex, false);
                }
                String realmGet$oauthTokenSecret = ((AuthPersonRealmProxyInterface)object).realmGet$oauthTokenSecret();
                if (realmGet$oauthTokenSecret != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.oauthTokenSecretIndex, rowIndex, realmGet$oauthTokenSecret, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.oauthTokenSecretIndex, rowIndex, false);
                }
                String realmGet$account = ((AuthPersonRealmProxyInterface)object).realmGet$account();
                if (realmGet$account != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.accountIndex, rowIndex, realmGet$account, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.accountIndex, rowIndex, false);
                }
                String realmGet$personName = ((AuthPersonRealmProxyInterface)object).realmGet$personName();
                if (realmGet$personName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.personNameIndex, rowIndex, realmGet$personName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.personNameIndex, rowIndex, false);
                }
                String realmGet$iwpass = ((AuthPersonRealmProxyInterface)object).realmGet$iwpass();
                if (realmGet$iwpass != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.iwpassIndex, rowIndex, realmGet$iwpass, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.iwpassIndex, rowIndex, false);
                }
                String realmGet$circleId = ((AuthPersonRealmProxyInterface)object).realmGet$circleId();
                if (realmGet$circleId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.circleIdIndex, rowIndex, realmGet$circleId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.circleIdIndex, rowIndex, false);
                }
                String realmGet$personId = ((AuthPersonRealmProxyInterface)object).realmGet$personId();
                if (realmGet$personId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.personIdIndex, rowIndex, realmGet$personId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.personIdIndex, rowIndex, false);
                }
                String realmGet$circleName = ((AuthPersonRealmProxyInterface)object).realmGet$circleName();
                if (realmGet$circleName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.circleNameIndex, rowIndex, realmGet$circleName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.circleNameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.authorityIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$authority(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.personAdsFlagIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$personAdsFlag(), false);
                java.util.Date realmGet$personAdsLimit = ((AuthPersonRealmProxyInterface)object).realmGet$personAdsLimit();
                if (realmGet$personAdsLimit != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.personAdsLimitIndex, rowIndex, realmGet$personAdsLimit.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.personAdsLimitIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.notificationFlagIndex, rowIndex, ((AuthPersonRealmProxyInterface)object).realmGet$notificationFlag(), false);
                String realmGet$personImageUrl = ((AuthPersonRealmProxyInterface)object).realmGet$personImageUrl();
                if (realmGet$personImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.personImageUrlIndex, rowIndex, realmGet$personImageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.personImageUrlIndex, rowIndex, false);
                }
                byte[] realmGet$personImageData = ((AuthPersonRealmProxyInterface)object).realmGet$personImageData();
                if (realmGet$personImageData != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.personImageDataIndex, rowIndex, realmGet$personImageData, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.personImageDataIndex, rowIndex, false);
                }
                byte[] realmGet$_personnImageCache = ((AuthPersonRealmProxyInterface)object).realmGet$_personnImageCache();
                if (realmGet$_personnImageCache != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo._personnImageCacheIndex, rowIndex, realmGet$_personnImageCache, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo._personnImageCacheIndex, rowIndex, false);
                }
                byte[] realmGet$disabledFunctionsData = ((AuthPersonRealmProxyInterface)object).realmGet$disabledFunctionsData();
                if (realmGet$disabledFunctionsData != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.disabledFunctionsDataIndex, rowIndex, realmGet$disabledFunctionsData, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.disabledFunctionsDataIndex, rowIndex, false);
                }
                byte[] realmGet$memberLabelListData = ((AuthPersonRealmProxyInterface)object).realmGet$memberLabelListData();
                if (realmGet$memberLabelListData != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.memberLabelListDataIndex, rowIndex, realmGet$memberLabelListData, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.memberLabelListDataIndex, rowIndex, false);
                }
                java.util.Date realmGet$lastModified = ((AuthPersonRealmProxyInterface)object).realmGet$lastModified();
                if (realmGet$lastModified != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, realmGet$lastModified.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds a plain AuthPerson from a managed one, returning null beyond maxDepth or for a null
     * input. The cache maps each source to its copy and to the shallowest depth at which the copy
     * was filled. A hit at the same or a deeper depth returns the cached copy, for example cached
     * minDepth 1 and currentDepth 2. A hit at a shallower depth, such as currentDepth 0, refills
     * the same object and lowers minDepth to 0.
     */
    public static AuthPerson createDetachedCopy(AuthPerson realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AuthPerson unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new AuthPerson();
            // Registered before the fields are copied, with the current depth as its starting
            // minDepth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth){
                return (AuthPerson)cachedObject.object;
            }
            unmanagedObject = (AuthPerson)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        AuthPersonRealmProxyInterface unmanagedCopy = (AuthPersonRealmProxyInterface) unmanagedObject;
        AuthPersonRealmProxyInterface realmSource = (AuthPersonRealmProxyInterface) realmObject;
        // id is copied here, unlike in copy and update, because the target is a plain object whose
        // setter is the model's own, not the proxy's.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$oauthToken(realmSource.realmGet$oauthToken());
        unmanagedCopy.realmSet$oauthTokenSecret(realmSource.realmGet$oauthTokenSecret());
        unmanagedCopy.realmSet$account(realmSource.realmGet$account());
        unmanagedCopy.realmSet$personName(realmSource.realmGet$personName());
        unmanagedCopy.realmSet$iwpass(realmSource.realmGet$iwpass());
        unmanagedCopy.realmSet$circleId(realmSource.realmGet$circleId());
        unmanagedCopy.realmSet$personId(realmSource.realmGet$personId());
        unmanagedCopy.realmSet$circleName(realmSource.realmGet$circleName());
        unmanagedCopy.realmSet$authority(realmSource.realmGet$authority());
        unmanagedCopy.realmSet$personAdsFlag(realmSource.realmGet$personAdsFlag());
        unmanagedCopy.realmSet$personAdsLimit(realmSource.realmGet$personAdsLimit());
        unmanagedCopy.realmSet$notificationFlag(realmSource.realmGet$notificationFlag());
        unmanagedCopy.realmSet$personImageUrl(realmSource.realmGet$personImageUrl());
        unmanagedCopy.realmSet$personImageData(realmSource.realmGet$personImageData());
        unmanagedCopy.realmSet$_personnImageCache(realmSource.realmGet$_personnImageCache());
        unmanagedCopy.realmSet$disabledFunctionsData(realmSource.realmGet$disabledFunctionsData());
        unmanagedCopy.realmSet$memberLabelListData(realmSource.realmGet$memberLabelListData());
        unmanagedCopy.realmSet$lastModified(realmSource.realmGet$lastModified());
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with the source's values through
     * the proxy setters. id is left alone because both already share it and the proxy setter would
     * throw. A null required string on the source throws partway through, after the earlier fields
     * have already been written.
     */
    static AuthPerson update(Realm realm, AuthPerson realmObject, AuthPerson newObject, Map<RealmModel, RealmObjectProxy> cache) {
        AuthPersonRealmProxyInterface realmObjectTarget = (AuthPersonRealmProxyInterface) realmObject;
        AuthPersonRealmProxyInterface realmObjectSource = (AuthPersonRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$oauthToken(realmObjectSource.realmGet$oauthToken());
        realmObjectTarget.realmSet$oauthTokenSecret(realmObjectSource.realmGet$oauthTokenSecret());
        realmObjectTarget.realmSet$account(realmObjectSource.realmGet$account());
        realmObjectTarget.realmSet$personName(realmObjectSource.realmGet$personName());
        realmObjectTarget.realmSet$iwpass(realmObjectSource.realmGet$iwpass());
        realmObjectTarget.realmSet$circleId(realmObjectSource.realmGet$circleId());
        realmObjectTarget.realmSet$personId(realmObjectSource.realmGet$personId());
        realmObjectTarget.realmSet$circleName(realmObjectSource.realmGet$circleName());
        realmObjectTarget.realmSet$authority(realmObjectSource.realmGet$authority());
        realmObjectTarget.realmSet$personAdsFlag(realmObjectSource.realmGet$personAdsFlag());
        realmObjectTarget.realmSet$personAdsLimit(realmObjectSource.realmGet$personAdsLimit());
        realmObjectTarget.realmSet$notificationFlag(realmObjectSource.realmGet$notificationFlag());
        realmObjectTarget.realmSet$personImageUrl(realmObjectSource.realmGet$personImageUrl());
        realmObjectTarget.realmSet$personImageData(realmObjectSource.realmGet$personImageData());
        realmObjectTarget.realmSet$_personnImageCache(realmObjectSource.realmGet$_personnImageCache());
        realmObjectTarget.realmSet$disabledFunctionsData(realmObjectSource.realmGet$disabledFunctionsData());
        realmObjectTarget.realmSet$memberLabelListData(realmObjectSource.realmGet$memberLabelListData());
        realmObjectTarget.realmSet$lastModified(realmObjectSource.realmGet$lastModified());
        // Returns the same managed object that was passed in, now holding the source's values.
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AuthPerson = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{oauthToken:");
        stringBuilder.append(realmGet$oauthToken());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{oauthTokenSecret:");
        stringBuilder.append(realmGet$oauthTokenSecret());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{account:");
        stringBuilder.append(realmGet$account());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personName:");
        stringBuilder.append(realmGet$personName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iwpass:");
        stringBuilder.append(realmGet$iwpass());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{circleId:");
        stringBuilder.append(realmGet$circleId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personId:");
        stringBuilder.append(realmGet$personId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{circleName:");
        stringBuilder.append(realmGet$circleName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{authority:");
        stringBuilder.append(realmGet$authority());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personAdsFlag:");
        stringBuilder.append(realmGet$personAdsFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personAdsLimit:");
        // The ternary returns the Date when present, which append then formats with its toString.
        stringBuilder.append(realmGet$personAdsLimit() != null ? realmGet$personAdsLimit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationFlag:");
        stringBuilder.append(realmGet$notificationFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personImageUrl:");
        stringBuilder.append(realmGet$personImageUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{personImageData:");
        stringBuilder.append(realmGet$personImageData() != null ? realmGet$personImageData() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_personnImageCache:");
        stringBuilder.append(realmGet$_personnImageCache() != null ? realmGet$_personnImageCache() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{disabledFunctionsData:");
        stringBuilder.append(realmGet$disabledFunctionsData() != null ? realmGet$disabledFunctionsData() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{memberLabelListData:");
        stringBuilder.append(realmGet$memberLabelListData() != null ? realmGet$memberLabelListData() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastModified:");
        stringBuilder.append(realmGet$lastModified() != null ? realmGet$lastModified() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened in the StringBuilder constructor.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a plain AuthPerson never equals a proxy, even with identical
        // data.
        if (o == null || getClass() != o.getClass()) return false;

        io.realm.AuthPersonRealmProxy aAuthPerson = (io.realm.AuthPersonRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAuthPerson.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, while one null and one non-null
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAuthPerson.proxyState.getRow$realm().getTable().getName();
        // Same null-tolerant test for the table names.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last: the same path, table and row index mean the same stored object.
        if (proxyState.getRow$realm().getIndex() != aAuthPerson.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
