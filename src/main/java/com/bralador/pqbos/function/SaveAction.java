/*
 * Turns the document's edited data into SQL statements and runs them against the local or remote
 * database as a save, a scroll save or a delete. The extract methods walk the DefaultKeyGroup
 * list. They build single-record statements from each group's DocQueryMgr, per-row statements for
 * scroll atoms, and statements for the first DBGridEx browse atom. executeTransactionEx then runs
 * them, first resolving a key value when a key field atom was chosen. Extraction and execution
 * share state through fields (DB index, key field atom, group size, cached model UID), so
 * extraction must run before execution in each call. Queries parked with saveParentQuery or
 * applyParentSaveQuery are appended once to the next save or scrollSave.
 */
package com.bralador.pqbos.function;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.function.atom.GridExAction;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.MobileService;
import com.bralador.pqbos.sql.SqlQueryLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.DBGridEx;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.DataRow;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.Recorder;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * m_objDoc, m_objSQLModel, m_objContext, m_alDefaultKeyGroup and m_alEndingAtomList are not
 * declared here and are inherited.
 */
public class SaveAction extends DefaultAction {
	/**
	 * Cached model UID from executeModelInit; null means not fetched yet, and it is only fetched
	 * when the current DB index is not a local DB.
	 */
	private String				m_strModelUID = null;
	/**
	 * DB index that execution, getModuleKey and getModelUID use; it is set as a side effect of
	 * extraction, so it reflects the groups processed by the last extract call.
	 */
	private int					m_nDBIndex;
	/**
	 * Atom whose value the first statement is checked against before the batch runs; save,
	 * scrollSave and delete reset it to null before extracting.
	 */
	private Atom				m_objKeyFieldAtom;

	/**
	 * Statements queued from a parent document; the next save or scrollSave appends them after its
	 * own statements and then drops the list.
	 */
	private ArrayList<String>	m_alParentSaveQuery = null;
	
	private String	m_strProjectCode = "";
	private String	m_strServerUrl = "";

	/**
	 * Group count from the last extraction; extractGridTransaction reads it to decide whether the
	 * grid supplies the DB index.
	 */
	private int					m_nGroupSize;
	private EnvironmentInfo 	m_environmentInfo;

	/**
	 * Project code and server URL are copied once here, while port and SSL are read from
	 * m_environmentInfo at each MobileService call.
	 */
	public SaveAction(LightJDoc objDoc, 
			ArrayList<DefaultKeyGroup> alDefaultKeyGroup, ArrayList<Atom> alEndingAtoms )
	{
		super(objDoc, objDoc.getSQLModel());

		this.m_alDefaultKeyGroup = alDefaultKeyGroup;
		m_alEndingAtomList = alEndingAtoms;

		m_strProjectCode = m_objDoc.getEnvironmentInfo().getProjectCode();
		m_strServerUrl = m_objDoc.getEnvironmentInfo().getServerUrl();

		
		m_environmentInfo = m_objDoc.getEnvironmentInfo();
	}
	
	/**
	 * Only affects later extractions; queries already built are not changed.
	 */
	public void setDefaultKeyGroup(ArrayList<DefaultKeyGroup> alDefaultKeyGroup)
	{
		m_alDefaultKeyGroup = alDefaultKeyGroup;
	}
	
	/**
	 * Maps save's result to UI: 1 hands off to objMan.handlerSaveResult, 2 fires LOGIN_AGAIN,
	 * anything else shows the msg_saveaction_2 toast.
	 */
	public void handlerSave(final boolean bAfterSaveInfo, 
			boolean bAfterSaveAndIncInfo, final String strRefAtom, final ActionManager objMan)
	{
		ProgressLibrary.showProgressBar(m_objDoc.getActivityCtx());

		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a Looper thread; save then runs on that thread 100 ms after showProgressBar returns.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int returnValue = save(strRefAtom, bAfterSaveInfo, bAfterSaveAndIncInfo);
				
				if ( 1 == returnValue )
				{
					objMan.handlerSaveResult(bAfterSaveInfo, strRefAtom);
				}
				else if ( 2 == returnValue )
				{
					m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
				}
				else
				{
					final String strMsg = m_objDoc.getActivityCtx()
							.getText(com.bralador.pqandroid.R.string.msg_saveaction_2).toString();
					Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_LONG).show();
				}
				
				// Reached after each of the three outcomes, so the progress bar opened above is
				// closed whatever save returned.
				ProgressLibrary.destroyProgressBar(m_objDoc.getActivityCtx());
			}
		}, 100);			
	}
	
	/**
	 * Returns 1 on success, 2 when execution threw PQSessionTimeOutException, 0 on any other
	 * failure.
	 */
	public int save(String strRefAtom, final boolean bAfterSaveInfo, boolean bAfterSaveAndIncInfo)
	{
		m_objKeyFieldAtom = null;
		
		ArrayList<String> alTransactionQuery = new ArrayList<String>();
		// Besides filling the list, extraction sets m_nDBIndex and m_objKeyFieldAtom, which
		// executeTransactionEx reads next.
		extractTransactionEx(alTransactionQuery, strRefAtom);
			
		// Parent statements go after this document's own, and are consumed so a second save will
		// not resend them.
		if ( m_alParentSaveQuery != null )
		{
			for ( int idx = 0; idx < m_alParentSaveQuery.size(); idx++ )
				alTransactionQuery.add(m_alParentSaveQuery.get(idx));
			
			m_alParentSaveQuery.clear();
			m_alParentSaveQuery = null;
		}
		
		boolean bIsOneSuccLine = true;
		try {
			bIsOneSuccLine = executeTransactionEx(alTransactionQuery, strRefAtom, bAfterSaveInfo, bAfterSaveAndIncInfo);

			if ( bIsOneSuccLine == true )
			{
				saveEnding();
			}
			
			// Only after a plain after-save-info save: finishSaveTransaction switches Touch groups
			// from save type 0 to 1, so the next extraction uses the type-1 manager, the same slot
			// used for rows flagged "U".
			if ( bIsOneSuccLine == true && bAfterSaveInfo == true && bAfterSaveAndIncInfo == false )
				finishSaveTransaction(strRefAtom);				
			
		} catch (PQSessionTimeOutException e) {
			return 2;
		}

		if ( bIsOneSuccLine == true )
		{
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * Unlike save, only groups whose auto-load atom is bound to a scroll atom contribute;
	 * single-record groups are ignored. Grid statements are added even when the group list is
	 * null. An empty ref-atom string is passed, so a key-driven rebuild inside
	 * executeTransactionEx uses the unfiltered extractTransactionEx, which also covers non-scroll
	 * groups. finishSaveTransaction is not called.
	 */
	public int scrollSave(final boolean bAfterSaveInfo, boolean bAfterSaveAndIncInfo)
	{
		m_objKeyFieldAtom = null;
		
		ArrayList<String> alTransactionQuery = new ArrayList<String>();
		
		if ( m_alDefaultKeyGroup != null )
		{
			m_nGroupSize = m_alDefaultKeyGroup.size();
			
			for ( int nI = 0; nI < m_nGroupSize; nI++ )
			{
				DefaultKeyGroup curGroup = m_alDefaultKeyGroup.get(nI);
				Atom loadAtom = curGroup.getAutoLoadAtom(nI);
				if ( loadAtom == null )
					continue;	
				
				if ( loadAtom.isClassOf(Input.class) )
				{
					InputAttrib inputAttrib = (InputAttrib) loadAtom.getAttrib();
					if ( inputAttrib.isSaveField() == false )
						continue;
				}
				
				if ( loadAtom.getScrollAtom() == null )
					continue;

				int nSaveType = curGroup.getSaveType();
				// The DB index and key atom come only from the first contributing scroll group
				// with save type 0, since after it the list is no longer empty.
				if ( alTransactionQuery.size() == 0 && nSaveType == 0 )
				{
					m_nDBIndex = loadAtom.getDBIndex();
					
					if ( loadAtom.isClassOf(Input.class) )
					{
						InputAttrib autoInc = (InputAttrib) loadAtom.getAttrib();
						if ( autoInc.getAutoIncrease() )
							m_objKeyFieldAtom = loadAtom;
					}
				}
				
				extractScrollSaveQuery(loadAtom.getScrollAtom(), alTransactionQuery, loadAtom.getDBIndex());
			}
		}
		
		extractGridTransaction(alTransactionQuery);
		
		if ( m_alParentSaveQuery != null )
		{
			for ( int idx = 0; idx < m_alParentSaveQuery.size(); idx++ )
				alTransactionQuery.add(m_alParentSaveQuery.get(idx));
			
			m_alParentSaveQuery.clear();
			m_alParentSaveQuery = null;
		}
			
		boolean bIsOneSuccLine = true;
		
		try {
			bIsOneSuccLine = executeTransactionEx(alTransactionQuery, "", bAfterSaveInfo, bAfterSaveAndIncInfo);
			
			if ( bIsOneSuccLine == true )
			{
				saveEnding();
			}
		} catch (PQSessionTimeOutException e) {
			return 2;
		}
		
		if ( bIsOneSuccLine == true )
		{
			return 1;
		}
		
		return 0;
	}

    /**
     * Runs after a successful save: it re-walks the groups and moves Touch atoms of save type 0,
     * with their group, to save type 1. For scroll groups still at type 0 it also leaves
     * m_nDBIndex and m_objKeyFieldAtom pointing at that group, for later getDBIndex, getModuleKey
     * and getModelUID calls.
     */
    protected void finishSaveTransaction(String strRefAtom) {
        if (m_alDefaultKeyGroup == null)
            return;

        int nI;
        m_nGroupSize = m_alDefaultKeyGroup.size();

        if (!StringLib.isEmpty(strRefAtom)) {
            // Splits on commas without trimming, so "A,B" selects the atoms named A and B, while
            // "A, B" yields " B", which matches no var name.
            final String[] sRefAtom = strRefAtom.split(",");
            for (nI = 0; nI < m_nGroupSize; nI++) {
                boolean bRef = false;
                DefaultKeyGroup curGroup = m_alDefaultKeyGroup.get(nI);
                Atom loadAtom = curGroup.getAutoLoadAtom(nI);

                for (String strRef : sRefAtom) {
                    if (loadAtom != null && loadAtom.getVarName().equals(strRef) == true) {
                        bRef = true;
                        break;
                    }
                }
                if (!bRef)
                    continue;

                if (loadAtom == null) continue;

                if (loadAtom.isClassOf(Input.class)) {
                    InputAttrib inputAttrib = (InputAttrib) loadAtom.getAttrib();
                    if (!inputAttrib.isSaveField()) continue;
                }

                // Non-scroll Touch atoms are switched on both the atom and its group, so the atom
                // and the group agree on save type 1 afterwards.
                if (loadAtom.getScrollAtom() == null) {
                    int nSaveType = curGroup.getSaveType();
                    if (loadAtom instanceof Touch && nSaveType == 0) {
                        Touch touchAtom = (Touch) loadAtom;
                        touchAtom.setSaveType(1);
                        curGroup.setSaveType(1);
                    }
                    continue;
                }

                int nSaveType = curGroup.getSaveType();
                if (nSaveType == 0) {
                    m_nDBIndex = loadAtom.getDBIndex();

                    if (loadAtom.isClassOf(Input.class)) {
                        InputAttrib autoInc = (InputAttrib) loadAtom.getAttrib();
                        if (autoInc.getAutoIncrease()) m_objKeyFieldAtom = loadAtom;
                    }
                }

                if (loadAtom instanceof Touch && nSaveType == 0) {
                    Touch touchAtom = (Touch) loadAtom;
                    touchAtom.setSaveType(1);
                    curGroup.setSaveType(1);
                }
            }
        } else {
            // Same rules as the filtered branch above, applied to every group.
            for (nI = 0; nI < m_nGroupSize; nI++) {
                DefaultKeyGroup curGroup = m_alDefaultKeyGroup.get(nI);
                Atom loadAtom = curGroup.getAutoLoadAtom(nI);
                if (loadAtom == null) continue;

                if (loadAtom.isClassOf(Input.class)) {
                    InputAttrib inputAttrib = (InputAttrib) loadAtom.getAttrib();
                    if (!inputAttrib.isSaveField()) continue;
                }

                if (loadAtom.getScrollAtom() == null) {
                    int nSaveType = curGroup.getSaveType();
                    if (loadAtom instanceof Touch && nSaveType == 0) {
                        Touch touchAtom = (Touch) loadAtom;
                        touchAtom.setSaveType(1);
                        curGroup.setSaveType(1);
                    }
                    continue;
                }

                int nSaveType = curGroup.getSaveType();
                if (nSaveType == 0) {
                    m_nDBIndex = loadAtom.getDBIndex();

                    if (loadAtom.isClassOf(Input.class)) {
                        InputAttrib autoInc = (InputAttrib) loadAtom.getAttrib();
                        if (autoInc.getAutoIncrease()) m_objKeyFieldAtom = loadAtom;
                    }
                }

                if (loadAtom instanceof Touch && nSaveType == 0) {
                    Touch touchAtom = (Touch) loadAtom;
                    touchAtom.setSaveType(1);
                    curGroup.setSaveType(1);
                }
            }
        }
    }
	
	/**
	 * Fills alTransactionQuery with this document's statements in group order, then grid
	 * statements. When strRefAtom is non-empty, only groups whose auto-load atom's var name
	 * appears in the comma list contribute. Input atoms not marked as save fields are skipped.
	 * When m_alDefaultKeyGroup is null the method returns before extractGridTransaction, so no
	 * grid statements are added either.
	 */
	protected void extractTransactionEx(ArrayList<String> alTransactionQuery,
			String strRefAtom)
	{
		if ( m_alDefaultKeyGroup == null )
			return;
			
		int nI;
		m_nGroupSize = m_alDefaultKeyGroup.size();

		if ( !StringLib.isEmpty(strRefAtom) )
		{
			String[] sRefAtom = strRefAtom.split(",");
	
			for ( nI = 0; nI < m_nGroupSize; nI++ )
			{
				DefaultKeyGroup curGroup = m_alDefaultKeyGroup.get(nI);
				Atom loadAtom = curGroup.getAutoLoadAtom(nI);
	
				boolean flag = false;
				
				for ( String strRef : sRefAtom )
				{
					// The loop skips null atoms, so a null auto-load atom never sets the flag and
					// is dropped below.
					if ( loadAtom == null || loadAtom.getVarName().equals(strRef) == false )
						continue;
					
					flag = true;
					break;
				}
				
				if ( !flag ) continue;
				if ( loadAtom == null ) continue;
				
				if ( loadAtom.isClassOf(Input.class) )
				{
					InputAttrib inputAttrib = (InputAttrib) loadAtom.getAttrib();
					if ( inputAttrib.isSaveField() == false )
						continue;
				}
				
				// A group without a scroll atom gives one statement, from the query manager picked
				// by the group's save type.
				if ( loadAtom.getScrollAtom() == null )
				{
					int nSaveType = curGroup.getSaveType();
					// This cast applies to every non-scroll auto-load atom reaching here, so each
					// must carry an InputScndAttrib.
					InputScndAttrib inputAttrib = (InputScndAttrib) loadAtom.getAttrib();
					if ( nSaveType == 0 )
					{
						m_objKeyFieldAtom = loadAtom;
						// When the load atom itself is not auto-increasing, the group's
						// auto-increase atom replaces loadAtom for the rest of this branch. Its DB
						// index and query are then used, and it becomes the key only if its attrib
						// reports auto increase; otherwise the original load atom stays as key.
						if ( !inputAttrib.getAutoIncrease() )
						{
							loadAtom = curGroup.getAutoIncreaseAtom(nI);
							if ( ((InputScndAttrib) loadAtom.getAttrib()).getAutoIncrease() )
								m_objKeyFieldAtom = loadAtom;
						}
					}
					
					// Each non-scroll group overwrites the index, so the last such group wins
					// unless a later branch sets it again.
					m_nDBIndex = loadAtom.getDBIndex(); 
					extractSaveQuery(loadAtom, alTransactionQuery, nSaveType);
					continue;
				}
	
				int nSaveType = curGroup.getSaveType();
				// A scroll group sets the DB index and key only when nothing has been collected
				// yet, so any earlier statement, including one from a non-scroll group, blocks it.
				if ( alTransactionQuery.size() == 0 && nSaveType == 0 )
				{
					m_nDBIndex = loadAtom.getDBIndex();
					
					if ( loadAtom.isClassOf(Input.class) )
					{
						InputAttrib autoInc = (InputAttrib) loadAtom.getAttrib();
						if ( autoInc.getAutoIncrease() )
							m_objKeyFieldAtom = loadAtom;
					}
				}
					
				// Scroll statements are built from each row's flag, whatever the group's save type
				// is.
				extractScrollSaveQuery(loadAtom.getScrollAtom(), alTransactionQuery, loadAtom.getDBIndex());
			}
		}
		else
		{
			for ( nI = 0; nI < m_nGroupSize; nI++ )
			{
				DefaultKeyGroup curGroup = m_alDefaultKeyGroup.get(nI);
				Atom loadAtom = curGroup.getAutoLoadAtom(nI);
				if ( loadAtom == null )
					continue;	
				
				if ( loadAtom.isClassOf(Input.class) )
				{
					InputAttrib inputAttrib = (InputAttrib) loadAtom.getAttrib();
					if ( inputAttrib.isSaveField() == false )
						continue;
				}
				
				if ( loadAtom.getScrollAtom() == null )
				{
					int nSaveType = curGroup.getSaveType();
					InputScndAttrib inputAttrib = (InputScndAttrib) loadAtom.getAttrib();
					if ( nSaveType == 0 )
					{
						m_objKeyFieldAtom = loadAtom;
						if ( !inputAttrib.getAutoIncrease() )
						{
							loadAtom = curGroup.getAutoIncreaseAtom(nI);
							if ( ((InputScndAttrib) loadAtom.getAttrib()).getAutoIncrease() )
								m_objKeyFieldAtom = loadAtom;
						}
					}
					
					m_nDBIndex = loadAtom.getDBIndex(); 
					extractSaveQuery(loadAtom, alTransactionQuery, nSaveType);
					continue;
				}
	
				int nSaveType = curGroup.getSaveType();				
				if ( alTransactionQuery.size() == 0 && nSaveType == 0 )
				{
					m_nDBIndex = loadAtom.getDBIndex();
					
					if ( loadAtom.isClassOf(Input.class) )
					{
						InputAttrib autoInc = (InputAttrib) loadAtom.getAttrib();
						if ( autoInc.getAutoIncrease() )
							m_objKeyFieldAtom = loadAtom;
					}
				}
					
				extractScrollSaveQuery(loadAtom.getScrollAtom(), alTransactionQuery, loadAtom.getDBIndex());
			}
		}
		
		// Grid statements are appended after all group statements.
		extractGridTransaction(alTransactionQuery);
	}

	/**
	 * The atom ID selects the query manager together with the save type; for example, field index
	 * 0x00030005 shifted right 16 and masked gives 3.
	 */
	private void extractSaveQuery(Atom loadAtom, ArrayList<String> alTransactionQuery, int nSaveType)
	{
		// upper 16 bits of the field index
		int nAtomID = loadAtom.getFieldIndex() >> 16 & 0xffff;
		DBMaster dbMaster = loadAtom.getDBMaster(); 
		DocQueryMgr objQueryMgr = dbMaster.getAtSQLManager(nSaveType, nAtomID);
		
		String strQuery = objQueryMgr.toQuery(dbMaster, 0, false, false);
		// An empty query adds nothing. Only save type 0 passes true to replaceAtomVarName.
		if ( !StringLib.isEmpty(strQuery) )
		{
			strQuery = m_objSQLModel.convertQuery(strQuery, loadAtom.getDBIndex());
			strQuery = SqlQueryLib.replaceAtomVarName(strQuery, m_objDoc, (nSaveType == 0) ? true : false);
			alTransactionQuery.add(strQuery);
		}
	}

	/**
	 * Fetches the UID lazily for remote DBs only. A PQRemoteException is swallowed and null
	 * returned, so the next call tries again. It depends on m_nDBIndex, so it reflects the last
	 * extraction.
	 */
	public String getModelUID()
	{
		boolean bLocalDBFlag = m_objSQLModel.isLocalDB(m_nDBIndex);
		if ( m_strModelUID == null && bLocalDBFlag == false)
		{
			try {
				
				m_strModelUID = new MobileService(DataService.getHttpClient(), m_strProjectCode, m_strServerUrl
						, m_environmentInfo.getServerPort(), m_environmentInfo.getSSL()).executeModelInit(m_objDoc);
			} catch (PQRemoteException e) {
			}
		}
		return m_strModelUID;
	}
	
	public int getDBIndex() { return m_nDBIndex; }

	/**
	 * Module key for the DB index chosen by the last extraction.
	 */
	public String getModuleKey() 
	{ 
		return m_objSQLModel.getModuleKey(m_nDBIndex); 
	}
	
	/**
	 * Returns true when every statement ran, or when there was nothing to run. A remote model UID
	 * is required first. A transaction is opened when the service allows it. When a key atom
	 * applies, the first statement runs alone as a duplicate check and may replace the key and
	 * rebuild the list. Statements containing "[<" run individually; the rest go in one
	 * executeTranSQL batch.
	 */
	protected boolean executeTransactionEx(ArrayList<String> alTransactionQuery,
			String strRefAtom, boolean bAfterSaveInfo, boolean bAfterSaveAndIncInfo) throws PQSessionTimeOutException
	{
		boolean bLocalDBFlag = m_objSQLModel.isLocalDB(m_nDBIndex);
				
		// A remote save cannot proceed without a model UID, so an empty or failed init fails the
		// save before any statement is sent.
		if ( bLocalDBFlag == false && m_strModelUID == null )
		{
			try {
				
				String strModelUID = new MobileService(DataService.getHttpClient(), m_strProjectCode, m_strServerUrl
						, m_environmentInfo.getServerPort(), m_environmentInfo.getSSL()).executeModelInit(m_objDoc);
				if ( StringLib.isEmpty(strModelUID) )
					return false;
				
				m_strModelUID = strModelUID;
			} catch (PQRemoteException e) {
				e.printStackTrace();
				return false;
			}
		}

		// Checked after the UID step, so an empty list still needs a UID for remote DBs but then
		// counts as success, and save goes on to saveEnding.
		int numOfRow = alTransactionQuery.size();
		if ( numOfRow == 0 ) 
			return true;
		
		String strModuleKey = m_objSQLModel.getModuleKey(m_nDBIndex);
	
		boolean bFlag = false;
		try {
			bFlag = DataService.executeGetCanTransaction(m_strModelUID, bLocalDBFlag);
			
            // A single remote statement is always run without an explicit transaction, whatever
            // the service reported.
            if ( !bLocalDBFlag && alTransactionQuery.size() == 1 )
            {
            	bFlag = false;
            }
            
			if ( bFlag )
			{
				DataService.executeTransactionBegin("", m_strModelUID, m_nDBIndex, strModuleKey, bLocalDBFlag);				
			}
		} catch (PQRemoteException e) {
			e.printStackTrace();
			return false;
		} catch (PQDataServiceException e) {
			e.printStackTrace();
			return false;
		} catch (PQLocalDBException e) {
			e.printStackTrace();
			return false;
		}

	    // For an Input key the flag is its attrib's auto-increase setting; for any other atom, and
	    // for null, it is true.
	    boolean bAutoIncFlag = (m_objKeyFieldAtom instanceof Input) ? ((InputScndAttrib) m_objKeyFieldAtom.getAttrib()).getAutoIncrease() : true;
		// Example: an auto-increasing Input key with bAfterSaveInfo false runs the check; with
		// bAfterSaveInfo true and bAfterSaveAndIncInfo false it is skipped.
		if ( m_objKeyFieldAtom != null && ((bAutoIncFlag && !bAfterSaveInfo) || bAfterSaveAndIncInfo) )
	    {
			String curValue = (m_objKeyFieldAtom instanceof Input) ? ((Input)m_objKeyFieldAtom).getDisplayValue() : m_objKeyFieldAtom.getValue();
			String checkValue = "";
			
			try {
				// The first statement is sent with the "_CheckDuplicate_" tag; the boolean
				// argument is false only when no transaction was opened and the list holds exactly
				// one statement.
				if ( bFlag )
				{
					checkValue = DataService.executeKeySQL(alTransactionQuery.get(0), m_strModelUID, m_nDBIndex
							, strModuleKey, "_CheckDuplicate_", true, bLocalDBFlag);
				}
				else
				{
					if ( alTransactionQuery.size() == 1 )
					{
						checkValue = DataService.executeKeySQL(alTransactionQuery.get(0), m_strModelUID, m_nDBIndex
								, strModuleKey, "_CheckDuplicate_", false, bLocalDBFlag);						
					}
					else
					{
						checkValue = DataService.executeKeySQL(alTransactionQuery.get(0), m_strModelUID, m_nDBIndex
								, strModuleKey, "_CheckDuplicate_", true, bLocalDBFlag);						
					}
				}
			} catch (PQRemoteException e) {
				e.printStackTrace();
				return false;
			} catch (PQDataServiceException e) {
				e.printStackTrace();
				return false;
			} catch (PQLocalDBException e) {
				e.printStackTrace();
				return false;
			}
			
			// && binds tighter than ||, so bAfterSaveAndIncInfo alone forces the replace.
			// Otherwise the returned value must be non-empty, differ from the current value after
			// trimming, and bAfterSaveInfo must be false. Example: current "0001", returned "0002"
			// → the key atom becomes "0002" and the list is rebuilt.
			if ( !StringLib.isEmpty(checkValue) && !checkValue.trim().equals(curValue.trim()) && !bAfterSaveInfo || bAfterSaveAndIncInfo )
			{
				curValue = checkValue;
				m_objKeyFieldAtom.setValue(curValue);
				m_objDoc.executeAtomOperation(m_objKeyFieldAtom);

				alTransactionQuery.clear();
				// Rebuilding re-reads atom values through the same extraction as save, so the
				// statements now carry the new key.
				extractTransactionEx(alTransactionQuery, strRefAtom);
			}
			else if ( checkValue == null )
			{
				return false;
			}
		}
		
			// Index 0 is skipped whenever the check above ran, because that statement was already
			// executed as key SQL.
			int nStartIndex = (m_objKeyFieldAtom != null && ((bAutoIncFlag && !bAfterSaveInfo) || bAfterSaveAndIncInfo)) ? 1 : 0;
			String[] info = new String[numOfRow - nStartIndex];

			int index = 0;
			boolean bResult = true;

			try {
				for ( int idx = nStartIndex; idx < numOfRow; idx++, index++ )
	            {
	            	// These statements run one by one, outside the batch, and leave a null slot in
	            	// info. A null or empty result sets bResult to false but does not stop the
	            	// remaining statements or the batch.
	            	if(alTransactionQuery.get(idx).contains("[<" )){
	            		String strCheckDuplicator;
	            		if(bFlag){
							strCheckDuplicator = DataService.executeKeySQL(alTransactionQuery.get(idx), m_strModelUID, m_nDBIndex, strModuleKey, "_CheckDuplicate_", true, bLocalDBFlag);
	            		}else{
							if (alTransactionQuery.size() == 1) {
								strCheckDuplicator = DataService.executeKeySQL(alTransactionQuery.get(idx), m_strModelUID, m_nDBIndex, strModuleKey, "_CheckDuplicate_", false, bLocalDBFlag);
							}else{
								strCheckDuplicator = DataService.executeKeySQL(alTransactionQuery.get(idx), m_strModelUID, m_nDBIndex, strModuleKey, "_CheckDuplicate_", true, bLocalDBFlag);
							}
	            		}

	            		if(strCheckDuplicator == null || strCheckDuplicator.isEmpty())
	            			bResult = false;
	            	}else{
						info[index] = alTransactionQuery.get(idx);
	            	}
	            }

				// Removes null slots and empty strings. Example: [key, "[<…", "UPDATE…"] with
				// start 1 gives info [null, "UPDATE…"], then ["UPDATE…"].
				List<String> infoList = new ArrayList<String>(Arrays.asList(info));
				infoList.removeAll(Collections.singleton(null));
				infoList.removeAll(Collections.singleton(""));

				// With nothing left to batch, an opened transaction is closed through
				// executeTransactionFinally and the per-statement result is returned.
				if ( infoList.toArray().length == 0 )
				{
					if ( bFlag )
						DataService.executeTransactionFinally("", m_strModelUID, m_nDBIndex, strModuleKey, bLocalDBFlag);
					return bResult;
				}
				info = new String[infoList.toArray().length];
				info = infoList.toArray(info);

				if ( info.length > 0 )
	            	DataService.executeTranSQL(info, m_strModelUID, m_nDBIndex, strModuleKey, bLocalDBFlag);
				else if ( m_objKeyFieldAtom != null )
				{
					if ( bFlag )
						DataService.executeTransactionFinally("", m_strModelUID, m_nDBIndex, strModuleKey, bLocalDBFlag);
				}
			} catch (PQRemoteException e) {
				String[] param = { "서버접속불가" };
				param[0] = m_objDoc.getActivityCtx().getText(com.bralador.pqandroid.R.string.msg_saveaction_3).toString();

				m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, param, true);
				e.printStackTrace();
				return false;
			} catch (PQDataServiceException e) {
				String[] param = { "서버접속불가" };
				param[0] = m_objDoc.getActivityCtx().getText(com.bralador.pqandroid.R.string.msg_saveaction_3).toString();

				m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, param, true);
				e.printStackTrace();
				return false;
			} catch (PQLocalDBException e) {
				String[] param = { "서버접속불가" };
				param[0] = m_objDoc.getActivityCtx().getText(com.bralador.pqandroid.R.string.msg_saveaction_3).toString();

				m_objDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_BROADCAST_EVENT, param, true);
				e.printStackTrace();
				DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
				return false;
			}

		// Can be false even after a successful batch, when some "[<" statement returned nothing.
		return bResult;
	}
	
	/**
	 * Unlike save, a session timeout fires LOGIN_AGAIN here and returns false. The key atom is
	 * null, so no key check runs.
	 */
	public boolean delete(String strRefAtom, boolean bAfterSaveInfo, boolean bAfterSaveAndIncInfo)
	{
		ArrayList<String> alTransactionQuery = new ArrayList<String>();
		m_objKeyFieldAtom = null;

		extractTransactionExDelete(alTransactionQuery);

		try {
			return executeTransactionEx(alTransactionQuery, strRefAtom, bAfterSaveInfo, bAfterSaveAndIncInfo);
		} catch (PQSessionTimeOutException e) {
			m_objDoc.fireModelEvent(
					new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
		
			return false;
		}
	}
	
	protected void extractTransactionExDelete(ArrayList<String> alTransactionQuery)
	{
		if ( m_alDefaultKeyGroup == null ) return;
		
		int nI;
		int nGroupSize = m_alDefaultKeyGroup.size();

		// Groups are walked from last to first, so the first group's delete statements come last
		// in the list.
		for ( nI = nGroupSize - 1; nI >= 0; nI-- )
		{
			DefaultKeyGroup curGroup = m_alDefaultKeyGroup.get(nI);
			
			// Uses the group's first default key atom, so each group's list must be non-empty.
			Atom loadAtom = curGroup.getDefaultKeyAtom().get(0);
			if ( loadAtom.getScrollAtom() != null )
			{
				extractScrollDeleteQuery(loadAtom.getScrollAtom(), alTransactionQuery);
			}
			else
			{
				// Only group 0, and only when it has no scroll atom, sets the DB index for the
				// delete.
				if ( nI == 0 )
					m_nDBIndex = loadAtom.getDBIndex();
				
				extractDeleteQuery(loadAtom, alTransactionQuery, 2);
			}						
		}
	}
	
	/**
	 * Same ID derivation as extractSaveQuery; the caller's save type picks the manager, and
	 * replaceAtomVarName always gets false.
	 */
	public void extractDeleteQuery(Atom loadAtom, ArrayList<String> alTransactionQuery, int nSaveType)
	{
		// upper 16 bits of the field index
		int nAtomID = loadAtom.getFieldIndex() >> 16 & 0xffff;
		DBMaster dbMaster = loadAtom.getDBMaster(); 
		DocQueryMgr objQueryMgr = dbMaster.getAtSQLManager(nSaveType, nAtomID);
		
		String strQuery = objQueryMgr.toQuery(dbMaster, 0, false, false);
		if ( StringLib.isEmpty(strQuery) )
			return;
			
		strQuery = m_objSQLModel.convertQuery(strQuery, loadAtom.getDBIndex());
		strQuery = SqlQueryLib.replaceAtomVarName(strQuery, m_objDoc, false);
		alTransactionQuery.add(strQuery);
	}
	
	/**
	 * Appends update statements for rows flagged "U", then inserts for rows flagged "I", then
	 * deletes for deleted rows, each from the manager for save type 1, 0 or 2.
	 */
	private void extractScrollSaveQuery(Scrollable loadAtom, 
			ArrayList<String> alTransactionQuery, int loadAtomDBIndex)
	{
		// upper 16 bits of the field index
		int nAtomID = loadAtom.getFieldIndex() >> 16 & 0xffff;
		DBMaster dbMaster = loadAtom.getDBMaster(); 

		String strQuery;
		int nI;

		ArrayList<DataRow> alU = loadAtom.getDataRowByFlag("U");
		ArrayList<DataRow> alI = loadAtom.getDataRowByFlag("I");
		ArrayList<DataRow> alD = loadAtom.getAllDeleteRow();
		if ( alU.size() > 0 )
		{
			// When no manager exists for the atom ID, executeScrollOperation runs on the scroll,
			// then ID 2 is tried; for updates only, the scroll's DB index is tried last as an ID.
			DocQueryMgr objQueryMgr = dbMaster.getAtSQLManager(1, nAtomID);
			if ( objQueryMgr == null ) 
			{
				m_objDoc.executeScrollOperation(loadAtom);
				objQueryMgr = dbMaster.getAtSQLManager(1, 2);
				if ( objQueryMgr == null )
					objQueryMgr = dbMaster.getAtSQLManager(1, loadAtomDBIndex);
			}
			if ( objQueryMgr != null )
			{
				strQuery = objQueryMgr.toQuery(dbMaster, 0, false, false);
				// Updates are converted with the manager's DB index, while inserts and deletes
				// below use the scroll atom's.
				strQuery = m_objSQLModel.convertQuery(strQuery, objQueryMgr.getDBIndex());
				
				for ( nI = 0; nI < alU.size(); nI++ )
				{
					DataRow dataRow = alU.get(nI);
					String strString = getUpdateQueryString(strQuery, dataRow, loadAtom);
					
					strString = SqlQueryLib.replaceAtomVarName(strString, m_objDoc, false);
					alTransactionQuery.add(strString);
				}
			}
		}

		if ( alI.size() > 0 )
		{
			DocQueryMgr objQueryMgr = dbMaster.getAtSQLManager(0, nAtomID);
			if ( objQueryMgr == null )
			{
				m_objDoc.executeScrollOperation(loadAtom);
				objQueryMgr = dbMaster.getAtSQLManager(0, 2);
			}				
			if ( objQueryMgr != null )
			{
				strQuery = objQueryMgr.toQuery(dbMaster, 0, false, false);
				strQuery = m_objSQLModel.convertQuery(strQuery, loadAtom.getDBIndex());
				
				for ( nI = 0; nI < alI.size(); nI++ )
				{
					DataRow dataRow = alI.get(nI);
					String strString = getInsertQueryString(strQuery, dataRow, loadAtom);
					
					strString = SqlQueryLib.replaceAtomVarName(strString, m_objDoc, false);

					alTransactionQuery.add(strString);
				}
			}
		}
		
		if ( alD.size() > 0 )
		{
			DocQueryMgr objQueryMgr = dbMaster.getAtSQLManager(2, nAtomID);
			if ( objQueryMgr == null )
			{
				m_objDoc.executeScrollOperation(loadAtom);
				objQueryMgr = dbMaster.getAtSQLManager(2, 2);
			}
			
			if ( objQueryMgr != null )
			{
				strQuery = objQueryMgr.toQuery(dbMaster, 0, false, false);
				strQuery = m_objSQLModel.convertQuery(strQuery, loadAtom.getDBIndex());
				
				for ( nI = 0; nI < alD.size(); nI++ )
				{
					DataRow dataRow = alD.get(nI);
					String strString = getDeleteQueryString(strQuery, dataRow, loadAtom);
					
					strString = SqlQueryLib.replaceAtomVarName(strString, m_objDoc, false);
					alTransactionQuery.add(strString);
				}
			}
		}
	}
	
	/**
	 * Builds one delete per row that is deleted, flagged "U" or flagged "F"; rows flagged "I" get
	 * none.
	 */
	private void extractScrollDeleteQuery(Scrollable loadAtom,
			ArrayList<String> alTransactionQuery)
	{
		// upper 16 bits of the field index
		int nAtomID = loadAtom.getFieldIndex() >> 16 & 0xffff;
		DBMaster dbMaster = loadAtom.getDBMaster(); 
		String strQuery;

		ArrayList<DataRow> alD = loadAtom.getAllDeleteRow();
		ArrayList<DataRow> alU = loadAtom.getDataRowByFlag("U");
		ArrayList<DataRow> alF = loadAtom.getDataRowByFlag("F");
		
		alD.addAll(alU);
		alD.addAll(alF);
		
		int nI;
		if ( alD.size() > 0 )
		{
			// Any exception, including a missing manager, is logged and stops the remaining rows;
			// statements already appended stay in the list.
			try {
				DocQueryMgr objQueryMgr = dbMaster.getAtSQLManager(2, nAtomID);
				strQuery = objQueryMgr.toQuery(dbMaster, 0, false, false);
				strQuery = m_objSQLModel.convertQuery(strQuery, loadAtom.getDBIndex());
				
				for ( nI = 0; nI < alD.size(); nI++ )
				{
					DataRow dataRow = alD.get(nI);
					String strString = getDeleteQueryString(strQuery, dataRow, loadAtom);
					
					strString = SqlQueryLib.replaceAtomVarName(strString, m_objDoc, false);
					alTransactionQuery.add(strString);
				}			
			} catch (Exception e) {
				Log.e("SaveAction", "objQuerMgr is Null");
			}		
		}
	}

	/**
	 * Marks each bound "#var" as quoted or unquoted. It then splits at WHERE and fills the SET
	 * part with current row values and the WHERE part with the values as originally loaded, so the
	 * update targets the row as it was read.
	 */
	private String getUpdateQueryString(String strQueryStatement, DataRow objDataRow, Scrollable objScroll)
	{
		String strQuery = strQueryStatement;
		String strString;
		
		ArrayList<Integer> alQueryBindIndex = objScroll.getQueryBindIndex();
		ArrayList<Atom> alBindAtoms = objScroll.getBindedAtoms();
		
		ArrayList<String> alScrollAtomVar = new ArrayList<String>();
		
		{
			// Removes the localized msg_defaultaction_1 text that may follow "#", leaving a bare
			// "#var" token.
			strQuery = strQuery.replace("#" + m_objContext.getString(com.bralador.pqandroid.R.string.msg_defaultaction_1), "#");
		}
		
		int nI, nIndex;
		
		// Only bind indexes of zero or more name a bound atom; negative ones are skipped here and
		// below.
		for ( nI = 0; nI < alQueryBindIndex.size(); nI++ )
		{
			nIndex = alQueryBindIndex.get(nI);
			if ( nIndex >= 0 )
				alScrollAtomVar.add("#" + alBindAtoms.get(nIndex).getVarName());
		}

		strQuery = replaceCharacterFlagString(strQuery, alScrollAtomVar);

		// The split is case-sensitive. A query with no "WHERE" or more than one is returned with
		// its markers and no values filled in.
		String[] strPair = strQuery.split("WHERE");
		    
		if ( strPair == null || 2 != strPair.length )
			return strQuery;
		
		for ( nI = 0; nI < alQueryBindIndex.size(); nI++ )
		{
			nIndex = alQueryBindIndex.get(nI);
			if ( nIndex >= 0 )
			{
				Atom varObj = alBindAtoms.get(nIndex);
				strString = "#" + varObj.getVarName();
							
				// The column defaults to the bind position; an ExtensionScrollAtom maps it by var
				// name.
				int nCol = nI;
				if ( objScroll instanceof ExtensionScrollAtom )
					nCol = ((ExtensionScrollAtom) objScroll).getDataRowColIndex(varObj.getVarName());
				
				String strValue = getScrollColValue(objDataRow, varObj, nCol);
				strPair[0] = removeCharacterFlagString(strPair[0], strString, strValue);
				String strOrigin = escapeSqlLiteral(objDataRow.getColOrigin(nCol));
				strPair[1] = removeCharacterFlagString(strPair[1], strString, strOrigin);
			}
		}
								
		strString = "#" + objScroll.getVarName();
		// Example: curIndex 4 and originIndex 3 put 5 in the SET part and 3 in the WHERE part.
		if ( !(objScroll instanceof ExtensionScrollAtom) || ((ScrollAttrib) objScroll.getAttrib()).getIsUpdateSerialNum() )
		{
			String strValue = String.valueOf(objDataRow.getCurIndex() + 1);
			strPair[0] = strPair[0].replace(strString, strValue);
			String strOrigin = String.valueOf(objDataRow.getOriginIndex());
			strPair[1] = strPair[1].replace(strString, strOrigin);
		}
		else
		{
			ExtensionScrollAtom extScroll = (ExtensionScrollAtom) objScroll;
			// The row's own column named after the scroll must hold an integer; otherwise
			// Integer.parseInt throws NumberFormatException.
			String strValue = String.valueOf(Integer.parseInt(objDataRow.getColValue(extScroll.getDataRowColIndex(objScroll.getVarName()))));
			strPair[0] = strPair[0].replace(strString, strValue);
			String strOrigin = String.valueOf(objDataRow.getOriginIndex());
			strPair[1] = strPair[1].replace(strString, strOrigin);
		}
		
		strQuery = strPair[0] + "WHERE" + strPair[1];
		strQuery = SqlQueryLib.getConvertQueryEmptyValue(strQuery);
		
		return strQuery;
	}
	
	/**
	 * Rewrites each listed "#var" so later code knows whether it was quoted. Example: "A='#a',
	 * B=#b WHERE" becomes "A=#a__IS_CHARACTER_TYPE, B=#b__IS_NON_CHARACTER_TYPE WHERE".
	 */
	private String replaceCharacterFlagString(String strQuery,
			ArrayList<String> alScrollAtomVar)
	{
		final String FLAG_CHARACTER = "'";
		final String FLAG_SHAP = "#";
		final String FLAG_SPACE = " ";

		int nTempIndex;
	    int nIndex = strQuery.indexOf(FLAG_SHAP);
	    boolean bGoFlag = strQuery.contains(FLAG_SHAP);
	
	    while ( bGoFlag )
	    {
	    	String strText;
	        // The quoted form runs from the quote before "#" to the next quote, and the quotes are
	        // dropped from the marker.
	        if ( String.valueOf(strQuery.charAt(nIndex - 1)).equals(FLAG_CHARACTER) )
	        {
	            nTempIndex = nIndex - 1;
	            strText = strQuery.substring(nTempIndex, strQuery.indexOf(FLAG_CHARACTER, nIndex) + 1);
	            strText = strText.replace(FLAG_CHARACTER, "");

	            if( alScrollAtomVar.contains(strText) )
	            {
	                strQuery = strQuery.substring(0, nTempIndex) + strText + "__IS_CHARACTER_TYPE"
	                		+ strQuery.substring(strQuery.indexOf(FLAG_CHARACTER, nIndex) + 1, strQuery.length());
	            }
	        }
	        else
	        {
		        // An unquoted token ends at the next space or at the end, so "#b," stays "#b," and
		        // is not matched.
		        nTempIndex = nIndex;
		        
		        if ( strQuery.indexOf(FLAG_SPACE, nTempIndex) != -1 )
		            strText = strQuery.substring(nTempIndex, strQuery.indexOf(FLAG_SPACE, nTempIndex));
		        else
		            strText = strQuery.substring(nTempIndex, strQuery.length());

		        if ( alScrollAtomVar.contains(strText) )
		        {
		            String strEndString = "";
		            if( strQuery.indexOf(FLAG_SPACE, nTempIndex) != -1 )
		                strEndString = strQuery.substring(strQuery.indexOf(FLAG_SPACE, nTempIndex), strQuery.length());
		
		            strQuery = strQuery.substring(0, nTempIndex) + strText + "__IS_NON_CHARACTER_TYPE" + strEndString;
		        }
	        }
        
        	// The search resumes past the current "#", so a marker just written is not processed
        	// again.
        	nIndex = strQuery.indexOf(FLAG_SHAP, nIndex + 1);	        
	        if ( nIndex == -1 )
	            bGoFlag = false;
	    }
	
	    return strQuery;
	}
	
	
	/**
	 * Only one marker form is replaced per call: the unquoted one if present, otherwise the quoted
	 * one, which gets its quotes back.
	 */
	private String removeCharacterFlagString(String strOrigin,
			String strTarget, String strValue)
	{
		String strReplaceValue = strValue; 
		
		if ( strOrigin.contains(strTarget + "__IS_NON_CHARACTER_TYPE") )
			strOrigin = strOrigin
					.replace(strTarget + "__IS_NON_CHARACTER_TYPE", strReplaceValue);
		else if ( strOrigin.contains(strTarget + "__IS_CHARACTER_TYPE") )
			strOrigin = strOrigin
					.replace(strTarget + "__IS_CHARACTER_TYPE", "'" + strReplaceValue + "'");
		else
		{
			// Plain tokens take an empty string for a null value.
			String strDate = (null == strReplaceValue) ? "" : strReplaceValue;
			strOrigin = strOrigin.replace(strTarget, strDate);
		}
		return strOrigin;
	}
	
	/**
	 * A bound "#var" is replaced only when followed by a space, a quote or ")". For example "#a,"
	 * keeps its token, and "#a)" becomes "value)".
	 */
	private String getInsertQueryString(String strQueryStatement, DataRow objDataRow, Scrollable objScroll)
	{
		String strQuery = strQueryStatement;
		
		{
			strQuery = strQuery.replace("#" + m_objContext.getString(com.bralador.pqandroid.R.string.msg_defaultaction_1), "#");
		}

		ArrayList<Integer> alQueryBindIndex = objScroll.getQueryBindIndex();
		ArrayList<Atom> alBindAtoms = objScroll.getBindedAtoms();
		
		int nI, nIndex;
		String strString;
		
		for ( nI = 0; nI < alQueryBindIndex.size(); nI++ )
		{
			nIndex = (int) alQueryBindIndex.get(nI);
			if ( nIndex >= 0 )
			{
				Atom varObj = alBindAtoms.get(nIndex);
				strString = "#" + varObj.getVarName();
				
				int nCol = nI;
				if ( objScroll instanceof ExtensionScrollAtom )
					nCol = ((ExtensionScrollAtom) objScroll).getDataRowColIndex(varObj.getVarName());
				
				String strValue = getScrollColValue(objDataRow, varObj, nCol);
				strQuery = strQuery.replace(strString + " ", strValue + " ");
				strQuery = strQuery.replace(strString + "'", strValue + "'");
				strQuery = strQuery.replace(strString + ")", strValue + ")");
			}
		}

		strString = "#" + objScroll.getVarName();
		if ( !(objScroll instanceof ExtensionScrollAtom) || ((ScrollAttrib) objScroll.getAttrib()).getIsUpdateSerialNum() )
		{
			// For example, a row with curIndex 0 writes 1 for the scroll's own token.
			strQuery = strQuery.replace(strString, String.valueOf(objDataRow.getCurIndex() + 1));
		}
		else
		{
			ExtensionScrollAtom extScroll = (ExtensionScrollAtom) objScroll;
			strQuery = strQuery.replace(strString, String.valueOf(Integer.parseInt(objDataRow.getColValue(extScroll.getDataRowColIndex(objScroll.getVarName())))));
		}			
		
		strQuery = SqlQueryLib.getConvertQueryEmptyValue(strQuery);		
		
		return strQuery;
	}
	
	/**
	 * Fills every bound "#var" with the row's escaped original value, or an empty string when the
	 * column is negative or its lookup throws. The scroll's own token gets the original row index.
	 */
	private String getDeleteQueryString(String strDeleteQuery, DataRow objDataRow, Scrollable objScroll)
	{
		String strQuery = strDeleteQuery;
		String strString, strValue;
		
		{
			strQuery = strQuery.replace("#" + m_objContext.getString(com.bralador.pqandroid.R.string.msg_defaultaction_1), "#");
		}

		ArrayList<Integer> alQueryBindIndex = objScroll.getQueryBindIndex();
		ArrayList<Atom> alBindAtoms = objScroll.getBindedAtoms();
		
		int nI, nIndex;
		for ( nI = 0; nI < alQueryBindIndex.size(); nI++ )
		{
			nIndex = (int) alQueryBindIndex.get(nI);
			if ( nIndex >= 0 )
			{
				Atom varObj = alBindAtoms.get(nIndex);
				strString = "#" + varObj.getVarName();

				strValue = "";
				try {
					int nCol = nI;
					if ( objScroll instanceof ExtensionScrollAtom )
						nCol = ((ExtensionScrollAtom) objScroll).getDataRowColIndex(varObj.getVarName());					
					
					if ( nCol >= 0 )
						strValue = escapeSqlLiteral(objDataRow.getColOrigin(nCol));
				} catch (Exception e) {
					Log.e("SaveAction", "CannotFind nCol index of String : " + varObj.getVarName() + " index : " + nIndex);
				}
					
				strQuery = strQuery.replace(strString, strValue);				
			}
		}
		
		strString = "#" + objScroll.getVarName();
		strQuery = strQuery.replace(strString, String.valueOf(objDataRow.getOriginIndex()));
			
		strQuery = SqlQueryLib.getConvertQueryEmptyValue(strQuery);		
		
		return strQuery;
	}
	
	/**
	 * An empty value on a numeric Touch becomes unquoted NULL; every other value is escaped for a
	 * quoted literal.
	 */
	private String getScrollColValue(DataRow objDataRow, Atom varObj, int iColIndex)
	{
		String strString = objDataRow.getColValue(iColIndex);

		if( StringLib.isEmpty(strString) && varObj instanceof Touch && ((Touch)varObj).isNumericType() )
			return "NULL";
		
		return escapeSqlLiteral(strString);
	}
	
	/**
	 * Doubles single quotes, for example it's → it''s; null passes through.
	 */
	private static String escapeSqlLiteral(String strValue)
	{
		if ( strValue == null )
			return null;
		
		return strValue.replace("'", "''");
	}
	
	/**
	 * Extraction here also sets m_nDBIndex and m_objKeyFieldAtom, as a normal save would.
	 */
	public void saveParentQuery(String strRefAtom)
	{
		m_alParentSaveQuery = new ArrayList<String>();
		extractTransactionEx(m_alParentSaveQuery, strRefAtom);
	}
		
	/**
	 * Each statement ends with ";", for example "Q1;Q2;"; returns null when nothing is queued.
	 */
	public String getParentSaveQuery()
	{
		if ( m_alParentSaveQuery != null )
		{
			int nI;
			String strConnectString = "";
			
			for ( nI = 0; nI < m_alParentSaveQuery.size(); nI++ )
			{
				strConnectString += m_alParentSaveQuery.get(nI) + ";";
			}
			
			return strConnectString;
		}
		
		return null;
	}
	
	/**
	 * split drops trailing empty strings, so "Q1;Q2;" gives two entries, but a ";" inside a
	 * statement also splits it.
	 */
	public void applyParentSaveQuery(String strParentSaveQuery)
	{
		int nI;
		String[] strSaveQuery = strParentSaveQuery.split(";");
		m_alParentSaveQuery = new ArrayList<String>();

		for ( nI = 0; nI < strSaveQuery.length; nI++ )
			m_alParentSaveQuery.add(strSaveQuery[nI]);
	}
	
	/**
	 * Runs after a successful save for each ending atom: media atoms (Scan, PictureAtom, Recorder,
	 * SmartAttach, EBookMultiMedia) and non-media atoms whose field type is "text".
	 */
	private void saveEnding()
	{
		if ( m_alEndingAtomList == null || m_alEndingAtomList.size() <= 0 )
			return;
		
		for ( Atom atom : m_alEndingAtomList )
		{
			if ( atom.isKindOf(Scan.class) || atom.isKindOf(PictureAtom.class) 
					|| atom.isKindOf(Recorder.class) || atom.isKindOf(SmartAttach.class)
					|| atom.isKindOf(EBookMultiMedia.class) )
			{
				if ( atom.isKindOf(Scan.class) )
				{
					// A Scan whose field type is not "image" returns from the method, so ending
					// atoms after it are not processed.
					if ( !atom.getAttrib().getFieldTypeString().equals("image") )
						return;
				}
				
				if ( atom.getScrollAtom() != null && ( atom.isKindOf(Scan.class) 
						|| atom.isKindOf(PictureAtom.class) ) )
				{
					if ( atom.getScrollAtom() instanceof ExtensionScrollAtom )						
					{
						ExtensionScrollAtom ext = (ExtensionScrollAtom) atom.getScrollAtom();						
						// One call per entry of the extension scroll's image-update rows.
						for ( int i = 0; i < ext.getImgUpdateRow().size(); i++ )
						{
							Integer[] nImgRow = ext.getImgUpdateRow().get(i);
							loadSaveExtensionEndingImage(atom, true, nImgRow);
						}
					}
					else
					{
						// Calls once for each row index from 0 up to the count of sure input rows.
						int nSureRow = atom.getScrollAtom().getCountSureInputRow(true);
						for ( int i = 0; i < nSureRow; i++ )							
							loadSaveEndingImage(atom, true, i);
					}
				}
				else
				{
					loadSaveEndingImage(atom, true);				
				}
			}
			else if ( atom.getAttrib().getFieldTypeString().equals("text") )
			{
				loadSaveEndingImage(atom, true);				
			}
		}
	}

	/**
	 * The first DBGridEx browse atom adds its save statements through GridExAction.
	 */
	protected void extractGridTransaction(ArrayList<String> alTransactionQuery)
	{
		Atom firstBrowseAtom = m_objDoc.getFirstBrowseAtom(DBGridEx.class);
		if ( firstBrowseAtom != null )
		{
			// The grid supplies the DB index only when the last extraction saw no groups, or none
			// has run yet.
			if ( m_nGroupSize == 0 )
				m_nDBIndex = ((DBGridEx) firstBrowseAtom).getDBIndex();
				
			GridExAction actionEx = new GridExAction(m_objDoc);
			actionEx.getSaveQuery((DBGridEx) firstBrowseAtom, alTransactionQuery, m_nDBIndex);					
		}
	}
}
