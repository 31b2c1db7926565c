/*
 * Starts the splash screen through an implicit action limited to this app's package, in a new
 * task, then finishes at once so this activity does not stay on the back stack.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FirstActivity extends Activity {


    boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent("com.brivaro.doorbell.ui.activity.SplashActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

}
