/*
 * Sends device bind and unbind requests to a server API through one shared instance. Each method
 * logs the serial, builds a service with ApiClient.getInstance().createService(3, false), runs the
 * request through RxSchedulers.ioToMainTransformer() and subscribes with two consumers that only
 * log the outcome. Nothing is returned, stored or passed back, so callers cannot learn from these
 * methods whether a request succeeded.
 */
package app.devicebind;

import com.brivaro.doorbell.bean.BaseObjectBean;

import io.reactivex.functions.Consumer;

import app.rx.ApiClient;
import app.rx.RxSchedulers;
import app.log.ToastLog;

public class DeviceBindManager{
    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile DeviceBindManager SINGLETON = null;

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each building one.
     */
    public static DeviceBindManager getInstance(){
        if (SINGLETON==null){
            synchronized (DeviceBindManager.class){
                if (SINGLETON==null){
                    SINGLETON = new DeviceBindManager();
                }
            }
        }
        return SINGLETON;
    }

    public void bindDevice(String uid, String token, String devSn) {
        ToastLog.logDebug("RequestManeger", " 绑定雄迈设备 devSn: ", devSn);
        // The Disposable that subscribe returns is not kept, so the request runs until it
        // completes or fails; RxJava 2 never emits null, so data in the success consumer always
        // has a value for toString().
        ApiClient.getInstance().createService(3 ,false).bindDevice(uid,token,devSn)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Consumer<BaseObjectBean>() {
                               @Override
                               public void accept(BaseObjectBean data) {
                                   ToastLog.logDebug("RequestManeger", " onComplete() 请求绑定成功 ", data.toString());
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   ToastLog.logDebug("RequestManeger", " onComplete() 请求绑定失败 ", throwable.toString());
                               }
                   });
    }

    public void unbindDevice(String uid, String token, String devSn) {
        ToastLog.logDebug("RequestManeger", " 解绑雄迈设备 devSn: ", devSn);
        // Same chain as bindDevice, calling unbindDevice with the same uid, token and devSn order.
        ApiClient.getInstance().createService(3 ,false).unbindDevice(uid,token,devSn)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Consumer<BaseObjectBean>() {
                               @Override
                               public void accept(BaseObjectBean data) {
                                   ToastLog.logDebug("RequestManeger", " onComplete() 请求解绑成功 ", data.toString());
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   ToastLog.logDebug("RequestManeger", " onComplete() 请求解绑失败 ", throwable.toString());
                               }
                   });
    }
}
