/*
 * Models one loyalty card. It holds a barcode, a sequence number, a favourite flag and a card
 * type, and is read from and written to JSON through Properties.LOYALTY_CARD keys. Its natural
 * ordering puts favourites first, then sorts by sequence number. LoyaltyCardStorage uses that
 * ordering to sort cards before saving them. VALID_CARD_FILTER lets callers drop unusable cards.
 */
package com.selbetra.crfsawidgets.loyaltycards.models;

import android.util.Log;

import com.selbetra.crfsawidgets.loyaltycards.constants.Properties.LOYALTY_CARD;
import com.selbetra.crfsawidgets.loyaltycards.models.enums.CardType;
import com.selbetra.crfsawidgets.loyaltycards.utils.CollectionUtils;
import com.selbetra.crfsawidgets.loyaltycards.utils.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyCard extends JSON implements Comparable<LoyaltyCard> {
	
	public static final String EMPLOYEE_BARCODE_PREFIX = "922";
	
	/**
	 * Accepts only a card whose barcode is non-null, exactly 13 characters long, and does not
	 * start with the employee prefix. "9221234567890" is rejected for its prefix, and a
	 * 12-character barcode is rejected for its length.
	 */
	public static final CollectionUtils.Filter<LoyaltyCard> VALID_CARD_FILTER = value -> {
		if (value == null) { return false; }
		if (value.getBarcode() == null) { return false; }
		String barcode = value.getBarcode();
		if (barcode.length() != 13) { return false; }
		return !barcode.startsWith(EMPLOYEE_BARCODE_PREFIX);
	};
	
	private String barcode;
	private int sequenceNumber;
	private boolean favourite;
	private CardType type;
	
	public LoyaltyCard() {}
	
	public LoyaltyCard(String barcode, int sequenceNumber, boolean favourite, CardType type) {
		this.barcode = barcode;
		this.sequenceNumber = sequenceNumber;
		this.favourite = favourite;
		this.type = type;
	}
	
	public String getBarcode() { return barcode; }
	public int getSequenceNumber() { return sequenceNumber; }
	public boolean isFavourite() { return favourite; }
	public CardType getType() { return type; }
	
	public void setBarcode(String value) { this.barcode = value; }
	public void setSequenceNumber(int value) { this.sequenceNumber = value; }
	public void setFavourite(boolean value) { this.favourite = value; }
	public void setType(CardType value) { this.type = value; }
	
	/**
	 * A favourite always sorts before a non-favourite, whatever the sequence numbers. A favourite
	 * with sequence 5 comes before a non-favourite with sequence 1. When both cards share the
	 * favourite status, sequence 2 against 7 returns -5, so 2 comes first.
	 */
	@Override
	public int compareTo(LoyaltyCard loyaltyCard) {
		if (this.favourite && !loyaltyCard.favourite) return -1;
		if (!this.favourite && loyaltyCard.favourite) return 1;
		// same favourite status
		return this.sequenceNumber - loyaltyCard.sequenceNumber;
	}
	
	public LoyaltyCard(JSONObject jsonObject) {
		update(jsonObject);
	}
	
	@Override
	public void update(JSONObject jsonObject) {
		Log.i("CrfsaWidgets", "LoyaltyCard.update(): " + jsonObject.toString());
		this.barcode = load(jsonObject, LOYALTY_CARD.BARCODE, this.barcode);
		this.sequenceNumber = load(jsonObject, LOYALTY_CARD.SEQUENCE_NUMBER, this.sequenceNumber);
		this.favourite = load(jsonObject, LOYALTY_CARD.FAVOURITE, this.favourite);
		// The fallback is the current type, or BONUS when none is set. The text is upper-cased
		// before valueOf, so "bonus" maps to BONUS. A name matching no constant makes valueOf
		// throw IllegalArgumentException.
		this.type = CardType.valueOf(load(jsonObject, LOYALTY_CARD.TYPE, (this.type == null ? CardType.BONUS : this.type).toString()).toUpperCase());
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put(LOYALTY_CARD.BARCODE, this.barcode);
			result.put(LOYALTY_CARD.SEQUENCE_NUMBER, this.sequenceNumber);
			result.put(LOYALTY_CARD.FAVOURITE, this.favourite);
			result.put(LOYALTY_CARD.TYPE, this.type == null ? null : this.type.toString());
			Log.i("CrfsaWidgets", "LoyaltyCard.toJson(): " + result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
