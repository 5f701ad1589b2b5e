/*
 * Walks the app's screens the way a launch would. It resolves the launcher activity from the
 * manifest, builds it, records it, idles the main looper for five seconds so delayed starts
 * happen, and then follows the next started intent until an activity starts nothing. show prints
 * the class and its clickable text controls, which listControls collects depth first. It also
 * writes a PNG of the decor view under target/.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, from the manifest's MAIN/LAUNCHER activity, under Robolectric.
 * It lets the splash run its course, prints each screen it reaches with the controls it shows,
 * and saves a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match and throws if the app has no launcher activity.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0);
		// The component is made explicit, so the loop can load the class from the intent's name.
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		int screen = 1;
		while (intent != null) {
			// The activity is built with the intent that started it, so it sees that intent's
			// extras as on a real launch.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// screen++ numbers the printed screens and PNG files in visit order, starting at 1.
			show(activity, screen++);
			// Let the screen run its course (the splash waits delayMillis), then follow where it goes.
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			// Consumes the recorded intent, or gives null when nothing was started, which ends the
			// walk.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder controls = new StringBuilder();
		listControls(root, controls);
		System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName()
				+ (controls.length() > 0 ? ", controls:" + controls : ", no controls"));
		// A zero width or height makes createBitmap throw, so the view must already be laid out.
		// Native graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if target/
		// does not exist.
		File png = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + png.getPath());
	}

	private static void listControls(View view, StringBuilder controls) {
		// Buttons are TextViews, so this catches them. Controls made only of images are not
		// listed.
		if (view instanceof TextView && view.isClickable()) {
			controls.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				listControls(((ViewGroup) view).getChildAt(i), controls);
		}
	}
}
