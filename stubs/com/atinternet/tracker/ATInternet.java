// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

import java.util.HashMap;
import java.util.Map;

public class ATInternet {
    private static final ATInternet instance = new ATInternet();
    private final Map<String, Tracker> trackers = new HashMap<>();

    private ATInternet() {
    }

    public static ATInternet getInstance() {
        return instance;
    }

    public synchronized Tracker getTracker(String name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(null);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
