/*
 * Robolectric tests for InitAppsFlyer.start, which is expected to take the text after the last
 * underscore as the SDK key. Each call gets a fresh activity, and the key is read back from
 * AppsFlyerProperties.
 */
package com.brimemex.appsflyerinit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.AppsFlyerProperties;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitAppsFlyerTest {

  private String start(String msg) {
    UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    InitAppsFlyer.start(msg);
    // Runs queued main-looper work so anything start posts is done before the key is read.
    shadowOf(Looper.getMainLooper()).idle();
    return AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY);
  }

  @Test
  public void startAddsRetainedFragmentAndInitsSdkWithKey() {
    assertEquals("devKey1", start("Tracker_devKey1"));
    InitAppsFlyer fragment = (InitAppsFlyer) UnityPlayer.currentActivity
        .getFragmentManager().findFragmentByTag(InitAppsFlyer.Tag);
    assertSame(InitAppsFlyer.instance, fragment);
    assertTrue(fragment.getRetainInstance());
    // With several underscores, only the last segment is expected as key.
    assertEquals("devKey3", start("My_Tracker_devKey3"));
  }

  @Test
  public void messageWithoutKeyKeepsPreviousKey() {
    start("Tracker_devKey2");
    // The properties singleton persists, so the earlier key should survive a message without an
    // underscore.
    assertEquals("devKey2", start("Tracker"));
  }
}
