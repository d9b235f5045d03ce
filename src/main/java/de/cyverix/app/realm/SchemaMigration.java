/*
 * Upgrades a stored Realm schema from any earlier version to SCHEMA_VERSION one step at a time.
 * Each if block handles one version and then increments oldVersion, so the blocks chain: a
 * database at version 12 runs the steps for 12, 13, 14 and 15 in that order. The newVersion
 * argument is not read, and the step for 15 does not increment because no step follows it. An
 * IllegalStateException from any step is logged with the version whose step failed and then
 * rethrown.
 */
package de.cyverix.app.realm;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class SchemaMigration implements RealmMigration {

    /**
     * Equals the version the final step leads to, since the step for 15 brings the schema to 16; a
     * further step would need a block for 16 and this constant raised to 17.
     */
    public static final long SCHEMA_VERSION = 16;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // During a migration, a DynamicRealm is exposed. This is a Realm instance, that allows
        // dynamic access to a Realms schema
        RealmSchema schema = realm.getSchema();

        try {
            // Version 0 only gains Favorite; classes later read with schema.get, such as
            // AppSettings, are not created by any step here and must already exist at that point.
            if (oldVersion == 0) {
                schema.create("Favorite")
                        .addField("participantId", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("displayName", String.class)
                        .addField("displayNameShort", String.class)
                        .addField("eventKey", String.class);

                oldVersion++;
            }

            if (oldVersion == 1) {
                // INDEXED adds a search index on meetingId for queries on that field.
                schema.get("Favorite")
                        .addField("meetingId", String.class, FieldAttribute.INDEXED);

                schema.create("Position")
                        .addField("creationTimeMillis", Long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("timestamp", String.class)
                        .addField("lat", String.class)
                        .addField("lng", String.class)
                        .addField("altitude", String.class)
                        .addField("hAccuracy", Integer.class)
                        .addField("vAccuracy", Integer.class)
                        .addField("deviceBatteryLevel", Integer.class)
                        .addField("carrierName", String.class)
                        .addField("connectionType", String.class);

                schema.create("AppEnvironment")
                        .addField("environmentName", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("apiKey", String.class)
                        .addField("baseURL", String.class);

                schema.create("Login")
                        .addField("meetingId", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("participantId", String.class)
                        .addField("personId", String.class)
                        .addField("eventKey", String.class)
                        .addField("tutorialDisabled", boolean.class);

                // In Realm, primitive types such as long and boolean give non-nullable fields,
                // while boxed types such as Long, Double and Date fields stay nullable.
                schema.create("AppMeeting")
                        .addField("meetingId", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("lastUsage", long.class)
                        .addField("isTrackInitialized", boolean.class)
                        .addField("displayMap", boolean.class)
                        .addField("latitude", Double.class)
                        .addField("longitude", Double.class)
                        .addField("titleText", String.class)
                        .addField("start", Long.class)
                        .addField("utcOffset", Double.class)
                        .addField("dateStart", Date.class)
                        .addField("dateEnd", Date.class)
                        .addField("addressCity", String.class)
                        .addField("addressState", String.class)
                        .addField("addressCountry", String.class)
                        .addField("descriptionText", String.class);

                oldVersion++;
            }

            if (oldVersion == 2) {
                // pushNotificationsFavoritesInUse uses boxed Boolean, so unlike the four primitive
                // booleans beside it it can hold null.
                schema.get("AppMeeting")
                        .addField("pushNotificationsEnabled", boolean.class)
                        .addField("pushNotificationsConfigApplied", boolean.class)
                        .addField("pushNotificationsNewsInUse", boolean.class)
                        .addField("pushNotificationsFavoritesEnabled", boolean.class)
                        .addField("pushNotificationsFavoritesInUse", Boolean.class);

                schema.get("Favorite")
                        .addField("pushNotificationTopicName", String.class);

                schema.get("AppSettings")
                        .addField("endpointArn", String.class);

                // REQUIRED makes a String field non-nullable, so every PushNotificationConfig must
                // have a messageType and a status.
                schema.create("PushNotificationConfig")
                        .addField("topicName", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("messageType", String.class, FieldAttribute.REQUIRED)
                        .addField("meetingId", String.class, FieldAttribute.INDEXED)
                        .addField("topicArn", String.class)
                        .addField("subscriptionArn", String.class)
                        .addField("status", String.class, FieldAttribute.REQUIRED);

                oldVersion++;
            }

            if (oldVersion == 3) {
                schema.get("Position")
                        .addField("detectedActivity", Integer.class)
                        .addField("detectedActivityConfidence", Integer.class);

                oldVersion++;
            }

            if (oldVersion == 4) {
                schema.get("AppSettings")
                        .addField("useAudioExperience", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 5) {
                schema.get("Login")
                        .addField("raceStatus", String.class)
                        .addField("club", String.class);

                oldVersion++;
            }

            if (oldVersion == 6) {
                // Removes start and utcOffset, both added in the step for version 1, together with
                // their stored values.
                RealmObjectSchema appMeeting = schema.get("AppMeeting");
                appMeeting.removeField("start");
                appMeeting.removeField("utcOffset");

                oldVersion++;
            }

            if (oldVersion == 7) {
                schema.get("AppSettings")
                        .addField("useAudioFeedback", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 8) {
                schema.get("AppMeeting")
                        .addField("pushNotificationEverOpened", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 9) {
                schema.get("AppMeeting")
                        .addField("isFirstMeetingOpening", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 10) {
                schema.get("Position")
                        .addField("uploaded", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 11) {
                schema.get("Position")
                        .addField("fileStartTime", String.class);

                oldVersion++;
            }

            if (oldVersion == 12) {
                schema.get("Position")
                        .addField("distance", Float.class);

                oldVersion++;
            }

            if (oldVersion == 13) {
                schema.get("AppEnvironment")
                        .addField("apiKeyMovement", String.class)
                        .addField("baseUrlMovement", String.class);

                oldVersion++;
            }

            // removeIndex runs only when fieldDistanceIsIndexed is true. The version advances either way.
            if (oldVersion == 14) {
                boolean fieldDistanceIsIndexed = schema.get("Position").hasIndex("distance");
                if (fieldDistanceIsIndexed) {
                    schema.get("Position").removeIndex("distance");
                }
                oldVersion++;
            }

            // Final step; oldVersion stays at 15 afterwards, so a failure here is also reported as
            // 15.
            if (oldVersion == 15) {
                schema.get("Position").addField("idMeeting", String.class);
                schema.get("Position").addField("idParticipant", String.class);
            }


        } catch (IllegalStateException e) {
            // oldVersion names the step that failed, because each block increments only after its
            // schema changes succeed; a failure while adding the fields for 5 logs version 5. Only
            // IllegalStateException is logged, and rethrowing leaves the failure to the code that
            // opened the Realm.
            Log.d("ACME-PRL-1567-SchemaMigration", "Exception during migration!");
            FirebaseCrashlytics.getInstance().log("Exception during Migration, current Version: " + oldVersion);
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            throw e;
        }
    }
}
