/*
 * Realm schema migration: upgrading from version 0 drops six fields from AuthPerson, and any other
 * old version passes through unchanged.
 */
package jp.co.selvenor.cs_android.util

import io.realm.DynamicRealm
import io.realm.RealmMigration

class CircleSquareMigration : RealmMigration
{
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
    {
        val schema = realm.schema

        when
        {
            oldVersion == 0L ->
            {
                // The !! throws if AuthPerson is missing from the stored schema, which aborts the
                // migration.
                schema.get("AuthPerson")!!
                      .removeField("adsFlag")
                      .removeField("adsLimit")
                      .removeField("courseFlag")
                      .removeField("courseLimit")
                      .removeField("enlargeFlag")
                      .removeField("enlargeLimit")
            }
        }
    }
}
