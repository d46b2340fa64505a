/*
 * Renders the loyalty card home-screen widget from data saved in LoyaltyCardStorage. onUpdate
 * loads the stored cards, user state, translations, intent data and VIP flag once. It then picks a
 * layout for each widget id, fills it through fillWidget and attaches a tap action. fillWidget
 * shows the first stored card as an EAN-13 barcode with its digits in three labels, or a
 * translated no-card message chosen by user state. show and hide switch view visibility by id.
 */
package com.selbetra.crfsawidgets.loyaltycards;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import be.cysanex.singleapp.R;

import com.selbetra.crfsawidgets.loyaltycards.activities.WidgetTappedActivity;
import com.selbetra.crfsawidgets.loyaltycards.models.IntentData;
import com.selbetra.crfsawidgets.loyaltycards.models.LoyaltyCard;
import com.selbetra.crfsawidgets.loyaltycards.models.Translations;
import com.selbetra.crfsawidgets.loyaltycards.models.enums.CardType;
import com.selbetra.crfsawidgets.loyaltycards.models.enums.UserState;
import com.selbetra.crfsawidgets.loyaltycards.storage.LoyaltyCardStorage;
import com.selbetra.crfsawidgets.loyaltycards.utils.QRCodeEncoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class LoyaltyCardWidgetProvider extends AppWidgetProvider {

    /**
     * Holds the context of the latest onUpdate call; createCardTappedIntent reads it, so onUpdate
     * must set it before building the tap intent.
     */
    private Context context;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("CrfsaWidgets", "LoyaltyCardWidgetProvider.update(): ");
        this.context = context;

        LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(context);

        List<LoyaltyCard> cards = storage.loadLoyaltyCards();
        // Only the first stored card is displayed; with three cards stored, cards.get(0) is shown
        // and the rest are ignored.
        LoyaltyCard card = cards == null || cards.isEmpty() ? null : cards.get(0);
        Log.i("CrfsaWidgets", "-- Card used for widget: " + (card != null ? card.toString() : null));

        UserState userState = storage.loadUserState();

        Translations translations = storage.loadTranslations();
        IntentData intentData = storage.loadIntentData();

        boolean vipStatus = storage.loadVipStatus();

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views;

            // The VIP flag wins over the card type: with vipStatus true, even a MY_INVOICE card
            // gets the VIP layout.
            if(vipStatus) {
                views = new RemoteViews(context.getPackageName(), R.layout.bonuscard_vip_widget);
            }
            else if(card != null && card.getType() == CardType.MY_INVOICE) {
                views = new RemoteViews(context.getPackageName(), R.layout.my_invoice_card_widget);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.loyalty_card_widget);
            }

            fillWidget(views, card, userState, translations);

            // When the intent data is not valid, createCardTappedIntent returns null and the
            // widget gets no tap action.
            views.setOnClickPendingIntent(R.id.widget_root, createCardTappedIntent(intentData));
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    private void fillWidget(RemoteViews views, LoyaltyCard card, UserState userState, Translations translations) {

        // A stored card takes priority over user state; without one, only LOGGED_IN gives the
        // logged-in message, and every other state, including UNSET, gives the anonymous one.
        if (card != null) {
            showBarcode(views, card, translations);
        } else {
            if(userState == UserState.LOGGED_IN){
                showLoggedInNoLoyaltyCard(views, translations);
            }else {
                showAnonymousNoLoyaltyCard(views, translations);
            }
        }

    }

    /**
     * Creates the PendingIntent that is called when the card is tapped.
     */
    private PendingIntent createCardTappedIntent(IntentData intentData) {
        if (!intentData.isValid()){
            return null;
        } else {
            Intent intent = new Intent(context, WidgetTappedActivity.class);
            // With request code 0 and an intent that has no extras, every widget id receives an
            // equivalent PendingIntent; FLAG_IMMUTABLE stops the receiver of the PendingIntent
            // from changing it.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
    }

    private void showAnonymousNoLoyaltyCard(RemoteViews views, Translations translations) {
        // Each display state sets the visibility of the barcode area and both message labels, so
        // the result does not depend on the layout's default visibility.
        hide(views,
                R.id.container_barcode,
                R.id.label_logged_in_no_cards
        );
        show(views,
                R.id.label_anonymous_no_cards
        );
        views.setTextViewText(R.id.label_anonymous_no_cards, translations.getMessageAnonymousNoCards());
    }

    private void showLoggedInNoLoyaltyCard(RemoteViews views, Translations translations) {
        hide(views,
                R.id.container_barcode,
                R.id.label_anonymous_no_cards
        );
        show(views,
                R.id.label_logged_in_no_cards
        );
        views.setTextViewText(R.id.label_logged_in_no_cards, translations.getMessageLoggedInNoCards());
    }

    @SuppressWarnings("unused")
    private void showDebugInfo(RemoteViews views, LoyaltyCard card) {
        hide(views,
                R.id.label_anonymous_no_cards,
                R.id.label_logged_in_no_cards,
                R.id.image_barcode,

                R.id.label_digit_1,
                R.id.label_digits_2_7,
                R.id.label_digits_8_13
        );
        show(views,
                R.id.container_barcode,
                R.id.label_barcode
        );
        views.setTextViewText(R.id.label_barcode, card.toString());
    }

    private void showBarcode(RemoteViews views, LoyaltyCard card, Translations translations) {
        hide(views,
                R.id.label_anonymous_no_cards,
                R.id.label_logged_in_no_cards,
                R.id.label_barcode
        );
        show(views,
                R.id.image_barcode,
                R.id.container_barcode,

                R.id.label_digit_1,
                R.id.label_digits_2_7,
                R.id.label_digits_8_13
        );

        // Encodes the card number as an EAN-13 bitmap at size 500; if the content cannot be
        // encoded, the exception is caught and bitmap stays null.
        QRCodeEncoder encoder = new QRCodeEncoder(card.getBarcode(), null, "text", BarcodeFormat.EAN_13.toString(), 500);
        Bitmap bitmap = null;
        try {
            bitmap = encoder.encodeAsBitmap();
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            views.setBitmap(R.id.image_barcode, "setImageBitmap", bitmap);

            // The digits follow the printed EAN-13 grouping of 1, 6 and 6; "4445556660128" gives
            // "4", "445556" and "660128".
            views.setTextViewText(R.id.label_digit_1, card.getBarcode().substring(0, 1));
            views.setTextViewText(R.id.label_digits_2_7, card.getBarcode().substring(1, 7));
            views.setTextViewText(R.id.label_digits_8_13, card.getBarcode().substring(7, 13));
        } else {
            // If encoding fails, the logged-in no-card message is shown whatever the actual user
            // state is.
            showLoggedInNoLoyaltyCard(views, translations);
        }
    }

    private void show(RemoteViews parent, int... views) {
        for (int id : views) {
            parent.setInt(id, "setVisibility", View.VISIBLE);
        }
    }

    private void hide(RemoteViews parent, int... views) {
        for (int id : views) {
            // GONE removes the view from the layout entirely, so hidden areas take no space.
            parent.setInt(id, "setVisibility", View.GONE);
        }
    }

    /**
     * Replaces the stored cards with three fixed sample cards; the MY_INVOICE card comes first, so
     * onUpdate would show it with the invoice layout.
     */
    private void populateStorage(Context context) {
        LoyaltyCardStorage storage = LoyaltyCardStorage.getInstance(context);
        storage.clearLoyaltyCards();
        storage.storeLoyaltyCards(Arrays.asList(
                new LoyaltyCard("4445556660128", 3, false, CardType.MY_INVOICE),
                new LoyaltyCard("2291235308162", 2, true, CardType.BONUS),
                new LoyaltyCard("7778889990128", 1, false, CardType.BONUS)
        ));
    }

}
