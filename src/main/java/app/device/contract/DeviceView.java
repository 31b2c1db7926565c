/*
 * Defines the view callbacks that receive a device request's result or its error.
 */
package app.device.contract;

import app.mvp.BaseView;

public interface DeviceView extends BaseView {

    void onSuccess(Object data);

    void onError(Throwable error);
}
