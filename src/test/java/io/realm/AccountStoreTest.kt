/*
 * Tests AuthPerson storage in Realm under Robolectric. The first test covers ids from
 * RealmAutoIncrement, inserts, lookup by personId, updates through a managed object and through
 * copyToRealmOrUpdate of a detached copy, and deletion. The second test hand-builds a file with
 * the old columns and reopens it through the configuration that app.onCreate installs.
 */
package io.realm

import jp.co.selvenor.cs_android.app
import jp.co.selvenor.cs_android.model.AuthPerson
import jp.co.selvenor.cs_android.util.RealmAutoIncrement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account store as the app uses it: AuthPerson rows through AuthPersonRealmProxy. In package io.realm for the schema hook. */
@RunWith(RobolectricTestRunner::class)
class AccountStoreTest {

    @Test
    fun accountIsStoredFoundChangedAndDeleted() {
        val realm = Realm.getDefaultInstance()
        // An empty table gives id 1.
        assertEquals(1L, RealmAutoIncrement.newId(realm, AuthPerson::class.java))
        realm.executeTransaction {
            realm.copyToRealmOrUpdate(AuthPerson().apply { id = 3; personId = "p3" })
            realm.copyToRealm(AuthPerson().apply { id = 7; personId = "p7"; personName = "Seven" })
        }
        // After ids 3 and 7 the next id is 8, which is the maximum plus one. It is not the count
        // plus one, which would be 3.
        assertEquals(8L, RealmAutoIncrement.newId(realm, AuthPerson::class.java))

        val found = realm.where(AuthPerson::class.java).equalTo("personId", "p7").findFirst()!!
        assertEquals("Seven", found.personName)
        // A managed object can be written only inside a transaction.
        realm.executeTransaction { found.iwpass = "iw" }
        val copy = realm.copyFromRealm(realm.where(AuthPerson::class.java).equalTo("personId", "p7").findFirst()!!)
        assertEquals("iw", copy.iwpass)
        copy.personName = "Changed"
        // copyToRealmOrUpdate finds the existing row by primary key, so the managed `found` sees
        // "Changed".
        realm.executeTransaction { realm.copyToRealmOrUpdate(copy) }
        assertEquals("Changed", found.personName)

        // RealmResults are live, so after the delete this list holds only p3.
        val all = realm.where(AuthPerson::class.java).findAll().sort("id", Sort.DESCENDING)
        realm.executeTransaction { found.deleteFromRealm() }
        assertFalse(RealmObject.isValid(found))
        assertEquals(listOf("p3"), all.map { it.personId })
        assertNull(realm.where(AuthPerson::class.java).equalTo("personId", "p7").findFirst())
    }

    @Test
    fun migrationDropsTheVersionZeroColumns() {
        val old = listOf("adsFlag", "adsLimit", "courseFlag", "courseLimit", "enlargeFlag", "enlargeLimit")
        // A configuration with no schema version and no migration, so the file is created at
        // version 0.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
        val v0 = Realm.getDefaultInstance()
        v0.executeTransaction {
            v0.copyToRealm(AuthPerson().apply { id = 1; personId = "p1" })
            // Adds the six old columns: names ending in Flag as BOOLEAN, the rest as DATE.
            old.forEach { v0.schema.get("AuthPerson")!!.addField(it, if (it.endsWith("Flag")) RealmFieldType.BOOLEAN else RealmFieldType.DATE) }
        }
        v0.close()

        // onCreate installs the version-1 configuration, so the next getDefaultInstance runs the
        // migration and keeps row p1.
        app.onCreate()
        val realm = Realm.getDefaultInstance()
        assertEquals("p1", realm.where(AuthPerson::class.java).findFirst()!!.personId)
        realm.executeTransaction {
            // removeField fails on each column, which shows that the migration removed all six.
            old.forEach { field -> assertTrue(runCatching { realm.schema.get("AuthPerson")!!.removeField(field) }.isFailure) }
        }
    }
}
