/*
 * Names the SharedPreferences file and the key under which ShortcutStorage keeps the serialized
 * IntentData.
 */
package com.selbetra.crfsashortcuts.constants;

public final class Storage {
    public static final String SHORTCUTS = "shortcut_storage";

    public static final class Keys {
        public static final String INTENT_DATA = "intent_data";
    }
}
