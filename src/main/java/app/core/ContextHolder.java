/*
 * The activity is fixed at construction, and helpers read it through the public final field.
 */
package app.core;

import android.app.Activity;

/**
 * Holds the activity whose context a helper works in.
 */
public final class ContextHolder {

	public final Activity activity;

	public ContextHolder(final Activity activity) {
		this.activity = activity;
	}
}
