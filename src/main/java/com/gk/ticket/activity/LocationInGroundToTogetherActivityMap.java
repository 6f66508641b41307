/*
 * Shows a Baidu map that looks up named points from a server, marks those on one indoor floor, and
 * plans a walking route from the device's location to a tapped marker. onCreate wires the POI and
 * route search listeners, finds the views, reads the name and isSearch extras, starts location
 * updates, then posts the name lookup. The lookup's response fills mPointInfos and firstFloor,
 * which the indoor-floor callback and the floor list later use to switch floors and redraw
 * markers. Location fixes keep stNode_ll current and marker taps set enNode_ll; the go button
 * needs both before it asks routeSearch for a walk, whose result draws the route and the step
 * list. onDestroy stops location and releases the map and both searchers.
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
import com.baidu.mapapi.map.OverlayOptions;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationInGroundToTogetherActivityMap extends BaseActivity
		implements View.OnClickListener {
	MapView mMapView;
	BaiduMap mBaiduMap;
	private Button mBtnAirPortTerMinal, mBtnArriveExit, mBtnSecurityCheck,
			mBtnBoarding, mBtnBaggage, mBtnCheckInCounter, mBtnSelfService;
	private LinearLayout btn_kj;
	private TextView textView1;

	/**
	 * 上一个 被选的按钮
	 */
	private Button btnPre;

	private ImageButton btnGo;
	private RelativeLayout Sheshi_bottom;
	private TextView Text_Title;
	private TextView Text_Content;
	/**
	 * Fixed centre for commonSearcher's 1000 m nearby search and for the first camera move in
	 * MyLocationListenner; it is not the device position.
	 */
	private final double latitude = 25.101809;
	private final double longitude = 102.934781;
	private ListView mListView;
	/**
	 * poi 点搜索
	 */

	private PoiSearch poiSearchByPoint = null;

	/**
	 * 路径搜索
	 */
	private RoutePlanSearch routeSearch = null;

	/**
	 * Floor of the first point in the latest non-empty server response. It is static, so it is
	 * shared by all instances and keeps its value after this activity finishes until another
	 * response overwrites it; the indoor callback switches to it only when it is non-empty.
	 */
	private static String firstFloor = "";

	private Context context;

	// 本地需要的坐标
	private double localLatitude = 0;
	/**
	 * Holds, with localLatitude, the device coordinates from the latest fix; both stay 0 until the
	 * first fix, so marker and POI distances taken earlier are measured from 0,0.
	 */
	private double localLongitude = 0;

	private ImageButton magnify2;

	private ImageButton shrink2;

	private TextView walk_address_title2;

	private LinearLayout walk_detail_address2;

	private ImageButton walk_up2;

	private String name = ""; // 跳转后上个页面传过来的名字
	/**
	 * True means the step list is hidden and the next walk_up2 tap shows it.
	 */
	private boolean walk_flag = true;

	private RelativeLayout map2_walk_detial;

	/**
	 * The start node is refreshed on every location fix and the end node on every marker tap;
	 * btnGo will not search until both are non-null.
	 */
	private PlanNode stNode_ll = null;// 开始坐标
	private PlanNode enNode_ll = null;// 结束坐标

	private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo;
	/**
	 * Every point from the last name lookup, across all floors; the floor list filters it by
	 * floorNumber when it redraws markers.
	 */
	private List<CommonPointMapInfo> mPointInfos;

	/**
	 * Last zoom target built by doMagnify or doShrink and read by controlZoomShow; null until the
	 * first zoom tap.
	 */
	private MapStatus mapStatus;
	private float maxZoomLevel;
	private float minZoomLevel;

	/**
	 * From the isSearch extra; when true the category bar is hidden and location fixes are not
	 * shown on the map.
	 */
	private boolean isSearch = false;

	private FloorListAdapter mFloorListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_group_together);
		context = this;

		mMapView = (MapView) findViewById(R.id.bmapView1);
		mBaiduMap = mMapView.getMap();
		// Turns on the location layer that MyLocationListenner feeds; onDestroy turns it off
		// again.
		mBaiduMap.setMyLocationEnabled(true);
		mListView = (ListView) findViewById(R.id.list);
		SearchNearByPoint nearByPoint = new SearchNearByPoint();
		poiSearchByPoint = PoiSearch.newInstance();
		poiSearchByPoint.setOnGetPoiSearchResultListener(nearByPoint);

		RoutePlan routePlan = new RoutePlan();
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(routePlan);

		// Order matters: views must be found before listeners are set, and the intent extras must
		// be read before firstAccessMap uses name and isSearch.
		init_myButton();// 开始
		setListener();
		init_getParameter();
		init_location();

		// The lookup is asynchronous: markers and firstFloor appear only when the server answers,
		// after onCreate has returned.
		firstAccessMap();
		listenerMarkerClick();

		// Reads the map's zoom bounds, so it needs mBaiduMap from above.
		initUI_Control();
		init_indoor();
	}

	/**
	 * Registers the indoor-map callback and the floor-list click handler. Entering an indoor
	 * building shows the floor list with a new adapter and, if firstFloor is set, switches the map
	 * to that floor and marks its row selected; leaving indoor mode hides the list. A floor tap
	 * clears the map, redraws only the points whose floorNumber equals that floor, switches the
	 * indoor floor and refreshes the list.
	 */
	public void init_indoor() {

		mBaiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
			@Override
			public void onBaseIndoorMapMode(boolean in,
					MapBaseIndoorMapInfo info) {
				Log.d("indoor", "indoor info:I am here");
				if (in) {
					mMapBaseIndoorMapInfo = info;
					mListView.setVisibility(View.VISIBLE);
					Log.d("indoor", "indoor info:" + info.getCurFloor());
					FloorListAdapter adapter = new FloorListAdapter(
							LocationInGroundToTogetherActivityMap.this,
							info.getFloors());
					mFloorListAdapter = adapter;
					mListView.setAdapter(adapter);

					if (GeneralUtil.isNotNull(firstFloor)) {
						mBaiduMap.SwitchBaseIndoorMapFloor(firstFloor,
								mMapBaseIndoorMapInfo.getID());
						List<String> floors = info.getFloors();
						String floor;
						// Finds firstFloor's position by matching names and marks that row
						// selected.
						for (int i = 0; i < floors.size(); i++) {
							floor = floors.get(i);
							if (floor.equals(firstFloor)) {
								mFloorListAdapter.setSelectedPostion(i);
							}
						}
					}
				} else {
					mListView.setVisibility(View.GONE);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String floor = (String) mFloorListAdapter.getItem(position);
				if (GeneralUtil.isNotNull(mPointInfos)) {
					// All current overlays are removed so only the chosen floor's points remain.
					mBaiduMap.clear();
					CommonPointMapInfo pointMapInfo;
					LatLng latLng;
					for (int i = 0; i < mPointInfos.size(); i++) {
						pointMapInfo = mPointInfos.get(i);
						if (floor.equals(pointMapInfo.getFloorNumber())) {
							latLng = new LatLng(pointMapInfo.getLatitude(),
									pointMapInfo.getLongitude());
							// Passes the point's index in mPointInfos, so the camera recentres
							// only when the list's first point lies on this floor; see
							// commonOverlay.
							commonOverlay(latLng, pointMapInfo.getName(), i);
						}

					}
				}

				// mMapBaseIndoorMapInfo is set by the indoor callback, the same callback that made
				// this list visible.
				mBaiduMap.SwitchBaseIndoorMapFloor(floor,
						mMapBaseIndoorMapInfo.getID());
				mFloorListAdapter.setSelectedPostion(position);
				mFloorListAdapter.notifyDataSetInvalidated();
			}
		});

	}

	/**
	 * Hides the map's built-in zoom buttons, leaving magnify2 and shrink2 as the zoom controls,
	 * and caches the bounds that controlZoomShow compares against.
	 */
	public void initUI_Control() {

		mMapView.showZoomControls(false);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();// 最大比例尺
		minZoomLevel = mBaiduMap.getMinZoomLevel();

	}

	/**
	 * Installs the marker tap handler. It measures the straight distance from the last device fix
	 * to the marker, stores the marker as the route destination, and for a titled marker fills the
	 * bottom panel and pops an info window. Titles are split on underscore and only the first part
	 * is shown, so a POI titled name_address shows only its name; the panel text is the distance
	 * text, then a bar, then that part. Returning false does not consume the tap.
	 */
	public void listenerMarkerClick() {
		BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				String title = marker.getTitle();
				LatLng latLng = marker.getPosition();
				double distance = BaiduDistanceUtil.getDistance(new LatLng(
						localLatitude, localLongitude), latLng);
				String distanceText = BaiduDistanceUtil.formatDistance(distance);

				// Set for untitled markers too, so btnGo can route to any tapped marker once a fix
				// exists.
				enNode_ll = PlanNode.withLocation(latLng);

				if (GeneralUtil.isNotNull(title)) {
					Sheshi_bottom.setVisibility(View.VISIBLE);
					String[] titles = title.split("_");

					Text_Title.setText(titles[0]);
					Text_Content.setText(distanceText + "|" + titles[0]);

					Button button = new Button(
							LocationInGroundToTogetherActivityMap.this);
					button.setBackgroundResource(R.drawable.popup);

					button.setText(titles[0]);
					// The -55 is the popup's vertical offset from the marker point.
					InfoWindow ifw = new InfoWindow(button, latLng, -55);
					mBaiduMap.showInfoWindow(ifw);
				}

				return false;
			}
		};
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
	}

	/**
	 * When opened from a search, hides the category bar and shows the searched name in textView1;
	 * in both cases it then looks up that name on the server.
	 */
	public void firstAccessMap() {
		if (isSearch) {
			btn_kj.setVisibility(View.GONE);
			textView1.setText(name);
		}

		// 如果是点击入口选择地点跳转过来 将不允许用户移动位置

		commonSearchPointByName(name);
	}

	/**
	 * Posts a lookup to the server with the UTF-8 URL-encoded name and a fixed positionAlias as
	 * query parameters. On success it rebuilds mPointInfos from the morePoint array, takes the
	 * first entry's floorNumber as firstFloor, and draws markers only for entries on that floor,
	 * the entry at index 0 also moving the camera. A non-empty array hides the route and detail
	 * panels. On HTTP failure a toast is shown and the earlier points remain.
	 */
	public void commonSearchPointByName(String name) {
		AsyncHttpClient client = new AsyncHttpClient();

		String MyUrl = ConstantsUtil.BASE_URL
				+ "infoPosition_getInfoPositionByName.action";

		try {
			// Precondition: name is non-null, since URLEncoder.encode rejects null; if the charset
			// is refused the raw name is appended unchanged.
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(MyUrl).append("?").append("name").append("=")
				.append(name).append("&").append("positionAlias").append("=")
				.append("juhe");

		client.post(buffer.toString(), new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					// A response without morePoint throws before mPointInfos is replaced, so the
					// old points stay; a missing key in a later entry stops the loop with the
					// points read so far kept.
					JSONArray array = response.getJSONArray("morePoint");
					mPointInfos = new ArrayList<CommonPointMapInfo>();
					double longitude;
					double latitude;
					String name;
					String floorNumber;
					JSONObject json;
					for (int i = 0; i < array.length(); i++) {
						json = (JSONObject) array.get(i);
						longitude = json.getDouble("longitude");
						latitude = json.getDouble("latitude");
						name = json.getString("name");
						floorNumber = json.getString("floorNumber");
						// Example: floors "1", "2", "1" give firstFloor "1" and markers for
						// entries 0 and 2; entry 1 is only stored for the floor list. An empty
						// array leaves firstFloor at its previous value.
						if (i == 0) {
							firstFloor = floorNumber;
						}
						if (firstFloor.equals(floorNumber)) {
							LatLng latLng = new LatLng(latitude, longitude);
							commonOverlay(latLng, name, i);
						}
						CommonPointMapInfo mapInfo = new CommonPointMapInfo(
								longitude, latitude, name, floorNumber);
						mPointInfos.add(mapInfo);
					}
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
				ToastUtils.show(LocationInGroundToTogetherActivityMap.this,
						"获取位置失败!");

			}

		});

	}

	/**
	 * poi 点检索
	 * 
	 * @param keyword
	 */
	public void commonSearcher(String keyword) {
		// Runs a Baidu nearby POI search for keyword within 1000 m of the fixed centre, not of the
		// device; results arrive in SearchNearByPoint.onGetPoiResult.
		final PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		poiNearbySearchOption.keyword(keyword);
		poiNearbySearchOption
				.location(new LatLng(latitude, longitude));
		poiNearbySearchOption.radius(1000);
		poiSearchByPoint.searchNearby(poiNearbySearchOption);
	}

	/**
	 * Looks up every view the activity uses; it must run before setListener, init_getParameter and
	 * firstAccessMap, which dereference these fields.
	 */
	public void init_myButton() {
		mBtnAirPortTerMinal = (Button) this.findViewById(R.id.btn_airport_terminal); // 机场航站楼
		mBtnArriveExit = (Button) this.findViewById(R.id.btn_arrive_exit);// 到达出口
		mBtnSecurityCheck = (Button) this.findViewById(R.id.btn_security_check);// 安检处
		mBtnBoarding = (Button) this.findViewById(R.id.btn_boarding);// 登机口
		mBtnBaggage = (Button) this.findViewById(R.id.btn_baggage);// 托运行李
		mBtnCheckInCounter = (Button) this
				.findViewById(R.id.btn_check_in_counter);// 办理柜囗
		mBtnSelfService = (Button) this.findViewById(R.id.btn_self_service);// 自助服务
		Text_Title = (TextView) this.findViewById(R.id.Text_Title);
		Text_Content = (TextView) this.findViewById(R.id.Text_Content);
		btnGo = (ImageButton) this.findViewById(R.id.btnGo);
		Sheshi_bottom = (RelativeLayout) this.findViewById(R.id.Sheshi_bottom);

		// 步行路线
		map2_walk_detial = (RelativeLayout) this
				.findViewById(R.id.map2_walk_detial);
		walk_address_title2 = (TextView) this
				.findViewById(R.id.walk_address_title2);
		walk_detail_address2 = (LinearLayout) this
				.findViewById(R.id.walk_detail_address2);
		walk_up2 = (ImageButton) this.findViewById(R.id.walk_up2);
		magnify2 = (ImageButton) this.findViewById(R.id.magnify2);
		shrink2 = (ImageButton) this.findViewById(R.id.shrink2);

		btn_kj = (LinearLayout) this.findViewById(R.id.btn_kj);
		textView1 = (TextView) this.findViewById(R.id.textView1);
	}

	/**
	 * Sends the go, step-list toggle and zoom buttons to onClick; the category buttons get no
	 * listener here.
	 */
	private void setListener() {

		btnGo.setOnClickListener(this);
		walk_up2.setOnClickListener(this);

		magnify2.setOnClickListener(this);
		shrink2.setOnClickListener(this);
	}

	/**
	 * Reads the name and isSearch extras, isSearch defaulting to false when absent, then
	 * highlights the category button whose label matches the name.
	 */
	public void init_getParameter() {

		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		isSearch = intent.getBooleanExtra("isSearch", false);

		setBtnChoseFirstInMap(name);
	}

	/**
	 * Highlights the first category button whose label equals sName and remembers it in btnPre; if
	 * none matches, btnPre stays null and nothing is highlighted.
	 */
	private void setBtnChoseFirstInMap(String sName) {

		if (mBtnAirPortTerMinal.getText().toString().equals(sName)) {
			btnPre = mBtnAirPortTerMinal;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnArriveExit.getText().toString().equals(sName)) {
			btnPre = mBtnArriveExit;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));

		} else if (mBtnSecurityCheck.getText().toString().equals(sName)) {
			btnPre = mBtnSecurityCheck;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnBoarding.getText().toString().equals(sName)) {
			btnPre = mBtnBoarding;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnBaggage.getText().toString().equals(sName)) {
			btnPre = mBtnBaggage;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnCheckInCounter.getText().toString().equals(sName)) {
			btnPre = mBtnCheckInCounter;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
		} else if (mBtnSelfService.getText().toString().equals(sName)) {

			btnPre = mBtnSelfService;
			btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));

		}

	}

	/**
	 * Starts Baidu location updates with GPS on and bd09ll coordinates; fixes arrive in
	 * myListener, and mLocClient is stopped in onDestroy.
	 */
	public void init_location() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Handles a category button: resets the previously highlighted button to blue, clears all
	 * overlays, looks up the tapped button's label on the server, then highlights the tapped
	 * button and records it as btnPre. view must be a Button.
	 */
	public void commonSearcherOnclickListener(View view) {
		/**
		 * 避免出现两个按钮同时是 被选中的状态
		 */
		// 将上一个选的按钮的颜色改变
		if (GeneralUtil.isNotNull(btnPre)) {
			btnPre.setBackgroundColor(getResources().getColor(R.color.blue));
		}

		Button btn = (Button) view;
		String searchName = btn.getText().toString();

		// 清除标注
		mBaiduMap.clear();
		commonSearchPointByName(searchName);

		btnPre = btn;
		btnPre.setBackgroundColor(getResources().getColor(R.color.yellow));
	}

	/**
	 * 定位SDK监听函数
	 */
	LocationClient mLocClient;
	/**
	 * Field initialisers run before onCreate, so myListener already exists when init_location
	 * registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	BitmapDescriptor mCurrentMarker;

	/**
	 * Only the first fix moves the camera; later fixes just update the location layer.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * Dispatches the four buttons registered in setListener. A zoom tap changes the level by one
	 * and then re-evaluates which zoom button is enabled; walk_up2 toggles the step list. btnGo
	 * needs both a device fix and a tapped marker; it then hides the detail panel, shows the route
	 * panel and starts a walking search whose result reaches RoutePlan.
	 */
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

			if (stNode_ll == null || enNode_ll == null) {

				ToastUtils.show(this, "请点击要去到的浮雕");
			}

			else {
				Sheshi_bottom.setVisibility(View.GONE);
				map2_walk_detial.setVisibility(View.VISIBLE);

				WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
				walkingRoutePlanOption.from(stNode_ll).to(enNode_ll);
				routeSearch.walkingSearch(walkingRoutePlanOption);
			}

			break;
		}
	}

	/**
	 * Builds a status one level below the current one, stores it in mapStatus and animates to it;
	 * at 19 it requests 18. The level is not clamped here; controlZoomShow disables the button
	 * once the target reaches minZoomLevel.
	 */
	public void doShrink() {
		mapStatus = mBaiduMap.getMapStatus();
		mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom - 1).build();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mapStatus.zoom);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Mirror of doShrink one level up; at 18 it requests 19.
	 */
	public void doMagnify() {
		mapStatus = mBaiduMap.getMapStatus();
		mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom + 1).build();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mapStatus.zoom);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Enables each zoom button only while the target is strictly inside the map's bounds; if
	 * maxZoomLevel were 21, a target of 21 disables magnify2 and any lower target enables it
	 * again.
	 */
	private void controlZoomShow() {
		// mapStatus holds the level doMagnify or doShrink zooms to, so this checks the target
		// level, not the one before the +1 or -1.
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
	 * 在百度地图上的路径规划隐藏
	 */
	public void hiddenWalkRoutePlan() {

		// Called once a name lookup returns points, so a route and detail panel from an earlier
		// destination do not stay over the new markers.
		map2_walk_detial.setVisibility(View.GONE);
		Sheshi_bottom.setVisibility(View.GONE);
	}

	/**
	 * 常用地方的标注
	 * 
	 * @param title
	 * @param index
	 */
	public void commonOverlay(LatLng latLng, String title, int index) {
		// Adds one marker with this title and icon. Only index 0 recentres the camera at zoom 19,
		// so the first item of a batch decides the view; callers pass the index in their source
		// list, so when item 0 is filtered out the view does not move.
		OverlayOptions options = new MarkerOptions().title(title).position(
				latLng).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));

		mBaiduMap.addOverlay(options);
		if (index == 0) {
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng,
					19.0f);
			mBaiduMap.setMapStatus(msu);
		}

	}

	/**
	 * 返回
	 */
	@Override
	public void skipToReturnActivity(View v) {
		this.finish();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Stores each fix as the device coordinates and as the route start. Unless opened from a
		 * search, it also feeds the location layer with the fix's accuracy and a fixed direction
		 * of 100 and, on the first fix only, animates to the fixed centre at zoom 19 rather than
		 * to the device.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			localLatitude = location.getLatitude();// 获取纬度坐标
			localLongitude = location.getLongitude();// 获取经度坐标

			stNode_ll = PlanNode.withLocation(new LatLng(localLatitude,
					localLongitude));
			if (isSearch) {

			} else {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					// 移动地图到其实坐标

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
	 * poi 搜索的监听事件
	 */
	public class SearchNearByPoint implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult detailResult) {

		}

		/**
		 * Replaces all overlays with one marker per POI, titled name_address so the marker tap
		 * handler shows the name. The first POI fills the bottom panel with its distance from the
		 * device and its address and, as index 0, recentres the camera. A null POI list clears the
		 * map and shows the no-results text.
		 */
		@Override
		public void onGetPoiResult(final PoiResult result) {

			mBaiduMap.clear();
			List<PoiInfo> poiInfos = result.getAllPoi();
			LatLng latLng;
			String name, address, title;
			double distance;
			String dis;
			if (poiInfos != null) {
				for (int j = 0; j < poiInfos.size(); j++) {

					PoiInfo poiInfo = poiInfos.get(j);
					name = poiInfo.name;
					address = poiInfo.address;
					latLng = poiInfo.location;

					distance = BaiduDistanceUtil.getDistance(new LatLng(
							localLatitude, localLongitude), latLng);
					dis = BaiduDistanceUtil.formatDistance(distance);
					if (j == 0) { // 将第一个搜索点的距离显示出来
						Text_Title.setText(name);
						Text_Content.setText(dis + "|" + address);
					}

					title = name + "_" + address;

					commonOverlay(latLng, title, j);

				}
			} else {
				Text_Title.setText("没有索索结果");
				Text_Content.setText("");
			}

		}
	}

	/**
	 * 路径规划搜索监听事件
	 */
	public class RoutePlan extends Activity implements BaiduMap.OnMapClickListener,
			OnGetRoutePlanResultListener {

		@Override
		public void onMapClick(LatLng point) {

		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}

		/**
		 * On success it clears the map, draws the first route line as an overlay and zooms to fit
		 * it. An ambiguous-address error returns after the toast; other errors toast and then
		 * still read getRouteLines. The step list is rebuilt from the first route only: a header
		 * with duration and length, then one single-line white row per step with 10 dp padding and
		 * an 8 dp bottom margin.
		 */
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LocationInGroundToTogetherActivityMap.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				if (result == null) {
					return;
				}
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				mBaiduMap.clear();// 清除地图所有标注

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
					int walk_length = wrl.getDistance();
					String lengthStr = BaiduDistanceUtil
							.meterTokilometer(walk_length);// 步行总长度 单位米
					int walk_time = wrl.getDuration();
					String timeStr = BaiduDistanceUtil.secToTime(walk_time);

					walk_address_title2.setText(timeStr + " " + lengthStr);
					// 步行详细路线
					List<WalkingRouteLine.WalkingStep> wss = wrl.getAllStep();
					// Drops rows from an earlier route so steps do not pile up across searches.
					walk_detail_address2.removeAllViews();
					for (int k = 0; k < wss.size(); k++) {
						String walkTitle = wss.get(k).getInstructions();// 步行描述
						TextView line = new TextView(
								LocationInGroundToTogetherActivityMap.this);
						line.setText(walkTitle);
						LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						margin.setMargins(0, 0, 0, DisplayUtil.dip2px(context,
								8));
						line.setLayoutParams(margin);
						line.setTextColor(0xFF666666);
						line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						line.setSingleLine(true);
						line.setPadding(DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10));
						line.setBackgroundColor(Color.WHITE);
						walk_detail_address2.addView(line, k);
					}
					// Stops after the first route line.
					break;
				}
			}
		}

		public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
		}

		/**
		 * Walking is the only search this activity starts; for a transit result only the failure
		 * toast is shown.
		 */
		public void onGetTransitRouteResult(TransitRouteResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				if (result == null) {
					return;
				}
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			}
		}

		/**
		 * As with transit, a driving result only raises the failure toast.
		 */
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				if (result == null) {
					return;
				}
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			}

		}

	}

	@Override
	protected void onPause() {

		// The MapView pause and resume calls follow the activity's own.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		mMapView.onResume();
		super.onResume();

	}

	/**
	 * Stops location before tearing down the map and both searchers; nulling mMapView makes any
	 * late location callback return early.
	 */
	@Override
	protected void onDestroy() {

		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		poiSearchByPoint.destroy();
		routeSearch.destroy();
		mMapView = null;

		super.onDestroy();
	}

	/**
	 * Backs the floor list: it reverses the given floor list in place and keeps it, so row 0 is
	 * the last floor of the list as passed; a null list becomes empty. selectedPos marks the one
	 * row drawn as selected and is 0 until setSelectedPostion is called.
	 */
	public class FloorListAdapter extends BaseAdapter {

		private List<String> mFloorList;
		private LayoutInflater mInflater;
		private int selectedPos;

		public FloorListAdapter(Context ctx, List<String> floorList) {
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (floorList == null) {
				floorList = new ArrayList<String>();
				Collections.reverse(floorList);
			}
			Collections.reverse(floorList);
			mFloorList = floorList;
		}

		/**
		 * Unlike the constructor, stores the list without reversing it and without notifying the
		 * list view.
		 */
		public void setNoteList(List<String> floorList) {
			mFloorList = floorList;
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
			selectedPos = postion;
		}

		/**
		 * Reuses convertView through its NoteViewHolder tag. Selection is set on the row's
		 * TextView, so its selected state matches selectedPos on every redraw.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			NoteViewHolder holder;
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

}
