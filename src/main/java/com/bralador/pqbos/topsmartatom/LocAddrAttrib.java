/*
 * Holds the settings of a location-input attribute and its stored coordinate and address text,
 * then turns them into an Address, a NaverAddress or a Location. serialize only reads (when the
 * archive is not storing) and must consume values in archive order. The coordinate, address and
 * reference fields are read only for "__CAttrib" versions below 129; otherwise they keep their
 * defaults of 0.0 and "". getAddress and getNaverAddress use the same precedence: loc type 0 skips
 * the stored data, nonzero coordinates win over the text, and the text is used only when header or
 * address is non-empty.
 */
package com.bralador.pqbos.topsmartatom;

import android.location.Address;
import android.location.Location;

import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topsmartatom.Address.NaverAddress;
import com.bralador.pqbos.topsmartatom.control.LocAddrofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.Locale;

public class LocAddrAttrib extends InputScndAttrib
{
	private int m_nLocType;			// 좌표생성 방법을 가짐
	private int m_nDisplayType;		// 화면에 보여지는 String을 결정한다.
	
	private boolean	m_bPostalCode = false;					// 우편번호 주소추출을 사용할것인지 결정하다.	
	private boolean	m_bGetAltitude = false;					// 고도를 사용할것인지 결정한다.	
	
	private int		m_nRefreshTime = 60000;					// Refresh time
	private int		m_nRefreshDisatance = 100;				// Refresh distance
	private boolean m_bDisableListening = false;			// listen작업을 안할경우에 true
	
	// 데이터 정보를 가진다.
	private double	m_dLatitude = 0.0;						// 위도
	private double	m_dLogitude = 0.0;						// 경도
	private double  m_dAltitude = 0.0;						// 고도
	
	private String 	m_strAddressHeader = "";
	private String 	m_strAddress = "";
	
	/**
	 * Reference fields are filled only by old-version archives and are not read by any method
	 * here.
	 */
	private int		m_nRefDBIndex = 0;
	private String 	m_strRefDatabaseName = "";
	private String 	m_strRefTableName = "";
	private String 	m_strRefFieldName = "";
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		if (ar.isStored() == false)
		{
			// Read order is fixed by the archive layout: loc type, display type, then refresh
			// distance before refresh time, the reverse of the field order.
			m_nLocType = ar.toInt();
			m_nDisplayType = ar.toInt();
			
			m_nRefreshDisatance = ar.toInt();
			m_nRefreshTime      = ar.toInt();
			
			if (ar.getVersion("__CAttrib") < 129)
			{
				m_dLatitude        	= ar.toDouble();
				m_dLogitude        	= ar.toDouble();
				m_dAltitude   	   	= ar.toDouble();
				
				m_strAddress 		= ar.toStringX();
				
				m_nRefDBIndex 		= ar.toInt();
				
				m_strRefDatabaseName = ar.toStringX();
				m_strRefTableName 	= ar.toStringX();
				m_strRefFieldName 	= ar.toStringX();
				
				m_strAddressHeader 	= ar.toStringX();
			}
			
			// bit 0: disable listening
			long flag = ar.toUInt();
			// Only bit 0 of the flag word is used; any other bits are ignored.
			if ((flag & 1) != 0)
			{
				m_bDisableListening = true;
			}
			else
			{
				m_bDisableListening = false;
			}
		}
	}
	
	// ------------------------------------------------------------
	// Data Get/put Method
	// 속성값을 반환하는 함수
	// ------------------------------------------------------------
	public  int	   getLocType()		{return m_nLocType;}
	public  int	   getDisplayType() {return m_nDisplayType;}	
	public  int	   getRefreshTime() {return m_nRefreshTime;}
	public  void   setRefreshTime(int nTime) {m_nRefreshTime = nTime;}
	public  int    getRefreshDistance() {return m_nRefreshDisatance;}
	public  void   setRefreshDistance(int nDistance) {m_nRefreshDisatance = nDistance;}
	public  boolean getDisableListen() {		
		return m_bDisableListening;	}
	public  void   setDisableListen(boolean bDisable) {		
		m_bDisableListening = bDisable;	}
	public  double getLatitude() {return m_dLatitude;}
	public  double getLongitude() {return m_dLogitude;}
	public  double getAltitude() {return m_dAltitude;}	
	public  boolean isShowPostalCode() {return m_bPostalCode;}
	
	public Address getAddress()
	{
		Address address = null;
		// loc type 0 does not look up the stored coordinate or address
		if (m_nLocType != 0)
		{
			// Both values must be nonzero, so a point such as latitude 37.5 with longitude 0.0
			// falls through to the address text.
			if ((0 != m_dLogitude && 0 != m_dLatitude))
			{
				// 역으로 좌표를 만드는 경우,  좌표를 우선으로 한다.
				address = GeocoderLib.getAddressFromLocation(m_dLatitude, m_dLogitude);
			}
			else if ((m_strAddressHeader + " " + m_strAddress).length() > 1)
			{
				// With both strings empty the joined text is a single space of length 1, so the
				// length check above is true only when header or address has characters.
				address = GeocoderLib.getAddressFromString(m_strAddressHeader + " " + m_strAddress);
			}
		}
		
		// When no lookup ran or the geocoder gave null, an empty Address in the default locale is
		// returned, so callers never receive null.
		if (address == null)
		{
			address = new Address(Locale.getDefault());			
		}
		
		return address;
	}
	
	public NaverAddress getNaverAddress()
	{
		// Always uses the Korean locale; the target atom's view must be a LocAddrofAtom or the
		// cast throws ClassCastException.
		NaverAddress address = new NaverAddress(Locale.KOREA, (LocAddrofAtom)getTargetAtom().getAtomView());
		// loc type 0 does not use the stored coordinate or address
		if (m_nLocType != 0)
		{
			if ((0 != m_dLogitude && 0 != m_dLatitude))
			{
				// Longitude is passed before latitude here, the opposite order to the GeocoderLib
				// call in getAddress.
				address.setAddress(m_dLogitude, m_dLatitude);
			}
			else if ((m_strAddressHeader + " " + m_strAddress).length() > 1)
			{
				address.setAddress(m_strAddressHeader + " " + m_strAddress);
			}
		}
			
		return address;
	}
	
	public  String getHeaderAddress() {return m_strAddressHeader;}
	public Location getLocation()
	{
		// Uses an empty provider name and copies altitude whether or not m_bGetAltitude is set.
		Location location = new Location("");
		location.setLatitude(m_dLatitude);
		location.setLongitude(m_dLogitude);
		location.setAltitude(m_dAltitude);
		return location;
	}

}
