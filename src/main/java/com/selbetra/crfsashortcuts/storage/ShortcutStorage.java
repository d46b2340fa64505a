/*
 * Persists a single IntentData as a string in a private SharedPreferences file, through one
 * process-wide instance created on first use. Writes share one Editor created on first use and
 * call apply, so they are saved asynchronously. loadIntentData parses the stored string back into
 * an IntentData.
 */
package com.selbetra.crfsashortcuts.storage;

import static com.selbetra.crfsashortcuts.constants.Storage.SHORTCUTS;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbetra.crfsashortcuts.constants.Storage.Keys;
import com.selbetra.crfsashortcuts.models.IntentData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutStorage {
    private SharedPreferences storage;
    private SharedPreferences.Editor editor;
    private static volatile ShortcutStorage INSTANCE;

    /**
     * Double-checked locking on the volatile field; only the context from the first call decides
     * which preferences are opened.
     */
    public static ShortcutStorage getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ShortcutStorage.class) {
                if (INSTANCE == null) INSTANCE = new ShortcutStorage(context);
            }
        }

        return INSTANCE;
    }

    public ShortcutStorage(Context context) {
        this.storage = context.getSharedPreferences(SHORTCUTS, Context.MODE_PRIVATE);
    }

    private void ensureEditor() {
        if (this.editor == null) this.editor = this.storage.edit();
    }

    public void storeIntentData(IntentData intentData) {
        this.ensureEditor();
        if (intentData == null)
            this.editor.remove(Keys.INTENT_DATA).apply();
        else
            this.editor.putString(Keys.INTENT_DATA, intentData.toString()).apply();
    }

    public IntentData loadIntentData() {
        try {
            // When nothing is stored, the default "" makes JSONObject throw, so the catch path
            // returns an empty IntentData whose isValid is false.
            return new IntentData(new JSONObject(this.storage.getString(Keys.INTENT_DATA, "")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new IntentData();
    }

    public void clearIntentData() {
        this.ensureEditor();
        this.editor.remove(Keys.INTENT_DATA).apply();
    }
}
