/*
 * Runs when the loyalty card widget is tapped. It reads the stored cards, records the tap and the
 * first card's barcode in the stored intent data, then opens the app named by that data's package.
 * It finishes at once, so it never stays on screen.
 */
package com.selbetra.crfsawidgets.loyaltycards.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selbetra.crfsawidgets.loyaltycards.models.IntentData;
import com.selbetra.crfsawidgets.loyaltycards.models.LoyaltyCard;
import com.selbetra.crfsawidgets.loyaltycards.storage.LoyaltyCardStorage;

import java.util.List;

public class WidgetTappedActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.e("WidgetTappedActivity", "LoyaltyCard widget tapped.");
		
		LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(this);
		List<LoyaltyCard> cards = storage.loadLoyaltyCards();
		// A null list (nothing stored, or stored text that fails to parse) or an empty list gives
		// a null barcode below. The stored list is sorted favourites first, so index 0 is the top
		// card.
		LoyaltyCard firstCard = cards == null || cards.isEmpty() ? null : cards.get(0);
		
		IntentData data = storage.loadIntentData();
		data.setWidgetTapped(true);
		data.setBarcode(firstCard == null ? null : firstCard.getBarcode());
		// The data is saved before the launch, so anything that reads the intent data afterwards
		// sees the tap flag and barcode.
		storage.storeIntentData(data);
		
		Intent intent = getPackageManager().getLaunchIntentForPackage(data.getActivityPackage());
		if (intent != null) {
			// These flags start the target app in a new task, separate from this short-lived
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			startActivity(intent);
		}
		
		finish();
	}
}
