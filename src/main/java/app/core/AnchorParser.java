/*
 * Turns a JSON reply holding an "anchor" object into a CampaignLink and passes it to the callback.
 * A missing "anchor" or "links" throws JSONException before any event is sent.
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnchorParser extends BaseAdHandler
{
	public AnchorParser(AdCallback callback, AdListener listener)
	{
		super(callback, listener);
	}

	@Override
	public void onResponse(String result) throws JSONException
	{
		AdCallback adcallback = callback;
		JSONObject jsonobject = (new JSONObject(result)).getJSONObject("anchor");
		String app_or_site = getStringOr(jsonobject, "app_or_site", "app");
		// Boolean.parseBoolean gives true only for "true" in any case, so any other text means
		// false.
		boolean open_inside = Boolean.parseBoolean(getStringOr(jsonobject, "open_inside", "false"));
		JSONArray jsonarray = jsonobject.getJSONArray("links");
		String clickURL=  getClicks(jsonarray);
		boolean follow_redirect = Boolean.parseBoolean(getStringOr(jsonobject, "follow_redirect", "true"));
		String impression = getImpressions(jsonarray);
		// Argument order follows CampaignLink's constructor: impression goes in as name, clickURL
		// as url, and app_or_site as packageName.
		adcallback.onEvent(new CampaignLink(impression, clickURL, follow_redirect, app_or_site, open_inside));
	}

}
