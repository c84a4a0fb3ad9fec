// Stand-in for the Teads SDK (tv.teads.sdk.android), not served here: only the members this project
// calls; no ad service, so every load answers "failed to load" (no ad).
package tv.teads.sdk.android;

public class AdSettings {
    private final String pageUrl;

    private AdSettings(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public static class Builder {
        private String pageUrl;

        public Builder pageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public AdSettings build() {
            return new AdSettings(pageUrl);
        }
    }
}
