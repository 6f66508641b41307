/*
 * Distance and duration helpers. getDistance uses the haversine formula on a sphere of radius
 * 6378137 m, and the formatters turn metres and seconds into strings with Chinese units.
 */
package com.gk.ticket.uitl;

import com.baidu.mapapi.model.LatLng;

public class BaiduDistanceUtil {

	private static final double EARTH_RADIUS = 6378137;// m

	/** Great-circle distance in metres. */
	public static double getDistance(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.latitude);
		double lat2 = Math.toRadians(end.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(end.longitude - start.longitude);
		// a is the haversine term; for two identical points it is 0, and so is the distance.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	/** 850 gives "850米", 1234 gives "1.2公里". */
	public static String formatDistance(double meter) {
		if (meter < 1000) {
			return (int) meter + "米";
		}
		// Rounds to one decimal: 1560 / 100 = 15.6, which rounds to 16, and 16 / 10.0 gives
		// "1.6公里".
		return Math.round(meter / 100) / 10.0 + "公里";
	}

	/** m换算成km及单位 */
	public static String meterTokilometer(int meter) {
		return formatDistance(meter);
	}

	/** 45 gives "45秒", 600 gives "10分钟", 3900 gives "1小时5分钟". */
	public static String secToTime(int second) {
		if (second < 60) {
			return second + "秒";
		}
		int hour = second / 3600;
		// For 7265: hour is 2, 7265 % 3600 = 65, and 65 / 60 = 1, giving "2小时1分钟". Leftover
		// seconds are dropped, and 3600 gives "1小时0分钟".
		int minute = second % 3600 / 60;
		return (hour > 0 ? hour + "小时" : "") + minute + "分钟";
	}
}
