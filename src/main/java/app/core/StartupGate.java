/*
 * Passes the context to AppUtils.preferences first, because hasRunBefore takes no context, and
 * then returns whether the app has run before.
 */
package app.core;

import android.content.Context;

/**
 * Says whether the startup splash can be skipped: it can once the app has run before.
 */
public final class StartupGate
{
	public static boolean isReady(Context context)
	{
		AppUtils.preferences(context);
		return AppUtils.hasRunBefore();
	}
}
