/*
 * Holds the name, URL, enabled and closeable flags and package name shared by ads. The constructor
 * sets them once and final getters read them. campaignId is public, so subclasses fill it in, as
 * AdInfo.getCampaignId does.
 */
package app.core;

/**
 * Base class for all ad data structures.
 * 
 * @see AdInfo
 */
public abstract class BaseAd {

	protected String name;
	
	protected String url;

	protected boolean closeable;
	
	protected boolean enabled;

	protected String packageName;
	
	public String campaignId;
	
	public final String getName() {
		return this.name;
	}

	public final String getUrl() {
		return this.url;
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final boolean isCloseable() {
		return this.closeable;
	}
	
	public BaseAd(final String name, final String url, final boolean enabled, final String packageName, final boolean closeable) {	
		this.name = name;
		this.url = url;
		this.enabled = enabled;
		this.packageName = packageName;
		this.closeable = closeable;
	}
	
	/**
	 * Returns null unless a subclass overrides it; AdInfo returns its clickUrl.
	 */
	public String getClickUrl() {
		return null;
	}
}
