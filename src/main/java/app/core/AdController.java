/*
 * Runs the closing of the host ad activity and uses one shared closing flag so that only the first
 * close request acts. dismiss tries tryStartClose first, which shows a close dialog. close tells
 * the listener, then removes views and finishes the host. forceClose tears down right away through
 * the host's hide and finish methods.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public class AdController {

	/**
	 * The first call to close, forceClose or tryStartClose sets this flag. Nothing here resets it,
	 * so every later call returns true without acting.
	 */
	protected boolean closing = false;
	
	protected final AdActivity host;
	
	public AdController(final AdActivity _host) {
		this.host = _host;
	}
	
	public final boolean dismiss() {
		// tryStartClose returns false only on the call that sets the flag, so the dialog runnable
		// is posted at most once.
		if (!tryStartClose())
			this.closeOnUiThread();
		return true;
	}
	
	public final boolean close() {
		if (closing) {
			return true;
		} else {
			closing = true;
		}

		if (this.host.listener != null) {
			this.host.listener.onClosed();
		}

		// Only ads without a video URL animate out. Their views are removed and the host finishes
		// in onAnimationEnd, after the animation has run.
		if (this.host.adInfo.videoUrl == null) {
			Animation animation = this.host.adInfo.template.createAnimation();
			
			((View) this.host.adView).setAnimation(animation);
			
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Turning clicks off stops taps from reaching the ad while it animates away.
					host.container.setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					host.container.removeView(host.contentView);
					host.container.removeAllViews();
					host.finish();
				}
			});
			
			((View) this.host.adView).startAnimation(animation);	
		} else {//Without animation
			host.container.removeView(host.contentView);
			host.container.removeAllViews();
			host.finish();
		}

		return true;
	}

	public final boolean forceClose() {
		if (closing) {
			return true;
		} else {
			closing = true;
		}

		host.container.removeAllViews();
		
		this.host.hideAd();
		
		this.host.finishAd();

		return true;
	}

	public final boolean tryStartClose() {
		if (closing) {
			return true;
		} else {
			closing = true;
		}

		host.container.setClickable(false);

		host.showCloseDialog();

		return false;
	}
	

	public final void closeOnUiThread() {
		host.runOnUiThread(new CloseDialogRunnable(AdController.this));
	}	
}
