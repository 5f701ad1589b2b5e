/*
 * Reads the template's duration, and json.getLong throws JSONException when the key is missing.
 * Each createAnimation call builds a new alpha animation that runs from fully opaque to fully
 * transparent.
 */
package app.core;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad's template as the server sends it: its exit animation fades the ad out over duration
 * milliseconds.
 */
public final class AdProperties {

	public long duration;

	public AdProperties(final JSONObject json) throws JSONException {
		this.duration = json.getLong("duration");
	}

	public final Animation createAnimation() {
		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(duration);
		return animation;
	}
}
