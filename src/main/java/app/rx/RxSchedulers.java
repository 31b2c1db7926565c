/*
 * Supplies a reusable transformer that makes a Flowable subscribe on the RxJava IO scheduler and
 * deliver items on the Android main thread; apply it with compose(), as
 * LoginPresenter.verifySmsCode does.
 */
package app.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * @brief     RxJava2 线程库
 */
public abstract class RxSchedulers {

    /** 订阅指定线程(IO)与 UI 线程：RxJavaFlowable 样板代码 */
    public static <T> FlowableTransformer<T, T> ioToMainTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn moves the upstream work off the caller's thread; observeOn switches
                // downstream delivery to the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
