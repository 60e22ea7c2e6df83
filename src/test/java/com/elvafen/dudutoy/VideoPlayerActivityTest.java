package com.elvafen.dudutoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;

import com.android.volley.NetworkDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

  private AppServer server;
  private ActivityController<VideoPlayerActivity> controller;
  private VideoPlayerActivity activity;
  private DuduPlayer player;

  @Before public void setUp() throws Exception {
    server = new AppServer(0);
    System.setProperty("dudutoy.server", server.url());
    ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100000, 0));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
        .putExtra("uId", "u1").putExtra("sourceId", "s1");
    controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    activity = controller.get();
    shadowOf(Looper.getMainLooper()).idle();
    player = (DuduPlayer) activity.findViewById(R.id.video_player);
  }

  @After public void tearDown() {
    server.stop();
  }

  private boolean press(int keyCode) {
    boolean consumed = activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    shadowOf(Looper.getMainLooper()).idle();
    return consumed;
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
    shadowOf(Looper.getMainLooper()).idle();
  }

  private VideoEndDialog dialog() {
    return (VideoEndDialog) activity.getFragmentManager().findFragmentByTag("VideoEndDialog");
  }

  /** Opens the end dialog and waits for the server's collect state to reach it. */
  private View openDialog() throws InterruptedException {
    assertTrue(press(KeyEvent.KEYCODE_BACK));
    View view = dialog().getView();
    waitFor(() -> view.findViewById(R.id.collect_video).hasOnClickListeners());
    return view;
  }

  private static void assertCollectShows(View dialog, String title, int icon) {
    assertEquals(title, ((TextView) dialog.findViewById(R.id.collect_title)).getText().toString());
    assertEquals(icon, shadowOf(((ImageView) dialog.findViewById(R.id.collect_icon)).getDrawable()).getCreatedFromResId());
  }

  @Test public void playsAndSeeksByFivePercentOfTheDuration() {
    assertTrue(player.isInPlayingState());
    assertEquals(100000, player.getDuration());
    int start = player.getCurrentPositionWhenPlaying();

    assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
    assertEquals(start + 5000, player.getCurrentPositionWhenPlaying());
    assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT));
    assertEquals(start, player.getCurrentPositionWhenPlaying());
  }

  @Test public void playsTheVideoAndTitleThatTheIntentNames() {
    List<DataSource> played = new ArrayList<>();
    ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
      played.add(source);
      return new ShadowMediaPlayer.MediaInfo(100000, 0);
    });
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
        .putExtra("url", "http://localhost/clip.ts").putExtra("title", "Clip");
    VideoPlayerActivity other = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("Clip", ((DuduPlayer) other.findViewById(R.id.video_player)).getText().toString());
    assertEquals(Arrays.asList(DataSource.toDataSource("http://localhost/clip.ts")), played);
  }

  @Test public void centerKeyAndLifecyclePauseAndResume() {
    assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER));
    assertFalse(player.isInPlayingState());
    assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER));
    assertTrue(player.isInPlayingState());

    controller.pause();
    assertFalse(player.isInPlayingState());
    controller.resume();
    assertTrue(player.isInPlayingState());
    assertFalse(press(KeyEvent.KEYCODE_VOLUME_UP));
  }

  @Test public void backOpensTheEndDialogOnce() {
    assertTrue(press(KeyEvent.KEYCODE_BACK));
    assertTrue(dialog().getDialog().isShowing());

    assertFalse(press(KeyEvent.KEYCODE_BACK));
  }

  @Test public void collectAddsAndCancelsOnTheServer() throws Exception {
    View view = openDialog();
    assertCollectShows(view, "加入收藏", R.drawable.btn_icon_add_default);

    view.findViewById(R.id.collect_video).performClick();
    waitFor(() -> server.isCollected("u1", "s1"));
    assertNull(dialog());

    view = openDialog();
    assertCollectShows(view, "取消收藏", R.drawable.btn_icon_add_selected);
    view.findViewById(R.id.collect_video).performClick();
    waitFor(() -> !server.isCollected("u1", "s1"));
    assertNull(dialog());
  }

  @Test public void continueDismissesAndBackOpensTheDialogAgain() throws Exception {
    openDialog().findViewById(R.id.continue_play).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(dialog());
    long dispatchers = volleyDispatchers();

    assertTrue(press(KeyEvent.KEYCODE_BACK));
    assertTrue(dialog().getDialog().isShowing());
    // The dialog opened again sends its requests through the same queue.
    assertEquals(dispatchers, volleyDispatchers());
  }

  private static long volleyDispatchers() {
    return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
  }

  @Test public void exitFinishesTheActivity() throws Exception {
    openDialog().findViewById(R.id.exit_play).performClick();

    assertTrue(activity.isFinishing());
  }
}
