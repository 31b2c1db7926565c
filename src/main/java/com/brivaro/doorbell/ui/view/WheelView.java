/*
 * A vertical picker built on a ScrollView. setItems pads the caller's labels with blank rows,
 * stacks one row view per entry in an inner LinearLayout, and sizes the view to show offset * 2 +
 * 1 rows. Each row pairs the label with a small tag whose text depends on the entry's value
 * string. Lifting a finger starts a polling task that waits until the scroll position stops
 * changing, snaps to the nearest row boundary and reports the centre row to the listener.
 * setOffset must come before setItems, since both the padding and the visible row count read
 * offset.
 */
package com.brivaro.doorbell.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
	public static final String TAG = WheelView.class.getSimpleName();

	/**Padding around the item text**/
	private static final int PADDING = 15;
	/**offset * 2 + 1**/
	int displayItemCount; // number of displayed items
	/**Index of selected item**/
	int selectedIndex = 1;
	private Context context;
	private LinearLayout itemsContainer;
	/**
	 * Padded label list, so its indexes include the offset: index offset is the first caller
	 * entry.
	 */
	List items;
	/**
	 * Value strings parallel to items; padding entries hold "-1", which hides the row's tag.
	 */
	List itemValues;

	/**Height of one item**/
	int itemHeight = 0;

	/**Paint for the divider lines**/
	Paint dividerPaint;
	/**Width of View**/
	int viewWidth;

	/**
	 * Scroll position seen at the previous poll; the scroller task treats an unchanged value as
	 * the end of scrolling.
	 */
	int lastScrollY;
	/**Interval time between polling event**/
	int scrollDelay = 50;
	
	private static final int UP = 1;
	private static final int DOWN = 0;
	private static final int FREE = -1;
	
	private int scrollDirection = FREE;
	private OnWheelViewListener onWheelViewListener;
	public WheelView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}
	
	/**
	 * Create a row with the item text and a tag for its value
	 */
	private LinearLayout createItemView(String text, String value) {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER);
		TextView tv = new TextView(context);
		TextView labelView = new TextView(context);
		tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setText(text);
		
		int padding = dp2px(PADDING);
		tv.setPadding(padding, padding, padding, padding);

		int stringId;
		// Any value other than "1" or "0" takes the default branch, which shares the "-1" label.
		switch (value) {
			default:
			case "-1":
				stringId = R.string.e1pro_temporary_pass_empty;
				break;
			case "1":
				stringId = R.string.e1pro_temporary_pass_time_limit;
				break;
			case "0":
				stringId = R.string.e1pro_temporary_pass_indefinitely;
				break;
		}
		labelView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		labelView.setSingleLine(true);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		labelView.setText(stringId);
		labelView.setTextColor(context.getResources().getColor(R.color.shareDev_refresh_font));
		labelView.setBackgroundResource(R.drawable.wheel_item_style);
		int xPadding = dp2px(8);
		int yPadding = dp2px(2);
		labelView.setPadding(xPadding, yPadding, xPadding, yPadding);

		// INVISIBLE rather than GONE keeps the tag's space, so padding rows measure the same
		// height as real rows.
		if (value.equals("-1")) {
			labelView.setVisibility(View.INVISIBLE);
		}

		view.addView(tv);
		view.addView(labelView);
		// Only the first row built is measured, and every later row is assumed to share its
		// height. The container and this view are then sized to exactly displayItemCount rows,
		// e.g. a 40 px row with offset 1 gives 120 px.
		if(itemHeight == 0){
			itemHeight = measureItemHeight(view);
			Log.d(TAG, "itemHeight: " + itemHeight);
			Log.d(TAG, "displayItemCount: " + displayItemCount);
			itemsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));
			// The cast requires this view's parent to be a LinearLayout; the width is kept and
			// only the height is replaced.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * displayItemCount));
		}
		return view;
	}
	
	
	/**
	 * Created in init; it reposts itself every scrollDelay ms while the scroll position is still
	 * moving.
	 */
	Runnable scrollerTask;
	/**Number of empty items at each end**/
	int offset = 1;



	/**
	 * dp to px
	 */
	private int dp2px(float dps) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 15 dp at density 2.75
		// gives 41.25 + 0.5, cast to 41.
		return (int) (dps * scale + 0.5f);
	}

	/**
	 * Measure the height of an item view
	 */
	private int measureItemHeight(View itemView) {
		// An unbounded width and a large AT_MOST height let the row report its natural
		// wrap-content height before it is attached.
		int widthMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasure = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
		itemView.measure(widthMeasure, heightMeasure);
		return itemView.getMeasuredHeight();
	}

	/**
	 * Initialization
	 */
	private void init(Context context) {
		this.context = context;
		this.setVerticalScrollBarEnabled(false);
		this.itemsContainer = new LinearLayout(context);
		this.itemsContainer.setOrientation(LinearLayout.VERTICAL);
		// All rows go into this single child, since a ScrollView hosts one direct child.
		addView(this.itemsContainer);
		// Polls until scrolling stops, then snaps to the nearest item
		this.scrollerTask = new Runnable(){
			public void run(){
				int scrollY = WheelView.this.getScrollY();

				// Divides by itemHeight, so it needs setItems to have run. With itemHeight 100 and
				// offset 1, a stop at 230 gives remainder 30 and divided 2, so it snaps back to
				// 200 and selects 3. A stop at 280 passes the half-height test, snaps forward to
				// 300 and selects 4.
				if (WheelView.this.lastScrollY - scrollY == 0) {
					final int remainder = lastScrollY % itemHeight;
					final int divided = lastScrollY / itemHeight;
					if (remainder == 0) {
						selectedIndex = divided + offset;
						notifySelectedItem();
					} else {
						if(remainder > itemHeight / 2){
							post(new Runnable(){
								@Override
								public void run() {
									WheelView.this.smoothScrollTo(0, lastScrollY - remainder + itemHeight);
									selectedIndex = divided + offset + 1;
									notifySelectedItem();
								}});
						} else{
							post(new Runnable(){
								@Override
								public void run() {
									WheelView.this.smoothScrollTo(0, lastScrollY - remainder);
									selectedIndex = divided + offset;
									notifySelectedItem();
								}});
						}
					}
				} else {
					// Still moving: remember this position and check again after scrollDelay.
					WheelView.this.lastScrollY = scrollY;
					WheelView.this.postDelayed(WheelView.this.scrollerTask, WheelView.this.scrollDelay);
				}				
			}
		};
	}

	private void buildItemViews() {
		// Must be set before the first createItemView call, which sizes the view from it.
		displayItemCount = offset * 2 + 1;
		for (int i = 0; i < items.size(); i++) {
			LinearLayout itemView = createItemView((String)items.get(i),(String)itemValues.get(i));
			itemsContainer.addView(itemView);
		}
		// Highlights the row for scroll position 0, which is the first caller entry.
		updateItemColors(0);
	}
	
	private void notifySelectedItem() {
		if(onWheelViewListener != null) {
			// The index passed still includes the offset, and items holds the padded list, so both
			// refer to the same row.
			onWheelViewListener.onItemSelected(selectedIndex, (String)items.get(selectedIndex)); 
		}
	}
		
	
	private List<String> getItems() {
		return items;
	}
	
	private void updateItemColors(int scrollY) {
		// Picks the row nearest the centre the same way the snap does. With itemHeight 100 and
		// offset 1, scrollY 250 gives remainder 50, which is not over half, so row 3; scrollY 260
		// gives row 4.
		int divided = scrollY / itemHeight;
		int remainder = scrollY % itemHeight;
		int index = offset + divided;
		if( remainder == 0)
			index = offset + divided ;
		else if(remainder > itemHeight / 2){
			index = offset + divided +1;
		}
		for(int j=0; j < itemsContainer.getChildCount(); j++)    {
			LinearLayout itemView = (LinearLayout)itemsContainer.getChildAt(j);
			// Index j counts container children, which match the padded items one to one.
			if (itemView == null)
				return;
			TextView itemText = (TextView) itemView.getChildAt(0);
			if(index == j) {
				itemText.setTextColor(context.getResources().getColor(R.color.settings_left_tv_color));
			}else {
				itemText.setTextColor(context.getResources().getColor(R.color.service_cloud_plan_three));
			}
		}
		
	}

	/**
	 * Get offset
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Get Listener
	 */
	public OnWheelViewListener getOnWheelViewListener() {
		return onWheelViewListener;
	}
	
	public int getSeletedIndex(){
		// Subtracts the padding so the result indexes the list passed to setItems.
		return selectedIndex - offset;
	}
	
	public String getSeletedItem(){
		// Uses the padded index directly, since items holds the padding too.
		return (String)items.get(selectedIndex);
	}
	
	@Override
	public void fling(int velocityY) {		
		// Passing a third of the velocity shortens flings, so fewer rows go by before the snap.
		super.fling(velocityY/3);
	}

	public void setItems(List list,List values) {
		// The lists are reused across calls; the caller's lists are copied in, not kept.
		if (null == items) {
			items = new ArrayList();
		}
		items.clear();
		items.addAll(list);
		
		if(null == itemValues){
			itemValues = new ArrayList();
		}
		itemValues.clear();
		itemValues.addAll(values);

		// Add empty items to offset
		for (int i = 0; i < offset; i++) {
			// Each pass adds one blank entry at both ends, e.g. ["A","B"] with offset 1 becomes
			// ["", "A", "B", ""].
			items.add(0, "");
			items.add("");
			itemValues.add(0,"-1");
			itemValues.add("-1");
		}

		buildItemViews();
	}
			
	public void startScrollerTask(){		
		lastScrollY = getScrollY();
		postDelayed(scrollerTask, scrollDelay);
	}
	 @Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Recolours on every scroll step, not just on the snap, so the highlight follows the
		// finger.
		updateItemColors(t);

		if(t > oldt){
			scrollDirection = UP;
		}else{
			scrollDirection = DOWN;
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
		viewWidth = w;
		// The override below ignores the argument; this call rebuilds the band now that the real
		// width is known.
		setBackgroundDrawable(null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only the release starts polling. A fling after release is still covered, because the
			// task keeps polling until the position stops changing.
			startScrollerTask();
			break;
		}		
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		
		if(viewWidth == 0){
			// Before the first size change, the display width is used; the cast requires the
			// view's context to be an Activity.
			viewWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		}
		
		if(null == dividerPaint){
			dividerPaint = new Paint();
			dividerPaint.setColor(Color.WHITE);
			dividerPaint.setStrokeWidth(dp2px(1f));
		}

	
		// Whatever drawable is passed is replaced. The loop draws itemHeight lines one pixel apart
		// from y = itemHeight downward. This fills the second row's slot across the middle two
		// thirds of the width, which is the centre row when offset is 1.
		background = new Drawable(){
			@Override
			public void draw(Canvas canvas) {
				for(int i=0; i < WheelView.this.itemHeight; i++)
				canvas.drawLine(viewWidth * 1 / 6, WheelView.this.itemHeight+i, viewWidth
						* 5 / 6, WheelView.this.itemHeight+i, dividerPaint);
			}
			@Override
			public void setAlpha(int alpha) {
			}
			@Override
			public void setColorFilter(ColorFilter cf) {
			}
			@Override
			public int getOpacity() {
				return 0;
			}
			
		};		
		super.setBackgroundDrawable(background);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	public void setSeletion(int position) {
		
		// The selection is recorded at once, but the scroll is posted so it runs after pending
		// layout. position counts caller entries, so position 2 with itemHeight 100 scrolls to
		// 200. The listener is not called here.
		selectedIndex = offset + position;
		this.post(new Runnable() {
			@Override
			public void run() {
				WheelView.this.smoothScrollTo(0, position * itemHeight);
			}
		});
		

	}
	

	public static abstract class OnWheelViewListener {
		/** 
		 * id includes the offset
		 */
		public abstract void onItemSelected(int id, String item);
	}
}
