/*
 * Checks the CrfsaWidgets plugin against a loyalty card widget placed on Robolectric's
 * AppWidgetManager. Card updates are filtered, sorted and stored, and the top card's barcode is
 * drawn and split into digit labels. The no-card messages follow the user state and stored
 * translations, and VIP status and card type change the background. A tap opens a trampoline that
 * reports the top barcode once. Each action goes through exec, then the main looper is idled so
 * the widget redraw has run before views are read.
 */
package com.selbetra.crfsawidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import be.cysanex.singleapp.CordovaTest;
import be.cysanex.singleapp.MainActivity;
import be.cysanex.singleapp.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selbetra.crfsawidgets.loyaltycards.LoyaltyCardWidgetProvider;
import com.selbetra.crfsawidgets.loyaltycards.activities.WidgetTappedActivity;
import com.selbetra.crfsawidgets.loyaltycards.models.LoyaltyCard;
import com.selbetra.crfsawidgets.loyaltycards.models.Translations;
import com.selbetra.crfsawidgets.loyaltycards.storage.LoyaltyCardStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetsTest extends CordovaTest {
    private static final String FAVOURITE = "2291235308162";
    private static final String INVOICE = "4445556660128";

    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void placeWidget() {
        widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // A new widget bound to LoyaltyCardWidgetProvider and its layout before each test, so
        // every action that redraws has a widget to draw into.
        widgetId = widgets.createWidget(LoyaltyCardWidgetProvider.class, R.layout.loyalty_card_widget);
    }

    private void exec(String action, Object argument) throws Exception {
        // The argument becomes the single element of the argument array. The idle lets work the
        // plugin posts to the main looper run before the test looks at the widget.
        exec("CrfsaWidgets", action, new JSONArray().put(argument).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject card(String barcode, int sequence, boolean favourite, String type) throws Exception {
        return new JSONObject().put("barcode", barcode).put("sequence_number", sequence)
                .put("favourite", favourite).put("type", type);
    }

    private View widget(int id) {
        // Looks the view up in the widget as Robolectric currently renders it, so each call sees
        // the latest redraw.
        return widgets.getViewFor(widgetId).findViewById(id);
    }

    private String text(int id) {
        // A label is read only while visible, so hidden text left from an earlier state fails the
        // test instead of passing.
        assertEquals(View.VISIBLE, widget(id).getVisibility());
        return ((TextView) widget(id)).getText().toString();
    }

    private int background() {
        // Expects the root's background to be a plain ColorDrawable; only its colour is compared.
        return ((ColorDrawable) widget(R.id.widget_root).getBackground()).getColor();
    }

    @Test
    public void updateCardsKeepsValidCardsSortedAndDrawsTheTopCard() throws Exception {
        exec("updateCards", new JSONArray()
                .put(card(INVOICE, 1, false, "my_invoice"))
                .put(card("9221234567890", 0, true, "bonus"))
                .put(card("12345", 0, true, "bonus"))
                .put(card("7778889990127", 3, false, "bonus"))
                .put(card(FAVOURITE, 5, true, "bonus")));

        List<String> stored = new ArrayList<>();
        for (LoyaltyCard card : LoyaltyCardStorage.getInstance(activity).loadLoyaltyCards()) {
            stored.add(card.getBarcode());
        }
        // Of the five cards sent, 9221234567890 and 12345 are left out. The rest come back with
        // the favourite first, then INVOICE (sequence 1) before 7778889990127 (sequence 3).
        assertEquals(List.of(FAVOURITE, INVOICE, "7778889990127"), stored);

        Bitmap image = ((BitmapDrawable) ((ImageView) widget(R.id.image_barcode)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // Reads the drawn bitmap back with ZXing to prove the widget shows the top card,
        // FAVOURITE.
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals(FAVOURITE, decoded);
        // The 13 digits are split 1 + 6 + 6: 2 | 291235 | 308162.
        assertEquals("2", text(R.id.label_digit_1));
        assertEquals("291235", text(R.id.label_digits_2_7));
        assertEquals("308162", text(R.id.label_digits_8_13));
        assertEquals(View.VISIBLE, widget(R.id.container_barcode).getVisibility());
        assertEquals(View.GONE, widget(R.id.label_anonymous_no_cards).getVisibility());
        assertEquals(View.GONE, widget(R.id.label_logged_in_no_cards).getVisibility());

        // A tap on the widget opens the trampoline.
        widget(R.id.widget_root).performClick();
        // The started intent is read from the application's shadow, where the tap's start is
        // recorded.
        Intent tapped = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WidgetTappedActivity.class.getName(), tapped.getComponent().getClassName());
    }

    @Test
    public void noCardMessagesFollowTheUserStateAndTranslations() throws Exception {
        // A translation left out keeps its default.
        exec("storeTranslations", new JSONObject().put("message_logged_in_no_cards", "Pick a favourite card"));

        // With no cards and the LOGGED_IN state, the translated message_logged_in_no_cards text is
        // shown and the barcode is hidden.
        exec("updateUserState", "LOGGED_IN");
        assertEquals("Pick a favourite card", text(R.id.label_logged_in_no_cards));
        assertEquals(View.GONE, widget(R.id.container_barcode).getVisibility());
        assertEquals(View.GONE, widget(R.id.label_anonymous_no_cards).getVisibility());

        // An unknown state is stored as UNSET, which shows the anonymous message.
        exec("updateUserState", "SOMEONE");
        // new Translations() holds the defaults, so this is the untranslated anonymous message.
        assertEquals(new Translations().getMessageAnonymousNoCards(), text(R.id.label_anonymous_no_cards));
        assertEquals(View.GONE, widget(R.id.label_logged_in_no_cards).getVisibility());
    }

    @Test
    public void vipStatusAndCardTypeChooseTheLayout() throws Exception {
        // The background before any card is stored is the first of the three colours compared.
        int bonus = background();
        // The type here is upper case, against my_invoice elsewhere, and the test still expects
        // the invoice background, so the type match ignores case.
        exec("updateCards", new JSONArray().put(card(INVOICE, 1, false, "MY_INVOICE")));
        int invoice = background();
        exec("updateVipStatus", true);
        int vip = background();

        // Three distinct colours: no card, an invoice card, and the same card with VIP status on.
        assertTrue(bonus != invoice && invoice != vip && vip != bonus);
        // The digits still come from INVOICE after the VIP change: 4445556660128 gives 445556 for
        // digits 2 to 7.
        assertEquals("445556", text(R.id.label_digits_2_7));
    }

    @Test
    public void barcodeThatZxingRefusesShowsTheLoggedInMessage() throws Exception {
        exec("updateUserState", "ANONYMOUS");
        // This barcode differs from the kept 7778889990127 only in its last digit. The test
        // expects ZXing to refuse it, which hides the barcode and shows the logged-in message even
        // for an anonymous user.
        exec("updateCards", new JSONArray().put(card("7778889990128", 1, true, "bonus")));

        assertEquals(View.GONE, widget(R.id.container_barcode).getVisibility());
        assertTrue(text(R.id.label_logged_in_no_cards).length() > 0);
    }

    @Test
    public void widgetTapIsReportedOnceWithTheTopBarcode() throws Exception {
        exec("updateCards", new JSONArray().put(card(FAVOURITE, 1, true, "bonus")));

        // Built with no intent, yet it reports FAVOURITE, so the reported barcode does not come
        // from the starting intent.
        WidgetTappedActivity trampoline = Robolectric.buildActivity(WidgetTappedActivity.class).create().get();
        assertTrue(trampoline.isFinishing());
        Intent started = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        JSONObject first = new JSONObject(exec("CrfsaWidgets", "getNavigationInfo", "[]").last().getMessage());
        assertTrue(first.getBoolean("widget_tapped"));
        assertEquals(FAVOURITE, first.getString("barcode"));
        JSONObject second = new JSONObject(exec("CrfsaWidgets", "getNavigationInfo", "[]").last().getMessage());
        // The second call gives widget_tapped false and no barcode: the first read used up the
        // tap.
        assertFalse(second.getBoolean("widget_tapped"));
        assertFalse(second.has("barcode"));
    }
}
