/*
 * Plays the game through its activities under Robolectric: the splash, the menu and options, the
 * level grid, and levels driven frame by frame. Screens share static state, so @Before clears the
 * sound flag and TestGame.state, and every level helper builds a MainScreen first so the database,
 * progress and navigator exist. steps advances frames by hand on a 320x480 bitmap canvas and stops
 * once a level ends, while touches go straight to the view's onTouchEvent. Progress is read back
 * through loadState, so assertions see what the database holds.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;

import com.inventologix.cutthepizza.MainScreen;
import com.inventologix.cutthepizza.level.TestGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Before
	public void resetStatics() {
		BallGameView.soundMuted = false;
		TestGame.state = 0;
	}

	/**
	 * An off-screen canvas for step. Its size does not affect the view's own screen size.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

	private static MainScreen menu() {
		return Robolectric.buildActivity(MainScreen.class).setup().get();
	}

	private static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Consumes the next started intent and returns its class name, or null when nothing
		// started.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static int status(int level) {
		// Reloads first so the status comes from the database. Levels are 1-based here and sit at
		// list index level-1.
		MainScreen.loadState();
		return MainScreen.progress.getLevels().get(level - 1).status;
	}

	private static ActivityController<TestGame> play(int level) {
		// The menu is built first because it sets the statics TestGame relies on, such as
		// resources and the database.
		menu();
		LevelSelectActivity.selectedLevel = level;
		// setup runs onCreate and onResume, so the frame loop is already posted. It runs only when
		// a test idles the main looper.
		return Robolectric.buildActivity(TestGame.class).setup();
	}

	private static BallGameView view(ActivityController<TestGame> game) {
		return (BallGameView) shadowOf(game.get()).getContentView();
	}

	private static void touch(BallGameView view, float x, float y) {
		// Down and up at the same point and time, which makes a tap there.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Vec2 ball(BallGameView view) {
		// Walks the world's linked list of bodies and returns the live position object of the body
		// tagged "Ball", or null if there is none.
		for (Body b = BallGameView.world.bodyList; b != null; b = b.next)
			if ("Ball".equals(b.tag))
				return b.transform.position;
		return null;
	}

	private void steps(BallGameView view, int count) {
		// Stops as soon as state leaves 0, so a won or lost level is not stepped any further.
		for (int i = 0; i < count && TestGame.state == 0; i++)
			view.step(canvas);
	}

	@Test
	public void theSplashOpensTheMenuAfterItsDelay() {
		DelayedSplashActivity splash = Robolectric.buildActivity(DelayedSplashActivity.class).setup().get();
		assertNull(started(splash));
		// 3000 ms covers the splash delay. Before it passes, nothing has been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(MainScreen.class.getName(), started(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theMenuStartsTheGridShowsOptionsAndExits() {
		MainScreen menu = menu();
		menu.findViewById(ResourceIds.ViewIds.startGame).performClick();
		assertEquals(LevelSelectActivity.class.getName(), started(menu));
		// Options swaps the layout within the same activity, which makes resetGame findable.
		menu.findViewById(ResourceIds.ViewIds.options).performClick();
		assertNotNull(menu.findViewById(ResourceIds.ViewIds.resetGame));
		menu.findViewById(ResourceIds.ViewIds.back).performClick();
		// Back shows the menu layout again, so exit can be found and finishes the activity.
		menu.findViewById(ResourceIds.ViewIds.exit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void optionsSwitchMusicAndSoundAndResetTheGame() {
		MainScreen menu = menu();
		menu.findViewById(ResourceIds.ViewIds.options).performClick();
		ShadowSoundPool sounds = shadowOf(ScreenNavigator.sounds);
		menu.findViewById(ResourceIds.ViewIds.music).performClick();
		assertTrue(sounds.wasResourcePlayed(ResourceIds.SoundIds.menu));

		// The first tap mutes, so playSound(13) plays nothing. The second tap unmutes, and
		// starcollect plays.
		menu.findViewById(ResourceIds.ViewIds.sound).performClick();
		ScreenNavigator.playSound(13);
		assertFalse(sounds.wasResourcePlayed(ResourceIds.SoundIds.starcollect));
		menu.findViewById(ResourceIds.ViewIds.sound).performClick();
		ScreenNavigator.playSound(13);
		assertTrue(sounds.wasResourcePlayed(ResourceIds.SoundIds.starcollect));

		// Opens every level, then resets: only level 1 stays open, and all 18 rows remain.
		MainScreen.databaseHelper.openDatabase().execSQL("update GAME_HISTORY set status=1");
		menu.findViewById(ResourceIds.ViewIds.resetGame).performClick();
		assertEquals(1, status(1));
		assertEquals(0, status(2));
		assertEquals(18, MainScreen.progress.getLevels().size());

		menu.findViewById(ResourceIds.ViewIds.back).performClick();
		assertNotNull(menu.findViewById(ResourceIds.ViewIds.startGame));
	}

	@Test
	public void theGridStartsOpenLevelsRefusesLockedOnesAndRefreshesOnReturn() {
		menu();
		LevelSelectActivity grid = Robolectric.buildActivity(LevelSelectActivity.class).setup().get();
		GridView cells = grid.findViewById(ResourceIds.ViewIds.levelGridview);
		assertEquals(18, cells.getAdapter().getCount());
		// levelIcons is static. A zero icon must still yield a cell, and the original value is
		// restored for other tests.
		Integer icon = LevelSelectActivity.levelIcons[2];
		LevelSelectActivity.levelIcons[2] = 0;
		assertNotNull(cells.getAdapter().getView(2, null, cells));
		LevelSelectActivity.levelIcons[2] = icon;

		// On a fresh database level 2 is locked, so a toast shows and nothing starts.
		cells.performItemClick(cells.getAdapter().getView(1, null, cells), 1, 0);
		assertEquals("Level Locked", ShadowToast.getTextOfLatestToast());
		assertNull(started(grid));

		cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
		Intent level = shadowOf(grid).getNextStartedActivity();
		assertEquals(TestGame.class.getName(), level.getComponent().getClassName());

		// The database is changed before the result returns, so the updated status proves the grid
		// reloads progress on RESULT_OK.
		MainScreen.databaseHelper.openDatabase().execSQL("update GAME_HISTORY set status=1 where levelId=2");
		shadowOf(grid).receiveResult(level, Activity.RESULT_OK, null);
		assertEquals(1, MainScreen.progress.getLevels().get(1).status);

		grid.findViewById(ResourceIds.ViewIds.back).performClick();
		assertEquals(3, MainScreen.screenMode);
		assertTrue(grid.isFinishing());
	}

	@Test
	public void theBallHangsFromItsChainsAndWinningUnlocksTheNextLevel() {
		ActivityController<TestGame> game = play(4);
		BallGameView view = view(game);
		// A copy is taken because ball returns the live position that step changes.
		Vec2 start = new Vec2(ball(view).x, ball(view).y);
		steps(view, 40);
		assertEquals(0, TestGame.state);
		// After 40 steps the ball has moved less than 40 pixels, because its chains hold it.
		assertTrue(Math.abs(ball(view).y - start.y) < 40);

		// A star and the target are put on the ball, so one step collects the star and wins. Grid
		// position 4 is level 5: it records one star, and only level 6 opens.
		view.addStar((int) ball(view).x, (int) ball(view).y);
		view.setMovingRect((int) ball(view).x, (int) ball(view).y);
		steps(view, 1);
		assertEquals(1, TestGame.state);
		assertEquals(1, status(5));
		assertEquals(1, MainScreen.progress.getLevels().get(4).starNumber);
		assertEquals(1, status(6));
		assertEquals(0, status(7));
		// Idles so the frame loop sees state 1 and finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void everyCellPlaysALayout() {
		// The 18 cells cycle through the 11 layouts. Each must build chains, exactly three stars
		// and a ball.
		for (int level = 0; level < 18; level++) {
			BallGameView view = view(play(level));
			assertTrue(view.chainCount > 0 && view.starCount == 3);
			assertNotNull(ball(view));
		}
	}

	@Test
	public void cutChainsLetTheBallFallOffTheScreen() {
		BallGameView view = view(play(5));
		for (int i = 0; i < view.chainCount; i++) {
			// Taps the third link of each chain. Its joints become null once it is cut.
			Body link = view.chains[i].get(2);
			touch(view, link.transform.position.x, link.transform.position.y);
			assertNull(link.joints);
		}
		// With every chain cut, 200 steps let the ball fall below the screen, which ends the level
		// as lost (100).
		steps(view, 200);
		assertEquals(100, TestGame.state);
		assertTrue(ball(view).y > BallGameView.screenHeight);
	}

	@Test
	public void aSpinnerEndsTheLevelAndABrickCutsAChain() {
		BallGameView view = view(play(1));
		Body link = view.chains[0].get(3);
		int x = (int) link.transform.position.x, y = (int) link.transform.position.y;
		// A 10x10 brick over a chain link cuts it within one step. A spinner placed on the ball
		// then ends the level.
		view.addBrick(x - 5, y - 5, 10, 10);
		steps(view, 1);
		assertNull(link.joints);
		view.addSpinner((int) ball(view).x - 10, (int) ball(view).y - 10, 20, 20, 0);
		steps(view, 1);
		assertEquals(100, TestGame.state);
	}

	@Test
	public void aBonusReversesGravityUntilTheBallIsTouchedAndAMovingStarMovesTheTarget() {
		BallGameView view = view(play(0));
		// A bonus on the ball flips gravity upward (negative y) after one step, and touching the
		// ball restores it. The moving star's last argument becomes movingDx.
		view.addBonus((int) ball(view).x, (int) ball(view).y);
		view.addMovingStar((int) ball(view).x, (int) ball(view).y, 3);
		steps(view, 1);
		assertTrue(BallGameView.world.gravity.y < 0);
		assertEquals(3, view.movingDx);
		touch(view, ball(view).x, ball(view).y);
		assertTrue(BallGameView.world.gravity.y > 0);
	}

	@Test
	public void inGameButtonsSwitchSoundRestartAndLeave() {
		ActivityController<TestGame> game = play(0);
		BallGameView view = view(game);
		ArrayList<Body> bodies = new ArrayList<Body>();
		for (Body b = BallGameView.world.bodyList; b != null; b = b.next)
			bodies.add(b);
		// Buttons sit on a 320x480 design grid scaled to the screen, all at y 20: x 160 toggles
		// sound, 280 restarts and 220 leaves.
		int w = BallGameView.screenWidth, h = BallGameView.screenHeight;
		touch(view, w * 160 / 320, h * 20 / 480);
		assertTrue(BallGameView.soundMuted);
		touch(view, w * 160 / 320, h * 20 / 480);
		assertFalse(BallGameView.soundMuted);

		touch(view, w * 280 / 320, h * 20 / 480);
		// Idles so the loop sees state 3 and rebuilds: there is a new view, state is back to 0 and
		// none of the old bodies remain in the world.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotSame(view, view(game));
		assertEquals(0, TestGame.state);
		for (Body b = BallGameView.world.bodyList; b != null; b = b.next)
			assertFalse(bodies.contains(b));

		// Mutes first and then leaves with the menu button, so the destroy sound must not have
		// played.
		touch(view(game), w * 160 / 320, h * 20 / 480);
		touch(view(game), w * 220 / 320, h * 20 / 480);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(game.get().isFinishing());
		assertFalse(shadowOf(ScreenNavigator.sounds).wasResourcePlayed(ResourceIds.SoundIds.destroy));
	}
}
