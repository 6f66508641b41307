/*
 * Drives the map screens under Robolectric against a local backend and checks what their Baidu
 * maps show. Tests reach a screen as a user would: departures() opens the departures page,
 * follow() passes a page link to that page's WebViewClient and captures the intent it starts, and
 * open() builds the activity named in that intent. Map state is read back as text, so assertions
 * compare strings: markers() gives title@lat,lng lines in overlay order, and line() gives the
 * first polyline's points joined by ">". setUp must run before each test because it clears the
 * search history and places the device at ME, where every route "from the device" is expected to
 * start.
 */
package com.gk.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gk.ticket.activity.HomeActivity;
import com.gk.ticket.activity.LocationActivity;
import com.gk.ticket.activity.LocationActivityChosePoint;
import com.gk.ticket.activity.LocationActivityMap2;
import com.gk.ticket.activity.LocationInGroundToTogetherActivityMap;
import com.gk.ticket.activity.LoveServiceActivityMap;
import com.gk.ticket.activity.R;
import com.gk.ticket.uitl.BaiduDistanceUtil;
import com.gk.ticket.uitl.ConstantsUtil;
import com.gk.ticket.uitl.LoginUtil;
import com.gk.ticket.uitl.RedirectUtil;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs J24-J28 (issue 12): points, facilities, care and terminal maps, routes, shops, place search. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	private static final String B = ConstantsUtil.BASE_URL;
	/**
	 * A point link that carries coordinates, a name and floor F3; the marker and route-end
	 * assertions expect these same coordinates, printed latitude first as 25.103555,102.935932.
	 */
	private static final String BUS_LINK = B + "airport_daohang.action?longitude=102.935932&latitude=25.103555&name=%E7%94%B5%E7%93%B6%E8%BD%A6&floorNumber=F3";
	/**
	 * Device position given to the shadow LocationManager in setUp; expected route starts and
	 * marker distances are computed from it.
	 */
	private static final LatLng ME = new LatLng(25.102, 102.934);

	@After
	public void tearDown() {
		// JUnit runs this after every test, including one whose assertion failed.
		Support.settle();
	}

	@Before
	public void setUp() {
		// Started before any activity is built, since the screens fetch markers and positions from
		// it as they open.
		Support.startBackend();
		Context app = RuntimeEnvironment.getApplication();
		// An empty history lets the search test count its own history rows from nothing.
		LoginUtil.setHistory(app, "");
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(ME.latitude);
		l.setLongitude(ME.longitude);
		l.setTime(System.currentTimeMillis());
		// setLastKnownLocation makes this fix the answer for GPS_PROVIDER, so the device position
		// the screens read equals ME.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** J24: a point link of the departures page marks the point; walking, driving and transit routes from the device position. */
	@Test
	public void pointLinkMarksPointAndPlansRoutes() {
		// The cast is unchecked: if the link starts a different screen, the failure is a
		// ClassCastException here.
		LocationActivity loc = open(follow(departures(), BUS_LINK));
		BaiduMap map = map(loc, R.id.bmapView);
		// The linked point is the only marker, and its title is the name sent in the link.
		assertEquals("电瓶车@25.103555,102.935932", markers(map));
		assertEquals("电瓶车", ((TextView) map.getInfoWindow().getView()).getText().toString());
		click(loc, R.id.btnGo_choose_point);
		assertEquals("电瓶车", text(loc, R.id.arrive_point));
		// Expected polyline from the device to the linked point, here
		// 25.102,102.934>25.103555,102.935932.
		String line = at(ME) + ">25.103555,102.935932";

		route(loc, R.id.radio_walk);
		assertEquals(line, line(map));
		// Time and distance are computed values, so only their shape is checked, for example "3分钟
		// 250米".
		assertTrue(text(loc, R.id.walk_address_title).matches("\\d+(秒|分钟) \\d+米"));
		assertEquals("暂无打车费用信息!", text(loc, R.id.walk_address_tax));
		assertTrue(((TextView) ((ViewGroup) loc.findViewById(R.id.walk_detail_address)).getChildAt(0)).getText().toString().startsWith("步行"));

		route(loc, R.id.radio_car);
		assertEquals(line, line(map));
		// Driving must give exactly one plan: a three-line button for plan 1, with the second plan
		// button hidden.
		assertTrue(text(loc, R.id.btn_fangan).matches("方案1\n\\d+(秒|分钟)\n\\d+米"));
		assertEquals(View.GONE, loc.findViewById(R.id.btn_fangan2).getVisibility());
		assertEquals(1, ((ViewGroup) loc.findViewById(R.id.drive_detail_address_layout)).getChildCount());

		route(loc, R.id.radio_bus);
		ViewGroup plans = (ViewGroup) loc.findViewById(R.id.transit_layout_list);
		assertEquals(1, plans.getChildCount());
		// Cleared so that the polyline checked next can only come from tapping the transit plan.
		map.clear();
		plans.getChildAt(0).performClick();
		assertEquals(line, line(map));
		assertEquals(View.VISIBLE, loc.findViewById(R.id.include_transit_layout_detail2).getVisibility());
		assertEquals(1, ((ViewGroup) loc.findViewById(R.id.transit_detail_list)).getChildCount());
	}

	/** J24: start and end picked on the point chooser with their floors give the indoor route, drawn per floor. */
	@Test
	public void chosenPointsWithFloorsGiveIndoorRoute() {
		LocationActivity loc = open(follow(departures(), BUS_LINK));
		click(loc, R.id.btnGo_choose_point);
		// The start is on F3 and the end is on F1, so the two ends lie on different floors of the
		// building.
		choose(loc, R.id.BtnDw_mylocal, "F3", "安检口", new LatLng(25.1029, 102.9342));
		choose(loc, R.id.BtnDw_arrivePoint, "F1", "到达出口", new LatLng(25.1016, 102.9333));
		assertEquals("安检口", text(loc, R.id.myLocaltion));
		assertEquals("到达出口", text(loc, R.id.arrive_point));
		route(loc, R.id.radio_car);
		BaiduMap map = map(loc, R.id.bmapView);
		assertEquals("25.1029,102.9342>25.1016,102.9333", line(map));
		// The driving detail stays hidden, because with floors on both ends the indoor route is
		// drawn instead.
		assertEquals(View.GONE, loc.findViewById(R.id.include_drive_layout_detail).getVisibility());
		// the building opened on F1, so the route's F1 part shows: the end marker; tapping F3 redraws the F3 part
		assertEquals("null@25.1016,102.9333", markers(map));
		floor(loc, "F3");
		// On F3 the linked point's marker is shown together with the route's start marker, whose
		// title is null.
		assertEquals("电瓶车@25.103555,102.935932\nnull@25.1029,102.9342", markers(map));
	}

	/** J24: MapMorePoint shows every position (morePonit) with the floor list; airline counters (morePoint) or "none". */
	@Test
	public void morePointLinksShowEveryPosition() {
		LocationActivity loc = open(follow(departures(), B + "MapMorePoint?positionAlias=weishengjian"));
		BaiduMap map = map(loc, R.id.bmapView);
		// Titles here have the form name_place; both positions on the opening floor are shown
		// together.
		assertEquals("卫生间_近A12登机口@25.103355,102.934556\n卫生间_近B6登机口@25.10462,102.935812", markers(map));
		// Tapping the second marker shows only the part of the title before the underscore.
		map.clickMarker((Marker) map.getOverlays().get(1));
		assertEquals("卫生间", text(loc, R.id.address_first));
		floor(loc, "F1");
		assertEquals("卫生间_到达行李提取厅@25.10198,102.93321", markers(map));

		Bundle title = new Bundle();
		title.putString("title", "服务热线");
		// shouldRedirect gives the hotline page's intent with its title bundle, and the counter
		// links are then followed from that page.
		Activity hotline = open(RedirectUtil.shouldRedirect(loc, B + "airport_hotLinePhone.action?direct=true", title));
		String counters = B + "airport_daohang.action?morePoint=true&positionAlias=";
		loc = open(follow(hotline, counters + "hangkonggongsi"));
		assertEquals(3, markers(map(loc, R.id.bmapView)).split("\n").length);
		// This uses load rather than follow, because alias none starts no screen and follow would
		// wait for an intent that never comes; the toast is the only result.
		load(hotline, counters + "none");
		assertTrue(Support.idleUntil(() -> "暂无点位信息!".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** J25: a facility link opens the finder on the first floor's positions; floors, buttons, tap, walk there; a failed request. */
	@Test
	public void facilityFinderWalksToTappedFacility() throws Exception {
		LocationActivityMap2 finder = open(follow(departures(), B + "airport_daohang.action?name=%E5%8D%AB%E7%94%9F%E9%97%B4"));
		BaiduMap map = map(finder, R.id.bmapView1);
		// The markers come from a backend request, so the test idles until all three positions on
		// the first floor have arrived.
		assertTrue(Support.idleUntil(() -> markers(map).equals("卫生间@25.103355,102.934556\n卫生间@25.10462,102.935812\n无障碍卫生间@25.10398,102.93642")));
		floor(finder, "F1");
		assertEquals("卫生间@25.10198,102.93321", markers(map));
		// A category button replaces the markers with the positions of that facility only.
		click(finder, R.id.btn_smoking_room);
		assertTrue(Support.idleUntil(() -> markers(map).equals("吸烟室@25.10379,102.93388")));
		walkToFirstMarker(finder, map);

		// The backend's static HttpServer is read by reflection. HttpServer uses the context with
		// the longest matching path, so while this context exists it answers the position-by-name
		// requests.
		HttpServer server = (HttpServer) field(Backend.class, "server").get(null);
		HttpContext down = server.createContext("/infoPosition_getInfoPositionByName.action", ex -> {
			// 503 with a body length of 6 bytes: 维护 is two characters of three UTF-8 bytes each.
			ex.sendResponseHeaders(503, 6);
			ex.getResponseBody().write("维护".getBytes("UTF-8"));
			ex.close();
		});
		try {
			click(finder, R.id.btn_mom_baby);
			assertTrue(Support.idleUntil(() -> "获取位置失败!".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			// Removed in finally, so the normal answers return even if the assertion above fails.
			server.removeContext(down);
		}
	}

	/** J26 from the home screen's 爱心服务 button, J28 started by intent: same markers, tap and walk. */
	@Test
	public void careAndTerminalMapsWalkToTappedPoint() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Support.byText(home.getWindow().getDecorView(), "爱心服务").performClick();
		// The intent started by the button is opened as the care map.
		LoveServiceActivityMap care = open(shadowOf(home).getNextStartedActivity());
		BaiduMap map = map(care, R.id.bmapView1);
		assertTrue(Support.idleUntil(() -> markers(map).equals("母婴室@25.102871,102.934102")));
		walkToFirstMarker(care, map);
		// after the route another facility's marker still answers a tap; 无障碍卫生间 gives only those
		click(care, R.id.btn_disabled_people_toilet);
		assertTrue(Support.idleUntil(() -> markers(map).equals("无障碍卫生间@25.10398,102.93642")));
		// After the filter, overlay 0 is the only marker.
		map.clickMarker((Marker) map.getOverlays().get(0));
		assertEquals("无障碍卫生间", text(care, R.id.Text_Title));

		// Started directly with a name extra; its markers are the two positions carrying that
		// name.
		LocationInGroundToTogetherActivityMap terminal = open(new Intent(home, LocationInGroundToTogetherActivityMap.class).putExtra("name", "安检口"));
		BaiduMap tmap = map(terminal, R.id.bmapView1);
		assertTrue(Support.idleUntil(() -> markers(tmap).equals("安检口@25.1029,102.9342\n安检口@25.1032,102.9363")));
		walkToFirstMarker(terminal, tmap);
		// RoutePlan is an inner class of the activity, so it is built on the instance and fed an
		// empty result directly.
		terminal.new RoutePlan().onGetWalkingRouteResult(new WalkingRouteResult()); // no walking route found
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}

	/** J27: nearby shops by keyword on the indoor map, city and route-field place search (nothing found), kept history. */
	@Test
	public void shopsNearbyAndPlaceSearchHistory() {
		LocationActivity loc = open(follow(departures(), BUS_LINK));
		BaiduMap map = map(loc, R.id.bmapView);
		// The nearby button shows the indoor search panel with its keyword buttons.
		click(loc, R.id.near_by_ambitus);
		View panel = loc.findViewById(R.id.include_searcher_indoor);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// A keyword button runs the shop search and hides the panel again.
		Support.byText(panel, "咖啡").performClick();
		assertTrue(Support.idleUntil(() -> markers(map).equals("云南小粒咖啡@25.10311,102.93428")));
		assertEquals(View.GONE, panel.getVisibility());

		// The searches 长水, 咖啡, 长水 leave two rows with the latest first, so the repeated keyword
		// appears once and at the top; each row ends in a newline.
		search(loc, "长水");
		search(loc, "咖啡");
		search(loc, "长水");
		assertEquals("长水\n咖啡\n", Support.texts(loc.findViewById(R.id.LL_search_history)));
		assertEquals(View.VISIBLE, loc.findViewById(R.id.include_searcher_common_result).getVisibility());
		// A new LocationActivity shows the same rows, so the history outlives the activity that
		// wrote it.
		loc = open(follow(departures(), BUS_LINK));
		click(loc, R.id.map_home_search);
		assertTrue(loc.findViewById(R.id.LL_search_history).isShown());
		assertEquals("长水\n咖啡\n", Support.texts(loc.findViewById(R.id.LL_search_history)));
		// After clearing, the default panel takes the place of the history.
		click(loc, R.id.tv_clear_history);
		assertEquals(View.VISIBLE, loc.findViewById(R.id.ll_search_default).getVisibility());

		// Tapping the arrival field opens the place search used to pick a route end.
		click(loc, R.id.arrive_point);
		assertEquals(View.VISIBLE, loc.findViewById(R.id.include_searcher_point_local).getVisibility());
		((EditText) loc.findViewById(R.id.input_text_address)).setText("昆明站");
		click(loc, R.id.map_address_serch_point);
		shadowOf(Looper.getMainLooper()).idle(); // the answer without suggestions is taken without failing
	}

	/** J27: nearby shops follow the tapped floor at their own places, until a route replaces them. */
	@Test
	public void nearbyShopsFollowFloorsUntilRoute() {
		LocationActivity loc = open(follow(departures(), BUS_LINK));
		BaiduMap map = map(loc, R.id.bmapView);
		click(loc, R.id.near_by_ambitus);
		Support.byText(loc.findViewById(R.id.include_searcher_indoor), "咖啡").performClick();
		assertTrue(Support.idleUntil(() -> markers(map).equals("云南小粒咖啡@25.10311,102.93428")));
		floor(loc, "F1");
		// The shop is on F3, so no marker is left on F1.
		assertEquals("", markers(map));
		floor(loc, "F3");
		assertEquals("云南小粒咖啡@25.10311,102.93428", markers(map));
		click(loc, R.id.btnGo_choose_point);
		choose(loc, R.id.BtnDw_mylocal, "F3", "安检口", new LatLng(25.1029, 102.9342));
		choose(loc, R.id.BtnDw_arrivePoint, "F1", "到达出口", new LatLng(25.1016, 102.9333));
		route(loc, R.id.radio_car);
		floor(loc, "F3");
		// After the route, F3 shows the route's markers and no longer the shop.
		assertEquals("电瓶车@25.103555,102.935932\nnull@25.1029,102.9342", markers(map));
	}

	/** J24: a start picked outdoors after viewing the indoor map has no floor, so the chosen mode (driving) is planned. */
	@Test
	public void outdoorStartAfterIndoorMapHasNoFloor() {
		LocationActivity loc = open(follow(departures(), BUS_LINK));
		click(loc, R.id.btnGo_choose_point);
		// F3 is selected on the chooser, but the point lies far outside the building; driving
		// detail showing is how the test checks that no floor was kept.
		choose(loc, R.id.BtnDw_mylocal, "F3", "昆明站", new LatLng(25.02, 102.72));
		choose(loc, R.id.BtnDw_arrivePoint, "F1", "到达出口", new LatLng(25.1016, 102.9333));
		route(loc, R.id.radio_car);
		assertEquals(View.VISIBLE, loc.findViewById(R.id.include_drive_layout_detail).getVisibility());
	}

	/** J24: a failed POI detail changes nothing; a route long press where the geocoder gives no POI takes the pressed point. */
	@Test
	public void placeAnswersWithoutPoi() {
		LocationActivity loc = open(follow(departures(), BUS_LINK));
		// Idled first so the link's own answers are applied before the empty detail result
		// arrives.
		shadowOf(Looper.getMainLooper()).idle();
		// An empty PoiDetailResult must leave the first address as the linked point's name.
		loc.new SearcherByClick().onGetPoiDetailResult(new PoiDetailResult());
		assertEquals("电瓶车", text(loc, R.id.address_first));

		BaiduMap map = map(loc, R.id.bmapView);
		LatLng p = new LatLng(25.1029, 102.9342);
		// The arrival button is tapped first, so the long press sets the end of the route.
		click(loc, R.id.BtnDw_arrivePoint);
		map.getOnMapLongClickListener().onMapLongClick(p);
		// The result has NO_ERROR but carries no POI, so the pressed point itself becomes the end:
		// ME>25.1029,102.9342.
		ReverseGeoCodeResult noPoi = new ReverseGeoCodeResult();
		noPoi.error = SearchResult.ERRORNO.NO_ERROR;
		loc.new GeoCoderDemo().onGetReverseGeoCodeResult(noPoi);
		route(loc, R.id.radio_walk);
		assertEquals(at(ME) + ">" + at(p), line(map));
	}

	/**
	 * Opens the search box, types and confirms, then idles the main looper so that posted results
	 * are applied before the caller asserts.
	 */
	private static void search(LocationActivity loc, String text) {
		click(loc, R.id.map_home_search);
		((EditText) loc.findViewById(R.id.map_home_seacher_text)).setText(text);
		click(loc, R.id.map_home_searche_sure);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first marker (name and distance from the device shown), then "go": the walking route from the device is drawn. */
	private static void walkToFirstMarker(Activity a, BaiduMap map) {
		Marker m = (Marker) map.getOverlays().get(0);
		map.clickMarker(m);
		// A title such as 卫生间_近A12登机口 yields 卫生间; a title without an underscore is kept whole.
		String name = m.getTitle().split("_")[0];
		assertEquals(name, text(a, R.id.Text_Title));
		// Expected content is the formatted distance from ME to the marker, then "|", then the
		// name.
		assertEquals(BaiduDistanceUtil.formatDistance(BaiduDistanceUtil.getDistance(ME, m.getPosition())) + "|" + name, text(a, R.id.Text_Content));
		assertEquals(name, ((TextView) map.getInfoWindow().getView()).getText().toString());
		click(a, R.id.btnGo);
		// Waits because the walking route arrives from an asynchronous search.
		assertTrue(Support.idleUntil(() -> (at(ME) + ">" + at(m.getPosition())).equals(line(map))));
		assertTrue(text(a, R.id.walk_address_title2).matches("\\d+(秒|分钟) \\d+米"));
	}

	private static void choose(LocationActivity loc, int button, String floor, String title, LatLng p) {
		click(loc, button);
		// The chooser is started for a result; its request is kept so the result can be handed
		// back against it.
		ShadowActivity.IntentForResult req = shadowOf(loc).getNextStartedActivityForResult();
		LocationActivityChosePoint chooser = open(req.intent);
		BaiduMap map = map(chooser, R.id.bmapView);
		// The floor is picked before the POI tap so that the chosen point carries that floor.
		floor(chooser, floor);
		map.getOnMapClickListener().onMapPoiClick(new MapPoi(title, p));
		Support.byText(chooser.getWindow().getDecorView(), "确定").performClick();
		// Hands the chooser's result intent to loc as RESULT_OK, as if the chooser had finished.
		shadowOf(loc).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
	}

	private static void route(LocationActivity loc, int mode) {
		((RadioGroup) loc.findViewById(R.id.radioGroup_program)).check(mode);
		click(loc, R.id.route_search);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of the floor list (shown top floor first), which the map shows inside the building. */
	private static void floor(Activity a, String floor) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Fails if the floor list is hidden, that is, when no building is shown.
		assertEquals(View.VISIBLE, list.getVisibility());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (floor.equals(list.getAdapter().getItem(i))) {
				// Every row whose label matches is clicked, passing the row index as both position
				// and id.
				list.performItemClick(null, i, i);
			}
		}
	}

	private static Activity departures() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The chufa button on the home screen starts the departures page.
		click(home, R.id.chufa);
		return open(shadowOf(home).getNextStartedActivity());
	}

	/** Follows a page link through the screen's own WebViewClient and returns the screen it starts. */
	private static Intent follow(Activity screen, String link) {
		load(screen, link);
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is kept on the first poll
		// that is not null; the link is the failure message.
		assertTrue(link, Support.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
		return next[0];
	}

	private static void load(Activity screen, String link) {
		WebView web = (WebView) Support.find(screen.getWindow().getDecorView(), v -> v instanceof WebView);
		// The link is passed straight to the screen's client, which decides what to start; nothing
		// is loaded into the WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Intent intent) {
		try {
			// The activity class comes from the intent's component name; an unknown class fails
			// the test.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first TextView below the view with this text, or (text null) the first WebView. */

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		// Lets the tests read private static fields, such as the backend server.
		f.setAccessible(true);
		return f;
	}

	private static BaiduMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String at(LatLng p) {
		// Latitude first, in plain double form, for example 25.102,102.934.
		return p.latitude + "," + p.longitude;
	}

	/** The markers on the map as title@lat,lng, one a line. */
	private static String markers(BaiduMap map) {
		StringBuilder out = new StringBuilder();
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker) {
				// Overlays that are not markers, such as polylines, are skipped; a map without
				// markers gives "".
				out.append(out.length() > 0 ? "\n" : "").append(((Marker) o).getTitle()).append('@').append(at(((Marker) o).getPosition()));
			}
		}
		return out.toString();
	}

	/** The points of the first route line on the map, joined by ">". */
	private static String line(BaiduMap map) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Polyline) {
				StringBuilder out = new StringBuilder();
				for (LatLng p : ((Polyline) o).getPoints()) {
					out.append(out.length() > 0 ? ">" : "").append(at(p));
				}
				return out.toString();
			}
		}
		// Null when no route is drawn, so the waits comparing against line(map) stay false until
		// the polyline appears.
		return null;
	}

	/** J24: the airline counters of the hotline page (menu 服务热线, as LeftMenuActivity routes it) show again on a tap of their floor (issue 17). */
	@Test
	public void airlineCountersShowOnTheirFloor() {
		Bundle title = new Bundle();
		title.putString("title", "服务热线");
		// Reaches the hotline page the same way as the more-point test, this time starting from a
		// fresh departures page.
		Activity hotline = open(RedirectUtil.shouldRedirect(departures(), B + "airport_hotLinePhone.action?direct=true", title));
		LocationActivity loc = open(follow(hotline, B + "airport_daohang.action?morePoint=true&positionAlias=hangkonggongsi"));
		BaiduMap map = map(loc, R.id.bmapView);
		String counters = markers(map);
		assertEquals(3, counters.split("\n").length);
		floor(loc, "F1");
		assertEquals("", markers(map));
		floor(loc, "F3");
		// Returning to F3 restores the same three counters in the same order.
		assertEquals(counters, markers(map));
	}
}
