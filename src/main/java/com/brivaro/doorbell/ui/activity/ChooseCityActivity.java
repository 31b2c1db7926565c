/*
 * Shows a scrollable city picker built from a bundled JSON asset, with a letter index, a floating
 * letter overlay and a location row, and returns the chosen city to the caller. onCreate binds
 * views, then initData loads cityList, builds CityAdapter (which also fills letterPositions), adds
 * the overlay window and starts a location request whose callback sets currentCity and
 * selectedCity and refreshes the list. Letter touches and user scrolls both write the current
 * section title into the overlay and post HideOverlayTask 700 ms later on one shared Handler, so
 * each new event cancels the pending hide. Confirming a city other than selectedCity finishes with
 * result code 16 and the name in the "city" extra.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.CityEntity;
import com.brivaro.doorbell.bean.JsonReadUtil;
import com.brivaro.doorbell.bean.LetterListView;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.LocationHelper;

public class ChooseCityActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private ListView cityListView;

	/**
	 * Rows backing the adapter and the overlay lookups, in file order; positions 0 and 1 are drawn
	 * as the location and recent rows whatever entries sit there.
	 */
	protected List<CityEntity> cityList = new ArrayList<>();

	/**
	 * Cleared on each load; nothing in this class adds to it.
	 */
	protected List<CityEntity> recentCities = new ArrayList<>();

	/**
	 * Cities whose key is neither "0" nor "1", searched by name to find the code of the located
	 * city.
	 */
	protected List<CityEntity> allCities = new ArrayList<>();

	protected CityAdapter cityAdapter;

	private LetterListView letterListView;

	/**
	 * Maps a section title from keyToTitle to the first list position with that key; filled in the
	 * CityAdapter constructor, so it is null until initData runs.
	 */
	private HashMap letterPositions;

	private Handler handler;

	private TextView overlayView;

	/**
	 * One shared instance so removeCallbacks can cancel the pending hide before a new one is
	 * posted.
	 */
	private HideOverlayTask hideOverlayTask;

	private boolean overlayAdded = false;

	/**
	 * True only during a drag or fling; lets onScroll ignore scrolls caused by setSelection.
	 */
	private boolean scrolling = false;

	/**
	 * selectedCity is only assigned in the location callback, so before a fix it is null and no
	 * name matches it in showConfirmDialog.
	 */
	private String currentCity, selectedCity;

	private LocationHelper locationHelper;

	TextView leftHintView;

	TextView titleView;

	/**
	 * 重置数据
	 */
	public void loadCityData() {
		// All three lists are cleared first so a reload does not duplicate entries; on a
		// JSONException the loop stops and the entries parsed so far stay.
		recentCities.clear();
		cityList.clear();
		allCities.clear();
		String cityStr = JsonReadUtil.getJsonStr(this, "allcity.json");
		JSONObject object = null;
		try {
			object = new JSONObject(cityStr);
			JSONArray array = object.getJSONArray("City");
			for (int i = 0; i < array.length(); i++) {
				JSONObject cityJson = array.getJSONObject(i);
				String name = cityJson.getString("name");
				String key = cityJson.getString("key");
				String pinyin = cityJson.getString("full");
				String first = cityJson.getString("first");
				String cityCode = cityJson.getString("code");
				CityEntity entity = new CityEntity();
				entity.setName(name);
				entity.setKey(key);
				entity.setPinyin(pinyin);
				entity.setFirst(first);
				entity.setCityCode(cityCode);
				// Entries keyed "热门" are dropped entirely; entries keyed "0" or "1" reach cityList
				// and the adapter but are left out of the name lookup list.
				if (!key.equals("热门")) {// 热门key值没有使用
					if (!(entity.getKey().equals("0") || entity.getKey()
							.equals("1"))) {
						allCities.add(entity);
					}
					cityList.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);

		initView();

		initData();
	}

	/**
	 * Turns the keys "0" and "1" into the headings "定位" and "热门"; any other key is its own
	 * heading, so letters sent by the index must use these same strings to hit letterPositions.
	 */
	private String keyToTitle(String key) {
		if (key.equals("0")) {
			return "定位";
		} else if (key.equals("1")) {
			return "热门";
		} else {
			return key;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates pause while the screen is hidden; onResume also runs after the first
		// onCreate, so the helper created in initData exists by then.
		locationHelper.stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		locationHelper.resumeLocation();
	}

	private void addOverlayView() {
		try {
			// onScroll only touches overlayView once this flag is set; it is set before inflation
			// and the window add.
			overlayAdded = true;
			LayoutInflater inflater = LayoutInflater.from(this);
			overlayView = (TextView) inflater.inflate(R.layout.overlay, null);
			overlayView.setVisibility(View.INVISIBLE);

			// A wrap-content application window that takes neither focus nor touches, so events
			// still reach the list beneath it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.addView(overlayView, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending hide so it cannot run after teardown, and removes the overlay only
		// if still attached, since the confirm button may already have removed it.
		handler.removeCallbacks(hideOverlayTask);
		if (overlayView != null && overlayView.isAttachedToWindow()) {
			getWindowManager().removeView(overlayView);
		}
		super.onDestroy();
	}

	private void onBackClicked(View view) {
		finish();
	}

	private void showConfirmDialog(final String cityName, final String cityCode) {
		// Choosing the city already marked as selected only shows a toast and opens no dialog.
		if (cityName.equals(selectedCity)) {
			ToastUtils.showShort(getString(com.brivaro.doorbell.commons.R.string.choose_city_cur) + cityName);
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(com.brivaro.doorbell.commons.R.string.choose_city_title));
		builder.setMessage(getString(com.brivaro.doorbell.commons.R.string.choose_city_set) + cityName
				+ getString(com.brivaro.doorbell.commons.R.string.choose_city_your));
		builder.setPositiveButton(getString(com.brivaro.doorbell.commons.R.string.choose_city_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The overlay was added straight to the WindowManager rather than to the
						// activity layout, so it is detached by hand before finishing, with its
						// pending hide cancelled.
						handler.removeCallbacks(hideOverlayTask);
						getWindowManager().removeView(overlayView);
						dialog.dismiss();
						Intent data = new Intent();
						data.putExtra("city", cityName);
						// The caller reads result code 16 and the "city" extra.
						setResult(16, data);
						finish();
					}
				});
		builder.setNegativeButton(getString(com.brivaro.doorbell.commons.R.string.choose_city_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Skips showing the dialog once the activity is finishing, when its window may already be
		// going away.
		if (!isFinishing()) {
			builder.create().show();
		}
	}

	private void initData() {
		// The lists must be loaded before the adapter is built, because its constructor computes
		// letterPositions from cityList.
		loadCityData();
		cityAdapter = new CityAdapter(this, cityList, recentCities);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnScrollListener(this);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Positions 0 and 1 are the location and recent rows, which handle their own
				// clicks; only city rows open the dialog.
				if (position > 1) {
					CityEntity entity = cityList.get(position);
					String cityName = entity.getName();
					String cityCode = entity.getCityCode();
					showConfirmDialog(cityName, cityCode);
				}
			}
		});

		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());

		addOverlayView();

		locationHelper = new LocationHelper();
		locationHelper.requestLocation(this, new LocationHelper.LocationCallback() {
			@Override
			public void onLocationResult(String city, String province, String district,
					String addrStr) {
				// Both fields take the located city, so tapping it in row 0 takes the toast
				// branch.
				currentCity = city;
				selectedCity = currentCity;
				// The refresh is posted to the UI thread whatever thread the helper delivers the
				// callback on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cityAdapter != null) {
							cityAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}

	private void initView() {
		cityListView = (ListView) findViewById(R.id.total_city_lv);
		letterListView = (LetterListView) findViewById(R.id.total_city_letters_lv);

		// Created on the main thread, so tasks posted to it run there.
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask();

		leftHintView = findViewById(R.id.tv_main_left_top_hint);
		titleView = findViewById(R.id.tv_main_title_hint);
		leftHintView.setVisibility(View.VISIBLE);
		leftHintView.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(com.brivaro.doorbell.R.drawable.ic_invitation_menu),
				null, null, null);
		titleView.setVisibility(View.VISIBLE);
		titleView.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.black));
		titleView.setText(getString(com.brivaro.doorbell.commons.R.string.weather_position));
		leftHintView.setOnClickListener(view -> {
			onBackClicked(view);
		});
	}

	// ----------------------------Adapter---------------------------

	private class CityAdapter extends BaseAdapter {
		private Context context;

		private List cities;

		private LayoutInflater inflater;

		final int viewTypes = 3;

		CityAdapter(Context context, List cities, List recents) {
			this.context = context;
			this.cities = cities;
			inflater = LayoutInflater.from(this.context);

			// Records the first index of each key run; previousKey starts as " " so row 0 always
			// opens a section. Example: keys "0","1","A","A","B" give {"定位":0, "热门":1, "A":2,
			// "B":4}.
			letterPositions = new HashMap();
			for (int i = 0; i < cities.size(); i++) {
				String key = ((CityEntity) cities.get(i)).getKey();
				String previousKey = " ";
				if (i - 1 >= 0) {
					previousKey = ((CityEntity) cities.get(i - 1)).getKey();
				}
				if (!previousKey.equals(key)) {
					String title = keyToTitle(key);
					letterPositions.put(title, i);
				}
			}
		}

		@Override
		public int getCount() {
			return cities == null ? 0 : cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Three view types: 0 for the location row, 1 for the recent-cities row, 2 for every
			// position from 2 on; these must stay within viewTypes.
			if (position >= 2) {
				return 2;
			}

			return position;
		}

		@Override
		public int getViewTypeCount() {
			return viewTypes;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			int number = getItemViewType(position);

			// Types 0 and 1 are inflated anew on each call and ignore convertView; only city rows
			// reuse views.
			if (number == 0) {
				view = inflater.inflate(R.layout.select_city_location_item, null);
				LinearLayout layout = view.findViewById(R.id.cur_city_no_data_ll);
				TextView reGetLocationView = view.findViewById(R.id.cur_city_re_get_location_tv);
				final TextView cityNameView = view.findViewById(R.id.cur_city_name_tv);
				// Without a located city the no-data layout replaces the name.
				if (TextUtils.isEmpty(currentCity)) {
					layout.setVisibility(View.VISIBLE);
					cityNameView.setVisibility(View.GONE);
					reGetLocationView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					layout.setVisibility(View.GONE);
					cityNameView.setVisibility(View.VISIBLE);
					cityNameView.setText(currentCity);
					cityNameView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!currentCity.equals(selectedCity)) {
								String cityCode = "";
								// Looks up the code by exact name in allCities; if nothing
								// matches, the code stays empty and the dialog still opens.
								for (CityEntity entity : allCities) {
									if (entity.getName().equals(currentCity)) {
										cityCode = entity.getCityCode();
										break;
									}
								}
								showConfirmDialog(currentCity, cityCode);
							} else {
								ToastUtils.showShort(
										"当前城市" + cityNameView.getText().toString());
							}
						}
					});
				}
			} else if (number == 1) {
				view = inflater.inflate(R.layout.recent_city_item, null);
				GridView gridView = view.findViewById(R.id.recent_city_gv);
			} else {
				CityViewHolder holder = null;
				// A new row gets its holder stored in the tag, so later reuse skips the
				// findViewById calls.
				if (convertView == null) {

					convertView = inflater.inflate(R.layout.city_list_item_layout, null);
					holder = new CityViewHolder(convertView);
					convertView.setTag(holder);

				} else {
					holder = (CityViewHolder) convertView.getTag();
				}
				view = convertView;
				CityEntity entity = (CityEntity) cities.get(position);
				holder.keyView.setVisibility(View.VISIBLE);
				holder.keyView.setText(keyToTitle(entity.getKey()));
				holder.nameView.setText(entity.getName());
				// A heading shows only where the key differs from the previous row: keys
				// "A","A","B" show headings on the first "A" and on "B". Every position reaching
				// this branch is at least 2, so the check always runs.
				if (position >= 1) {
					CityEntity previousEntity = (CityEntity) cities.get(position - 1);
					if (previousEntity.getKey().equals(entity.getKey())) {
						holder.keyView.setVisibility(View.GONE);
					} else {
						holder.keyView.setVisibility(View.VISIBLE);
					}
				}
			}

			return view;

		}

		/**
		 * RecyclerView的ViewHolder.
		 */
		private class CityViewHolder extends RecyclerView.ViewHolder {
			TextView nameView;

			TextView keyView;

			/**
			 * Caches the two text views; here it only serves as the tag of ListView rows.
			 */
			public CityViewHolder(View itemView) {
				super(itemView);

				nameView = itemView.findViewById(R.id.city_name_tv);
				keyView = itemView.findViewById(R.id.city_key_tv);
			}
		}
	}

	private class LetterTouchListener implements LetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String key) {
			// Clears the scroll flag so the onScroll fired by setSelection does not overwrite the
			// touched letter.
			scrolling = false;
			// Letters with no matching section are ignored.
			if (letterPositions.get(key) != null) {
				int position = (Integer) letterPositions.get(key);
				cityListView.setSelection(position);
				overlayView.setText(key);
				overlayView.setVisibility(View.VISIBLE);
				// Restarting the timer keeps the overlay up while letters keep changing; it hides
				// 700 ms after the last one.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 700);
			}
		}
	}

	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips the update when the activity is finishing.
					if (!isFinishing()) {
						overlayView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Ignores scrolls the user did not drive, including the jump from setSelection.
		if (!scrolling) {
			return;
		}

		if (overlayAdded) {
			String key = null;
			// firstVisibleItem indexes cityList directly because the adapter wraps that same list.
			CityEntity cityEntity = cityList.get(firstVisibleItem);
			key = keyToTitle(cityEntity.getKey());
			overlayView.setText(key);
			overlayView.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 700);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scroll and fling count as user scrolling; the idle state clears the flag.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			scrolling = true;
		} else {
			scrolling = false;
		}
	}
}
