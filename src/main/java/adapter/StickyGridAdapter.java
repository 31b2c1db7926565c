/*
 * Shows snapshot pictures grouped by folder. Each outer row is a SnapShotFolderInfo with a header
 * and its own GridView, filled by a nested SnapshotGridAdapter. `editMode` and each picture's
 * selected flag are shared state: `setEditMode` clears every selection, `setAllChecked` sets every
 * one, and the inner cells read both each time they are bound. A picture tap reports (folder
 * position, picture position) to the PictureClickListener, so `setListener` must be called before
 * cells can be clicked. Cell size is fixed from `deviceType` when a cell is created, and images
 * load through Glide.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.SnapShotFolderInfo;
import com.brivaro.doorbell.ui.widget.imageloader.ImageLoaderThreadPool;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils;
import listener.PictureClickListener;
import com.bumptech.glide.request.target.Target;

public class StickyGridAdapter extends BaseAdapter {

	private final String TAG = StickyGridAdapter.class.getSimpleName();
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Final, so every grid cell this adapter creates uses the same aspect-ratio branch.
	 */
	private final int deviceType;
	private boolean editMode;

	public class HeaderHolder{
		public TextView header;
		public GridView gridView;
		public View divider;
	}

	private final ImageLoaderThreadPool imageLoaderPool;
	private final Handler handler;
	/**
	 * Each element must be a SnapShotFolderInfo; `getView` and the selection loops cast to it.
	 */
	private ArrayList items;

	private RequestOptions requestOptions;

	public StickyGridAdapter(Context context, Handler handler, ArrayList items, int deviceType) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.deviceType = deviceType;
		this.imageLoaderPool = ImageLoaderThreadPool.getInstance(3, ImageLoaderThreadPool.Type.LIFO);
		inflater = LayoutInflater.from(context);
		if (requestOptions == null){
			requestOptions = new RequestOptions();
		}
	}

	/**
	 * Entering or leaving edit mode always starts with nothing selected: it walks every picture of
	 * every folder and clears its flag, then redraws.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;

		if (items != null){
			for (int i = 0; i < items.size(); i++) {
				for (int j = 0 ; j < ((SnapShotFolderInfo)items.get(i)).getPictures().size(); j++) {
					((SnapShotFolderInfo.SnapShotPictureInfo)((SnapShotFolderInfo)items.get(i)).getPictures().get(j)).setSelected(false);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setItems(ArrayList items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HeaderHolder holder = null;
		View view = convertView;
		// The folder is read before the view check because both new and recycled rows are rebound
		// from it.
		SnapShotFolderInfo item = (SnapShotFolderInfo)items.get(position);
		if (view == null) {
			holder = new HeaderHolder();
			view = inflater.inflate(R.layout.item_stickygrid_head, parent,false);

			holder.header = (TextView) view.findViewById(R.id.header);
			holder.divider = view.findViewById(R.id.view_line);
			holder.gridView = (GridView) view.findViewById(R.id.gv_data);
			view.setTag(holder);
		} else {
			holder = (HeaderHolder) view.getTag();
		}

		final String section = item.getFolderName();
		if (position == 0){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.GONE);
		}
		// A new inner adapter is built on every bind, carrying the outer position so picture
		// clicks report which folder they came from.
		holder.gridView.setAdapter(new SnapshotGridAdapter(item.getPictures(),context, position));
		holder.header.setText(section);
		return view;
	}

	/**
	 * Binds one folder's pictures and reads `editMode`, `deviceType`, `requestOptions` and
	 * `listener` from the outer adapter.
	 */
	private class SnapshotGridAdapter extends BaseAdapter{
		private final Context context;
		private final List pictures;
		private final int groupPosition;
		public SnapshotGridAdapter(List pictures, Context c, int groupPosition) {
			this.pictures = pictures;
			this.context = c;
			this.groupPosition = groupPosition;
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SnapshotHolder holder = null;
			View view = convertView;

			final SnapShotFolderInfo.SnapShotPictureInfo item = (SnapShotFolderInfo.SnapShotPictureInfo) pictures.get(position);
			if (view == null) {
				view = LayoutInflater.from(StickyGridAdapter.this.context).inflate(R.layout.adapter_snapshot_pictures_item, null);
				holder = new SnapshotHolder();
				holder.picture = (ImageView)view.findViewById(R.id.iv_snapshot_pictures_image);
				holder.checkBox = (CheckBox) view.findViewById(R.id.cb_snapshot_pictures_delete);
				view.setTag(holder);

				// Cells are a third of the screen wide, and the height follows a ratio picked by
				// device type. For a 1080-pixel screen every cell is 360 wide, and its height is
				// 480 (×4/3), 202 (×9/16, 3240/16 rounded down) or 270 (×3/4).
				int width = ScreenUtils.getScreenWidth(StickyGridAdapter.this.context);
				int velWidth, velHeight;
				if (deviceType == 1005 || deviceType == 47 || deviceType == 1011
						|| deviceType == 1008 || deviceType == 1023 || deviceType == 1022 || deviceType == 1012) {
					velWidth = width / 3;
					velHeight = (velWidth * 4) / 3;
				} else if (deviceType == 46
						|| deviceType == 48 || deviceType == 65
						|| deviceType == 71
						|| deviceType == 66
						|| deviceType == 73
						|| deviceType == 64) {
					velWidth = width / 3;
					velHeight = (velWidth * 9) / 16;
				} else {
					velWidth = width / 3;
					velHeight = (velWidth * 3) / 4;
				}
				// Size is set only when the cell is inflated; recycled cells keep it.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(velWidth, velHeight);
				holder.picture.setLayoutParams(lp);//根据长宽比来设置显示控件的大小
				view.setTag(holder);
			} else {
				holder = (SnapshotHolder) view.getTag();
			}

			// Visibility is reapplied on every bind, so recycled cells follow the current mode.
			if (editMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			}else {
				holder.checkBox.setVisibility(View.GONE);
			}

			holder.checkBox.setChecked(item.isSelected());

			final String picPath = item.getPicPath();
			// The listener is rebound on each bind so the captured positions match this item.
			// `listener` is read at click time, so it must be set by then.
			holder.picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onPictureClick(groupPosition, position);
				}
			});

			// For a blank path no request starts and the ImageView is left as it was.
			if (org.apache.commons.lang3.StringUtils.isNotBlank(picPath)) {
				// No crossfade, high priority and memory cache allowed; the next line turns off
				// disk caching, so images are read from the path again once evicted from memory.
				RequestOptions simpleTarget = requestOptions.dontAnimate().priority(Priority.HIGH).skipMemoryCache(false);
				simpleTarget.diskCacheStrategy(DiskCacheStrategy.NONE);
				// A thumbnail request for the same path is attached. Both callbacks return false,
				// so Glide still applies its usual result or error to the ImageView; failures are
				// also printed.
				Glide.with(StickyGridAdapter.this.context).load(picPath)
						.thumbnail(Glide.with(StickyGridAdapter.this.context).load(picPath))
						.listener(new RequestListener<Drawable>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
								if (e != null){
									e.printStackTrace();
								}
								return false;
							}

							@Override
							public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								return handleDrawable(drawable, o, target, dataSource, isFirstResource);
							}

							public boolean handleDrawable(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								return false;
							}
						})
						.into(holder.picture);
			}
			return view;
		}

		/**
		 * Cached in the cell's tag so recycled cells skip lookups.
		 */
		public class SnapshotHolder{
			ImageView picture;
			public CheckBox checkBox;
		}
	}

	/**
	 * Sets the selected flag on every picture in every folder to the same value, then redraws
	 * once.
	 */
	public void setAllChecked(boolean isChecked) {
		if (items != null){
			for (int i = 0; i < items.size(); i++) {
				for (int j = 0 ; j < ((SnapShotFolderInfo)items.get(i)).getPictures().size(); j++) {
					((SnapShotFolderInfo.SnapShotPictureInfo)((SnapShotFolderInfo)items.get(i)).getPictures().get(j)).setSelected(isChecked);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the data and mode together but, unlike `setEditMode`, leaves selection flags as
	 * they are.
	 */
	public void updateItems(ArrayList items, boolean editMode) {
		this.items = items;
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	private PictureClickListener listener;
	public void setListener(PictureClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Changes the mode without clearing selections, unlike `setEditMode`.
	 */
	public void refreshEditMode(boolean editMode){
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}
}
