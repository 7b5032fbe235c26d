package com.bralador.pqbos.model.event;

import java.util.EventObject;

/** 지도 위치/주소 이벤트 <br>
 */
public class GMapEvent extends EventObject {
	
	/** 이벤트 직렬화 UID */
	private static final long 	serialVersionUID 	= 1L;
	private String				m_strMessage;
	private double				m_dLatitude;
	/**
	 * Coordinates not given to a constructor stay 0.0, and unset strings stay null, so readers
	 * cannot tell "not supplied" from a real zero.
	 */
	private double				m_dLongitude;
	/**
	 * The "2" fields hold the destination point, the plain fields the origin.
	 */
	private double				m_d2Latitude;
	private double				m_d2Longitude;
	private String				m_strFrom;
	private String				m_strTo;

	/**
	 * 이벤트 객체를 생성한다.
	 * 
	 * @param objSource
	 *            방생 객체
	 * @param strMessage 메세지
	 * @param dLati 선택 lati
	 * @param dLogi 선택 logi
	 */
	public GMapEvent (Object objSource, String strMessage, double dLati, double dLogi) {
		super(objSource);
		m_strMessage	= strMessage;
		m_dLatitude		= dLati;
		m_dLongitude	= dLogi;
	}
	
	/**
	 * 이벤트 객체를 생성한다.
	 * 
	 * @param objSource
	 *            방생 객체
	 * @param strMessage 메세지
	 * @param dLati 선택 lati
	 * @param dLogi 선택 logi
	 * @param dToLati to lati 
	 * @param dToLongi to longi
	 */
	public GMapEvent (Object objSource, String strMessage, double dLati, double dLogi, double dToLati, double dToLongi) {
		super(objSource);
		m_strMessage	= strMessage;
		m_dLatitude		= dLati;
		m_dLongitude	= dLogi;
		m_d2Latitude	= dToLati;
		m_d2Longitude	= dToLongi;
	}
	
	/**
	 * 이벤트 객체를 생성한다.
	 * 
	 * @param objSource
	 *            방생 객체
	 * @param strMessage 메세지
	 * @param strFrom 선택 주소
	 * @param strTo 선택 tao
	 */
	public GMapEvent (Object objSource, String strMessage, String strFrom, String strTo) {
		super(objSource);
		m_strMessage	= strMessage;
		m_strFrom		= strFrom;
		m_strTo			= strTo;
	}

	/**
	 * 이벤트 객체를 생성한다.
	 * 
	 * @param objSource
	 *            방생 객체
	 * @param strMessage 메세지
	 * @param strFrom 선택 주소
	 * @param strTo 선택 to 
	 * @param dLati 선택 lati
	 * @param dLogi 선택 Logi
	 * @param dToLati to lati
	 * @param dToLongi to longi
	 */
	public GMapEvent (Object objSource, String strMessage, String strFrom, String strTo, double dLati, double dLogi, double dToLati, double dToLongi) {
		super(objSource);
		m_strMessage	= strMessage;
		m_strFrom		= strFrom;
		m_strTo			= strTo;
		m_dLatitude		= dLati;
		m_dLongitude	= dLogi;
		m_d2Latitude	= dToLati;
		m_d2Longitude	= dToLongi;
	}
	
	/**
	 * 이벤트 발생 객체를 반환한다.
	 * 
	 * @return Object
	 */
	@Override
	public Object getSource () {
		// Returns the source field inherited from EventObject, the object given to the
		// constructor.
		return source;
	}
	
	/**
	 * 이벤트 메시지 반환
	 * @return strMessage
	 */
	public String getMessage() {
		return m_strMessage;
	}

	/**
	 * 현재 선택한 위치 Lati 반환
	 * @return m_dLatitude
	 */
	public double getLatitude() {
		return m_dLatitude;
	}

	/**
	 * 현재 선택한 위치 Longi 반환*
	 * 
	 * @return m_dLongitude
	 */
	public double getLongitude() {
		return m_dLongitude;
	}
	
	/**
	 * 현재 선택한 위치 to Lati 반환*
	 * 
	 * @return m_d2Latitude
	 */
	public double get2Latitude() {
		return m_d2Latitude;
	}

	/**
	 * 현재 선택한 위치 to Longi 반환*
	 * 
	 * @return m_d2Longitude
	 */
	public double get2Longitude() {
		return m_d2Longitude;
	}

	/**
	 * 현재 위치 from 주소 반환*
	 * 
	 * @return m_strFrom
	 */
	public String getAddress() {
		return m_strFrom;
	}

	/**
	 * 이동할 위치 to 주소 반환*
	 * 
	 * @return m_strTo
	 */
	public String get2Address() {
		return m_strTo;
	}
}
