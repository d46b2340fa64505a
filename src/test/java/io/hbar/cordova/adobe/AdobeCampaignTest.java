/*
 * Checks the AdobeCampaign plugin's answers under Robolectric. registerDevice and notifyOpening
 * reply with JSON whose type is Success or Error, and OwnIdRedirectActivity closes as soon as it
 * is created.
 */
package io.hbar.cordova.adobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import be.cysanex.singleapp.CordovaTest;

import com.valbevo.sdk.internal.OwnIdRedirectActivity;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AdobeCampaignTest extends CordovaTest {

    @Test
    public void registerDeviceAnswersSuccess() throws Exception {
        // Six arguments: a key, two host names, a token, a user id and an options object. The
        // reply's message is expected to contain this whole array as JSON text.
        JSONArray args = new JSONArray().put("key").put("marketing.localhost").put("tracking.localhost")
                .put("token-1").put("user-1").put(new JSONObject().put("language", "nl").put("optin", true));

        PluginResult result = exec("AdobeCampaign", "registerDevice", args.toString()).last();

        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        JSONObject response = new JSONObject(result.getMessage());
        assertEquals("Success", response.getString("type"));
        assertTrue(response.getString("message").contains(args.toString()));
    }

    @Test
    public void notifyOpeningAnswersSuccessOrError() throws Exception {
        PluginResult result = exec("AdobeCampaign", "notifyOpening", "[\"42\", \"delivery\"]").last();
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("Success", new JSONObject(result.getMessage()).getString("type"));

        // A delivery id that is not a number makes the plugin answer ERROR with type Error,
        // against OK for "42".
        result = exec("AdobeCampaign", "notifyOpening", "[\"not-a-number\", \"delivery\"]").last();
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertEquals("Error", new JSONObject(result.getMessage()).getString("type"));
    }

    @Test
    public void redirectActivityFinishesAtOnce() {
        // create alone is enough, since the activity already finishes during onCreate.
        assertTrue(Robolectric.buildActivity(OwnIdRedirectActivity.class).create().get().isFinishing());
    }
}
