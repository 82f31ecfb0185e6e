/*
 * Computes the next id for a Realm class as the current maximum of its id field plus one, so an
 * empty table yields 1.
 */
package jp.co.selvenor.cs_android.util

import io.realm.Realm
import io.realm.RealmObject

class RealmAutoIncrement
{
    companion object
    {
        fun newId(realm: Realm, clazz: Class<out RealmObject>): Long
        {
            return newIdWithIdName(realm, clazz, "id")
        }

        fun newIdWithIdName(realm: Realm, clazz: Class<out RealmObject>, idName: String): Long
        {
            val maxId = realm.where(clazz).max(idName)
            return (if(maxId != null) maxId.toLong() else 0L) + 1
        }
    }
}
