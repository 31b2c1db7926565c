/*
 * The view exposes its Activity and gets one result callback per updateDevAbility() call.
 * Afterwards it reads entries by index, from 0 to getAbilityCount() - 1, each as an AbilityInfo.
 */
package com.xm.activity.device.devset.ability.contract;

import android.app.Activity;

import com.xm.activity.device.devset.ability.data.AbilityInfo;

/**
 * The device ability screen and its presenter: the presenter reads the device's SystemFunction
 * config into a list of abilities (enabled or not) and tells the screen when the list is ready.
 */
public interface XMDevAbilityContract {
    interface IXMDevAbilityView {
        Activity getActivity();

        void onUpdateDevAbilityResult(boolean isSuccess);
    }

    interface IXMDevAbilityPresenter {
        int getAbilityCount();

        AbilityInfo getAbilityEnable(int index);

        void updateDevAbility();
    }
}
