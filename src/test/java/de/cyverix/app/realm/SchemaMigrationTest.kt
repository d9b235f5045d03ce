/*
 * Runs SchemaMigration on a DynamicRealm built by hand with classes from an old schema, then
 * inspects the schema the steps left behind. Each test uses its own Realm file so the schemas
 * never meet, and each starts at the version whose step it checks. The last test expects the
 * migration to throw when a field that a step removes is absent.
 */
package de.cyverix.app.realm

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmConfiguration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SchemaMigrationTest {

    /**
     * Only the file name is set, and RealmConfiguration fills in the rest; a DynamicRealm changes
     * the schema by class and field name, without model classes.
     */
    private fun realm(name: String) = DynamicRealm.getInstance(RealmConfiguration.Builder().name(name).build())

    @Test
    fun version10GetsTheLaterPositionAndEnvironmentFields() {
        val realm = realm("migration-10.realm")
        // Long::class.javaObjectType gives java.lang.Long, so the key field has the boxed,
        // nullable type.
        realm.schema.create("Position").addField("creationTimeMillis", Long::class.javaObjectType, FieldAttribute.PRIMARY_KEY)
        realm.schema.create("AppEnvironment").addField("environmentName", String::class.java, FieldAttribute.PRIMARY_KEY)

        // Starting at 10 and going up to the current version, every later step runs on this
        // schema.
        SchemaMigration().migrate(realm, 10, SchemaMigration.SCHEMA_VERSION)

        val position = realm.schema.get("Position")
        assertTrue(listOf("uploaded", "fileStartTime", "distance", "idMeeting", "idParticipant").all { position.hasField(it) })
        assertTrue(realm.schema.get("AppEnvironment").hasField("baseUrlMovement"))
    }

    @Test
    fun version14DropsTheIndexOfDistance() {
        val realm = realm("migration-14.realm")
        // The distance field is created with an index, so the step at 14 has one to drop.
        realm.schema.create("Position").addField("distance", Float::class.javaObjectType, FieldAttribute.INDEXED)

        SchemaMigration().migrate(realm, 14, SchemaMigration.SCHEMA_VERSION)

        assertFalse(realm.schema.get("Position").hasIndex("distance"))
    }

    @Test(expected = IllegalStateException::class)
    fun aMissingFieldStopsTheMigration() {
        val realm = realm("migration-6.realm")
        // AppMeeting without the "start" field that step 6 removes
        realm.schema.create("AppMeeting").addField("meetingId", String::class.java, FieldAttribute.PRIMARY_KEY)

        SchemaMigration().migrate(realm, 6, SchemaMigration.SCHEMA_VERSION)
    }
}
