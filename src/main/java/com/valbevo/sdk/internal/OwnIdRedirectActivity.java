/*
 * Closes itself as soon as it is created, with no transition animation.
 */
package com.valbevo.sdk.internal;

import android.app.Activity;
import android.os.Bundle;

public class OwnIdRedirectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
