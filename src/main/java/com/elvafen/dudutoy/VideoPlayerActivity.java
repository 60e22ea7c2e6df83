/*
 * Plays one video full screen from the url and title in the launching intent, and maps remote keys
 * to playback control. The center key toggles play and pause, left and right seek by a fixed share
 * of the duration, and back opens VideoEndDialog. The showVideoEndDialog flag is set when the
 * dialog is shown and cleared by its onDismiss callback, so each back press made while no dialog
 * is up opens a new one. The exit button's callback finishes the activity, and the lifecycle
 * methods pass pause, resume and release on to the player.
 */
package com.elvafen.dudutoy;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class VideoPlayerActivity extends Activity implements VideoEndDialog.OnClickListener{

    DuduPlayer duduPlayer;
    String uId = "";
    String sourceId = "";
    /**
     * True from the moment the dialog is shown until its onDismiss callback arrives.
     */
    private boolean showVideoEndDialog = false;
    /**
     * Seek step as a percentage of the duration: a 600,000 ms video steps 30,000 ms.
     */
    private int seekPercent = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        uId = getIntent().getStringExtra("uId");
        sourceId = getIntent().getStringExtra("sourceId");

        // These fixed values stand in only when the intent gives no url or title.
        if (url == null) url = "http://203.0.113.10/88888891/16/20171229/269788225/269788225.ts";
        if (title == null) title = "小小战士";

        duduPlayer = findViewById(R.id.video_player);
        duduPlayer.setUp(url,false,title);

        duduPlayer.clickStartIcon();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true so the handled keys are consumed; the default branch and the flagged back
        // press set it to false.
        boolean consume = true;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (!showVideoEndDialog) {
                    showVideoEndDialog();
                } else {
                    // With the flag set, back is left unhandled by this method.
                    consume = false;
                }
                break;

            /* 暂停功能*/
            case KeyEvent.KEYCODE_DPAD_CENTER:
               playOrPause();
                break;
            /* 快退功能 */
            case KeyEvent.KEYCODE_DPAD_LEFT:
                seekBack();
                break;
            /* 快进功能 */
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                seekForward();
                break;

            default:
                consume = false;
                break;
        }
        return consume;
    }

    private void playOrPause() {
        duduPlayer.playOrPause();
    }

    /* 快退功能 */
    private void seekBack() {
        int duration = duduPlayer.getDuration();
        // Integer math truncates, and duration*5 stays within int range only for durations up to
        // 429,496,729 ms.
        int seekCount = duration*seekPercent/100;
        // Near the start this goes negative, for example 10,000 − 30,000 = −20,000, and is passed
        // to seekTo unchanged.
        int currentPosition = duduPlayer.getCurrentPositionWhenPlaying() - seekCount;

        duduPlayer.seekTo(currentPosition);
    }

    /* 快进功能 */
    private void seekForward() {
        int duration = duduPlayer.getDuration();
        int seekCount = duration*seekPercent / 100;
        // Near the end this can pass the duration; no clamp is applied before seekTo.
        int pastPosition = duduPlayer.getCurrentPositionWhenPlaying() + seekCount;
        duduPlayer.seekTo(pastPosition);
    }

    private void showVideoEndDialog() {
        try {
            // uId and sourceId come straight from the intent and can be null if the extras are
            // absent.
            VideoEndDialog videoEndDialog = VideoEndDialog.getInstance(uId, sourceId);
            videoEndDialog.show(this.getFragmentManager(), "VideoEndDialog");
            showVideoEndDialog = true;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        duduPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        duduPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Callbacks are cleared and all players released before the activity itself is torn down.
        duduPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onExit() {
        finish();
    }

    @Override
    public void onDismiss() {
        // Clearing the flag lets the next back press open a fresh dialog.
        showVideoEndDialog = false;
    }
}
