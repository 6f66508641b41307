// Stand-in for the Baidu Map SDK (renderer not available here): keeps what the app adds.
package com.baidu.mapapi.map;

import java.util.ArrayList;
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

	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus(null, 12f, 0f);
	private InfoWindow infoWindow;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapClickListener onMapClickListener;
	private OnBaseIndoorMapListener onBaseIndoorMapListener;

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

	public void SwitchBaseIndoorMapFloor(String floor, String buildingId) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
	}

	public void setOnBaseIndoorMapListener(OnBaseIndoorMapListener listener) {
		onBaseIndoorMapListener = listener;
	}

	public OnBaseIndoorMapListener getOnBaseIndoorMapListener() {
		return onBaseIndoorMapListener;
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
