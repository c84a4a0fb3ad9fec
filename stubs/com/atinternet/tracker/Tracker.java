// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, Object> configuration = new HashMap<>();

    public Tracker(Context context) {
    }

    public void setConfig(HashMap<String, Object> conf, boolean override, SetConfigCallback callback) {
        if (override) {
            configuration.clear();
        }
        configuration.putAll(conf);
        if (callback != null) {
            callback.setConfigEnd();
        }
    }

    public Screens Screens() {
        return new Screens();
    }

    public Gestures Gestures() {
        return new Gestures();
    }

    public CustomVars CustomVars() {
        return new CustomVars();
    }

    public SelfPromotions SelfPromotions() {
        return new SelfPromotions();
    }

    public Cart Cart() {
        return new Cart();
    }

    public Orders Orders() {
        return new Orders();
    }

    public IdentifiedVisitor IdentifiedVisitor() {
        return new IdentifiedVisitor(this);
    }

    public MediaPlayers Players() {
        return new MediaPlayers();
    }

    /**
     * Empty in this stub, so no hit is sent; the AT Internet tracker's dispatch sends hits built
     * from the tags set beforehand.
     */
    public void dispatch() {
    }
}
