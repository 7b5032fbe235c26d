/*
 * Holds a latitude, a longitude and four strings (marker image, title, form path, parameter) and
 * exposes them to scripts and to Java callers. A script read of the value returns a new server
 * with the same fields. Writes and property access are accepted but change nothing. Only the
 * seven-argument constructor stores objDoc in m_objDoc; the one-argument constructor leaves it
 * null.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class AnnotationServer extends CExeServer 
{
	protected CScriptDoc m_objDoc;
	protected double m_dLatitude;
	protected double m_dLongitude;
	protected String m_strMarkerImage;
	protected String m_strTitle;
	protected String m_strFormPath;
	protected String m_strParameter;

	public AnnotationServer( CScriptDoc objDoc )
	{
		super( objDoc );
	}

	public AnnotationServer( CScriptDoc objDoc , double nLatitude, double nLongitude ,  String strMarkerImage ,String strTitle, String strFormPath , String strParameter )
	{
		super( objDoc );
		m_objDoc = objDoc;
		m_dLatitude = nLatitude;
		m_dLongitude = nLongitude;
		m_strMarkerImage = strMarkerImage;
		m_strTitle = strTitle;
		m_strFormPath = strFormPath;
		m_strParameter = strParameter;
		
	}

	public int get_Value( CVariantX[] pvaArgs, CVariantX pRetVal )
	{
		// Fails with 9 when no arguments are given; the argument values themselves are never read.
		if ((pvaArgs == null) || (1 > pvaArgs.length))
			return 9;

		// The copy carries the same document and field values, so the script receives its own
		// server object.
		AnnotationServer pData = new AnnotationServer( m_objDoc, m_dLatitude , m_dLongitude , m_strMarkerImage , m_strTitle , m_strFormPath , m_strParameter);		
		pRetVal.setValue(pData);
		return 0;
	}

	public int set_Value( CVariantX[] pvaArgs, CVariantX pValue )
	{
		// Returns 3 for a null value and 9 for missing arguments; otherwise the write succeeds
		// without storing anything.
		if (null == pValue)
			return 3;
		
		if ((pvaArgs == null) || (1 > pvaArgs.length))
			return 9;

		return 0;
	}

	public int get_Property( int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal )
	{
		// Every property, whatever wNameID is, reads as 0.
		pRetVal.setValue(0);

		return 0;
	}
	
	public int set_Property( int wNameID, CVariantX[] pvaArgs, CVariantX pValue )
	{
		return 0;
	}	
	
	protected void dropServer()
	{
	}
	

	/**
	 * Callers read the list by position: image at 0, title at 1, form path at 2, parameter at 3.
	 */
	public ArrayList<String> getMarkerData() {
		ArrayList<String> MarkerData = new ArrayList<String>();
		MarkerData.add(m_strMarkerImage);
		MarkerData.add(m_strTitle);
		MarkerData.add(m_strFormPath);
		MarkerData.add(m_strParameter);
		
		return MarkerData;
	}
	
	/**
	 * Latitude is at index 0 and longitude at index 1.
	 */
	public ArrayList<Double> getMakerLoc() {
		ArrayList<Double> LocData = new ArrayList<Double>();
		LocData.add(m_dLatitude);
		LocData.add(m_dLongitude);	
		
		return LocData;
	}
	
	public double get_Latitude()
	{
	    return m_dLatitude;	
	}
	public double get_Longitude()
	{
	    return m_dLongitude;	
	}
	public String get_MarkerImage()
	{
	    return m_strMarkerImage;	
	}
	public String get_Title()
	{
	    return m_strTitle;	
	}
	public String get_FormPath()
	{
	    return m_strFormPath;	
	}
	public String get_Parameter()
	{
	    return m_strParameter;	
	}

	/**
	 * Always valid, because the server owns no buffer that could be missing.
	 */
	public boolean isValidServer()
	{
		return true;
	}


}
