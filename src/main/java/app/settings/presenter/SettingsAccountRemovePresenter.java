/*
 * Runs the repository's requestUpload call for an account id and session token and passes its
 * result or error to the attached view, which is cast to UploadCallback on each use. The
 * subscription is tied to the view's lifetime through AutoDispose.
 */
package app.settings.presenter;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.uber.autodispose.FlowableSubscribeProxy;

import app.rx.RxSchedulers;
import contract.UploadCallback;
import contract.UploadRemote;
import app.mvp.BasePresenter;
import repository.RemoteLoginRepository;

import io.reactivex.functions.Consumer;

public class SettingsAccountRemovePresenter extends BasePresenter {
    private final String TAG = "Settings_AccountRemovePresenter";
    private final UploadRemote accountRepository = new RemoteLoginRepository();

    /**
     * Does nothing when no view is attached; otherwise it applies the RxSchedulers transformer and
     * binds the request to the view's AutoDispose scope, so the subscription is disposed when that
     * scope ends.
     */
    public void removeAccount(String accountId, String sessionToken) {

        if (!isViewAttached()) {
            return;
        }

        ((UploadCallback) view).hideLoading();

        ((FlowableSubscribeProxy) accountRepository.requestUpload(accountId, sessionToken)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(((UploadCallback) view).bindAutoDispose()))
                .subscribe(new Consumer<BaseObjectBean>() {
                    // Each callback casts view again when it runs, so the view must still
                    // implement UploadCallback at the moment the result arrives.
                    @Override
                    public void accept(BaseObjectBean result) {
                        ((UploadCallback) view).onSuccess(result);
                        ((UploadCallback) view).showLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        ((UploadCallback) view).onError(error);
                        ((UploadCallback) view).showLoading();
                    }
                });
    }

}
