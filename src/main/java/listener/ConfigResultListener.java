/*
 * The read-side twin of ConfigCallback, with the same untyped success and coded failure.
 */
package listener;

/** Result of reading a device configuration: the parsed config bean, or the failed operation and its error code. */
public interface ConfigResultListener {

    void onGetSuccess(Object result);

    void onGetFailed(int operationType, int errorCode);

}
