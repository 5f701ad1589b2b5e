/*
 * Checks the ad classes against a local AdServerStub that is created before each test and stopped
 * after it. The stub answers ad requests, records tracking calls and counts sound downloads.
 * Listener callbacks append words to events, so a test can assert the exact order and number of
 * callbacks. Background work is waited for with await, which idles the main looper so posted
 * results arrive. show builds the ad activity from the host's started intent, because Robolectric
 * does not launch it.
 */
package app.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	/**
	 * JUnit makes a new instance for every test, so each test starts with an empty log.
	 */
	private final StringBuilder events = new StringBuilder();

	private final AdListener listener = new AdListener() {
		public void onShown() { events.append("shown "); }
		public void onClicked() { events.append("clicked "); }
		public void onClosed() { events.append("closed "); }
		public void onFailed() { events.append("failed "); }
	};

	private AdServerStub server;

	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = new AdServerStub();
		// Set again for every test, because one test points it at a missing path.
		AdRequestManager.serverUrl = server.url;
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms. It returns without failing on timeout, which leaves the
		// next assertion to fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private FullscreenAd load() {
		FullscreenAd ad = new FullscreenAd(host, listener);
		// Set before loadAd so the ad opens once it has loaded.
		ad.pendingShow = true;
		ad.loadAd();
		return ad;
	}

	private AdActivity show() throws Exception {
		load();
		await(() -> shadowOf(host).peekNextStartedActivity() != null);
		// Consumes the host's started intent and builds the ad activity from it.
		return Robolectric.buildActivity(AdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	@Test
	public void loadedAdIsShownAndTrackedAndLoadIsIgnoredWhileLoading() throws Exception {
		FullscreenAd fullscreen = load();
		// A second loadAd while the first is still loading. The single server request asserted
		// below shows it was ignored.
		fullscreen.loadAd();
		// Tracking happens once the ad shows, so by this point the started intent exists.
		await(() -> !server.tracked.isEmpty());
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals(1, server.requests.size());
		assertEquals("Ad for robolectric", ad.adInfo.getTitle());
		assertEquals("app.core", ad.adInfo.getCampaignId());
		// The markup's leading '#' arrives as %23 because the markup is percent-escaped before
		// loading.
		assertTrue(shadowOf(ad.adView).getLastLoadData().data.startsWith("<h1>%231 pick for Android"));
		assertTrue(server.tracked.get(0).endsWith("&title=Ad+for+robolectric"));

		boolean[] later = new boolean[1];
		// A further ad event is delivered by hand to the same FullscreenAd after it has shown. No
		// second activity may start from it.
		AdRequestManager.getInstance().request(new DeviceInfo(host).toParams(),
				new AdRequestCallback(next -> { fullscreen.onEvent(next); later[0] = true; }, listener, host));
		await(() -> later[0]);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void failedRequestReachesTheListener() throws Exception {
		// The unknown path makes the request fail, which has to reach onFailed alone and start
		// nothing.
		AdRequestManager.serverUrl = server.url + "/missing";
		load();
		await(() -> events.length() > 0);
		assertEquals("failed ", events.toString());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void closePathsEachActOnce() throws Exception {
		// Three ads, one per close route: repeated close followed by forceClose, then forceClose
		// followed by dismiss, then two back presses and the dialog's dismissal. Each ad must
		// report closed exactly once.
		AdActivity closed = show();
		closed.controller.close();
		closed.controller.close();
		closed.controller.forceClose();
		// Idles for a second so any delayed finish posted by close has run.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(closed.isFinishing());
		assertEquals("closed ", events.toString());

		AdActivity forced = show();
		forced.controller.forceClose();
		forced.controller.dismiss();
		assertEquals(View.GONE, forced.adView.getVisibility());
		assertTrue(forced.isFinishing());

		AdActivity dismissed = show();
		dismissed.onBackPressed();
		dismissed.onBackPressed();
		// Back opens the dialog without finishing. The single shown dialog asserted below proves
		// the second press added none and the earlier routes showed none.
		assertFalse(dismissed.isFinishing());
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(getMainLooper()).idle();
		assertTrue(dismissed.isFinishing());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Exactly one closed per ad across the three ads.
		assertEquals("closed closed closed ", events.toString());
	}

	@Test
	public void anchorAnswerGivesCampaignLinkAndItsCampaignId() throws Exception {
		BaseAd[] link = new BaseAd[1];
		// campaign_id appears twice, and the last value, 8, is the one returned.
		new AnchorParser(ad -> link[0] = ad, listener).onResponse("{\"anchor\": {\"links\": [{\"rel\": \"impressions\", \"href\": \"http://h/i\"},"
				+ " {\"rel\": \"clicks\", \"href\": \"http://h/c?campaign_id=7&campaign_id=8\"}]}}");
		assertEquals("8", ((CampaignLink) link[0]).getCampaignId());
		// A clicks URL without campaign_id gives "Testing Mode" with these arguments. A URL
		// containing a space gives an empty string.
		assertEquals("Testing Mode", new CampaignLink(null, "http://h/c", true, null, false).getCampaignId());
		assertEquals("", new CampaignLink(null, "http://h/c?a b", true, null, false).getCampaignId());
	}

	@Test
	public void installRegistrarStoresTheFlagOnlyWhenRegistered() {
		InstallRegistrar registrar = new InstallRegistrar(host);
		SharedPreferences preferences = host.getSharedPreferences("RevMob", Context.MODE_PRIVATE);
		// A failed registration must leave no key at all, not even false.
		registrar.onRegistrationFailed("app");
		assertFalse(preferences.contains("Registered"));
		registrar.onRegistered("app");
		assertTrue(preferences.getBoolean("Registered", false));
	}

	@Test
	public void audioIsDownloadedOnceAndPlayed() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// Only created, not set up, before being passed to play.
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).get();
		String url = server.url + "/sound.wav";
		AudioPlayer audio = new AudioPlayer();
		for (int i = 0; i < 2; i++) {
			// Cleared each round so the await waits for this round's player rather than the
			// previous one.
			audio.player = null;
			audio.play(activity, url);
			await(() -> audio.player != null);
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(audio.player).getState());
		}
		// The second play reused the cached file. There was one download, and the file is named
		// with the hash of the URL in the files directory.
		assertEquals(1, server.soundDownloads);
		assertTrue(new File(host.getFilesDir(), HashUtils.hash(url)).exists());
	}

	@Test
	public void htmlWebViewEscapesMarkupElseLoadsUrlAndPageEventsPassOn() {
		PageEventClient client = new PageEventClient(listener, new PageEventClient.NavigationListener() {
			public boolean shouldOverrideUrl(String url) { events.append("override "); return true; }
			public void onPageLoaded() { events.append("loaded "); }
		});
		HtmlWebView view = new HtmlWebView(host, "http://h/ad", "#1 50% 'x'", client);
		// Percent-escaping maps '#' to %23, '%' to %25 and "'" to %27, while spaces stay. When
		// markup is given, no URL is loaded.
		assertEquals("%231 50%25 %27x%27", shadowOf(view).getLastLoadData().data);
		assertNull(shadowOf(view).getLastLoadedUrl());
		// Empty markup falls back to loading the URL, and a null client is accepted.
		assertEquals("http://h/ad", shadowOf(new HtmlWebView(host, "http://h/ad", "", null)).getLastLoadedUrl());
		client.onPageFinished(view, "http://h/ad");
		client.onReceivedError(view, -2, "offline", "http://h/ad");
		assertTrue(client.shouldOverrideUrlLoading(view, "http://h/click"));
		// A finished page goes to onPageLoaded, an error to the ad listener's onFailed, and an
		// override to shouldOverrideUrl, whose true is passed back.
		assertEquals("loaded failed override ", events.toString());
	}

	@Test
	public void advertisingIdComesFromTheServiceOffTheMainThreadOnly() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// On the main thread the lookup throws immediately.
		assertThrows(IllegalStateException.class, () -> AdvertisingIdClient.getAdvertisingInfo(application));
		// With no service registered, the lookup fails with NameNotFoundException.
		assertTrue(infoOffMainThread(application) instanceof PackageManager.NameNotFoundException);
		// Once registered, the same lookup returns the service's id and limit flag.
		new AdIdServiceStub("id-1", true).register(application);
		AdvertisingIdClient.AdInfo info = (AdvertisingIdClient.AdInfo) infoOffMainThread(application);
		assertEquals("id-1", info.id);
		assertTrue(info.limitAdTracking);
	}

	private static Object infoOffMainThread(Application application) throws Exception {
		// Runs the lookup on a new thread and unwraps ExecutionException, so a thrown exception
		// comes back as a value to assert on.
		FutureTask<Object> task = new FutureTask<Object>(() -> AdvertisingIdClient.getAdvertisingInfo(application));
		new Thread(task).start();
		await(task::isDone);
		try {
			return task.get();
		} catch (ExecutionException e) {
			return e.getCause();
		}
	}
}
