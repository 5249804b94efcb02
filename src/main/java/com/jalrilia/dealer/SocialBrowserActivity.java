/*
 * Opens a web page in a WebView inside the app, with JavaScript on, and gives it the same Back and
 * Home buttons as the other screens.
 */
package com.jalrilia.dealer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the social page passed as the "Link" extra by MoreScreen inside the app.
 */
public class SocialBrowserActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_browser);
		
		WebView wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that are followed inside this WebView instead of
		// handing them to an outside browser.
		wv.setWebViewClient(new WebViewClient());
		// The URL is read from the Link string extra, so the starting intent must carry extras.
		wv.loadUrl(getIntent().getExtras().getString("Link"));
	}
	
	public void Back(View v){
    	onBackPressed();
    }
    
    public void Home(View v){
    	Intent intent = new Intent(this, MenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
}
