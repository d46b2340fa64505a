/*
 * Publishes up to four dynamic launcher shortcuts from JSON sent by the web layer, removes them
 * again, and reports which shortcut action was tapped. On initialize it writes the host activity's
 * package and class name into ShortcutStorage. Each shortcut's intent opens ShortcutTappedActivity
 * with the shortcut's action string. getTappedShortcut reads that action from the activity's
 * static state, sends it back, and then calls reset. The ShortcutManager and application Context
 * are fetched lazily and cached in fields.
 */
package com.selbetra.crfsashortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.util.Base64;
import android.util.Log;

import com.selbetra.crfsashortcuts.activities.ShortcutTappedActivity;
import com.selbetra.crfsashortcuts.models.IntentData;
import com.selbetra.crfsashortcuts.models.Shortcut;
import com.selbetra.crfsashortcuts.storage.ShortcutStorage;
import com.selbetra.crfsashortcuts.utils.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that manages the app's dynamic launcher shortcuts.
 */
public class CrfsaShortcuts extends CordovaPlugin {


  /**
   * Action names the JavaScript side passes to execute; any other name returns INVALID_ACTION and
   * false.
   */
  private final static String ACTION_GET_TAPPED_SHORTCUT = "getTappedShortcut";
  private final static String ACTION_CREATE_DYNAMIC_SHORTCUTS = "createDynamicShortcuts";
  private final static String ACTION_REMOVE_ALL_DYNAMIC_SHORTCUTS = "removeAllDynamicShortcuts";

  /**
   * Stays null until a shortcut action first calls getShortcutManager.
   */
  private ShortcutManager shortcutManager;
  private Context context;

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    Log.w("CrfsaShortcuts", "initialize()");
    storeIntent(cordova);
  }

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    Log.w("CrfsaShortcuts", "execute(" + action +")");

    switch (action) {
      case ACTION_GET_TAPPED_SHORTCUT:
        actionGetTappedShortcut(callbackContext);
        break;
      case ACTION_CREATE_DYNAMIC_SHORTCUTS:
        // args[0] must itself be a JSON array of shortcut objects, otherwise getJSONArray throws
        // JSONException out of execute.
        actionCreateDynamicShortcuts(args.getJSONArray(0), callbackContext);
        break;
      case ACTION_REMOVE_ALL_DYNAMIC_SHORTCUTS:
        actionRemoveAllDynamicShortcuts(callbackContext);
        break;
      default:
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        return false;
    }

    return true;
  }

  /**
   * Loads the existing IntentData, overwrites only its package and class with the current
   * activity's, and saves it back, so any other stored fields are kept.
   */
  private void storeIntent(CordovaInterface cordova) {
    Log.w("CrfsaShortcuts", "storeIntent()");
    ShortcutStorage storage = ShortcutStorage.getInstance(cordova.getActivity());
    IntentData intentData = storage.loadIntentData();
    intentData.setActivityPackage(cordova.getActivity().getPackageName());
    intentData.setActivityClass(cordova.getActivity().getClass().getName());
    storage.storeIntentData(intentData);
  }

  private void actionGetTappedShortcut(CallbackContext callbackContext) {
    JSONObject data = new JSONObject();

    try {
      // The action is read and sent before reset is called, so the caller gets the value current
      // at this call.
      data.put("action", ShortcutTappedActivity.getShortcutAction());
      callbackContext.success(data);

      // Reset runs only after a successful put; if put throws, the stored action is left in place.
      ShortcutTappedActivity.reset();
    } catch (JSONException e) {
      e.printStackTrace();
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
    }
  }

  private void actionCreateDynamicShortcuts(JSONArray jsonShortcuts, CallbackContext callbackContext) {
    ShortcutManager shortcutManager = getShortcutManager();

    if (shortcutManager == null) {
      callbackContext.error("Could not instantiate ShortcutManager.");
      return;
    }

    List<Shortcut> shortcuts = JSON.loadObjectList(jsonShortcuts, new ArrayList<Shortcut>(), Shortcut.class);
    List<ShortcutInfo> outShortcuts = new ArrayList<>(shortcuts.size());

    // Only the first four shortcuts are published.
    for (int i = 0; i < 4 && i < shortcuts.size(); ++i) {
      outShortcuts.add(buildShortcutInfo(shortcuts.get(i)));
    }

    // setDynamicShortcuts replaces the whole dynamic set, so shortcuts from earlier calls that are
    // not in this list disappear, and an empty array clears them. With six entries, only indices 0
    // to 3 are published.
    shortcutManager.setDynamicShortcuts(outShortcuts);

    callbackContext.success();
  }

  private void actionRemoveAllDynamicShortcuts(CallbackContext callbackContext) {
    ShortcutManager shortcutManager = getShortcutManager();

    if (shortcutManager == null) {
      callbackContext.error("Could not instantiate ShortcutManager.");
      return;
    }

    shortcutManager.removeAllDynamicShortcuts();

    callbackContext.success();
  }

  private ShortcutManager getShortcutManager() {
    Context context = getContext();

    // The system service is requested only once a context exists; if the context is null the field
    // stays null and callers send an error.
    if (shortcutManager == null && context != null) {
      shortcutManager = context.getSystemService(ShortcutManager.class);
    }

    return shortcutManager;
  }

  private Context getContext() {
    if (context == null) {
      // Cached after the first call, so later calls return the same application context.
      context = this.cordova.getActivity().getApplicationContext();
    }

    return context;
  }

  private ShortcutInfo buildShortcutInfo(Shortcut shortcut) {
    return new ShortcutInfo.Builder(getContext(), shortcut.getId())
        .setShortLabel(shortcut.getShortLabel())
        .setLongLabel(shortcut.getLongLabel())
        .setIcon(buildShortcutIcon(shortcut))
        .setIntent(buildShortcutIntent(shortcut))
        .build();
  }

  private Icon buildShortcutIcon(Shortcut shortcut) {
    // The icon arrives as Base64-encoded image bytes; decodeByteArray returns null if the bytes
    // are not a decodable image.
    byte[] decodedImage = Base64.decode(shortcut.getBase64Icon(), Base64.DEFAULT);
    return Icon.createWithBitmap(BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length));
  }

  private Intent buildShortcutIntent(Shortcut shortcut) {
    Intent intent = new Intent(getContext(), ShortcutTappedActivity.class);
    intent.setAction(shortcut.getAction());
    // NEW_TASK together with CLEAR_TASK starts ShortcutTappedActivity in a fresh task, clearing
    // any activities already in that task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    return intent;
  }

}
