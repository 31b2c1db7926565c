/*
 * Feeds the community header banner, one ImageView per UniversalObjBean.AdCommunityBean. The image
 * URL is built from the ad's fid through CommunityAdapter.buildImageUrl and loaded with Glide,
 * showing the local community_banner drawable as a thumbnail until the real image arrives. The
 * constructor is package-private, so only classes in this package, such as CommunityAdapter, can
 * create it.
 */
package com.brivaro.doorbell.ui.activity.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.viewholder.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import com.bumptech.glide.request.target.Target;

public class CommunityImageAdapter extends BannerAdapter<UniversalObjBean.AdCommunityBean, ImageHolder> {
    CommunityImageAdapter(List list) {
        super(list);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The view fills the banner page both ways, and centre-crop cuts off overflow instead of
        // stretching the image.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, UniversalObjBean.AdCommunityBean data, int position, int size) {
        String token = data.getFid();
        data.getControlLink();
        // The "0" source flag matches the one CommunityAdapter uses for avatars and covers.
        String imageUrl = CommunityAdapter.buildImageUrl(token, "0");
        // The image corners are rounded with a 30-pixel radius. Both callbacks return false, so
        // Glide goes on with its normal handling and sets the loaded image or the error state on
        // the target itself.
        Glide.with(holder.itemView).load(imageUrl).thumbnail(Glide.with(holder.itemView).load(R.drawable.community_banner)).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(holder.image);

    }
}
