/*
 * Declares the model classes that belong to the app's Realm schema.
 */
package de.cyverix.app.realm;

import de.cyverix.app.realm.dom.AppEnvironment;
import de.cyverix.app.realm.dom.AppMeeting;
import de.cyverix.app.realm.dom.AppSettings;
import de.cyverix.app.realm.dom.Login;
import de.cyverix.app.realm.dom.Position;
import de.cyverix.app.realm.dom.PushNotificationConfig;

import io.realm.annotations.RealmModule;

/**
 * A Realm configuration given this module manages only these six classes.
 */
@RealmModule(classes = {
        AppMeeting.class,
        AppEnvironment.class,
        AppSettings.class,
        Login.class,
        Position.class,
        PushNotificationConfig.class,
})
public class SchemaModule {
}
