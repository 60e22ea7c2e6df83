/*
 * Stand-in for the GSYVideoPlayer library: the versions served here return long where this app
 * stores int. A plain view that hands the playback to android.media.MediaPlayer, with only the
 * members that DuduPlayer and VideoPlayerActivity use.
 */
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final List<MediaPlayer> players = new ArrayList<>();

    /** Called by the player for each MediaPlayer it starts. */
    public static void track(MediaPlayer player) {
        players.add(player);
    }

    public static void releaseAllVideos() {
        for (MediaPlayer player : players) {
            player.release();
        }
        players.clear();
    }
}
