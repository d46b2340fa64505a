package com.selbetra.crfsawidgets.loyaltycards.models.enums;

/**
 * Card kinds. LoyaltyCard parses the stored name upper-cased and defaults to BONUS.
 */
public enum CardType {
	
	BONUS,
	MY_INVOICE
}
