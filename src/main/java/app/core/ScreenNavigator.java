/*
 * Keeps static references to the MainScreen and a SoundPool, loads every game sound once in
 * setContext, and passes on screen switches and sound requests. setContext must run before
 * navigate or playSound, since until then their fields are null.
 */
package app.core;

import android.media.AudioManager;
import android.media.SoundPool;

import com.inventologix.cutthepizza.MainScreen;

/**
 * Switches MainScreen's screens and plays the game's sounds. MainScreen sets context when it is
 * created.
 */
public final class ScreenNavigator
{
	public static MainScreen context;
	public static SoundPool sounds;
	/**
	 * Sound n of playSound is soundIds[n - 1], in the order of ResourceIds.SoundIds: 13 is
	 * starcollect.
	 */
	public static int[] soundIds;

	/**
	 * The order here fixes each sound's number for playSound; inserting an entry shifts every
	 * later number.
	 */
	private static final int[] SOUNDS = {
			ResourceIds.SoundIds.bubble, ResourceIds.SoundIds.bubbledestroy,
			ResourceIds.SoundIds.buttonclick, ResourceIds.SoundIds.coffinenter,
			ResourceIds.SoundIds.destroy, ResourceIds.SoundIds.doormover,
			ResourceIds.SoundIds.fallingstar, ResourceIds.SoundIds.levelcompletion,
			ResourceIds.SoundIds.menu, ResourceIds.SoundIds.play,
			ResourceIds.SoundIds.ropecut, ResourceIds.SoundIds.ropecuttercloud,
			ResourceIds.SoundIds.starcollect, ResourceIds.SoundIds.startstage };

	public static void setContext(MainScreen screen)
	{
		context = screen;
		// Up to four sounds play at once on the music stream; the last argument is the sample-rate
		// quality.
		sounds = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[SOUNDS.length];
		for (int i = 0; i < SOUNDS.length; i++)
			soundIds[i] = sounds.load(screen, SOUNDS[i], 1);
	}

	/**
	 * Shows MainScreen's screen n: 2 is the options screen, 3 the menu.
	 */
	public static void navigate(int screen)
	{
		context.showScreen(screen);
	}

	/**
	 * Plays sound n, 1-based; nothing while BallGameView.soundMuted is set.
	 */
	public static void playSound(int sound)
	{
		// soundMuted is read on every call, so muting applies to the next sound.
		if (BallGameView.soundMuted)
			return;
		// Sound 1 maps to index 0, so 0 or anything above 14 throws
		// ArrayIndexOutOfBoundsException; it plays at full volume on both sides, priority 1, no
		// loop and normal rate.
		sounds.play(soundIds[sound - 1], 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
