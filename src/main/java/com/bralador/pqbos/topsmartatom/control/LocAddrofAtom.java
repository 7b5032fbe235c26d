/*
 * Displays a location atom's address in a multi-line TextView. The address can be set directly,
 * looked up from coordinates or text through a Korean-locale NaverAddress, or built from a
 * latitude and longitude alone. displayValue then picks which form to show and stores it as the
 * value. The getters fall back to empty strings or 0.0 when no address is held, and the legal
 * code, administrative code and road address come only from a NaverAddress. Of the touch and shape
 * callbacks, only the value and the scroll row and column do anything.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Address;
import android.view.Gravity;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.Address.NaverAddress;
import com.bralador.pqbos.topsmartatom.LocAddr;
import com.bralador.pqcore.library.TypeX;

import java.util.Locale;

/**
 * Shows the address of a location atom. Display type 0 shows the full address, 1 the road
 * address (the full address when there is none), and any other type "latitude, longitude".
 */
public class LocAddrofAtom extends TextView implements TouchControl, ShapeControl {
	private LocAddr m_objAtom;
	private Address m_objAddress;
	private String m_strValue = "";
	private double m_dAltitude = 0.0;
	/**
	 * -1 means no scroll position has been set.
	 */
	private int m_nRow = -1;
	private int m_nCol = -1;

	public LocAddrofAtom(Context context, LocAddr objAtom) {
		super(context);
		m_objAtom = objAtom;
		setGravity(Gravity.CENTER_VERTICAL);
		setSingleLine(false);
	}

	public void setLandStyle(Attrib objAttrib) {
		LandAttrib landAttrib = (LandAttrib) objAttrib;
		if (landAttrib.getForeColor() != null)
			setTextColor(landAttrib.getForeColor().getRGB());
		if (landAttrib.getBackColor() != null)
			setBackgroundColor(landAttrib.getBackColor().getRGB());
		// A font key of -1 or below means no font, and a key that maps to no font is skipped too.
		if (-1 < landAttrib.getFontKey() && landAttrib.getFont(landAttrib.getFontKey()) != null)
			GraphicLib.setFontStyle(this, landAttrib.getFont(landAttrib.getFontKey()));
	}

	public void setAddress(Address objAddress) {
		m_objAddress = objAddress;
		// The value becomes the full address at once, but the shown text stays the same until
		// displayValue or setValue runs.
		m_strValue = getAddressAddr();
	}

	/** Korean path: the address of a coordinate, longitude first. */
	public void setAddress(double dLongitude, double dLatitude) {
		// The lookup object itself becomes the address, so the Naver-only getters read from it.
		NaverAddress address = new NaverAddress(Locale.KOREA, this);
		address.setAddress(dLongitude, dLatitude);
		setAddress(address);
	}

	public void setAddress(String strAddress) {
		NaverAddress address = new NaverAddress(Locale.KOREA, this);
		address.setAddress(strAddress);
		setAddress(address);
	}

	public Address getAddress() {
		return m_objAddress;
	}

	public void displayValue(int nDisplayType) {
		switch (nDisplayType) {
			case 0:
				m_strValue = getAddressAddr();
				break;
			case 1:
				// The road address is always empty for a non-Naver address, so such an address
				// shows its full address here.
				m_strValue = getAddressRoadAddr().isEmpty() ? getAddressAddr() : getAddressRoadAddr();
				break;
			default:
				// With no address the text is empty rather than the 0.0 fallbacks; an address
				// without coordinates still shows those zeros.
				m_strValue = (m_objAddress == null) ? "" : TypeX.toString(getLatitude()) + ", " + TypeX.toString(getLongitude());
				break;
		}
		setText(m_strValue);
	}

	public double getLatitude() {
		return (m_objAddress != null && m_objAddress.hasLatitude()) ? m_objAddress.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return (m_objAddress != null && m_objAddress.hasLongitude()) ? m_objAddress.getLongitude() : 0.0;
	}

	public void setLatitude(double dLatitude) {
		// Creates an empty default-locale Address on first use so coordinates can be set before
		// any lookup; a later setAddress replaces it.
		if (m_objAddress == null)
			m_objAddress = new Address(Locale.getDefault());
		m_objAddress.setLatitude(dLatitude);
	}

	public void setLongitude(double dLongitude) {
		if (m_objAddress == null)
			m_objAddress = new Address(Locale.getDefault());
		m_objAddress.setLongitude(dLongitude);
	}

	public double getAltitude() {
		return m_dAltitude;
	}

	public String getAddressLegalCode() {
		return (m_objAddress instanceof NaverAddress) ? ((NaverAddress) m_objAddress).getAddressLegalCode() : "";
	}

	public String getAddressAdmCode() {
		return (m_objAddress instanceof NaverAddress) ? ((NaverAddress) m_objAddress).getAddressAdmCode() : "";
	}

	public String getAddressAddr() {
		if (m_objAddress instanceof NaverAddress)
			return ((NaverAddress) m_objAddress).getAddressAddr();
		if (m_objAddress != null && 0 <= m_objAddress.getMaxAddressLineIndex())
			return m_objAddress.getAddressLine(0);
		return "";
	}

	public String getAddressRoadAddr() {
		return (m_objAddress instanceof NaverAddress) ? ((NaverAddress) m_objAddress).getAddressRoadAddr() : "";
	}

	public String getPostalCode() {
		return (m_objAddress != null && m_objAddress.getPostalCode() != null) ? m_objAddress.getPostalCode() : "";
	}

	@Override
	public String getValue() {
		return m_strValue;
	}

	@Override
	public void setValue(String strValue) {
		// null is stored as "" so getValue never returns null.
		m_strValue = strValue == null ? "" : strValue;
		setText(m_strValue);
	}

	@Override
	public int getScrollRowPos() { return m_nRow; }

	@Override
	public int getScrollColPos() { return m_nCol; }

	@Override
	public void setScrollPosition(int nRow, int nCol) {
		m_nRow = nRow;
		m_nCol = nCol;
	}

	@Override
	public void hideSoftInputWindow() {
	}

	@Override
	public void onDrawReport(Paint paint, Canvas canvas, Rect rect) {
	}

	@Override
	public void setScrollRect(Rect rect) {
	}

	@Override
	public void resetBackgroundResource(Rect rect) {
	}
}
