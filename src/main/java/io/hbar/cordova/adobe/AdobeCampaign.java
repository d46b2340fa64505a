/*
 * Bridges Cordova JavaScript calls to the Neolane SDK singleton, handling the actions
 * "registerDevice" and "notifyOpening". Registration first stores the integration key and both
 * hosts on the shared instance, then registers the device with extra parameters read from a JSON
 * object. Each handled action reports back through the callback as a JSON object with "type" and
 * "message" keys, and failures carry the exception message and stack trace.
 */
package io.hbar.cordova.adobe;

import android.util.Log;

import com.neolane.android.v1.Neolane;
import com.neolane.android.v1.NeolaneException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdobeCampaign extends CordovaPlugin {

    private CallbackContext gimbalCallbackContext;
    private SimpleDateFormat simpleDateFormat;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        Log.i("HBAR", "action: " + action);

        // Expected args: 0 integration key, 1 marketing host, 2 tracking host, 3 and 4 passed to
        // registerDevice, 5 a JSON object of extra parameters.
        if(action.equals("registerDevice")) {

            // Arguments carry the integration key, so they are not logged
            Log.i("HBAR", "registerDevice");

            Neolane.getInstance().setIntegrationKey(args.getString(0));
            Neolane.getInstance().setMarketingHost(args.getString(1));
            Neolane.getInstance().setTrackingHost(args.getString(2));

            Map<String, Object> additionalParameters = new HashMap<String, Object>();

            // This runs outside the try, so a missing or non-object element 5 throws JSONException
            // out of execute instead of sending an ERROR result.
            JSONObject paramsJSON = args.getJSONObject(5);

            Iterator<String> iter = paramsJSON.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // getString coerces non-string values, so {"age": 5} is stored as "5".
                String value = paramsJSON.getString(key);
                Log.i("HBAR", "adding additional parameter: { " + key + " : " + value + " }");

                additionalParameters.put(key, value);
            }

            try {
                Neolane.getInstance().registerDevice(args.getString(3), args.getString(4), additionalParameters, this.cordova.getActivity().getApplication());
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, this.createResponseJson("Success", "Device registered.\n\n" + args.toString())));

            } catch (NeolaneException e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, this.createResponseJson("Error", "NeolaneException: " + this.getErrorString(e))));

            } catch (IOException e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, this.createResponseJson("Error", "IOException: " + this.getErrorString(e))));

            } catch (Exception e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, this.createResponseJson("Error", "Exception: " + this.getErrorString(e))));

            }

            return true;
        }

        if(action.equals("notifyOpening")) {
            try {
                // The first argument must parse as an integer: "12" becomes 12, while "abc" throws
                // NumberFormatException, which the generic catch reports as an ERROR beginning
                // "Exception: ".
                Neolane.getInstance().notifyOpening(Integer.valueOf(args.getString(0)), args.getString(1));
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, this.createResponseJson("Success", "Opening notified.\n\n" + args.toString())));

            } catch (NeolaneException e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, this.createResponseJson("Error", "NeolaneException: " + this.getErrorString(e))));

            } catch (IOException e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, this.createResponseJson("Error", "IOException: " + this.getErrorString(e))));

            } catch (Exception e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, this.createResponseJson("Error", "Exception: " + this.getErrorString(e))));

            }

            return true;
        }

        // Any other action name is reported to Cordova as not handled.
        return false;
    }

    private JSONObject createResponseJson(String type, String message) {
        JSONObject response = new JSONObject();

        try {
            response.put("type", type);
            response.put("message", message);

            return response;

        } catch (JSONException e) {
            Log.e("HBAR", "JSON Error");
            // On failure the caller gets null, and that null is what goes into the PluginResult.
            return null;

        }

    }

    private String getErrorString(Throwable tr) {

        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));

        // A null exception message still yields the text "null" ahead of the stack trace.
        return tr.getMessage() + "\n" + sw.toString();
    }

}
