// Stand-in for Google Analytics' Tracker: instead of sending hits to the analytics service it logs
// them and keeps the screen names of the screen views it was sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final Map<String, String> fields = new HashMap<>();
    private final List<String> screenViews = Collections.synchronizedList(new ArrayList<>());

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.i("Tracker", trackingId + " " + hit);
        if ("screenview".equals(hit.get("&t"))) {
            screenViews.add(hit.get("&cd"));
        }
    }

    /** The screen names of the screen views sent so far. */
    public List<String> getScreenViews() {
        return screenViews;
    }
}
