/*
 * Base of the app tests. Before each test it clears the plugins' stored singletons, starts
 * MainActivity under Robolectric, and takes Cordova's web view and plugin manager out of it.
 * Subclasses call a plugin through exec, which hands it a Callback that records every
 * PluginResult. They use await when the answer may come from another thread.
 */
package be.cysanex.singleapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selbetra.crfsashortcuts.activities.ShortcutTappedActivity;
import com.selbetra.crfsashortcuts.storage.ShortcutStorage;
import com.selbetra.crfsawidgets.loyaltycards.storage.LoyaltyCardStorage;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would and calls the plugins that Cordova created, as the web app's
 * cordova.exec does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CordovaTest {
    protected MainActivity activity;
    protected CordovaWebView webView;
    protected PluginManager pluginManager;

    @Before
    public void startApp() throws Exception {
        // The plugins' singletons outlive a test; each test starts a fresh app.
        clearStatic(LoyaltyCardStorage.class, "INSTANCE");
        clearStatic(ShortcutStorage.class, "INSTANCE");
        // Reset runs before the activity is built, so the app starts from ShortcutTappedActivity's
        // initial state and not one a previous test left.
        ShortcutTappedActivity.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getDeclaredField does not search superclasses, so the field is looked up on
        // CordovaActivity, where appView is declared, and read from the MainActivity instance.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        webView = (CordovaWebView) appView.get(activity);
        pluginManager = webView.getPluginManager();
    }

    protected static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // set with a null target works only because the field is static; an instance field would
        // throw here.
        field.set(null, null);
    }

    /** Runs the action with JSON arguments and keeps what the plugin answers. */
    protected Callback exec(String service, String action, String rawArgs) throws JSONException {
        Callback callback = new Callback();
        // Calls execute directly rather than PluginManager.exec, so the answer goes to this
        // Callback and not to the bridge's message queue.
        pluginManager.getPlugin(service).execute(action, rawArgs, callback);
        return callback;
    }

    /** Runs the main looper until the condition holds, for work on Cordova's thread pool. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about five seconds in all. If the condition
        // never holds it returns without failing, and the assertion after it reports the problem.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs main-looper tasks posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static class Callback extends CallbackContext {
        /**
         * A copy-on-write list, because a plugin may answer from Cordova's thread pool while the
         * test thread reads.
         */
        public final List<PluginResult> results = new CopyOnWriteArrayList<>();

        Callback() {
            // Callback id "test" and no web view: the overridden sendPluginResult keeps results
            // here, so nothing reaches a bridge.
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }

        public PluginResult last() {
            // Null until the plugin has answered, which is what the await conditions in subclasses
            // check for.
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }
    }
}
