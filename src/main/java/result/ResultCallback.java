/*
 * Declares callbacks for a request's success, failure, message text, status code and completion.
 */
package result;

public interface ResultCallback {

    void onOk(OKResult ok);

    void onFail(FailResult fail);

    void onMessage(String content);

    void onStatusCode(int code);

    void onComplete();
}
