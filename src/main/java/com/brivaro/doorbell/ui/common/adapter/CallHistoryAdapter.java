/*
 * Shows the call history rows in a list, using a holder kept in each row view's tag. Each row
 * shows the device nick, the time and an icon. A missed call (status 2) shows the missed icon in
 * red whatever its direction; otherwise type 1 shows the incoming icon and all other types show
 * the outgoing icon in black.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.CallHistory;

import java.util.ArrayList;

public class CallHistoryAdapter extends ArrayAdapter<CallHistory> {
	private Context ctx;
	private ArrayList<CallHistory> infos;
	
	public CallHistoryAdapter(Context ctx, int resource, ArrayList<CallHistory> infos) {
		// The resource argument is ignored and 0 is passed, because getView inflates its own
		// layout and the base class's layout is never used.
		super(ctx, 0, infos);
		this.ctx = ctx;
		// The same list the base adapter holds, so refersh changes what both getCount and getView
		// see.
		this.infos = infos;
	}
	
	/**
	 * Puts the given rows into the list the ArrayAdapter holds (the one passed to the
	 * constructor), so its count and items follow them; the rows are copied first, as the caller
	 * may pass that same list.
	 */
	public void refersh(ArrayList<CallHistory> infos){
		ArrayList<CallHistory> rows = new ArrayList<>(infos);
		this.infos.clear();
		this.infos.addAll(rows);
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView devName;
		TextView tv_time;
		ImageView devImage;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView==null) {
			holder = new ViewHolder();
			// Inflated only for a new view; reused views keep their bold name paint and holder
			// from the tag.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.call_history_item, null);
			holder.devName = convertView.findViewById(R.id.tv_devName);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
            TextPaint tp = holder.devName.getPaint();
            tp.setFakeBoldText(true);
			holder.devImage = convertView.findViewById(R.id.iv_devImage);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (infos!=null) {
			CallHistory info = infos.get(position);
			holder.devName.setText(info.getDevNick());
			holder.tv_time.setText(info.getTime());
			int backgroundImage = R.drawable.outgo_call_icon;
			int textColor = Color.BLACK;
			int status = info.getStatus();
			int type = info.getType();
			
            if (type == 1/*呼入*/) {
            	backgroundImage = R.drawable.incoming_call;
            }
            
            // Checked after type so it wins: type 1 with status 2 ends with the missed icon and
            // red text.
            if (status == 2/*未接*/) {
            	backgroundImage = R.drawable.missed_call;
            	textColor = Color.RED;
			}
            // Set on every bind, because a reused view still carries the icon and color of its
            // last row.
            holder.devImage.setBackgroundResource(backgroundImage);
            holder.devName.setTextColor(textColor);
		}
		return convertView;
	}
	
}
