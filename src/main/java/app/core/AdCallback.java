/*
 * Callback through which a finished parse hands its BaseAd back to the code that asked for it.
 */
package app.core;

/**
 * Receives a parsed ad: an AdInfo for FullscreenAd, a CampaignLink from AnchorParser.
 */
public interface AdCallback {

	public void onEvent(BaseAd ad);
}
