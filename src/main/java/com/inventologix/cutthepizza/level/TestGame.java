/*
 * Runs one level as an activity. onCreate takes the picked level, loads the bitmaps once and calls
 * startLevel, which builds a fresh BallGameView. The frame runnable steps and draws once, then
 * reads the static state to finish, rebuild or post itself again after 1000/stepRate ms. The loop
 * runs only between onResume and onPause, because onPause removes the pending frame. The game view
 * sets state during step, so startLevel zeroes it before every build.
 */
package com.inventologix.cutthepizza.level;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import app.core.BallGameView;
import app.core.BitmapCache;
import app.core.LevelLayout;
import app.core.LevelLayoutA;
import app.core.LevelLayoutB;
import app.core.LevelLayoutC;
import app.core.LevelLayoutD;
import app.core.LevelLayoutE;
import app.core.LevelLayoutF;
import app.core.LevelLayoutG;
import app.core.LevelLayoutH;
import app.core.LevelLayoutI;
import app.core.LevelLayoutJ;
import app.core.LevelLayoutK;
import app.core.LevelSelectActivity;
import app.core.ResourceIds.DrawableIds;

/**
 * Plays the level picked in LevelSelectActivity. It runs BallGameView at stepRate frames a second
 * on the main thread and watches state: 1 (won) and 100 (lost, or the menu button) end the level,
 * 3 (restart) builds it again.
 */
public class TestGame extends Activity
{
	/**
	 * Static, so it outlives a rebuilt view. Values other than 1, 3 and 100 keep the loop running.
	 */
	public static int state = 0;
	/**
	 * Grid position copied from LevelSelectActivity in onCreate. layout reduces it modulo 11, and
	 * a restart keeps it.
	 */
	public static int levelIndex = 0;

	private BallGameView game;
	/**
	 * Created with the activity on the main thread, so frames run on the same thread as touch
	 * events and never overlap them.
	 */
	private final Handler loop = new Handler();
	private final Runnable frame = new Runnable() {
		public void run() {
			SurfaceHolder holder = game.getHolder();
			// lockCanvas returns null while the surface is not ready. step is still called then,
			// and unlock runs only for a real canvas, because a null canvas cannot be posted.
			Canvas canvas = holder.lockCanvas();
			game.step(canvas);
			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
			// Checked after drawing so the final frame appears. Returning without reposting ends
			// the loop.
			if (state == 1 || state == 100) {
				// RESULT_OK is sent for both a win and a loss, so the caller cannot tell them
				// apart from the result code.
				setResult(RESULT_OK);
				finish();
				return;
			}
			// The restart replaces game, and the frame reads that field on every run, so the
			// repost below steps the new view.
			if (state == 3)
				startLevel();
			// Integer division: a stepRate of 30 gives 33 ms. The delay does not include step's
			// own running time, so the real rate comes out lower.
			loop.postDelayed(frame, 1000 / game.stepRate);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		levelIndex = LevelSelectActivity.selectedLevel;
		// Bitmaps are loaded before the first view is built, so the view finds its static images
		// already set.
		loadBitmaps();
		startLevel();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Starts the loop. Resuming after a pause restarts it on the same level without
		// rebuilding.
		loop.post(frame);
	}

	@Override
	protected void onPause()
	{
		// Removed before super, so no frame runs while paused. Without this, every resume would
		// add one more loop.
		loop.removeCallbacks(frame);
		super.onPause();
	}

	/**
	 * The eleven layouts in a fixed order; grid positions past the eleventh take them again from
	 * the first.
	 */
	private static LevelLayout layout(int index)
	{
		// Example: index 13 gives 13 % 11 = 2, which is LevelLayoutC. A negative index leaves a
		// negative remainder and falls through to default.
		switch (index % 11) {
		case 0: return new LevelLayoutA();
		case 1: return new LevelLayoutB();
		case 2: return new LevelLayoutC();
		case 3: return new LevelLayoutD();
		case 4: return new LevelLayoutE();
		case 5: return new LevelLayoutF();
		case 6: return new LevelLayoutG();
		case 7: return new LevelLayoutH();
		case 8: return new LevelLayoutI();
		case 9: return new LevelLayoutJ();
		default: return new LevelLayoutK();
		}
	}

	private void startLevel()
	{
		// Zeroed first: a leftover 3 would rebuild again on the next frame, and a leftover 1 or
		// 100 would end the new level at once.
		state = 0;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Uses the full display size in pixels. A new layout object is built every time, so
		// nothing carries over from the previous attempt.
		game = new BallGameView(this, metrics.widthPixels, metrics.heightPixels, layout(levelIndex));
		// Replaces the old view as the content.
		setContentView(game);
	}

	private static Bitmap[] frames(int... ids)
	{
		// The array keeps the order of ids, one bitmap per id.
		Bitmap[] bitmaps = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++)
			bitmaps[i] = BitmapCache.loadBitmap(ids[i]);
		return bitmaps;
	}

	/**
	 * Loads the game's bitmaps once; they stay in BallGameView's static fields.
	 */
	private static void loadBitmaps()
	{
		// cloudFrames is assigned last, so once it is set every other field has been loaded. It
		// must stay last if more bitmaps are added.
		if (BallGameView.cloudFrames != null)
			return;
		BallGameView.coinFrames = frames(DrawableIds.z97qy2uaawg_voot1, DrawableIds.z97qy2uaawg_voot2,
				DrawableIds.z97qy2uaawg_voot3, DrawableIds.z97qy2uaawg_voot4);
		BallGameView.brickFrames = frames(DrawableIds.z97qy2uaawg_voote1, DrawableIds.z97qy2uaawg_voote2,
				DrawableIds.z97qy2uaawg_voote3, DrawableIds.z97qy2uaawg_voote4);
		BallGameView.targetFrames = frames(DrawableIds.z97qy2uaawg_untitled1, DrawableIds.z97qy2uaawg_untitled2,
				DrawableIds.z97qy2uaawg_untitled3, DrawableIds.z97qy2uaawg_untitled4, DrawableIds.z97qy2uaawg_untitled5);
		BallGameView.starFrames = frames(DrawableIds.z97qy2uaawg_t1, DrawableIds.z97qy2uaawg_t2,
				DrawableIds.z97qy2uaawg_t3, DrawableIds.z97qy2uaawg_t4);
		// Shares its first image, t1, with starFrames.
		BallGameView.spinnerFrames = frames(DrawableIds.z97qy2uaawg_t1, DrawableIds.z97qy2uaawg_t11,
				DrawableIds.z97qy2uaawg_t12, DrawableIds.z97qy2uaawg_t13, DrawableIds.z97qy2uaawg_t14);
		BallGameView.gateFrames = frames(DrawableIds.z97qy2uaawg_moon2);
		BallGameView.lockedFrames = frames(DrawableIds.z97qy2uaawg_level_locked);
		BallGameView.ballBitmap = BitmapCache.loadBitmap(DrawableIds.z97qy2uaawg_coffin);
		BallGameView.explosionBitmap = BitmapCache.loadBitmap(DrawableIds.z97qy2uaawg_coffin_open);
		BallGameView.bonusBitmap = BitmapCache.loadBitmap(DrawableIds.z97qy2uaawg_bubble);
		BallGameView.selectedBallBitmap = BitmapCache.loadBitmap(DrawableIds.z97qy2uaawg_bubblewithchar);
		BallGameView.menuBitmap = BitmapCache.loadBitmap(DrawableIds.z97qy2uaawg_button);
		BallGameView.restartBitmap = BitmapCache.loadBitmap(DrawableIds.z97qy2uaawg_restart);
		BallGameView.soundOnBitmap = BitmapCache.loadBitmap(DrawableIds.z97qy2uaawg_play_game);
		BallGameView.soundOffBitmap = BitmapCache.loadBitmap(DrawableIds.z97qy2uaawg_pause_game);
		BallGameView.cloudFrames = frames(DrawableIds.z97qy2uaawg_cloud1, DrawableIds.z97qy2uaawg_cloud2,
				DrawableIds.z97qy2uaawg_cloud3, DrawableIds.z97qy2uaawg_cloud4);
	}
}
