/*
 * One static Geocoder, built with the default locale by initCoder, serves both lookups, and each
 * lookup asks for a single result; getLocationFromAddr turns a found Address into a Location for
 * callers that need coordinates.
 */
package com.bralador.pqbos.library;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * 주소와 위치(위도/경도) 변환. initCoder로 만든 Geocoder를 쓰며, 찾지 못하거나 실패하면 null을 돌려준다.
 */
public class GeocoderLib {
	private static Geocoder s_objGeocoder = null;

	public static void initCoder(Context objContext) {
		s_objGeocoder = new Geocoder(objContext, Locale.getDefault());
	}

	public static Address getAddressFromString(String strAddress) {
		// Null or empty text is refused before the geocoder is called.
		if (null == s_objGeocoder || null == strAddress || strAddress.length() == 0)
			return null;
		try {
			List<Address> lstAddress = s_objGeocoder.getFromLocationName(strAddress, 1);
			return (null != lstAddress && !lstAddress.isEmpty()) ? lstAddress.get(0) : null;
		} catch (Exception e) {
			// Any exception from the lookup, such as an unreachable network backend, is logged and
			// becomes null, so callers only test for null.
			Log.e("GeocoderLib", "getAddressFromString : " + e.getMessage());
			return null;
		}
	}

	public static Address getAddressFromLocation(double dLatitude, double dLongitude) {
		if (null == s_objGeocoder)
			return null;
		try {
			// Latitude or longitude outside the valid range makes Geocoder throw, and the catch
			// below turns that into null.
			List<Address> lstAddress = s_objGeocoder.getFromLocation(dLatitude, dLongitude, 1);
			return (null != lstAddress && !lstAddress.isEmpty()) ? lstAddress.get(0) : null;
		} catch (Exception e) {
			Log.e("GeocoderLib", "getAddressFromLocation : " + e.getMessage());
			return null;
		}
	}

	/** 주소의 위도/경도를 가진 Location. 좌표가 없는 주소면 null. */
	public static Location getLocationFromAddr(Address objAddress) {
		if (null == objAddress || !objAddress.hasLatitude() || !objAddress.hasLongitude())
			return null;
		// The provider string only labels the Location; only latitude and longitude are copied
		// from the address.
		Location objLocation = new Location("GeocoderLib");
		objLocation.setLatitude(objAddress.getLatitude());
		objLocation.setLongitude(objAddress.getLongitude());
		return objLocation;
	}
}
