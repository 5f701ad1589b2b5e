/*
 * Base for ad response handlers, holding the callback and listener given at construction and
 * turning any request failure into the listener's failure call. Its static helpers read string
 * fields and link entries from JSON responses.
 */
package app.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdHandler implements AdEventListener {

	public AdCallback callback;

	public AdListener listener;

	public BaseAdHandler(AdCallback callback, AdListener listener) {
		this.callback = callback;
		this.listener = listener;
	}

	@Override
	public void onResponse(String result) throws JSONException {

	}

	@Override
	public final void onRequestFailed(String content) {
		if (this.listener != null) {
			listener.onFailed();
		}
	}

	/**
	 * Returns the fallback instead of throwing when the field is missing.
	 */
	public static String getStringOr(final JSONObject obj, final String field, final String or) {
		try {
			return obj.getString(field);
		} catch (JSONException e) {
			return or;
		}
	}

	/**
	 * Scans in order and returns the href of the first link whose rel matches exactly, or null if
	 * none does; a link without rel or href throws.
	 */
	public static String findHref(final JSONArray links, final String rel) throws JSONException {
		for (int i = 0; i < links.length(); i++) {
			if (links.getJSONObject(i).getString("rel").equals(rel)) {
				return links.getJSONObject(i).getString("href");
			}
		}
		return null;
	}

	/**
	 * Like findHref, but appends every matching href in array order, duplicates included.
	 */
	public static void collectHrefs(final JSONArray links, final String rel, final ArrayList<String> result) throws JSONException {
		for (int i = 0; i < links.length(); i++) {
			if (links.getJSONObject(i).getString("rel").equals(rel)) {
				result.add(links.getJSONObject(i).getString("href"));
			}
		}
	}

	public static void collectStrings(final JSONArray array, final ArrayList<String> result) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			result.add(array.getString(i));
		}
	}

	public static String getClicks(final JSONArray links) throws JSONException {
		return findHref(links, "clicks");
	}

	public static String getImpressions(final JSONArray links) throws JSONException {
		return findHref(links, "impressions");
	}

}
