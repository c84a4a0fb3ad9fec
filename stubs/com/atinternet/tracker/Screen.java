// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

public class Screen {
    Screen() {
    }

    public Screen setLevel2(int level2) {
        return this;
    }

    public CustomVars CustomVars() {
        return new CustomVars();
    }

    public Screen setCart(Cart cart) {
        return this;
    }

    public Campaign Campaign(String campaignId) {
        return new Campaign();
    }

    public void sendView() {
    }
}
