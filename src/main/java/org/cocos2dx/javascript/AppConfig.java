/*
 * Keeps a first-open flag as the string "1" under the key first_open in a private
 * SharedPreferences file that both accessors reach through prefs. Anything never set reads back as
 * "0", so a fresh install behaves as a first open.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad media id and the first-open flag. The flag is kept in SharedPreferences, so it lasts from
 * one launch to the next.
 */
public class AppConfig {
    /** A placeholder: the game's real media id is not known. */
    public static final String vivo_ad_app_id = "placeholder-media-id";

    private static SharedPreferences prefs(Context context) {
        // The file keeps its first name, so a flag already stored still counts.
        return context.getSharedPreferences("aabbcc", Context.MODE_PRIVATE);
    }

    /** "0" until set_first_open_flag has stored that the first open is done. */
    public static String get_first_open_flag(Context context) {
        return prefs(context).getString("first_open", "0");
    }

    /**
     * Writes the same key that get_first_open_flag reads. apply returns before the disk write, but
     * a later read in this process already sees "1". Calling it again changes nothing.
     */
    public static void set_first_open_flag(Context context) {
        prefs(context).edit().putString("first_open", "1").apply();
    }
}
