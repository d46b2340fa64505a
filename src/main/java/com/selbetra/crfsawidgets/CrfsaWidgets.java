/*
 * Connects a Cordova web app to the home-screen loyalty card widget. Cordova routes each call
 * through execute by action name, and each handler writes what it received (cards, user state,
 * translations or the VIP flag) into the shared LoyaltyCardStorage singleton. It then broadcasts
 * an update so every placed LoyaltyCardWidgetProvider instance re-renders from storage. On
 * initialize, the host activity's package and class names are saved into the stored intent data.
 * getNavigationInfo returns the stored tap flag and barcode to the web app, then resets that data
 * and saves it back.
 */
package com.selbetra.crfsawidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.selbetra.crfsawidgets.loyaltycards.LoyaltyCardWidgetProvider;
import com.selbetra.crfsawidgets.loyaltycards.models.IntentData;
import com.selbetra.crfsawidgets.loyaltycards.models.LoyaltyCard;
import com.selbetra.crfsawidgets.loyaltycards.models.Translations;
import com.selbetra.crfsawidgets.loyaltycards.models.enums.UserState;
import com.selbetra.crfsawidgets.loyaltycards.storage.LoyaltyCardStorage;
import com.selbetra.crfsawidgets.loyaltycards.utils.CollectionUtils;
import com.selbetra.crfsawidgets.loyaltycards.utils.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrfsaWidgets extends CordovaPlugin {

    /**
     * These strings must match the action names the JavaScript side passes to execute, since the
     * switch compares them exactly.
     */
    private static final String ACTION_UPDATE_CARDS = "updateCards";
    private static final String ACTION_UPDATE_USER_STATE = "updateUserState";
    private static final String ACTION_GET_NAVIGATION_INFO = "getNavigationInfo";
    private static final String ACTION_STORE_TRANSLATIONS = "storeTranslations";
    private static final String ACTION_UPDATE_VIP_STATUS = "updateVipStatus";

    private static WeakReference<CordovaWebView> webView;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        Log.w("CrfsaWidgets", "initialize()");
        // Records the host activity at plugin start-up, before any action from the web app
        // arrives.
        storeIntent(cordova);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.w("CrfsaWidgets", "execute(" + action + ")");

        // Each handler reads its single argument at index 0; a missing or wrongly typed argument
        // throws JSONException out of execute before success is reported.
        switch (action) {
            case ACTION_UPDATE_CARDS:
                actionUpdateCards(args.getJSONArray(0));
                callbackContext.success();
                return true;

            case ACTION_UPDATE_USER_STATE:
                actionUpdateUserState(args.getString(0));
                callbackContext.success();
                return true;

            case ACTION_STORE_TRANSLATIONS:
                actionStoreTranslations(args.getJSONObject(0));
                callbackContext.success();
                return true;

            case ACTION_GET_NAVIGATION_INFO:
                // The navigation info object is sent back as the success payload instead of an
                // empty success.
                callbackContext.success(actionGetNavigationInfo());
                return true;

            case ACTION_UPDATE_VIP_STATUS:
                actionSetVipStatus(args.getBoolean(0));
                callbackContext.success();
                return true;
        }
        // Returning false tells Cordova the action name is not handled by this plugin.
        return false;
    }

    /**
     * Stores the package and class name of the host activity in the intent data.
     */
    private void storeIntent(CordovaInterface cordova) {
        Log.w("CrfsaWidgets", "storeIntent()");
        LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(cordova.getActivity());
        // Loads the existing data and overwrites only package and class, so other stored fields
        // such as the tapped flag and barcode are kept.
        IntentData data = storage.loadIntentData();

        data.setActivityPackage(cordova.getActivity().getPackageName());
        data.setActivityClass(cordova.getActivity().getClass().getName());

        storage.storeIntentData(data);
    }

    /**
     * Replaces the stored cards with the valid cards received from the web app
     * and refreshes the widgets.
     */
    private void actionUpdateCards(JSONArray args) {
        LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(cordova.getActivity());
        // Clearing first means a null or empty array leaves storage with no cards, so after the
        // refresh the widget shows a no-card message.
        storage.clearLoyaltyCards();

        if (args != null && args.length() > 0) {
            Log.i("CrfsaWidgets", "actionUpdateCards(): " + args.toString());

            List<LoyaltyCard> cards = JSON.loadObjectList(args, new ArrayList<LoyaltyCard>(), LoyaltyCard.class);
            Log.i("CrfsaWidgets", "-- transformed cards, found " + (cards != null ? cards.size() : 0) + " cards");

            // Cards that fail VALID_CARD_FILTER are dropped; for example 3 parsed cards with 1
            // invalid leaves 2 to store, as the two log lines show.
            cards = CollectionUtils.filter(cards, LoyaltyCard.VALID_CARD_FILTER);
            Log.i("CrfsaWidgets", "-- filtered cards, found " + (cards != null ? cards.size() : 0) + " cards");

            Log.i("CrfsaWidgets", "-- going to store cards");
            storage.storeLoyaltyCards(cards);
        } else {
            Log.i("CrfsaWidgets", "actionUpdateCards(): null or []");
        }
        updateWidgets();
    }

    private void actionUpdateUserState(String userStateString) {
        LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(cordova.getActivity());
        UserState userState;

        try {
            // valueOf matches constant names exactly, so "LOGGED_IN" maps to its constant while
            // "logged_in" or any unknown text falls back to UNSET.
            userState = UserState.valueOf(userStateString);
        } catch (IllegalArgumentException e) {
            userState = UserState.UNSET;
        }

        storage.storeUserState(userState);
        updateWidgets();
    }

    private void actionStoreTranslations(JSONObject data) {
        LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(cordova.getActivity());
        // A null payload keeps the previously stored translations, but the widgets are still
        // refreshed.
        if (data != null) {
            storage.storeTranslations(new Translations(data));
        }
        updateWidgets();
    }

    private JSONObject actionGetNavigationInfo() {
        LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(cordova.getActivity());
        IntentData data = storage.loadIntentData();

        JSONObject o = new JSONObject();
        try {
            // These two keys are the contract with the web app that reads this object.
            o.put("widget_tapped", data.isWidgetTapped());
            o.put("barcode", data.getBarcode());
        } catch (JSONException e) {
            // If a put fails, the partly filled object is still returned and the data is still
            // reset.
            e.printStackTrace();
        }

        // Reset the widget tapped state now that it has been handed to the web app
        data.reset();
        storage.storeIntentData(data);
        return o;
    }

    private void actionSetVipStatus(boolean vipStatus){
        LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(cordova.getActivity());
        // The provider checks this flag before the card type, so setting it switches every widget
        // to the VIP layout.
        storage.storeVipStatus(vipStatus);
        updateWidgets();
    }

    private void updateWidgets() {
        // force widgets to update
        Intent intent=new Intent(cordova.getActivity(), LoyaltyCardWidgetProvider.class);
        // An explicit update broadcast to the provider class makes AppWidgetProvider call onUpdate
        // with the ids given in EXTRA_APPWIDGET_IDS.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(cordova.getActivity().getApplication())
                                    .getAppWidgetIds(new ComponentName(cordova.getActivity().getApplication(), LoyaltyCardWidgetProvider.class));
        // When no widget of this provider is placed, no broadcast is sent.
        if (ids.length > 0) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            cordova.getActivity().sendBroadcast(intent);
        }
    }

}
