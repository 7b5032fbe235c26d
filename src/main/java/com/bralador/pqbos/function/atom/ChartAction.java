/*
 * Resolves a chart atom by variable name, falling back to the document's first chart, and then
 * either fills it from a query or passes control to the action manager's executeShowChart. For the
 * query path, the query manager's SQL is built or taken as written, preprocessed through
 * SearchAction, run through DataService, and the resulting table goes to the chart's makeChart.
 * The public executeSearch stores m_objChart and m_objAttr, and the private executeSearch reads
 * them, so the private one depends on the public one running first. Each failure type is reported
 * on its own.
 */
package com.bralador.pqbos.function.atom;

import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.DBErrorMsgLib;
import com.bralador.pqbos.function.SearchAction;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ChartAttrib;
import com.bralador.pqbos.topdbmanager.defines;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;

import java.util.ArrayList;

public class ChartAction extends SearchAction
{
	ChartAttrib m_objAttr;
	ChartAtom m_objChart;

	/**
	 * 생성자
	 * 
	 * @param objDoc
	 */
	public ChartAction(LightJDoc objDoc)
	{
		super(objDoc);
	}

	/**
	 * Execute Search
	 * 
	 * @param strRefChartVar
	 */
	public void executeSearch(String strRefChartVar)
	{
		Atom objAtom = m_objDoc.getAtomByVarName(strRefChartVar);
		
		// When the name matches no atom, the document's first chart is used instead; an empty
		// chart list leaves the atom null and nothing runs.
		if(objAtom == null) {
			ArrayList<ChartAtom> alChartList = m_objDoc.getChartAtomList();
		
			if(alChartList.size() > 0) {
				objAtom = alChartList.get(0);
			} else {
				objAtom = null;
			}
		}
		
		// An SQL model is required as well, because the private search reads the module key and
		// local-DB flag from it.
		if((objAtom != null) && (m_objSQLModel != null)) {
			if(objAtom.isClassOf(ChartAtom.class) == true) {
				m_objChart = (ChartAtom)objAtom;
				m_objAttr = (ChartAttrib)m_objChart.getAttrib();
	
				// Only chart data type 0 runs a query here; any other value goes to
				// executeShowChart with the chart's reference variable.
				if (m_objAttr.getChartDataType() == 0) {
					executeSearch();
				} else {
					String strRefVar = ((ChartAttrib)objAtom.getAttrib()).getRefChartVar();
					m_objDoc.getActionManager().executeShowChart(strRefVar);
				}
			}
		}
	}

	/**
	 * Execute Serach
	 */
	private void executeSearch()
	{
		// Reads m_objChart, which only the public executeSearch assigns.
		int nSQLIndex = m_objChart.getSQLIndex();

		DocQueryMgr objQueryMgr = m_objChart.getDBMaster().getAtSQLManager(4,
				nSQLIndex);

		JBinDataTable objDataTable = null;
		int nDBIndex = objQueryMgr.getDBIndex();
		String strQuery;

		// SQL mode 5: user defined SQL
		if (objQueryMgr.getSqlMode() == defines.SqlMode._Text) {
			strQuery = objQueryMgr.getUserDefineSQL();
		} else {
			// Modes other than text SQL generate the query from the chart's DB master.
			strQuery = objQueryMgr.toQuery(m_objChart.getDBMaster(),
					0, false, false, false);
		}

		// Both paths share the same preprocessing: model conversion, common-SQL replacement and
		// atom variable substitution.
		strQuery = getPreProcessedQuery(strQuery, nDBIndex);
		
		String strModuleKey = m_objSQLModel.getModuleKey(nDBIndex);
		boolean isLocalDB = m_objSQLModel.isLocalDB(nDBIndex);

		try {
			// A null table is skipped, and any caught exception leaves the chart as it was.
			objDataTable = DataService.executeOpenX(strQuery, "44", nDBIndex, strModuleKey, isLocalDB);

			if (objDataTable != null) {
				handleResult(objDataTable, objQueryMgr.getSelectAtomList());
			}
		} catch (PQRemoteException e) {
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		} catch (PQDataServiceException e) {
			Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		} catch(PQLocalDBException e){
			DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
		} catch (PQSessionTimeOutException e) {
			// A session timeout fires LOGIN_AGAIN instead of showing a message.
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
		}
	}

	/**
	 * Exxecute 결과 처리
	 * 
	 * @param objTable
	 * @param arAtomList
	 */
	private void handleResult(JBinDataTable objTable, String[] arAtomList)
	{
		m_objChart.makeChart(objTable, arAtomList, false);
	}

}
