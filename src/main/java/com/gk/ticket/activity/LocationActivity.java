/*
 * Runs a map screen on the Baidu map SDK. It marks one incoming point or a list of them from the
 * launching Intent, tracks the device position, resolves places from long presses, taps, typed or
 * spoken keywords and a web-service nearby search, and plans driving, transit, walking or indoor
 * routes. onCreate creates the searchers and their listeners, reads the Intent, binds the views
 * and starts location updates; after that the screen reacts to user events and asynchronous search
 * callbacks. All of these share the activity's fields. stNode_ll, passNode_ll and enNode_ll hold
 * the route nodes, and stNode_enNode_flag says which one the next pick fills. FloorNum and the
 * incoming JSON decide which markers a floor tap redraws, and routeOverlay with indoorRouteLine
 * lets a floor change rebuild an indoor route. Most results end by clearing the map, drawing
 * markers or a route overlay, and switching which included panels are visible.
 */
package com.gk.ticket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.IndoorRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorPlanNode;
import com.baidu.mapapi.search.route.IndoorRouteLine;
import com.baidu.mapapi.search.route.IndoorRoutePlanOption;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.gk.ticket.pojo.MapNearByEntity;
import com.gk.ticket.uitl.BaiDuVoiceUtil;
import com.gk.ticket.uitl.BaiduAllOverlay;
import com.gk.ticket.uitl.BaiduDistanceUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.DisplayUtil;
import com.gk.ticket.uitl.GeneralUtil;
import com.gk.ticket.uitl.JsonTools;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.ShowMessageUtil;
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
 * Implements the click and checked-change callbacks itself, so every button and checkbox
 * registered with this instance is handled in onClick or onCheckedChanged below.
 */
public class LocationActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Runs the keyword search within the fixed city from the home search box. Its results are
	 * listed with the tag "all", and a tapped row's detail search runs on this same searcher, so
	 * SearchByCity receives both the list and the phone number.
	 */
	private PoiSearch cityPoiSearch = null;
	/**
	 * Runs keyword searches within 1000 m of tempLatLng for the indoor and outdoor nearby panels.
	 * SearchIndoorOrOutdoor lists the hits tagged "indoor" or "outdoor", and a tapped row's detail
	 * search comes back to the same listener.
	 */
	private PoiSearch indoorOutdoorPoiSearch = null;
	/**
	 * Runs a nearby search by place name and then a detail search on the first hit's uid.
	 * SearcherByClick handles both steps and fills either the address lines or the route-pick
	 * views.
	 */
	private PoiSearch clickPoiSearch = null;
	/**
	 * Sends a transit search between the walking route's nodes only so RoutePlanSearchTaxPrice can
	 * read its taxi price.
	 */
	private RoutePlanSearch walkToTaxPriceSearch = null;
	/**
	 * Holds the last taxi price in whole units, and 0 shows the no-price text. It is not reset
	 * between searches, so a result without taxi info leaves the previous price in place.
	 */
	private int taxPrice = 0;
	/**
	 * Reverse geocodes long-pressed points. GeoCoderDemo reads tempLatLng and long_click_flag to
	 * decide whether the address fills the main address lines or a route node.
	 */
	private GeoCoder mSearch = null; // 地址编码检索
	private GeoCoder clickSearch = null;
	/**
	 * Requests address suggestions in currentCity for input_text_address. PoiSearchUitl turns them
	 * into rows that LenoveSearchClick assigns to a route node.
	 */
	private SuggestionSearch mSuggestionSearch = null; // 建议检索功能
	private PoiSearch mPoiSearch = null;
	/**
	 * Runs the driving, transit and walking route searches started by route_search. RoutePlanDemo
	 * draws and lists their results.
	 */
	private RoutePlanSearch rpSearch = null;
	/**
	 * Holds the building last reported when indoor mode was entered; floor taps and indoor route
	 * redraws read its id and floors. It is null until the map first enters indoor mode.
	 */
	private MapBaseIndoorMapInfo mMapBaseIndoorMapInfo;
	/**
	 * True while the map is in indoor mode. It picks which nearby panel near_by_ambitus opens and
	 * which tag search results get.
	 */
	private boolean flag_indoor_outdoor;
	/**
	 * Holds the adapter of the current building's floors; it is replaced each time indoor mode is
	 * entered.
	 */
	private FloorListAdapter mFloorListAdapter;
	/**
	 * Sets the city for suggestion searches. Each location fix with a non-null city replaces it;
	 * until then the fixed initial city is used.
	 */
	private String currentCity = "昆明";
	/**
	 * Only the first fix records localLatitude/localLongitude, sets the start node and animates
	 * the map; later fixes only move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Holds the uid of the first hit of the last click nearby search, or "" when it had none.
	 * Being static, the value is shared by every instance of this activity.
	 */
	private static String ranoMapUid;
	private String ranoMapPreUid;
	/**
	 * Holds the traffic layer state toggled by the roadCondition button and passed straight to
	 * setTrafficEnabled.
	 */
	private boolean flagRoadCondition = false;
	/**
	 * Holds a single toast reused by showToast, so a new message replaces the text of one still on
	 * screen instead of queueing another.
	 */
	private Toast mToast = null;
	/**
	 * Holds the businesses from the last nearby web-service search, in response order.
	 * commonSearchPointByName fills it, and floor taps redraw it while mNearBySearchFlag is true.
	 */
	private List<MapNearByEntity> mMostPoints;
	// Positions of mMostPoints, in the same order.
	private List<LatLng> mMostLatLngs;

	/**
	 * Holds the phone-number or placeholder text written by the POI detail listeners; home_up
	 * toggles its visibility.
	 */
	private LinearLayout home_detail_linearLayout;
	private RelativeLayout map_bottom;
	private RelativeLayout include_searcher_point_local;
	private RelativeLayout include_drive_layout_detail;
	private LinearLayout drive_detail_address_layout;
	private RelativeLayout include_walk_layout_detail;
	private LinearLayout walk_detail_address;
	private RelativeLayout include_transit_layout_detail;
	private RelativeLayout include_transit_layout_detail2;
	private LinearLayout transit_detail_list;
	private RelativeLayout policy_center;
	private RelativeLayout satellite_2D_3D_relativeLayout;
	private LinearLayout out_search_layout;
	private LinearLayout common_research_result_layout;
	private MapStatus mapStatus;
	private RelativeLayout include_longClick_choosePoint;
	private RelativeLayout include_searcher_common_result;
	private RelativeLayout include_searcher_outdoor;
	private RelativeLayout include_searcher_indoor;
	private RelativeLayout include_searcher_map_home;

	/**
	 * Lists the floors; it is shown only while the map is in indoor mode, and its taps drive the
	 * floor listener in init_inDoor.
	 */
	private ListView mListView;
	private Marker mMarkerA;
	/**
	 * True means the next BtnTjd press shows policy_center; each press flips it.
	 */
	private boolean isShowpolicy_center = true;
	/**
	 * drive_flag, walk_flag and transit_flag work the same way: true means the next press of the
	 * matching up button shows its step list, and each press flips the flag.
	 */
	private boolean drive_flag = true;
	private boolean walk_flag = true;
	private boolean transit_flag = true;
	/**
	 * Marks route-picking mode. When it is true, the next reverse-geocode result fills the node
	 * named by stNode_enNode_flag instead of the main address lines, and GeoCoderDemo resets it
	 * after that one use.
	 */
	private boolean long_click_flag = false;
	private boolean isFirstChoosePoint = true;
	/**
	 * When true, the next POI detail result from clickPoiSearch fills the node named by
	 * stNode_enNode_flag and the long-click title views, then the flag resets.
	 */
	private boolean isRoutegetPoint = false;

	/**
	 * Set from the Intent; when true, firstInMap draws the incoming point list instead of a single
	 * focus point.
	 */
	private boolean isMorePoint = false;
	/**
	 * Holds JSON text whose array of points carries longitude, latitude, floorNumber and title.
	 * getStringExtra replaces the initial "" with null when the extra is absent.
	 */
	private String morePointJsonStr = "";
	/**
	 * Set after a successful nearby web-service search. It is cleared by commonOverlay(LatLng) and
	 * by route_search, so only the latest nearby results are redrawn on floor taps.
	 */
	private boolean mNearBySearchFlag = false;
	/**
	 * Set once any plan button is pressed. From then on refresh_list_view keeps the drive step
	 * list's current visibility instead of hiding it on each refresh.
	 */
	private boolean mBtnFangAnFlag = false;

	/**
	 * Travel mode chosen in the radio group: 1 driving, 2 transit, 3 walking. route_search
	 * branches on this value when the endpoints have no indoor floors.
	 */
	private int flag_number_program = 1;
	MapView mMapView;
	BaiduMap mBaiduMap;

	private Context context;
	/**
	 * Loading dialog of the web-service search. openDialog creates one only when none is held, and
	 * closeDialog drops it, so at most one is open at a time.
	 */
	private Dialog dialog;

	private LinearLayout include_searcher_layout;
	private LinearLayout transit_layout_list;

	/**
	 * Current my-location display mode, cycled by requestLocButton in the order NORMAL, FOLLOWING,
	 * COMPASS.
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

	private EditText myLocaltion;
	private EditText pass_point;
	private EditText arrive_point;
	private EditText input_text_address;
	private EditText map_home_search;
	private EditText map_home_seacher_text;
	private EditText search_outdoor_text;
	private EditText indoor_search_text;

	PlanNode stNode = PlanNode.withCityNameAndPlaceName("昆明", "陈顾村");
	PlanNode enNode = PlanNode.withCityNameAndPlaceName("昆明", "昆明站");
	/**
	 * Route start. The first location fix sets it, and so do a pick, a chosen suggestion or
	 * BtnExchange; route_search refuses to run while it is null.
	 */
	private PlanNode stNode_ll = null;
	/**
	 * Optional pass-by node. btnGo_choose_point resets it to null, and the driving search sends it
	 * in its pass-by list.
	 */
	private PlanNode passNode_ll = null;
	/**
	 * Route end. It is set by the Intent point, long presses, marker clicks, result-row clicks,
	 * picks and BtnExchange.
	 */
	private PlanNode enNode_ll = null;
	private boolean home_up_flag = true;

	/**
	 * Says which node the next pick fills: 1 start, 2 end, 3 pass-by. It is set by whichever route
	 * field or pick button was used last.
	 */
	private int stNode_enNode_flag = 1;
	private float maxZoomLevel;
	private float minZoomLevel;
	private TextView address_first;
	private TextView address_next;
	private TextView address_title_longclick;
	private TextView address_content_longclick;

	private ImageButton btnGo_choose_point;
	private Button BtnExchange;
	private Button BtnTjd;
	/**
	 * Plans of the last driving result; commonRefresh indexes it with the plan button number 0 to
	 * 2.
	 */
	List<DrivingRouteLine> drivingRouteLineList = null;
	private Button route_search;
	private Button btnBack;
	private ImageButton home_up;
	
	private Button map_back;
	private Button transit_btnBack;
	private RadioGroup radioGroup_program;
	private RadioButton btn_fangan;
	private RadioButton btn_fangan2;
	private RadioButton btn_fangan3;
	private ImageButton walk_up;
	private ImageButton drive_up;
	private ImageButton transit_btn_up;
	private ImageButton mBtnYuying;

	/**
	 * Last long-pressed point. It is also the center of the indoor and outdoor nearby searches,
	 * and near_by_ambitus falls back to the device position when it is still null.
	 */
	private LatLng tempLatLng = null;
	ImageButton requestLocButton;
	RouteLine route = null;
	/**
	 * Route overlay drawn last. The indoor branches cast it to IndoorRouteOverlay and rebuild it
	 * whenever indoorRouteLine is also set.
	 */
	OverlayManager routeOverlay = null;
	private UiSettings mUiSettings;
	private Button btnBack_search_point;
	private Button map_address_serch_point;
	private Button BtnDw_mylocal;
	private Button BtnDw_passPoint;
	private Button BtnDw_arrivePoint;
	private Button mBtnSearchYuYing;
	private Button btnBack_longClick;
	private Button btnSure_longclick;
	/**
	 * With it true, map_back first hides the route detail panels and clears it, and a second press
	 * finishes the activity. btnGo_choose_point sets it back to true.
	 */
	private boolean iscloseMap = true;
	private Button near_by_ambitus;
	private TextView walk_address_title;
	private TextView walk_address_tax;
	private Button indoor_searcher_btnBack;
	private Button map_home_searcher_btnBack;
	private Button map_home_searche_sure;
	private Button outdoor_btnBack;
	private Button maps_search_outdoor_sure;
	private Button indoor_btnBack;
	private Button map_indoor_serch;
	/**
	 * The first POI detail result after launch shows firstTitle and leaves latitude/longitude
	 * alone; after that, details replace both.
	 */
	private boolean isFirstInMap = true;
	private LenoveSearchClick lenoveSearchClick;
	private AllClickSearcher allClickSearcher = null;
	/**
	 * Title shown for the focus point: the Intent name, or the title of the first JSON point in a
	 * list launch.
	 */
	private String firstTitle = "";

	private CheckBox chkHotMap, chkSavePoint;

	private ImageButton closeBtnPupMap;

	// 控制比例尺和缩放的按钮
	private ImageButton shrink, roadCondition, magnify, roadViewMode;

	// 地图模式与定位
	private Button satellite, plane_2D, fst_3D, local, near;

	// 定位SDK实例
	LocationClient mLocClient;
	public MyLocationListenner myListener;

	BitmapDescriptor bdA;// 图标

	/**
	 * Focus point. It comes from the Intent (fallback values when a coordinate is 0.0) and is
	 * moved by long presses outside picking mode and by later POI detail results.
	 */
	private double longitude = 0.0;
	private double latitude = 0.0;
	/**
	 * Floor of the focus point. Incoming points and nearby results on other floors are not drawn,
	 * and entering indoor mode switches to this floor while a first marker is set.
	 */
	private String FloorNum = null;
	private String name = null;
	/**
	 * Only whether it is non-empty matters: it picks the JSON key "morePoint" over "morePonit"
	 * when reading morePointJsonStr.
	 */
	private String mAirLineCompany;

	/**
	 * Last tapped floor row, selected again when indoor mode is entered without a first marker.
	 */
	private int floorposition = 0;
	// 控制2D和3D
	private int fst_3d = -90;

	/**
	 * Device position from the first fix only. It stays 0.0 until then, and every distance shown
	 * is measured from it.
	 */
	private double localLatitude;
	private double localLongitude;

	/**
	 * Transit lines of the last transit result. Each list row's title tag "transit_<index>" points
	 * into it.
	 */
	private List<TransitRouteLine> tfls_temp;
	private TextView mTvClearHistory;
	private LinearLayout mLlSearchDefault;
	private LinearLayout mLlSearchHistory;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every init step below depends on the layout and the map obtained here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		context = this;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The my-location layer must be enabled for setMyLocationData in the location listener to
		// draw the dot.
		mBaiduMap.setMyLocationEnabled(true);
		myListener = new MyLocationListenner();

		bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

		// These listeners must exist before initMyButton and commonCreateLayout attach them;
		// otherwise those views would receive null listeners.
		lenoveSearchClick = new LenoveSearchClick();
		allClickSearcher = new AllClickSearcher();
		commonSearchResultLisener = new CommonSearchResultLisener();

		// The three POI searchers must exist before firstInMap starts its nearby search on
		// clickPoiSearch.
		init_Indoor_Outdoor_home();
		initGetParameter();// 添加覆盖物之前要初始化
		// The geocoder and route searchers are needed by the long-press, route and floor handlers
		// set up below.
		initGeo_routeSearcher();
		initSearch_nearBy_detail();

		init_longClick();
		// Views are bound here, before firstInMap writes address_first and before init_inDoor uses
		// mListView.
		initMyButton();

		initRequestLoc();
		initUI_Control();

		firstInMap();
		// Location starts after the focus point is known, because the first fix animates the map
		// to latitude/longitude.
		initLocaltion();
		init_inDoor();
		// Runs last. Drawing a route later adds the route overlay beside this marker listener.
		listenerMarkerClick();

	}

	/*************************************************
	 * 室外周边查询
	 * 
	 * @param view
	 */
	public void outDoorSearchByBaiDuMap(View view) {
		// Called by name from a layout button: the button's own text is the keyword, searched
		// within 1000 m of tempLatLng. near_by_ambitus sets tempLatLng before it opens this panel.
		Button mBtn = (Button) view;
		String searchText = mBtn.getText().toString();
		PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
		poiNearbySearchOption.keyword(searchText).location(tempLatLng)
				.radius(1000);
		indoorOutdoorPoiSearch.searchNearby(poiNearbySearchOption);
		// The hits arrive in SearchIndoorOrOutdoor, which fills the result list shown here.
		include_searcher_outdoor.setVisibility(View.GONE);
		include_searcher_common_result.setVisibility(View.VISIBLE);
	}

	/*************************************************
	 * 附近搜索
	 * 
	 * @param view
	 */
	public void nearBySearchByService(View view) {
		// The tapped button's text is the keyword sent to the web service.
		Button btn = (Button) view;
		String searchKey = btn.getText().toString();
		commonSearchPointByName(searchKey);
	}

	/**
	 * Sends the keyword to the business fuzzy-search action and, on success, replaces the map's
	 * contents with markers for the returned businesses on the first result's floor. The JSON must
	 * hold an array "infos" whose objects carry address, introduce, mainSale, longitude, latitude,
	 * name and floorNumber. A missing key throws JSONException, which is printed and stops the
	 * loop after the entries already drawn.
	 */
	public void commonSearchPointByName(String keyword) {
		AsyncHttpClient client = new AsyncHttpClient();
		String MyUrl = ConstantsUtil.BASE_URL
				+ "businessInfo_getBusinessInfoMainSaleLike.action";
		try {
			// Java guarantees the UTF-8 charset, so the catch branch does not run, and the raw
			// keyword is sent only if it did.
			keyword = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Parameters go in the URL even though the request is a POST. For example, keyword "a b"
		// becomes ...?keyword=a+b&positionAlias=zhoubian.
		StringBuffer buffer = new StringBuffer();
		buffer.append(MyUrl).append("?").append("keyword").append("=")
				.append(keyword).append("&").append("positionAlias")
				.append("=").append("zhoubian");
		// The loading dialog is closed in both the success and the failure callback below.
		openDialog();
		client.post(buffer.toString(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				closeDialog();
				include_searcher_indoor.setVisibility(View.GONE);
				btnGo_choose_point.setVisibility(View.VISIBLE);
				// Makes later floor taps redraw mMostPoints in place of the other markers, until a
				// plain marker or a route replaces them.
				mNearBySearchFlag = true;
				try {
					JSONArray array = response.getJSONArray("infos");
					// New lists are built on each success, so index i in both lists matches
					// position i of this response.
					mMostPoints = new ArrayList<MapNearByEntity>();
					mMostLatLngs = new ArrayList<LatLng>();
					// The map is cleared once before the loop, so only this response's markers
					// remain.
					mBaiduMap.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String address = json.getString("address");// 地址
						String introduce = json.getString("introduce");// 介绍
						String mainSale = json.getString("mainSale");// 主营
						double longitude = json.getDouble("longitude");// 经度
						double latitude = json.getDouble("latitude");// 纬度
						String name = json.getString("name");// 名称
						String floorNumber = json.getString("floorNumber");// 楼层号
						MapNearByEntity byEntity = new MapNearByEntity(
								longitude, latitude, name, floorNumber,
								address, introduce, mainSale);
						mMostPoints.add(byEntity);
						mMostLatLngs.add(new LatLng(latitude, longitude));
						// The first entry's floor becomes FloorNum, and only entries on that floor
						// are drawn now. For example, floors F1, F2, F1 draw entries 0 and 2, and
						// entry 0 passes index 0, so the map jumps to it at zoom 19.
						if (i==0) {
							FloorNum = floorNumber;
						}
						if (FloorNum.equals(floorNumber)) {
							LatLng latLng = new LatLng(latitude, longitude);
							commonOverlay(latLng, name, i);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				closeDialog();
				btnGo_choose_point.setVisibility(View.VISIBLE);
				ToastUtils.show(LocationActivity.this, "获取位置失败!");
			}
		});
	}

	public void listenerMarkerClick() {
		BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// marker被点击时回调的方法
				// 若响应点击事件，返回true，否则返回false
				
				String title = marker.getTitle();
				// Distance is measured from the first location fix; localLatitude/localLongitude
				// stay 0.0 until that fix arrives.
				LatLng latLng = marker.getPosition();
				double dis = BaiduDistanceUtil.getDistance(new LatLng(
						localLatitude, localLongitude), latLng);
				String distanceText = BaiduDistanceUtil.formatDistance(dis);
				// Any marker click makes that marker the route end, whether or not it has a title.
				enNode_ll= PlanNode.withLocation(latLng);
				if(GeneralUtil.isNotNull(title)){
					// Only the text before the first "_" is shown. For example, a title "Gate
					// 3_F2" shows "Gate 3", and a title without "_" is used whole.
					String[] titles = title.split("_");
					address_first.setText(titles[0]);
					address_next.setText(distanceText + "|" + titles[0]);
					name = titles[0];
					// 创建InfoWindow展示的view
					Button button = new Button(LocationActivity.this);
					button.setBackgroundResource(R.drawable.popup);
					button.setText(titles[0]);
					// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
					InfoWindow ifw = new InfoWindow(button, latLng, -55);
					// 显示InfoWindow
					mBaiduMap.showInfoWindow(ifw);
				}
				return false;
			}

		};
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
	}

	/*************************************************
	 * 进入地图后，判断是否是多点，如果是添加覆盖物
	 */
	public void firstInMap() {
		// There are three cases: a list with JSON, a list without JSON, and a single point. Each
		// starts a nearby search by name around (latitude, longitude), and SearcherByClick later
		// fills the address lines from the first hit's details.
		if (isMorePoint) {
			if(GeneralUtil.isNotNull(morePointJsonStr)){
				JSONArray array;
				// The key depends only on whether mAirLineCompany is non-empty; the floor tap
				// listener reads the array the same way.
				if (GeneralUtil.isNotNull(mAirLineCompany)) {
					array = JsonTools.getJSONArray("morePoint",
							morePointJsonStr);
				}else {
					array = JsonTools.getJSONArray("morePonit", morePointJsonStr);
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = JsonTools
							.getOneJsonObject(i, array);
					// The first element becomes the focus point: it sets latitude, longitude,
					// FloorNum, name and firstTitle, clears the map, draws the first marker, then
					// searches around it.
					if (i == 0) {
						LatLng latLng = JsonTools.getLatLng(jsonObject,
								"longitude", "latitude");
						latitude = latLng.latitude;
						longitude = latLng.longitude;
						FloorNum = JsonTools.getStrFromJsonObject("floorNumber",
								jsonObject.toString());
						name = JsonTools.getStrFromJsonObject("title",
								jsonObject.toString());
						firstTitle = name;
						morePointFirst(latLng);
						// 查询周边数据
						PoiNearbySearchOption pso = new PoiNearbySearchOption();
						pso.keyword(name);
						pso.location(new LatLng(latitude, longitude));
						pso.radius(1000);
						clickPoiSearch.searchNearby(pso);
					} else {
						String tempFloorNum = JsonTools.getStrFromJsonObject(
								"floorNumber", jsonObject.toString());
						// Later elements are drawn only on FloorNum's floor. For example, floors
						// F1, F2, F1 draw elements 0 and 2.
						if (FloorNum.equals(tempFloorNum)) {
							LatLng latLng = JsonTools.getLatLng(jsonObject,
									"longitude", "latitude");
							morePointOverlay(latLng, JsonTools
									.getStrFromJsonObject("title",
											jsonObject.toString()));
						}
					}
				}
			}else {
				// 查询周边数据
				PoiNearbySearchOption pso = new PoiNearbySearchOption();
				// A list launch without JSON searches a fixed place name around
				// latitude/longitude, which are the Intent values or the fallback coordinates.
				pso.keyword("昆明长水机场");
				pso.location(new LatLng(latitude, longitude));
				pso.radius(1000);
				clickPoiSearch.searchNearby(pso);
				address_first.setText("昆明长水机场");
			}
		} else {
			// 查询周边数据
			PoiNearbySearchOption pso = new PoiNearbySearchOption();
			// In a single-point launch firstTitle equals the Intent name, so both address_first
			// and the keyword come from that name.
			pso.keyword(name);
			pso.location(new LatLng(latitude, longitude));
			pso.radius(1000);
			clickPoiSearch.searchNearby(pso);
			address_first.setText(firstTitle);
		}

	}

	public void init_Indoor_Outdoor_home() {
		// Each searcher has its own listener, so map-click, city and nearby results are never
		// mixed in one handler.
		SearcherByClick clickSearcherPointSearcher = new SearcherByClick();
		clickPoiSearch = PoiSearch.newInstance();
		clickPoiSearch.setOnGetPoiSearchResultListener(clickSearcherPointSearcher);

		SearchByCity searchByCity = new SearchByCity();
		cityPoiSearch = PoiSearch.newInstance();
		cityPoiSearch.setOnGetPoiSearchResultListener(searchByCity);

		SearchIndoorOrOutdoor indoorOrOutdoor = new SearchIndoorOrOutdoor();
		indoorOutdoorPoiSearch = PoiSearch.newInstance();
		indoorOutdoorPoiSearch.setOnGetPoiSearchResultListener(indoorOrOutdoor);
	}

	public void init_inDoor() {
		// 监听室内图模式及楼层的改变
		mBaiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {

			// Entering indoor mode rebuilds the floor list and selects a floor; leaving hides the
			// list. A floor tap is handled by the list listener below.
			@Override
			public void onBaseIndoorMapMode(boolean in,
					MapBaseIndoorMapInfo info) {
				Log.d("indoor", "indoor info:" + "I am here");
				if (in == true) {
					flag_indoor_outdoor = true;
					mMapBaseIndoorMapInfo = info;
					mListView.setVisibility(View.VISIBLE);
					Log.d("indoor", "indoor info:" + info.getCurFloor());
					// The adapter reverses the floor list it receives, so the top row is the last
					// floor reported by the SDK.
					FloorListAdapter adapter = new FloorListAdapter(
							LocationActivity.this, info.getFloors());
					mFloorListAdapter = adapter;
					mListView.setAdapter(adapter);
					// markerOptionsFirst is set when the focus marker came from morePointFirst or
					// commomOverlay_exp. In that case the map switches to FloorNum and that row is
					// selected; otherwise the last tapped row is selected again.
					if(markerOptionsFirst != null){
						if (GeneralUtil.isNotNull(FloorNum)) {
							mBaiduMap.SwitchBaseIndoorMapFloor(FloorNum, "");
							List<String> floors = info.getFloors();
							for (int i = 0; i < floors.size(); i++) {
								String floor = floors.get(i);
								if (floor.equals(FloorNum)) {
									mFloorListAdapter.setSelectedPostion(i);
								}
							}
						}
					}else {
						mFloorListAdapter.setSelectedPostion(floorposition);
					}
					// An indoor route drawn earlier is bound to the building and floor now shown,
					// and its overlay is removed and added again with that data.
					if (routeOverlay != null && indoorRouteLine != null) {
						indoorRouteLine.setCurBuildingId(mMapBaseIndoorMapInfo
								.getID());
						indoorRouteLine.setCurFloor(mMapBaseIndoorMapInfo
								.getCurFloor());
						((IndoorRouteOverlay) routeOverlay).setData(indoorRouteLine);
						routeOverlay.removeFromMap();
						routeOverlay.addToMap();
					}
				} else {
					// Leaving indoor mode also makes near_by_ambitus open the outdoor panel.
					mListView.setVisibility(View.GONE);
					flag_indoor_outdoor = false;
				}
			}
		});

		// 为listView设置监听事件，用来监听楼层点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Remembered so the same row is selected again the next time indoor mode is
				// entered without a first marker.
				floorposition = position;
				String floor = (String) mFloorListAdapter.getItem(position);
				// Counts matching incoming points, so the first match clears the map and zooms
				// while later ones only add markers.
				int isFirstNumber = 0;
				// Redraws the incoming points of the tapped floor. The first match clears the map
				// and zooms to 22; later matches are added beside it. The key is read as in
				// firstInMap.
				if (GeneralUtil.isNotNull(morePointJsonStr)) {
					JSONArray array = JsonTools.getJSONArray(GeneralUtil.isNotNull(mAirLineCompany)
							? "morePoint" : "morePonit", morePointJsonStr);
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = JsonTools.getOneJsonObject(
								i, array);
						String changeFloor = JsonTools
								.getStrFromJsonObject("floorNumber",
										jsonObject.toString());
						if (floor.equals(changeFloor)) {
							if (isFirstNumber == 0) {
								LatLng latLng = JsonTools.getLatLng(
										jsonObject, "longitude", "latitude");
								morePointOverlayInFirst(
										latLng,
										JsonTools.getStrFromJsonObject(
												"title",
												jsonObject.toString()));
								isFirstNumber++;
							} else {
								LatLng latLng = JsonTools.getLatLng(
										jsonObject, "longitude", "latitude");
								morePointOverlay(
										latLng,
										JsonTools.getStrFromJsonObject(
												"title",
												jsonObject.toString()));
							}

						}
					}
				}
				// When no incoming point lies on the tapped floor, the map is emptied. For
				// example, in a single-point launch on F2, tapping F1 leaves an empty map, while
				// tapping F2 clears it and the next check redraws the marker.
				if (isFirstNumber == 0) {
					mBaiduMap.clear();
				}
				// A single-point launch shows its focus marker and InfoWindow only on its own
				// floor.
				if (GeneralUtil.isNull(morePointJsonStr) && floor.equals(FloorNum)) {
					commomOverlay_exp(new LatLng(latitude, longitude));
					System.out.println("latitude : " + latitude + " = "
							+ "longitude : " + longitude);
				}

				// The indoor route is rebuilt only when the tapped floor or the building differs
				// from what it was last drawn for.
				if (routeOverlay != null && indoorRouteLine != null) {
					if (indoorRouteLine.getCurFloor().equals(floor) == false
							|| indoorRouteLine.getCurBuildingId().equals(
							mMapBaseIndoorMapInfo.getID()) == false) {
						indoorRouteLine.setCurFloor(floor);
						indoorRouteLine.setCurBuildingId(mMapBaseIndoorMapInfo
								.getID());
						((IndoorRouteOverlay) routeOverlay)
								.setData(indoorRouteLine);
						routeOverlay.removeFromMap();
						routeOverlay.addToMap();
					}
				}
				// While nearby results are shown, the map is cleared and those of the tapped floor
				// are drawn in place of everything added above.
				if (mNearBySearchFlag) {
					// mMostPoints and mMostLatLngs share indices, so entry i's position is
					// mMostLatLngs.get(i). Passing i means only a match at index 0 moves the map.
					mBaiduMap.clear();
					for (int i = 0; i < mMostPoints.size(); i++) {
						MapNearByEntity mapNearByEntity = mMostPoints.get(i);
						if (floor.equals(mapNearByEntity.getFloorNumber())) {
							commonOverlay(mMostLatLngs.get(i), mapNearByEntity.getName(), i);
						}
					}
				}
				
				// The floor switches after the markers are drawn, using the id of the building
				// last reported.
				mBaiduMap.SwitchBaseIndoorMapFloor(
						floor,
						mMapBaseIndoorMapInfo.getID());
				mFloorListAdapter.setSelectedPostion(position);
				// Invalidation makes every visible row redraw and read the new selected position.
				mFloorListAdapter.notifyDataSetInvalidated();
			}
		});
	}

	public void init_longClick() {
		// 地图长按事件监听
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng point) {
				// Every long press becomes the route end node. In picking mode GeoCoderDemo also
				// assigns the resolved location to the node named by stNode_enNode_flag.
				if (point != null) {
					tempLatLng = point;
					enNode_ll = PlanNode.withLocation(point);
					// Outside picking mode the pressed point also becomes the focus point. Both
					// branches start the same reverse geocode, and GeoCoderDemo decides by
					// long_click_flag where the result goes.
					if (long_click_flag == false) {
						latitude = point.latitude;
						longitude = point.longitude;
						mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
					} else {
						System.out.println("这里是点击查找路线规划使用的");
						mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								.location(point));
					}
				}
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// A tap on a base-map POI marks it (clearing the map and ending nearby results)
				// and searches its name at its position. SearcherByClick then shows the details of
				// the first hit.
				String title = poi.getName();
				LatLng latLng = poi.getPosition();
				commonOverlay(latLng);
				PoiNearbySearchOption pso = new PoiNearbySearchOption();
				pso.keyword(title);
				pso.location(latLng);
				pso.radius(1000);
				clickPoiSearch.searchNearby(pso);
				return false;
			}
			@Override
			public void onMapClick(LatLng point) {
			}
		});
	}

	/**
	 * 搜索与详情查找
	 */
	public void initSearch_nearBy_detail() {
		// A single PoiSearchUitl listens to both the POI searcher and the suggestion searcher.
		PoiSearchUitl poiSearchUitl = new PoiSearchUitl();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiSearchUitl); // 设置poi检索监听者
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(poiSearchUitl);
	}

	/**
	 * 室内路线规划，地理编码，路线规划
	 */
	public void initGeo_routeSearcher() {
		// Each searcher gets its own listener, so a walking search and its taxi-price transit
		// search, started together, report to different handlers.
		IndoorSearch = RoutePlanSearch.newInstance();
		RoutePlanIndoor routePlanIndoor = new RoutePlanIndoor();
		IndoorSearch.setOnGetRoutePlanResultListener(routePlanIndoor);

		mSearch = GeoCoder.newInstance();
		GeoCoderDemo coderDemo = new GeoCoderDemo();
		mSearch.setOnGetGeoCodeResultListener(coderDemo);// 设置地址信息查询监听者

		clickSearch = GeoCoder.newInstance();
		GeoCoderClickMap coderClickMap = new GeoCoderClickMap();
		clickSearch.setOnGetGeoCodeResultListener(coderClickMap);

		rpSearch = RoutePlanSearch.newInstance();
		RoutePlanDemo routePlanDemo = new RoutePlanDemo();
		rpSearch.setOnGetRoutePlanResultListener(routePlanDemo);

		walkToTaxPriceSearch = RoutePlanSearch.newInstance();
		RoutePlanSearchTaxPrice planSearchTaxPrice = new RoutePlanSearchTaxPrice();
		walkToTaxPriceSearch.setOnGetRoutePlanResultListener(planSearchTaxPrice);
	}

	/**
	 * 获取传入参数
	 */
	public void initGetParameter() {
		Intent intent = getIntent();
		// Missing extras read as 0.0 for coordinates and null for strings.
		longitude = intent.getDoubleExtra("longitude", 0.0);
		latitude = intent.getDoubleExtra("latitude", 0.0);
		FloorNum = intent.getStringExtra("floorNumber");
		name = intent.getStringExtra("name");
		isMorePoint = intent.getBooleanExtra("isMorePoint", false);
		mAirLineCompany = intent.getStringExtra("airLineCompany");
		morePointJsonStr = intent.getStringExtra("morePointJsonStr");
		firstTitle = name;
		// A non-zero longitude draws the incoming point right away: a plain marker for a list
		// launch, which firstInMap may clear and redraw, or the focus marker with its InfoWindow
		// for a single point.
		if (longitude != 0.0) {
			if (isMorePoint) {
				morePointOverlay(new LatLng(latitude, longitude), "");
			} else {
				commomOverlay_exp(new LatLng(latitude, longitude));
			}
		}
		// Either coordinate being 0.0 replaces both with fixed fallback coordinates. This runs
		// after the marker step, so it moves only the focus point and the end node, not a marker
		// already drawn.
		if (longitude == 0.0 || latitude == 0.0) {
			longitude = 102.934345;
			latitude = 25.101883;
		}
		// The end node defaults to the focus point, so a route can be searched as soon as the
		// first fix sets the start.
		enNode_ll = PlanNode.withLocation(new LatLng(latitude, longitude));
	}

	public void initUI_Control() {
		// 获取UiSettings类对象
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);// 设置是否显示指南针
		// 隐藏百度自带缩放控制器
		mMapView.showZoomControls(false);
		// 获取地图缩放级别范围
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		// The zoom limits are read once and compared by controlZoomShow against each target zoom.
		minZoomLevel = mBaiduMap.getMinZoomLevel();

		// 设置地图首次加载完成触发的回调函数
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			// Runs once, after the map first finishes loading, because the scale control is placed
			// from the window size.
			@Override
			public void onMapLoaded() {
				// 设置比例尺位置 , 先获取宽度, 再获取高度
				int width = getWindow_width_height(0) / 5;
				// Integer division gives one fifth of the width and half plus one fifth of the
				// height. For example, on 1080 by 1920 the point is (216, 960 + 384 = 1344).
				int height = getWindow_width_height(1) / 2
						+ getWindow_width_height(1) / 5;
				mMapView.setScaleControlPosition(new Point(width, height));

				// 设置地图指南针所在位置
				mUiSettings.setCompassPosition(new Point(100, 100));
			}
		});

	}

	/**
	 * 记录uid值.
	 */
	public void ranoMapRecordUid(String ranoUid) {
		// SearcherByClick calls this with the first hit's uid, or with "" when a nearby search
		// returns no hits.
		LocationActivity.ranoMapUid = ranoUid;
	}

	public void goToRanoMap(View view) {

	}

	/**
	 * Flag 0 returns the default display's width in pixels and 1 its height; any other flag
	 * returns 0.
	 */
	public int getWindow_width_height(int flagWH) {
		int val = 0;
		WindowManager wm = this.getWindowManager();
		switch (flagWH) {
		case 0:
			val = wm.getDefaultDisplay().getWidth();
			break;
		case 1:
			val = wm.getDefaultDisplay().getHeight();
			break;
		}
		return val;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Called for every fix, about once a second given the scan span. Each fix moves the
		 * location dot; only the first records the device position, sets the start node and
		 * animates to the focus point at zoom 22.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			String city = location.getCity();
			// A fix without a city keeps the previous value for suggestion searches.
			if (city != null) {
				currentCity = city;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				localLatitude = location.getLatitude();
				localLongitude = location.getLongitude();
				stNode_ll = PlanNode.withLocation(new LatLng(localLatitude,
						localLongitude));
				// The first fix centers the focus point from the Intent or the fallback, not the
				// device position.
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(new LatLng(latitude, longitude), 22);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

		public void clearOverlay(View view) {
			if (mMarkerA != null) {
				mMarkerA.remove();
				mBaiduMap.clear();
				mMarkerA = null;
			}
		}

	}

	public void initLocaltion() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		// The listener must be registered before start so the first fix is not missed.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is the latitude/longitude system the map's LatLng values use, so fixes can be
		// drawn without conversion.
		option.setCoorType("bd09ll");
		option.disableCache(false);
		// A scan span of 1000 ms requests a fix about every second, and each one reaches
		// onReceiveLocation.
		option.setScanSpan(1000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);
		// Updates run until onDestroy stops the client.
		mLocClient.start();
	}

	private void initMyButton() {
		// 长按事件对应布局
		include_longClick_choosePoint = (RelativeLayout) findViewById(R.id.include_longClick_choosePoint);
		btnBack_longClick = (Button) findViewById(R.id.btnBack_longClick);
		btnSure_longclick = (Button) findViewById(R.id.btnSure_longclick);
		address_title_longclick = (TextView) findViewById(R.id.address_title_longclick);
		address_content_longclick = (TextView) findViewById(R.id.address_content_longclick);

		// 地图首页搜索布局
		map_home_search = (EditText) findViewById(R.id.map_home_search);
		include_searcher_map_home = (RelativeLayout) findViewById(R.id.include_searcher_map_home);		
		map_home_searcher_btnBack = (Button) findViewById(R.id.map_home_searcher_btnBack);// 返回
		map_home_searche_sure = (Button)findViewById(R.id.map_home_searche_sure); // 首页搜索确认
		map_home_seacher_text = (EditText) findViewById(R.id.map_home_seacher_text);// 搜索内容
		include_searcher_common_result = (RelativeLayout) findViewById(R.id.include_searcher_common_result);
		common_research_result_layout = (LinearLayout) findViewById(R.id.common_research_result_layout);
		near_by_ambitus = (Button) findViewById(R.id.near_by_ambitus);// 附近布局
		indoor_searcher_btnBack = (Button) findViewById(R.id.indoor_searcher_btnBack);
		home_up = (ImageButton) findViewById(R.id.home_up);
		home_detail_linearLayout = (LinearLayout) findViewById(R.id.home_detail_linearLayout);
		

		include_searcher_outdoor = (RelativeLayout) findViewById(R.id.include_searcher_outdoor);
		include_searcher_indoor = (RelativeLayout) findViewById(R.id.include_searcher_indoor);
		outdoor_btnBack = (Button) findViewById(R.id.outdoor_btnBack);
		maps_search_outdoor_sure = (Button) findViewById(R.id.maps_search_outdoor_sure);
		search_outdoor_text = (EditText) findViewById(R.id.search_outdoor_text);// 查询室外布局内容
		indoor_btnBack = (Button) findViewById(R.id.indoor_btnBack);
		map_indoor_serch = (Button) findViewById(R.id.map_indoor_serch);
		indoor_search_text = (EditText) findViewById(R.id.indoor_search_text);// 查询室内布局内容
		
		mLlSearchDefault = (LinearLayout) findViewById(R.id.ll_search_default);// 默认界面
		mTvClearHistory = (TextView) findViewById(R.id.tv_clear_history);// 清除历史纪录
		mLlSearchHistory = (LinearLayout) findViewById(R.id.LL_search_history);// 搜索历史
		// 语音
		mBtnYuying = (ImageButton) findViewById(R.id.btnYuying);
		// The voice button opens the home search panel and starts voice input into its text box.
		mBtnYuying.setOnClickListener(LocationActivity.this);
		mTvClearHistory.setOnClickListener(this);
		
		
		// 起点、途经点、终点获取布局
		BtnDw_mylocal = (Button) findViewById(R.id.BtnDw_mylocal);
		BtnDw_passPoint = (Button) findViewById(R.id.BtnDw_passPoint);
		BtnDw_arrivePoint = (Button) findViewById(R.id.BtnDw_arrivePoint);

		// 仅仅显示与地址输入
		btnBack_search_point = (Button) findViewById(R.id.btnBack_search_point);
		map_address_serch_point = (Button) findViewById(R.id.map_address_serch_point);
		input_text_address = (EditText) findViewById(R.id.input_text_address);
		include_searcher_point_local = (RelativeLayout) findViewById(R.id.include_searcher_point_local);
		out_search_layout = (LinearLayout) findViewById(R.id.out_search_layout);// 地址查找结果显示

		walk_address_title = (TextView) findViewById(R.id.walk_address_title);
		walk_address_tax = (TextView) findViewById(R.id.walk_address_tax);
		walk_detail_address = (LinearLayout) findViewById(R.id.walk_detail_address);
		walk_up = (ImageButton) findViewById(R.id.walk_up);

		drive_up = (ImageButton) findViewById(R.id.drive_up);
		drive_detail_address_layout = (LinearLayout) findViewById(R.id.drive_detail_address_layout);
		include_drive_layout_detail = (RelativeLayout) findViewById(R.id.include_drive_layout_detail);
		include_walk_layout_detail = (RelativeLayout) findViewById(R.id.include_walk_layout_detail);
		include_transit_layout_detail = (RelativeLayout) findViewById(R.id.include_transit_layout_detail);
		include_transit_layout_detail2 = (RelativeLayout) findViewById(R.id.include_transit_layout_detail2);
		transit_layout_list = (LinearLayout) findViewById(R.id.transit_layout_list);
		transit_btn_up = (ImageButton) findViewById(R.id.transit_btn_up);
		transit_detail_list = (LinearLayout) findViewById(R.id.transit_detail_list);
		map_bottom = (RelativeLayout) findViewById(R.id.map_bottom);
		btnBack = (Button) findViewById(R.id.btnBack);
		transit_btnBack = (Button) findViewById(R.id.transit_btnBack);
		include_searcher_layout = (LinearLayout) findViewById(R.id.include_searcher_layout);
		BtnTjd = (Button) findViewById(R.id.BtnTjd);
		BtnExchange = (Button) findViewById(R.id.BtnExchange);
		policy_center = (RelativeLayout) findViewById(R.id.policy_center);
		myLocaltion = (EditText) findViewById(R.id.myLocaltion);
		pass_point = (EditText) findViewById(R.id.pass_point);
		arrive_point = (EditText) findViewById(R.id.arrive_point);
		route_search = (Button) findViewById(R.id.route_search);
		mBtnSearchYuYing = (Button) findViewById(R.id.BtnSearchYuYing);

		// radioGroup_program
		radioGroup_program = (RadioGroup) findViewById(R.id.radioGroup_program);
		btn_fangan = (RadioButton) findViewById(R.id.btn_fangan);
		btn_fangan2 = (RadioButton) findViewById(R.id.btn_fangan2);
		btn_fangan3 = (RadioButton) findViewById(R.id.btn_fangan3);

		map_back = (Button) findViewById(R.id.map_back);
		mListView = (ListView) findViewById(R.id.list); // 楼层列表
		satellite = (Button) findViewById(R.id.satellite); // 卫星
		plane_2D = (Button) findViewById(R.id.plane_2D); // 2D
		fst_3D = (Button) findViewById(R.id.fst_3D); // 3D

		local = (Button) findViewById(R.id.local); // 定位
		near = (Button) findViewById(R.id.near); // 附近

		// 路况
		roadCondition = (ImageButton) findViewById(R.id.roadCondition);
		// 热力图
		chkHotMap = (CheckBox) findViewById(R.id.chkHotMap);
		// 存点
		chkSavePoint = (CheckBox) findViewById(R.id.chkSavePoint);

		closeBtnPupMap = (ImageButton) findViewById(R.id.closeBtnPupMap);

		satellite_2D_3D_relativeLayout = (RelativeLayout) findViewById(R.id.pupViedMode);

		roadViewMode = (ImageButton) findViewById(R.id.roadViewMode);
		shrink = (ImageButton) findViewById(R.id.shrink); // 缩小
		magnify = (ImageButton) findViewById(R.id.magnify); // 放大

		address_first = (TextView) findViewById(R.id.address_first);
		address_next = (TextView) findViewById(R.id.address_next);
		btnGo_choose_point = (ImageButton) findViewById(R.id.btnGo_choose_point);

		satellite.setOnClickListener(LocationActivity.this);
		plane_2D.setOnClickListener(LocationActivity.this);
		fst_3D.setOnClickListener(LocationActivity.this);

		local.setOnClickListener(LocationActivity.this);
		near.setOnClickListener(LocationActivity.this);
		roadCondition.setOnClickListener(LocationActivity.this);
		chkHotMap.setOnCheckedChangeListener(LocationActivity.this);
		chkSavePoint.setOnCheckedChangeListener(LocationActivity.this);
		shrink.setOnClickListener(LocationActivity.this);
		magnify.setOnClickListener(LocationActivity.this);
		closeBtnPupMap.setOnClickListener(LocationActivity.this);

		roadViewMode.setOnClickListener(LocationActivity.this);

		btnGo_choose_point.setOnClickListener(LocationActivity.this);

		BtnTjd.setOnClickListener(LocationActivity.this);
		route_search.setOnClickListener(LocationActivity.this);
		btn_fangan.setOnClickListener(this);
		btn_fangan2.setOnClickListener(this);
		btn_fangan3.setOnClickListener(this);

		walk_up.setOnClickListener(this);
		drive_up.setOnClickListener(this);
		transit_btn_up.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		transit_btnBack.setOnClickListener(this);

		BtnExchange.setOnClickListener(this);

		map_home_search.setOnClickListener(this);

		map_home_searcher_btnBack.setOnClickListener(this);

		// allClickSearcher is created in onCreate before this runs; with a null field these
		// buttons would get no listener.
		map_home_searche_sure.setOnClickListener(allClickSearcher);

		near_by_ambitus.setOnClickListener(allClickSearcher);

		home_up.setOnClickListener(this);
		outdoor_btnBack.setOnClickListener(this);
		indoor_btnBack.setOnClickListener(this);

		maps_search_outdoor_sure.setOnClickListener(allClickSearcher);

		map_indoor_serch.setOnClickListener(allClickSearcher);

		indoor_searcher_btnBack.setOnClickListener(allClickSearcher);

		map_back.setOnClickListener(this);
		// 常用地址的设置
		ChooseLocaltionEditText chooseLocaltionEditText = new ChooseLocaltionEditText();
		// One instance serves all route fields. Its Intent field is reused, so each pick
		// overwrites the same "stNode_enNode_flag" extra.
		myLocaltion.setOnClickListener(chooseLocaltionEditText);

		pass_point.setOnClickListener(chooseLocaltionEditText);

		arrive_point.setOnClickListener(chooseLocaltionEditText);

		map_address_serch_point.setOnClickListener(chooseLocaltionEditText);
		btnBack_search_point.setOnClickListener(chooseLocaltionEditText);
		mBtnSearchYuYing.setOnClickListener(chooseLocaltionEditText);
		BtnDw_mylocal.setOnClickListener(chooseLocaltionEditText);
		BtnDw_passPoint.setOnClickListener(chooseLocaltionEditText);
		BtnDw_arrivePoint.setOnClickListener(chooseLocaltionEditText);
		btnBack_longClick.setOnClickListener(chooseLocaltionEditText);
		btnSure_longclick.setOnClickListener(chooseLocaltionEditText);
		RadioGroup_program_listener radioGroup_program_listener = new RadioGroup_program_listener();
		// The radio group only sets the travel mode; the search starts when route_search is
		// pressed.
		radioGroup_program.setOnCheckedChangeListener(radioGroup_program_listener);
	}

	public void initRequestLoc() {
		requestLocButton = (ImageButton) findViewById(R.id.requestLocButton);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Each press moves the mode NORMAL to FOLLOWING to COMPASS and back to NORMAL, and applies
		// it with the direction arrow enabled.
		View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (mCurrentMode) {
				case NORMAL:
					mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					break;
				case FOLLOWING:
					mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					break;
				case COMPASS:
					mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					break;
				default:
					break;
				}
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Dispatches by view id for every view registered with this activity; each case toggles
		// panels or starts a map action.
		int id = v.getId();
		switch (id) {
		case R.id.btnBack:
			include_searcher_layout.setVisibility(View.GONE);
			btnGo_choose_point.setVisibility(View.VISIBLE);
			mBtnYuying.setEnabled(true);
			break;
		// Only the two texts and the start and end nodes swap; pass_point, passNode_ll and the
		// stored indoor floors and coordinates stay as they were.
		case R.id.BtnExchange:
			// string地址转换
			String startT = myLocaltion.getText().toString();
			String endT = arrive_point.getText().toString();
			myLocaltion.setText(endT);
			arrive_point.setText(startT);
			// LatLng地址转换
			PlanNode temp = enNode_ll;
			enNode_ll = stNode_ll;
			stNode_ll = temp;
			break;
		case R.id.BtnTjd:
			if (isShowpolicy_center) {
				policy_center.setVisibility(View.VISIBLE);
				isShowpolicy_center = false;
			} else {
				policy_center.setVisibility(View.GONE);
				isShowpolicy_center = true;
			}
			break;
		case R.id.route_search:
			mBtnYuying.setEnabled(true);
			// Start and end must both be set; the pass-by node is optional.
			if(stNode_ll == null){
				ToastUtils.showLong(context, "请选择起点.");
				return;
			}
			if(enNode_ll == null){
				ToastUtils.showLong(context, "请选择终点.");
				return;
			}
			include_searcher_layout.setVisibility(View.GONE);
			map_bottom.setVisibility(View.GONE);
			// A route ends the nearby results, so floor taps stop redrawing them from this point.
			mNearBySearchFlag = false;
			// Both floors start as "" and are set only by onActivityResult. When both endpoints
			// were picked with a floor, the indoor walking search runs instead of the travel mode;
			// for example start F1 and end F3 go to SearchButtonProcess.
			if (GeneralUtil.isNotNull(stPointFloor)
					&& GeneralUtil.isNotNull(enPointFloor)) {
				mBaiduMap.clear();
				SearchButtonProcess();
			} else {
				if (flag_number_program == 1) {
					// Driving: the pass-by list always holds passNode_ll, and RoutePlanDemo draws
					// the first plan and fills up to three plan buttons.
					List<PlanNode> list = new ArrayList<PlanNode>();
					list.add(passNode_ll);
					DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
					drivingRoutePlanOption.from(stNode_ll).passBy(list)
							.to(enNode_ll);
					drivingRoutePlanOption
							.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM);
					drivingRoutePlanOption
							.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
					drivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST);
					drivingRoutePlanOption
							.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
					rpSearch.drivingSearch(drivingRoutePlanOption);

					// 显示相关布局
					include_drive_layout_detail.setVisibility(View.VISIBLE);
				} else if (flag_number_program == 2) {
					// 显示相关布局
					include_transit_layout_detail.setVisibility(View.VISIBLE);

					// Transit runs within the fixed city, and RoutePlanDemo lists one row per
					// returned line.
					TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption();
					transitRoutePlanOption
							.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST);
					transitRoutePlanOption
							.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
					transitRoutePlanOption
							.policy(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST);

					transitRoutePlanOption.from(stNode_ll).city("昆明")
							.to(enNode_ll);
					rpSearch.transitSearch(transitRoutePlanOption);
				} else if (flag_number_program == 3) {
					// 显示相关布局
					include_walk_layout_detail.setVisibility(View.VISIBLE);

					// Walking sends two searches: a transit search between the same nodes, read
					// only for its taxi price, and the walking route itself.
					TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption();
					transitRoutePlanOption.from(stNode_ll).city("昆明")
							.to(enNode_ll);
					walkToTaxPriceSearch.transitSearch(transitRoutePlanOption);

					rpSearch.walkingSearch((new WalkingRoutePlanOption())
							.from(stNode_ll).to(enNode_ll));
				}
			}
			// The route button stays hidden until map_back or a panel's back button shows it
			// again.
			btnGo_choose_point.setVisibility(View.GONE);
			break;
		case R.id.local:
			requestLocation();
			break;
		case R.id.btnYuying:
			include_searcher_map_home.setVisibility(View.VISIBLE);
			btnGo_choose_point.setVisibility(View.GONE);
			// The saved search history is shown before voice input starts.
			showSearchHistory();
			
			//点击语音按钮
			BaiDuVoiceUtil baiDuVoiceUtil =
			new BaiDuVoiceUtil(LocationActivity.this, map_home_seacher_text);
			baiDuVoiceUtil.baiDuVioce(null, context, baiDuVoiceUtil);
			break;
		case R.id.map_back:
			// The first press after a route closes its detail panels; the next press, with no new
			// route chosen, finishes the activity.
			if (iscloseMap) {
				include_drive_layout_detail.setVisibility(View.GONE);
				include_walk_layout_detail.setVisibility(View.GONE);
				include_transit_layout_detail2.setVisibility(View.GONE);
				map_bottom.setVisibility(View.VISIBLE);
				btnGo_choose_point.setVisibility(View.VISIBLE);
				iscloseMap = false;
			} else {
				finish();
			}
			break;
		case R.id.map_home_search:
			include_searcher_map_home.setVisibility(View.VISIBLE);
			btnGo_choose_point.setVisibility(View.GONE);
			showSearchHistory();
			break;
		case R.id.roadCondition:
			if (!flagRoadCondition) {
				flagRoadCondition = true;
				mBaiduMap.setTrafficEnabled(flagRoadCondition);
			} else {
				flagRoadCondition = false;
				mBaiduMap.setTrafficEnabled(flagRoadCondition);
			}
			break;
		case R.id.roadViewMode:
			satellite_2D_3D_relativeLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.magnify:
			// controlZoomShow reads the target zoom stored by doMagnify or doShrink.
			doMagnify();
			// The order matters: the zoom step must run first so controlZoomShow reads the new
			// target.
			controlZoomShow();
			break;
		case R.id.shrink:
			doShrink();
			controlZoomShow();
			break;
		case R.id.home_up:
			if (home_up_flag) {
				home_detail_linearLayout.setVisibility(View.VISIBLE);
				home_up_flag = false;
			}else {
				home_detail_linearLayout.setVisibility(View.GONE);
				home_up_flag = true;
			}
			break;
		case R.id.satellite:
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			break;
		case R.id.plane_2D:
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			// Overlook 0 is a flat 2D view; the 3D case uses -90.
			fst_3d = 0;
			perfomOverlook();
			break;
		case R.id.fst_3D:
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			fst_3d = -90;
			perfomOverlook();
			break;
		case R.id.closeBtnPupMap:
			satellite_2D_3D_relativeLayout.setVisibility(View.GONE);
			break;
		case R.id.btnGo_choose_point:
			iscloseMap = true;
			include_searcher_layout.setVisibility(View.VISIBLE);
			policy_center.setVisibility(View.GONE);
			btnGo_choose_point.setVisibility(View.GONE);
			myLocaltion.setText("我的位置");
			pass_point.setText("");
			if (isFirstChoosePoint) {
				// The end field takes whatever address_first shows, which is the name of the last
				// chosen place.
				name = address_first.getText().toString();
				arrive_point.setText(name);
				isFirstChoosePoint = false;
			} else {
				name = address_first.getText().toString();
				arrive_point.setText(name);
			}
			// Each new route choice starts without a pass-by node.
			passNode_ll = null;
			// The voice button is disabled while the route panel is open; btnBack and route_search
			// enable it again.
			mBtnYuying.setEnabled(false);
			break;
		case R.id.transit_btnBack:
			include_transit_layout_detail.setVisibility(View.GONE);
			include_searcher_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.transit_btn_up:
			if (transit_flag) {
				transit_detail_list.setVisibility(View.VISIBLE);
				transit_flag = false;
			}else {
				transit_detail_list.setVisibility(View.GONE);
				transit_flag = true;
			}
			break;
		case R.id.drive_up:
			if (drive_flag) {
				drive_detail_address_layout.setVisibility(View.VISIBLE);
				drive_flag = false;
			}else {
				drive_detail_address_layout.setVisibility(View.GONE);
				drive_flag = true;
			}
			break;
		case R.id.btn_fangan:
			// The flag is set before the refresh, so the step list keeps its current visibility.
			// The three buttons map to plan indices 0, 1 and 2.
			mBtnFangAnFlag = true;
			commonRefresh(0);
			break;
		case R.id.btn_fangan2:
			mBtnFangAnFlag = true;
			commonRefresh(1);
			break;
		case R.id.btn_fangan3:
			mBtnFangAnFlag = true;
			commonRefresh(2);
			break;
		case R.id.outdoor_btnBack:
			include_searcher_outdoor.setVisibility(View.GONE);
			btnGo_choose_point.setVisibility(View.VISIBLE);
			break;
		case R.id.indoor_btnBack:
			include_searcher_indoor.setVisibility(View.GONE);
			btnGo_choose_point.setVisibility(View.VISIBLE);
			break;
		case R.id.map_home_searcher_btnBack:
			include_searcher_map_home.setVisibility(View.GONE);
			btnGo_choose_point.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_clear_history:
			// Clearing stores "" as the history and rebuilds the view, which then shows the
			// default layout.
			LoginUtil.setHistory(LocationActivity.this, "");
			showSearchHistory();
			break;
		case R.id.walk_up:
			if (walk_flag) {
				walk_detail_address.setVisibility(View.VISIBLE);
				walk_flag = false;
			}else {
				walk_detail_address.setVisibility(View.GONE);
				walk_flag = true;
			}
		default:
			break;
		}
	}

	/**
	 * 展示搜索历史
	 */
	public void showSearchHistory() {
		// History is one comma-separated string. Each entry becomes a row inflated from
		// map_search_list_item, in stored order; for example "a,b" gives two rows, a then b.
		String history = LoginUtil.getHistory(LocationActivity.this);
		if (GeneralUtil.isNotNull(history)) {
			mLlSearchDefault.setVisibility(View.GONE);
			mLlSearchHistory.removeAllViews();
			String[] historyList = history.split(",");
			for (int i = 0; i < historyList.length; i++) {
				TextView view = (TextView) View.inflate(LocationActivity.this,
						R.layout.map_search_list_item, null);
				view.setText(historyList[i]);
				mLlSearchHistory.addView(view, i);
			}
		} else {
			mLlSearchDefault.setVisibility(View.VISIBLE);
			mLlSearchHistory.removeAllViews();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The heat map follows the checkbox state.
		int id = buttonView.getId();
		switch (id) {
		case R.id.chkSavePoint:
			System.out.println("现在是在收藏点位置");
			break;
		case R.id.chkHotMap:
			mBaiduMap.setBaiduHeatMapEnabled(isChecked);
			break;

		default:
			break;
		}
	}

	/*************************************************** 地图缩小 */
	public void doShrink() {
		// Zooms one level out from the current zoom. The target status stored here is what
		// controlZoomShow checks.
		mapStatus = mBaiduMap.getMapStatus();
		// Example: a current zoom of 18.5 gives a target of 17.5, and the map animates to it.
		mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom - 1).build();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mapStatus.zoom);
		mBaiduMap.animateMapStatus(u);

	}

	/*************************************************** 地图放大 */
	public void doMagnify() {
		// Zooms one level in from the current zoom, for example 18.5 to 19.5, and keeps the target
		// in mapStatus for controlZoomShow.
		mapStatus = mBaiduMap.getMapStatus();
		mapStatus = new MapStatus.Builder(mapStatus).zoom(mapStatus.zoom + 1).build();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mapStatus.zoom);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 放大不能放大或缩小不能缩小的时，控制缩放
	 */
	private void controlZoomShow() {
		// Disables magnify at the maximum zoom level and shrink at the minimum, using the target
		// zoom of the last step.
		float zoom = mapStatus.zoom;

		// Example: with a maximum of 21, a target of 21 disables magnify; pressing shrink then
		// targets 20 and enables it again.
		if (zoom >= maxZoomLevel) {
			magnify.setEnabled(false);
		} else {
			magnify.setEnabled(true);
		}
		if (zoom <= minZoomLevel) {
			shrink.setEnabled(false);
		} else {
			shrink.setEnabled(true);
		}

	}

	/**
	 * 手动请求定位
	 */
	private void requestLocation() {

		// Works only while the client is started. The new fix arrives in onReceiveLocation, which
		// no longer animates the map because isFirstLoc is already false.
		if (mLocClient != null && mLocClient.isStarted()) {
			showToast("正在定位......");
			mLocClient.requestLocation();
		}
	}

	/********************** 2D 和 3D 转换 */
	private void perfomOverlook() {
		// Keeps every other status field of the current map and changes only the overlook angle to
		// fst_3d.
		try {
			int overlookAngle = fst_3d;
			MapStatus ms = new MapStatus.Builder(mBaiduMap.getMapStatus())
					.overlook(overlookAngle).build();

			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.animateMapStatus(u);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "转化成3D俯视图", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 隐藏或显示路线选择按钮
	 * 
	 * @param sh_id
	 */
	private void show_or_hide(int sh_id) {
		if (sh_id == 1) {
			btnGo_choose_point.setVisibility(View.GONE);
		} else {
			btnGo_choose_point.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示Toast信息
	 */
	private void showToast(String msg) {
		// The toast is created once and reused, so quick successive calls update one toast rather
		// than stacking several.
		if (mToast == null) {
			mToast = Toast.makeText(LocationActivity.this, msg,
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 接收返回的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the result of LocationActivityChosePoint, whatever the request code. The Bundle
		// extra "bundle" carries flag 1 for start, 2 for end or 3 for pass-by, a title, a LatLng
		// "point" and, for start and end, a floor under "FoorNumber".
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getBundleExtra("bundle");
			int flag = bundle.getInt("flag");
			String title = bundle.getString("title");
			LatLng point = bundle.getParcelable("point");
			if (flag == 1) {//起点
				myLocaltion.setText(title);
				stPointFloor = bundle.getString("FoorNumber");
				// The raw LatLng is kept as well as the node, because the indoor search needs
				// coordinates plus a floor.
				stNode_ll = PlanNode.withLocation(point);
				stPointLaLng = point;
			} else if (flag == 2) {//终点
				arrive_point.setText(title);
				enPointFloor = bundle.getString("FoorNumber");
				enNode_ll = PlanNode.withLocation(point);
				enPointLaLng = point;
			} else if (flag == 3) {//途径点
				pass_point.setText(title);
				passNode_ll = PlanNode.withLocation(point);
			}
		}
	}

	/**
	 * 发起室内路线规划搜索
	 */
	public void SearchButtonProcess() {
		// Dropping the old line makes the floor listeners skip route redraws until the new indoor
		// result sets one.
		indoorRouteLine = null;
		IndoorPlanNode stNode = new IndoorPlanNode(stPointLaLng, stPointFloor);
		IndoorPlanNode enNode = new IndoorPlanNode(enPointLaLng, enPointFloor);
		IndoorRoutePlanOption indoorRoutePlanOption = new IndoorRoutePlanOption();
		indoorRoutePlanOption.from(stNode).to(enNode);
		IndoorSearch.walkingIndoorSearch(indoorRoutePlanOption);
	}

	// 室内路线规划检索
	private RoutePlanSearch IndoorSearch = null;
	// 获取室内路线
	private IndoorRouteLine indoorRouteLine = null;
	// 起点楼层信息
	private String stPointFloor = "";
	// 终点楼层信息
	private String enPointFloor = "";
	/**
	 * Raw picked coordinates of the start and end; only onActivityResult sets them, and
	 * SearchButtonProcess pairs them with the picked floors.
	 */
	private LatLng stPointLaLng = null;
	private LatLng enPointLaLng = null;

	// 获取POI详细信息
	public class SearcherByClick implements OnGetPoiSearchResultListener {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// Only the first hit is used: its uid starts a detail search on the same searcher,
			// whose answer arrives in onGetPoiDetailResult. With no hits, the first-entry state
			// ends, so later details show their own names.
			List<PoiInfo> infos = result.getAllPoi();				
			if (infos != null) {
				PoiInfo poiInfo = infos.get(0);
				String uid = poiInfo.uid;
				PoiDetailSearchOption detailSearchOption = new PoiDetailSearchOption();
				detailSearchOption.poiUid(uid);
				clickPoiSearch.searchPoiDetail(detailSearchOption);
				ranoMapRecordUid(uid);
			}else {
				isFirstInMap = false;
				ranoMapRecordUid("");
			}
		}	

		@Override
		public void onGetPoiDetailResult(PoiDetailResult detailResult) {
			if (detailResult.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			String name = detailResult.getName();
			String address = detailResult.getAddress();
			LatLng latLng = detailResult.getLocation();
			
			// Picking mode: the POI's location fills the pending node and its name and address
			// fill the long-click views, once.
			if (isRoutegetPoint == true) {
				
				switch (stNode_enNode_flag) {
				case 1:
					stNode_ll = PlanNode.withLocation(latLng);
					break;
				case 2:
					enNode_ll = PlanNode.withLocation(latLng);
					break;
				case 3:
					passNode_ll = PlanNode.withLocation(latLng);
					break;
				}
				address_title_longclick.setText(name);
				address_content_longclick.setText(address);
				isRoutegetPoint =false;
			} else {
				
				// The first detail after launch keeps the incoming title and focus point; later
				// details replace both with the POI's own.
				if (isFirstInMap) {
					isFirstInMap = false;
					address_first.setText(firstTitle);
				}else {
					address_first.setText(name);
					latitude = latLng.latitude;
					longitude = latLng.longitude;
				}
				address_next.setText(address);
			}	
		}
	}

	/**
	 * 根据点击来给对应的值确定
	 */
	public class ChooseLocaltionEditText implements View.OnClickListener {
		/**
		 * Only the BtnDw_* cases start this Intent; the target class is set again on every click.
		 */
		Intent intent = new Intent();
		@Override
		public void onClick(View v) {
			intent.setClass(LocationActivity.this, LocationActivityChosePoint.class);			
			switch (v.getId()) {
			case R.id.btnBack_search_point:// 返回按钮
				include_searcher_point_local.setVisibility(View.GONE);
				break;
			case R.id.map_address_serch_point:// 确认搜索内容
				String text = input_text_address.getText().toString();
				// An empty box starts no suggestion search.
				if (text == null || "".equals(text)) {
					return;
				} else {
					SuggestionSearchOption suggestionSearchOption = new SuggestionSearchOption();
					suggestionSearchOption.keyword(text.toString()).city(
							currentCity);
					mSuggestionSearch.requestSuggestion(suggestionSearchOption);
				}
				break;
			case R.id.BtnSearchYuYing: //语音输入终点
				// Voice input fills input_text_address for the end node; the search button then
				// requests suggestions for it.
				stNode_enNode_flag = 2;
				include_searcher_point_local.setVisibility(View.VISIBLE);
				BaiDuVoiceUtil baiDuVoiceUtil =
					new BaiDuVoiceUtil(LocationActivity.this, input_text_address);
					baiDuVoiceUtil.baiDuVioce(null, context, baiDuVoiceUtil);
				break;
			case R.id.myLocaltion:// 起点搜索
				stNode_enNode_flag = 1;
				include_searcher_point_local.setVisibility(View.VISIBLE);
				break;
			case R.id.BtnDw_mylocal:// 起点获取
				// Opens the pick activity with the node code, and the result returns in
				// onActivityResult. long_click_flag and isRoutegetPoint are also set, so the next
				// reverse-geocode or POI detail result fills the same node.
				long_click_flag = true;// 使用点击函数标记
				isRoutegetPoint = true;
				stNode_enNode_flag = 1;
				intent.putExtra("stNode_enNode_flag", stNode_enNode_flag);
				startActivityForResult(intent, 0);
				break;
			case R.id.pass_point:// 途径点搜索
				stNode_enNode_flag = 3;
				include_searcher_point_local.setVisibility(View.VISIBLE);
				break;
			case R.id.BtnDw_passPoint:// 途径点获取
				long_click_flag = true;// 使用点击函数标记
				isRoutegetPoint = true;
				stNode_enNode_flag = 3;
				intent.putExtra("stNode_enNode_flag", stNode_enNode_flag);
				startActivityForResult(intent, 0);
				break;
			case R.id.arrive_point:// 终点搜索
				stNode_enNode_flag = 2;
				include_searcher_point_local.setVisibility(View.VISIBLE);
				break;
			case R.id.BtnDw_arrivePoint:// 终点获取
				long_click_flag = true;// 使用点击函数标记
				isRoutegetPoint = true;
				stNode_enNode_flag = 2;
				intent.putExtra("stNode_enNode_flag", stNode_enNode_flag);
				startActivityForResult(intent, 0);
				break;
			case R.id.btnBack_longClick:
				include_longClick_choosePoint.setVisibility(View.GONE);
				include_searcher_layout.setVisibility(View.VISIBLE);
				break;
			case R.id.btnSure_longclick:
				// Copies the long-click title into the field of the pending node; the node itself
				// was set when that title was filled.
				if (stNode_enNode_flag == 1) {
					myLocaltion.setText(address_title_longclick.getText()
							.toString());
				} else if (stNode_enNode_flag == 2) {
					arrive_point.setText(address_title_longclick.getText()
							.toString());
				} else if (stNode_enNode_flag == 3) {
					pass_point.setText(address_title_longclick.getText()
							.toString());
				}
				include_longClick_choosePoint.setVisibility(View.GONE);
				include_searcher_layout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	// 地点名称查询
	public class GeoCoderDemo implements OnGetGeoCoderResultListener {
		

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// Marks tempLatLng, the pressed point, not the geocoded location. Through
				// commonOverlay this also clears the map and ends the nearby results.
				commonOverlay(tempLatLng);
				String nearName = "";
				List<PoiInfo> poiInfos = result.getPoiList();
				if (poiInfos != null) {
					// The nearest POI name is taken from the first entry of the list.
					PoiInfo poiInfo = poiInfos.get(0);
					nearName = poiInfo.name;
				}
				// Outside picking mode the address fills address_first and the end field. The
				// second line reads "<distance>|<POI name>附近", measured from the first fix to the
				// pressed point.
				if (long_click_flag == false) {
					LatLng start = new LatLng(localLatitude,
							localLongitude);
					LatLng end = tempLatLng;
					double distance = BaiduDistanceUtil.getDistance(start, end);// m
					String miString = BaiduDistanceUtil.formatDistance(distance);
					String address = result.getAddress();
					String dis = miString + "|"+nearName + "附近";

					address_first.setText(address);
					address_next.setText(dis);
					arrive_point.setText(address);

				} else {

					// Route-picking mode uses the first POI's location for the node, or the
					// pressed point when there is no POI.
					String address = result.getAddress();
					LatLng latLng = poiInfos != null ? poiInfos.get(0).location : tempLatLng;
					// The suffix is added only to a non-empty name, so an address without a nearby
					// POI leaves the second view empty.
					if (!"".equals(nearName) && nearName != null) {
						nearName = nearName + "附近";
					}
					switch (stNode_enNode_flag) {
					case 1:
						stNode_ll = PlanNode.withLocation(latLng);
						break;
					case 2:
						enNode_ll = PlanNode.withLocation(latLng);
						break;
					case 3:
						passNode_ll = PlanNode.withLocation(latLng);
						break;
					}
					address_title_longclick.setText(address);
					address_content_longclick.setText(nearName);
					// Picking mode lasts for one result; the next long press updates the focus
					// point again.
					long_click_flag = false;
				}
			}
		}
	}

	public class GeoCoderClickMap implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				commonOverlay(result.getLocation());
				List<PoiInfo> poiInfos = result.getPoiList();
				if (poiInfos != null) {
					PoiInfo poiInfo = poiInfos.get(0);
					String uid = poiInfo.uid;
					PoiDetailSearchOption detailSearchOption = new PoiDetailSearchOption();
					detailSearchOption.poiUid(uid);
					clickPoiSearch.searchPoiDetail(detailSearchOption);
				}
			}
		}
	}

	public class RoutePlanSearchTaxPrice implements OnGetRoutePlanResultListener {

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult arg0) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.show(LocationActivity.this, "抱歉，未找到结果");
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				// Only the taxi info of this transit result is used, and the total price is cast
				// to int. For example, 23.6 is shown as "打车约23元".
				TaxiInfo info = result.getTaxiInfo();
				if (GeneralUtil.isNotNull(info)) {
					taxPrice = (int) info.getTotalPrice();
				}
				
				if (taxPrice == 0) {
					walk_address_tax.setText("暂无打车费用信息!");
				} else {
					walk_address_tax.setText("打车约" + taxPrice + "元");
				}
			}
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.show(LocationActivity.this, "抱歉，未找到结果");
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			}
		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.show(LocationActivity.this, "抱歉，未找到结果");
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				
			}
		}
	}

	public class RoutePlanIndoor extends Activity implements
			OnGetRoutePlanResultListener {

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
		}

		// 获取室内路线
		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LocationActivity.this, "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Kept in routeOverlay so floor changes can rebuild it; marker clicks now go to
				// this overlay.
				IndoorRouteOverlay overlay = new MyIndoorRouteOverlay(
						mBaiduMap);
				// Stored so floor changes can rebuild this overlay. Marker clicks now also go to
				// the overlay.
				routeOverlay = overlay;
				mBaiduMap.setOnMarkerClickListener(overlay);

				// Only the first line is kept. When indoor mode is active it is bound to the
				// current building and floor, so the floor listener compares against what is
				// shown.
				indoorRouteLine = result.getRouteLines().get(0);
				if (indoorRouteLine != null && mMapBaseIndoorMapInfo != null) {
					indoorRouteLine.setCurFloor(mMapBaseIndoorMapInfo
							.getCurFloor());
					indoorRouteLine.setCurBuildingId(mMapBaseIndoorMapInfo
							.getID());
				}
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		}
	}

	/**
	 * Draws an indoor route with this app's start and end icons; everything else comes from
	 * IndoorRouteOverlay.
	 */
	private class MyIndoorRouteOverlay extends IndoorRouteOverlay {
		public MyIndoorRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	// 楼层列表适配器
	public class FloorListAdapter extends BaseAdapter {
		/**
		 * Row shown as selected. setSelectedPostion changes it, and a following
		 * notifyDataSetInvalidated redraws the rows.
		 */
		private int selectedPos;
		private LayoutInflater mInflater;
		private List<String> mFloorList;

		/**
		 * Reverses the received list object in place and keeps that same object. For example, B1,
		 * F1, F2 is shown as F2, F1, B1, and a null list becomes an empty one.
		 */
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
		 * Rows are recycled through the holder in the tag. The selected row's text is set selected
		 * and every other row cleared, so a recycled row never keeps an old selection.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoteViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.indoor_floor_list_row, null);
				holder = new NoteViewHolder();
				holder.mFloorTextTV = (TextView) convertView.findViewById(R.id.text);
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

	public class RoutePlanDemo extends Activity implements
			BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
		// 获取驾车路线
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// Driving result: the first plan is drawn at once, then each plan's duration and
			// distance fill its button.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.show(LocationActivity.this, "抱歉，未找到结果");
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			} else {
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					refresh_line_view(result.getRouteLines().get(0));
				}
				List<DrivingRouteLine> rs = result.getRouteLines();
				if (rs != null) {
					drivingRouteLineList = rs;
					for (int i = 0; i < rs.size(); i++) {
						DrivingRouteLine dr = rs.get(i);
						int length = dr.getDistance();
						String strLength = BaiduDistanceUtil.meterTokilometer(length);

						int timeLength = dr.getDuration();
						String strTimeLength = BaiduDistanceUtil
								.secToTime(timeLength);

						// Up to three plans fill the three buttons as "方案N\n<time>\n<distance>".
						// Buttons without a plan are hidden and the others shown. Example: two
						// plans hide btn_fangan3. Plans beyond the third get no button.
						String fang_name = "方案" + (i + 1);
						btn_fangan2.setVisibility(View.VISIBLE);
						btn_fangan3.setVisibility(View.VISIBLE);
						if (rs.size() == 2) {
							btn_fangan3.setVisibility(View.GONE);
						} else if (rs.size() == 1) {
							btn_fangan2.setVisibility(View.GONE);
							btn_fangan3.setVisibility(View.GONE);
						}
						switch (i) {
						case 0:
							String fang_name_temp = fang_name + "\n"
									+ strTimeLength + "\n" + strLength;
							btn_fangan.setText(fang_name_temp);
							// Checking the first button marks plan 1 as shown, and its steps fill
							// the drive detail list.
							btn_fangan.setChecked(true);
							List<DrivingRouteLine.DrivingStep> drivingStep = dr
									.getAllStep();
							refresh_list_view(drivingStep);
							break;
						case 1:
							btn_fangan2.setText(fang_name + "\n" + strTimeLength
									+ "\n" + strLength);
							break;
						case 2:
							btn_fangan3.setText(fang_name + "\n" + strTimeLength
									+ "\n" + strLength);
							break;
						}
					}
				}
			}

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.show(LocationActivity.this, "抱歉，未找到结果");
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				// The list is rebuilt from scratch, and the lines are kept in tfls_temp for
				// Transit_click.
				if (transit_layout_list != null) {
					transit_layout_list.removeAllViews();
				}

				tfls_temp = null;
				List<TransitRouteLine> tfls = result.getRouteLines();
				tfls_temp = tfls;
				getTransit_list_view(tfls);
			}

		}

		// 获取步行路线
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.show(LocationActivity.this, "抱歉，未找到结果");
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			} else {
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					// Clears the map and draws the first walking line as the current route
					// overlay, which also takes the marker clicks.
					mBaiduMap.clear();
					route = result.getRouteLines().get(0);
					BaiduAllOverlay.MyWalkingRouteOverlay overlay = new BaiduAllOverlay.MyWalkingRouteOverlay(
							mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					routeOverlay = overlay;
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}

				List<WalkingRouteLine> wrls = result.getRouteLines();
				if (wrls != null) {
					// Only the first line is shown, because the loop returns after filling the
					// title and steps of the first one.
					for (WalkingRouteLine wrl : wrls) {
						int walk_length = wrl.getDistance();
						String lengthStr = BaiduDistanceUtil.meterTokilometer(walk_length);// 总距离（换算单位）

						int walk_time = wrl.getDuration();
						String timeStr = BaiduDistanceUtil.secToTime(walk_time);

						// Example title: a duration string, a space, then the converted distance
						// from BaiduDistanceUtil.
						walk_address_title.setText(timeStr + " " + lengthStr);

						List<WalkingRouteLine.WalkingStep> wss = wrl.getAllStep();
						walk_detail_address.removeAllViews();
						for (int k = 0; k < wss.size(); k++) {
							WalkingRouteLine.WalkingStep ws = wss.get(k);
							String walkTitle = ws.getInstructions();
							TextView line = new TextView(LocationActivity.this);
							line.setText(walkTitle);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams
									.setMargins(
											0,
											DisplayUtil.dip2px(context, 8),
											0, 0);
							line.setLayoutParams(layoutParams);

							line.setTextColor(0xff666666);
							line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							line.setSingleLine(true);
							line.setPadding(
									DisplayUtil.dip2px(context,10),
									DisplayUtil.dip2px(context, 10),
									DisplayUtil.dip2px(context, 10),
									DisplayUtil.dip2px(context, 10));
							line.setBackgroundColor(Color.WHITE);
							walk_detail_address.addView(line, k);
						}
						// The steps stay hidden until walk_up is pressed.
						walk_detail_address.setVisibility(View.GONE);
						return;
					}
				}
			}
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {
		}

		@Override
		public void onMapClick(LatLng arg0) {

		}

		// 地图点击事件处理
		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return false;
		}

	}

	public class PoiSearchUitl implements OnGetPoiSearchResultListener,
			OnGetSuggestionResultListener {
		// 搜索内容地址点击事件
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			System.out.println(result);
		}

		// 搜索内容提示建议
		@Override
		public void onGetSuggestionResult(SuggestionResult result) {
			// A result without suggestions leaves the previous rows in place.
			if (result == null || result.getAllSuggestions() == null) {
				return;
			}

			if (out_search_layout != null) {
				out_search_layout.removeAllViews();
			}

			List<SuggestionResult.SuggestionInfo> infos = result.getAllSuggestions();
			if (infos != null) {
				for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
					String city = info.city;// 城市
					String district = info.district;// 区县
					String key = info.key;// 建筑
					// The second line of each row reads "<city> <district>".
					city = city + " " + district;
					LatLng pt = info.pt;

					LinearLayout linearLayout = new LinearLayout(context);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setClickable(true);
					// The click handler reads the location tagged on the title, which is child 0,
					// so the title must be added first.
					linearLayout.setOnClickListener(lenoveSearchClick);
					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0, 0,
							DisplayUtil.dip2px(context,10));
					linearLayout.setLayoutParams(layoutParams);

					linearLayout.setPadding(DisplayUtil.dip2px(context,8),
							DisplayUtil.dip2px(context,8), DisplayUtil
									.dip2px(context,8), DisplayUtil.dip2px(context,
									8));
					linearLayout.setBackgroundColor(Color
							.argb(255, 255, 255, 255));

					TextView title = new TextView(context);
					title.setText(key);
					title.setTag(pt);
					LayoutParams layoutParams2 = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					title.setLayoutParams(layoutParams2);
					title.setTextColor(0xff333333);
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					title.setSingleLine(true);

					TextView content = new TextView(context);
					content.setText(city);
					content.setTag(pt);
					LayoutParams layoutParams3 = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					content.setLayoutParams(layoutParams3);
					content.setTextColor(getResources().getColor(R.color.gray_light));
					content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					content.setSingleLine(true);
					content.setPadding(DisplayUtil.dip2px(context,3),
							DisplayUtil.dip2px(context,3), DisplayUtil
									.dip2px(context,3), DisplayUtil.dip2px(context,
									3));

					linearLayout.addView(title);
					linearLayout.addView(content);

					out_search_layout.addView(linearLayout);

				}
			} else {
				ToastUtils.show(context, "没有收索结果！");
			}

		}

		// 获取poi搜索结果
		@Override
		public void onGetPoiResult(PoiResult result) {
			System.out.println(result);
		}
	}

	// 城市内搜索
	public class SearchByCity implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Rows are rebuilt with the tag "all", so a tapped row's detail search goes back to
			// cityPoiSearch and into onGetPoiDetailResult here.
			List<PoiInfo> infos = result.getAllPoi();
			if (infos != null) {
				if (common_research_result_layout != null) {
					common_research_result_layout.removeAllViews();
				}

				commonCreateLayout("all", infos);
			}

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult detailResult) {
			// Shows the phone number, or the placeholder text when there is none, replacing
			// anything in home_detail_linearLayout; home_up shows the panel.
			String telephoneNumber = detailResult.getTelephone();// 电话号码
			boolean flag = GeneralUtil.isNotNull(telephoneNumber);// 对电话号码进行判断
			if (flag){
				TextView textView = null;
				home_detail_linearLayout.removeAllViews();
				textView = new TextView(context);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParams);
				textView.setText("联系电话：" + telephoneNumber);
				textView.setTextColor(0xff333333);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				home_detail_linearLayout.addView(textView);
			}else {
				home_detail_linearLayout.removeAllViews();
				TextView textView = new TextView(context);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParams);
				textView.setText("暂无详细信息!");
				textView.setTextColor(0xff333333);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				home_detail_linearLayout.addView(textView);
			}

		}
	}

	// 室内还是楼外
	public class SearchIndoorOrOutdoor implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiResult(PoiResult result) {
			List<PoiInfo> infos = result.getAllPoi();

			if (infos != null) {
				if (common_research_result_layout != null) {
					common_research_result_layout.removeAllViews();

				}

				// The tag only records which mode the search ran in; both tags send the detail
				// search to indoorOutdoorPoiSearch.
				if (flag_indoor_outdoor) {
					commonCreateLayout("indoor", infos);
				} else {
					commonCreateLayout("outdoor", infos);
				}
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult detailResult) {
			String telephoneNumber = detailResult.getTelephone();// 电话号码
			boolean flag = GeneralUtil.isNotNull(telephoneNumber);// 对电话号码进行判断
			if (flag){
				TextView textView = null;
				home_detail_linearLayout.removeAllViews();
				textView = new TextView(context);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParams);
				textView.setText("联系电话：" + telephoneNumber);
				textView.setTextColor(0xff333333);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				home_detail_linearLayout.addView(textView);
			}else {
				home_detail_linearLayout.removeAllViews();
				TextView textView = new TextView(context);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layoutParams);
				textView.setText("暂无详细信息!");
				textView.setTextColor(0xff333333);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				home_detail_linearLayout.addView(textView);
			}

		}
	}

	// 路线规划公交列表详细
	public class Transit_click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView timeContent, walkContent;
			// The title tag is "transit_<index>"; for example "transit_2" opens element 2 of
			// tfls_temp.
			LinearLayout linearLayout = (LinearLayout) v;
			if (linearLayout != null) {
				TextView title = (TextView) linearLayout.getChildAt(0);
				timeContent = (TextView) linearLayout.getChildAt(1);
				walkContent = (TextView) linearLayout.getChildAt(2);
				String tempTag = title.getTag().toString();
				String[] values = tempTag.split("_");
				int number = Integer.parseInt(values[1]);
				// The list panel is swapped for the detail panel, the line is drawn, and the row's
				// three texts are copied into it.
				include_transit_layout_detail.setVisibility(View.GONE);
				include_transit_layout_detail2.setVisibility(View.VISIBLE);

				TransitRouteLine transitRouteLine = tfls_temp.get(number);
				refresh_line_view2(transitRouteLine);

				TextView transit_detail_title = (TextView) findViewById(R.id.transit_detail_title);
				TextView transit_detail_time = (TextView) findViewById(R.id.transit_detail_time);
				TextView transit_detail_distance = (TextView) findViewById(R.id.transit_detail_distance);
				transit_detail_title.setText(title.getText().toString());
				transit_detail_time.setText(timeContent.getText().toString());
				transit_detail_distance.setText(walkContent.getText().toString());

				List<TransitRouteLine.TransitStep> tss = tfls_temp
						.get(number).getAllStep();
				set_transit_detail_list(tss);
			}

		}
	}

	// 路线详情公交列表
	public void set_transit_detail_list(List<TransitRouteLine.TransitStep> tss) {
		// Removes the old steps, then adds one white single-line row per step instruction.
		if (transit_detail_list != null) {
			transit_detail_list.removeAllViews();
		}
		if (tss != null) {
			for (TransitRouteLine.TransitStep ts : tss) {
				TextView line = new TextView(LocationActivity.this);
				line.setText(ts.getInstructions());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0,
						DisplayUtil.dip2px(context,8));
				line.setLayoutParams(layoutParams);
				line.setTextColor(0xff666666);
				line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				line.setSingleLine(true);
				line.setPadding(DisplayUtil.dip2px(context,10),
						DisplayUtil.dip2px(context,10), DisplayUtil.dip2px(context,10),
						DisplayUtil.dip2px(context,5));
				line.setBackgroundColor(Color.WHITE);
				transit_detail_list.addView(line);
			}
		}
	}

	/**
	 * 在地图上绘制公交路线
	 * 
	 * @param tRoute
	 */
	public void refresh_line_view2(TransitRouteLine tRoute) {
		// Clears the map and draws the chosen transit line, making it the route overlay that also
		// takes marker clicks.
		mBaiduMap.clear();
		BaiduAllOverlay.MyTransitRouteOverlay overlay = new BaiduAllOverlay.MyTransitRouteOverlay(
				mBaiduMap);
		routeOverlay = overlay;
		mBaiduMap.setOnMarkerClickListener(overlay);

		overlay.setData(tRoute);
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	/*********************** 公交查询列表内容 */
	public void getTransit_list_view(List<TransitRouteLine> tfls) {

		// Builds one clickable row per transit line from its duration, its walking distance, the
		// stops it passes and its vehicle titles.
		if (tfls != null) {
			for (int j = 0; j < tfls.size(); j++) {
				TransitRouteLine trl = tfls.get(j);
				int transiRouteline_time = trl.getDuration();
				String totalTime = BaiduDistanceUtil
						.secToTime(transiRouteline_time);
				int totalStation = 0;
				int walk_long = 0;// 步行距离
				String changeInfo = "";
				List<TransitRouteLine.TransitStep> tss = trl.getAllStep();
				for (TransitRouteLine.TransitStep ts : tss) {
					TransitRouteLine.TransitStep.TransitRouteStepType trst = ts
							.getStepType();
					// Walking steps add their distance, and every other step adds its stops and
					// its vehicle title. For example walk 300 m, K1 for 10 stops, walk 200 m, L2
					// for 5 stops gives "K1-L2", 15 stops and 500 m.
					if (TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING == trst
							|| TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING
									.equals(trst)) {
						walk_long += ts.getDistance();
					} else {
						VehicleInfo vehicleInfo = ts.getVehicleInfo();
						totalStation += vehicleInfo.getPassStationNum();
						changeInfo += vehicleInfo.getTitle() + "-";
					}
				}
				// 去掉末尾的"-"
				if (changeInfo.length() > 0) {
					changeInfo = changeInfo.substring(0, changeInfo.length() - 1);
				}

				Transit_click transit_click = new Transit_click();

				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setClickable(true);
				linearLayout.setOnClickListener(transit_click);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, DisplayUtil.dip2px(context,10),
						0, 0);
				linearLayout.setLayoutParams(layoutParams);
				linearLayout
						.setPadding(DisplayUtil.dip2px(context,10), DisplayUtil.dip2px(context,5),
								DisplayUtil.dip2px(context,10), DisplayUtil.dip2px(context,5));
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				linearLayout.setBackgroundColor(Color.WHITE);
				linearLayout.setOrientation(LinearLayout.VERTICAL);

				TextView title = new TextView(LocationActivity.this);
				// This tag is the only link from the row back to its line in tfls_temp.
				title.setTag("transit_" + j);
				title.setText("路线：" + changeInfo);
				LayoutParams layoutParams2 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				title.setLayoutParams(layoutParams2);
				title.setTextColor(0xff333333);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				title.setSingleLine(true);
				title.setPadding(0, DisplayUtil.dip2px(context,5), 0,
						DisplayUtil.dip2px(context,5));
				title.setGravity(Gravity.CENTER_VERTICAL);
				title.setBackgroundResource(R.drawable.input_line);

				TextView timeContent = new TextView(LocationActivity.this);
				timeContent.setText("时长:" + totalTime);
				LayoutParams layoutParams3 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				timeContent.setLayoutParams(layoutParams3);
				timeContent.setTextColor(0xff666666);
				timeContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				timeContent.setSingleLine(true);
				timeContent.setPadding(0, DisplayUtil.dip2px(context,5), 0,
						DisplayUtil.dip2px(context,5));

				TextView walkContent = new TextView(LocationActivity.this);
				walkContent.setText(totalStation + "站" + "|" + "步行:" + walk_long
						+ "米");
				LayoutParams layoutParams4 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				walkContent.setLayoutParams(layoutParams4);
				walkContent.setTextColor(0xff666666);
				walkContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				walkContent.setSingleLine(true);
				walkContent.setPadding(0, DisplayUtil.dip2px(context,5), 0,
						DisplayUtil.dip2px(context,5));

				linearLayout.addView(title);
				linearLayout.addView(timeContent);
				linearLayout.addView(walkContent);

				transit_layout_list.addView(linearLayout);
			}
		}
	}

	/**
	 * 公交步骤列表显示在驾车详情布局中
	 * 
	 * @param tss
	 */
	public void refresh_list_view2(List<TransitRouteLine.TransitStep> tss) {
		if (drive_detail_address_layout != null) {
			drive_detail_address_layout.removeAllViews();
			drive_detail_address_layout.setVisibility(View.GONE);
		}

		if (tss != null) {
			for (int j = 0; j < tss.size(); j++) {
				String instruction = tss.get(j).getInstructions();

				TextView line = new TextView(LocationActivity.this);
				line.setText(instruction);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, DisplayUtil.px2dip(getBaseContext(), 8),
						0, 0);
				line.setLayoutParams(layoutParams);

				line.setTextColor(line.getResources().getColor(R.color.gray));
				line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				line.setSingleLine(true);
				line.setPadding(DisplayUtil.px2dip(getBaseContext(), 10),
						DisplayUtil.px2dip(getBaseContext(), 10),
						DisplayUtil.px2dip(getBaseContext(), 10),
						DisplayUtil.px2dip(getBaseContext(), 10));
				line.setBackgroundColor(line.getResources().getColor(R.color.white));

				drive_detail_address_layout.addView(line, j);
			}
		}
	}

	/**
	 * 对驾车方案步骤列表进行刷新
	 * 
	 * @param drivingStep
	 */
	public void refresh_list_view(
			List<DrivingRouteLine.DrivingStep> drivingStep) {

		// The step list is rebuilt. A new search hides it, but once a plan button was pressed its
		// visibility is left as the user set it.
		if (drive_detail_address_layout != null) {
			drive_detail_address_layout.removeAllViews();
			if (!mBtnFangAnFlag) {
				drive_detail_address_layout.setVisibility(View.GONE);
			}
		}

		if (drivingStep != null) {
			for (int j = 0; j < drivingStep.size(); j++) {

				String instruction = drivingStep.get(j).getInstructions();

				TextView line = new TextView(LocationActivity.this);
				line.setText(instruction);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, DisplayUtil.dip2px(context,8),
						0, 0);
				line.setLayoutParams(layoutParams);

				line.setTextColor(0xff666666);
				line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				line.setSingleLine(true);
				line.setPadding(DisplayUtil.dip2px(context,10),
						DisplayUtil.dip2px(context,10), DisplayUtil.dip2px(context,10),
						DisplayUtil.dip2px(context,10));
				line.setBackgroundColor(Color.WHITE);

				drive_detail_address_layout.addView(line, j);
			}
		}
	}

	/**
	 * 在地图上绘制驾车路线
	 * 
	 * @param mRoute
	 */
	public void refresh_line_view(DrivingRouteLine mRoute) {
		// Clears the map and draws the driving line, making it the route overlay that also takes
		// marker clicks.
		mBaiduMap.clear();
		BaiduAllOverlay.MyDrivingRouteOverlay overlay = new BaiduAllOverlay.MyDrivingRouteOverlay(
				mBaiduMap);
		routeOverlay = overlay;
		mBaiduMap.setOnMarkerClickListener(overlay);

		overlay.setData(mRoute);
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	/**
	 * 切换驾车方案
	 * 
	 * @param index
	 */
	public void commonRefresh(int index) {
		// The index comes from a plan button. Buttons without a plan are hidden, so for example
		// three plans allow index 2 from btn_fangan3.
		if (drivingRouteLineList != null) {
			DrivingRouteLine dr = drivingRouteLineList.get(index);
			refresh_list_view(dr.getAllStep());
			refresh_line_view(dr);
		}
	}

	private void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void openDialog() {
		// Creates the loading dialog only when none is held, and shows it unless the activity is
		// finishing.
		if (dialog == null) {
			dialog = ShowMessageUtil.getLoaddingDialog(
					LocationActivity.this, "正在加载");
			if (!isFinishing())
				dialog.show();
		}
	}

	/**
	 * 创建搜索结果列表
	 */
	public void commonCreateLayout(String tagType, List<PoiInfo> poiInfos) {
		// Appends one clickable row per POI. The row's tag is tagType, the title's tag is the uid
		// and the content's tag is the LatLng. CommonSearchResultLisener relies on this child
		// order and these tags.
		for (int j = 0; j < poiInfos.size(); j++) {
			// 搜索结果数据获取
			PoiInfo poiInfo = poiInfos.get(j);
			// Rows are only appended here; both result listeners clear the layout before calling.
			String name = poiInfo.name;
			String address = poiInfo.address;
			LatLng latLng = poiInfo.location;
			String uid = poiInfo.uid;
			// 布局
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setTag(tagType);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setClickable(true);
			linearLayout.setOnClickListener(commonSearchResultLisener);
			linearLayout.setPadding(DisplayUtil.dip2px(context,8),
					DisplayUtil.dip2px(context,8), DisplayUtil.dip2px(context,8),
					DisplayUtil.dip2px(context,8));

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DisplayUtil.dip2px(context,10), 0,
					0);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setBackgroundColor(Color.WHITE);

			TextView title = new TextView(context);
			title.setText(name);
			title.setTag(uid);
			LayoutParams layoutParams2 = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			title.setLayoutParams(layoutParams2);
			title.setTextColor(0xff333333);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			title.setSingleLine(true);

			TextView content = new TextView(context);
			content.setText(address);
			content.setTag(latLng);
			LayoutParams layoutParams3 = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			content.setLayoutParams(layoutParams3);
			content.setTextColor(0xff666666);
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			content.setSingleLine(true);
			content.setPadding(0, DisplayUtil.dip2px(context,3), 0, 0);

			linearLayout.addView(title);
			linearLayout.addView(content);

			common_research_result_layout.addView(linearLayout);
		}
	}

	/**
	 * 公用的搜索点击事件
	 * 
	 */
	public class CommonSearchResultLisener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			include_searcher_common_result.setVisibility(View.GONE);
			map_bottom.setVisibility(View.VISIBLE);// 搜索后返回的信息框

			LinearLayout linearLayout = (LinearLayout) v;
			String tag = linearLayout.getTag().toString();
			TextView title = (TextView) linearLayout.getChildAt(0);
			String titleText = title.getText().toString();
			String uid = title.getTag().toString();

			TextView content = (TextView) linearLayout.getChildAt(1);
			String address = content.getText().toString();
			// Reads the tags commonCreateLayout set: the row's tag is the search type, the title's
			// is the uid and the content's is the LatLng.
			LatLng latLng = (LatLng) content.getTag();

			// 在地图加载覆盖物
			commonOverlay(latLng);
			// 行一，行二设置值
			include_searcher_map_home.setVisibility(View.GONE);
			// The tapped result becomes the route end. Its second line shows the distance from the
			// first fix and the address.
			btnGo_choose_point.setVisibility(View.VISIBLE);
			enNode_ll = PlanNode.withLocation(latLng);
			LatLng start = new LatLng(localLatitude, localLongitude);
			double distance = BaiduDistanceUtil.getDistance(start, latLng);// m
			String miStr = BaiduDistanceUtil.formatDistance(distance);
			String dis = miStr + "|" + address + "附近";
			
			address_first.setText(titleText);
			address_next.setText(dis);

			// The detail search runs on the searcher that matches the row's tag, so the phone
			// number arrives in that searcher's listener.
			if ("all".equals(tag)) {
				PoiDetailSearchOption detailSearchOption = new PoiDetailSearchOption();
				detailSearchOption.poiUid(uid);
				cityPoiSearch.searchPoiDetail(detailSearchOption);
			} else if ("indoor".equals(tag)) {
				PoiDetailSearchOption detailSearchOption = new PoiDetailSearchOption();
				detailSearchOption.poiUid(uid);
				indoorOutdoorPoiSearch.searchPoiDetail(detailSearchOption);
			} else if ("outdoor".equals(tag)) {
				PoiDetailSearchOption detailSearchOption = new PoiDetailSearchOption();
				detailSearchOption.poiUid(uid);
				indoorOutdoorPoiSearch.searchPoiDetail(detailSearchOption);
			}
		}
	}

	/**
	 * Created in onCreate, before any result row is built.
	 */
	private CommonSearchResultLisener commonSearchResultLisener;

	/**
	 * Adds a titled marker without clearing or moving the map, so successive calls build up the
	 * markers of one floor.
	 */
	public void morePointOverlay(LatLng latLng, String title) {
		// 1.创建覆盖物
		MarkerOptions markerOptions = new MarkerOptions();
		// 2.设置覆盖物位置的点
		markerOptions.position(latLng);// 定义标志所在的位置
		// 3.设置标题
		markerOptions.title(title);
		// 4.设置覆盖物的图片
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka));// 设置图标样式
		// 5.添加覆盖物
		mBaiduMap.addOverlay(markerOptions);
	}

	/**
	 * Clears the map, adds the marker, then jumps to zoom 22 on it without animating; the floor
	 * tap listener uses it for the first match.
	 */
	public void morePointOverlayInFirst(LatLng latLng, String title) {
		mBaiduMap.clear();
		// 1.创建覆盖物
		MarkerOptions markerOptions = new MarkerOptions();
		// 2.设置覆盖物位置的点
		markerOptions.position(latLng);// 定义标志所在的位置
		// 3.设置标题
		markerOptions.title(title);
		// 4.设置覆盖物的图片
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka));// 设置图标样式
		// 5.添加覆盖物
		mBaiduMap.addOverlay(markerOptions);

		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLngZoom(latLng, 22);
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * Set when morePointFirst or commomOverlay_exp draws the focus marker, and nulled by
	 * commonOverlay(LatLng). While it is set, entering indoor mode switches to FloorNum.
	 */
	private MarkerOptions markerOptionsFirst = null;

	/***************** 第一个点的覆盖物 */
	public void morePointFirst(LatLng latLng) {
		// The title comes from the name field, not a parameter, and the map is centered without
		// changing the zoom.
		mBaiduMap.clear();
		// 1.创建覆盖物
		markerOptionsFirst = new MarkerOptions();
		MarkerOptions markerOptions = markerOptionsFirst;
		// 2.设置覆盖物位置的点
		markerOptions.position(latLng);// 定义标志所在的位置
		// 3.设置标题
		markerOptions.title(name);
		// 4.设置覆盖物的图片
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka));// 设置图标样式
		// 5.添加覆盖物
		mBaiduMap.addOverlay(markerOptions);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * 清屏后在指定位置添加单个覆盖物并居中
	 */
	public void commonOverlay(LatLng latLng) {
		// A plain marker ends the first-marker state, so indoor mode no longer forces FloorNum's
		// floor, and ends the nearby results that floor taps redraw.
		markerOptionsFirst = null;
		// Markers added by the other overlay methods do not touch these flags.
		mNearBySearchFlag = false;
		// 1.先清屏
		mBaiduMap.clear();
		// 2.设置位置
		mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		// 3.设置地图中心位置
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}
	
	/**
	 * Adds without clearing. Only index 0 moves the map, at zoom 19, so the first result of a
	 * search sets the view.
	 */
	public void commonOverlay(LatLng latLng, String title, int index) {
		mBaiduMap.addOverlay(new MarkerOptions().title(title).position(latLng).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		if (index == 0) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 19));
		}
	}

	/**
	 * Clears the map, shows the name in an InfoWindow raised 55 units on the y axis, adds the
	 * focus marker, sets markerOptionsFirst and centers on the point.
	 */
	public void commomOverlay_exp(LatLng latLng) {
		// 1.先清屏
		mBaiduMap.clear();
		// 2.创建覆盖物
		markerOptionsFirst = new MarkerOptions();
		MarkerOptions markerOptions = markerOptionsFirst;
		// 3.设置覆盖物位置的点
		markerOptions.position(latLng);// 定义标志所在的位置
		// 4.设置标题
		markerOptions.title(name);
		// 5.设置覆盖物的图片
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka));// 设置图标样式
		// 创建InfoWindow展示的view
		Button button = new Button(LocationActivity.this);
		button.setBackgroundResource(R.drawable.popup);
		button.setText(name);
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		InfoWindow ifw = new InfoWindow(button, latLng, -55);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(ifw);

		mBaiduMap.addOverlay(markerOptions);

		// 设置地图中心位置
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	/**
	 * Assigns the tapped suggestion's location, tagged on the row's title, and its text to the
	 * node named by stNode_enNode_flag, then closes the search panel.
	 */
	public class LenoveSearchClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			LinearLayout linearLayout = (LinearLayout) v;
			TextView title = (TextView) linearLayout.getChildAt(0);
			LatLng latLng = (LatLng) title.getTag();
			String contentTitle = title.getText().toString();
			
			switch (stNode_enNode_flag) {

			case 1:
				stNode_ll = PlanNode.withLocation(latLng);
				include_searcher_point_local.setVisibility(View.GONE);
				myLocaltion.setText(contentTitle);// 搜索结果
				break;
			case 2:
				enNode_ll = PlanNode.withLocation(latLng);
				include_searcher_point_local.setVisibility(View.GONE);
				arrive_point.setText(contentTitle);
				break;

			case 3:
				passNode_ll = PlanNode.withLocation(latLng);
				include_searcher_point_local.setVisibility(View.GONE);
				pass_point.setText(contentTitle);
				break;
			default:
				break;
			}
		}
	}

	// 出行方式选择
	public class RadioGroup_program_listener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// BtnTjd, which toggles the policy panel, is visible only for driving, and the panel
			// hides on every mode change.
			switch (checkedId) {
			case R.id.radio_bus:
				flag_number_program = 2;
				policy_center.setVisibility(View.GONE);
				BtnTjd.setVisibility(View.GONE);
				break;
			case R.id.radio_car:
				flag_number_program = 1;
				policy_center.setVisibility(View.GONE);
				BtnTjd.setVisibility(View.VISIBLE);
				break;
			case R.id.radio_walk:
				flag_number_program = 3;
				policy_center.setVisibility(View.GONE);
				BtnTjd.setVisibility(View.GONE);
				break;
			case R.id.radio_bike:
				flag_number_program = 4;
				policy_center.setVisibility(View.GONE);
				BtnTjd.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	public class AllClickSearcher implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.map_home_searche_sure:
				// 首页查询确认键
				String text = map_home_seacher_text.getText().toString();
				// New keywords are appended to the comma-separated history and duplicates are
				// skipped. For example, history "a,b" with text "c" becomes "a,b,c", while text
				// "b" keeps "a,b".
				boolean flag = GeneralUtil.isNotNull(text);
				if (flag) {
					// 把条件加入历史记录里面
					String saveHistory = LoginUtil.getHistory(LocationActivity.this);
					StringBuffer sb = new StringBuffer();
					if (GeneralUtil.isNotNull(saveHistory)) {
						String[] keywords = saveHistory.split(",");
						// 判断历史记录里面是否包含如果包含不加
						boolean inHistory = false;
						for (int i = 0; i < keywords.length; i++) {
							if (text.equals(keywords[i])) {
								inHistory = true;
								break;
							}
						}
						if (!inHistory) {
							sb.append(saveHistory).append(",");// 连接
							sb.append(text);
						} else {
							sb.append(saveHistory);// 只将历史记录加入到副本中
						}

					} else {
						sb.append(text);
					}
					LoginUtil.setHistory(LocationActivity.this, sb.toString());
					showSearchHistory();
					// The keyword is searched in the fixed city; SearchByCity fills the result
					// list shown next.
					PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
					citySearchOption.city("昆明")
							.keyword(text);
					cityPoiSearch.searchInCity(citySearchOption);
					include_searcher_common_result.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.showLong(context,"请输入你要查询关键字");
				}
				break;
			case R.id.near_by_ambitus:
				// 首页附近
				if (tempLatLng == null) {
					// Without a long press, nearby searches center on the first fix, which is (0,
					// 0) until that fix arrives.
					tempLatLng = new LatLng(localLatitude, localLongitude);
				}
				// The panel follows the indoor mode flag. Both panels search the same way and
				// differ only in their layout.
				if (flag_indoor_outdoor) {
					include_searcher_indoor.setVisibility(View.VISIBLE);
					btnGo_choose_point.setVisibility(View.GONE);
				} else {
					include_searcher_outdoor.setVisibility(View.VISIBLE);
					btnGo_choose_point.setVisibility(View.GONE);
				}
				break;
			case R.id.indoor_searcher_btnBack:
				include_searcher_common_result.setVisibility(View.GONE);
				break;
			case R.id.maps_search_outdoor_sure:
				// 室外搜索确认
				String outdoorText = search_outdoor_text.getText().toString();
				// The typed keyword is searched within 1000 m of tempLatLng, and the hits arrive
				// in SearchIndoorOrOutdoor.
				if (GeneralUtil.isNotNull(outdoorText)) {

					PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
					poiNearbySearchOption.keyword(outdoorText)
							.location(tempLatLng).radius(1000);
					indoorOutdoorPoiSearch.searchNearby(poiNearbySearchOption);
					include_searcher_outdoor.setVisibility(View.GONE);
					include_searcher_common_result.setVisibility(View.VISIBLE);
				}else {
					ToastUtils.showLong(context,"请输入你要查询关键字");
				}
				break;
			case R.id.map_indoor_serch:
				// 室内搜索确认
				String indoor = indoor_search_text.getText().toString();
				
				// This is the same nearby search as the outdoor one; only the panel that is hidden
				// differs.
				if (GeneralUtil.isNotNull(indoor)) {
					
					PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
					poiNearbySearchOption.keyword(indoor)
							.location(tempLatLng).radius(1000);
					indoorOutdoorPoiSearch.searchNearby(poiNearbySearchOption);
					include_searcher_indoor.setVisibility(View.GONE);
					include_searcher_common_result.setVisibility(View.VISIBLE);
				}else {
					ToastUtils.showLong(context,"请输入你要查询关键字");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		// The map view is told about each pause and resume so it follows the activity's lifecycle.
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
		// Location stops before the map is destroyed. Nulling mMapView afterwards makes any later
		// fix return early in onReceiveLocation.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
