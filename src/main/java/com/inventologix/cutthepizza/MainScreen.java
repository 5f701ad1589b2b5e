/*
 * Serves as the app's menu and options screen, and fills the statics that other screens read: the
 * bitmap resources, the database helper, the navigator's context and the level progress. onCreate
 * must create databaseHelper before loadState runs, because loadState queries through it.
 * showScreen swaps the content layout and rebinds its buttons each time, so menu and options share
 * one activity. The handler reloads progress only when something has set refreshNeeded.
 */
package com.inventologix.cutthepizza;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.core.BallGameView;
import app.core.BitmapCache;
import app.core.DatabaseHelper;
import app.core.LevelSelectActivity;
import app.core.LevelRecord;
import app.core.ResourceIds;
import app.core.ScreenNavigator;

import java.util.ArrayList;

/**
 * The main menu and the options screen. It sets up what the other screens read: the bitmap
 * resources, the database, the level progress and the navigator.
 */
public class MainScreen extends Activity
{
	/**
	 * One LevelRecord per level, read from GAME_HISTORY by loadState; status 1 is open.
	 */
	public static final class Progress
	{
		/**
		 * Filled in the order the query returns, which is by levelId, so index level-1 holds that
		 * level's record. loadState clears and refills this same list.
		 */
		private final ArrayList<LevelRecord> levels = new ArrayList<LevelRecord>();

		public ArrayList<LevelRecord> getLevels()
		{
			return levels;
		}
	}

	/**
	 * Static, so other screens reach the progress without holding a reference to this activity.
	 */
	public static Progress progress = new Progress();
	public static DatabaseHelper databaseHelper;
	public static int lastResult = 0;
	public static boolean refreshNeeded = false;
	/**
	 * The screen shown: 1 while a level plays, 2 the options screen, 3 the menu.
	 */
	public static int screenMode = 3;
	public static boolean ready = false;

	/**
	 * Set in onCreate. Any message reloads the progress when refreshNeeded is set.
	 */
	public static Handler handler;

	/**
	 * Stream id of the looping menu music, 0 while none plays. The music button toggles on this
	 * value.
	 */
	private int musicStream = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set first, so bitmap loading elsewhere can reach this app's resources.
		BitmapCache.resources = getResources();
		databaseHelper = new DatabaseHelper(this);
		ScreenNavigator.setContext(this);
		// A Handler created here is bound to the main thread's looper, so handleMessage runs
		// between clicks and frames, never alongside them. A message with refreshNeeded unset does
		// nothing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (refreshNeeded) {
					refreshNeeded = false;
					loadState();
				}
			}
		};
		// Progress is loaded before the first screen, so its rows exist by the time the grid
		// opens.
		loadState();
		showScreen(3);
	}

	public static void loadState()
	{
		// Cleared first, so a reload after a reset or a win gives one row per level instead of
		// duplicates.
		progress.getLevels().clear();
		Cursor cursor = databaseHelper.openDatabase().query("GAME_HISTORY", null, null, null, null, null, "levelId");
		while (cursor.moveToNext()) {
			// Columns are read by position 0 to 3 in the table's column order, so reordering
			// GAME_HISTORY's columns would feed the wrong fields into LevelRecord.
			progress.getLevels().add(new LevelRecord(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
		}
		cursor.close();
	}

	public void showScreen(int screen)
	{
		screenMode = screen;
		// Any value other than 2 shows the menu layout.
		if (screen == 2) {
			setContentView(ResourceIds.LayoutIds.z97qy2uaawg_optionscreen);
			onClick(ResourceIds.ViewIds.music, new View.OnClickListener() {
				public void onClick(View v) {
					// The first tap starts the menu sound looping at full volume (a loop value of
					// -1 repeats forever in SoundPool). The next tap stops it and resets the id to
					// 0. If play fails and returns 0, the next tap simply tries again.
					if (musicStream == 0) {
						musicStream = ScreenNavigator.sounds.play(ScreenNavigator.soundIds[8], 1.0f, 1.0f, 1, -1, 1.0f);
					} else {
						ScreenNavigator.sounds.stop(musicStream);
						musicStream = 0;
					}
				}
			});
			onClick(ResourceIds.ViewIds.sound, new View.OnClickListener() {
				public void onClick(View v) {
					// A global flag, so it mutes sounds played from every screen, not only the
					// game.
					BallGameView.soundMuted = !BallGameView.soundMuted;
				}
			});
			onClick(ResourceIds.ViewIds.resetGame, new View.OnClickListener() {
				public void onClick(View v) {
					// The reset changes only the database. loadState then refreshes the in-memory
					// list so the grid sees the change.
					DatabaseHelper.resetGame(databaseHelper.openDatabase());
					loadState();
				}
			});
			onClick(ResourceIds.ViewIds.back, new View.OnClickListener() {
				public void onClick(View v) {
					ScreenNavigator.navigate(3);
				}
			});
		} else {
			setContentView(ResourceIds.LayoutIds.z97qy2uaawg_mainscreen);
			onClick(ResourceIds.ViewIds.startGame, new View.OnClickListener() {
				public void onClick(View v) {
					// The level grid is its own activity, and this one stays below it on the back
					// stack.
					startActivity(new Intent(MainScreen.this, LevelSelectActivity.class));
				}
			});
			onClick(ResourceIds.ViewIds.options, new View.OnClickListener() {
				public void onClick(View v) {
					ScreenNavigator.navigate(2);
				}
			});
			onClick(ResourceIds.ViewIds.exit, new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	private void onClick(int id, View.OnClickListener listener)
	{
		// findViewById returns null for an id that is not in the current layout, which makes this
		// line throw. The ids must therefore match the layout that was just set.
		findViewById(id).setOnClickListener(listener);
	}
}
