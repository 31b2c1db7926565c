/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served: how an
 * event handler tells the SDK to go on or to stop.
 */
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
    void onProcessEventSuccess(T event);

    void onInterceptEvent();
}
