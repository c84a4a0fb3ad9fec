// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

public class Gesture {
    Gesture() {
    }

    public Gesture setLevel2(int level2) {
        return this;
    }

    public void sendTouch() {
    }

    public void sendNavigation() {
    }
}
