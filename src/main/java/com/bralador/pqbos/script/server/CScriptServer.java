/*
 * Hosts a compiled script form for a document. serialize reads a version and an option word and,
 * when a flag bit is set, a CFormExe. initScript then binds that form to the document, builds its
 * symbols and runs it. Script messages reach the form through callMsgHandler, and the server
 * counts as valid only while a form is held; dropServer clears it. A map of java.util.Timer
 * objects keyed by event ID drives repeating timer events that fire the document's script action.
 */
package com.bralador.pqbos.script.server;

import android.content.Context;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class CScriptServer  extends CExeServer implements ISerializeX {
	private CFormExe				m_objFormExe		= null;
	/**
	 * True only for servers built with the model-name constructor.
	 */
	private boolean					m_bGlobalScript		= false;
	/**
	 * Holds flag bits in its upper 16 bits, set by serialize and 0 before that.
	 */
	private int						m_dwOption;
	private String					m_strUniqueID		= null;
	/**
	 * One Timer per event ID, kept until KillScriptTimer or ScriptKillTimerAll cancels it.
	 */
	private HashMap<Integer, Timer>	m_mapTimer			= new HashMap<Integer, Timer>();
	
	/**
	 * @param objDoc
	 */
    public CScriptServer(CScriptDoc objDoc) {
    	super(objDoc);
    }

    public void setUniqueID(String strUniqueID)
    {
    	m_strUniqueID = strUniqueID;
    }

    public String getUniqueID()
    {
    	return m_strUniqueID;
    }
    
    /**
     * The model name is not stored; this constructor only marks the server as global.
     */
    public CScriptServer(CScriptDoc objDoc, String strModelName) throws PQScriptException {
    	super(objDoc);
    	m_bGlobalScript = true;
    }
	
    public CFormExe getFormExe()
    {
    	return m_objFormExe;
    }
    
    public void setFormExe(CFormExe objFormExe)
    {
    	m_objFormExe = objFormExe;
    }
    
    public boolean isGlobalScript()
    {
    	return m_bGlobalScript;
    }

    private boolean isHasScriptSource()
    {
    	return getOption(0x00020000);
    }

    private boolean isHasIndexSource()
    {
    	return getOption(0x00040000);
    }

    private boolean isHasScriptExe()
    {
    	return getOption(0x00010000);
    }
    
    /**
     * True when any bit of dwOption is also set in m_dwOption.
     */
    private boolean getOption(int dwOption)
    {
    	return 0 != (dwOption & m_dwOption);
    }
    
    /**
     * Needs a form whose exe table has at least one entry.
     */
    public boolean isScriptExist()
    {
    	return null != m_objFormExe && 0 < m_objFormExe.getExeTable().size();
    }
    
    @Override
    protected void dropServer()
    {
    	setFormExe(null);
    }
    
	@Override
	public boolean isValidServer()
	{
		return null != m_objFormExe;
	}

    /**
     * Only reading is handled, and in store mode nothing happens. Fields are read in this order:
     * version, option word, the form when flagged, one skipped int, then the script source and,
     * for versions below 3, the index source. Both sources are read and then discarded.
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
    	if (!ar.isStored())
        {
    		int dwVer = ar.toInt();
    		ar.setScriptVersion(dwVer);

    		// The stored word lands in the upper 16 bits. For example, 0x0003 becomes 0x00030000,
    		// which sets both the exe flag 0x00010000 and the source flag 0x00020000.
    		m_dwOption = (short)ar.toInt() << (short)16;

            if (isHasScriptExe())
            {
            	// If constructing the form throws, the error is printed and reading goes on with
            	// the following fields.
            	try {
				m_objFormExe = new CFormExe();
            	} catch (PQScriptException e) {
            		e.printStackTrace();
				}
            	if(null != m_objFormExe) {
					m_objFormExe.serialize(ar);
				}
            	
            }
            ar.toInt();	// skip

            if (isHasScriptSource())
            {
                // Versions above 8 store the source in the toStringEX form, and older ones in the
                // toStringX form.
                if (8 < dwVer)
                    ar.toStringEX();
                else
                {
                    ar.toStringX();
                }
            }

            if (isHasIndexSource() && 3 > dwVer)
            {
                ar.toStringX();
            }

        }

    }
    
	/**
	 * Returns 0 when the form reports the message as handled, and 3 when it does not or no form is
	 * held.
	 */
	@Override
	public int action(String strMessage, int eThisPropID, CVariantX[] arArgs, CVariantX objReturnValue) throws PQScriptException
	{
		if(true == callMsgHandler(strMessage, arArgs, objReturnValue))
			return 0;
		return 3;
	}
	
	/**
	 * Only property 233 acts, closing through raw_Close. A -1 ID, a null result holder or any
	 * other ID gives 3, and an exception from the close is printed and also leaves 3.
	 */
	@Override
	public int action(int nObjID, int nPropID, CVariantX[] arArgs, CVariantX objReturnValue) throws PQScriptException
	{
		int dwError = 3;
		if(-1 != nPropID && null != objReturnValue)
		{
			switch(nPropID)
			{
			case 233:
				try {
					raw_Close(arArgs, objReturnValue);
					dwError = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				return 3;
			}
		}
		return dwError;
	}
	
	/**
	 * 221 gives 1 or 0 depending on whether a form is held, and 204 gives the fixed 1009.
	 * get_Property is then still called with the same ID and no arguments, and 0 is returned
	 * unless that call throws.
	 */
	@Override
	public int getProperty(int nObjID, int nPropID, CVariantX objReturnValue) throws PQScriptException
	{
		int dwError = 3;
		if(-1 != nPropID && null != objReturnValue)
		{
			objReturnValue.setValue(0);
			switch(nPropID)
			{
			case 221:
				objReturnValue.setValue(isValidServer() ? 1 : 0);
				break;
			case 204:
				objReturnValue.setValue(1009);
				break;
			default:
				return 3;
			}
			try {
				get_Property(nPropID, null, objReturnValue);
				dwError = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dwError;
	}
	
	/**
	 * Each name-based read and each assignment form returns 13.
	 */
	@Override
	public int setProperty(String strObjName, int eThisPropID, CVariantX[] arArgs, CVariantX objReturnValue)
	{
		return 13;
	}
	
	@Override
	public int setProperty(int wNameID, int eThisPropID, CVariantX[] arArgs, CVariantX objReturnValue)
	{
		return 13;
	}
	
	@Override
	public int getProperty(String strObjName, int wNameID, CVariantX pRetVal)
	{
		return 13;
	}
	
	/**
	 * 
	 * @param objContext
	 * @param objDoc
	 * @return
	 * @throws PQScriptException 
	 */
	public boolean initScript(Context objContext, CScriptDoc objDoc) throws PQScriptException
	{
		// A false return means no form is held or the symbol build failed. The document is set
		// before the symbols are built, and execute runs only after that build succeeds and the
		// 0x00100000 flag has been passed on.
		if (null == m_objFormExe)
			return false;
		m_objFormExe.setDocument(objDoc);

		// generate symbol table
		if(false == m_objFormExe.initServerSymbol(objDoc, objContext.getResources()))
			return false;
		m_objFormExe.setUseEBLSource(isEBLScriptSource());
		m_objFormExe.execute();
		return true;
	}
	
    public boolean findFunction(String strMessage)
    {
    	if(null == m_objFormExe)
    		return false;
    	return m_objFormExe.findFunction(strMessage);
    }
    
    public boolean callMsgHandler(String strMsg, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
        if (isValidServer())
            return m_objFormExe.callMsgHandler(strMsg, pvaArgs, pRetVal);
        return false;
    }

    public boolean isEBLScriptSource()
    {
        return getOption(0x00100000);
    }
    
    public void loadScriptFile(DataInputStream objInputStream) throws PQScriptException 
    {
		// A serialize failure is rethrown as PQScriptException. The stream is closed in every
		// case, so callers must not reuse it.
		CArchiveX ar = new CArchiveX();
		ar.setVersion("__Encoding", 1);
		ar.setLoadBuffer(objInputStream);
		
		try 
		{
			serialize(ar);
		} 
		catch (PQSerializeException e) {
			throw PQScriptException.create(this, e.getMessage(), e);
		} 
		finally {
			try {
				objInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    
    /**
	 * Description	: 타이머동작 및 ScriptFormTimer호출
	 * @param nEventID		: 실행할 타이머ID
	 * @param nInterval		: 설정할 인터벌 시간값
	 */
	public void SetScriptTimer(int nEventID, int nInterval)
	{
		// nInterval serves as both the first delay and the period in milliseconds, and
		// Timer.schedule throws IllegalArgumentException for a negative delay or a period of zero
		// or less. A stored timer for a non-negative ID is kept as it is, so calling again with a
		// new interval changes nothing. Negative IDs always get a new Timer.
		Timer objTimer;

		// Create Timer
		if( 0 <= nEventID ) 
			objTimer = m_mapTimer.get(nEventID);
		else
			objTimer = null;

		// setScriptTimer called already..
		if(null == objTimer)
		{
			objTimer = new Timer();
			FormTimerTask objTimerTask = new FormTimerTask(nEventID);
			objTimer.schedule(objTimerTask, (long)nInterval, (long)nInterval);
			m_mapTimer.put(nEventID, objTimer);
		}
	}

	/**
	 * @param nEventID
	 */
	public void KillScriptTimer(int nEventID)
	{
		// Negative IDs are ignored here, so timers stored under them keep running until
		// ScriptKillTimerAll.
		if(nEventID < 0 || 0 == m_mapTimer.size())
			return;

		Timer objTimer = m_mapTimer.get(nEventID);
		if (null != objTimer) 
		{
			objTimer.cancel();
			m_mapTimer.remove(nEventID);
		}
	}

	public void ScriptKillTimerAll()
	{
		if(null == m_mapTimer)
			return;

		// Steps the key iterator once per entry and cancels each Timer before clearing the map, so
		// the map must not change during the loop.
		Iterator<Integer> iterKey = m_mapTimer.keySet().iterator();
		Timer objTimer;
		for(int nInx = 0; nInx< m_mapTimer.size(); nInx++)
		{
			objTimer = m_mapTimer.get(iterKey.next());
			objTimer.cancel();
		}
		m_mapTimer.clear();
	}
	
	/**
	 * Runs on the Timer's own thread. For event 5 it calls the document's script action with type
	 * 0, the fixed event 39 and the arguments {"1", "5"}.
	 */
	class FormTimerTask extends TimerTask {
		private int m_nEventID;

		/**
		 * Instantiates a new form timer task.
		 * 
		 * @param nEventId
		 *            the n event id
		 */
		public FormTimerTask(int nEventId) {
			this.m_nEventID = nEventId;
		}

		/**
		 * @param nEvendId
		 */
		private void timeProc(int nEvendId) {
			String[] arArgs = {"1", String.valueOf(nEvendId)};
			m_objDoc.getScriptAction().execute(0, 39, arArgs, true,CScriptServer.this);
		}
		
		@Override
		public void run() {
			timeProc(m_nEventID);
		}
	}

	/**
	 * 
	 * @param nScriptType
	 * @param nEventID
	 * @param arArgs
	 * @param bIncludeBeforeAction
	 */
	public void executeScriptAction(int nScriptType, int nEventID, String[] arArgs, boolean bIncludeBeforeAction) {
		// Makes the same call as the timer task, but with a type, event, arguments and
		// before-action flag chosen by the caller.
		m_objDoc.getScriptAction().execute(nScriptType, nEventID, arArgs, bIncludeBeforeAction, this);
	}
}
