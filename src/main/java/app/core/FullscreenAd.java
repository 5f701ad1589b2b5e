/*
 * Loads a fullscreen ad through the shared request manager and shows it in an activity when a show
 * was requested. loadAd starts a request only from IDLE or ERROR and moves to LOADING. onEvent
 * receives the loaded ad, marks it LOADED and registers it. It then uses up pendingShow to launch
 * the ad screen and send a tracking call.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public final class FullscreenAd implements AdCallback {

	private AdInfo ad;

	private Activity activity;

	/**
	 * Set by callers so the next loaded ad is shown; cleared once it has been used.
	 */
	public boolean pendingShow = false;

	private boolean dismissed = false;

	private AdRequestCallback loadCallback;

	private AdListener listener;

	private int state;

	public FullscreenAd(Activity activity, AdListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.state = LoadState.IDLE;
		this.loadCallback = new AdRequestCallback(this, listener, activity);
	}

	public final void loadAd() {
		Log.d("[RevMob]", "load fullscreen, videoParam 0");
		// Clears dismissal even when the early return below skips the request.
		dismissed = false;
		if (state != LoadState.IDLE && state != LoadState.ERROR) {
			return;
		}
		state = LoadState.LOADING;
		Log.i("[RevMob]", "Loading Fullscreen");
		// The current callback is reused while its shouldUpdate flag is set; otherwise a fresh one
		// replaces it.
		if (!this.loadCallback.shouldUpdate) {
			Log.d("[RevMob]", "shall update false = false, novo request");
			this.loadCallback = new AdRequestCallback(this, listener, activity);
		}
		AdRequestCallback callback = this.loadCallback;
		AdRequestManager.getInstance().request(new DeviceInfo(activity).toParams(), callback);
	}

	@Override
	public final void onEvent(BaseAd ad) {
		this.state = LoadState.LOADED;
		this.ad = (AdInfo)ad;
		AdInfo.register((AdInfo)ad);
		// Nothing is shown unless a show was requested and the ad was not dismissed. The request
		// is used up here, so a later ad is not shown unasked.
		if (pendingShow && !dismissed) {
			this.pendingShow = false;
			if (this.ad != null && state != LoadState.SHOWING) {

				// The ad screen needs the activity declared in the manifest; without it, state
				// becomes ERROR so that loadAd can run again.
				if (AdActivity.isDeclared(activity)) {
					state = LoadState.SHOWING;
					final Intent intent = new Intent(activity, AdActivity.class);
					intent.putExtra("com.revmob.ads.fullscreen.adUrl", this.ad.getTargetUrl());
					activity.startActivityForResult(intent, 0);
					AdRequestManager.getInstance().track(this.ad.getTitle(), new DeviceInfo(activity).toParams());
				} else {
					this.state = LoadState.ERROR;
					Log.e("[RevMob]", "You must declare the RevMob FullscreenActivity in the AndroidManifest.xml file");
				}
			} else if (state == LoadState.LOADING) {
				Log.d("[RevMob]", "loading ad yet, new request will be made");
				this.state = LoadState.IDLE;
				loadCallback.shouldUpdate = false;
				loadAd();
			} else if (state == LoadState.IDLE || state == LoadState.ERROR) {

			} else {
				Log.i("[RevMob]", "The ad is not completely loaded yet. As soon as it is loaded, it is going to be displayed automatically.");
			}
		}
	}

}
