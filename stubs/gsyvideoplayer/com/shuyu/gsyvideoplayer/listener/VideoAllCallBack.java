/*
 * Stand-in for the GSYVideoPlayer library: the versions served here return long where this app
 * stores int. A plain view that hands the playback to android.media.MediaPlayer, with only the
 * members that DuduPlayer and VideoPlayerActivity use.
 */
package com.shuyu.gsyvideoplayer.listener;

/** Playback events; the app only clears it. */
public interface VideoAllCallBack {
}
