/*
 * Checks the web screen: landscape orientation, JavaScript enabled, Constant.TXT_URL loaded and
 * links kept in the same WebView. It also checks that Back closes an open popup first, then steps
 * back through history, and only then finishes. Robolectric's WebView runs no pages, so popups are
 * opened by calling the chrome client's onCreateWindow by hand with a WebViewTransport message,
 * the handshake WebView uses for window.open.
 */
package com.pridazo.aclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	private final WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
	private final WebView webView = web.findViewById(R.id.webView);
	private final RelativeLayout childLayout = web.findViewById(R.id.mainAdChildLayout);

	private void back() {
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Asks the chrome client for a new window as WebView does for window.open, and gets the child. */
	private WebView openPopup() {
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		// WebViewTransport is an inner class of WebView, so it needs webView as its enclosing
		// instance.
		WebView.WebViewTransport transport = webView.new WebViewTransport();
		// The transport travels as the message's obj, which onCreateWindow casts back. The handler
		// on the main looper gives sendToTarget a target.
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(chrome.onCreateWindow(webView, false, true, message));
		// The transport now holds the child WebView that onCreateWindow created.
		WebView child = transport.getWebView();
		assertSame(child, childLayout.getChildAt(0));
		assertEquals(View.VISIBLE, childLayout.getVisibility());
		assertTrue(child.getSettings().getJavaScriptEnabled());
		return child;
	}

	@Test
	public void loadsTheSiteWithJavaScriptAndKeepsLinksInside() {
		ShadowWebView shadow = shadowOf(webView);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
		assertEquals(Constant.TXT_URL, shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// The client loads the URL in the same view, so it becomes the last loaded URL.
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, Constant.TXT_URL + "/page");
		assertEquals(Constant.TXT_URL + "/page", shadow.getLastLoadedUrl());
	}

	@Test
	public void popupShowsInChildLayoutAndClosesByBackOrByThePage() {
		assertEquals(View.GONE, childLayout.getVisibility());
		openPopup();
		// With a popup open, Back only removes and hides the child, clears the main view's history
		// and leaves the activity running.
		back();
		assertEquals(0, childLayout.getChildCount());
		assertEquals(View.GONE, childLayout.getVisibility());
		assertTrue(shadowOf(webView).wasClearHistoryCalled());
		assertFalse(web.isFinishing());

		WebView child = openPopup();
		// The page closing its own window takes the same path as Back.
		shadowOf(webView).getWebChromeClient().onCloseWindow(child);
		assertEquals(0, childLayout.getChildCount());
		assertEquals(View.GONE, childLayout.getVisibility());
	}

	@Test
	public void backGoesBackAPageThenCloses() {
		shadowOf(webView).pushEntryToHistory(Constant.TXT_URL);
		shadowOf(webView).pushEntryToHistory(Constant.TXT_URL + "/second");
		// With two history entries, Back returns to the first page.
		back();
		assertEquals(Constant.TXT_URL, webView.getUrl());
		assertFalse(web.isFinishing());
		// Keys other than Back are not consumed.
		assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// With no history left, Back finishes the activity.
		back();
		assertTrue(web.isFinishing());
	}
}
