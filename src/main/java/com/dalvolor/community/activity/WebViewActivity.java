/*
 * Opens a single page in a WebView: it reads url and title from the extras, sets up the view
 * through AppTools.initWebView and then loads the page.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

/** Shows a web page of the community's site: the extras url and title name it. */
public class WebViewActivity extends DoDoBaseActivity {
	private WebView mWebContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mWebContent = (WebView) findViewById(R.id.web_content);
		Bundle extras = getIntent().getExtras();
		String url = extras == null ? null : extras.getString("url");
		String title = extras == null ? null : extras.getString("title");
		mHeaderLayout.showBackButton();
		// A missing title shows an empty header rather than the text null.
		mHeaderLayout.showTitle(title == null ? "" : title);
		AppTools.initWebView(mWebContent);
		// Without a url nothing is loaded and the view stays blank.
		if (url != null) {
			mWebContent.loadUrl(url);
		}
	}
}
