// Stand-in for the Google Analytics SDK (play-services-analytics) Tracker: sends nothing; each hit
// passed to send() is kept, merged with the values set on the tracker, in a list a test can read.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final Map<String, String> values = new HashMap<>();
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    Tracker() {
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        hit.putAll(params);
        hits.add(hit);
        Log.d(TAG, "Hit: " + hit);
    }

    /** Not in the real SDK: the hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
