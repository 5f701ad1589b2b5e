/*
 * Holds hard-coded Android resource IDs in four nested groups (drawables, layouts, sounds and
 * views), which the activities pass to setContentView, findViewById and BitmapCache.loadBitmap.
 * Each value must equal the ID the build assigns to that resource, or the lookup fetches a
 * different resource or fails. As static final ints they are compile-time constants copied into
 * every class that reads them, so a changed value takes effect only after those classes are
 * recompiled.
 */
package app.core;

public final class ResourceIds
{
	/**
	 * The 49 drawable values fill 2130837508 to 2130837556 with no gaps or repeats. They are
	 * listed out of numeric order, which does not matter because lookups go by value.
	 */
	public static final class DrawableIds
	{
		public static final int z97qy2uaawg_bubble = 2130837511;
		public static final int z97qy2uaawg_bubblewithchar = 2130837512;
		public static final int z97qy2uaawg_cloud1 = 2130837515;
		public static final int z97qy2uaawg_cloud2 = 2130837516;
		public static final int z97qy2uaawg_cloud3 = 2130837517;
		public static final int z97qy2uaawg_cloud4 = 2130837518;
		public static final int z97qy2uaawg_coffin = 2130837519;
		public static final int z97qy2uaawg_coffin_open = 2130837520;
		public static final int z97qy2uaawg_level_1_star = 2130837522;
		public static final int z97qy2uaawg_level_2_star = 2130837523;
		public static final int z97qy2uaawg_level_3_star = 2130837524;
		public static final int z97qy2uaawg_level_locked = 2130837525;
		public static final int z97qy2uaawg_level_unlocked = 2130837526;
		public static final int z97qy2uaawg_moon2 = 2130837528;
		public static final int z97qy2uaawg_pause_game = 2130837529;
		public static final int z97qy2uaawg_play_game = 2130837530;
		public static final int z97qy2uaawg_restart = 2130837531;
		public static final int z97qy2uaawg_sample_0 = 2130837532;
	    public static final int z97qy2uaawg_sample_1 =  2130837533;
	    public static final int z97qy2uaawg_sample_2 =  2130837534;
	    public static final int z97qy2uaawg_splash = 2130837535;
	    
	    public static final int z97qy2uaawg_t1 = 2130837536;
	    public static final int z97qy2uaawg_t11 = 2130837537;
	    public static final int z97qy2uaawg_t12 = 2130837538;
	    public static final int z97qy2uaawg_t13 = 2130837539;
	    public static final int z97qy2uaawg_t14 = 2130837540;
	    
	    public static final int z97qy2uaawg_t2 = 2130837541;
	    public static final int z97qy2uaawg_t3 = 2130837542;
	    public static final int z97qy2uaawg_t4 = 2130837543;
	    
	    public static final int z97qy2uaawg_untitled1 = 2130837544;
	    public static final int z97qy2uaawg_untitled2 = 2130837545;
	    public static final int z97qy2uaawg_untitled3 = 2130837546;
	    public static final int z97qy2uaawg_untitled4 = 2130837547;
	    public static final int z97qy2uaawg_untitled5 = 2130837548;
	    
	    public static final int z97qy2uaawg_voot1 = 2130837549;
	    public static final int z97qy2uaawg_voot2 = 2130837550;
	    public static final int z97qy2uaawg_voot3 = 2130837551;
	    public static final int z97qy2uaawg_voot4 = 2130837552;
	    
		/**
		 * These take the drawable values the block above skips, such as 2130837508 to 2130837510
		 * and 2130837553 to 2130837556.
		 */
		public static final int z97qy2uaawg_btn_options = 2130837508;
	    public static final int z97qy2uaawg_btn_play = 2130837509;
	    public static final int z97qy2uaawg_btn_quit = 2130837510;
		public static final int z97qy2uaawg_button = 2130837513;
		public static final int z97qy2uaawg_button_tapped = 2130837514;
		public static final int z97qy2uaawg_icon = 2130837521;
		public static final int z97qy2uaawg_main_menu_screen = 2130837527;
		public static final int z97qy2uaawg_voote1 = 2130837553;
	    public static final int z97qy2uaawg_voote2 = 2130837554;
	    public static final int z97qy2uaawg_voote3 = 2130837555;
	    public static final int z97qy2uaawg_voote4 = 2130837556;
	}
	
	/**
	 * Layout IDs for setContentView: splash is the layout DelayedSplashActivity shows and
	 * levelscreen is the level grid, while SplashActivity takes its layout from Resources2. Values
	 * run from 2130903045 to 2130903049.
	 */
	public static final class LayoutIds
	{
		public static final int z97qy2uaawg_backscr = 2130903045;
		public static final int z97qy2uaawg_levelscreen = 2130903046;
		public static final int z97qy2uaawg_mainscreen = 2130903047;
		public static final int z97qy2uaawg_optionscreen = 2130903048;
		public static final int z97qy2uaawg_splash = 2130903049;
	}
	
	/**
	 * Fourteen sound IDs, 2131099648 to 2131099661, one per name; unlike the drawable and layout
	 * names, these carry no prefix.
	 */
	public static final class SoundIds
	{
		public static final int bubble = 2131099648;
		public static final int bubbledestroy = 2131099649;
		public static final int buttonclick = 2131099650;
		public static final int coffinenter = 2131099651;
		public static final int destroy = 2131099652;
		public static final int doormover = 2131099653;
		public static final int fallingstar = 2131099654;
		public static final int levelcompletion = 2131099655;
		public static final int menu = 2131099656;
		public static final int play = 2131099657;
		public static final int ropecut = 2131099658;
		public static final int ropecuttercloud = 2131099659;
		public static final int starcollect = 2131099660;
		public static final int startstage = 2131099661;
	}
	
	/**
	 * View IDs for findViewById. back and levelGridview must exist in the levelscreen layout,
	 * because LevelSelectActivity calls methods on what findViewById returns for them. The
	 * thirteen values cover 2131361798 to 2131361810, once each.
	 */
	public static final class ViewIds
	{
	    public static final int back = 2131361800;
	    public static final int exit = 2131361804;
	    public static final int levelGridview = 2131361799;
	    public static final int linearLayout2 = 2131361801;
	    public static final int linearLayout3 = 2131361798;
	    public static final int linearLayout4 = 2131361805;
	    public static final int music = 2131361806;
	    public static final int options = 2131361803;
	    public static final int resetGame = 2131361808;
	    public static final int sound = 2131361807;
	    public static final int startGame = 2131361802;
	    public static final int TheSplashLayout = 2131361809;
	    public static final int SplashImageView = 2131361810;
	}
}
