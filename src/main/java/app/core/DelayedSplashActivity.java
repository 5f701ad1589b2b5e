/*
 * Shows the splash layout and, after delayMillis (3000 ms by default), starts MainScreen and
 * finishes, so the splash leaves the back stack. The delayed start is posted to one Handler, and
 * onDestroy clears that Handler's pending posts.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.inventologix.cutthepizza.MainScreen;

public class DelayedSplashActivity extends Activity{

	protected boolean autoAdvance = true;
    protected int delayMillis = 3000;
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.z97qy2uaawg_splash);
        
        final DelayedSplashActivity activity = this;
               
        handler.postDelayed(new Runnable()
        {
        	public void run()
        	{
        		Intent intent = new Intent();
        		intent.setClass(activity, MainScreen.class);
        		startActivity(intent);
        		finish();
        	}
        }, delayMillis);
    }	

    /**
     * Field initializers run when the object is built, so this Handler exists before onCreate
     * posts to it, even though it is declared further down.
     */
    private final Handler handler = new Handler();

    /** Leaving with Back before the delay ends drops the pending start of MainScreen. */
    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
