/*
 * Drives the CrfsaShortcuts plugin through exec and checks the result in Android's ShortcutManager
 * under Robolectric. The tests cover creating shortcuts from JSON with a PNG icon and removing
 * them all. They also cover the trampoline activity a tapped shortcut opens: it starts
 * MainActivity and leaves the tap to be read by exactly one getTappedShortcut call.
 */
package com.selbetra.crfsashortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.util.Base64;

import be.cysanex.singleapp.CordovaTest;
import be.cysanex.singleapp.MainActivity;

import com.selbetra.crfsashortcuts.activities.ShortcutTappedActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ShortcutsTest extends CordovaTest {

    private List<ShortcutInfo> dynamicShortcuts() {
        // Copied into a new list so the test can sort it.
        return new ArrayList<>(activity.getSystemService(ShortcutManager.class).getDynamicShortcuts());
    }

    private void createShortcuts(int count) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 blank PNG serves as every shortcut's icon; its Base64 text fills base64_icon.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JSONArray shortcuts = new JSONArray();
        for (int i = 1; i <= count; i++) {
            // Shortcut i gets id "id"+i, action "action"+i and labels "short i" and "long i", so a
            // count of 2 gives id1 and id2.
            shortcuts.put(new JSONObject().put("id", "id" + i).put("action", "action" + i)
                    .put("short_label", "short " + i).put("long_label", "long " + i)
                    .put("base64_icon", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
        }
        // The plugin takes a single argument, the array of shortcuts, so that array is wrapped in
        // an outer one: [[{...},{...}]].
        PluginResult result = exec("CrfsaShortcuts", "createDynamicShortcuts", new JSONArray().put(shortcuts).toString()).last();
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
    }

    @Test
    public void publishesAtMostFourShortcutsThatOpenTheTrampoline() throws Exception {
        // Five are requested and four are expected, and the loop below checks they are id1 to id4,
        // so the fifth is the one dropped.
        createShortcuts(5);

        List<ShortcutInfo> shortcuts = dynamicShortcuts();
        assertEquals(4, shortcuts.size());
        // The manager's order is not relied on; sorting by id lines each shortcut up with its i.
        shortcuts.sort(Comparator.comparing(ShortcutInfo::getId));
        for (int i = 1; i <= 4; i++) {
            ShortcutInfo shortcut = shortcuts.get(i - 1);
            assertEquals("id" + i, shortcut.getId());
            assertEquals("short " + i, shortcut.getShortLabel().toString());
            assertEquals("long " + i, shortcut.getLongLabel().toString());
            // Each intent targets ShortcutTappedActivity and carries the shortcut's action as its
            // intent action.
            assertEquals(ShortcutTappedActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
            assertEquals("action" + i, shortcut.getIntent().getAction());
        }
    }

    @Test
    public void removeAllLeavesNoShortcuts() throws Exception {
        createShortcuts(2);

        assertEquals(PluginResult.Status.OK.ordinal(), exec("CrfsaShortcuts", "removeAllDynamicShortcuts", "[]").last().getStatus());
        assertTrue(dynamicShortcuts().isEmpty());
    }

    @Test
    public void tappedShortcutStartsTheAppAndIsReportedOnce() throws Exception {
        createShortcuts(1);
        // The published shortcut's own intent, as a launcher would send it on a tap.
        Intent tap = dynamicShortcuts().get(0).getIntent();

        ShortcutTappedActivity trampoline = Robolectric.buildActivity(ShortcutTappedActivity.class, tap).create().get();

        // The trampoline finishes during onCreate and starts MainActivity with the same action.
        assertTrue(trampoline.isFinishing());
        Intent started = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("action1", started.getAction());

        JSONObject first = new JSONObject(exec("CrfsaShortcuts", "getTappedShortcut", "[]").last().getMessage());
        assertEquals("action1", first.getString("action"));
        // The second call finds no action, so reading the tap clears it.
        JSONObject second = new JSONObject(exec("CrfsaShortcuts", "getTappedShortcut", "[]").last().getMessage());
        assertFalse(second.has("action"));
    }
}
