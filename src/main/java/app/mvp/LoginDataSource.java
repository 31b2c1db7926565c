/*
 * Declares four login-related requests, each taking two strings and a payload object and returning
 * an untyped RxJava Flowable.
 */
package app.mvp;

import io.reactivex.Flowable;

public interface LoginDataSource {
    Flowable requestSmsCode(String first, String second, Object payload);
    Flowable login(String first, String second, Object payload);
    Flowable fetchServerReason(String first, String second, Object payload);
    Flowable requestPasswordReset(String first, String second, Object payload);
}
