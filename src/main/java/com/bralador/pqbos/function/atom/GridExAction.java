/*
 * Builds the SQL statements that save a grid's changed rows, appending them to a caller-supplied
 * transaction list. getSaveQuery fetches three statement templates through makeGridQuery. It then
 * sends each flagged row, and each row in the atom's delete list, through convertQueryValue, which
 * fills the template's @ placeholders from that row's cells, and then through replaceQuery. The
 * grid is kept in a field because convertQueryValue reads fixed-column cells from the grid view
 * rather than from the row.
 */
package com.bralador.pqbos.function.atom;

import android.widget.TableLayout;

import com.bralador.pqbos.topatom.DBGridEx;
import com.bralador.pqbos.topatom.DBGridExAttrib;
import com.bralador.pqbos.topatom.control.DBGridExofAtom;
import com.bralador.pqbos.topatom.control.grid.GridCell;
import com.bralador.pqbos.topatom.control.grid.GridTableRow;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightJDoc;

import java.util.ArrayList;

/**
 * DBGridEX 아톰의 기능을 구현하는 컨트롤러
 */
public class GridExAction extends BrowseAction {

	/**
	 * Set at the start of each getSaveQuery call and read by convertQueryValue, so rows must only
	 * be converted after that assignment.
	 */
	private DBGridEx m_objGrid;
	public GridExAction(LightJDoc objDoc) {
		super(objDoc);
	
	}
	/**
	 * Appends one statement per row whose flag is non-zero, then one DELETE per row held in the
	 * delete list, in that order.
	 */
	public void getSaveQuery(DBGridEx objGrid, ArrayList<String> alTransactionQuery, int nDBIndex) {

		m_objGrid = objGrid;
		
		String[] arQuery;
		arQuery = makeGridQuery(objGrid);
		
		String infoFiel[] = ((DBGridExAttrib) objGrid.getAttrib()).getFieldList();
		int nFixedCol = ((DBGridExofAtom) objGrid.getAtomView()).getFixedCol();
		int nFixedRow = ((DBGridExofAtom) objGrid.getAtomView()).getFixedRow();
		// 플래그 값 가져오기 (0 = 변화없음, 1 = INSERT, 2 = UPDATE, 3 = DELETE)
		DBGridExofAtom objAtom = ((DBGridExofAtom)objGrid.getAtomView());
		GridTableRow objTableRow = null;
		int nFlag = 0;
		
		int nSize = objAtom.getRowSize();
		for (int j = 0; j < nSize; j++) {
			objTableRow = objAtom.getGridRow(j);
			nFlag = objTableRow.getFlag();
			if (0 == nFlag)
				continue;
			
			String strSQL = "";
			// A flag other than 1, 2 or 3 leaves the template empty, so no placeholder is found
			// and conversion yields an empty string.
			if (1 == nFlag) {
				strSQL = arQuery[0];
			} else if (2 == nFlag) {
				strSQL = arQuery[1];
			} else if (3 == nFlag) {
				strSQL = arQuery[2];
			}
			
			strSQL = convertQueryValue(strSQL, objTableRow, infoFiel, nFixedCol, nFixedRow);
			strSQL = replaceQuery(strSQL, m_objSQLModel.isLocalDB(nDBIndex), nDBIndex);
			alTransactionQuery.add(strSQL);
		}
		
		
		
		// 상태가 삭제인 로우를 처리
		for (GridTableRow rowDelete : objAtom.getDeleteRows()) {
			// Rows in the delete list always use the DELETE template (arQuery[2]), whatever flag
			// they carry.
			String strSQL = convertQueryValue(arQuery[2], rowDelete, infoFiel, nFixedCol, nFixedRow);
			strSQL = replaceQuery(strSQL, m_objSQLModel.isLocalDB(nDBIndex), nDBIndex);
			alTransactionQuery.add(strSQL);
		}

	}
	
	
	/**
	 * 
	 * DBGrid용 쿼리문 생성기
	 * */
	
	private String[] makeGridQuery(DBGridEx objGrid)
	{	
		// Slots 0, 1 and 2 hold the INSERT, UPDATE and DELETE templates, taken from the grid's SQL
		// indexes 2, 3 and 4.
		String[] arQuery = new String[3];
		
		DBMaster objMaster = m_objDoc.getDBMaster();
			DocQueryMgr objDocQueryMgr;
			
			// INSERT
			objDocQueryMgr = objMaster.getAtSQLManager(4, objGrid.getSQLIndex(2));
			arQuery[0] = objDocQueryMgr.toQuery();
			
			// UPDATE
			objDocQueryMgr = objMaster.getAtSQLManager(4, objGrid.getSQLIndex(3));
			arQuery[1] = objDocQueryMgr.toQuery();
			
			// DELETE
			objDocQueryMgr = objMaster.getAtSQLManager(4, objGrid.getSQLIndex(4));
			arQuery[2] = objDocQueryMgr.toQuery();
			objDocQueryMgr.getFieldForInsert();
			
			return arQuery;
		}

	private String convertQueryValue(String strQuery, GridTableRow objRow, String[] infoFiel, int nFixedCol, int nFixedRow ) {
		
		int nPos = 0;
		boolean bInsertMode = strQuery.startsWith("INSERT");
		
		String strResultQuery = "";
		String strTok;
		int nPos2;
		
		boolean bNewChecked = false;

		// 헤더가 없는 row에서 -> data index를 계산하기위해 테이블로 부터 row idx 를 얻어냄
		
		TableLayout objParent = (TableLayout)objRow.getParent();
		
		int idx = 0;
		

		if (objParent != null) {
			// The row's position in its TableLayout, offset by the fixed rows, locates its
			// fixed-column cell in the grid. A detached row keeps idx 0.
			idx = objParent.indexOfChild(objRow);
		}
			
		do{

			nPos2 = strQuery.indexOf('@', nPos);
			// A placeholder at position 0 also ends the scan, the same as no placeholder.
			if(nPos2 <= 0) break;

			strResultQuery += strQuery.substring(nPos,nPos2);
			int nValueStart = strResultQuery.length();
			// The token ends at the nearest space, comma or ')'. That delimiter stays in nPos and
			// is copied with the next chunk.
			nPos = strQuery.indexOf(' ', nPos2);
			int nPosLastPerent = strQuery.indexOf(',', nPos2);
			if(nPosLastPerent > 0 && (nPosLastPerent < nPos || nPos < 0))
				nPos = nPosLastPerent;
			
			nPosLastPerent = strQuery.indexOf(')', nPos2);
			if(nPosLastPerent > 0 && (nPosLastPerent < nPos || nPos < 0))
				nPos = nPosLastPerent;

			if(nPos < 0)  strTok = strQuery.substring(++nPos2);
			else
				strTok = strQuery.substring(++nPos2,nPos);
			
			// In a token such as NAME_Orig, the part before '_' is the field name and the part
			// after it picks new or original values. An underscore at index 0 is not split.
			int n = strTok.indexOf('_');
			String str = "";
			bNewChecked = false;
			if(n > 0)
			{
				str = strTok.substring(n + 1);
				strTok = strTok.substring(0,n);

				if(str.contains("New")) { bNewChecked = true;}
				else if(str.equals("Orig")) { bNewChecked = false;}
			}
			// Quotes are stripped so that a token written as '@NAME' matches NAME. A token that
			// matches no field inserts nothing.
			for (int i = 0; i < infoFiel.length; i++) {
				strTok = strTok.replace("'","");
				if (infoFiel[i].equals(strTok)) {
					
					if (i < nFixedCol) {// fixed col 에서 data를 셋팅
						GridCell cell = ((DBGridExofAtom) m_objGrid.getAtomView())
								.getCell(idx + nFixedRow, i);
						
						if (null != cell) {
							if (objParent == null) {

								if (null != objRow.getEditCell(i)) {
									if (bNewChecked || bInsertMode)
										strResultQuery += quoteValue(objRow.getEditCell(i)
														.getValue());
									else
										strResultQuery += quoteValue(objRow.getEditCell(i)
												.getOrigin());
								} else if (null != objRow.getDateCell(i)) {
									if (bNewChecked || bInsertMode)
										strResultQuery += quoteValue(objRow.getDateCell(i)
														.getValue());
									else
										strResultQuery += quoteValue(objRow.getDateCell(i)
												.getOrigin());
								} else if (null != objRow.getCheckCell(i)) {
									if (bNewChecked || bInsertMode)
										strResultQuery += quoteValue(objRow.getCheckCell(i)
														.getValue());
									else
										strResultQuery += quoteValue(objRow.getCheckCell(i)
												.getOrigin());
								} else {
									if (bNewChecked || bInsertMode)
										strResultQuery += quoteValue(objRow.getComboCell(i)
														.getValue());
									else
										strResultQuery += quoteValue(objRow.getComboCell(i)
												.getOrigin());
								}
								

							} else {
								// For rows still attached to the table, an empty or null grid cell
								// becomes SQL null.
								if (null != cell.getValue()
										&& !cell.getValue().equals(""))
									strResultQuery += quoteValue(cell.getValue());
								else
									strResultQuery += " null ";
							}
						}

					} else { // 일반필드의 경우에는 objRow에서 데이타 셋팅
						// Cells are tried as edit, date, check and then combo. Empty edit and date
						// values become SQL null in new-value mode.
						if (null != objRow.getEditCell(i)) {
							if (bNewChecked || bInsertMode)
							{
								if(null == objRow.getEditCell(i).getValue() || objRow.getEditCell(i).getValue().equals(""))
									strResultQuery += " null ";
								else
									strResultQuery += quoteValue(objRow.getEditCell(i).getValue());// 데이터 설정
							}
							else
								strResultQuery += quoteValue(objRow.getEditCell(i).getOrigin());// 데이터 설정
						} else if (null != objRow.getDateCell(i)) {
							
							
							if(bNewChecked || bInsertMode)
							{
								if(null == objRow.getDateCell(i).getValue() || objRow.getDateCell(i).getValue().equals(""))
									strResultQuery += " null ";
								else
									strResultQuery += quoteValue(objRow.getDateCell(i).getValue());// 데이터 설정
							}else
							{
								// For DELETE, a date's original value is quoted even when blank.
								// Other statements turn a blank original into null.
								if(strQuery.startsWith("DELETE"))// DELETE의 경우 origin이 공백인 것도 쿼리를 날림
								{
									strResultQuery += quoteValue(objRow.getDateCell(i).getOrigin());// 데이터 설정
								}
								else
								{
									if((null == objRow.getDateCell(i).getOrigin() || objRow.getDateCell(i).getOrigin().equals("")))
										strResultQuery += " null ";
									else
										strResultQuery += quoteValue(objRow.getDateCell(i).getOrigin());// 데이터 설정
								}

							}
						} else if (null != objRow.getCheckCell(i)) {
							
							if(bNewChecked || bInsertMode)
							{
								if(null == objRow.getCheckCell(i).getValue())
									strResultQuery += " null ";
								else
									strResultQuery += quoteValue(objRow.getCheckCell(i).getValue());// 데이터 설정
							}else
							{
								strResultQuery += quoteValue(objRow.getCheckCell(i).getOrigin());// 데이터 설정
							}

						} else {
							
							if(bNewChecked || bInsertMode)
							{
								if(null == objRow.getComboCell(i).getValue())
									strResultQuery += " null ";
								else
									strResultQuery += quoteValue(objRow.getComboCell(i).getValue());// 데이터 설정
							}else
							{
								strResultQuery += quoteValue(objRow.getComboCell(i).getOrigin());// 데이터 설정
							}
						}
					}

					break;
				}
			}
			// The template's opening quote is merged with the inserted value. Example: "VALUES ('"
			// plus "'abc'" becomes "VALUES ('abc'". With " null " it becomes "VALUES (null ". The
			// closing quote was part of the token and was dropped.
			if (nValueStart > 0 && strResultQuery.length() > nValueStart
					&& strResultQuery.charAt(nValueStart - 1) == '\'') {
				if (strResultQuery.charAt(nValueStart) == '\'')
					strResultQuery = strResultQuery.substring(0, nValueStart - 1) + strResultQuery.substring(nValueStart);
				else if (strResultQuery.startsWith(" null", nValueStart))
					strResultQuery = strResultQuery.substring(0, nValueStart - 1) + strResultQuery.substring(nValueStart + 1);
			}

			if(nPos < 0) break;
			 
		}while(true);
		// Appends the text after the last placeholder. When the final token reached the end of the
		// query, nPos is negative and nothing remains.
		if(nPos > 0) strResultQuery += strQuery.substring(nPos);
		

		
		return strResultQuery;
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it. A null argument yields
	 * 'null'.
	 */
	private static String quoteValue(Object objValue) {
		return "'" + String.valueOf(objValue).replace("'", "''") + "'";
	}
}
