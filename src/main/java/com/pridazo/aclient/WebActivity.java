/*
 * Shows the app's page in a landscape WebView with JavaScript and multiple windows enabled. Window
 * requests from the page go to MyWebChromeClient, which is given the browser and child layouts and
 * keeps track of whether a child window is open. Back first closes an open child window, then
 * steps back through the WebView history, and finishes the activity only when neither applies.
 */
package com.pridazo.aclient;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebActivity extends Activity {
	private WebView myWebView;
	private RelativeLayout childLayout;
	private RelativeLayout browserLayout;
	private MyWebChromeClient myWebChromeClient;
	
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		setContentView(R.layout.activity_web);

        browserLayout = findViewById(R.id.mainBrowserLayout);
        childLayout = findViewById(R.id.mainAdChildLayout);

		myWebView = findViewById(R.id.webView);		
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		
        // The client gets both layouts so it can place a child window, and onKeyDown later asks it
        // through isChildOpen and closeChild.
        myWebChromeClient = new MyWebChromeClient(this, childLayout, browserLayout);
		myWebView.setWebChromeClient(myWebChromeClient);
		// Las URL se cargan dentro del propio WebView
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link the main view follows is loaded in this same WebView rather than
				// handed to another app.
				myWebView.loadUrl(url);
				return false;
			}
		});
		
		myWebView.loadUrl(Constant.TXT_URL);
	}
	
	/*
	 * Tratamiento de las teclas.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		 // Without a WebView no key is acted on here, yet Back is still reported as handled by the
		 // return below.
		 if (myWebView != null) {
				
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
	
				Log.d(Constant.TXT_TAG, String.valueOf(keyCode));
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Closing the child also clears the main view's history, so canGoBack is then
					// false: a child open, Back closes it, and the next Back finishes the
					// activity.
					if (myWebChromeClient.isChildOpen()){
						myWebChromeClient.closeChild();
						myWebView.clearCache(true);
						myWebView.clearHistory();
						
					}else if(myWebView.canGoBack()){
						Log.d(Constant.TXT_TAG, "goBack");
						myWebView.goBack();
					}else{
						// Reached with no child open and no history to go back to, for example
						// still on the first page.
						finish();
					}
					break;
				}
			}
	     } 
		 // Only Back is handled here; other keys, such as volume, go on to the system.
		 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	 }
	
}
