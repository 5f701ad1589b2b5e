/*
 * Reads the ad's URL from the launching intent, looks up its registered AdInfo, and shows the ad's
 * markup and target URL in an HtmlWebView placed inside a FrameLayout. The back key is handed to
 * the AdController built over this activity. finishAd tells a non-null listener that the ad closed
 * before it finishes the activity.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the fullscreen ad registered under the URL FullscreenAd hands it, in an HtmlWebView. The
 * back key dismisses the ad through its close dialog.
 */
public class AdActivity extends Activity {

	public AdInfo adInfo;

	public AdListener listener;

	public HtmlWebView adView;

	public FrameLayout container;

	public View contentView;

	Dialog dialog;

	final AdController controller = new AdController(this);

	public static boolean isDeclared(final Activity activity) {
		return ActivityResolver.isActivityDeclared(activity, AdActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AdInfo.find must return a registered ad, because its listener field is read straight
		// afterwards.
		adInfo = AdInfo.find(getIntent().getStringExtra("com.revmob.ads.fullscreen.adUrl"));
		listener = adInfo.listener;
		container = new FrameLayout(this);
		contentView = adView = new HtmlWebView(this, adInfo.getTargetUrl(), adInfo.markup, new PageEventClient(listener, null));
		container.addView(contentView);
		setContentView(container);
	}

	@Override
	public void onBackPressed() {
		controller.dismiss();
	}

	public void showCloseDialog() {
		// The shown dialog is kept in the field so that DialogTask.execute can attach its dismiss
		// listener to it.
		dialog = new AlertDialog.Builder(this).setTitle(adInfo.getTitle()).setPositiveButton("Close", null).show();
	}

	public void hideAd() {
		adView.setVisibility(View.GONE);
	}

	public void finishAd() {
		// An ad may carry no listener, so finishAd checks before calling it.
		if (listener != null) {
			listener.onClosed();
		}
		finish();
	}
}
