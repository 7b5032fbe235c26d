/*
 * Loads option lists for each combo named in the list given at construction. For each name it
 * resolves a Combo atom, builds and converts its query, runs it through DataService, and fills the
 * options: directly on a combo that has no scroll atom, or on each page row's combo view in its
 * scroll atom, together with the attribute's DB memory. A name that does not resolve, a missing
 * query manager, an empty query or a failed execution only skips that combo, and the loop goes on
 * to the next one.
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
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.ComboAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.ComboofAtom;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;

import java.util.ArrayList;

/**
 * Combo용 Action
 * 
 */
public class ComboAction extends SearchAction
{
	/**
	 * Held by reference; executeSearch walks the whole list on each call.
	 */
	private ArrayList<String> m_alComblVarList;

	/**
	 * 생성자
	 * 
	 * @param objDoc
	 * @param alComboVarList
	 */
	public ComboAction(LightJDoc objDoc, ArrayList<String> alComboVarList)
	{
		super(objDoc);

		m_alComblVarList = alComboVarList;
	}

	/**
	 * Execute Search
	 */
	public void executeSearch()
	{
		int nComboCount = m_alComblVarList.size();

		for (int i = 0; i < nComboCount; i++) {
			Atom objAtom = m_objDoc.getAtomByVarName(m_alComblVarList.get(i));

			// Names that resolve to no atom, or to an atom that is not a Combo, are skipped.
			if ((objAtom != null) && (objAtom.isClassOf(Combo.class) == true)) {
				Combo objCombo = (Combo) objAtom;

				DocQueryMgr objQueryMgr = objCombo.getDBMaster().getAtSQLManager(4,
						objCombo.getSQLIndex());

				if (objQueryMgr != null) {
					String strQuery = getQuery(objCombo, objQueryMgr);

					// An empty query means there is nothing to load for this combo.
					if ("".equals(strQuery)) {
						continue;
					}

					int nDBIndex = objQueryMgr.getDBIndex();
					String strModuleKey = m_objSQLModel.getModuleKey(nDBIndex);
					JBinDataTable objDataTable = null;

					// A caught exception leaves objDataTable null, so this combo's options stay
					// unchanged.
					try {
						objDataTable = DataService.executeOpenX(strQuery, "24", nDBIndex,
								strModuleKey, m_objSQLModel.isLocalDB(nDBIndex));
					}
					catch (PQRemoteException e) {
						Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					catch (PQDataServiceException e) {
						Toast.makeText(m_objDoc.getActivityCtx(), e.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					catch (PQLocalDBException e) {
						DBErrorMsgLib.toastErrorMsg(e.getReason(), e.getMessage(), e.getQuery());
					}
					catch (PQSessionTimeOutException e) {
						m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.LOGIN_AGAIN));
					}

					if (objDataTable != null) {
						// A combo without a scroll atom takes the table directly; one inside a
						// scroll atom is filled row by row.
						if (objCombo.getScrollAtom() == null) {
							objCombo.setOptionList(objDataTable);
						}
						else {
							setScrollOptionList(objCombo, objDataTable);
						}
					}
				}
			}
		}
	}

	/**
	 * Scroll Atom일 경우 Scroll Atom의 List Item에 전체를 전달
	 * 
	 * @param objCombo
	 * @param objDataTable
	 */
	private void setScrollOptionList(Combo objCombo, JBinDataTable objDataTable)
	{
		try {
			Scrollable objScroll = objCombo.getScrollAtom();

			// ExtensionScroll Atom 의 경우 별도로 처리함.
			if (objScroll instanceof ExtensionScrollAtom == false) {
				int nPageRow = ((ScrollAttrib) objScroll.getAttrib()).getPageRow();
				ComboofAtom objComboofAtom = null;

				// Only rows 0 to pageRow-1 are filled, and each row's ComboofAtom, found through
				// the combo's proper variable, gets the same table; for example, a pageRow of 3
				// fills rows 0, 1 and 2.
				for (int i = 0; i < nPageRow; i++) {
					objComboofAtom = (ComboofAtom) objScroll.getView(i, objCombo.getAttrib()
							.getProperVar());
					objComboofAtom.setOptionList(objDataTable, objComboofAtom);
				}
			}

			((ComboAttrib) objCombo.getAttrib()).setDBMemory(objDataTable);
		}
		catch (NullPointerException e) {
			// Any exception is printed and swallowed, so rows filled before it keep their options,
			// and the DB memory is set only if the loop completes.
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get Query Statement
	 * 
	 * @param objCombo
	 * @param objQuertMgr
	 * @return String
	 */
	private String getQuery(Combo objCombo, DocQueryMgr objQuertMgr)
	{
		// Builds the query from the combo's DB master, then converts and replaces it in the same
		// way getPreProcessedQuery does, using the query manager's DB index.
		String strQuery = objQuertMgr.toQuery(objCombo.getDBMaster(), 3, false, false);

		int nDBIndex = objQuertMgr.getDBIndex();

		return replaceQuery(m_objSQLModel.convertQuery(strQuery, nDBIndex),
				m_objSQLModel.isLocalDB(nDBIndex), nDBIndex);
	}

}
