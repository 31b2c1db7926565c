/*
 * Backs a ListView with rows held as maps from child view id to value, and the row layout id
 * doubles as the key for each row's primary key. The constructor copies the type and id arrays and
 * attaches the adapter to the list. getView inflates a row once and tags it with a ListItem. On
 * every show, ListItem.SetPosition copies text or image values into the child views by id, and
 * then the optional show listener runs. Row clicks go through the ListItem to the IXList user,
 * along with the position and primary key.
 */
package com.xm.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xm.ui.base.APP;
import com.xm.ui.widget.IXList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XListAdapter extends BaseAdapter
{
	public final static int ITEM_TEXT_VIEW = 0;
	public final static int ITEM_IMAGE_VIEW = 1;
	public final static int ITEM_LAYOUT_VIEW = 2;

	/**
	 * One map per row: each child view id maps to its text or image resource, and layoutId maps to
	 * the row's primary key.
	 */
	private List<Map<Integer, Object>> Data = new ArrayList<Map<Integer, Object>>();
	private LayoutInflater mInflater;
	/**
	 * Parallel to itemType: entry i is the view id that itemType[i] tells how to fill.
	 */
	int[] itemId;
	int[] itemType;
	int layoutId;
	ListView listView;
	IXList _user;

	public void AddItem(Map<Integer, Object> item, Object primaryKey) // 在末尾添加一条数据
	{
		// Writes into the caller's own map, and getItemData and onClick read the key back under
		// the layout id.
		item.put(layoutId, primaryKey);
		Data.add(item);
	}

	public Map<Integer, Object> getItem(int position)
	{
		return (position < 0 || position >= Data.size()) ? null : Data.get(position);
	}

	public void AddItem(Map<Integer, Object> item) // 在末尾添加一条数据
	{
		Data.add(item);
	}

	public XListAdapter(Context c, IXList user, View view, int resource, int[] type, // 每行布局资源
			int[] id)
	{
		mInflater = LayoutInflater.from(c);
		listView = (ListView) view;
		_user = user;
		layoutId = resource; // 行的资源id
		// 要不要检测slice数组越界？
		itemType = new int[type.length]; // 0，1，2 三个预定义类型
		// Both copies take type.length entries, so id must hold at least as many entries as type.
		System.arraycopy(type, 0, itemType, 0, type.length);
		itemId = new int[type.length];
		System.arraycopy(id, 0, itemId, 0, type.length); // id可能相同么？
		listView.setAdapter(this);
	}

	public void Clear()
	{
		Data.clear();
	}

	public Map<Integer, Object> GetItemByObj(Object obj)
	{
		Object p = null;
		for (Map<Integer, Object> item : Data)
		{
			// The first row whose primary key equals obj wins, and rows without a key are skipped.
			p = item.get(layoutId);
			if (p != null && p.equals(obj))
				return item;
		}
		return null;
	}

	public ListView GetView()
	{
		return listView;
	}

	public void InsertItem(int keyType, Object key, int position, Object primaryKey) // 在position的数据前面插入一条新数据，position小于0时插入到队尾
	{
		Map<Integer, Object> item = new HashMap<Integer, Object>();
		item.put(keyType, key);
		// A position past the end makes ArrayList.add throw: with 3 rows, position 3 appends and
		// position 4 fails.
		if (position >= 0)
			Data.add(position, item);
		else
			Data.add(item);
		// Without a primary key, getItemData returns null for this row.
		if (primaryKey != null)
			item.put(layoutId, primaryKey);
	}

	IXListOnShow _showListener = null;

	public void SetOnShowListener(IXListOnShow listener)
	{
		_showListener = listener;
	}

	@Override
	public int getCount()
	{
		return Data.size();
	}

	public Object getItemData(int position)
	{
		return (position < 0 || position >= Data.size()) ? null : Data.get(position).get(layoutId); // layoutId并非相对稳定:(
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	public Object getMapItem(int position, Integer type)
	{
		return (position < 0 || position >= Data.size()) ? null : Data.get(position).get(type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Only fresh views are inflated and given a holder; a recycled view keeps its ListItem
			// and is just rebound.
			convertView = mInflater.inflate(layoutId, null);
			convertView.setTag(holder = new ListItem(convertView, position));
		}
		else
			holder = (ListItem) convertView.getTag();
		// Rebinding on every call keeps the recycled view's click position and contents in step
		// with the row now shown.
		holder.SetPosition(convertView, position);
		if (_showListener != null)
			_showListener.OnShow(this, convertView, position, getItemData(position));
		return convertView;
	}

	ListItem holder = null;

	class ListItem implements View.OnClickListener
	{
		int position;

		ListItem(View view, int pos)
		{
			position = pos;
			if (view instanceof ViewGroup)
			{
				APP.ListenAllBtns((ViewGroup) view, this);
			}
			else
			{
				int count = itemType.length;
				for (int i = 0; i < count; i++)
					view.findViewById(itemId[i]).setOnClickListener(this);
			}
			view.setOnClickListener(this);
		}

		void SetPosition(View view, int pos)
		{
			position = pos;
			int count = itemType.length;
			for (int i = 0; i < count; i++)
			{
				TextView tv;
				Integer resId;

				switch (itemType[i])
				{
				case ITEM_TEXT_VIEW:
					tv = (TextView) view.findViewById(itemId[i]); // 耗时操作，再要不就是强制转，把IView也加进去？
					// Text entries must be Strings, or this cast throws.
					String s = (String) Data.get(pos).get(itemId[i]);
					// A null value clears the recycled row's old text.
					if (s != null)
						tv.setText(s);
					else
						tv.setText("");
					break;
				case ITEM_IMAGE_VIEW:
					ImageView img = (ImageView) view.findViewById(itemId[i]);
					resId = (Integer) Data.get(pos).get(itemId[i]);
					// A null or zero resource clears the recycled row's old image.
					if (resId != null && resId != 0)
						img.setImageResource(resId);
					else
						img.setImageDrawable(null);
					break;
				case ITEM_LAYOUT_VIEW:
					break; // all is done by
							// onClickListener
				}

			}
		}

		@Override
		public void onClick(View view)
		{
			// Uses the position from the last bind, so the callback names the row this view
			// currently shows.
			_user.OnClickedItem(XListAdapter.this, view, position, Data.get(position).get(layoutId));
		}
	}
}
