/*
 * Posted to the UI thread by AdController.closeOnUiThread. It runs a DialogTask for the host's ad
 * and listener and finishes the host activity once the dialog is dismissed.
 */
package app.core;

import android.util.Log;

final class CloseDialogRunnable implements Runnable {
	final AdController controller;
	CloseDialogRunnable(final AdController _controller) {
		controller = _controller;
	}
	@Override
	public final void run() {
		(new DialogTask(controller.host, controller.host.adInfo, controller.host.listener, new DialogTask.DismissCallback() {
			@Override
			public final void onDismissed() {
				Log.d("[RevMob]", "Closing Fullscreen activity");
				controller.host.finish();
			}
		})).execute();
	}
}
