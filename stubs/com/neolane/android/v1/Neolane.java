/*
 * Stand-in for the Adobe Campaign (Neolane) mobile SDK, a marketing service that no registry here
 * serves. It holds only the members that io.hbar.cordova.adobe.AdobeCampaign calls, contacts no
 * server and sends what it is handed to the log.
 */
package com.neolane.android.v1;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public class Neolane {
    private static final String TAG = "Neolane";
    private static final Neolane INSTANCE = new Neolane();

    private String integrationKey;
    private String marketingHost;
    private String trackingHost;

    public static Neolane getInstance() {
        return INSTANCE;
    }

    public void setIntegrationKey(String integrationKey) {
        this.integrationKey = integrationKey;
    }

    public void setMarketingHost(String marketingHost) {
        this.marketingHost = marketingHost;
    }

    public void setTrackingHost(String trackingHost) {
        this.trackingHost = trackingHost;
    }

    public void registerDevice(String token, String userKey, Map<String, Object> additionalParams, Context context)
            throws NeolaneException, IOException {
        Log.i(TAG, "registerDevice at " + marketingHost + " (key set: " + (integrationKey != null)
                + "): token " + token + ", user " + userKey + ", " + additionalParams);
    }

    public void notifyOpening(int messageId, String deliveryKey) throws NeolaneException, IOException {
        Log.i(TAG, "notifyOpening at " + trackingHost + ": message " + messageId + ", delivery " + deliveryKey);
    }
}
