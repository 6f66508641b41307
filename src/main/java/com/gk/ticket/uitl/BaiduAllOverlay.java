/*
 * Subclasses the map library's walking, transit and driving route overlays to change only their
 * markers. Each returns icon_st for the start and icon_en for the end, so all three route types
 * look alike. Everything else, such as drawing the route lines, comes from the library base
 * classes.
 */
package com.gk.ticket.uitl;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.gk.ticket.activity.R;

/**
 * Walking, transit and driving route overlays with this app's start and end icons.
 */
public class BaiduAllOverlay {

	public static class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// A new BitmapDescriptor is built from the resource on each call; nothing is cached.
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	public static class MyTransitRouteOverlay extends TransitRouteOverlay {
		/**
		 * Same marker pair as the walking overlay, applied to transit routes.
		 */
		public MyTransitRouteOverlay(BaiduMap baiduMap) {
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

	public static class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		/**
		 * Same marker pair again, for driving routes.
		 */
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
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
}
