/*
 * Drives the ad classes end to end under Robolectric and prints each result instead of asserting
 * it. It points AdRequestManager at a local AdServerStub, registers an advertising id service and
 * a media info provider, and then takes one fullscreen ad through load, show, impression tracking,
 * sound and close. After that it parses an anchor answer, registers an install and looks up the
 * advertising id. Every background step is waited for with await, which idles the main looper so
 * that posted callbacks can run.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The ad SDK from a caller's side, against the stand-ins in stubs/: shows and closes a fullscreen
 * ad, plays an ad sound, parses a link answer, registers an install and reads the advertising id.
 * Run: mvn -q test -Dtest=AdExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

	@Test
	public void run() throws Exception {
		AdServerStub server = new AdServerStub();
		// A static field, so every request in this run goes to the local server.
		AdRequestManager.serverUrl = server.url;
		new AdIdServiceStub("38400000-8cf0-11bd-b23e-10b96e40000d", false).register(RuntimeEnvironment.getApplication());
		// Robolectric's MediaPlayer needs media info for each source. A 200 ms duration with no
		// preparation delay lets the ad sound prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// A real activity hosts the ad, because the ad starts its own activity from it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdListener listener = new AdListener() {
			public void onShown() { System.out.println("listener: onShown"); }
			public void onClicked() { System.out.println("listener: onClicked"); }
			public void onClosed() { System.out.println("listener: onClosed"); }
			public void onFailed() { System.out.println("listener: onFailed"); }
		};

		FullscreenAd fullscreen = new FullscreenAd(host, listener);
		// Set before loadAd. With it set, the ad activity gets started once loading finishes,
		// which is what the await below waits for.
		fullscreen.pendingShow = true;
		fullscreen.loadAd();
		await(() -> shadowOf(host).peekNextStartedActivity() != null);
		// Robolectric records started activities without launching them, so the intent is taken
		// and built by hand.
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		System.out.println("Fullscreen ad shown: \"" + ad.adInfo.getTitle() + "\" " + ad.adInfo.getTargetUrl()
				+ ", campaign " + ad.adInfo.getCampaignId() + ", markup " + shadowOf(ad.adView).getLastLoadData().data);
		// The impression is reported in the background, so the line waits until the server has
		// recorded it.
		await(() -> !server.tracked.isEmpty());
		System.out.println("Impression tracked: " + server.tracked.get(0));

		AudioPlayer audio = new AudioPlayer();
		audio.play(ad, server.url + "/sound.wav");
		// play returns before player is assigned, so the code waits until it is.
		await(() -> audio.player != null);
		// Expects the downloaded sound to be the first entry in the host's files directory.
		System.out.println("Ad sound: " + shadowOf(audio.player).getState() + " from file " + host.getFilesDir().list()[0]);

		// Back only opens a confirmation dialog. Dismissing that dialog is what finishes the
		// activity.
		ad.onBackPressed();
		ShadowDialog.getLatestDialog().dismiss();
		await(ad::isFinishing);
		System.out.println("Fullscreen ad closed: " + ad.isFinishing());

		// The answer holds an impressions link and a clicks link. The parser hands back a
		// CampaignLink whose campaign id comes from the clicks URL.
		new AnchorParser(link -> System.out.println("Link ad: " + link.getUrl() + ", campaign " + ((CampaignLink) link).getCampaignId()), listener)
				.onResponse("{\"anchor\": {\"links\": [{\"rel\": \"impressions\", \"href\": \"" + server.url + "/i?campaign_id=7\"},"
						+ " {\"rel\": \"clicks\", \"href\": \"" + server.url + "/c?campaign_id=7\"}]}}");

		new InstallRegistrar(host).onRegistered("example-app");
		// onRegistered stores the Registered flag in that preferences file, and it is read back
		// here.
		System.out.println("Install registered: " + host.getSharedPreferences("RevMob", Context.MODE_PRIVATE).getBoolean("Registered", false));

		// Runs on its own thread, because getAdvertisingInfo throws IllegalStateException on the
		// main thread.
		FutureTask<AdvertisingIdClient.AdInfo> info = new FutureTask<AdvertisingIdClient.AdInfo>(() -> AdvertisingIdClient.getAdvertisingInfo(host));
		new Thread(info).start();
		// Uses await rather than a blocking get, so the main looper keeps running while the lookup
		// thread works.
		await(info::isDone);
		System.out.println("Advertising id: " + info.get().id + ", limit tracking " + info.get().limitAdTracking);
		server.stop();
	}

	/** Runs the main looper until done holds, as Android would while background tasks finish. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds. On timeout it returns quietly, so a
		// later line fails instead of this one.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
