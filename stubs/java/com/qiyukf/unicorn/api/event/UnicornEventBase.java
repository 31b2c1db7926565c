/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served: a handler
 * of one kind of SDK event.
 */
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T event, Context context, EventCallback<T> callback);

    boolean onDenyEvent(Context context, T event);
}
