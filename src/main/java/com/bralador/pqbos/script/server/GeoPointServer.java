/*
 * Holds one latitude and longitude pair and exposes it to scripts through numeric property IDs.
 * getProperty and setProperty accept either ID of a pair (61 or 824 for latitude, 62 or 825 for
 * longitude). They pass the larger ID to get_Property or set_Property, which read or write the two
 * fields. Unknown IDs return 3.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.topapp.CVariantX;

public class GeoPointServer extends CExeServer
{
	protected	double	m_dLatitude = 0.0;	//위도
	protected	double	m_dLongitude = 0.0;	//경도

	//########################################################################################
	//1. 생성자
	//########################################################################################
	public
	GeoPointServer(CScriptDoc objDoc)
	{
		super(objDoc);
	}

	public
	GeoPointServer(CScriptDoc objDoc, double dLatitude, double dLongitude)
	{
		// The constructor that takes only the document leaves both coordinates at 0.0. This one
		// stores the given values without any range check.
		super(objDoc);

		m_dLatitude = dLatitude;
		m_dLongitude = dLongitude;
	}

	//########################################################################################
	//2. Property 조정
	//########################################################################################
	public double getLatitude() {
		return m_dLatitude;
	}
	public double getLongitude() {
		return m_dLongitude;
	}
	//########################################################################################
	//5. Property 조정
	//########################################################################################
	public int	getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wNameID) {
		case	61:
		// The return code of get_Property is discarded, so a recognised ID always yields 0.
		case	824:	get_Property(824, pvaArgs, pRetVal);	return 0;

		case	62:
		case	825:	get_Property(825, pvaArgs, pRetVal);	return 0;

		default:
			return 3;					
		}
	}
	//========================================================================================
	public int	setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		switch (wNameID) {
		case	61:
		// Returns 0 even when set_Property rejected the arguments with 9, so this result cannot
		// show that nothing was stored.
		case	824:	set_Property(824, pvaArgs, pValue);	return 0;

		case	62:
		case	825:	set_Property(825, pvaArgs, pValue);	return 0;

		default:
			return 3;					
		}
	}
	//========================================================================================
	public int	get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch (wNameID) {
			case	824:
				pRetVal.setValue(m_dLatitude);
				break;

			case	825:
				pRetVal.setValue(m_dLongitude);
				break;

			default:
				// Any other ID writes 0.0 into pRetVal instead of leaving it unchanged.
				pRetVal.setValue(0.0);
				break;
		}

		return 0;
	}
	//========================================================================================
	public int	set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Needs at least two arguments because the value comes from index 1 and index 0 is never
		// read. A one-element array returns 9 and leaves both fields as they were.
		if (pvaArgs == null || 2 > pvaArgs.length) {
			return 9;
		}

		double dValue	= pvaArgs[1].toDouble();

		switch (wNameID) {
		case	824:
			m_dLatitude = dValue;
			break;

		case	825:
			m_dLongitude = dValue;
			break;

		default:
			break;
		}

		return	0;
	}
	//########################################################################################
	//1. 화일 조정
	//########################################################################################
	protected	void	dropServer()
	{
	}
	//########################################################################################
	//7. 기타
	//########################################################################################
	public boolean isValidServer()
	{
		return true;
	}
}
