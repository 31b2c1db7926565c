/*
 * Callback base for RequestCall: onBefore, onAfter and inProgress do nothing unless overridden,
 * while onError and onResponse must be implemented. RequestCall invokes all of them on the main
 * thread.
 */
package app.http.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Receives the outcome of a {@link app.http.RequestCall} on the main thread: the reply's body as
 * a string, or the failure.
 */
public abstract class StringCallback {

    /** Before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** After onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Progress of sending the request body, from 0 to 1 of its total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
