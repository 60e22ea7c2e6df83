package com.elvafen.dudutoy;

import android.net.Uri;

/**
 * Builds the app server's URLs. The server's address is one setting, the system property
 * "dudutoy.server" (a base URL ending in "/"), read here on every use; without it the server is
 * taken to be on this machine.
 */
public class UrlManager {

  static String getServerUrl() {
    // Read each time, so a changed property takes effect on the next URL; the default ends in "/"
    // as the paths below expect.
    return System.getProperty("dudutoy.server", "http://localhost:8080/");
  }

  public String getCollectedStateUrl(String uId, String sourceId) {
    return apiUrl("getCollectedState", uId, sourceId);
  }

  public String addCollectedStateUrl(String uId, String sourceId, int type) {
    return apiUrl("addCollectedState", uId, sourceId) + "&type=" + type;
  }

  public String cancelCollectedStateUrl(String uId, String sourceId, int type) {
    return apiUrl("cancelCollectedState", uId, sourceId) + "&type=" + type;
  }

  private String apiUrl(String action, String uId, String sourceId) {
    // uId and sourceId are encoded so characters such as & or = cannot break the query; action and
    // type go in as they are.
    return getServerUrl() + "index.php?m=Home&c=Api&a=" + action
        + "&uid=" + Uri.encode(uId) + "&source_id=" + Uri.encode(sourceId);
  }
}
