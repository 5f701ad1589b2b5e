/*
 * Runs a full-screen, untitled splash that ends on whichever comes first: startup already ready,
 * no network, the background AppUtils.recordScreen task finishing, or a 40-second timer. Every
 * path goes through proceedToMain, which the started flag limits to one run. That run records a
 * first launch through AppUtils, calls onFirstRun or onReturningUser, then finishes. The timer is
 * posted in onStart and removed in onStop.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends Activity
{
	/**
	 * 40000 ms is 40 seconds; after that, proceedToMain runs even if the load task has not
	 * finished.
	 */
	private static int splashDelayMs = 40000;  // default

	private LoadTask loadTask = new LoadTask();
	private boolean started = false;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// FEATURE_NO_TITLE has to be requested before any setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if (StartupGate.isReady(this)) {
			proceedToMain();
			return;
		}
		
		setContentView(Resources2.LayoutRes.lh19i4obk68ible);
	}
	
	protected void onResume()
	{
		super.onResume();
		if (StartupGate.isReady(this)) {
			proceedToMain();
			return;
		}
		
		ConnectivityManager cm = 
			(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		
		// A null active network counts as offline and skips loading entirely.
		boolean connected = activeNetwork != null ? true : false;
		if (connected)
		{
			// A task runs only once, so a second resume leaves the one already started to proceed.
			if (loadTask.getStatus() == AsyncTask.Status.PENDING)
				loadTask.execute();
			return;
		}
		
		proceedToMain();
	}
	
	/**
	 * Empty override, so Back does not close the splash.
	 */
	public void onBackPressed()
	{
		
	}

	final class LoadTask extends AsyncTask<Void, Void, Void> {
		
		private LoadTask() { }

		protected final Void doInBackground(Void... params) {
			return loadSplashResources();
		}
		
		private Void loadSplashResources() {
			
			try {
				// Any exception here is swallowed, so the task still reaches onPostExecute and
				// proceeds.
				AppUtils.recordScreen(SplashActivity.this, 
						"splash_activity");
			} catch(Exception ex) {
			}
			
			return null;
		}

		protected final void onPreExecute() {

			super.onPreExecute();
		}

		protected final void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			// proceed as normal
			try
			{
			proceedToMain();
			}
			catch (Exception e) { }
		}
	}

	public void onReturningUser() { }
	public void onFirstRun() { }

	public final void proceedToMain() {

		// Guards against the timer, the task and the ready or offline checks all calling this.
		if(started) return;
		started = true;
		
		if(AppUtils.hasRunBefore() == false) {
			
			AppUtils.markLaunched((Context) this);
			onFirstRun(); // implement in sub-class
		} else
			onReturningUser(); // implement in sub-class
		
		finish();
	}
	
	Runnable delayedStart;

	protected void onStart() {

		super.onStart();

		delayedStart = new Runnable() {

			public final void run() {

				proceedToMain();
			}
		};

		handler.postDelayed(delayedStart, splashDelayMs);
	}
	
	Handler handler = new Handler();

	protected void onStop() {

		// Removing the post keeps the timer from firing after the activity has stopped. A restart
		// posts a fresh one in onStart, so the full delay starts over.
		if (handler != null && delayedStart != null)
			handler.removeCallbacks(delayedStart);

		super.onStop();
	}
	
}
