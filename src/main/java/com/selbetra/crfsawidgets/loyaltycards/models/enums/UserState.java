package com.selbetra.crfsawidgets.loyaltycards.models.enums;

/**
 * User states, stored by name. UNSET is the fallback for a missing or unknown value.
 */
public enum UserState {

	UNSET,
	ANONYMOUS,
	LOGGED_IN
}
