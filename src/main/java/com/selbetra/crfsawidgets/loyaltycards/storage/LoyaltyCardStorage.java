/*
 * Persists cards, user state, translations, intent data and VIP status in one private
 * SharedPreferences file. Objects are saved as strings and parsed back on load. Each load turns a
 * missing or unparseable value into null or a default instead of throwing. All writes share one
 * lazily created editor and use apply(), so disk writes are asynchronous while reads see the new
 * values at once.
 */
package com.selbetra.crfsawidgets.loyaltycards.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.selbetra.crfsawidgets.loyaltycards.constants.Storage;
import com.selbetra.crfsawidgets.loyaltycards.models.IntentData;
import com.selbetra.crfsawidgets.loyaltycards.models.LoyaltyCard;
import com.selbetra.crfsawidgets.loyaltycards.models.Translations;
import com.selbetra.crfsawidgets.loyaltycards.models.enums.UserState;
import com.selbetra.crfsawidgets.loyaltycards.utils.JSON;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyCardStorage {
	
	private static volatile LoyaltyCardStorage INSTANCE;
	
	/**
	 * Double-checked locking on a volatile field creates only one shared instance. The context
	 * from the first call opens the preferences file, and later calls ignore their context.
	 */
	public static LoyaltyCardStorage getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (LoyaltyCardStorage.class) {
				if (INSTANCE == null) {
					INSTANCE = new LoyaltyCardStorage(context);
				}
			}
		}
		return INSTANCE;
	}
	
	private SharedPreferences storage;
	private SharedPreferences.Editor editor;
	
	public LoyaltyCardStorage(Context context) {
		this.storage = context.getSharedPreferences(Storage.LOYALTY_CARDS, Context.MODE_PRIVATE);
	}
	
	/**
	 * The editor is created once and reused for every later write.
	 */
	private void ensureEditor() {
		if (this.editor == null) {
			this.editor = this.storage.edit();
		}
	}
	
	public void storeLoyaltyCards(List<LoyaltyCard> cards) {
		Log.i("CrfsaWidgets", "storeLoyaltyCards()");
		ensureEditor();
		// Null and empty lists both remove the key. A later loadLoyaltyCards then parses "" and
		// returns null rather than an empty list.
		if (cards == null || cards.isEmpty()) {
			Log.i("CrfsaWidgets", "-- storing 0 cards");
			editor.remove(Storage.Keys.LOYALTY_CARDS).apply();
			return;
		}
		Log.i("CrfsaWidgets", "-- storing " + cards.size() +" cards");
		// Sorts the caller's list in place by LoyaltyCard.compareTo, so readers can take index 0
		// as the top card.
		Collections.sort(cards);
		
		Log.i("CrfsaWidgets", "-- storing " + JSON.toJsonObjectArray(cards).toString());
		editor.putString(Storage.Keys.LOYALTY_CARDS, JSON.toJsonObjectArray(cards).toString()).apply();
	}
	
	public List<LoyaltyCard> loadLoyaltyCards() {
		Log.i("CrfsaWidgets", "loadLoyaltyCards()");
		try {
			Log.i("CrfsaWidgets", "-- loading: " + this.storage.getString(Storage.Keys.LOYALTY_CARDS, ""));
			// A missing key makes JSONArray parse "", which throws. The catch below then returns
			// null.
			return JSON.loadObjectList(new JSONArray(this.storage.getString(Storage.Keys.LOYALTY_CARDS, "")), null, LoyaltyCard.class);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public void clearLoyaltyCards() {
		ensureEditor();
		editor.remove(Storage.Keys.LOYALTY_CARDS).apply();
	}
	
	public void storeUserState(UserState state) {
		ensureEditor();
		UserState userState = state == null ? UserState.UNSET : state;
		editor.putString(Storage.Keys.USER_STATE, userState.name()).apply();
	}
	
	public UserState loadUserState() {
		try {
			// A stored name that matches no constant throws, and the catch turns that into UNSET,
			// the same result as an absent key.
			return UserState.valueOf(this.storage.getString(Storage.Keys.USER_STATE, UserState.UNSET.name()));
		} catch (IllegalArgumentException e) {
			return UserState.UNSET;
		}
	}
	
	public void clearUserState() {
		ensureEditor();
		editor.remove(Storage.Keys.USER_STATE).apply();
	}
	
	public void storeTranslations(Translations translations) {
		ensureEditor();
		if (translations == null) {
			editor.remove(Storage.Keys.TRANSLATIONS).apply();
			return;
		}
		// The string written here is parsed back with new JSONObject in loadTranslations, so it
		// must be JSON text.
		editor.putString(Storage.Keys.TRANSLATIONS, translations.toString()).apply();
	}
	
	public Translations loadTranslations() {
		try {
			// With no stored value, parsing "" fails and a default Translations with its built-in
			// messages is returned.
			return new Translations(new JSONObject(this.storage.getString(Storage.Keys.TRANSLATIONS, "")));
		} catch (JSONException e) {
			e.printStackTrace();
			return new Translations();
		}
	}
	
	public void clearTranslations() {
		ensureEditor();
		editor.remove(Storage.Keys.TRANSLATIONS).apply();
	}
	
	public void storeIntentData(IntentData data) {
		ensureEditor();
		if (data == null) {
			editor.remove(Storage.Keys.INTENT_DATA).apply();
			return;
		}
		editor.putString(Storage.Keys.INTENT_DATA, data.toString()).apply();
	}
	
	public IntentData loadIntentData() {
		try {
			// With no stored value, parsing fails and the fallback IntentData has a null package
			// and class, so isValid() returns false.
			return new IntentData(new JSONObject(this.storage.getString(Storage.Keys.INTENT_DATA, "")));
		} catch (JSONException e) {
			e.printStackTrace();
			return new IntentData();
		}
	}
	
	public void clearIntentData() {
		ensureEditor();
		editor.remove(Storage.Keys.INTENT_DATA).apply();
	}
	
	public void storeVipStatus(boolean vipStatus) {
		ensureEditor();
		editor.putBoolean(Storage.Keys.VIP_STATUS, vipStatus).apply();
	}
	
	public boolean loadVipStatus() {
		try {
			// An absent key yields false.
			return this.storage.getBoolean(Storage.Keys.VIP_STATUS, false);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
