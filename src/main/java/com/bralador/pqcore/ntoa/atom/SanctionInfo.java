/*
 * Stores one approval entry and moves it to and from archives: approver, group, step, time and
 * mode strings, a few integer codes, a stamp bitmap and four layout rectangles. setApprovalAttrib
 * is the only code that derives the numeric sanction method from the attribute text; the archive
 * readers instead read both values as stored. serialize picks a format by archive type. A
 * SerializeConverter is handed to serializeNtoa and its own field order, while any other archive
 * gets the base class data followed by the fields in a second order. getClone copies the state
 * into a fresh instance that starts from the constructor's defaults.
 */
package com.bralador.pqcore.ntoa.atom;

import android.graphics.Bitmap;

import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class SanctionInfo extends CObjectX {
	private static final long serialVersionUID = 1L;

	public boolean isOutside() {
		return m_bOutside;
	}
	public void setOutside(boolean b) {
		m_bOutside = b;
	}
	private boolean m_bOutside;
	
	public int getSignIndex() {
		return m_nSignIndex;
	}
	public void setSignIndex(int n) {
		m_nSignIndex = n;
	}
	private int m_nSignIndex;

	public String getAlternateID() {
		return m_strAlternateID;
	}
	public void setAlternateID(String str) {
		m_strAlternateID = str;
	}
	private String m_strAlternateID;

	public String getApprovalAttrib() {
		return m_strApprovalAttrib;
	}
	public void setApprovalAttrib(String str) {
		m_strApprovalAttrib = str;
		// The string must not be null, since equals is called on it. "X" sets the sanction method
		// to 0, and any of the six letters A, B, C, D, E or G sets it to -1. Any other text, such
		// as "2", is passed to TypeX.toInt. The method is refreshed only here, so assigning
		// m_strApprovalAttrib directly leaves the two out of step.
		if (str.equals("X"))
			m_nSanctionMethod = 0;
		else if (m_strApprovalAttrib.equals("B") || 
				m_strApprovalAttrib.equals("C")  ||
				m_strApprovalAttrib.equals("D") || 
				m_strApprovalAttrib.equals("G") ||
				m_strApprovalAttrib.equals("A") ||
				m_strApprovalAttrib.equals("E"))
			m_nSanctionMethod = -1;
		else
			m_nSanctionMethod = TypeX.toInt(m_strApprovalAttrib);

	}
	private String m_strApprovalAttrib;

	public int getSanctionMethod() {
		return m_nSanctionMethod;
	}
	/**
	 * Has no public setter; it changes only through setApprovalAttrib, init (which sets 1), the
	 * archive readers and getClone.
	 */
	private int m_nSanctionMethod;

	public String getApprovalOrder() {
		return m_strApprovalOrder;
	}
	public void setApprovalOrder(String str) {
		m_strApprovalOrder = str;
	}
	private String m_strApprovalOrder;

	public String getApprovalPossible() {
		return m_strApprovalPossible;
	}
	public void setApprovalPossible(String str) {
		m_strApprovalPossible = str;
	}
	private String m_strApprovalPossible;

	public String getApprovalSign() {
		return m_strApprovalSign;
	}
	public void setApprovalSign(String str) {
		m_strApprovalSign = str;
	}
	private String m_strApprovalSign;

	public String getApprovalStep() {
		return m_strApprovalStep;
	}
	public void setApprovalStep(String str) {
		m_strApprovalStep = str;
	}
	private String m_strApprovalStep;

	public String getApprovalTime() {
		return m_strApprovalTime;
	}
	public void setApprovalTime(String str) {
		m_strApprovalTime = str;
	}
	private String m_strApprovalTime;

	public String getDivisionCode() {
		return m_strDivisionCode;
	}
	public void setDivisionCode(String str) {
		m_strDivisionCode = str;
	}
	private String m_strDivisionCode;

	public String getGroupCode() {
		return m_strGroupCode;
	}
	public void setGroupCode(String str) {
		m_strGroupCode = str;
	}
	private String m_strGroupCode;

	public String getGroupName() {
		return m_strGroupName;
	}
	public void setGroupName(String str) {
		m_strGroupName = str;
	}
	private String m_strGroupName;

	public String getGroupStep() {
		return m_strGroupStep;
	}
	public void setGroupStep(String str) {
		m_strGroupStep = str;
	}
	private String m_strGroupStep;

	public String getIsApproval() {
		return m_strIsApproval;
	}
	public void setIsApproval(String str) {
		m_strIsApproval = str;
	}
	private String m_strIsApproval;

	public String getLevelName() {
		return m_strLevelName;
	}
	public void setLevelName(String str) {
		m_strLevelName = str;
	}
	private String m_strLevelName;

	public String getOpinionAttatch() {
		return m_strOpinionAttatch;
	}
	public void setOpinionAttatch(String str) {
		m_strOpinionAttatch = str;
	}
	private String m_strOpinionAttatch;

	public String getRegisterNumber() {
		return m_strRegisterNumber;
	}
	public void setRegisterNumber(String str) {
		m_strRegisterNumber = str;
	}
	private String m_strRegisterNumber;

	public String getSanctMode() {
		return m_strSanctMode;
	}
	public void setSanctMode(String str) {
		m_strSanctMode = str;
	}
	private String m_strSanctMode;
	
	public String getSendName() {
		return m_strSendName;
	}
	public void setSendName(String str) {
		m_strSendName = str;
	}
	private String m_strSendName;

	public String getUserCode() {
		return m_strUserCode;
	}
	public void setUserCode(String str) {
		m_strUserCode = str;
	}
	private String m_strUserCode;

	public String getUserName() {
		return m_strUserName;
	}
	public void setUserName(String str) {
		m_strUserName = str;
	}
	private String m_strUserName;

	public String getReturnType() {
		return m_strReturnType;
	}
	public void setReturnType(String str) {
		m_strReturnType = str;
	}
	private String m_strReturnType;
	
	// N-TOAのm_nNotReasons用
	public int getNotReason() {
		return m_nNotReason;
	}
	public void setNotReason(int n) {
		m_nNotReason = n;
	}
	private int m_nNotReason;
	
	public Bitmap getImageStamp() {
		return m_pImageStamp;
	}
	public void setImageStamp(Bitmap obj) {
		m_pImageStamp = obj;
	}
	protected Bitmap m_pImageStamp;

    /**
     * Layout rectangles, each stored in archives as one 64-bit value from getInt64Data and rebuilt
     * with the Rectangle(long) constructor. init gives each a fresh Rectangle, so they are never
     * null after construction.
     */
    private Rectangle m_rcTitle;
    private Rectangle m_rcDate;
    private Rectangle m_rcInfo;
    private Rectangle m_rcStamp;

    /**
     * Has no accessor; it is set only by init, the archive readers and getClone.
     */
    private int m_nCooperShape;

    /**
     * init does not set these, so the email stays null and the flag false until an archive of
     * version 100 or later is read.
     */
    private String m_strUserEmail;
    private boolean m_bSanctOutput;

	public SanctionInfo() {
		init();
	}

	/**
	 * Sets the defaults for a new entry. The attribute "1" and the sanction method 1 are assigned
	 * directly rather than through setApprovalAttrib, so the two are paired by hand here.
	 * m_strReturnType is left null.
	 */
	private void init() {
		m_strDivisionCode = "";
		m_strRegisterNumber = "";
		m_strApprovalOrder = "";
		m_strUserCode = "";
		m_strOpinionAttatch = "0";
		m_strIsApproval = "0";
		m_strApprovalAttrib = "1";
		m_strApprovalPossible = "F";
		m_strApprovalStep = "0";
		m_strSanctMode = "0";
		m_strGroupStep = "1";
		m_strGroupCode = "";
		m_strGroupName = "";
		m_strLevelName = "";
		m_strUserName = "";
		m_strSendName = "";
		m_strApprovalTime = "";
		m_strApprovalSign = "0";
		m_nSignIndex = 0;
		m_strAlternateID = "";
		m_rcTitle = new Rectangle();
		m_rcDate = new Rectangle();
		m_rcInfo = new Rectangle();
		m_rcStamp = new Rectangle();
		m_nSanctionMethod = 1;
		m_nNotReason = 0;
		m_nCooperShape = 0;
		m_bOutside = false;
		m_pImageStamp = null;
	}

	// m_nNotReason as a single hex digit; empty when above 15
	public String getNotReasonHexa() {
		String s;
		// Any value of 9 or less, negatives included, goes to TypeX.toString. For example, 12 goes
		// through the switch to "C", and 16 reaches default.
		if (m_nNotReason <= 9)
			s = TypeX.toString(m_nNotReason);
		else {
			switch (m_nNotReason) {
			case 10:
				s = "A";
				break;
			case 11:
				s = "B";
				break;
			case 12:
				s = "C";
				break;
			case 13:
				s = "D";
				break;
			case 14:
				s = "E";
				break;
			case 15:
				s = "F";
				break;
			default:
				s = "";
				break;
			}
		}
		return s;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// A SerializeConverter takes the separate serializeNtoa layout and returns early, so
		// super.serialize is never called for it and that format holds no base class data.
		if (TypeX.isKindOf(ar, SerializeConverter.class)) {
			serializeNtoa((SerializeConverter)ar);
			return;
		}
		// The base class data comes first in both directions, so the read branch consumes it
		// before it looks up this class's version.
		super.serialize(ar);
		if (ar.isStored()) {
			// Values carry no names, so the read branch below must consume them in exactly this
			// order and type. A field inserted here without the same change there shifts every
			// later value. The version 100 stored under "__SANCTINFO" is what the reader checks
			// before taking the last two fields.
			ar.setVersion("__SANCTINFO", 100);
			ar.addValue(m_strDivisionCode);
			ar.addValue(m_strRegisterNumber);
			ar.addValue(m_strApprovalOrder);
			ar.addValue(m_strUserCode);
			ar.addValue(m_strOpinionAttatch);
			ar.addValue(m_strIsApproval);
			ar.addValue(m_strApprovalAttrib);
			ar.addValue(m_strApprovalPossible);
			ar.addValue(m_strApprovalStep);
			ar.addValue(m_strSanctMode);
			ar.addValue(m_strGroupStep);
			ar.addValue(m_strGroupCode);
			ar.addValue(m_strGroupName);
			ar.addValue(m_strLevelName);
			ar.addValue(m_strUserName);
			ar.addValue(m_strSendName);
			ar.addValue(m_strApprovalTime);
			ar.addValue(m_strApprovalSign);
			ar.addValue(m_nSignIndex);
			ar.addValue(m_nSanctionMethod);
			ar.addValue(m_nNotReason);
			ar.addValue(m_nCooperShape);
			ar.addValue(m_pImageStamp);
			// Rectangles go out as title, stamp, info, date here, unlike the date-first order in
			// serializeNtoa.
			ar.addValue(m_rcTitle.getInt64Data());
			ar.addValue(m_rcStamp.getInt64Data());
			ar.addValue(m_rcInfo.getInt64Data());
			ar.addValue(m_rcDate.getInt64Data());
			ar.addValue(m_bOutside);
			ar.addValue(m_strUserEmail);
			ar.addValue(m_bSanctOutput);
		} else {
			// Archives older than version 100 end after m_bOutside. The email and output flag are
			// therefore read only when the stored version is at least 100, and otherwise keep
			// their current values.
			int version = ar.getVersion("__SANCTINFO");
			m_strDivisionCode = ar.toStringX();
			m_strRegisterNumber = ar.toStringX();
			m_strApprovalOrder = ar.toStringX();
			m_strUserCode = ar.toStringX();
			m_strOpinionAttatch = ar.toStringX();
			m_strIsApproval = ar.toStringX();
			// Assigned directly, not through setApprovalAttrib, so the sanction method comes from
			// the archive value read further down rather than being recomputed.
			m_strApprovalAttrib = ar.toStringX();
			m_strApprovalPossible = ar.toStringX();
			m_strApprovalStep = ar.toStringX();
			m_strSanctMode = ar.toStringX();
			m_strGroupStep = ar.toStringX();
			m_strGroupCode = ar.toStringX();
			m_strGroupName = ar.toStringX();
			m_strLevelName = ar.toStringX();
			m_strUserName = ar.toStringX();
			m_strSendName = ar.toStringX();
			m_strApprovalTime = ar.toStringX();
			m_strApprovalSign = ar.toStringX();
			m_nSignIndex = ar.toInt();
			m_nSanctionMethod = ar.toInt();
			m_nNotReason = ar.toInt();
			m_nCooperShape = ar.toInt();
			// A failed image read is only logged: m_pImageStamp keeps its previous value, and
			// reading goes on with the rectangles.
			try {
				m_pImageStamp = ar.toImage();
			} catch (PQErrorReportException e) {
				e.printStackTrace();
			}
			m_rcTitle = new Rectangle(ar.toInt64());
			m_rcStamp = new Rectangle(ar.toInt64());
			m_rcInfo = new Rectangle(ar.toInt64());
			m_rcDate = new Rectangle(ar.toInt64());
			m_bOutside = ar.toBoolean();
			// fields present from archive version 100 on
			if (version >= 100) {
				m_strUserEmail = ar.toStringX();
				m_bSanctOutput = ar.toBoolean();
			}
		}
	}

	/**
	 * Handles the same fields as serialize's own part, but in a different order and without base
	 * class data, so data written by one cannot be read by the other. The version key and the
	 * value 100 match those in serialize. Neither format writes m_strAlternateID or
	 * m_strReturnType.
	 */
	public void serializeNtoa(SerializeConverter ar) throws PQSerializeException {
		if (ar.isStored()) {
			ar.setVersion("__SANCTINFO", 100);
			ar.addValue(m_strApprovalAttrib);
			ar.addValue(m_strApprovalOrder);
			ar.addValue(m_strApprovalPossible);
			ar.addValue(m_strApprovalSign);
			ar.addValue(m_strApprovalStep);
			ar.addValue(m_strApprovalTime);
			ar.addValue(m_nCooperShape);
			ar.addValue(m_strDivisionCode);
			ar.addValue(m_strGroupCode);
			ar.addValue(m_strGroupName);
			ar.addValue(m_strGroupStep);
			ar.addValue(m_pImageStamp);
			ar.addValue(m_strIsApproval);
			ar.addValue(m_strLevelName);
			ar.addValue(m_nNotReason);
			ar.addValue(m_strOpinionAttatch);
			ar.addValue(m_bOutside);
			ar.addValue(m_rcDate.getInt64Data());
			ar.addValue(m_rcInfo.getInt64Data());
			ar.addValue(m_rcStamp.getInt64Data());
			ar.addValue(m_rcTitle.getInt64Data());
			ar.addValue(m_strRegisterNumber);
			ar.addValue(m_nSanctionMethod);
			ar.addValue(m_strSanctMode);
			ar.addValue(m_strSendName);
			ar.addValue(m_nSignIndex);
			ar.addValue(m_strUserCode);
			ar.addValue(m_strUserName);
			ar.addValue(m_strUserEmail);
			ar.addValue(m_bSanctOutput);
		} else {
			int version = ar.getVersion("__SANCTINFO");
			m_strApprovalAttrib = ar.toStringX();
			m_strApprovalOrder = ar.toStringX();
			m_strApprovalPossible = ar.toStringX();
			m_strApprovalSign = ar.toStringX();
			m_strApprovalStep = ar.toStringX();
			m_strApprovalTime = ar.toStringX();
			m_nCooperShape = ar.toInt();
			m_strDivisionCode = ar.toStringX();
			m_strGroupCode = ar.toStringX();
			m_strGroupName = ar.toStringX();
			m_strGroupStep = ar.toStringX();
			// Unlike serialize, an exception from toImage is not caught here. It ends the read and
			// leaves every field after the image unchanged.
			m_pImageStamp = ar.toImage();
			m_strIsApproval = ar.toStringX();
			m_strLevelName = ar.toStringX();
			m_nNotReason = ar.toInt();
			m_strOpinionAttatch = ar.toStringX();
			m_bOutside = ar.toBoolean();
			m_rcDate = new Rectangle(ar.toInt64());
			m_rcInfo = new Rectangle(ar.toInt64());
			m_rcStamp = new Rectangle(ar.toInt64());
			m_rcTitle = new Rectangle(ar.toInt64());
			m_strRegisterNumber = ar.toStringX();
			m_nSanctionMethod = ar.toInt();
			m_strSanctMode = ar.toStringX();
			m_strSendName = ar.toStringX();
			m_nSignIndex = ar.toInt();
			m_strUserCode = ar.toStringX();
			m_strUserName = ar.toStringX();
			// fields present from archive version 100 on
			if (version >= 100) {
				m_strUserEmail = ar.toStringX();
				m_bSanctOutput = ar.toBoolean();
			}
		}
	}

	/**
	 * Starts from a constructed default and copies the fields over. The rectangles are cloned, so
	 * the copy can change them without touching this one. Strings are shared, which is harmless
	 * since they are immutable, but the Bitmap is the same object, so drawing into it or recycling
	 * it affects both. m_strUserEmail and m_bSanctOutput are not copied and keep their defaults,
	 * null and false.
	 */
	public SanctionInfo getClone() {
		SanctionInfo info = new SanctionInfo();
		info.m_bOutside = m_bOutside;
		info.m_nCooperShape = m_nCooperShape;
		info.m_nNotReason = m_nNotReason;
		info.m_nSanctionMethod = m_nSanctionMethod;
		info.m_nSignIndex = m_nSignIndex;
		info.m_rcDate = m_rcDate.clone();
		info.m_rcInfo = m_rcInfo.clone();
		info.m_rcStamp = m_rcStamp.clone();
		info.m_rcTitle = m_rcTitle.clone();
		info.m_strAlternateID = m_strAlternateID;
		info.m_strApprovalAttrib = m_strApprovalAttrib;
		info.m_strApprovalOrder = m_strApprovalOrder;
		info.m_strApprovalPossible = m_strApprovalPossible;
		info.m_strApprovalSign = m_strApprovalSign;
		info.m_strApprovalStep = m_strApprovalStep;
		info.m_strApprovalTime = m_strApprovalTime;
		info.m_strDivisionCode = m_strDivisionCode;
		info.m_strGroupCode = m_strGroupCode;
		info.m_strGroupName = m_strGroupName;
		info.m_strGroupStep = m_strGroupStep;
		info.m_strIsApproval = m_strIsApproval;
		info.m_strLevelName = m_strLevelName;
		info.m_strOpinionAttatch = m_strOpinionAttatch;
		info.m_strRegisterNumber = m_strRegisterNumber;
		info.m_strReturnType = m_strReturnType;
		info.m_strSanctMode = m_strSanctMode;
		info.m_strSendName = m_strSendName;
		info.m_strUserCode = m_strUserCode;
		info.m_strUserName = m_strUserName;
		info.m_pImageStamp = m_pImageStamp;
		return info;
	}
}
