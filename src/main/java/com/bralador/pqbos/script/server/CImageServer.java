/*
 * Holds one image as a byte array for the script engine, loading it from a file or writing it to
 * one, and exposes it through numeric action and property IDs. action sends IDs 16/223 to
 * raw_Close and 33/245 to raw_Image, returns 14 for a fixed list it ignores, and passes every
 * other ID to getProperty. raw_Image and set_Value fill m_arData through loadFormFile or
 * setLongBinary, while get_Value and get_Property read it. dropServer releases the data; raw_Close
 * calls it, and loadFormFile calls it before each load.
 */
package com.bralador.pqbos.script.server;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;
import java.io.IOException;

public class CImageServer extends CExeServer {
	/**
	 * Set only by loadFormFile, from the byte count read, so it keeps the size of the last
	 * successful load.
	 */
	protected long m_lSize;
	/**
	 * Method codes that raw_Image reads from argument 1 to choose between reading and writing the
	 * file.
	 */
	protected final int _READ = 1010;
	protected final int _WRITE = 1011;
	protected byte[] m_arData = null;

	public CImageServer(CScriptDoc objDoc) {
		super(objDoc);
	}

	/**
	 * Each ID in the first list breaks out and returns 14 without touching the arguments. An
	 * unlisted ID such as 202 falls to getProperty and, through get_Property, reports the data
	 * length.
	 */
	public int action(int wActionID, CVariantX[] pvaArg, CVariantX  pvReturn) throws PQScriptException {
		switch(wActionID) {
		case 0	:
		case 2	:
		case 3	:
		case 4	:
		case 10	:
		case 11	:
		case 12	:
		case 13	:
		case 14	:
		case 15	:
		case 17	:
		case 20	:
		case 23	:
		case 24	:
		case 25	:
		case 26	:
		case 29	:
		case 30	:
		case 31	:
		case 216	:
		case 217	:
		case 218	:
		case 224	:
		case 225	:
		case 226	:
		case 227	:
		case 228	:
		case 229	:
		case 230	:
		case 236	:
		case 237	:
		case 238	:
		case 239	:
		case 242	:
		case 243	:
		case 244	: break;

		case 16	:
		case 223	: return raw_Close(pvaArg, pvReturn);

		case 33	:
		case 245	: return raw_Image(pvaArg, pvReturn);

		default : return getProperty(wActionID, pvaArg, pvReturn);
		}
		return 14;
	}

	/**
	 * Paired IDs collapse to one canonical ID, so 1 and 202 both ask get_Property for 202. IDs in
	 * the long list give 13, and any other ID gives 3.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArg, CVariantX pvValue) throws PQScriptException {
		switch(wNameID) {
		case 0		:
		case 203	: return get_Value(pvaArg, pvValue);

		case 1		:
		case 202	: return get_Property(202, pvaArg, pvValue);

		case 6		:
		case 204	: return get_Property(204, pvaArg, pvValue);

		case 7		:
		case 221	: return get_Property(221, pvaArg, pvValue);

		case 32		:
		case 201	: return get_Property(201, pvaArg, pvValue);

		case 5		:
		case 8		:
		case 9		:
		case 18		:
		case 19		:
		case 21		:
		case 22		:
		case 27		:
		case 28		:
		case 220	:
		case 222	:
		case 223	:
		case 231	:
		case 232	:
		case 234	:
		case 235	:
		case 240	:
		case 241	: return 13;

		default : return 3;
		}
	}

	/**
	 * Mirrors getProperty: 0 and 203 replace the data, the four paired IDs go to the base
	 * set_NULL_EX, the listed IDs give 13 and any other ID gives 3.
	 */
	public int setProperty(int wNameID, CVariantX[] pvaArg, CVariantX pvValue) throws PQScriptException {
		switch(wNameID) {
		case 0		:
		case 203	: return set_Value(pvaArg, pvValue);

		case 1		:
		case 202	: return set_NULL_EX(202, pvaArg, pvValue);

		case 6		:
		case 204	: return set_NULL_EX(204, pvaArg, pvValue);

		case 7		:
		case 221	: return set_NULL_EX(221, pvaArg, pvValue);

		case 32		:
		case 201	: return set_NULL_EX(201, pvaArg, pvValue);

		case 5		:
		case 8		:
		case 9		:
		case 18		:
		case 19		:
		case 21		:
		case 22		:
		case 27		:
		case 28		:
		case 220	:
		case 222	:
		case 223	:
		case 231	:
		case 232	:
		case 234	:
		case 235	:
		case 240	:
		case 241	: return 13;

		default : return 3;
		}

	}
	@Override
	protected void dropServer() {
		// Only the array reference is dropped; m_lSize keeps its last value.
		if(m_arData != null) m_arData = null;
	}

	/**
	 * Stores the reference without copying, so the source and this server share the same bytes.
	 * Null is rejected and the current data is kept. A value that is not a byte array throws
	 * ClassCastException, which set_Value turns into a script exception.
	 */
	public boolean setLongBinary(Object plb) {
		if(plb == null) return false;
		m_arData = (byte[])plb;
		return true;
	}
	public byte[] getLongBinary() { return m_arData; }
	public long getImagesize() { return m_lSize; }
	public boolean loadFormFile(String strFileName) throws PQScriptException {
		// An empty name returns false before anything is dropped, so the old data survives.
		if(strFileName.length() == 0) return false;
		boolean bRetVal = false;
		// Clearing first means a failed read leaves no data loaded rather than the previous image.
		dropServer();
		try 
		{
			File file = new File(strFileName);
			m_arData = FileLib.getByteArray(file);
			m_lSize = m_arData.length;
			bRetVal = true;
		} catch(Exception e) { 
			e.printStackTrace();
			dropServer();
			String strFunction = "CImageServer_loadFormFile " + strFileName;
			PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, strFunction); 
		}
		return bRetVal;
	}
	public int get_Value(CVariantX[] pvaArg, CVariantX pvValue) throws PQScriptException {
		try {
			// Hands the current array to pvValue, or null when nothing is loaded.
			pvValue.setValue(getLongBinary());
		} catch(Exception e) {
			String strFunction = "CImageServer get_Value " + ContextApplication.getInstance().getResources().getString(R.string.msg_cimgserver_1);
			e.printStackTrace();
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, strFunction); }
		return 0;
	}
	public int set_Value(CVariantX[] pvaArg, CVariantX pvValue) throws PQScriptException {
		try {
			// For type 4 the value is read as a server and cast to CImageServer, and its array is
			// then shared. A null server leaves the data unchanged.
			if(4 == pvValue.getType()) {
				CImageServer pisImage = (CImageServer)pvValue.toExeServer();
				if(pisImage != null) {
					setLongBinary(pisImage.getLongBinary());
				}
			} else {
				// Any other value must be a byte array; a null value keeps the old data.
				setLongBinary(pvValue.getValue());
			}
		} catch(Exception e) { e.printStackTrace();
			String strFunction = "CImageServer set_Value "  + ContextApplication.getInstance().getResources().getString(R.string.msg_cimgserver_2);
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, strFunction); }
		return 0;
	}
	public int get_Property(int   idvName, CVariantX[] pvaArg, CVariantX pvReturn) throws PQScriptException
	{
		try {
			// The preset 0 makes 202 and 221 report 0 when nothing is loaded. An ID such as 201
			// reaches the default, returns 3 and leaves 0 in pvReturn.
			pvReturn.setValue(0);
			switch (idvName)
			{
			case 202: // 로드되어진 데이터 크기
				if(m_arData != null) pvReturn.setValue(m_arData.length);
				return 0;
			case 204: // 서버 종류
				// Fixed kind code for this server; the break leads to the final return 0.
				pvReturn.setValue(1004);
				break;
			case 221: // 데이터가 로드되어 있는지 여부
				if(m_arData != null) pvReturn.setValue(1);
				return 0;
			default:
				return 3;
			}
		}catch(Exception e) { 
			e.printStackTrace();
			String strFunction = "CImageServer get_Property " + ContextApplication.getInstance().getResources().getString(R.string.msg_cimgserver_3) + idvName;
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, strFunction); }
		return 0;
	}
	public int raw_Close(CVariantX[] pvaArg, CVariantX pvValue) throws PQScriptException {
		try {
			dropServer();
		} catch(Exception e) { e.printStackTrace();
			String strFunction = "CImageServer raw_Close " + ContextApplication.getInstance().getResources().getString(R.string.msg_cimgserver_4);
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, strFunction); }
		return 0;
	}
	public int raw_Image(CVariantX[] pvaArg, CVariantX pvValue) throws PQScriptException {
		if(pvaArg == null || 2 > pvaArg.length) return 9;
		try {
			pvValue.setValue(0);
			// Argument 2 holds the trimmed file name and argument 1 the method code; an empty name
			// returns 0 with the result left at 0.
			String strFileName = pvaArg[2].toStringX().trim();
			if(strFileName.length() == 0) return 0;
			// A name starting with either marker is rebuilt under the project folder as the
			// FileLib project path, a slash, and then the path that StringLib derives from the
			// name.
			if(strFileName.indexOf("@PATH:") == 0 || strFileName.indexOf("@path") == 0) {

				String strPath = "";
				if(!StringLib.isEmpty(strFileName)) {
					strPath = StringLib.getPathString(StringLib.removePQPath(strFileName));
				}
				strFileName = "" + FileLib.getProjectPath(m_objDoc.getProjectName()) + "/" + strPath;
			}

			boolean bRet = false;
			int wMethod = pvaArg[1].toInt();
			switch(wMethod) {
			// A read reports 1 when loadFormFile loaded the file and 0 otherwise.
			case _READ: {
				bRet = loadFormFile(strFileName);
			} break;
			// A write stores the current bytes at the path, and an IOException becomes a script
			// exception. bRet is not set on this path, so pvValue ends at 0.
			case _WRITE: {
				try {
					File file = new File(strFileName);
					FileLib.writeFile(file, m_arData);
				} catch(IOException e) {
					e.printStackTrace();
					String strFunction = "CImageServer raw_Image " + ContextApplication.getInstance().getResources().getString(R.string.msg_cimgserver_5);
					throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, strFunction);
				}
			} break;
			// Any other method code leaves the result at 0.
			default : bRet = false; break;
			}
			pvValue.setValue(bRet ? 1 : 0);
		} catch(PQScriptException pe) { 
			pe.printStackTrace();
			throw pe; }
		return 0;
	}
	@Override
	public int set_NULL_EX(int wNameID, CVariantX[] pvaArg, CVariantX pvValue) {
		return super.set_NULL_EX(wNameID, pvaArg, pvValue);
	}
	@Override
	public boolean isValidServer() { return true; }
}
