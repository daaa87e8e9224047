package com.pridazo.aclient;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Ventanas nuevas (popups) de la web. Each window the page opens gets a child WebView shown in
 * childLayout, which the layout places over browserLayout, until the page or the Back key closes
 * it.
 */
public class MyWebChromeClient extends WebChromeClient {
	private Activity activity;
	private RelativeLayout childLayout;
	private WebView childView;

	public MyWebChromeClient(Activity activity, RelativeLayout childLayout, RelativeLayout browserLayout) {
		this.activity = activity;
		this.childLayout = childLayout;
	}

	/*
	 * La web abre una ventana nueva.
	 */
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// Only one child exists at a time: a second window destroys the open one before its own
		// WebView is made.
		closeChild();

		childView = new WebView(activity);
		childView.getSettings().setJavaScriptEnabled(true);
		// The same client handles the child, so a window the child opens replaces it, and the
		// child's close request reaches onCloseWindow.
		childView.setWebChromeClient(this);
		// Las URL se cargan dentro del propio WebView
		childView.setWebViewClient(new WebViewClient());
		childLayout.addView(childView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		childLayout.setVisibility(View.VISIBLE);

		// The new window's content goes to the child through the transport of the message.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(childView);
		// Returning true means the window was created, and WebView then expects this message to be
		// sent with the child set.
		resultMsg.sendToTarget();
		return true;
	}

	/*
	 * La web cierra su ventana.
	 */
	@Override
	public void onCloseWindow(WebView window) {
		// Close requests from any other WebView, such as the main one, are ignored.
		if (window == childView) {
			closeChild();
		}
	}

	public boolean isChildOpen() {
		return childView != null;
	}

	/**
	 * With no child open this only hides childLayout.
	 */
	public void closeChild() {
		if (childView != null) {
			childLayout.removeView(childView);
			childView.destroy();
			// Cleared so isChildOpen turns false and a second close does nothing.
			childView = null;
		}
		childLayout.setVisibility(View.GONE);
	}
}
