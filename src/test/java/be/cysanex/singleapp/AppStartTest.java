/*
 * Checks that starting the app makes Cordova create the four plugins the app bundles, each as its
 * expected class. It also checks that each plugin answers an action it does not know with
 * INVALID_ACTION, read from the web view's outgoing message queue.
 */
package be.cysanex.singleapp;

import static org.junit.Assert.assertTrue;

import com.selbetra.crfsashortcuts.CrfsaShortcuts;
import com.selbetra.crfsawidgets.CrfsaWidgets;
import com.selbetra.mlkitbarcodescanner.BarcodeScanner;

import io.hbar.cordova.adobe.AdobeCampaign;

import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginResult;
import org.junit.Test;

import java.lang.reflect.Field;

public class AppStartTest extends CordovaTest {

    @Test
    public void startRegistersTheFourPlugins() {
        assertTrue(pluginManager.getPlugin("CrfsaShortcuts") instanceof CrfsaShortcuts);
        assertTrue(pluginManager.getPlugin("CrfsaWidgets") instanceof CrfsaWidgets);
        assertTrue(pluginManager.getPlugin("BarcodeScanner") instanceof BarcodeScanner);
        assertTrue(pluginManager.getPlugin("AdobeCampaign") instanceof AdobeCampaign);
    }

    @Test
    public void unknownActionGetsInvalidAction() throws Exception {
        // The queue sits in a private field of the concrete web view class, so reflection reads
        // it; getDeclaredField only looks at that one class, hence webView.getClass().
        Field field = webView.getClass().getDeclaredField("nativeToJsMessageQueue");
        field.setAccessible(true);
        NativeToJsMessageQueue queue = (NativeToJsMessageQueue) field.get(webView);
        queue.setBridgeMode(0);

        for (String service : new String[] {"CrfsaShortcuts", "CrfsaWidgets", "BarcodeScanner", "AdobeCampaign"}) {
            pluginManager.exec(service, "noSuchAction", "cb-" + service, "[]");
            // popAndEncode(false) takes the message that exec just queued. The assertion wants the
            // status ordinal right after "F0", then the callback id and a space, so a plugin that
            // answers OK or throws fails here with the encoded text shown.
            String message = queue.popAndEncode(false);
            assertTrue(message, message.contains("F0" + PluginResult.Status.INVALID_ACTION.ordinal() + " cb-" + service + " "));
        }
    }
}
