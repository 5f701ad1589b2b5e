/*
 * Builds a WebView with scrolling, caching and saved form data turned off and JavaScript on, then
 * loads either inline HTML or a URL. The loadData override percent-encodes '#', '%' and the single
 * quote before passing the text on, so the HTML path in the constructor and any later loadData
 * call both send the escaped form.
 */
package app.core;

import android.app.Activity;
import android.webkit.WebView;

public class HtmlWebView
extends
		WebView {

	@Override
	public void loadData (String data, String mimeType, String encoding) {
		// The extra 100 characters leave room for escapes, since each one adds two characters;
		// past that the builder grows.
		StringBuilder sb = new StringBuilder(data.length() + 100);

		char[] cs = data.toCharArray();

		for (int i = 0; i < cs.length; i++) {
            char c = data.charAt(i);
			
			// percent-encode characters that would break the data url
			switch (c) {
			case '#':
				sb.append("%23");
				break;
			case '%':
				sb.append("%25");
				break;
			case '\'':
				sb.append("%27");
				break;
			default:
				sb.append(c);
				break;
			}
		}

		super.loadData (sb.toString(), mimeType, encoding);
	}

	public HtmlWebView(
			Activity lnk,
			PageEventClient localLink) {
		this (lnk,
			/* url */ 
				null,
			/* html */
				null, localLink);
	}
	
	// Loads the html when given, otherwise the url.
	public HtmlWebView(
			Activity s,
			String p,
			String r,
			PageEventClient l) {
		super(s);

		setScrollContainer(false);
		setHorizontalScrollBarEnabled(false);		
		setVerticalScrollBarEnabled(false);			

		getSettings().setAppCacheEnabled(false);
		
		getSettings().setJavaScriptEnabled(true);
		getSettings().setLoadsImagesAutomatically(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setSaveFormData(false);
		getSettings().setSavePassword(false);

		if (l != null) {
			setWebViewClient(l);
		}
		// An empty HTML string counts as absent, so the URL is used instead; if both are null,
		// nothing is loaded.
		if (r != null &&
				!r.equals("")) {
			loadData(r, "text/html; " + "charset=UTF-8",
					 "utf-8");
		}
		else if (p != null)
			loadUrl(p);
	}
}
