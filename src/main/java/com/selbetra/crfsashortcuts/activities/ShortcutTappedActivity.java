/*
 * When launched, this activity saves the action of the intent that started it in a static field
 * and loads the stored IntentData from ShortcutStorage. It then starts that package's launch
 * activity with the same action and finishes itself. Other code can read the saved action through
 * getShortcutAction and clear it with reset.
 */
package com.selbetra.crfsashortcuts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selbetra.crfsashortcuts.models.IntentData;
import com.selbetra.crfsashortcuts.storage.ShortcutStorage;

public class ShortcutTappedActivity extends Activity {
    private static String SHORTCUT_ACTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action is kept in a static field so it outlives this activity, which finishes at
        // once; it stays set until reset runs or the next launch overwrites it.
        SHORTCUT_ACTION = this.getIntent().getAction();
        Log.w("ShortcutTappedActivity", "Shortcut tapped with action " + SHORTCUT_ACTION);
        IntentData intentData = ShortcutStorage
                .getInstance(this)
                .loadIntentData();
        Intent launchIntent = this
                .getPackageManager()
                .getLaunchIntentForPackage(intentData.getActivityPackage());

        // getLaunchIntentForPackage returns null when the package has no launch entry; nothing is
        // started then, but the activity still finishes.
        if (launchIntent != null) {
            launchIntent.setAction(SHORTCUT_ACTION);
            // NEW_TASK with CLEAR_TASK starts the target in a fresh task and clears any task it
            // already had.
            launchIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(launchIntent);
        }
        this.finish();
    }

    public static String getShortcutAction() {
        return SHORTCUT_ACTION;
    }

    public static void reset() {
        SHORTCUT_ACTION = null;
    }
}
