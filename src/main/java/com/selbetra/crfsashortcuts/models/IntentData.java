/*
 * Holds a package name and a class name, and converts them to and from a JSONObject through the
 * JSON base class. ShortcutStorage persists it, and ShortcutTappedActivity reads the package name
 * to find what to launch.
 */
package com.selbetra.crfsashortcuts.models;

import com.selbetra.crfsashortcuts.constants.Properties.INTENT_DATA;
import com.selbetra.crfsashortcuts.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentData extends JSON {
    private String activityPackage;
    private String activityClass;

    public IntentData() {}

    public IntentData(String activityPackage, String activityClass) {
        this.activityPackage = activityPackage;
        this.activityClass = activityClass;
    }

    public String getActivityPackage() {
        return this.activityPackage;
    }

    public String getActivityClass() {
        return this.activityClass;
    }

    public void setActivityPackage(String activityPackage) {
        this.activityPackage = activityPackage;
    }

    public void setActivityClass(String activityClass) {
        this.activityClass = activityClass;
    }

    /**
     * The current field values are passed to load along with each key; when called from this
     * constructor, those values are still null.
     */
    public IntentData(JSONObject json) {
        this.update(json);
    }

    @Override
    public void update(JSONObject json) {
        this.activityPackage = this.load(json, INTENT_DATA.ACTIVITY_PACKAGE, activityPackage);
        this.activityClass = this.load(json, INTENT_DATA.ACTIVITY_CLASS, activityClass);
    }

    /**
     * A put that throws is caught and printed, so a failed put yields an object holding only the
     * keys written before it.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(INTENT_DATA.ACTIVITY_PACKAGE, activityPackage);
            json.put(INTENT_DATA.ACTIVITY_CLASS, activityClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * The null checks come first so isEmpty is never called on null; for example, an empty package
     * with a set class returns false.
     */
    public boolean isValid() {
        return this.activityPackage != null
                && this.activityClass != null
                && !activityPackage.isEmpty()
                && !activityClass.isEmpty();
    }
}
