/*
 * Runs a map screen that asks a server for service points by name, marks them on a map floor by
 * floor, and plans a walking route from the device to a tapped marker. onCreate looks up the
 * views, wires the POI and route searches, reads the intent, starts location updates and sends the
 * first name search; its reply fills mPointInfos and draws the points on firstFloor. The
 * indoor-map callback builds the floor list, and picking a floor redraws the points on that floor.
 * Each location fix sets the start node and each marker tap sets the end node. btnGo needs both,
 * and its walking result draws the route and a list of steps.
 */
package com.gk.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gk.ticket.pojo.CommonPointMapInfo;
import com.gk.ticket.uitl.BaiduAllOverlay;
import com.gk.ticket.uitl.BaiduDistanceUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.DisplayUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener classes are inner classes, so they read and write this activity's fields directly;
 * the location, marker and route state below is shared through them.
 */
public class LoveServiceActivityMap extends BaseActivity implements View.OnClickListener {
	// 地图默认中心点坐标
	private final double latitude = 25.101809;
	/**
	 * Fixed default center: the first location fix moves the camera here, and commonSearcher
	 * searches within radius 1000 around it.
	 */
	private final double longitude = 102.934781;

	MapView mMapView;
	BaiduMap mBaiduMap;
	BitmapDescriptor mCurrentMarker;
	private Context context;

	// 定位相关属性
	LocationClient mLocClient;
	/**
	 * Created when the field is set up, so it already exists when init_location registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	// 搜索相关
	private PoiSearch poiSearchByPoint = null;
	// 规划
	private RoutePlanSearch routeSearch = null;
	/**
	 * Cleared on the first fix outside search mode, so the camera jump in onReceiveLocation
	 * happens once.
	 */
	boolean isFirstLoc = true;

	// 控件的绑定
	private LinearLayout btn_kj;

	private Button mBtnWheelChair;
	private Button mBtnDisabledPopleToilet;
	private Button mBtnOlderPople;
	private Button mBtnChildren;
	private Button mBtnElectropile;
	private Button mBtnBaby;
	private Button mBtnBabyHJ;
	private ImageButton btnGo;//路线图标
	private TextView Text_Title;
	private TextView Text_Content;
	private ImageButton magnify2, shrink2, walk_up2;
	private LinearLayout walk_detail_address2;
	private TextView walk_address_title2;

	private TextView textView1;
	private RelativeLayout Sheshi_bottom, map2_walk_detial;
	// 按钮填色
	private Button btnPre;

	// 地图缩放控制
	private MapStatus mapStatus;
	/**
	 * Read once in initUI_Control and compared in controlZoomShow to enable or disable the custom
	 * zoom buttons.
	 */
	private float maxZoomLevel;
	private float minZoomLevel;

	/**
	 * Both stay 0 until the first fix, so distances worked out before then are measured from (0,
	 * 0).
	 */
	private double localLatitude = 0;
	private double localLongitude = 0;

	private String name = "";// 从上一个界面拿到的参数
	/**
	 * When true, the category bar is hidden, the searched name becomes the title, and location
	 * fixes no longer feed the my-location layer.
	 */
	private boolean isSearch;
	// 室内图与公共点的查找
	private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo;
	/**
	 * Every point from the latest successful name search, across all floors; it is null until the
	 * first success, and floor taps filter it.
	 */
	private List<CommonPointMapInfo> mPointInfos;
	private ListView mListView;
	private FloorListAdapter mFloorListAdapter;
	private static String firstFloor = "";
	/**
	 * True means the step list is hidden, so the next walk_up2 tap shows it.
	 */
	private boolean walk_flag = true;
	// 路线规划
	private PlanNode stNode_ll = null;
	/**
	 * The start node comes from each location fix and the end node from each marker tap; btnGo
	 * plans a route only when both are set.
	 */
	private PlanNode enNode_ll = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_service);
		context = LoveServiceActivityMap.this;

		// 初始化地图用的数据
		mMapView = (MapView) findViewById(R.id.bmapView1);
		mBaiduMap = mMapView.getMap();

		mBaiduMap.setMyLocationEnabled(true);

		mListView = (ListView) findViewById(R.id.list);

		SearchNearByPoint searchNearByPoint = new SearchNearByPoint();
		// 初始化搜索模块，注册事件监听
		poiSearchByPoint = PoiSearch.newInstance();
		poiSearchByPoint.setOnGetPoiSearchResultListener(searchNearByPoint);

		RoutePlan plan = new RoutePlan();
		// 初始化步行路线规划
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(plan);

		// init_myButton must run first, because setListener, setBtnChoseFirstInMap and the result
		// callbacks use its fields. init_getParameter must come before firstAccessMap, which reads
		// name and isSearch.
		init_myButton();
		setListener();
		init_getParameter();// 得到上一个界面传递过来的数据
		init_location();

		firstAccessMap();// 第一次访问服务的相关功能采取相关操作
		listenerMarkerClick();
		initUI_Control();
		// The indoor setup runs after the first search has been sent, so firstFloor may still be
		// empty when the first indoor callback arrives.
		init_indoor();

	}

	/**
	 * 室内图的相关操作
	 */
	public void init_indoor() {
		mBaiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {

			@Override
			public void onBaseIndoorMapMode(boolean status, MapBaseIndoorMapInfo info) {
				Log.d("indoor", "indoor info:I am here");
				// A true status means the map entered an indoor building. The floor list is
				// rebuilt for its floors and the info is kept for later floor switches.
				if (status) {
					mMapBaseIndoorMapInfo = info;
					mListView.setVisibility(View.VISIBLE);
					Log.d("indoor", "indoor info:" + info.getCurFloor());
					FloorListAdapter adapter = new FloorListAdapter(LoveServiceActivityMap.this,
							info.getFloors());
					mFloorListAdapter = adapter;
					mListView.setAdapter(adapter);

					// When a search has set firstFloor, the map switches to it and the loop marks
					// the matching row, so the list highlights the floor whose points are drawn.
					if (GeneralUtil.isNotNull(firstFloor)) {
						mBaiduMap.SwitchBaseIndoorMapFloor(firstFloor, mMapBaseIndoorMapInfo.getID());
						List<String> floors = info.getFloors();
						for (int i = 0; i < floors.size(); i++) {
							String floor = floors.get(i);
							if (floor.equals(firstFloor)) {
								mFloorListAdapter.setSelectedPostion(i);
							}
						}
						return;
					}

				} else {
					// When leaving indoor mode the floor list is hidden, but the last info object
					// is kept.
					mListView.setVisibility(View.GONE);
				}

			}
		});

		// 当一楼层被点击时触发该事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String floor = (String) mFloorListAdapter.getItem(position);

				// Only points whose floorNumber equals the tapped floor are redrawn. Because i
				// indexes the full list, the camera recenters only if point 0 lies on this floor.
				if (GeneralUtil.isNotNull(mPointInfos)) {
					mBaiduMap.clear();
					for (int i = 0; i < mPointInfos.size(); i++) {
						CommonPointMapInfo commonPointMapInfo = mPointInfos.get(i);
						if (floor.equals(commonPointMapInfo.getFloorNumber())) {
							LatLng latLng = new LatLng(commonPointMapInfo.getLatitude(), commonPointMapInfo
									.getLongitude());
							commonOverlay(latLng, commonPointMapInfo.getName(), i);
						}
					}
				}
				// mMapBaseIndoorMapInfo is set by the indoor callback, which is also the only
				// place that shows this list.
				mBaiduMap.SwitchBaseIndoorMapFloor(floor, mMapBaseIndoorMapInfo.getID());
				mFloorListAdapter.setSelectedPostion(position);
				// Invalidating rebinds every row, so the highlight moves to the new position.
				mFloorListAdapter.notifyDataSetInvalidated();

			}
		});

	}

	/**
	 * 初始化UI上隐藏的控件-地图上的放大和缩小控件
	 */
	public void initUI_Control() {
		// The built-in zoom controls are hidden because magnify2 and shrink2 take their place.
		mMapView.showZoomControls(false);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
	}

	/**
	 * marker点击事件监听
	 */
	public void listenerMarkerClick() {
		BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// POI markers carry "name_address" titles and server markers carry plain names, so
				// index 0 of the split is the name in both cases.
				String title = marker.getTitle();
				LatLng point = marker.getPosition();
				// 获取距离
				LatLng myPosition = new LatLng(localLatitude, localLongitude);
				double distance = BaiduDistanceUtil.getDistance(myPosition, point);
				String distanceText = BaiduDistanceUtil.formatDistance(distance);
				// 记录点击的marker也就是终点
				enNode_ll = PlanNode.withLocation(point);

				// The detail panel and info window appear only for titled markers.
				if (GeneralUtil.isNotNull(title)) {
					Sheshi_bottom.setVisibility(View.VISIBLE);
					String[] titleSplit = title.split("_");
					Text_Title.setText(titleSplit[0]);
					Text_Content.setText(distanceText + "|" + titleSplit[0]);

					Button button = new Button(LoveServiceActivityMap.this);
					button.setBackgroundResource(R.drawable.popup);
					button.setText(titleSplit[0]);
					// 创建InfoWindow , 传入 view， 地理坐标，y 轴偏移量
					InfoWindow infoWindow = new InfoWindow(button, point, -55);
					// 显示InfoWindow
					mBaiduMap.showInfoWindow(infoWindow);
				}

				return false;
			}
		};

		// A successful walking result replaces this listener with the route overlay, so after a
		// route is drawn, marker taps no longer update enNode_ll.
		mBaiduMap.setOnMarkerClickListener(listener);
	}

	/**
	 * 第一次点击进来时相关功能的操作
	 */
	public void firstAccessMap() {

		// In search mode, the category buttons are hidden and the title shows the searched name
		// instead.
		if (isSearch) {
			btn_kj.setVisibility(View.GONE);
			textView1.setText(name);

		}
		// 第一次搜索
		commonSearchPointByName(name);

	}

	/**
	 * 根据名称查找所有的相关位置点
	 * 
	 * @param name
	 */

	public void commonSearchPointByName(String name) {
		AsyncHttpClient client = new AsyncHttpClient();
		String MyUrl = ConstantsUtil.BASE_URL + "infoPosition_getInfoPositionByName.action";
		// If encoding fails, the name is sent unchanged.
		try {
			// 避免中文乱码
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The parameters travel in the query string, so a name such as "a b" is sent as name=a+b.
		StringBuffer buffer = new StringBuffer();
		buffer.append(MyUrl).append("?").append("name").append("=").append(name).append("&").append("positionAlias")
				.append("=").append("juhe");
		client.post(buffer.toString(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// A missing "morePoint" key throws here, before mPointInfos is replaced, so
					// the old list stays. A bad item later in the loop leaves a list and map drawn
					// only up to that item.
					JSONArray array = response.getJSONArray("morePoint");
					mPointInfos = new ArrayList<CommonPointMapInfo>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = (JSONObject) array.get(i);
						double pointLongitude = json.getDouble("longitude");
						double pointLatitude = json.getDouble("latitude");
						String markName = json.getString("name");
						String floorNumber = json.getString("floorNumber");
						if (i == 0) {
							// firstFloor is static, so it outlives this screen and is overwritten
							// by the first point of each new search. Only points on that floor are
							// drawn now; the other floors are drawn when picked in the floor list.
							firstFloor = floorNumber;
						}
						if (firstFloor.equals(floorNumber)) {

							LatLng point = new LatLng(pointLatitude, pointLongitude);
							// The index i is passed on so that only result 0 recenters the camera.
							// Result 0 always sets firstFloor, so it is always drawn here.
							commonOverlay(point, markName, i);
						}
						CommonPointMapInfo mapInfo = new CommonPointMapInfo(pointLongitude, pointLatitude, markName, floorNumber);
						mPointInfos.add(mapInfo);
					}
					// The route and detail panels are hidden only when there are results; an empty
					// array changes nothing on screen.
					if (array.length() > 0) {
						hiddenWalkRoutePlan();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtils.show(LoveServiceActivityMap.this, "获取位置失败!");
			}
		});
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			localLatitude = location.getLatitude();
			localLongitude = location.getLongitude();
			// The start node is replaced on every fix, so a route always starts from the latest
			// position.
			stNode_ll = PlanNode.withLocation(new LatLng(localLatitude, localLongitude));
			if (!isSearch) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// The first fix moves the camera to the fixed default center at zoom 19, not to
				// the fix itself; whichever of this and commonOverlay's recentering runs last sets
				// the view.
				if (isFirstLoc) {
					isFirstLoc = false;

					LatLng ll = new LatLng(latitude, longitude);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 19.0f);
					mBaiduMap.animateMapStatus(u);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Receives results from poiSearchByPoint, which commonSearcher starts with a nearby search.
	 */
	public class SearchNearByPoint implements OnGetPoiSearchResultListener {

		public void onGetPoiResult(PoiResult result) {
			// All overlays are cleared first, so only this result set is shown.
			mBaiduMap.clear();
			// 获取区域内的Poi列表
			List<PoiInfo> poilist = result.getAllPoi();
			if (poilist != null) {
				for (int j = 0; j < poilist.size(); j++) {
					// 获取Marker坐标点
					PoiInfo poi = poilist.get(j);
					String name = poi.name;
					String address = poi.address;
					LatLng point = poi.location;
					// 获取距离
					LatLng myPosition = new LatLng(localLatitude, localLongitude);
					double distance = BaiduDistanceUtil.getDistance(myPosition, point);
					String distanceText = BaiduDistanceUtil.formatDistance(distance);
					// The first POI fills the detail panel's title and distance text.
					if (j == 0) {
						Text_Title.setText(name);
						Text_Content.setText(distanceText + "|" + address);
					}
					// The name and address are joined with "_" so that a marker tap can split them
					// again. A name that itself contains "_" shows only the part before it.
					String title = name + "_" + address;
					commonOverlay(point, title, j);
				}
			} else {
				// A null POI list shows a no-results title and blanks the content.
				Text_Title.setText("没有索索结果");
				Text_Content.setText("");
			}

		}

		public void onGetPoiDetailResult(PoiDetailResult result) {

		}

	}

	/**
	 * 初始化相关按钮
	 */
	public void init_myButton() {
		mBtnBaby = (Button) findViewById(R.id.btn_baby);
		mBtnWheelChair = (Button) findViewById(R.id.btn_wheel_chair);
		mBtnDisabledPopleToilet = (Button) findViewById(R.id.btn_disabled_people_toilet);
		mBtnOlderPople = (Button) findViewById(R.id.btn_older_pople);
		mBtnChildren = (Button) findViewById(R.id.btn_children);
		mBtnElectropile = (Button) findViewById(R.id.btn_electropile);
		mBtnBabyHJ = (Button) findViewById(R.id.btn_baby_hj);
		Text_Title = (TextView) findViewById(R.id.Text_Title);
		Text_Content = (TextView) findViewById(R.id.Text_Content);
		btnGo = (ImageButton) findViewById(R.id.btnGo);

		Sheshi_bottom = (RelativeLayout) findViewById(R.id.Sheshi_bottom);
		map2_walk_detial = (RelativeLayout) findViewById(R.id.map2_walk_detial);

		walk_address_title2 = (TextView) findViewById(R.id.walk_address_title2);
		walk_detail_address2 = (LinearLayout) findViewById(R.id.walk_detail_address2);
		walk_up2 = (ImageButton) findViewById(R.id.walk_up2);
		magnify2 = (ImageButton) findViewById(R.id.magnify2);
		shrink2 = (ImageButton) findViewById(R.id.shrink2);
		btn_kj = (LinearLayout) findViewById(R.id.btn_kj);
		textView1 = (TextView) findViewById(R.id.textView1);

	}

	/**
	 * 为路线、步行详情和缩放按钮注册点击监听
	 */
	private void setListener() {
		btnGo.setOnClickListener(this);
		walk_up2.setOnClickListener(this);
		magnify2.setOnClickListener(this);
		shrink2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magnify2:
			doMagnify();
			controlZoomShow();
			break;
		case R.id.shrink2:
			doShrink();
			controlZoomShow();
			break;
		case R.id.walk_up2:
			if (walk_flag) {
				walk_detail_address2.setVisibility(View.VISIBLE);
				walk_flag = false;
			} else {
				walk_detail_address2.setVisibility(View.GONE);
				walk_flag = true;
			}
			break;
		case R.id.btnGo:
			// The start node comes from a location fix and the end node from a marker tap; if
			// either is missing, a toast asks the user to tap a destination.
			if (stNode_ll != null && enNode_ll != null) {
				Sheshi_bottom.setVisibility(View.GONE);
				map2_walk_detial.setVisibility(View.VISIBLE);
				WalkingRoutePlanOption plan_option = new WalkingRoutePlanOption();
				plan_option.from(stNode_ll).to(enNode_ll);
				routeSearch.walkingSearch(plan_option);
			} else {
				ToastUtils.show(this, "请点击要去到的浮雕");
			}
			break;
		default:
			break;
		}

	}

	// 获取传过来的参数
	public void init_getParameter() {
		Intent intent = getIntent();
		// A missing extra gives null here; setBtnChoseFirstInMap then matches no button, since
		// equals(null) is false.
		name = intent.getStringExtra("name");
		isSearch = intent.getBooleanExtra("isSearch", false);
		// 设置点击之后的btn按钮的当前状态
		setBtnChoseFirstInMap(name);
	}

	/**
	 * 将文字与传入名称相同的按钮标记为选中
	 * 
	 * @param sName
	 */
	private void setBtnChoseFirstInMap(String sName) {

		// The first button whose text equals the name is painted yellow and kept in btnPre, so a
		// later category tap can reset it to blue.
		if (mBtnBaby.getText().toString().equals(sName)) {
			btnPre = mBtnBaby;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnBabyHJ.getText().toString().equals(sName)) {
			btnPre = mBtnBabyHJ;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnWheelChair.getText().toString().equals(sName)) {
			btnPre = mBtnWheelChair;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnDisabledPopleToilet.getText().toString().equals(sName)) {
			btnPre = mBtnDisabledPopleToilet;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnOlderPople.getText().toString().equals(sName)) {
			btnPre = mBtnOlderPople;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnChildren.getText().toString().equals(sName)) {
			btnPre = mBtnChildren;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnElectropile.getText().toString().equals(sName)) {
			btnPre = mBtnElectropile;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		}
	}

	/**
	 * 定位的初始化方法
	 */
	public void init_location() {

		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		// From here, fixes are delivered to myListener until onDestroy stops the client.
		mLocClient.start();
	}

	/**
	 * 点击事件的监听-查找对应的位置点
	 * 
	 * @param view
	 */
	public void commonSearcherOnclickListener(View view) {
		// The previous choice is reset to blue before the tapped button becomes the yellow one.
		if (GeneralUtil.isNotNull(btnPre)) {
			btnPre.setBackgroundColor(getResources().getColor(R.color.blue));
		}
		Button btn = (Button) view;
		String name = btn.getText().toString();
		// Clearing removes markers, the route and info windows before the new search draws its
		// results.
		mBaiduMap.clear();
		// 搜索公用点
		commonSearchPointByName(name);
		btnPre = btn;
		btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
	}

	/**
	 * 在默认中心点附近按关键字搜索POI
	 * 
	 * @param name
	 */
	public void commonSearcher(String name) {
		// The search is centered on the fixed default point, not the device, and its results go to
		// SearchNearByPoint.
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.keyword(name);
		option.location(new LatLng(latitude, longitude));
		option.radius(1000);
		poiSearchByPoint.searchNearby(option);

	}

	@Override
	public void skipToReturnActivity(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 控制地图的缩小
	 */
	public void doShrink() {
		mapStatus = mBaiduMap.getMapStatus();
		// The target level is stored in mapStatus for controlZoomShow without being limited to the
		// map's range. For example, at zoom 4.5 with a minimum of 4, the stored level is 3.5.
		mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom - 1.0F).build();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mapStatus.zoom);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 增加地图大小
	 */
	public void doMagnify() {
		mapStatus = mBaiduMap.getMapStatus();
		// The same applies in the other direction: at zoom 20.5 with a maximum of 21, the stored
		// level is 21.5.
		mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom + 1.0F).build();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mapStatus.zoom);
		mBaiduMap.animateMapStatus(u);

	}

	/**
	 * 根据当前缩放级别控制放大、缩小按钮是否可用
	 */
	private void controlZoomShow() {
		// mapStatus is assigned only by doMagnify and doShrink, with the level they zoom to, so
		// this must run after one of them.
		float zoomLevel = mapStatus.zoom;
		// With those numbers, 21.5 is at or above 21, so magnify is disabled and shrink stays
		// enabled. Pinch gestures do not pass through here, so the buttons update only on taps.
		if (zoomLevel >= maxZoomLevel) {
			magnify2.setEnabled(false);
		} else {
			magnify2.setEnabled(true);
		}
		if (zoomLevel <= minZoomLevel) {
			shrink2.setEnabled(false);
		} else {
			shrink2.setEnabled(true);
		}

	}

	/**
	 * 隐藏步行路线规划
	 */
	public void hiddenWalkRoutePlan() {
		// Both the route detail panel and the point detail panel are hidden, leaving the map clear
		// for new results.
		map2_walk_detial.setVisibility(View.GONE);
		Sheshi_bottom.setVisibility(View.GONE);
	}

	public class FloorListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> mFloorList;
		private int selectedPos;

		public FloorListAdapter(Context context, List<String> data) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null floor list becomes an empty one, so getCount returns 0 and no rows are shown.
			if (data == null) {
				data = new ArrayList<String>();
			}
			// The list is reversed in place, which also reorders the caller's list. For example,
			// ["1","2","3"] is shown as 3, 2, 1.
			Collections.reverse(data);
			mFloorList = data;
		}

		/**
		 * The new list is kept as given, without the reversal the constructor applies and without
		 * a change notification.
		 */
		public void setNoteList(List<String> list) {
			mFloorList = list;
		}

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
		 * selectedPos starts at 0, so the first row shows as selected until this is called.
		 */
		public void setSelectedPostion(int postion) {
			selectedPos = postion;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			NoteViewHolder holder;
			// Rows are recycled through a holder stored in the view's tag, so each row's TextView
			// is looked up only once.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.indoor_floor_list_row, null);
				holder = new NoteViewHolder();
				holder.mFloorTextTV = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (NoteViewHolder) convertView.getTag();
			}
			String note = mFloorList.get(position);
			if (note != null) {
				holder.mFloorTextTV.setText(note);
			}
			// The selected state is set on every bind, so a recycled row never keeps an old
			// highlight.
			if (selectedPos == position) {
				holder.mFloorTextTV.setSelected(true);
			} else {
				holder.mFloorTextTV.setSelected(false);
			}
			return convertView;
		}

		private class NoteViewHolder {
			private TextView mFloorTextTV;

		}

	}

	/**
	 * Receives routeSearch results. Only the walking result draws anything; driving and transit
	 * failures just show a toast.
	 */
	public class RoutePlan extends Activity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LoveServiceActivityMap.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LoveServiceActivityMap.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult arg0) {

		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

			// A null result returns after the toast. Non-null errors go on to the checks below.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LoveServiceActivityMap.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				if (result == null) {
					return;
				}
			}
			// An ambiguous start or end address returns without drawing anything or touching the
			// step list.
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
				// result.getSuggestAddrInfo()
				return;
			}
			// On success, the map is cleared, the first route line is drawn, and the camera is
			// fitted to it. The overlay also takes over marker clicks.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				mBaiduMap.clear();
				BaiduAllOverlay.MyWalkingRouteOverlay overlay = new BaiduAllOverlay.MyWalkingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();

			}
			// For other non-success errors the route lines are still read; if they are null, the
			// previous step list stays.
			List<WalkingRouteLine> wrls = result.getRouteLines();
			if (wrls != null) {
				// 只展示第一条路线的详情
				Iterator<WalkingRouteLine> iterator = wrls.iterator();
				if (iterator.hasNext()) {
					WalkingRouteLine wrl = iterator.next();
					int walk_length = wrl.getDistance();
					String lengthStr = BaiduDistanceUtil.meterTokilometer(walk_length);
					int walk_time = wrl.getDuration();
					String timeStr = BaiduDistanceUtil.secToTime(walk_time);
					walk_address_title2.setText(timeStr + " " + lengthStr);

					List<WalkingRouteLine.WalkingStep> wss = wrl.getAllStep();
					// Old steps are removed first so that the instructions of successive routes do
					// not pile up.
					walk_detail_address2.removeAllViews();
					for (int k = 0; k < wss.size(); k++) {
						String walkTitle = wss.get(k).getInstructions();
						TextView line = new TextView(LoveServiceActivityMap.this);
						line.setText(walkTitle);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// Each step row gets an 8 dp bottom margin and 10 dp padding, converted to
						// pixels for the current screen.
						layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(context, 8));
						line.setLayoutParams(layoutParams);
						line.setTextColor(0xff666666);
						line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						line.setSingleLine(true);
						line.setPadding(DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10));
						line.setBackgroundColor(Color.WHITE);
						// Inserting at index k keeps the steps in route order.
						walk_detail_address2.addView(line, k);
					}
				}

			}
		}

		@Override
		public void onMapClick(LatLng arg0) {

		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return false;
		}

	}

	/**
	 * 公共点的标注
	 * 
	 * @param point
	 * @param markerTitle
	 * @param position
	 */

	public void commonOverlay(LatLng point, String markerTitle, int position) {
		MarkerOptions option = new MarkerOptions().title(markerTitle).position(point)
				// 设置覆盖物窗口的图标
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
		mBaiduMap.addOverlay(option);
		// Only the item at index 0 recenters the camera, which jumps without animation to zoom 19
		// on it.
		if (position == 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 19.0f);
			mBaiduMap.setMapStatus(u);
		}
	}

}
