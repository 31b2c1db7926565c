/*
 * Loads moment lists for the attached MomentsView and fills the views of one moment row.
 * loadMoments asks MomentsRemote for the data, shows loading while the request runs and passes the
 * result or error to the view; bindMomentItem copies one MomentsListBean.ListBean into the given
 * views, with string-resource fallbacks for empty fields.
 */
package app.moments2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.bean.moments.MomentsCommonBean;
import com.brivaro.doorbell.bean.moments.MomentsListBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.adapter.CommunityAdapter;
import com.uber.autodispose.FlowableSubscribeProxy;

import io.reactivex.functions.Consumer;

import app.rx.RxSchedulers;
import app.log.ToastLog;
import app.community.model.MomentsRemote;
import app.util.EmptyChecker;
import app.util.GlideLoader;
import app.util.StringUtils2;

import app.mvp.BasePresenter;

import app.community.contract.MomentsModel;
import contract.MomentsView;

public class MomentsPresenter extends BasePresenter<MomentsView> {
    private final String TAG = MomentsPresenter.class.getSimpleName();

    /**
     * Set once in the constructor to a MomentsRemote; loadMoments reads it.
     */
    private MomentsModel api = null;

    public MomentsPresenter() {
        api = new MomentsRemote();
    }

    /**
     * A null or empty url is logged and skipped, leaving the ImageView as it was; otherwise the
     * url goes to GlideLoader.load together with the head logo drawable.
     */
    private void loadThumb(Context context, ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            ToastLog.logDebug(TAG, " request thumb url is null... ");
            return;
        }
        GlideLoader.load(context, imageUrl,
                imageView,
                com.brivaro.doorbell.R.drawable.brivaro_head_logo,
                new RequestOptions(), 2);
    }

    public void loadMoments(String uid, String token, String devId, int num) {
        // With no attached view nothing is requested and no loading is shown.
        if (!isViewAttached()) {
            return;
        }
        // as(view.bindAutoDispose()) ties the subscription to the view, so once AutoDispose
        // disposes it neither consumer runs, including their hideLoading calls.
        view.showLoading();
        ((FlowableSubscribeProxy)
               api.query(uid, token, devId, num)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())).subscribe(new Consumer<MomentsCommonBean>() {
            @Override
            public void accept(MomentsCommonBean momentsCommonBean) {
                // hideLoading follows onSuccess here and onError below, so both outcomes end the
                // loading state.
                view.onSuccess(momentsCommonBean);
                view.hideLoading();
            }
        } , new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.onError(throwable);
                view.hideLoading();
            }
        });
    }

    public void bindMomentItem(Context context, MomentsListBean.ListBean bean, ImageView thumb, TextView nick, TextView vip, TextView device, TextView idea, TextView discuss, TextView thumbs) {
        // An empty bean, as EmptyChecker judges it, leaves every view untouched and is only
        // logged.
        if (!EmptyChecker.isEmpty(bean)) {
            String headImg = bean.getHeadPortrait();
            // 加载缩略图
            if (!TextUtils.isEmpty(headImg)) {
                if (!headImg.contains("http")) {
                    headImg = CommunityAdapter.buildImageUrl(headImg, "0");
                }
                loadThumb(context, thumb, headImg);
            }

            // Empty nickname, fromDevice and userIdea each fall back to a string resource, so a
            // missing field shows that resource text instead.
            String nickName = bean.getNickname();
            nickName = TextUtils.isEmpty(nickName) ? context.getString(R.string.community_top_share_list_item_anonymous_user) : nickName;
            nick.setText(nickName);

            int vipLevel = bean.getVipLevel();
            if (vipLevel > 0) {
                vip.setText(StringUtils2.format(context.getString(R.string.community_top_share_list_item_integral_level), String.valueOf(vipLevel)));
                vip.setVisibility(View.VISIBLE);
            } else {
                // Hidden here and shown again above, so a recycled row follows the vipLevel of
                // its current bean.
                vip.setVisibility(View.GONE);
            }

            String fromDevice = bean.getFromDevice();
            fromDevice = TextUtils.isEmpty(fromDevice) ? context.getString(R.string.app_name) : fromDevice;
            device.setText(fromDevice);


            String userIdea = bean.getUserIdea();
            userIdea = TextUtils.isEmpty(userIdea) ? context.getString(R.string.community_top_share_list_item_say_what_nothing_hint) : userIdea;
            idea.setText(userIdea);

            // Counts are shown as plain numbers: a discuss count of 12 shows as "12".
            discuss.setText(String.valueOf(bean.getDiscussCount()));
            thumbs.setText(String.valueOf(bean.getThumbsCount()));
            boolean thumbOwner = bean.isThumbOwner();
            // Both branches set the left drawable, so a reused TextView always matches the current
            // bean's isThumbOwner.
            if (thumbOwner) {
                thumbs.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.community_have_thumb_up), null, null, null);
            } else {
                thumbs.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.community_thumb_up),null,null,null);
            }
        } else {
            ToastLog.logDebug(TAG, " 数据透传失败 ");
        }
    }
}
