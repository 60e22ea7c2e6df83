/*
 * Runs a chosen screen of the app on the host and prints its view tree as text. start points the
 * app at a local AppServer and fixes what every media source reports. It builds the activity with
 * extras read from system properties, idles the main looper so queued work runs, and then hands
 * the content view to print.
 */
package com.elvafen.dudutoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The program's start on this host, not a test: Robolectric creates ToyApplication, the app-server
 * stand-in runs on loopback, and the screen opens as a launcher would open it, then is printed.
 * -DuId and -DsourceId go into the intent; -Dscreen=unsubscribe opens TestUnsubscribe instead.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  @Test public void start() throws Exception {
    AppServer server = new AppServer(0);
    System.setProperty("dudutoy.server", server.url());
    // Every video plays as a two-minute one; nothing is fetched.
    ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    // Any value of screen other than unsubscribe falls back to VideoPlayerActivity.
    Class<? extends Activity> screen =
        "unsubscribe".equals(System.getProperty("screen")) ? TestUnsubscribe.class : VideoPlayerActivity.class;
    // uId defaults to 1001 and sourceId to 2002 when the properties are absent.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra("uId", System.getProperty("uId", "1001"))
        .putExtra("sourceId", System.getProperty("sourceId", "2002"));
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println(screen.getSimpleName() + " (" + RuntimeEnvironment.getApplication().getClass().getSimpleName()
        + ", server " + server.url() + ", uId " + intent.getStringExtra("uId")
        + ", sourceId " + intent.getStringExtra("sourceId") + ")");
    print(activity.findViewById(android.R.id.content), "  ");
    server.stop();
  }

  /**
   * Prints one line per view, indented two more spaces per level. Each line holds the class name,
   * the id's entry name, quoted text for a TextView, play state and position over duration for a
   * DuduPlayer, then flags. Children follow in order, depth first.
   */
  private static void print(View view, String indent) {
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    // A view without an id has no resource name to look up, so the id part is skipped.
    if (view.getId() != View.NO_ID) {
      line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
    }
    if (view instanceof TextView) {
      line.append(" \"").append(((TextView) view).getText()).append('"');
    }
    if (view instanceof DuduPlayer) {
      DuduPlayer player = (DuduPlayer) view;
      line.append(player.isInPlayingState() ? " playing " : " stopped ")
          .append(player.getCurrentPositionWhenPlaying()).append('/').append(player.getDuration()).append(" ms");
    }
    // isShown also checks every ancestor's visibility, so a visible view under a hidden parent
    // prints as hidden.
    line.append(view.isShown() ? " shown" : " hidden").append(view.isEnabled() ? "" : " disabled")
        .append(view.isFocused() ? " focused" : "").append(view.isClickable() ? " clickable" : "");
    System.out.println(line);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
