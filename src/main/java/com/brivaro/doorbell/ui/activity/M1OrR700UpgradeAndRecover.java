/*
 * Activity whose onCreate only calls the superclass; it sets no content and has no other
 * behaviour.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class M1OrR700UpgradeAndRecover extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
