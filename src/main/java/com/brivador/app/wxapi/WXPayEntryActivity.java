/*
 * Passes the launching intent to PayModule.handleIntent and finishes at once, so the activity
 * shows nothing of its own.
 */
package com.brivador.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brivador.app.modules.PayModule;

/**
 * WeChat starts this activity with the result of a payment; its name and package must stay.
 */
public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayModule.handleIntent(getIntent());
        finish();
    }
}
