// Stand-in for the analytics service: there is no service here, so it records each event while
// collection is enabled, keeps at most the cache limit of them, and writes each to the log.
package com.dravevo.rikydev.firebase;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
  private static Analytics instance;

  private final List<String> events = new ArrayList<>();
  private boolean enabled = true;
  private long sessionTimeoutMillis = 30 * 60 * 1000L;
  private long cacheLimit = 1000;
  private long lastEventAt;
  private int session;

  public static synchronized Analytics getInstance() {
    if (instance == null) {
      instance = new Analytics();
    }
    return instance;
  }

  /** Records the event, opening a new session when the last one has timed out. */
  public synchronized void logEvent(String name, Bundle params) {
    if (!enabled) {
      return;
    }
    long now = System.currentTimeMillis();
    if (session == 0 || now - lastEventAt > sessionTimeoutMillis) {
      session++;
    }
    lastEventAt = now;
    String event = "session " + session + ": " + name + " " + params;
    events.add(event);
    while (events.size() > cacheLimit) {
      events.remove(0);
    }
    Log.i("Analytics", event);
  }

  public synchronized void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public synchronized void setSessionTimeout(long millis) {
    sessionTimeoutMillis = millis;
  }

  public synchronized void setCacheLimit(long limit) {
    cacheLimit = limit;
  }
}
