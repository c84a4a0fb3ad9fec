// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

public class Screens {
    Screens() {
    }

    public Screen add(String name) {
        return new Screen();
    }

    public Screen add(String name, String chapter1, String chapter2, String chapter3) {
        return new Screen();
    }
}
