/*
 * Runs the BarcodeScanner plugin's camera flow under Robolectric. Each test shows an EAN-13
 * picture drawn by QRCodeEncoder to LifecycleCameraController and counts what reaches the callback
 * registered through onBarcodeReceived. The tests check one result per scan call, the recognition
 * beep, and a refused camera permission ending at onErrorReceived. They also check that hide,
 * pausePreview and cancelScan stop results while show and resumePreview bring them back. Setup
 * registers both long-lived callbacks and waits until the plugin holds them.
 */
package com.selbetra.mlkitbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.camera.view.LifecycleCameraController;

import be.cysanex.singleapp.CordovaTest;
import be.cysanex.singleapp.R;

import com.selbetra.crfsawidgets.loyaltycards.utils.QRCodeEncoder;

import java.lang.reflect.Field;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class BarcodeScannerTest extends CordovaTest {
    private static final String NUMBER = "5400141288766";

    private CordovaPlugin scanner;
    private Callback barcodes;
    private Callback errors;

    @Before
    public void registerCallbacks() throws Exception {
        // The host's media set-up: Robolectric plays a raw resource only once told of it.
        for (int beep : new int[] {R.raw.recognized_barcode_beep, R.raw.unknown_barcode_beep}) {
            // Each beep is given a duration of 100 and no preparation delay, keyed by a URI built
            // from the package name and resource id.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://be.cysanex.singleapp/" + beep),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        scanner = pluginManager.getPlugin("BarcodeScanner");
        // These calls store their contexts in the plugin; later barcodes and errors are sent to
        // them, not answered now.
        barcodes = exec("BarcodeScanner", "onBarcodeReceived", "[]");
        errors = exec("BarcodeScanner", "onErrorReceived", "[]");
        // Registration may finish later, so the test waits until both private fields are set
        // before any action can send to them.
        await(() -> field("onBarcodeReceivedCallbackContext") != null && field("onErrorReceivedCallbackContext") != null);
    }

    private Object field(String name) {
        try {
            Field field = scanner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(scanner);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test with the reflection error rather than returning null.
            throw new AssertionError(e);
        }
    }

    private void run(String action) throws Exception {
        Callback callback = exec("BarcodeScanner", action, "[]");
        // Each action must answer once with OK; await covers actions answered from Cordova's
        // thread pool.
        await(() -> callback.last() != null);
        assertEquals(action, PluginResult.Status.OK.ordinal(), callback.last().getStatus());
    }

    private void showPicture() throws Exception {
        // NUMBER as an EAN-13 picture 500 pixels square; the encoder does not read the null bundle
        // or the type.
        Bitmap picture = new QRCodeEncoder(NUMBER, null, "text", "EAN_13", 500).encodeAsBitmap();
        LifecycleCameraController.show(picture);
        // The idle runs results delivered through the main looper, so they are counted before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertScans(int results) throws Exception {
        showPicture();
        // The list keeps every result since setup, so the argument is a running total, not the
        // results of this picture alone.
        assertEquals(results, barcodes.results.size());
    }

    @Test
    public void barcodeBeforeTheCameraReachesTheCallbackOnce() throws Exception {
        // With CAMERA granted up front, show goes on without the permission request that the
        // refusal test answers.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        run("prepare");
        run("show");
        run("scan");

        assertScans(1);
        PluginResult result = barcodes.last();
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals(NUMBER, result.getStrMessage());
        assertTrue(result.getKeepCallback());
        // The recognized-product beep, one of the two sounds set up before the test, is playing.
        assertTrue(((MediaPlayer) field("recognizedProductBeep")).isPlaying());

        // Analysis stays off until the next scan.
        assertScans(1);
        // A new scan turns analysis on again, so the same picture now gives a second result.
        run("scan");
        assertScans(2);
        assertTrue(errors.results.isEmpty());
    }

    @Test
    public void refusedCameraEndsAtTheErrorCallback() throws Exception {
        run("prepare");
        run("show");

        // Without a grant, show asks for CAMERA; the test answers that request as the system
        // would, with a denial.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // Idle so that an error sent through the main looper reaches the error callback before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PluginResult.Status.ERROR.ordinal(), errors.last().getStatus());
        assertTrue(barcodes.results.isEmpty());
    }

    @Test
    public void previewControlStopsAndStartsTheCamera() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        run("prepare");
        run("show");
        run("hide");
        // After hide the picture gives nothing. Once shown again, the first picture counts without
        // any scan call.
        assertScans(0);
        run("show");
        assertScans(1);

        run("scan");
        run("pausePreview");
        // pausePreview stops results and resumePreview brings them back within the same scan.
        assertScans(1);
        run("resumePreview");
        assertScans(2);

        run("scan");
        run("cancelScan");
        // cancelScan ends the scan, so the picture adds nothing.
        assertScans(2);

        exec("BarcodeScanner", "destroy", "[]");
        // destroy's answer is not awaited; the test waits instead until the activity holds no
        // fragments.
        await(() -> activity.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
