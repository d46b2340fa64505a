/*
 * Holds the two messages shown when no card is available, one for an anonymous user and one for a
 * logged-in user. Each field starts with a built-in default. The default is kept whenever update()
 * is given JSON that lacks that key, and LoyaltyCardStorage also falls back to these defaults when
 * nothing parseable is stored.
 */
package com.selbetra.crfsawidgets.loyaltycards.models;

import com.selbetra.crfsawidgets.loyaltycards.constants.Properties.TRANSLATIONS;
import com.selbetra.crfsawidgets.loyaltycards.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class Translations extends JSON {
	
	private String messageAnonymousNoCards = "Om uw kaart hier te zien, meld u aan in de Carrefour app.";
	private String messageLoggedInNoCards = "Om uw kaart hier te zien, selecteer uw favoriete kaart in de Carrefour app.";
	
	public Translations() {}
	
	public Translations(JSONObject jsonObject) {
		update(jsonObject);
	}
	
	public String getMessageAnonymousNoCards() { return this.messageAnonymousNoCards; }
	public String getMessageLoggedInNoCards() { return this.messageLoggedInNoCards; }
	
	@Override
	public void update(JSONObject jsonObject) {
		// The current value is passed as the fallback, so a partial JSON object replaces only the
		// messages it contains.
		this.messageAnonymousNoCards = load(jsonObject, TRANSLATIONS.MESSAGE_ANONYMOUS_NO_CARDS, this.messageAnonymousNoCards);
		this.messageLoggedInNoCards = load(jsonObject, TRANSLATIONS.MESSAGE_LOGGED_IN_NO_CARDS, this.messageLoggedInNoCards);
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put(TRANSLATIONS.MESSAGE_ANONYMOUS_NO_CARDS, this.messageAnonymousNoCards);
			result.put(TRANSLATIONS.MESSAGE_LOGGED_IN_NO_CARDS, this.messageLoggedInNoCards);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
