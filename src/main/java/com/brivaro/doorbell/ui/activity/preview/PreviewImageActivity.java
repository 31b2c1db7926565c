/*
 * Activity that adds nothing beyond BaseActivity's onCreate and sets no content or state itself.
 */
package com.brivaro.doorbell.ui.activity.preview;

import android.os.Bundle;

import com.brivaro.doorbell.ui.activity.base.BaseActivity;

public class PreviewImageActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
