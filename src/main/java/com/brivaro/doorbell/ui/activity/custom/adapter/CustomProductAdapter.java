/*
 * Renders a list of product entries as RecyclerView rows, each showing an icon, a name, a sale
 * price, a struck-through original price and an optional tag. onCreateViewHolder inflates the row
 * layout, and GoodsViewHolder looks up its five views once. onBindViewHolder casts the element at
 * each position to ProductBean.ListBean, builds the icon URL through the shared DoorBellService
 * client with baseUrl, logs it and hands it to Glide. A tap on a row goes to the supplied listener
 * with the bound position.
 */
package com.brivaro.doorbell.ui.activity.custom.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ProductBean;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.makeramen.roundedimageview.RoundedImageView;

import app.log.ToastLog;

import java.util.List;

import app.ui.OnItemClickListener;

public class CustomProductAdapter extends RecyclerView.Adapter<CustomProductAdapter.GoodsViewHolder> {

    /**
     * Raw list. Each element must be a ProductBean.ListBean, because every bind casts it without a
     * check.
     */
    private List items;
    private OnItemClickListener itemClickListener;
    private Context context;
    private String baseUrl;

    public CustomProductAdapter(List items, OnItemClickListener itemClickListener, Context context, String baseUrl) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.baseUrl = baseUrl;
    }

    /**
     * ViewHolder
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView image;
        private TextView name;
        private TextView tag;
        private TextView oldPrice;
        private TextView price;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.iv_product);
            name = (TextView) itemView.findViewById(R.id.tv_product);
            tag = (TextView) itemView.findViewById(R.id.tv_product_lable);
            oldPrice = (TextView) itemView.findViewById(R.id.tv_product_price_old);
            price = (TextView) itemView.findViewById(R.id.tv_product_price);
        }
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, final int position) {
        String imageUrlStr = DoorBellService.client.getImageUrl(((ProductBean.ListBean) items.get(position)).getIcon(), "", baseUrl).toString();
        ToastLog.logError("imageUrlStr", imageUrlStr);
        Glide.with(context).load(imageUrlStr).into(holder.image);
        holder.name.setText(((ProductBean.ListBean) items.get(position)).getName());
        holder.price.setText(String.valueOf(((ProductBean.ListBean) items.get(position)).getSalePrice()));
        holder.oldPrice.setText(String.valueOf(((ProductBean.ListBean) items.get(position)).getOriginalPrice()));
        // OR-ing keeps the view's other paint flags. Setting the flag on every bind is harmless on
        // recycled rows, since every row wants the strike-through.
        holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Both branches set visibility, so a recycled row never keeps the previous product's tag.
        // Only an exact empty string hides it.
        if (!"".equals(((ProductBean.ListBean) items.get(position)).getTag())) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(((ProductBean.ListBean) items.get(position)).getTag());
        } else {
            holder.tag.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, not a live adapter
                // position.
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_layout, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
