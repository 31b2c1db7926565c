/*
 * A GridView that measures to the full height of all its rows by replacing the height constraint
 * it is given.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/*
 * GridView嵌套在ScrollView中，用来解决GridView不能随着成员增加而自适应展开，显示内容不全的问题
 */
public class ScrollWithGridView extends GridView {
	public ScrollWithGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is the largest a MeasureSpec can carry, and with AT_MOST the grid takes its
		// whole content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
