/*
 * Stores map display settings: map type, zoom level, centre coordinate and app key, with defaults
 * of zoom 12 and centre (37.5, 127.1). When loading, serialize overwrites type, zoom, latitude and
 * longitude in that order; the app key is not read and has no setter here.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class MapViewAttrib extends LabelAttrib
{
	// ------------------------------------------------------------
	//
	// Map View Attribute Class
	//
	// ------------------------------------------------------------
	
	protected int m_nMapType = 0;
	protected int m_nZoomLevel = 12;
	protected double m_dLatitude = 37.5;		// 지도 정 중앙 좌표 위도 /기본:서울
	protected double m_dLongitude = 127.1;		// 지도 정 중앙 좌표 경도 /기본:서울
	protected String m_strAppKey = "";
		
	public String getMapAppKey()
	{
		return m_strAppKey;
	}
	
	public void setMapType(int nMapType)
	{
		// google맵 혹은 naver맵 구분
		m_nMapType = nMapType;		
	}
	
	public int getMapType()
	{
		return m_nMapType;
	}
	
	public void setZoomLevel(int nZoomLevel)
	{
		m_nZoomLevel = nZoomLevel;		
	}
	
	public int getZoomLevel()
	{
		return m_nZoomLevel;
	}
	
	public void setLatitude(double dLatitude)
	{
		m_dLatitude = dLatitude;		
	}
	
	public double getLatitude()
	{
		return m_dLatitude;
	}
	
	public void setLongitude(double dLongitude)
	{
		m_dLongitude = dLongitude;
	}
	
	public double getLongitude()
	{
		return m_dLongitude;
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		
		if(ar.isStored() == false)
		{
			// Values must be read in this order to match the archive layout.
			m_nMapType = ar.toInt();
			m_nZoomLevel = ar.toInt();
			m_dLatitude = ar.toDouble();
			m_dLongitude = ar.toDouble();
		}
	}
}
