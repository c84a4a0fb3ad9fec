// Stand-in for the AT Internet tracker (com.atinternet.tracker), not served here: only the members
// this project calls; accepts the tags and sends nothing anywhere.
package com.atinternet.tracker;

public class SelfPromotions {
    SelfPromotions() {
    }

    public SelfPromotion add(int adId) {
        return new SelfPromotion();
    }
}
