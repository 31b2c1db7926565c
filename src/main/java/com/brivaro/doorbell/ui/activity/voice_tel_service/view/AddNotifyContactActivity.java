/*
 * Activity screen for adding a notification contact, built on BaseMvpActivity with a
 * VoicePresenter. It implements NotifyContactView so the presenter can report success, errors and
 * loading state back to it. In onCreate, ButterKnife binding runs after super.onCreate, so the
 * base class setup comes first and the views are then attached to this activity's fields.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.view;

import android.os.Bundle;

import butterknife.ButterKnife;

import voice.VoicePresenter;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;

import contract.NotifyContactView;

/**
 *添加通知联系人
 */
public class AddNotifyContactActivity extends BaseMvpActivity<VoicePresenter> implements NotifyContactView {
    private final String tag = AddNotifyContactActivity.class.getSimpleName();

    private final int firstMode = 0;
    private final int secondMode = 1;
    private final int thirdMode = 2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_notify_contact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not registered with EventBus: it has no @Subscribe method, and registering such a
        // subscriber throws, so the screen could not open.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onSuccess(Object entity) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
