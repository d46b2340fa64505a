/*
 * Key names that Shortcut and IntentData use to read and write their fields, grouped per model so
 * that each class's toJson and update use the same strings.
 */
package com.selbetra.crfsashortcuts.constants;

public final class Properties {
    public static final class SHORTCUT {
        public static final String ID = "id";
        public static final String ACTION = "action";
        public static final String SHORT_LABEL = "short_label";
        public static final String LONG_LABEL = "long_label";
        public static final String BASE64_ICON = "base64_icon";
    }

    public static final class INTENT_DATA {
        public static final String ACTIVITY_PACKAGE = "activity_package";
        public static final String ACTIVITY_CLASS = "activity_class";
    }
}
