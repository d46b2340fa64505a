/*
 * Names the SharedPreferences file that LoyaltyCardStorage opens, plus the key under which each
 * kind of value is saved in it.
 */
package com.selbetra.crfsawidgets.loyaltycards.constants;

public final class Storage {
	
	public static final String LOYALTY_CARDS = "loyalty_card_storage";
	
	public static final class Keys {
		public static final String LOYALTY_CARDS = "loyalty_cards";
		public static final String TRANSLATIONS = "translations";
		public static final String VIP_STATUS = "vip_status";
		public static final String INTENT_DATA = "intent_data";
		public static final String USER_STATE = "user_state";
	}
}
