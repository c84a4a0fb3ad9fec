/*
 * Web chrome client that shows a caller-supplied loading view while web video is preparing and
 * hides it once the MediaPlayer reports it is ready. Playback completion, and a back press while
 * in fullscreen, end the custom video view through onHideCustomView. When no loading view is
 * given, the default WebChromeClient progress view is used.
 */
package com.zenlano.lib.views;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class EnteteVideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private View loadingView;
    private boolean isVideoFullscreen;

    public EnteteVideoEnabledWebChromeClient() {
        this.loadingView = null;
        this.isVideoFullscreen = false;
    }

    public EnteteVideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
        this.loadingView = null;
        this.isVideoFullscreen = false;
    }

    public EnteteVideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView) {
        this.loadingView = loadingView;
        this.isVideoFullscreen = false;
    }

    public EnteteVideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.loadingView = loadingView;
        this.isVideoFullscreen = false;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Returns true when the back press was consumed by leaving fullscreen video, so the caller
     * should not handle it further.
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }
}
