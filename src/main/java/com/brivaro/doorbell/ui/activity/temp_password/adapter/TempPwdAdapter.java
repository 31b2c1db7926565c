/*
 * Feeds a RecyclerView with temporary-password rows taken from one of two lists, chosen by a mode
 * that is fixed at construction. In mode 0 every row comes from tempPwds as TempPwdList.DataBean
 * items. In any other mode rows come from unusedPwds as UnUsedTempPwdBean.DataBean.ListBean items,
 * followed by one footer row whose text reflects hasMore. getItemCount, getItemViewType and
 * onCreateViewHolder must agree on where that extra footer sits, and onBindViewHolder casts each
 * element to the bean type of the current mode. Row taps go to the ClockItemListener given through
 * setListener, which has to be set before a row is tapped.
 */
package com.brivaro.doorbell.ui.activity.temp_password.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.ClockItemListener;

import com.brivaro.doorbell.bean.TempPwdList;
import com.brivaro.doorbell.bean.UnUsedTempPwdBean;
import com.brivaro.doorbell.R;

import java.util.List;

public class TempPwdAdapter extends RecyclerView.Adapter {

    private final Context context;
    //0 为临时密码列表，其他值为未使用密码列表，末尾带加载更多项
    private int mode = 0;
    /**
     * Raw list whose elements must be TempPwdList.DataBean, since binding casts them; it is read
     * only in mode 0.
     */
    private List tempPwds;
    /**
     * Raw list whose elements must be UnUsedTempPwdBean.DataBean.ListBean; its size also marks the
     * footer position.
     */
    private List unusedPwds;
    /**
     * Holders from the most recent bind; onBindViewHolder works through these fields.
     */
    private PwdViewHolder currentHolder;
    private FooterViewHolder currentFooter;
    private ClockItemListener listener;
    private boolean hasMore = false;

    public TempPwdAdapter(Context context, List tempPwds, List unusedPwds, int mode) {
        this.mode = mode;
        this.unusedPwds = unusedPwds;
        this.context = context;
        this.tempPwds = tempPwds;
    }


    /**
     * Only stores the flag and does not notify, so the footer text changes on its next bind, for
     * example after setUnusedPwds calls notifyDataSetChanged.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setListener(ClockItemListener listener) {
        this.listener = listener;
    }

    public void setTempPwds(List tempPwds) {
        this.tempPwds = tempPwds;
        notifyDataSetChanged();
    }

    public void setUnusedPwds(List unusedPwds) {
        this.unusedPwds = unusedPwds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mode == 0) {
            return tempPwds.size();
        } else {
            return unusedPwds.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == 0) {
            return 0;
        } else if (position == unusedPwds.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PwdViewHolder) {
            currentHolder = (PwdViewHolder) holder;
            if (mode == 0) {
                PwdViewHolder.getIconView(currentHolder).setImageResource(R.mipmap.temp_key);
                TempPwdList.DataBean dataBean = (TempPwdList.DataBean) tempPwds.get(position);
                PwdViewHolder.getNiceNameView(currentHolder).setText(dataBean.getName());
                // Cleared first because holders are recycled; only type 5 writes a count, so
                // without this a row could show a count left by a different password.
                PwdViewHolder.getCountView(currentHolder).setText("");

                //一次性：1，周期性：2，无限制：3，时间范围4，有限次数：5
                if (dataBean.getType() == 1) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("一次性");
                } else if (dataBean.getType() == 2) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("周期性");
                } else if (dataBean.getType() == 3) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("无限制");
                } else if (dataBean.getType() == 4) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("时间范围");
                } else if (dataBean.getType() == 5) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("有限次数");
                    // The count shows used over total in full-width parentheses; used 2 and total
                    // 5 give "（2/5）".
                    PwdViewHolder.getCountView(currentHolder).setText("（" + dataBean.getUsed() + "/" + dataBean.getTotal() + "）");
                }

                // The week line is hidden for every row in both modes.
                PwdViewHolder.getWeekView(currentHolder).setVisibility(View.GONE);
                // Start and end are shown as the bean returns them, joined by a dash.
                PwdViewHolder.getDateView(currentHolder).setText(dataBean.getStartDate() + "—" + dataBean.getEndDate());
            } else {
                // Unused entries get a different icon; the rest of the binding mirrors mode 0.
                PwdViewHolder.getIconView(currentHolder).setImageResource(R.mipmap.keyinvalid);
                UnUsedTempPwdBean.DataBean.ListBean listBean = (UnUsedTempPwdBean.DataBean.ListBean) unusedPwds.get(position);
                PwdViewHolder.getNiceNameView(currentHolder).setText(listBean.getName());
                PwdViewHolder.getCountView(currentHolder).setText("");
                if (listBean.getType() == 1) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("一次性");
                } else if (listBean.getType() == 2) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("周期性");
                } else if (listBean.getType() == 3) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("无限制");
                } else if (listBean.getType() == 4) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("时间范围");
                } else if (listBean.getType() == 5) {
                    PwdViewHolder.getOneTimesView(currentHolder).setText("有限次数");
                    PwdViewHolder.getCountView(currentHolder).setText("（" + listBean.getUsed() + "/" + listBean.getTotal() + "）");
                }
                PwdViewHolder.getWeekView(currentHolder).setVisibility(View.GONE);
                PwdViewHolder.getDateView(currentHolder).setText(listBean.getStartDate() + "—" + listBean.getEndDate());
            }
            // A new listener is set on every bind. It captures the position at bind time and
            // reports it with two zero arguments.
            PwdViewHolder.getClickArea(currentHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TempPwdAdapter.this.listener.onItemClick(position, 0, 0);
                }
            });
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            currentFooter = footerViewHolder;
            // The footer text is read from hasMore at bind time, picking one of two string
            // resources.
            FooterViewHolder.getLoadMoreView(footerViewHolder).setText(hasMore ? context.getResources().getString(R.string.recyle_view_get_more) : context.getResources().getString(R.string.recyle_view_no_get_more));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In mode 0 viewType is ignored, since getItemViewType returns only 0 there.
        if (mode == 0) {
            return new PwdViewHolder(LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.R.layout.item_temp_pwd_layout, parent, false));
        } else {
            if (viewType == 0) {
                return new PwdViewHolder(LayoutInflater.from(context)
                        .inflate(com.brivaro.doorbell.R.layout.item_temp_pwd_layout, parent, false));
            } else {
                return new FooterViewHolder(LayoutInflater.from(context)
                        .inflate(com.brivaro.doorbell.R.layout.item_footer_layout, parent, false));
            }
        }
    }

    /**
     * Looks up each child view once when a row is inflated, so binds reuse them instead of
     * searching the layout again.
     */
    private class PwdViewHolder extends RecyclerView.ViewHolder {

        private final TextView countView;
        private final ImageView iconView;
        private final LinearLayout clickArea;
        private final TextView dateView;
        private final TextView niceNameView;
        private final TextView oneTimesView;
        private final TextView weekView;

        public PwdViewHolder(View view) {
            super(view);
            countView = view.findViewById(com.brivaro.doorbell.R.id.tv_count);
            iconView = view.findViewById(com.brivaro.doorbell.R.id.img_temp_pwd_icon);
            clickArea = view.findViewById(com.brivaro.doorbell.R.id.lin_item_click);
            dateView = view.findViewById(com.brivaro.doorbell.R.id.tv_date);
            niceNameView = view.findViewById(com.brivaro.doorbell.R.id.tv_nice_name);
            oneTimesView = view.findViewById(com.brivaro.doorbell.R.id.tv_is_one_times);
            weekView = view.findViewById(com.brivaro.doorbell.R.id.tv_week);
        }

        /**
         * These accessors take the holder explicitly; the adapter passes currentHolder to each of
         * them.
         */
        static ImageView getIconView(PwdViewHolder holder) {
            return holder.iconView;
        }

        static LinearLayout getClickArea(PwdViewHolder holder) {
            return holder.clickArea;
        }

        static TextView getCountView(PwdViewHolder holder) {
            return holder.countView;
        }

        static TextView getDateView(PwdViewHolder holder) {
            return holder.dateView;
        }

        static TextView getOneTimesView(PwdViewHolder holder) {
            return holder.oneTimesView;
        }

        static TextView getNiceNameView(PwdViewHolder holder) {
            return holder.niceNameView;
        }

        static TextView getWeekView(PwdViewHolder holder) {
            return holder.weekView;
        }
    }

    /**
     * Holds only the load-more text view of the footer row.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private final TextView loadMoreView;

        public FooterViewHolder(View view) {
            super(view);
            loadMoreView = view.findViewById(com.brivaro.doorbell.R.id.tv_load_more);
        }

        static TextView getLoadMoreView(FooterViewHolder holder) {
            return holder.loadMoreView;
        }
    }
}
