/*
 * Shows points fetched over HTTP for a name, which comes from the intent or a facility button, and
 * lets the user plan a walk to a tapped point. onCreate wires the map, the nearby and route
 * searches, the buttons and the location client, then firstAccessMap posts the name to the server.
 * The response fills mPointInfos, sets the shared static firstFloor and draws markers for that
 * floor only. Location fixes set the route start, and marker taps set the route end, the distance
 * text and a bubble. btnGo needs both ends before it requests a walking route, whose first line is
 * drawn and listed step by step. In indoor mode a reversed floor list appears, and tapping a floor
 * redraws the stored points on that floor and switches the indoor map to it.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnBaseIndoorMapListener;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own view click listener, so onClick handles the go, step-list and zoom buttons that
 * init_myButton registers.
 */
public class LocationActivityMap2 extends BaseActivity implements
		android.view.View.OnClickListener {
	private ImageButton btnGo, walk_up2, magnify2, shrink2;

	private LinearLayout btn_kj;

	private TextView Text_Title, Text_Content, walk_address_title2, textView1;// 定义详细介绍标题，
	// 关键字查询返回详细信息内容
	private RelativeLayout Sheshi_bottom, map2_walk_detial;

	/**
	 * Read once in initUI_Control. controlZoomShow compares the stored target zoom against them to
	 * enable or disable the zoom buttons.
	 */
	private float maxZoomLevel, minZoomLevel;

	/**
	 * btnPre holds the highlighted facility button. It is set first by setBtnChoseFirstInMap from
	 * the intent name, then by each commonBtnOnClickListener call, which turns the old button blue
	 * before turning the new one yellow.
	 */
	private Button mToilet, mMom_baby, mDisabled_people, mSmoking_room,
			mPublic_telephone, mVending_machine, mTrolley_access_point,
			mCharging_station, mWater_fountain, mBest_service, btnPre;// 设施中各功能按钮及上次选中的按钮

	private LinearLayout walk_detail_address2;

	/**
	 * Holds the target status of the last zoom step, not a status read back from the map. It stays
	 * null until a zoom button is pressed, and only controlZoomShow reads it, right after a step.
	 */
	private MapStatus mapStatus;

	/**
	 * MapView 是地图主控件
	 */
	MapView mMapView;
	BaiduMap mBaiduMap;

	/**
	 * Registered with mLocClient in init_location. Each fix it receives updates the route start
	 * and the local position used for distances.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	private PoiSearch poiSearchByPoint = null;// 根据关键字检索

	/**
	 * Cleared on the first fix handled while isSearch is false, so the camera moves to the fixed
	 * point only once.
	 */
	boolean isFirstLoc = true; // 是否首次定位

	/**
	 * 定位相关
	 */
	LocationClient mLocClient;
	BitmapDescriptor mCurrentMarker;

	/**
	 * Fixed point that the first location fix centres on and that commonSearcher searches around.
	 * It is not the device position, which is kept in localLatitude and localLongitude.
	 */
	private final double latitude = 25.101809;
	private final double longitude = 102.934781;

	/**
	 * Static, so every instance of this activity shares it. It keeps the floor of the last
	 * response that had points, even across recreation, and init_indoor switches to it when indoor
	 * mode starts.
	 */
	private static String firstFloor = "";

	private RoutePlanSearch routeSearch = null;
	private Context context;
	/**
	 * Stays 0 until the first fix, so any distance computed before then is measured from latitude
	 * 0, longitude 0.
	 */
	private double localLatitude = 0;
	private double localLongitude = 0;
	/**
	 * Intent name. It is sent as the first server search, and in search mode it is also shown as
	 * the title.
	 */
	private String name = "";
	/**
	 * True while the step list is hidden. Each walk_up2 press flips it.
	 */
	private boolean walk_flag = true;

	private ListView mListView;
	private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo;
	private FloorListAdapter mFloorListAdapter;
	/**
	 * Every record of the last response, across all floors, so a floor tap can redraw that floor
	 * without a new request. Null until the first response arrives.
	 */
	private List<CommonPointMapInfo> mPointInfos;
	/**
	 * Route endpoints. The start is set from each location fix and the end from each marker tap;
	 * btnGo plans a route only when both are set.
	 */
	private PlanNode stNode_ll = null;
	private PlanNode enNode_ll = null;
	/**
	 * Set from the intent. When true, the facility bar is hidden, the name is shown as the title,
	 * and location fixes no longer move the location layer or the camera.
	 */
	private boolean isSearch = false;// 判断从何而来

	/**
	 * Buttons are looked up before the intent is read, because setBtnChoseFirstInMap compares
	 * their texts. firstAccessMap runs after both, since it uses btn_kj, textView1 and name.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sheshi);
		context = this;
		mMapView = (MapView) findViewById(R.id.bmapView1);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mListView = (ListView) findViewById(R.id.list);
		// Each search object gets its listener here, before any method below can issue a search.
		SearchNearByPoint nearByPoint = new SearchNearByPoint();
		poiSearchByPoint = PoiSearch.newInstance();
		poiSearchByPoint.setOnGetPoiSearchResultListener(nearByPoint);
		RoutePlan routePlan = new RoutePlan();
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(routePlan);
		init_myButton();
		init_getParameter();
		// The client starts here and fixes may arrive at any time after; until the first one,
		// stNode_ll is null and btnGo only shows a toast.
		init_location();
		firstAccessMap();
		listenerMarkerClick();
		initUI_Control();
		init_indoor();
	}

	/**
	 * Installs two listeners. Entering or leaving indoor mode shows or hides the floor list, and
	 * entering also jumps to firstFloor. A row tap redraws that floor's points. Both rely on
	 * mFloorListAdapter and mMapBaseIndoorMapInfo, which are set only once indoor mode has been
	 * entered.
	 */
	public void init_indoor() {
		mBaiduMap.setOnBaseIndoorMapListener(new OnBaseIndoorMapListener() {

			@Override
			public void onBaseIndoorMapMode(boolean on,
					MapBaseIndoorMapInfo info) {
				Log.d("indoor", "indoor info:I am here");
				// Each entry into indoor mode builds a fresh adapter from the floors of the indoor
				// map just entered.
				if (on) {
					mMapBaseIndoorMapInfo = info;
					mListView.setVisibility(View.VISIBLE);
					Log.d("indoor", "indoor info:" + info.getCurFloor());
					FloorListAdapter adapter = new FloorListAdapter(
							LocationActivityMap2.this, info.getFloors());
					mFloorListAdapter = adapter;
					mListView.setAdapter(adapter);
					// If no response has set firstFloor yet, the map keeps its own current floor
					// and the selection stays at row 0, the adapter default.
					if (GeneralUtil.isNotNull(firstFloor)) {
						mBaiduMap.SwitchBaseIndoorMapFloor(firstFloor,
								mMapBaseIndoorMapInfo.getID());
						List<String> floors = info.getFloors();
						// Selects the row whose text equals firstFloor. With no match the
						// selection stays at row 0.
						for (int i = 0; i < floors.size(); i++) {
							String floor = floors.get(i);
							if (floor.equals(firstFloor)) {
								mFloorListAdapter.setSelectedPostion(i);
							}
						}
						return;
					}
				} else {
					mListView.setVisibility(View.GONE);
				}
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row text is a floor name, which is compared with each record's floorNumber.
				String floor = (String) mFloorListAdapter.getItem(position);
				if (GeneralUtil.isNotNull(mPointInfos)) {
					// Clears every overlay, including route lines and info windows, before
					// redrawing. When no points are stored, the map is not cleared.
					mBaiduMap.clear();
					for (int i = 0; i < mPointInfos.size(); i++) {
						CommonPointMapInfo pointMapInfo = mPointInfos.get(i);
						String floorNumber = pointMapInfo.getFloorNumber();
						if (floor.equals(floorNumber)) {
							LatLng latLng = new LatLng(
									pointMapInfo.getLatitude(),
									pointMapInfo.getLongitude());
							String name = pointMapInfo.getName();
							// The record's list index is passed, so the camera recentres only when
							// record 0 is on this floor. For example, with records on F1, F2, F2,
							// a tap on F2 draws indices 1 and 2 without recentring.
							commonOverlay(latLng, name, i);
						}
					}
				}
				mBaiduMap.SwitchBaseIndoorMapFloor(floor,
						mMapBaseIndoorMapInfo.getID());
				mFloorListAdapter.setSelectedPostion(position);
				// Invalidating the data makes getView run again, so the selected state moves to
				// the tapped row.
				mFloorListAdapter.notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * The built-in zoom controls are hidden, and magnify2 and shrink2 zoom instead. The bounds are
	 * cached here for controlZoomShow.
	 */
	public void initUI_Control() {
		mMapView.showZoomControls(false);
		// 获取地图缩放的最大等级
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		// 获取地图缩放的最小等级
		minZoomLevel = mBaiduMap.getMinZoomLevel();
	}

	/**
	 * Each marker tap makes that marker the route end. If the marker has a title, the tap also
	 * fills the bottom panel and shows a bubble with the text before the first underscore.
	 */
	public void listenerMarkerClick() {
		OnMarkerClickListener markerClickListener = new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				String title = marker.getTitle();
				LatLng latLng = marker.getPosition();// 获取某一个点击后点的位置，和自己区间的距离
				// Measured from the last fix; before any fix, from 0,0.
				double distance = BaiduDistanceUtil.getDistance(new LatLng(
						localLatitude, localLongitude), latLng);
				String distanceText = BaiduDistanceUtil.formatDistance(distance);
				enNode_ll = PlanNode.withLocation(latLng);
				if (GeneralUtil.isNotNull(title)) {
					Sheshi_bottom.setVisibility(View.VISIBLE);
					// Titles are either a bare server name or name_address from the nearby search.
					// For example, "Gate_North hall" shows "Gate", and a name that itself holds an
					// underscore is cut at that point.
					String[] titles = title.split("_");
					Text_Title.setText(titles[0]);
					Text_Content.setText(distanceText + "|" + titles[0]);
					// 气泡
					Button button = new Button(LocationActivityMap2.this);
					button.setBackgroundResource(R.drawable.popup);
					button.setText(titles[0]);
					InfoWindow ifw = new InfoWindow(button, latLng, -55);
					mBaiduMap.showInfoWindow(ifw);
				}
				return false;
			}
		};
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
	}

	/**
	 * Must run after init_myButton and init_getParameter. In search mode it hides the facility bar
	 * and shows the name as the title before sending the request.
	 */
	public void firstAccessMap() {
		if (isSearch) {
			btn_kj.setVisibility(View.GONE);
			textView1.setText(name);
		}
		commonSearchPointByName(name);

	}

	// 共用 地址
	public void commonSearchPointByName(final String name) {
		// Posts the name to the server. On success it replaces mPointInfos and draws the points on
		// the first record's floor. The map is not cleared here, so callers that redraw clear it
		// first.
		AsyncHttpClient client = new AsyncHttpClient();
		String MyUrl = ConstantsUtil.BASE_URL
				+ "infoPosition_getInfoPositionByName.action";
		String aName = name;
		try {
			// Encodes the name for the query string, for example "Rest room" becomes "Rest+room".
			// If encoding fails, the raw name is used.
			aName = URLEncoder.encode(aName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer buffer = new StringBuffer();
		// Builds BASE_URL +
		// "infoPosition_getInfoPositionByName.action?name=Rest+room&positionAlias=news", which is
		// sent with POST.
		buffer.append(MyUrl).append("?").append("name").append("=")
				.append(aName).append("&").append("positionAlias").append("=")
				.append("news");
		client.post(buffer.toString(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The first record's floorNumber becomes firstFloor. Only records on that
					// floor get a marker, but every record is kept in mPointInfos so that a floor
					// tap can redraw them. A missing key throws JSONException and ends the loop,
					// leaving the records already parsed in place.
					JSONArray array = response.getJSONArray("morePoint");
					// A new list replaces the old one as soon as parsing starts, so a response
					// that fails on its first record leaves mPointInfos empty.
					mPointInfos = new ArrayList<CommonPointMapInfo>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = (JSONObject) array.get(i);
						double longitude = json.getDouble("longitude");
						double latitude = json.getDouble("latitude");
						String name = json.getString("name");
						String floorNumber = json.getString("floorNumber");
						if (i == 0) {
							firstFloor = floorNumber;
						}
						if (firstFloor.equals(floorNumber)) {
							LatLng latLng = new LatLng(latitude, longitude);
							// Passing i recentres the camera on record 0, which is always drawn
							// because its floor defines firstFloor.
							commonOverlay(latLng, name, i);
						}
						CommonPointMapInfo mapInfo = new CommonPointMapInfo(
								longitude, latitude, name, floorNumber);
						mPointInfos.add(mapInfo);
					}
					// The panels are hidden only when at least one point came back. With an empty
					// array nothing is drawn and firstFloor keeps its earlier value.
					if (array.length() > 0) {
						hiddenWalkRoutePlan();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// On failure only a toast is shown; mPointInfos and firstFloor keep their earlier
				// values.
				ToastUtils.show(LocationActivityMap2.this, "获取位置失败!");
			}
		});
	}

	/*
	 * 共用 检索
	 */
	public void commonSearcher(String keyword) {
		// Starts a nearby keyword search within 1000 metres of the fixed point, not of the device.
		// Results arrive in SearchNearByPoint.onGetPoiResult.
		PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		poiNearbySearchOption.keyword(keyword);
		poiNearbySearchOption.location(new LatLng(latitude, longitude));
		poiNearbySearchOption.radius(1000);
		poiSearchByPoint.searchNearby(poiNearbySearchOption);
	}

	/**
	 * Looks up every view that later methods use and routes the go, step-list and zoom buttons to
	 * onClick. The facility buttons get no listener here.
	 */
	public void init_myButton() {
		/******************************************************
		 * 以下为设施功能按钮
		 *******************************************************/
		mToilet = (Button) findViewById(R.id.btn_toilet);
		mMom_baby = (Button) findViewById(R.id.btn_mom_baby);
		mDisabled_people = (Button) findViewById(R.id.btn_disabled_people);
		mSmoking_room = (Button) findViewById(R.id.btn_smoking_room);
		mPublic_telephone = (Button) findViewById(R.id.btn_public_telephone);
		mVending_machine = (Button) findViewById(R.id.btn_vending_machine);
		mTrolley_access_point = (Button) findViewById(R.id.btn_Trolley_access_point);
		mCharging_station = (Button) findViewById(R.id.btn_charging_station);
		mWater_fountain = (Button) findViewById(R.id.btn_water_fountain);
		mBest_service = (Button) findViewById(R.id.btn_best_service);
		/************************
		 * 关键字查询
		 *************************/
		// 标题的名称

		Text_Title = (TextView) findViewById(R.id.Text_Title);

		// 节点的地址
		Text_Content = (TextView) findViewById(R.id.Text_Content);
		/***********************************
		 * 节点介绍底部
		 ************************************/
		// 导航键
		btnGo = (ImageButton) findViewById(R.id.btnGo);

		Sheshi_bottom = (RelativeLayout) findViewById(R.id.Sheshi_bottom);
		map2_walk_detial = (RelativeLayout) findViewById(R.id.map2_walk_detial);

		// 步行路线规划控件

		walk_address_title2 = (TextView) findViewById(R.id.walk_address_title2);
		walk_detail_address2 = (LinearLayout) findViewById(R.id.walk_detail_address2);
		walk_up2 = (ImageButton) findViewById(R.id.walk_up2);

		magnify2 = (ImageButton) findViewById(R.id.magnify2);
		shrink2 = (ImageButton) findViewById(R.id.shrink2);

		btn_kj = (LinearLayout) findViewById(R.id.btn_kj);
		textView1 = (TextView) findViewById(R.id.textView1);

		btnGo.setOnClickListener(this);
		walk_up2.setOnClickListener(this);
		magnify2.setOnClickListener(this);
		shrink2.setOnClickListener(this);

	}

	public void init_getParameter() {
		Intent intent = getIntent();
		// name is null when the extra is absent; setBtnChoseFirstInMap then matches no button.
		name = intent.getStringExtra("name");
		isSearch = intent.getBooleanExtra("isSearch", false);
		setBtnChoseFirstInMap(name);
	}

	private void setBtnChoseFirstInMap(String sName) {
		// Highlights the first facility button whose text equals sName, checked in the order
		// below, and stores it in btnPre. With no match, btnPre stays null and the first
		// commonBtnOnClickListener call skips the blue reset.
		if (mToilet.getText().toString().equals(sName)) {
			btnPre = mToilet;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mMom_baby.getText().toString().equals(sName)) {
			btnPre = mMom_baby;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mDisabled_people.getText().toString().equals(sName)) {
			btnPre = mDisabled_people;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mSmoking_room.getText().toString().equals(sName)) {
			btnPre = mSmoking_room;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mPublic_telephone.getText().toString().equals(sName)) {
			btnPre = mPublic_telephone;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mVending_machine.getText().toString().equals(sName)) {
			btnPre = mVending_machine;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mTrolley_access_point.getText().toString().equals(sName)) {
			btnPre = mTrolley_access_point;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mCharging_station.getText().toString().equals(sName)) {
			btnPre = mCharging_station;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mWater_fountain.getText().toString().equals(sName)) {
			btnPre = mWater_fountain;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBest_service.getText().toString().equals(sName)) {
			btnPre = mBest_service;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * For each non-null fix while the map view exists, refreshes the local position and the
		 * route start. This also happens in search mode, where the location layer and the camera
		 * are left alone.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// 获取自己位置的经纬度
			localLatitude = location.getLatitude();
			localLongitude = location.getLongitude();
			stNode_ll = PlanNode.withLocation(new LatLng(localLatitude,
					localLongitude));
			if (!isSearch) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					// The first fix animates to the fixed point at zoom 19, not to the device
					// position.
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
							new LatLng(latitude, longitude), 19);
					mBaiduMap.animateMapStatus(u);
				}

			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Draws the results of commonSearcher's nearby search, replacing every overlay on the map.
	 */
	public class SearchNearByPoint implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiResult(PoiResult result) {
			mBaiduMap.clear();
			List<PoiInfo> poiInfos = result.getAllPoi();// 获取所有搜索结果
			// A result without POIs leaves the map empty and the panel showing the no-result text.
			if (poiInfos != null) {
				for (int j = 0; j < poiInfos.size(); j++) {
					PoiInfo poiInfo = poiInfos.get(j);
					String name = poiInfo.name;
					String address = poiInfo.address;
					LatLng latLng = poiInfo.location;

					// 获取自己位置与点之间的距离
					double distance = BaiduDistanceUtil.getDistance(new LatLng(
							localLatitude, localLongitude), latLng);
					String dis = BaiduDistanceUtil
							.formatDistance(distance);
					// Only the first result fills the bottom panel; through index 0 it is also the
					// one the camera recentres on.
					if (j == 0) {
						Text_Title.setText(name);
						Text_Content.setText(dis + "|" + address);
					}
					// The name_address title lets the marker listener split out the name.
					String title = name + "_" + address;
					commonOverlay(latLng, title, j);

				}
			} else {
				Text_Title.setText("没有索索结果");
				Text_Content.setText("");
			}

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult detailResult) {

		}
	}

	/**
	 * Receives route search results. Only the walking result changes the screen; the map-click
	 * callbacks have empty bodies.
	 */
	public class RoutePlan extends Activity implements
			OnMapClickListener, OnGetRoutePlanResultListener {

		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			return false;
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

			if (result == null || result.error != ERRORNO.NO_ERROR) {
				Toast.makeText(RoutePlan.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
			if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义
				return;
			}
			if (result.error == ERRORNO.NO_ERROR) {

			}
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

			if (result == null || result.error != ERRORNO.NO_ERROR) {
				Toast.makeText(RoutePlan.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
			if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				// 起终点或途经点地址有岐义
				return;
			}
			if (result.error == ERRORNO.NO_ERROR) {

			}
		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			if (result == null || result.error != ERRORNO.NO_ERROR) {
				Toast.makeText(LocationActivityMap2.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
			if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				return;
			}
			// A successful result replaces every overlay with the first route line and zooms the
			// map to fit it.
			if (result.error == ERRORNO.NO_ERROR) {
				mBaiduMap.clear();
				BaiduAllOverlay.MyWalkingRouteOverlay overlay = new BaiduAllOverlay.MyWalkingRouteOverlay(
						mBaiduMap);
				// The route overlay is added beside the listener set in listenerMarkerClick, so
				// marker taps still show the tapped point.
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
			List<WalkingRouteLine> wrls = result.getRouteLines();
			if (wrls != null) {
				// 只显示第一条路线
				for (WalkingRouteLine wrl : wrls) {
					int walk_length = wrl.getDistance();// 步行路线的总长度
					String lengthStr = BaiduDistanceUtil
							.meterTokilometer(walk_length);// m换算成km及单位
					int walk_time = wrl.getDuration();
					String timeStr = BaiduDistanceUtil.secToTime(walk_time);
					// The title is the duration text, a space, then the distance text.
					walk_address_title2.setText(timeStr + " " + lengthStr);
					List<WalkingRouteLine.WalkingStep> wss = wrl.getAllStep();
					// Old steps are removed first, so a second search does not add to the first
					// list.
					walk_detail_address2.removeAllViews();
					for (int k = 0; k < wss.size(); k++) {
						String walkTitle = wss.get(k).getInstructions();
						// 将详细的行走路线一条一条的显示出来
						TextView line = new TextView(
								LocationActivityMap2.this);
						line.setText(walkTitle);
						// Each step becomes one white single-line row with 14 sp text, 10 dp
						// padding on all sides and an 8 dp bottom margin. It is inserted at index
						// k, which keeps the step order.
						LayoutParams margin = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						margin.setMargins(0, 0, 0,
								DisplayUtil.dip2px(context, 8));
						line.setLayoutParams(margin);
						line.setTextColor(0xff666666);
						line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						line.setSingleLine(true);
						line.setPadding(DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10));
						line.setBackgroundColor(Color.WHITE);
						walk_detail_address2.addView(line, k);
					}
					break;
				}
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {

		}

		@Override
		public void onMapClick(LatLng point) {
		}
	}

	/**
	 * Lists floor names for the indoor map and marks one row as selected. selectedPos starts at 0,
	 * so the first row shows as selected until it is set.
	 */
	public class FloorListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<String> mFloorList;
		private int selectedPos;

		public FloorListAdapter(Context ctx, List<String> floorList) {
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null list becomes an empty one, so getCount returns 0.
			if (floorList == null) {
				floorList = new ArrayList<String>();
				Collections.reverse(floorList);
			}

			// Reverses the given list in place, so rows appear in the opposite order to the input.
			// onItemClick reads floor names back through getItem on this reversed list.
			Collections.reverse(floorList);
			this.mFloorList = floorList;
		}

		/**
		 * Replaces the list without reversing it, unlike the constructor.
		 */
		public void setNoteList(List<String> floorList) {
			this.mFloorList = floorList;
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

		public void setSelectedPostion(int postion) {
			this.selectedPos = postion;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			NoteViewHolder holder;
			// Each row is inflated once and reused; the holder caches the text view so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.indoor_floor_list_row,
						null);
				holder = new NoteViewHolder();
				holder.mFloorTextTV = (TextView) convertView
						.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (NoteViewHolder) convertView.getTag();
			}
			String floor = mFloorList.get(position);
			if (floor != null) {
				holder.mFloorTextTV.setText(floor);
			}

			// The selection is applied again on every bind, because a recycled row may still carry
			// another position's state.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magnify2:
			doMagnify();
			// controlZoomShow runs right after the step and reads the target zoom that the step
			// stored, not the zoom of the map while it is still animating.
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
			// The start comes from a location fix and the end from a marker tap. Without both,
			// only a toast is shown.
			if (stNode_ll != null && enNode_ll != null) {
				Sheshi_bottom.setVisibility(View.GONE);
				// The detail panel replaces the bottom panel before the result arrives in
				// onGetWalkingRouteResult.
				map2_walk_detial.setVisibility(View.VISIBLE);
				WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
				walkingRoutePlanOption.from(stNode_ll).to(enNode_ll);
				routeSearch.walkingSearch(walkingRoutePlanOption);
			} else {
				ToastUtils.show(this, "请点击要去到的浮雕");
			}
			break;
		default:
			break;
		}

	}

	// 缩小
	public void doShrink() {
		// The target status is stored, so controlZoomShow compares the level this step goes to.
		mapStatus = mBaiduMap.getMapStatus();
		// Goes down one level per press, for example from zoom 18 to a target of 17.
		mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom - 1).build();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mapStatus.zoom);
		mBaiduMap.animateMapStatus(u);
	}

	// 放大
	public void doMagnify() {
		mapStatus = mBaiduMap.getMapStatus();
		// Mirrors doShrink one level up, for example from 18 to a target of 19; the stored target
		// is the plain sum.
		mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom + 1).build();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mapStatus.zoom);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Uses >= and <=. For example, with a maximum of 21, a stored target of 21 disables magnify,
	 * and any target above the minimum enables shrink again.
	 */
	private void controlZoomShow() {
		float zoom = mapStatus.zoom;
		if (zoom >= maxZoomLevel) {
			magnify2.setEnabled(false);
		} else {
			magnify2.setEnabled(true);
		}
		if (zoom <= minZoomLevel) {
			shrink2.setEnabled(false);
		} else {
			shrink2.setEnabled(true);
		}
	}

	/**
	 * Hides both bottom panels. It is called after a response that has points, so a new search
	 * closes any open route details.
	 */
	public void hiddenWalkRoutePlan() {

		map2_walk_detial.setVisibility(View.GONE);
		Sheshi_bottom.setVisibility(View.GONE);
	}

	/**
	 * Adds one marker whose title the marker listener reads. Index 0 moves the camera to the
	 * marker at zoom 19 without animation, so callers pass each point's position in its list.
	 */
	public void commonOverlay(LatLng latLng, String title, int index) {// 初始化覆盖物信息
		mBaiduMap.addOverlay(new MarkerOptions()
				.title(title).position(latLng)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_marka)));
		if (index == 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng,19F);
			mBaiduMap.setMapStatus(u);
		}
	}

	@Override
	public void skipToReturnActivity(View v) {
		this.finish();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Setting the view to null makes late location callbacks return at their null check.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Registers myListener before starting the client and asks for GPS and bd09ll coordinates;
	 * onDestroy stops the client.
	 */
	public void init_location() {
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Turns the previous button blue, clears the map, fetches points for this button's text and
	 * highlights this button. The first call turns the intent's button blue through btnPre.
	 */
	public void commonBtnOnClickListener(View view) { // 设施中点击按钮之后进行的操作
		if (GeneralUtil.isNotNull(btnPre)) {
			btnPre.setBackgroundColor(getResources().getColor(R.color.blue));
		}
		Button btn = (Button) view;
		String searchName = btn.getText().toString();
		mBaiduMap.clear();
		commonSearchPointByName(searchName);
		btnPre = btn;
		btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));

	}
}
