/*
 * Builds an RxJava Flowable for a request identified by a serial and a token.
 */
package app.request;

import io.reactivex.Flowable;

public interface FlowableSource {
    Flowable request(String serial, String token);
}
