/*
 * Lets the user pick a map point in two ways: a long-press starts a reverse geocode whose first
 * POI name becomes the title, and a tap on a map POI uses that POI's name directly. Both paths
 * store the point in gLatlng, redraw one marker through commonOverlay and fill
 * address_title_longclick. The indoor-map callback keeps floorNumber in step with the floor list
 * it shows. The location client centres the map once, on the first fix. skipToDestinationActivity
 * packs the title, floor, point and the start/end flag from the launching intent into a result
 * bundle and finishes.
 */
package com.gk.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图选点：长按地图或点击地图上的POI选点
 */
public class LocationActivityChosePoint extends Activity {
	// 地图相关
	MapView mMapView;
	BaiduMap mBaiduMap;

	/**
	 * Cleared on the first location fix, so only that fix moves the camera; later fixes only
	 * update the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	private GeoCoder mSearch = null;

	private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo;
	private FloorListAdapter mFloorListAdapter;
	private ListView mListView;

	/**
	 * Set by both the long-press path and the POI-tap path; it stays null until one of them fires
	 * and is returned as is under "point".
	 */
	private LatLng gLatlng = null;// 选中的点
	
	private TextView address_title_longclick;
	/**
	 * Current indoor floor: empty whenever the map leaves indoor mode, set by the indoor callback
	 * and overwritten when a row in the floor list is picked.
	 */
	private String floorNumber = "";//楼层号
	/**
	 * Returned unchanged as "flag" so the caller can tell which end was picked; init_parameter
	 * replaces the 0 with the intent value, or with 1 when the extra is absent.
	 */
	private int stNode_enNode_flag=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_chose_point);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mListView = (ListView)findViewById(R.id.list);

		mBaiduMap = mMapView.getMap();
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Only the reverse-geocode callback of this listener does any work; it is what turns a
		// long-press into a marker and a title.
		GeoCoderDemo coderDemo = new GeoCoderDemo();
		mSearch.setOnGetGeoCodeResultListener(coderDemo);

		mMapView.showZoomControls(false);// 禁用默认的缩放按钮
		
		// The click listeners read address_title_longclick, which init_Component assigns two calls
		// later; this works because those listeners run only on later user input.
		init_parameter(getIntent());
		initIndoor();
		init_click();
		init_Component();
		// Started last; its first fix triggers a one-off zoom to level 22 on the user's position.
		init_loc();
	}
	public void init_parameter(Intent data){
		stNode_enNode_flag = data.getIntExtra("stNode_enNode_flag", 1);
	}
	public void init_loc(){
		
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll is the latitude/longitude system the Baidu map SDK draws in, so each fix can be
		// passed to setMyLocationData without conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	public void init_Component(){
		address_title_longclick = (TextView) findViewById(R.id.address_title_longclick);
	}
	/**
	 * 室内图
	 */
	public void initIndoor() {

		mBaiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {

			@Override
			public void onBaseIndoorMapMode(boolean b, final MapBaseIndoorMapInfo mapBaseIndoorMapInfo) {
				// 回调特定楼层信息
				Log.d("indoor", "indoor info:I am here");
				// b is true when the map enters indoor mode for a building; the floor list is then
				// rebuilt from that building's floors and shown, and otherwise it is hidden and
				// the floor is cleared.
				if (b) {
					mMapBaseIndoorMapInfo = mapBaseIndoorMapInfo;
					mListView.setVisibility(View.VISIBLE);
					Log.d("indoor", "indoor info:" + mapBaseIndoorMapInfo.getCurFloor());
					floorNumber = mapBaseIndoorMapInfo.getCurFloor();
					// A new adapter is built for each building; it reverses the floor list and
					// highlights row 0 until a row is tapped.
					mFloorListAdapter = new FloorListAdapter(LocationActivityChosePoint.this, mapBaseIndoorMapInfo.getFloors());

					mListView.setAdapter(mFloorListAdapter);
				} else {
					mListView.setVisibility(View.GONE);
					floorNumber = "";
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// position indexes the adapter's reversed list, so the floor name, not the index,
				// is what goes to the map.
				String selectFloor = (String) mFloorListAdapter.getItem(position);
				floorNumber = selectFloor;
				// 切换楼层图
				mBaiduMap.SwitchBaseIndoorMapFloor(selectFloor, mMapBaseIndoorMapInfo.getID());
				mFloorListAdapter.setSelectedPostion(position);
				// Invalidating makes every visible row rebind, so the highlight moves from the old
				// row to the new one.
				mFloorListAdapter.notifyDataSetInvalidated();
			}
		});
	}
	
	/**
	 * 地图点击事件
	 */
	public void init_click() {
		/**
		 * 地图长按事件监听接口
		 */
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			public void onMapLongClick(LatLng point) {
				// Only the point is stored here; the marker and the title come later from the
				// reverse-geocode callback, which puts the marker at the result's location.
				if (point != null) {
					gLatlng = point;
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
				}
			}
		});

		/**
		 * 地图单击事件监听接口
		 */
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// A POI tap skips geocoding: the POI's own position and name are used at once.
				LatLng pLatlng = poi.getPosition();
				gLatlng = pLatlng;
				String ptitle = poi.getName();
				commonOverlay(pLatlng);
				address_title_longclick.setText(ptitle);
				
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {

			}
		});
	}
	/**
	 * 后退事件
	 * @param view
	 */
	public void skipToReturnActivity(View view){
		this.finish();
	}
	/**
	 * 返回选中的点
	 * 开始点or终点
	 * @param view
	 */
	public void skipToDestinationActivity(View view){
		// The caller reads these exact keys, including "FoorNumber"; point is null if the user
		// confirms before picking anything.
		Intent skipData = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", address_title_longclick.getText().toString());
		bundle.putString("FoorNumber", floorNumber);
		bundle.putParcelable("point", gLatlng);
		bundle.putInt("flag", stNode_enNode_flag);
		skipData.putExtra("bundle", bundle);
		setResult(RESULT_OK, skipData);
		finish();
	}
	/**
	 * 覆盖物展示
	 * 
	 * @param latLng
	 */
	public void commonOverlay(LatLng latLng) {
		// Clearing first leaves a single marker: each pick removes the previous one, and any other
		// overlay, before adding its own and recentring on it.
		mBaiduMap.clear();
		// 构建图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	@Override
	protected void onPause() {
		// The MapView is told of each lifecycle change; this is paired with onResume below.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	/**
	 * Location is stopped before the map view is nulled; the listener checks mMapView for null, so
	 * any fix that arrives after this is dropped.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The heading is fixed at 100 rather than read from a sensor, so the location arrow
			// always points the same way.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// Runs on the first fix only: it animates to the user's position at zoom level 22.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 22f);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 楼层选择
	 * 
	 */
	public class FloorListAdapter extends BaseAdapter {
		private List<String> mFloorList;
		private LayoutInflater mInflater;
		private int selectedPos;

		/**
		 * Reverses the given floor list in place, so rows run in the opposite order to the SDK
		 * list; a null list becomes an empty one.
		 */
		public FloorListAdapter(Context context, List<String> floorList) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (floorList == null) {
				floorList = new ArrayList<String>();
				Collections.reverse(floorList);
			}
			Collections.reverse(floorList);

			mFloorList = floorList;
		}

		public void setNoteList(List<String> notes) {
			mFloorList = notes;
		}

		@Override
		public int getCount() {
			return mFloorList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFloorList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only records the index; the caller must notify the adapter before the rows redraw.
		 */
		public void setSelectedPostion(int postion) {
			selectedPos = postion;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoteViewHolder holder;
			// View-holder reuse: each row is inflated once, and recycled rows reuse the cached
			// TextView.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.indoor_floor_list_row, null);
				holder = new NoteViewHolder();
				holder.mFloorTextTV = (TextView) convertView.findViewById(R.id.text);

				convertView.setTag(holder);
			} else {
				holder = (NoteViewHolder) convertView.getTag();
			}

			final String floor = mFloorList.get(position);
			if (floor != null) {
				holder.mFloorTextTV.setText(floor);
			}
			
			// Selection is set on every bind because a recycled row may still carry the previous
			// row's state.
			if (selectedPos == position) {
				holder.mFloorTextTV.setSelected(true);
			} else {
				holder.mFloorTextTV.setSelected(false);
			}
			
			return convertView;
		}

		private class NoteViewHolder {
			private TextView	mFloorTextTV;
		}
	}

	public class GeoCoderDemo implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

		}

		/**
		 * 逆地理编码结果：显示最近的POI名称
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// A failed or empty lookup only shows a toast; gLatlng still holds the pressed point,
			// but no marker or title is set.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LocationActivityChosePoint.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			// The marker goes at the result's location, which is not necessarily the pressed point
			// stored in gLatlng.
			LatLng ll = result.getLocation();
			commonOverlay(ll);
			// With no nearby POI the title becomes empty, which also clears the name from an
			// earlier pick.
			String addrStr = "";
			List<PoiInfo> poiList = result.getPoiList();
			if (poiList != null && !poiList.isEmpty()) {
				PoiInfo poiInfo = poiList.get(0);
				addrStr = poiInfo.name;
			}
			address_title_longclick.setText(addrStr);
		}

	}
}
