/*
 * Fetches the mine-page data for the attached MineView through a MineRemote-backed MineModel and
 * hands the outcome (a UniversalObjBean or a throwable) back to the view.
 */
package app.community;

import com.brivaro.doorbell.bean.common.UniversalObjBean;

import io.reactivex.functions.Consumer;

import app.rx.RxSchedulers;

import app.mvp.BasePresenter;

import app.community.contract.MineModel;
import contract.MineView;

import app.community.model.MineRemote;

/**
 * @description: requests for the mine page
 */

public class MinePresenter extends BasePresenter<MineView> {

    private final String tag = "Main_MainMinePresenter";
    /**
     * Created once in the constructor; loadMineData sends its request through this same model
     * instance.
     */
    private final MineModel mineService;

    public MinePresenter() {
        mineService = new MineRemote();
    }

    public void loadMineData(String uid, String token, String bossName) {

        // Without an attached view the method returns before any request is made, because both
        // callbacks call methods on view.
        if (!isViewAttached()) {
            return;
        }

        mineService.getMineData(uid, token, bossName)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<UniversalObjBean>() {
                    @Override
                    public void accept(UniversalObjBean universalObjBean) throws Exception {
                        view.onSuccess(universalObjBean);
                    }
                }, new Consumer<Throwable>() {
                    // On failure the throwable goes to onError and then hideLoading is called; the
                    // success path only forwards the bean and never touches the loading indicator.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }

}
