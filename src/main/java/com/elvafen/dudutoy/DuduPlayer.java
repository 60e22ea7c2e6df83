/*
 * A video player view that adds a single pause or resume toggle to the standard player.
 */
package com.elvafen.dudutoy;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's player view.
 */
public class DuduPlayer extends StandardGSYVideoPlayer {

  public DuduPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Pauses while playing, resumes otherwise. */
  public void playOrPause() {
    // Every state but playing goes to onVideoResume.
    if (isInPlayingState()) {
      onVideoPause();
    } else {
      onVideoResume();
    }
  }
}
