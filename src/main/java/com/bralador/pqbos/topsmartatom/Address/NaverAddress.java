package com.bralador.pqbos.topsmartatom.Address;

import android.location.Address;

import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.control.LocAddrofAtom;

import java.util.Locale;

/**
 * Korean address found from a coordinate or from address text: the full (lot) address, the road
 * address, the postal code and the coordinate. The region codes stay empty when the geocoder does
 * not give them.
 */
public class NaverAddress extends Address {
	private LocAddrofAtom m_wndAddress;
	private LightJDoc m_objDoc;

	private String m_strLegalCode = "";
	private String m_strAdmCode = "";
	private String m_strAddr = "";
	private String m_strRoadAddr = "";

	public NaverAddress(Locale locale, LocAddrofAtom wndAddress) {
		super(locale);
		m_wndAddress = wndAddress;
	}

	public NaverAddress(Locale locale, LightJDoc objDoc) {
		super(locale);
		m_objDoc = objDoc;
	}

	/** Finds the address of a coordinate; longitude comes first. */
	public void setAddress(double dLongitude, double dLatitude) {
		// The coordinate is set before and after copyFrom. If the geocoder gives nothing, it is
		// already in place; if it gives a different point, the caller's point still wins.
		setLatitude(dLatitude);
		setLongitude(dLongitude);
		copyFrom(GeocoderLib.getAddressFromLocation(dLatitude, dLongitude));
		setLatitude(dLatitude);
		setLongitude(dLongitude);
	}

	/** Finds the coordinate of an address text; the text stays the address when nothing is found. */
	public void setAddress(String strAddress) {
		// A null text becomes "". copyFrom may replace it with the geocoder's first address line,
		// and if that line is empty the text is restored.
		m_strAddr = strAddress == null ? "" : strAddress;
		copyFrom(GeocoderLib.getAddressFromString(strAddress));
		if (m_strAddr.isEmpty())
			m_strAddr = strAddress == null ? "" : strAddress;
	}

	private void copyFrom(Address objAddress) {
		if (objAddress == null)
			return;
		if (objAddress.hasLatitude())
			setLatitude(objAddress.getLatitude());
		if (objAddress.hasLongitude())
			setLongitude(objAddress.getLongitude());
		// Lines are copied up to and including the max index. An address without lines has max
		// index -1, so none are copied.
		for (int i = 0; i <= objAddress.getMaxAddressLineIndex(); i++)
			setAddressLine(i, objAddress.getAddressLine(i));
		setCountryName(objAddress.getCountryName());
		setCountryCode(objAddress.getCountryCode());
		setAdminArea(objAddress.getAdminArea());
		setSubAdminArea(objAddress.getSubAdminArea());
		setLocality(objAddress.getLocality());
		setSubLocality(objAddress.getSubLocality());
		setThoroughfare(objAddress.getThoroughfare());
		setSubThoroughfare(objAddress.getSubThoroughfare());
		setFeatureName(objAddress.getFeatureName());
		setPostalCode(objAddress.getPostalCode());

		// The first address line becomes the lot address only when one exists; otherwise the
		// earlier value stays.
		if (0 <= objAddress.getMaxAddressLineIndex())
			m_strAddr = objAddress.getAddressLine(0);
		// 도로명 주소: 시/도, 시/군/구, 도로명, 건물번호
		m_strRoadAddr = join(objAddress.getAdminArea(), objAddress.getLocality() != null ? objAddress.getLocality() : objAddress.getSubAdminArea(),
				objAddress.getThoroughfare(), objAddress.getSubThoroughfare());
	}

	/**
	 * Joins the non-empty parts with single spaces. For example, ("Seoul", null, "",
	 * "Sejong-daero") gives "Seoul Sejong-daero", and all empty parts give "".
	 */
	private static String join(String... arParts) {
		StringBuilder sb = new StringBuilder();
		for (String strPart : arParts) {
			if (strPart == null || strPart.isEmpty())
				continue;
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(strPart);
		}
		return sb.toString();
	}

	public String getAddressLegalCode() { return m_strLegalCode; }
	public String getAddressAdmCode() { return m_strAdmCode; }
	public String getAddressAddr() { return m_strAddr; }
	public String getAddressRoadAddr() { return m_strRoadAddr; }
}
