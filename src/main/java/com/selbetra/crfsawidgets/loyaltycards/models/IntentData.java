/*
 * Holds the app to launch when the widget is tapped, whether a tap happened, and the barcode
 * chosen at that moment. It is converted to and from JSON through the keys in
 * Properties.INTENT_DATA. WidgetTappedActivity loads it, sets the tap fields, saves it, and
 * launches from its package.
 */
package com.selbetra.crfsawidgets.loyaltycards.models;

import com.selbetra.crfsawidgets.loyaltycards.constants.Properties.INTENT_DATA;
import com.selbetra.crfsawidgets.loyaltycards.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentData extends JSON {
	
	private String activityPackage;
	private String activityClass;
	private boolean widgetTapped;
	private String barcode;
	
	public IntentData() {}
	
	public IntentData(String activityPackage, String activityClass, boolean widgetTapped, String barcode) {
		this.activityPackage = activityPackage;
		this.activityClass = activityClass;
		this.widgetTapped = widgetTapped;
		this.barcode = barcode;
	}
	
	public String getActivityPackage() { return activityPackage; }
	public String getActivityClass() { return activityClass; }
	public boolean isWidgetTapped() { return widgetTapped; }
	public String getBarcode() { return barcode; }
	
	public void setActivityPackage(String value) { this.activityPackage = value; }
	public void setActivityClass(String value) { this.activityClass = value; }
	public void setWidgetTapped(boolean value) { this.widgetTapped = value; }
	public void setBarcode(String value) { this.barcode = value; }
	
	/**
	 * The fields start at their Java defaults, so any key missing from the JSON leaves null or
	 * false in its field.
	 */
	public IntentData(JSONObject jsonObject) {
		update(jsonObject);
	}
	
	@Override
	public void update(JSONObject jsonObject) {
		// Each load call gets the field's current value as its fallback argument.
		this.activityPackage = load(jsonObject, INTENT_DATA.ACTIVITY_PACKAGE, this.activityPackage);
		this.activityClass = load(jsonObject, INTENT_DATA.ACTIVITY_CLASS, this.activityClass);
		this.widgetTapped = load(jsonObject, INTENT_DATA.WIDGET_TAPPED, this.widgetTapped);
		this.barcode = load(jsonObject, INTENT_DATA.BARCODE, this.barcode);
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put(INTENT_DATA.ACTIVITY_PACKAGE, this.activityPackage);
			result.put(INTENT_DATA.ACTIVITY_CLASS, this.activityClass);
			result.put(INTENT_DATA.WIDGET_TAPPED, this.widgetTapped);
			result.put(INTENT_DATA.BARCODE, this.barcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Both the package and the class must be non-null and non-empty. A package alone fails, for
	 * example package "a" with class "".
	 */
	public boolean isValid() {
		return this.activityPackage != null
			&& this.activityClass != null
			&& !this.activityPackage.isEmpty()
			&& !this.activityClass.isEmpty();
	}
	
	/**
	 * Clears only the per-tap fields and keeps the launch target. This lets the same instance be
	 * stored again for the next tap.
	 */
	public void reset() {
		this.widgetTapped = false;
		this.barcode = null;
	}
}
