package de.cyverix.app.realm;

import android.util.Log;

import i8.d;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Each block moves the schema from version n to n+1. The blocks are plain ifs rather than
 * else-ifs, so a realm at any older version runs every later step in order.
 */
public class SchemaMigration implements RealmMigration {

    /**
     * This must equal the version reached after the last block.
     */
    public static final long SCHEMA_VERSION = 16;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // During a migration, a DynamicRealm is exposed. This is a Realm instance, that allows
        // dynamic access to a Realms schema
        RealmSchema schema = realm.x;

        try {
            // Version 0 to 1: Favorite, keyed by participantId.
            if (oldVersion == 0) {
                schema.d("Favorite")
                        .a("participantId", String.class, FieldAttribute.PRIMARY_KEY)
                        .a("displayName", String.class)
                        .a("displayNameShort", String.class)
                        .a("eventKey", String.class);

                oldVersion++;
            }

            // Version 1 to 2: Favorite gets an indexed meetingId, and Position, AppEnvironment,
            // Login and AppMeeting are introduced.
            if (oldVersion == 1) {
                schema.e("Favorite")
                        .a("meetingId", String.class, FieldAttribute.INDEXED);

                schema.d("Position")
                        .a("creationTimeMillis", Long.class, FieldAttribute.PRIMARY_KEY)
                        .a("timestamp", String.class)
                        .a("lat", String.class)
                        .a("lng", String.class)
                        .a("altitude", String.class)
                        .a("hAccuracy", Integer.class)
                        .a("vAccuracy", Integer.class)
                        .a("deviceBatteryLevel", Integer.class)
                        .a("carrierName", String.class)
                        .a("connectionType", String.class);

                schema.d("AppEnvironment")
                        .a("environmentName", String.class, FieldAttribute.PRIMARY_KEY)
                        .a("apiKey", String.class)
                        .a("baseURL", String.class);

                schema.d("Login")
                        .a("meetingId", String.class, FieldAttribute.PRIMARY_KEY)
                        .a("participantId", String.class)
                        .a("personId", String.class)
                        .a("eventKey", String.class)
                        .a("tutorialDisabled", boolean.class);

                schema.d("AppMeeting")
                        .a("meetingId", String.class, FieldAttribute.PRIMARY_KEY)
                        .a("lastUsage", long.class)
                        .a("isTrackInitialized", boolean.class)
                        .a("displayMap", boolean.class)
                        .a("latitude", Double.class)
                        .a("longitude", Double.class)
                        .a("titleText", String.class)
                        .a("start", Long.class)
                        .a("utcOffset", Double.class)
                        .a("dateStart", Date.class)
                        .a("dateEnd", Date.class)
                        .a("addressCity", String.class)
                        .a("addressState", String.class)
                        .a("addressCountry", String.class)
                        .a("descriptionText", String.class);

                oldVersion++;
            }

            if (oldVersion == 2) {
                schema.e("AppMeeting")
                        .a("pushNotificationsEnabled", boolean.class)
                        .a("pushNotificationsConfigApplied", boolean.class)
                        .a("pushNotificationsNewsInUse", boolean.class)
                        .a("pushNotificationsFavoritesEnabled", boolean.class)
                        .a("pushNotificationsFavoritesInUse", Boolean.class);

                schema.e("Favorite")
                        .a("pushNotificationTopicName", String.class);

                schema.e("AppSettings")
                        .a("endpointArn", String.class);

                // messageType and status are REQUIRED here, unlike the other String fields.
                schema.d("PushNotificationConfig")
                        .a("topicName", String.class, FieldAttribute.PRIMARY_KEY)
                        .a("messageType", String.class, FieldAttribute.REQUIRED)
                        .a("meetingId", String.class, FieldAttribute.INDEXED)
                        .a("topicArn", String.class)
                        .a("subscriptionArn", String.class)
                        .a("status", String.class, FieldAttribute.REQUIRED);

                oldVersion++;
            }

            if (oldVersion == 3) {
                schema.e("Position")
                        .a("detectedActivity", Integer.class)
                        .a("detectedActivityConfidence", Integer.class);

                oldVersion++;
            }

            if (oldVersion == 4) {
                schema.e("AppSettings")
                        .a("useAudioExperience", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 5) {
                schema.e("Login")
                        .a("raceStatus", String.class)
                        .a("club", String.class);

                oldVersion++;
            }

            if (oldVersion == 6) {
                RealmObjectSchema appMeeting = schema.e("AppMeeting");
                appMeeting.g("start");
                appMeeting.g("utcOffset");

                oldVersion++;
            }

            if (oldVersion == 7) {
                schema.e("AppSettings")
                        .a("useAudioFeedback", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 8) {
                schema.e("AppMeeting")
                        .a("pushNotificationEverOpened", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 9) {
                schema.e("AppMeeting")
                        .a("isFirstMeetingOpening", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 10) {
                schema.e("Position")
                        .a("uploaded", boolean.class);

                oldVersion++;
            }

            if (oldVersion == 11) {
                schema.e("Position")
                        .a("fileStartTime", String.class);

                oldVersion++;
            }

            if (oldVersion == 12) {
                schema.e("Position")
                        .a("distance", Float.class);

                oldVersion++;
            }

            if (oldVersion == 13) {
                schema.e("AppEnvironment")
                        .a("apiKeyMovement", String.class)
                        .a("baseUrlMovement", String.class);

                oldVersion++;
            }

            // h runs only when fieldDistanceIsIndexed is true. The version advances either way.
            if (oldVersion == 14) {
                long indexOfFieldDistance = schema.e("Position").e("distance");
                boolean fieldDistanceIsIndexed = schema.e("Position").c.o(indexOfFieldDistance);
                if (fieldDistanceIsIndexed) {
                    schema.e("Position").h();
                }
                oldVersion++;
            }

            // This block does not increment oldVersion, so a later step for 16 needs an increment
            // added here first.
            if (oldVersion == 15) {
                schema.e("Position").a("idMeeting", String.class);
                schema.e("Position").a("idParticipant", String.class);
            }


        } catch (IllegalStateException e) {
            Log.d("ACME-PRL-1567-SchemaMigration", "Exception during migration!");
            d.a().b("Exception during Migration, current Version: " + oldVersion);
            d.a().b(e.getMessage());
            throw e;
        }
    }
}
