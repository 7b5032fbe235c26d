package com.bralador.pqcore.topapp;

import android.graphics.Bitmap;
import android.util.Log;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.BitmapLib;
import com.bralador.pqcore.library.EndianUtils;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.carrayx.CArrayX;
import com.bralador.pqcore.topapp.cmapx.CMapStringToWordX;
import com.bralador.pqcore.topapp.cmapx.CMapX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.GregorianCalendar;

/**
 * mfc CArchive Port Class for android.
 * 
 * isStored(m_bStored): storing or loading
 * <p>Strings are read as UTF-8 when the "__Encoding" version is 1, otherwise as MS949.
 *
 */
public class CArchiveX {
	
	private boolean m_bStored;		///< true: saving, false: loading
	private int		m_nPos       = 0;
	private int		m_nSchemaTag = 0;
	/**
	 * Holds objects already loaded by readObject under negative tags from getSchemaTag, so later
	 * references with a negative class id resolve to the same instance.
	 */
	private CMapX m_pSchemaMap = new CMapX();///< key(-1..음수), Object 임시저장(map)

	private DataInputStream		m_objLoadBuffer		= null;	///< loading stream
	private ByteArrayOutputStream		m_objSaveBuffer		= new ByteArrayOutputStream();///< saving stream (NOT Thread safe)
	
	/**
	 * Indexed by non-negative class id; readObject looks classes up here, so it must be set before
	 * loading any object.
	 */
	protected CArrayX	m_alRuntimeClasses;   	///< Runtime Class list key(0,1,2....양수)-value, create/delete는  상위 클래스에서 관리.	
	private CMapStringToWordX m_pVersionMap = new CMapStringToWordX(); ///< Version Management
	
	/* Header Version Management */
	private int m_nScriptVersion = 0;
	private int m_nImageLength = 0; ///< image length recorded by toByteImage, read once through getImageLength
	
	
	
	public CArchiveX() {

	}
	
	/**
	 * 저장 또는 로딩인 경우
	 * 
	 * @return true - isStoring, false - isLoading
	 */
	public boolean isStored() {
		return m_bStored;
	}

	public void setStored(boolean bStored) {
		this.m_bStored = bStored;
	}


	/**
	 * Loading buffer access
	 * 
	 * @return
	 */
	public DataInputStream getLoadBuffer(){
		return m_objLoadBuffer;
	}

	/**
	 * Set loading buffer.
	 * 
	 * @param btBuffer
	 */
	public void setLoadBuffer(DataInputStream btBuffer){
		m_objLoadBuffer = btBuffer;
	}

	/**
	 * Saving buffer access.
	 * 
	 * @return
	 */
	public ByteArrayOutputStream getSaveBuffer(){
		return m_objSaveBuffer;
	}

	/**
	 * Set saving buffer.
	 * 
	 * @param saveBuffer
	 */
	public void setSaveBuffer(ByteArrayOutputStream saveBuffer){
		m_objSaveBuffer = saveBuffer;
	}
	
	/**
	 * Set the list of classes that implement serialize.
	 * 
	 * @param alClasses  class list indexed by class id
	 */
	public void setRuntimeClassList(CArrayX alClasses){
		m_alRuntimeClasses = alClasses;
	}
	
	/**
	 * Schema map 
	 * @return
	 */
	public CMapX getSchemaMap(){
		return m_pSchemaMap;
	}

	public int getVersion(String strKey){
		return m_pVersionMap.lookup(strKey);
	}
	
	public void setVersion(String strKey, int nVersion){
		m_pVersionMap.setAt(strKey, nVersion);
	}
	
	public int getScriptVersion(){
		return m_nScriptVersion;
	}

	public void setScriptVersion(int nVersion){
		m_nScriptVersion = nVersion;
	}
	
	
	/**
	 * save/load Version manager map
	 * 
	 * @return
	 * @throws PQSerializeException
	 */
	public int serializeVersionMap() throws PQSerializeException{
		if(m_bStored){ // saving
			// Snapshot what was already written so the version map can be placed before it.
			byte[] arLoadArray = m_objSaveBuffer.toByteArray();
			int nLen = arLoadArray.length;
			
			// The buffer is emptied so the version map's serialize writes at its start; the
			// earlier snapshot is then appended after it.
			m_objSaveBuffer.reset();
			m_pVersionMap.serialize(this);
			// Result layout is version map first, then the earlier data, so serializeVersionMap
			// must run after everything else has been written to the buffer.
			m_objSaveBuffer.write(arLoadArray, 0, nLen); // 버전 map 뒤에 이전 저장 데이터를 다시 붙인다.
			
		}else{ // loading
			m_pVersionMap.serialize(this);
		}
		
		// The position counts loaded bytes only; the save path does not advance it.
		return getPosition();
	}
	
	/**
	 * save/load Version manager map
	 * 
	 * @throws PQSerializeException
	 */
	public void serializeVersionMapPlain() throws PQSerializeException{
		m_pVersionMap.serialize(this);
	}
	
	
	public int getPosition() {
		return m_nPos;
	}


	public void setPosition(int nPos) {
		m_nPos  = nPos;
	}

	/**
	 * Protected
	 * save/load시 증가위치
	 * 
	 * @param nIncrease
	 */
	protected void increase(int nIncrease){
		m_nPos += nIncrease;
	}
	
	
	/**
	 * Loading boolean
	 * 
	 * @return
	 */
	public boolean toBoolean() throws PQSerializeException { 
		boolean bResult = false;
		
		try {
			bResult = m_objLoadBuffer.readBoolean();
			increase(1); // boolean =1byte
		}catch (IOException e) {
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return bResult;
	}

	/**
	 * Loading byte
	 * 
	 */
	public byte toByte() throws PQSerializeException {
		byte arByte = 0;
		
		try {
			arByte = m_objLoadBuffer.readByte();
			increase(1);
			
		}catch (IOException e) {
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return arByte;
	}
	
	
	/**
	 * Loading short (little endian), returned as int
	 * 
	 * @return
	 */
	public int toShort() throws PQSerializeException {
		int nShort= 0;
		
		try{
			nShort = (int)m_objLoadBuffer.readShort(); 
			
			/* byte order swap */
			if(0!=nShort){
				nShort = (int)EndianUtils.swapShort((short)nShort);
			}
			increase(2);

		} catch(IOException e){
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return nShort;
	}

	
	/**
	 * Loading unsigned 16-bit value (little endian)
	 * 
	 * @return int
	 */
	public int toUInt16() throws PQSerializeException{
		int nLoad = 0;
		
		try {
			byte[] tempBuff = new byte[2];	///< 2byte 만 읽어옴
			// A single read call may return fewer than 2 bytes at the end of the stream; the
			// position still advances by 2.
			m_objLoadBuffer.read(tempBuff);
			
			nLoad  = EndianUtils.readSwappedUnsignedShort(tempBuff); ///< Unsigned Short Swapping
			
			increase(2);
			
		} catch (IOException e) {
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return nLoad;	
	}
	
	
	/**
	 * Loading 4-byte int
	 * <p>Returns -1 when there is no loading buffer.
	 * 
	 * @return int
	 */
	public int toInt() throws PQSerializeException{
		// Stays -1 when there is no load buffer, so a caller reading a length gets a negative
		// value and no position change.
		int nInt = -1;
		
		try{
			if(m_objLoadBuffer != null){
				nInt = m_objLoadBuffer.readInt();
				
				if(0 != nInt){
					nInt = EndianUtils.swapInteger(nInt);
				}
				increase(4);				
			}
		} catch(IOException e){
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return nInt;
	}
	
	/**
	 * Loading unsigned 4-byte int (little endian)
	 * 
	 * @return int
	 */
	public int toUInt() throws PQSerializeException {
		int nInt = 0;
		
		try {
			byte[] arTempBuff = new byte[4];
			m_objLoadBuffer.read(arTempBuff);
			
			nInt = (int) EndianUtils.readSwappedUnsignedInteger(arTempBuff);
			increase(4);
		} catch (IOException e) {
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return nInt;
	}
	
	
	/**
	 * Loading long
	 *  - return java 8-byte long
	 * 
	 * @throws PQSerializeException 
	 */
	public long toInt64() throws PQSerializeException {
		long lInt = 0L;
		
		try{
			lInt = m_objLoadBuffer.readLong();
			
			if(0 != lInt){
				lInt = EndianUtils.swapLong(lInt);
			}
			
			increase(8);
		} catch(IOException e){
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return lInt;
	}
	
	
	/**
	 * Loading unsigned 8-byte long (little endian)
	 * 
	 * @return long
	 */
	public long toUInt64() throws PQSerializeException {
		long lUInt = 0L;
		
		try {
			byte[] tmpBuffer = new byte[8];		///< 8 byte 만 읽어옴
			
			m_objLoadBuffer.read(tmpBuffer);
			
			lUInt = EndianUtils.readSwappedLong(tmpBuffer);
					
			increase(8);
			
		} catch (IOException e) {
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return lUInt;
	}
	
	
	/**
	 * Loading 4 byte float
	 * 
	 * @return
	 */
	public float toFloat() throws PQSerializeException{
		float fFloat = 0.0F;
		
		try{
			fFloat = m_objLoadBuffer.readFloat();
			
			if(0.0F != fFloat){
				fFloat = EndianUtils.swapFloat(fFloat);
			}
			
			increase(4);
		} catch(IOException e){
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return fFloat;
	}

	/**
	 * Loading 8 byte float
	 * 
	 * @return
	 * @throws PQSerializeException
	 */
	public double toDouble() throws PQSerializeException{
		double dDouble = 0.0;
		
		try{
			dDouble = m_objLoadBuffer.readDouble();
			
			if(0.0 != dDouble){
				dDouble = EndianUtils.swapDouble(dDouble);
			}
			increase(8);
		} catch(IOException e){
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return dDouble;
	}
	

	/**
	 * Load String (2-byte length)
	 * 
	 * @throws PQSerializeException 
	 */
	public String toStringX() throws PQSerializeException {
		String strLoaded = "";
		
		try{
			// encoding version 1: UTF-8
			int nDocVersion = getVersion("__Encoding");
			// Strings use MS949 unless the "__Encoding" version is 1; that version must be loaded
			// before any string is read.
			String strCharSet = "MS949";
			
			if(nDocVersion == 1){
				strCharSet = "UTF-8";
			}
			
			int nSize = toShort();
			
			// toShort sign-extends, so a stored length above 32767 reads as negative and is
			// rejected here.
			if(nSize < 0)
				throw PQSerializeException.create(this, "", "");
			
			if(nSize == 0){
				strLoaded = "";
			}else{
				byte[] arBuff = new byte[nSize];
				// A single read call may return fewer than nSize bytes, which would leave the tail
				// of the array as zeros.
				m_objLoadBuffer.read(arBuff);
				strLoaded = new String(arBuff, 0, arBuff.length, strCharSet);
				
				// A one-byte string holding 0x27 is always returned as a single apostrophe,
				// whatever the charset.
				if((nSize == 1) && (arBuff[0] == (byte)39)){
					strLoaded = "'";
				}
			}
			increase(nSize);
		} catch (IOException e){
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return strLoaded;	
	}

	/**
	 * Load String (4-byte length)
	 * @return String
	 */
	public String toStringEX() throws PQSerializeException {
		String strLoaded = "";
		
		try {
			// Get Character Encoding Set
			String strCharSet = "MS949";
			if (getVersion("__Encoding") == 1) {
				strCharSet = "UTF-8";
			}
			
			int nBuffByteLength = toInt();
			
			if(nBuffByteLength < 0) 
				throw PQSerializeException.create(this, "", "");
			
			if(nBuffByteLength == 0){
				strLoaded = "";
			}else{
				// Unlike toStringX, readLength keeps reading until every byte arrives, or it
				// throws on end of stream.
				byte[] arrBuff =  readLength(nBuffByteLength);
				strLoaded = new String(arrBuff, 0, arrBuff.length, strCharSet);
				
				// re check 0x27
				if((nBuffByteLength == 1) && (arrBuff[0] == (byte)'\'')){
					strLoaded = "'";
				}
			}
			
			increase(nBuffByteLength);
		} catch (IOException e){
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return strLoaded;	
	}
	
	
	public Object toObject() throws PQSerializeException {
		Object objResult = null;
		
		int nDataType = 0;
		// The type byte selects the reader; ids 13 and 17-19 are not handled, and any unknown id
		// returns null with the value bytes left unread.
		nDataType = toByte();
		
		switch(nDataType){
		case 0://boolean
			objResult = Boolean.valueOf(toBoolean());
			break;
		
		case 1:// byte
			objResult = Byte.valueOf(toByte());
			break;
			
		case 2:// short
			objResult = Integer.valueOf(toShort());
			break;
			
		case 3:// UInt16
			objResult = Integer.valueOf(toUInt16());
			break;
			
		case 4:// Integer
			objResult = Integer.valueOf(toInt());
			break;
			
		case 5:// UInt
			objResult = Integer.valueOf(toUInt());
			break;
			
		case 6:// Long
			objResult = Long.valueOf(toInt64());
			break;
			
		case 7:// UInt64
			objResult = Long.valueOf(toUInt64());
			break;
			
		case 8:// Float
			objResult = Float.valueOf(toFloat());
			break;
			
		case 9:// Double
			objResult = Double.valueOf(toDouble());
			break;
			
		case 10:// String
			objResult = toStringX();
			break;
			
		case 11:// Font
			objResult =  toFont();
			break;
			
		case 12:// DateTime
			objResult = toDateTime();
			break;
			
		/* Array */
		case 20:// ByteArray		
			objResult = toByteArray();	
			break;
			
		case 14:// Bound
			objResult = toRectangleLightGDI();
			break;
		case 15:// Browse
			objResult = ToBrowseCond();
			break;
		case 16:// TabPage
			objResult = toTabPgae();
			break;

		default:
			objResult = null;
			
			Log.d("smartLauncher","기타 저장구조 읽기");
			break;
		}
		
		return objResult;
	}
	
	/**
	 * Load byte array (4-byte length)
	 * 
	 * @return
	 */
	public byte[] toByteArray() throws PQSerializeException {
		byte[] arResult = null;
		
		try{
			int nLength = toInt();
			
			if(nLength < 0){
				throw PQSerializeException.create(this, "", "");
			}
			arResult = readLength(nLength);
			
			increase(nLength);
		} catch (IOException e){
			e.printStackTrace();
			throw PQSerializeException.create(this, "", e);
		}
		
		return arResult;
	}
	
	/**
	 * Load Font data (name, size, style)
	 * 
	 * @return
	 */
	public Font toFont() throws PQSerializeException {
		String strFontName;
		int nFontSize;
		int nFontStyle;
		
		strFontName = toStringX();
		// The size is stored as a float and truncated, so 9.5 becomes 9.
		nFontSize = (int)toFloat();
		// The file stores the name, then the size, then the style; the Font constructor takes
		// name, style, size.
		nFontStyle = toUInt();
		
		return new Font(strFontName, nFontStyle, nFontSize);
	}


	/**
	 * datetime load (year, month, day)
	 * 
	 * @return
	 */
	public GregorianCalendar toDateTime() throws PQSerializeException {
		GregorianCalendar objDate = null; 
				
		int nYear;
		int nMonth;
		int nDay;
	
		nYear = toInt();
		nMonth = toByte();
		nDay = toByte();
		
		// The month byte goes to GregorianCalendar as-is, and that class counts months from 0.
		objDate = new GregorianCalendar(nYear, nMonth, nDay);
		return objDate;
	}
	
	
	/**
	 * Load image discard
	 * 
	 */
	public void toImageDiscard() throws PQSerializeException {
		toByte ();
		int iLength = toUInt();
		
		if(iLength != 0){
			try {
				// skip may skip fewer bytes than asked, but the position still advances by the
				// full length.
				m_objLoadBuffer.skip(iLength);
				setPosition(getPosition() + iLength);
			} catch (IOException e) {
				e.printStackTrace();
				throw PQSerializeException.create(this, "", e);
			}
		}
	}
	
	/**
	 * Image load( BitmapLib.getBitmapFromArray() ) 
	 * 
	 * @throws PQErrorReportException
	 */
	public Bitmap toImage() throws PQSerializeException, PQErrorReportException{
		Bitmap objBitmap = null; 
		int iLength;
		
		toByte(); // image type
		iLength = toUInt();
		
		if(iLength != 0) {    
			try {
				byte[] arImageByte = readLength(iLength);
				increase(iLength);
				
				objBitmap = BitmapLib.getBitmapFromArray(arImageByte, 0, iLength, 0);
			}catch (IOException e) {
				e.printStackTrace();
				throw PQSerializeException.create(this, "", e);
			}
		}
		return objBitmap ;
	}
	
	/**
	 * Image length recorded by the last toByteImage call.
	 * 	
	 * @return length
	 */
	public int getImageLength(){
		int nLength = m_nImageLength;
		m_nImageLength= 0; // 호출과 동시에 초기화
		return nLength;
	}
	
	
	/**
	 * Special - image byte loading(BitmapLib이 필요 없는 경우)
	 * 
	 * @throws PQErrorReportException
	 */
	public byte[] toByteImage() throws PQSerializeException, PQErrorReportException{
		byte[] arImageByte = null; 
		
		toByte();//image type
		int iLength = toUInt();
		// Recorded for getImageLength, which returns it once and then clears it to 0.
		m_nImageLength = iLength;
		
		if(iLength != 0) {    
			try {
				arImageByte = readLength(iLength);
				increase(iLength);
			}catch (IOException e) {
				e.printStackTrace();
				throw PQSerializeException.create(this, "", e);
			}
		}
		
		return arImageByte;
	}

	
	/**
	 * Load data (4-byte length) as a DataInputStream
	 * @return
	 */
	public DataInputStream toDataInputStream() throws PQSerializeException, PQErrorReportException{
		DataInputStream objDataInput = null;
		
		int iLength = toInt();
		
		// A negative length from toInt makes readLength throw; zero returns null instead of an
		// empty stream.
		if(iLength != 0){
			try {
				byte[] arData = readLength(iLength);
				increase(iLength);
				ByteArrayInputStream objByteInput = new ByteArrayInputStream(arData);
				objDataInput = new DataInputStream(objByteInput);
			}catch (IOException e) {
				e.printStackTrace();
				throw PQSerializeException.create(this, "", e);
			}
		}
		
		return objDataInput;
	}
	

	/**
	 * 
	 * Load data as a ByteArrayInputStream
	 * <p>
	 * saved with UInt length.
	 * @throws PQSerializeException
	 * @throws PQErrorReportException
	 */
	public ByteArrayInputStream toByteArrayInputStream() throws PQSerializeException, PQErrorReportException{		
		ByteArrayInputStream objByteInput = null;
		int iLength = toUInt();		//saved with UInt.

		if(iLength != 0){
			try {
				byte[] arData = readLength(iLength);
				increase(iLength);
				objByteInput = new ByteArrayInputStream(arData);
			} catch (IOException e) {
				e.printStackTrace();
				throw PQSerializeException.create(this, "", e);
			}
		}
		
		return objByteInput;
	}
	
	
	/**
	 * Position load (left, top, right, bottom packed in 8 bytes)
	 * 
	 * @return Lightgdi.Rectangle
	 */
	public Rectangle toRectangle() throws PQSerializeException{
		Rectangle objRECT = null;
		
		int iX, iY, iWidth, iHeight;
		long llong = toInt64();
		
		// The 64-bit value packs four 16-bit fields, high to low: left, top, right, bottom. Width
		// and height come from right-left and bottom-top, e.g. left 10 and right 50 give width 40.
		iX = (int) ((llong>>48)&0xFFFF);
		iY = (int) ((llong>>32)&0xFFFF);
		iWidth  = (int)((llong>>16)&0xFFFF)-iX;
		iHeight = (int)((llong>>0)&0xFFFF)-iY;
		objRECT = new Rectangle(iX, iY, iWidth, iHeight);
		
		return objRECT;
	}
	
	
	/**
	 * Position load (for light GDI use)
	 * 
	 * @return Lightgdi.Rectangle
	 */
	public Rectangle toRectangleLightGDI() throws PQSerializeException{
		Rectangle objRECT = null;
		long llong = toInt64();		// 8 byte

		objRECT = new Rectangle(llong);
		
		return objRECT;
	}
	
	/**
	 * browse load
	 * 
	 * @return
	 */
	public BROWSECOND_INFO ToBrowseCond() throws PQSerializeException{
		BROWSECOND_INFO tcvtBROWSECOND_INFO;
		
		String strCond = "";			///< 사용자가 입력한 원본 browse 조건 문자열
		Color objColor;
		Color objCellColor; 		///< Assigning cell color
		Font fontCond;			///< Assigning Cell Font
		int nVersion =0;
		
		nVersion = getVersion("__CAttrib");
		strCond = toStringX();		
		objColor = new Color(toInt());
	
		/* version 113 and later: cell color and font are stored */
		if(112 < nVersion)
		{
			objCellColor = new Color(toInt());
			fontCond = toFont();
		}
		/* older versions: defaults */
		else {
			objCellColor = new Color(255,255,255);
			String strTmp = ContextApplication.getInstance().getResources().getString(R.string.font_browsecond_1);
			fontCond = new Font(strTmp, 0, 9);
		}

		tcvtBROWSECOND_INFO = new BROWSECOND_INFO(strCond, objColor, objCellColor, fontCond);
		
		return tcvtBROWSECOND_INFO;
		
	}
	
	
	/**
	 * TabPage load
	 * 
	 * @return
	 * @throws PQSerializeException 
	 */
	public TabPageItem toTabPgae() throws PQSerializeException{		
		TabPageItem objTabPageItem = null;
		
		objTabPageItem = new TabPageItem();
		objTabPageItem.serialize(this);
		
		return objTabPageItem;	
	}

	
	protected int getSchemaTag(){
		// Pre-decrement hands out tags -1, -2, -3 and so on, which cannot collide with class ids 0
		// and above.
		return --m_nSchemaTag;
	}
	
	
	/**
	 * Read the given number of bytes from the loading buffer,
	 * growing the result only as data actually arrives.
	 * 
	 * @param nLength byte count read from the archive
	 * @return byte array of nLength bytes
	 */
	private byte[] readLength(int nLength) throws IOException, PQSerializeException {
		if(nLength < 0){
			throw PQSerializeException.create(this, "", "");
		}
		// The buffer grows only as data arrives, in chunks of at most 8192 bytes, so a huge bogus
		// length cannot make a large allocation before the stream ends.
		int nChunk = Math.min(nLength, 8192);
		ByteArrayOutputStream objRead = new ByteArrayOutputStream(nChunk);
		byte[] arChunk = new byte[nChunk];
		int nRemain = nLength;
		while(nRemain > 0){
			int nRead = m_objLoadBuffer.read(arChunk, 0, Math.min(nRemain, arChunk.length));
			// Ending the stream before nLength bytes arrive is an error; a partial array is never
			// returned.
			if(nRead < 0){
				throw new EOFException();
			}
			objRead.write(arChunk, 0, nRead);
			nRemain -= nRead;
		}
		return objRead.toByteArray();
	}
	
	
	/**
	 * Loading script file and mapping criteria object creation and return
	 * 
	 * @return
	 */
	public Object readObject() throws PQSerializeException {
		Class<?> objRunClass;
		Object objObject;
		int nClassID;
		
		nClassID = toShort();
		// Class id 0 marks a plain typed value instead of a class instance.
		if(nClassID == 0){
			return toObject();
		}
		
		// remap class ids
		if( 41 == nClassID)
			nClassID = 324;
		else if( 79 == nClassID)
			nClassID = 354;
		
		if(nClassID < 0){
			// already loaded object referenced by schema tag
			objObject = getSchemaMap().lookup(nClassID);
			
			if(objObject == null){
				return null;
			}
		}else{
			// new operation, serialize
			objRunClass = getRuntimeClass(nClassID);

			if(objRunClass != null) {
				try {
					// function object creation
					objObject = objRunClass.newInstance();
					
					if (objObject == null){
						return null;
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
					objObject = null;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					objObject = null;
				}
				
				ISerializeX objSerialize = (ISerializeX) objObject;
				
				if(objSerialize == null){
					return null;
				}
				
				// The object is registered before its own serialize runs, so nested
				// back-references to it inside its data can resolve.
				nClassID = getSchemaTag();
				getSchemaMap().setAt(nClassID, objObject);
				
				objSerialize.serialize(this);
			}else{
				return null;
			}
		}
		
		return objObject;
	}
	
	
	/**
	 * Point back the runtime class 
	 * 
	 * @param nClassID class id
	 * @return Class
	 */
	private Class<?> getRuntimeClass(int nClassID){
		// Ids outside the class list give null, and readObject then returns null without reading
		// the object's data.
		if((nClassID >=0) && (nClassID < m_alRuntimeClasses.getSize())){
			return (Class<?>)m_alRuntimeClasses.get(nClassID);
		}
		
		return null;
	}
	
	
	/**
	 * Add boolean
	 * 
	 * @param bValue
	 */
	public void addValue(boolean bValue){
		
		byte[] tempArray = {(byte)(bValue ? 1 : 0)};
		m_objSaveBuffer.write(tempArray, 0, 1);
	}

	/**
	 * Add short
	 * 
	 * @param nValue
	 */
	public void addValue(short nValue) {
		
		byte[] tempSwapping = EndianUtils.writeSwappedShort(nValue);
		m_objSaveBuffer.write(tempSwapping, 0, 2);
	}
	
	/**
	 * Add Integer
	 * 
	 * @param nValue
	 */
	public void addValue(int nValue) {
		
		byte[] tempSwapping = EndianUtils.writeSwappedInteger(nValue);
		m_objSaveBuffer.write(tempSwapping, 0, 4);
	}
	
	/**
	 * Add float number (as its int bits)
	 * 
	 * @param fValue
	 */
	public void addValue(float fValue){
		// floatToIntBits returns an int, so this writes 4 bytes through addValue(int), matching
		// toFloat.
		addValue(Float.floatToIntBits(fValue));
		
	}
	
	/**
	 * Add double number (as its long bits)
	 * 
	 * @param dValue
	 */
	public void addValue(double dValue){
		
		// doubleToLongBits returns a long, so this writes 8 bytes through addValue(long).
		addValue(Double.doubleToLongBits(dValue));
	}
	
	/**
	 * Add String
	 * 
	 * @param strValue
	 */
	public void addValue(String strValue){
		String strWrite = strValue;
		
		if(null == strValue){
			strWrite = "";
		}
		
		// Uses the same charset that loading picks from "__Encoding": MS949, or UTF-8 for
		// version 1.
		String strCharSet = "MS949";
		if (getVersion("__Encoding") == 1) {
			strCharSet = "UTF-8";
		}
		byte[] bytes = strWrite.getBytes(Charset.forName(strCharSet));
		
		// The length is cast to short, so strings over 32767 bytes wrap and toStringX then rejects
		// them when loading.
		addValue((short)bytes.length);
		m_objSaveBuffer.write(bytes, 0, bytes.length);
	}
	
	
	/**
	 * Add 1 byte byte(Primitive Type)
	 * 
	 * @param btValue
	 */
	public void addValue(byte btValue){
		byte[] tempArray = {btValue};
		m_objSaveBuffer.write(tempArray, 0, 1);
	}
	
	/**
	 * Append raw bytes (no length prefix)
	 * 
	 * @param arByte
	 */
	public void addValue(byte[] arByte){
		m_objSaveBuffer.write(arByte, 0, arByte.length);
	}
	
	/**
	 * Add long
	 * @param lValue
	 */
	public void addValue(long lValue) {
		
		byte[] tempSwapping = EndianUtils.writeSwappedLong(lValue);
		m_objSaveBuffer.write(tempSwapping, 0, 8);
		
	}
	
	/**
	 * Add Font in the order toFont reads it: name, size (float), style
	 * 
	 * @param fontValue
	 */
	public void addValue(Font fontValue){
		addValue(fontValue.getName());
		addValue((float)fontValue.getSize());
		addValue(fontValue.getStyle());
	}
	
	/**
	 * Add object with its type byte
	 * 
	 * @param objValue: Object
	 */
	public void addValue(Object objValue) {
		// Null values and types other than Integer, String, Font and byte[] write nothing at all,
		// not even a type byte.
		if(null != objValue){
			if(TypeX.isKindOf(objValue, Integer.class)){
				m_objSaveBuffer.write(4);
				addValue(Integer.parseInt(objValue.toString()));
				
			}else if(TypeX.isKindOf(objValue, String.class)){
				m_objSaveBuffer.write(10);
				addValue((String)objValue);
				
			}else if(TypeX.isKindOf(objValue, Font.class)){
				m_objSaveBuffer.write(11);
				addValue((Font)objValue);
				
			}else if(TypeX.isKindOf(objValue, byte[].class)){
				m_objSaveBuffer.write(20);
				byte[] arTempTransferByte = (byte[])objValue;
				// Written as a 4-byte length and then the raw bytes, matching toByteArray.
				addValue(arTempTransferByte.length);
				addValue(arTempTransferByte);
			}
		}
		
	}
	
	
	
}
