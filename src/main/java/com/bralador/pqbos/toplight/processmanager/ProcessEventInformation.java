/*
 * Groups one process event with its conditions and an ordered list of `PMInfo` steps. `compare`
 * turns each condition into "1" or "0" and combines them left to right using each condition's
 * and/or code: 2 for AND, 3 for OR. `execute` runs every step in list order and returns the last
 * step's result. An instance is built either from a single `PMInfo`, whose event and condition it
 * takes over, or from an archive.
 */
package com.bralador.pqbos.toplight.processmanager;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

public class ProcessEventInformation implements ISerializeX 
{
	private String m_strProcessEvent;
	private boolean m_bIsPreEvent;
	private boolean m_bOldIsPreEvent;
	private boolean m_bIsFormEvent;
	private String m_strOldProcessEvent;
	/**
	 * Holds `ProcessEventCondition` objects in evaluation order.
	 */
	private ArrayList m_oaCondition;
	private CObArray m_oaPMObjects;
	private boolean m_bIsEventContinue;
	private int m_nPosition;
	private String m_strOwnerName = "";
	private boolean m_bIsAddMode = true;
	private boolean m_bIsEditable = true;
	private String m_DisplayEventName;
	
	public ProcessEventInformation()
	{
		m_bIsPreEvent = true;   //default true
		m_bOldIsPreEvent = true;
		m_bIsFormEvent = false; //default false
		m_strProcessEvent = "";
		m_strOldProcessEvent = "";
		m_oaCondition = new ArrayList();
		m_oaPMObjects = new CObArray(); // 여기에 PMInfo 개체들이 들어간다.
		m_bIsEventContinue = true;
		m_nPosition = -1;
	}
	
	/**
	 * The event name and condition are moved out of `pPMInfo`: its event is blanked and its
	 * condition array cleared after copying. `pPMInfo` then becomes the only step.
	 */
	public ProcessEventInformation(PMInfo pPMInfo)
	{
		this();
		m_strProcessEvent = pPMInfo.m_strEvt;
		pPMInfo.m_strEvt = "";
		//PMInfo 하나의 정보(이벤트, 조건)를 옮겨 담는다.
		ProcessEventCondition pEventCondition = new ProcessEventCondition(pPMInfo.m_saCond);
		m_oaCondition.add(pEventCondition);
		pPMInfo.m_saCond.clear();
		m_oaPMObjects.add(pPMInfo);
		m_bIsEventContinue = pPMInfo.isContinue();
	}
	
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		if(ar.isStored() == false)
		{
			// The version is read first because the display name exists only from version 101.
			int nVersion = ar.getVersion("__PEInfo");
			m_strProcessEvent = ar.toStringX();

			// A count precedes the condition records. Earlier conditions are discarded, and a
			// count of zero or less leaves the list empty.
			int nSize = ar.toInt(); // size 불러오기
			
			//ArrayList에 대하여...
			m_oaCondition.clear();
			
			for(int i=0; i<nSize; i++)
			{
				ProcessEventCondition pEventCondition = new ProcessEventCondition();
				pEventCondition.serialize(ar);
				m_oaCondition.add(pEventCondition);
			}
		
			//CObArray에 대하여 PMInfo내에 있는 것들이다.
			m_oaPMObjects.serialize(ar);
				
			m_bIsEventContinue =ar.toBoolean();
			
			if(101 <= nVersion)
			{
				m_DisplayEventName = ar.toStringX();
			}
		}
	}

	public boolean isContinue()
	{
		return m_bIsEventContinue;
	}
	
	
    
	public boolean compare(LightJDoc pDoc)
	{
        boolean bRetVal = true;

        ArrayList oaCondition = new ArrayList();
        String strValue;

        int nSize = m_oaCondition.size();
        String strAndOrType = "";
        // This builds an alternating list of result and operator. Any and/or code other than 2 or
        // 3 gives an empty operator, which ends evaluation.
        for(int i=0; i<nSize; i++)
        {
            ProcessEventCondition eventCondition = (ProcessEventCondition) m_oaCondition.get(i);
            
            strValue = eventCondition.compare(pDoc) ? "1" : "0";
            oaCondition.add(strValue);
            
            strAndOrType = "";
            int nAndOrType = eventCondition.getAndOrType();
            switch(nAndOrType)
            {
            case 1: 
            	strAndOrType = ""; 
            	break;
            case 2: 
            	strAndOrType = "*";
            	break;
            case 3: 
            	strAndOrType = "+";
            	break;
            }
            oaCondition.add(strAndOrType);
        }
        
        nSize = oaCondition.size();
        String str;
        boolean bOr = false;
        // Starting at 1 makes the first result under AND become the running value. With no
        // conditions the list is empty and the event passes.
        int nResult = 1;

        // 결과값("1"/"0")과 연산자("*"/"+")가 번갈아 들어 있으며, 빈 연산자에서 끝난다.
        for(int i=0; i<nSize; i++)
        {
            str = (String) oaCondition.get(i);
            if(StringLib.isEmpty(str) == true)
            {
                break;
            }

            if("*".equals(str) == true)
            {
                bOr = false;
                continue;
            }
            else if("+".equals(str) == true)
            {
                bOr = true;
                continue;
            }

            if(bOr == true)
            {
                // OR adds, so the value can exceed 1; only 0 counts as false.
                nResult = nResult + ("1".equals(str) ? 1 : 0);
            }
            else
            {
                nResult = nResult * ("1".equals(str) ? 1 : 0);
            }
        }

        if(nResult == 0)
        {
            bRetVal = false;
        }
		
		return bRetVal;
	}

	public CVariantX execute(LightJDoc pDoc) throws PQScriptException
	{
        CVariantX var = new CVariantX();
        PMInfo pPMInfo;
        int nSize = m_oaPMObjects.getSize();
        // Each step's result overwrites the previous one. With no steps, a new empty `CVariantX`
        // is returned.
        for(int j=0; j<nSize; j++)
        {
            pPMInfo = (PMInfo) m_oaPMObjects.get(j);
            var = pPMInfo.execute(pDoc);
        }
		return var;
	}
}
