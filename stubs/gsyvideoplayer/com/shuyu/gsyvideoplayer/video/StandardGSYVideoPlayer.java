/*
 * Stand-in for the GSYVideoPlayer library: the versions served here return long where this app
 * stores int. A plain view that hands the playback to android.media.MediaPlayer, with only the
 * members that DuduPlayer and VideoPlayerActivity use.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.IOException;

/** A black view showing the title while MediaPlayer plays the video. Times are in ms. */
public class StandardGSYVideoPlayer extends TextView {

    private MediaPlayer mediaPlayer;
    private String url;
    private boolean prepared;
    private boolean paused;
    private VideoAllCallBack videoAllCallBack;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /** cacheWithPlay has no effect here. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        setText(title);
        return true;
    }

    /** Plays the video set up as soon as it is prepared. */
    public void clickStartIcon() {
        mediaPlayer = new MediaPlayer();
        GSYVideoManager.track(mediaPlayer);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isInPlayingState() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPositionWhenPlaying() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public void onVideoPause() {
        if (isInPlayingState()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    /** Resumes only what onVideoPause paused. */
    public void onVideoResume() {
        if (paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }
}
