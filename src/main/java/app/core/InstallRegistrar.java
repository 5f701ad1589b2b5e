/*
 * Reacts to the result of an install registration call. On success it sets the "Registered"
 * boolean in private shared preferences. On failure it only logs a warning and changes no stored
 * state.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class InstallRegistrar implements AdEventListener {
    
	private ContextHolder context;
	public InstallRegistrar(final Activity activity) {
		this.context = new ContextHolder(activity);
	}
	
	@Override
    public final void onRegistered(final String appId) {
		// The flag persists across launches.
		SharedPreferences settings =
				context.activity.getSharedPreferences("RevMob", Context.MODE_PRIVATE);
		SharedPreferences.Editor  editor   = settings.edit();
		editor.putBoolean("Registered", true);
		// commit writes synchronously on the calling thread and returns only after the value is
		// stored.
		editor.commit();
		Log.i("[RevMob]", "Install registered on server");
    }
    
	@Override
    public final void onRegistrationFailed(final String appId) {
		Log.w("[RevMob]", "Install not registered on server. Did you set a valid App ID? If not, collect one at http://revmob.com.");
    }
}
