/*
 * Shows a document in a WebView by wrapping the URL passed in the "tncUrl" intent extra in an
 * online document viewer address. onCreate builds that address once into finalTNCUrl, and both the
 * first load and pull-to-refresh reuse it. The nested WebViewClient keeps followed links inside
 * the WebView and shows the progress bar when such a link starts. It hides the bar and the refresh
 * spinner once any page finishes.
 */
package com.dormelia.bplay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class TNCWebViewActivity extends Activity {

	public String TAG = "TNCWebViewActivity";

	WebView tncWebView;
	String finalTNCUrl;
	ProgressBar progressBar;
	SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tnc_webview);

		String tncUrl = getIntent().getStringExtra("tncUrl");
		Log.i(TAG + " tncUrl  ::::  ", tncUrl);

		String googleDocsPrefixUrl = "https://docs.google.com/viewerng/viewer?url=";
		// The document URL is encoded, so a query it carries stays inside the viewer's url parameter.
		finalTNCUrl = googleDocsPrefixUrl + Uri.encode(tncUrl);
		Log.i(TAG + " finalTNCUrl  ::::  ", finalTNCUrl);

		tncWebView = (WebView) findViewById(R.id.tncWebView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
		tncWebView.setWebViewClient(new myWebClient());
		tncWebView.getSettings().setJavaScriptEnabled(true);
		tncWebView.loadUrl(finalTNCUrl);

		// Refreshing reloads the same built URL, not whatever page the user has since navigated
		// to.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						tncWebView.loadUrl(finalTNCUrl);
					}
				});

	}

	public class myWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			Log.i(TAG + " onPageStarted  ::::  ", url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG + " shouldOverrideUrlLoading  ::::  ", url);

			// The bar is shown here, when a link is followed, and hidden again in onPageFinished.
			progressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);

			// Returning true reports the load as handled after the URL was loaded into this same
			// view, so followed links stay inside the WebView.
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onRefresh only starts a load, so the pull-to-refresh spinner stays until a page
			// finishes and is cleared here.
			swipeRefreshLayout.setRefreshing(false);
			progressBar.setVisibility(View.GONE);
			Log.i(TAG + " onPageFinished  ::::  ", url);
		}

	}

}
