/*
 * Parses the JSON answer and passes the resulting AdInfo to the callback. The listener given to
 * the constructor travels inside that AdInfo, and the activity supplies only the package name
 * stored in the ad.
 */
package app.core;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's "fullscreen" answer into an AdInfo for the callback, as AnchorParser does for
 * an "anchor" answer. The ad's page URL is both its URL and its target URL, so AdActivity finds
 * the registered ad by the target URL FullscreenAd hands it.
 */
public final class AdRequestCallback extends BaseAdHandler {

	/**
	 * Cleared by FullscreenAd when it drops this callback; its next load then makes a new one.
	 */
	public boolean shouldUpdate = true;

	private Activity activity;

	public AdRequestCallback(AdCallback callback, AdListener listener, Activity activity) {
		super(callback, listener);
		this.activity = activity;
	}

	@Override
	public void onResponse(String result) throws JSONException {
		// A missing "fullscreen" object, "links" array or "title" throws JSONException, which
		// AdRequestManager reports through onRequestFailed.
		JSONObject ad = (new JSONObject(result)).getJSONObject("fullscreen");
		JSONArray links = ad.getJSONArray("links");
		String url = findHref(links, "html");
		// name falls back to "fullscreen" and markup to null when absent; the clicks, impressions
		// and video URL are all drawn from the same links array.
		callback.onEvent(new AdInfo(getStringOr(ad, "name", "fullscreen"), url, true, listener,
				ad.getString("title"), url, getClicks(links), getImpressions(links),
				null, new AdProperties(ad.getJSONObject("template")), activity.getPackageName(), true,
				getStringOr(ad, "markup", null), null, 0, 0, 0, 0, findHref(links, "video"),
				null, null, null, null, null, null, null, null, null));
	}
}
