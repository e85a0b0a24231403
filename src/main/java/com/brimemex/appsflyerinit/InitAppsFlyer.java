/*
 * Starts AppsFlyer attribution on a message from Unity: start() parses the message, creates a
 * headless fragment and adds it to the Unity activity, and the fragment's onCreate then
 * initializes the SDK with the parsed key and starts tracking. The key passes between those steps
 * through a static field, so start must set it before the fragment is created.
 */
package com.brimemex.appsflyerinit;

import android.app.Fragment;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class InitAppsFlyer extends Fragment {

  private String gameObjectName;
  /**
   * Static, so a message without a key keeps the previous key, or null if none was ever set.
   */
  private static String AF_DEV_KEY;

  public static final String Tag = "InitAppsFlyer";

  public static InitAppsFlyer instance;

  public static void start(String msg)
  {
    instance = new InitAppsFlyer();

    // Expected format: "<gameObjectName>_<devKey>"
    String[] params = msg.split("_(?=[^_]*$)");

    // A message without an underscore becomes the object name; the key follows the last underscore.
    instance.gameObjectName = params[0];

    if (params.length > 1) {
      // "Obj_" yields only ["Obj"] because split drops trailing empty strings, so the key stays
      // unchanged.
      AF_DEV_KEY = params[1];
    }

    UnityPlayer.currentActivity.getFragmentManager()
            .beginTransaction()
            .add(instance, Tag)
            .commit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A retained fragment is not recreated on configuration changes, so the SDK is not initialized
    // again then.
    setRetainInstance(true);

    AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
      @Override
      public void onInstallConversionDataLoaded(Map<String, String> conversionData) {}

      @Override
      public void onInstallConversionFailure(String errorMessage) {}

      @Override
      public void onAppOpenAttribution(Map<String, String> attributionData) {}

      @Override
      public void onAttributionFailure(String errorMessage) {}
    };

    // Must run before startTracking, which uses the key set here.
    AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, UnityPlayer.currentActivity);
    AppsFlyerLib.getInstance().startTracking(UnityPlayer.currentActivity.getApplication());
  }

}
