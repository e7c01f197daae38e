package com.dormelia.bplay;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the video named by the "videoId" extra on the video's embed page in a WebView. Leaving
 * the screen pauses the page, so the sound stops with it.
 */
public class PlayerFragmentActivity extends FragmentActivity {

    private static final String TAG = "PlayerFragmentActivity";

    /**
     * The embed page address; the video id is appended.
     */
    public static final String EMBED_URL = "https://www.youtube.com/embed/";

    WebView playerWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        String videoId = getIntent().getStringExtra("videoId");
        Log.i(TAG, "videoId : " + videoId);

        playerWebView = (WebView) findViewById(R.id.playerWebView);
        // The embed player needs JavaScript; the chrome client lets it run video in the page.
        playerWebView.getSettings().setJavaScriptEnabled(true);
        playerWebView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links the embed page opens load inside this WebView, not in a
        // browser.
        playerWebView.setWebViewClient(new WebViewClient());
        playerWebView.loadUrl(EMBED_URL + videoId);
    }

    @Override
    protected void onPause() {
        // Paused before the activity's own pause, so the page's playback and scripts stop as the
        // screen leaves.
        playerWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumed after the activity, the reverse of onPause, so the page runs again only once the
        // screen is back.
        playerWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Released before super, while the view still exists.
        playerWebView.destroy();
        super.onDestroy();
    }
}
