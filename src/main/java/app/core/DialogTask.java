/*
 * execute only attaches this task to the dialog stored by AdActivity.showCloseDialog, so
 * showCloseDialog must run first or execute meets a null dialog. Nothing else happens until that
 * dialog is dismissed.
 */
package app.core;

import android.content.DialogInterface;

/**
 * Waits for AdActivity's close dialog to be dismissed; then the ad leaves the AdInfo registry, the
 * listener is told it closed and the callback runs.
 */
final class DialogTask implements DialogInterface.OnDismissListener {

	interface DismissCallback {
		void onDismissed();
	}

	private final AdActivity activity;

	private final AdInfo adInfo;

	private final AdListener listener;

	private final DismissCallback callback;

	DialogTask(final AdActivity activity, final AdInfo adInfo, final AdListener listener, final DismissCallback callback) {
		this.activity = activity;
		this.adInfo = adInfo;
		this.listener = listener;
		this.callback = callback;
	}

	final void execute() {
		activity.dialog.setOnDismissListener(this);
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		AdInfo.unregister(adInfo);
		// The listener may be null, but the callback is not checked and must be provided.
		if (listener != null) {
			listener.onClosed();
		}
		callback.onDismissed();
	}
}
