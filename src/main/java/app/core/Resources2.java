/*
 * Holds fixed integer identifiers for views, layouts, strings and drawables in nested holder
 * classes, so other code names a resource by field rather than by number. Nothing is computed:
 * each field is assigned once, either where it is declared or in its nested class's static block,
 * and is only read afterward. Fields with a literal initializer are constant variables, which Java
 * copies into the classes that use them when those are compiled. Fields set in a static block are
 * instead read at run time, after the nested class initializes.
 */
package app.core;

/**
 * Only static members appear here, and nothing creates an instance.
 */
public final class Resources2 {
    /**
     * Identifiers for four views; every field is a blank final, so none is a compile-time
     * constant.
     */
    public static final class IdRes {
        public static final int notification_description;
        public static final int notification_image;
        public static final int notification_title;
        public static final int widget_button;

        static {
            notification_description = 2131361795;
            notification_image = 2131361793;
            notification_title = 2131361794;
            widget_button = 2131361796;
        }
    }

    /**
     * Layout identifiers, all assigned in the static block rather than at declaration.
     */
    public static final class LayoutRes {
        public static final int layout_item;
        public static final int layout_main;
        public static final int layout_player;
        public static final int layout_widget;
        public static final int lh19i4obk68ible;

        static {
            // The assignment order differs from the declaration order, which is harmless because
            // no assignment reads another field.
            layout_main = 2130903041;
            layout_widget = 2130903042;
            layout_item = 2130903043;
            layout_player = 2130903050;
            lh19i4obk68ible = 2130903051;
        }
    }

    /**
     * String identifiers, mostly constant variables with literal values. The blank finals are
     * assigned in the static block below. Changing a literal value only reaches other classes once
     * they are recompiled, while a change to a static-block value is seen on the next run.
     */
    public static final class StringRes {
        public static final int add_folder = 2131165234;
        public static final int add_new_folder = 2131165235;
        public static final int add_to_playlist = 2131165259;
        public static final int all_playlists = 2131165236;
        public static final int already_downloaded = 2131165307;
        public static final int audio_mp3 = 2131165282;
        public static final int cannot_convert = 2131165278;
        public static final int close = 2131165294;
        public static final int confirm = 2131165301;
        public static final int confirm_delete_playlist = 2131165304;
        public static final int confirm_download_song = 2131165302;
        public static final int confirm_download_video = 2131165303;
        public static final int converting_video = 2131165276;
        public static final int create = 2131165237;
        public static final int create_new_playlist = 2131165238;
        public static final int create_playlist = 2131165314;
        public static final int delete_item = 2131165260;
        public static final int delete_song = 2131165289;
        public static final int delete_video = 2131165288;
        public static final int does_not_support_type = 2131165239;
        public static final int done = 2131165240;
        public static final int download_cached = 2131165220;
        public static final int download_dialog_cancel = 2131165223;
        public static final int download_dialog_download = 2131165222;
        public static final int download_dialog_download_location = 2131165221;
        public static final int download_dialog_no_lyrics = 2131165225;
        public static final int download_dialog_show_lyrics = 2131165224;
        public static final int download_finished = 2131165218;
        public static final int download_started = 2131165219;
        public static final int downloaded = 2131165284;
        public static final int downloading = 2131165285;
        public static final int downloads_empty = 2131165261;
        public static final int duration = 2131165272;
        public static final int edit_mp3 = 2131165227;
        public static final int edit_mp3_album = 2131165230;
        public static final int edit_mp3_artist = 2131165229;
        public static final int edit_mp3_cancel = 2131165233;
        public static final int edit_mp3_ok = 2131165232;
        public static final int edit_mp3_title = 2131165228;
        public static final int edit_mp3_use_album_cover = 2131165231;
        public static final int error_getting_url = 2131165241;
        public static final int error_playing = 2131165308;
        public static final int error_try_different = 2131165274;
        public static final int error_try_later = 2131165273;
        public static final int experimental_feature = 2131165283;
        public static final int filter = 2131165271;
        public static final int folder_name = 2131165242;
        public static final int high_quality = 2131165281;
        public static final int hint_filter_artists = 2131165209;
        public static final int hint_filter_files = 2131165213;
        public static final int hint_filter_genres = 2131165212;
        public static final int hint_filter_playlists = 2131165211;
        public static final int hint_filter_songs = 2131165210;
        public static final int hint_main_search = 2131165208;
        public static final int last_played_playlist = 2131165243;
        public static final int library_empty = 2131165262;
        public static final int loading_download_options = 2131165275;
        public static final int low_quality = 2131165279;
        public static final int lyrics = 2131165226;
        public static final int medium_quality = 2131165280;
        public static final int message_loading = 2131165206;
        public static final int message_please_wait = 2131165205;
        public static final int message_searching_for = 2131165207;
        public static final int message_undo_bar = 2131165263;
        public static final int minutes = 2131165317;
        public static final int next = 2131165258;
        public static final int no_previous_playlists = 2131165244;
        public static final int no_results = 2131165309;
        public static final int no_songs_in_the_last_playlist = 2131165245;
        public static final int not_connected = 2131165305;
        public static final int now = 2131165311;
        public static final int now_playing = 2131165310;
        public static final int pause = 2131165256;
        public static final int pause_download = 2131165292;
        public static final int paused = 2131165286;
        public static final int play = 2131165255;
        public static final int play_song = 2131165290;
        public static final int play_video = 2131165287;
        public static final int playing = 2131165312;
        public static final int playlist = 2131165246;
        public static final int playlist_cannot_be_empty = 2131165247;
        public static final int playlist_is_empty = 2131165248;
        public static final int playlist_name = 2131165315;
        public static final int playlists_are_missing = 2131165249;
        /**
         * Left blank here and assigned in the static block, so reading it goes through this class
         * at run time.
         */
        public static final int rate_description;
        public static final int rate_description_2 = 2131165319;
        /**
         * Blank final assigned in the static block, like rate_description.
         */
        public static final int rate_no;
        public static final int rate_thanks = 2131165197;
        /**
         * Another blank final, assigned in the static block.
         */
        public static final int rate_title;
        public static final int rate_title_2 = 2131165318;
        /**
         * Another blank final, assigned in the static block.
         */
        public static final int rate_yes;
        public static final int rate_yes_2 = 2131165320;
        public static final int rating = 2131165299;
        public static final int relevance = 2131165300;
        public static final int resume_download = 2131165291;
        public static final int retry = 2131165257;
        public static final int search_message_no_internet = 2131165264;
        public static final int search_no_results_for = 2131165215;
        public static final int search_please_enter_query = 2131165217;
        public static final int search_try_different_query = 2131165216;
        public static final int search_your_results_appear_here = 2131165214;
        public static final int select_playlist = 2131165250;
        public static final int server_error = 2131165306;
        public static final int several_minutes = 2131165277;
        public static final int share = 2131165313;
        public static final int share_app_description = 2131165266;
        public static final int share_app_fail = 2131165270;
        public static final int share_app_no = 2131165269;
        public static final int share_app_title = 2131165265;
        public static final int share_app_yes = 2131165267;
        public static final int share_app_yes_short = 2131165268;
        public static final int show_equalizer = 2131165251;
        public static final int song_in_the_playlist = 2131165252;
        public static final int songs = 2131165316;
        public static final int stop_download = 2131165293;
        public static final int tab_browser = 2131165295;
        public static final int tab_download_location = 2131165204;
        public static final int tab_downloads = 2131165199;
        public static final int tab_library = 2131165201;
        public static final int tab_now_plaing = 2131165202;
        public static final int tab_playlist = 2131165200;
        public static final int tab_playlists = 2131165296;
        public static final int tab_search = 2131165198;
        public static final int tab_settings = 2131165203;
        public static final int the_playlist_was_deleted = 2131165253;
        public static final int undo_deletion = 2131165254;
        /**
         * The update_app fields without initializers are assigned in the static block below.
         */
        public static final int update_app_description;
        public static final int update_app_description2;
        public static final int update_app_install_now = 2131165191;
        public static final int update_app_install_update;
        public static final int update_app_update_now = 2131165192;
        public static final int update_app_version;
        public static final int upload_date = 2131165297;
        public static final int view_count = 2131165298;

        static {
            update_app_version = 2131165187;
            update_app_description = 2131165188;
            update_app_description2 = 2131165189;
            update_app_install_update = 2131165190;
            rate_title = 2131165193;
            rate_description = 2131165194;
            rate_yes = 2131165195;
            rate_no = 2131165196;
        }
    }

    /**
     * Drawable identifiers: ic_launcher is a constant variable, while icon is a blank final.
     */
    public static final class DrawableRes {
        public static final int ic_launcher = 2130837506;
        public static final int icon;

        static {
            // The only assignment to icon; without it this nested class would not compile.
            icon = 2130837507;
        }
    }
}
