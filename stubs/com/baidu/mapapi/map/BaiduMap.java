// Stand-in for the Baidu Map SDK (renderer not available here): keeps what the app adds, and reports
// entering the terminal building (its floors) as indoor mode.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnBaseIndoorMapListener {
		void onBaseIndoorMapMode(boolean on, MapBaseIndoorMapInfo info);
	}

	// The one indoor map here: the terminal building, the box round it (south, west, north, east),
	// the floors the backend stand-in's positions use, and the zoom from which it is shown.
	private static final String BUILDING_ID = "T1";
	private static final double[] BUILDING_BOX = { 25.1005, 102.9320, 25.1060, 102.9380 };
	private static final List<String> BUILDING_FLOORS = Arrays.asList("F1", "F3");
	private static final float INDOOR_ZOOM = 17f;

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus(null, 12f, 0f);
	private InfoWindow infoWindow;
	private final List<OnMarkerClickListener> onMarkerClickListeners = new ArrayList<OnMarkerClickListener>();
	private OnMapClickListener onMapClickListener;
	private OnMapLongClickListener onMapLongClickListener;
	private OnBaseIndoorMapListener onBaseIndoorMapListener;
	private boolean indoor;
	private String curFloor = BUILDING_FLOORS.get(0);

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus s = update.status != null ? update.status : status;
		LatLng target = update.target != null ? update.target : s.target;
		float zoom = Float.isNaN(update.zoom) ? s.zoom : update.zoom;
		status = new MapStatus(target, Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom)), s.overlook);
		// Entering or leaving the terminal building's indoor map is reported to the listener.
		boolean in = target != null && status.zoom >= INDOOR_ZOOM
				&& target.latitude >= BUILDING_BOX[0] && target.longitude >= BUILDING_BOX[1]
				&& target.latitude <= BUILDING_BOX[2] && target.longitude <= BUILDING_BOX[3];
		if (in != indoor) {
			indoor = in;
			if (onBaseIndoorMapListener != null) {
				onBaseIndoorMapListener.onBaseIndoorMapMode(in, in ? new MapBaseIndoorMapInfo(BUILDING_ID, curFloor, BUILDING_FLOORS) : null);
			}
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public float getMaxZoomLevel() {
		return 22f;
	}

	public float getMinZoomLevel() {
		return 3f;
	}

	public void setMapType(int mapType) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setBaiduHeatMapEnabled(boolean enabled) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	// Only a floor of the building shown, named with that building's id, is switched to.
	public void SwitchBaseIndoorMapFloor(String floor, String buildingId) {
		if (indoor && BUILDING_ID.equals(buildingId) && BUILDING_FLOORS.contains(floor)) {
			curFloor = floor;
		}
	}

	// Each call adds a listener; a tap on a marker calls them all.
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListeners.add(listener);
	}

	// Stands for a tap on the marker (there is no renderer to tap here).
	public void clickMarker(Marker marker) {
		for (OnMarkerClickListener listener : new ArrayList<OnMarkerClickListener>(onMarkerClickListeners)) {
			listener.onMarkerClick(marker);
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public OnMapLongClickListener getOnMapLongClickListener() {
		return onMapLongClickListener;
	}

	public void setOnBaseIndoorMapListener(OnBaseIndoorMapListener listener) {
		onBaseIndoorMapListener = listener;
	}

	// Nothing has to load here, so the map reports itself loaded at once, on the main thread.
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onMapLoaded();
			}
		});
	}
}
