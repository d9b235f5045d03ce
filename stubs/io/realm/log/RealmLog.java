// Stand-in for the Realm Java database (io.realm.log): Realm's logger, writing to android.util.Log.
package io.realm.log;

import android.util.Log;

public final class RealmLog {

    private RealmLog() {
    }

    public static void warn(String message, Object... args) {
        Log.w("REALM_JAVA", args.length == 0 ? message : String.format(message, args));
    }
}
