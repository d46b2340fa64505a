/*
 * Key names for the JSON objects that the models read in update() and write in toJson(). Each
 * nested class holds the keys for one model. Both LOYALTY_CARD and INTENT_DATA use "barcode",
 * which causes no clash because the keys belong to separate objects.
 */
package com.selbetra.crfsawidgets.loyaltycards.constants;

public final class Properties {
	
	public static final class LOYALTY_CARD {
		public static final String BARCODE = "barcode";
		public static final String TYPE = "type";
		public static final String SEQUENCE_NUMBER = "sequence_number";
		public static final String FAVOURITE = "favourite";
	}
	
	public static final class INTENT_DATA {
		public static final String ACTIVITY_PACKAGE = "activity_package";
		public static final String ACTIVITY_CLASS = "activity_class";
		public static final String WIDGET_TAPPED = "widget_tapped";
		public static final String BARCODE = "barcode";
	}
	
	public static final class TRANSLATIONS {
		public static final String MESSAGE_ANONYMOUS_NO_CARDS = "message_anonymous_no_cards";
		public static final String MESSAGE_LOGGED_IN_NO_CARDS = "message_logged_in_no_cards";
	}
}
