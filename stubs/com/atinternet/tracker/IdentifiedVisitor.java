// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

public class IdentifiedVisitor {
    private final Tracker tracker;

    IdentifiedVisitor(Tracker tracker) {
        this.tracker = tracker;
    }

    public Tracker set(String visitorId, int visitorCategory) {
        return tracker;
    }
}
