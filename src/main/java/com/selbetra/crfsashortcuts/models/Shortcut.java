/*
 * Holds one shortcut's id, action, short and long labels and an icon string, and converts them to
 * and from a JSONObject using the SHORTCUT key names. update reads each key through the base
 * class's load, passing the current field value along with the key. toJson writes all five fields
 * into a new object, in the same order that update reads them.
 */
package com.selbetra.crfsashortcuts.models;

import com.selbetra.crfsashortcuts.constants.Properties.SHORTCUT;
import com.selbetra.crfsashortcuts.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class Shortcut extends JSON {
    private String id;
    private String action;
    private String shortLabel;
    private String longLabel;
    private String base64Icon;

    public Shortcut() {}

    public Shortcut(
            String id,
            String action,
            String shortLabel,
            String longLabel,
            String base64Icon) {
        this.id = id;
        this.action = action;
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.base64Icon = base64Icon;
    }

    public String getId() {
        return this.id;
    }

    public String getAction() {
        return this.action;
    }

    public String getShortLabel() {
        return this.shortLabel;
    }

    public String getLongLabel() {
        return this.longLabel;
    }

    public String getBase64Icon() {
        return this.base64Icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
    }

    public void setLongLabel(String longLabel) {
        this.longLabel = longLabel;
    }

    public void setBase64Icon(String base64Icon) {
        this.base64Icon = base64Icon;
    }

    /**
     * Calling update from here passes fields that are still null to load, unlike calling update
     * later on a Shortcut that is already filled in.
     */
    public Shortcut(JSONObject json) {
        this.update(json);
    }

    @Override
    public void update(JSONObject json) {
        this.id = this.load(json, SHORTCUT.ID, id);
        this.action = this.load(json, SHORTCUT.ACTION, action);
        this.shortLabel = this.load(json, SHORTCUT.SHORT_LABEL, shortLabel);
        this.longLabel = this.load(json, SHORTCUT.LONG_LABEL, longLabel);
        this.base64Icon = this.load(json, SHORTCUT.BASE64_ICON, base64Icon);
    }

    /**
     * org.json drops a key whose put value is null, so unset fields are left out of the result. If
     * a put throws, the remaining puts are skipped and the partial object is returned.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(SHORTCUT.ID, id);
            json.put(SHORTCUT.ACTION, action);
            json.put(SHORTCUT.SHORT_LABEL, shortLabel);
            json.put(SHORTCUT.LONG_LABEL, longLabel);
            json.put(SHORTCUT.BASE64_ICON, base64Icon);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
