/*
 * A two-image toggle view that inflates the my_switch layout into itself and shows exactly one of
 * its on and off images. setOnOff changes which image is shown without calling any listener. The
 * clicks wired by setListener first check the network, then swap the images, update is_on and
 * notify the listener. Tapping the visible on image turns the switch off, and tapping the off
 * image turns it on.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.Helper;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;

public class MySwitch extends FrameLayout {
	
	static final String TAG = "MySwitch";
	private Context ctx = null;
	
	public boolean is_on = true;
	private ImageView on_btn;
	private ImageView off_btn;

	public MySwitch(Context context) {
		super(context);
		ctx = context;
		initUI();
	}
	
	public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initUI();
    }
	
	public MySwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        initUI();
    }
	
	private void initUI() {
		
		// The layout is inflated with a null parent and then added, so its root becomes this
		// FrameLayout's only child.
		View rootview = LayoutInflater.from(ctx).inflate(R.layout.my_switch, null);
		addView(rootview);
	
		on_btn = rootview.findViewById(R.id.on_btn);
		off_btn = rootview.findViewById(R.id.off_btn);
		
	}
		
	/**
	 * Any value other than 1, such as 0 or -1, shows the off image; is_on is not changed here.
	 */
	public void setOnOff(int bOnOff) {
		
		if (bOnOff == 1) {
			on_btn.setVisibility(View.VISIBLE);
			off_btn.setVisibility(View.GONE);
		}
		else {
			on_btn.setVisibility(View.GONE);
			off_btn.setVisibility(View.VISIBLE);
		}

	}
	
	public interface SwitchListener {
		  void off();
		  void on();
		}
	 
	public void setListener(final SwitchListener listener) {
		
		// Each call replaces the click handlers set by an earlier call. The listener is called
		// without a null check, so it must not be null.
		on_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, only a toast appears: the image, is_on and the listener all stay
				// unchanged.
				boolean isConnected = NetConnctioUtils.isNetworkConnected(ctx);
				if (!isConnected) {
					Helper.showToast(ctx, ctx.getString(R.string.internet_error));
					return;
				}
				is_on = false;
				on_btn.setVisibility(View.GONE);
				off_btn.setVisibility(View.VISIBLE);
				listener.off();	
			}
		});
		
		off_btn.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				boolean isConnected = NetConnctioUtils.isNetworkConnected(ctx);
				if (!isConnected) {
					Helper.showToast(ctx, ctx.getString(R.string.internet_error));
					return;
				}
				is_on = true;
				on_btn.setVisibility(View.VISIBLE);
				off_btn.setVisibility(View.GONE);
				listener.on();									
			}
		});     
	 }
		    
}
