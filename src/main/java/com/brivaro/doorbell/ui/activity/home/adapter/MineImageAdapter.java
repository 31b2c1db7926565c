/*
 * Feeds the sidebar banner on the mine page, one centre-cropped ImageView per
 * UniversalObjBean.AdSidebarBean. Each image URL comes from the ad's fid through
 * CommunityAdapter.buildImageUrl with source flag "0", and Glide loads it with the
 * community_banner drawable as a thumbnail and 30-pixel rounded corners.
 */
package com.brivaro.doorbell.ui.activity.home.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.home.viewholder.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MineImageAdapter extends BannerAdapter<UniversalObjBean.AdSidebarBean, ImageHolder> {
    public MineImageAdapter(List list) {
        super(list);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, UniversalObjBean.AdSidebarBean data, int position, int size) {
        String token = data.getFid();
        data.getControlLink();
        String imageUrl = CommunityAdapter.buildImageUrl(token, "0");
        // The loaded image's corners are rounded with a 30-pixel radius. No request listener is
        // attached, so Glide's default handling decides what the view shows on success or failure.
        Glide.with(holder.itemView).load(imageUrl).thumbnail(Glide.with(holder.itemView).load(R.drawable.community_banner)).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.image);

    }
}
