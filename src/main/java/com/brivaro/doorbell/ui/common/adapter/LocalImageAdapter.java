/*
 * Feeds a banner with local drawable resource ids, creating one full-size ImageView per page in
 * code and setting that page's id on it when bound.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class LocalImageAdapter extends BannerAdapter<Integer, LocalImageAdapter.BannerImageHolder> {

    public LocalImageAdapter(List<Integer> integers) {
        super(integers);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
        // data is used as a drawable resource id, so it must name an existing image.
        holder.imageView.setImageResource(data);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT in both directions makes each image fill the banner page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerImageHolder(imageView);
    }

    static class BannerImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerImageHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
