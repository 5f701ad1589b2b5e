/*
 * Holds one ad's links, markup, images, size and media values. A static map keyed by ad URL lets
 * other code look an ad up from its URL. getImage chooses an image by screen orientation.
 * getCampaignId reads the campaign from the URL query and stores it in the inherited campaignId
 * field.
 */
package app.core;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Data structure containing all of the ad information recorded
 * to display the advertisement.
 */
public final class AdInfo extends BaseAd {

	/**
	 * This static HashMap is shared by all instances and has no synchronization. Registering a
	 * second ad with the same URL replaces the first.
	 */
	private static Map<String, AdInfo> registry = new HashMap<String, AdInfo>();
	
	public static void register(AdInfo key) {
		registry.put(key.getUrl(), key);
	}
	
	public static AdInfo find(String key) {
		return registry.get(key);
	}
	
	public static void unregister(AdInfo key) {
		// A null key is ignored, so callers may pass the result of find directly.
		if (key == null) return;
		registry.remove(key.getUrl());
	}
	
	public AdProperties settings;
	
	public AdProperties template;

	public int adType = 0;

	public String markup;

	public int width, height;
	
	public Bitmap logoImage, backgroundImage;
	
	public String title;

	public String clickUrl;
	
	public String trackingUrl;
	
	public Bitmap landscapeImage, portraitImage;
	
	private Bitmap defaultImage;
	    
	public Bitmap icon, thumbnail;
	
	private String headline, script, buttonText;
	
	public int duration;

	public String targetUrl, videoUrl;
	
	public File cacheFile;
	
	public ArrayList<ArrayList> frames;
	
	public ArrayList<ArrayList> extraFrames;
	
	public AdListener listener;
	
	public AdInfo(
			final String name,
			final String url,
			final boolean enabled,
			final AdListener listener,
			final String title,
			final String targetUrl,
			final String clickUrl,
			final String trackingUrl,
			final AdProperties settings,
			final AdProperties template,
			final String packageName,
			final boolean closeable,
			final String markup,
			final String script,
			final int type,
			final int width,
			final int height,
			final int duration,
			final String videoUrl,
			final Bitmap icon,
			final Bitmap thumbnail,
			final String headline,
			final String buttonText,
			final File cacheFile,
			final Bitmap logoImage,
			final Bitmap backgroundImage,
			final ArrayList frames,
			final ArrayList extraFrames)
	{
		super(name, url, enabled, packageName, closeable);

		this.listener = listener;

		this.targetUrl = targetUrl;

		this.title = title;

		this.clickUrl = clickUrl;
		
		this.trackingUrl = trackingUrl;
		
		// These three images start as null because the constructor takes no values for them.
		this.landscapeImage = null;
		
		this.portraitImage = null;
		
		this.defaultImage = null;
		
		this.settings = settings;
		
		this.template = template;
		
		this.markup = markup;
		
		this.script = script;
		
		this.adType = type;
		
		this.width = width;
		
		this.height = height;
		
		this.backgroundImage = backgroundImage;
		
		this.logoImage = logoImage;
		
		this.duration = duration;
		
		this.videoUrl = videoUrl;
		
		this.icon = icon;
		
		this.thumbnail = thumbnail;
		
		this.headline = headline;
		
		this.buttonText = buttonText;
		
		this.cacheFile = cacheFile;
		
		this.frames = frames;
		
		this.extraFrames = extraFrames;
	}
	
	public final Bitmap getImage(final int orientation) {
		// A landscape request with no landscape image falls through to defaultImage, not to the
		// portrait image. Any other orientation value also gets defaultImage.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE && landscapeImage != null) {
			return landscapeImage;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT && portraitImage != null) {
			return portraitImage;
		} else {
			return defaultImage;
		}
	}
	
	public final String getTargetUrl() {
		return targetUrl;
	}
	
	public final String getTitle() {
		return title;
	}
	
	@Override
	public final String getClickUrl() {
		return clickUrl;
	}
	
	public final String getCampaignId() {
		URI uri;
		
		String url = this.getUrl();
		
		// The field is reset on every call, so a URL that fails to parse, or has parameters but no
		// campaign_id, yields an empty string.
		this.campaignId = "";
		
		try {
			uri = new URI(url);		
			
			List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
			
			// A URL with no query parameters yields "Testing Mode". Otherwise the last campaign_id
			// wins: "?a=1&campaign_id=7" gives "7".
			if (params.size() > 0) {
			  for(NameValuePair param : params)  {	  
				if (param.getName().equals("campaign_id")) {
					 this.campaignId = param.getValue();
				 }
			  }
			} else {
				this.campaignId = "Testing Mode";
			}	  
			
		} catch (URISyntaxException e) {
			// A syntax error is only printed, and the method then returns the empty string.
			e.printStackTrace();
		}

		return this.campaignId;
	}
}
