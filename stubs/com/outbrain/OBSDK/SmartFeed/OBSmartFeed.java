// Stand-in for the Outbrain SDK (com.outbrain.OBSDK), not served here: only the members this
// project calls; no recommendation service, so every fetch fails and the smart feed stays empty.
// The feed never receives recommendations, so it adds no items to the host adapter.
package com.outbrain.OBSDK.SmartFeed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class OBSmartFeed {
    private final String url;
    private final String widgetId;
    private final RecyclerView recyclerView;
    private final OBSmartFeedListener listener;
    private boolean darkMode;

    public OBSmartFeed(String url, String widgetId, RecyclerView recyclerView, OBSmartFeedListener listener) {
        this.url = url;
        this.widgetId = widgetId;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void start() {
    }

    public int getSmartFeedItemCount() {
        return 0;
    }

    public boolean isViewTypeBelongToSmartfeed(int viewType) {
        return false;
    }

    public int getItemViewType(int position, int originalItemCount) {
        throw new IndexOutOfBoundsException("The smart feed has no items (position " + position + ")");
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalArgumentException("Not a smart feed view type: " + viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int originalItemCount) {
        throw new IndexOutOfBoundsException("The smart feed has no items (position " + position + ")");
    }
}
