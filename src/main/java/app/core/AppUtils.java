/*
 * Stores a "launched" flag in the private "app_launch" preferences. markLaunched loads those
 * preferences into the static field and writes the flag. hasRunBefore reads only that field, so it
 * answers false until preferences(context) has run in this process.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Remembers in the app's preferences whether the app was launched before, and records screen
 * views.
 */
public final class AppUtils
{
	/**
	 * The app's preferences, read by StartupGate.isReady before hasRunBefore is asked.
	 */
	static SharedPreferences preferences;

	static SharedPreferences preferences(Context context)
	{
		preferences = context.getSharedPreferences("app_launch", Context.MODE_PRIVATE);
		return preferences;
	}

	public static boolean hasRunBefore()
	{
		return preferences != null && preferences.getBoolean("launched", false);
	}

	public static void markLaunched(Context context)
	{
		// commit writes synchronously, so the flag is stored by the time markLaunched returns.
		preferences(context).edit().putBoolean("launched", true).commit();
	}

	/**
	 * There is no analytics server here, so the screen view goes to the log.
	 */
	public static void recordScreen(Context context, String screen)
	{
		Log.i("AppUtils", "screen view: " + screen + " (" + context.getPackageName() + ")");
	}
}
