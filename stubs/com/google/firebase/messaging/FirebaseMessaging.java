// Stand-in for the Firebase Cloud Messaging SDK's FirebaseMessaging (no push server here): the
// registration token is generated once per process in FCM's form (instance id ":APA91b..."), a topic
// subscription is only logged; the answers are completed play-services Tasks.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging() {
        // A new token each process; FCM keeps one across restarts.
        token = randomChars(22) + ":APA91b" + randomChars(134);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Any name is accepted; FCM rejects topic names outside its pattern with
        // IllegalArgumentException.
        Log.d(TAG, "Subscribed to topic " + topic);
        return Tasks.forResult(null);
    }

    private static String randomChars(int count) {
        SecureRandom random = new SecureRandom();
        StringBuilder chars = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            chars.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return chars.toString();
    }
}
