/*
 * Lays out a group of bound atoms once per row inside a ScrollofAtom view, and keeps a parallel
 * list of DataRow records in step with those view rows. Query results enter through setDataTable,
 * which sizes the view, copies every result cell into a DataRow and pushes the bound values into
 * the row controls. Edits from scripts go through setValue, whose setBindDataChange creates
 * DataRows on demand. Script property and action ids arrive in getProperty, setProperty and
 * action, which pass them to get_ScrollProperty, set_ScrollProperty and raw_ScrollAction. Row
 * insertion and deletion move the view, the data list, the selected row and m_nDataRowCount
 * together. m_wndScroll is assigned in createControl and nearly every method uses it, so
 * createControl must run first.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.server.CDataTableServer;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.ScrollofAtom;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.DataRow;
import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.topsmartatom.MatrixScrollAtom;
import com.bralador.pqbos.topsmartatom.MatrixScrollAttrib;
import com.bralador.pqbos.topsmartatom.Recorder;
import com.bralador.pqbos.topsmartatom.control.MatrixScrollofAtom;
import com.bralador.pqbos.topwebatom.WebIFrame;
import com.bralador.pqbos.topwebatom.WebIFrameAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;
import java.util.HashMap;

public class Scrollable extends Virtual implements ScrollType
{	
	public int m_nMatrixColumn;
	/**
	 * The row container view. It holds one set of item controls per row, addressed by row index
	 * and by column index into m_alBindedAtoms.
	 */
	protected ScrollofAtom m_wndScroll;
	private int m_nPageStart = 0;																// 시트의 시작위치
	/**
	 * An atom's position in this list is its column index everywhere else: in the row controls, in
	 * the values of m_htVarNameToIndex and in the entries of m_alQueryBindIndex.
	 */
	protected ArrayList<Atom> m_alBindedAtoms = new ArrayList<Atom>();							// 리스트를 체크하는 컨트롤들의 리스트
	private CObArray m_poaRelationFieldsAtoms;													// 조회조건의 값의 위치를 잡는 데이터 필드명의 리스트
	
	/**
	 * Filled by addBindedAtom in insertion order and rebuilt by sortByMultilist. Every lookup by
	 * variable name goes through it, and a name missing from it makes intValue() throw.
	 */
	private HashMap<String, Integer> m_htVarNameToIndex = new HashMap<String, Integer>();		// 변수 명을 키베ㅣ로 결과값을 가져오기 위한 인덱스		
	private HashMap<String, Integer> m_htVarNameToIndexView = new HashMap<String, Integer>();	// 변수 명을 키베ㅣ로  새로운 결과값의 검색 인덱스
	/**
	 * Entry i corresponds to view row i. The flags used here are "I" for rows created locally, "U"
	 * for shifted rows and "D" for removed ones.
	 */
	private ArrayList<DataRow> m_alDataRow = new ArrayList<DataRow>();							// 현재 데이터의 값. 중간에 Row의 순서를 변경할수 있고, 수정,완전삭제 등의 변형된 데이터 Row정보
	/**
	 * Only rows whose flag was not "I" are kept here, so rows that never came from query data are
	 * not reported.
	 */
	private ArrayList<DataRow> m_alDeleteRow = new ArrayList<DataRow>();						// 현재 삭제된 (삭제+Scrollview에 나와있는) 데이터 Row정보
	/**
	 * Entry j is the m_alBindedAtoms index fed by result column j, or -1 when no atom takes that
	 * column. indexOf(atomIndex) maps back from an atom column to a DataRow column. It stays null
	 * until setDataTable or makeQueryBindIndexVar fills it.
	 */
	private ArrayList<Integer> m_alQueryBindIndex = null;										// Query문의 Column index 와 바인딩 되어있는 Atom의 index
	/**
	 * Count of data rows. It matches m_alDataRow.size() except during the trimming in
	 * initScrollLayout, where deleteDataRow leaves it alone.
	 */
	private int m_nDataRowCount = 0;
	/**
	 * Upper bound on view rows. It is taken from the attribute's all-row count in createControl
	 * and replaced by set_ScrollProperty id 439.
	 */
	protected int m_nMaxRowSize = 0;
		
	/**
	 * Field initializers run after the superclass constructor, so this reads m_polBindedatom as
	 * the superclass left it. setDataTable and makeQueryBindIndexVar overwrite it, and makeNewRow
	 * and insertDataRow size new DataRows with it.
	 */
	private int m_nDataColSize = m_polBindedatom.size();										// DataRow Column길이.
	
	/**
	 * -1 means no selection. insertRow and both deleteRow overloads shift it so it keeps pointing
	 * at the same data.
	 */
	private int m_nSeletedRow = -1;																// Touch Row
	/**
	 * Written by getHitTestAtomRect and read by getTouchValue. It keeps its last value when a hit
	 * test finds nothing.
	 */
	private int m_nHitTestRow = -1;
	private boolean m_bHasScrollOperation = false;													// Input Field Scroll이 되었는지 아닌지에 대한 변수.
	/**
	 * Variable name of an Input atom; setSureInputRow fills that atom with the count of completely
	 * filled rows.
	 */
	protected String m_strRefInputVar = null;
	
	/**
	 * Result-column index (not atom index) of a Radio atom, set by setQueryBindIndex.
	 */
	private int m_nRadioGroupCol = -1;
	
	/**
	 * Raised only around the trimming loops of initScrollLayout, so that deleteDataRow does not
	 * decrement m_nDataRowCount, which clearContent zeroes just before calling it.
	 */
	private boolean m_bIsInitScroll = false;

	/**
	 * Table passed to the last setDataTable call. getDataTableforChart returns it instead of
	 * rebuilding from m_alDataRow.
	 */
	private JBinDataTable m_objDataTableforChart;
	protected String m_strFilterWhere = "";// Form용 WHERE
	
	
	/**
	 * Changed only through setDataCount and setMaxDataCount. initScrollLayout uses it as the
	 * number of rows to keep for a matrix scroll.
	 */
	private int m_nDataCount = 0;
	public int getMaxRowSize() { return m_nMaxRowSize; }
	public int getMatrixColumn() {return m_nMatrixColumn;}
	
	public int getRadioGroupCol() 
	{
		return m_nRadioGroupCol;
	}

	/**
	 * Duplicate atoms are ignored. The index stored is the map size before insertion, so with
	 * unique variable names it equals the atom's position in m_alBindedAtoms.
	 */
	public void addBindedAtom(Atom objAtom)
	{
		if (m_alBindedAtoms.contains(objAtom)) return;
 
		m_alBindedAtoms.add(objAtom);
		m_htVarNameToIndex.put(objAtom.getVarName(), m_htVarNameToIndex.size());
	}
	
	public ArrayList<Atom> getBindedAtoms() { return m_alBindedAtoms; }
	public HashMap<String, Integer> getVarNameToIndex(){ return m_htVarNameToIndex; }

	/**
	 * Replaces the list without touching m_htVarNameToIndex. sortByMultilist rebuilds that map
	 * before calling this, so the two stay consistent.
	 */
	public void setBindedAtoms(ArrayList<Atom> alBinded) 
	{
		m_alBindedAtoms = alBinded;
	}
	
	public CObArray getRelationFieldAtomList() { return m_poaRelationFieldsAtoms; }
	public ScrollofAtom getControl() { return m_wndScroll; }
	
	/**
	 * Returns m_nDataColSize, the number of columns each DataRow holds.
	 */
	public int getQueryRowSize() { return m_nDataColSize; }
	
	/**
	 * Takes the field index from the first atom in m_polBindedatom when there is one, and
	 * otherwise falls back to this atom's own m_dwIndex.
	 */
	public int getFieldIndex()
	{
		Atom objAtom = null;
		if ((m_polBindedatom != null) && (0 != m_polBindedatom.getCount()))
			objAtom = (Atom)m_polBindedatom.get(0);
		if (objAtom != null)
			return objAtom.getFieldIndex();
				
		return m_dwIndex;
	}
	
	/**
	 * Bound atoms are always serialized first; everything after that runs only when loading. On
	 * load the bound atoms are dropped, a count and that many ints are appended to m_aOrder, and
	 * the page start is read. The relation-field atoms follow only for archives whose "__CAtom"
	 * version exceeds 103.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		callBindAtomSerialize(ar);
		if (!ar.isStored()) 
		{
			dropBindatom();
			int nSize = ar.toInt();
			if (m_aOrder == null)
				m_aOrder = new CObArray();
			for (int i = 0; i < nSize; i++) 
			{
				int nValue = ar.toInt();
				m_aOrder.add(nValue);
			}
			m_nPageStart = ar.toInt();
			
			if(103 < ar.getVersion("__CAtom"))
			{
				m_poaRelationFieldsAtoms = new CObArray();
				m_poaRelationFieldsAtoms.serialize(ar);
							
				for(int i=0;i<m_poaRelationFieldsAtoms.getCount();i++)
				{
					Atom objAtom = (Atom)m_poaRelationFieldsAtoms.get(i);
					
					String strProperName = objAtom.getAttrib().getProperVar();
					// The proper variable is cut at its first "@", so "qty@2" becomes "qty". A
					// name without "@" is left unchanged.
					int nIndex = strProperName.indexOf("@");
					
					if(-1 < nIndex){
						strProperName= strProperName.substring(0,nIndex);
						objAtom.getAttrib().setProperVar(strProperName);
					}
				}
			}
		}
	}
	
	/**
	 * Creates the row container and reads the all-row limit into m_nMaxRowSize. If a bound
	 * WebIFrame has an HTML path containing "http", the vertical scrollbar is turned on and kept
	 * from fading. The loop stops at the first such frame.
	 */
	@Override
	protected View createControl(Context context) 
	{
		m_wndScroll = new ScrollofAtom(context, m_alBindedAtoms, m_objDoc, m_nScrIndex);
		m_wndScroll.setLandStyle(getAttrib());
		m_nMaxRowSize = ((ScrollAttrib)m_pAttrib).getAllRow();
				
		for(int i =0 ; i < m_alBindedAtoms.size(); i++)
		{
			if(m_alBindedAtoms.get(i) instanceof WebIFrame)
			{
				WebIFrame webiframe = (WebIFrame)m_alBindedAtoms.get(i);
				WebIFrameAttrib webiframeAttrib = (WebIFrameAttrib)webiframe.getAttrib();
				String strURL = webiframeAttrib.getHtmlPath();
								
				if(strURL.contains("http"))
				{
					m_wndScroll.setVerticalScrollBarEnabled(true);
					m_wndScroll.setScrollbarFadingEnabled(false);
					m_wndScroll.setVerticalFadingEdgeEnabled(false);
					break;
				}
			}
		}
		return m_wndScroll;
	}
	
	/**
	 * rcAtom describes one row, so the control gets page-row times that height; a 40-pixel row
	 * with 5 page rows gives 200. An extension scroll whose scroll type is 2 keeps the rectangle
	 * as given.
	 */
	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom)
	{	
		if (wndAtom instanceof ExtensionScrollofAtom)
		{
			ExtensionScrollofAtom objExtension = (ExtensionScrollofAtom)wndAtom;
			ExtensionScrollAttrib objExtensionAttrib = objExtension.getAttrib();
			if (2 == objExtensionAttrib.getScrollType())
			{
				super.moveControl(wndAtom, rcAtom.clone());
				return;
			}
		}
		Rectangle rc = rcAtom.clone();
		ScrollAttrib objScrollAttrib = (ScrollAttrib)getAttrib();
		int nHeight = rc.getHeight() * objScrollAttrib.getPageRow();
		rc.setHeight(nHeight);
		super.moveControl(wndAtom, rc);
	}
	
	/**
	 * Places the view with the rectangle unchanged, skipping the page-row multiplication that
	 * moveControl applies.
	 */
	public void moveSuperControl(View wndAtom, Rectangle rcAtom) 
	{
		super.moveControl(wndAtom, rcAtom);
	}

	/**
	 * Builds the row controls after the superclass has created the window. The row count starts at
	 * the page-row count, becomes the matrix row count times getAllRow for a matrix scroll, and is
	 * then raised to at least getAllRow. Page rows 5 with all rows 20 builds 20 rows; a matrix
	 * with row count 3 and all rows 4 builds 12. The class tests use ==, so subclasses of
	 * MatrixScrollAttrib take the plain path.
	 */
	public void createWindowAtom(Context contextView, ViewGroup frameContainer)
	{
		super.createWindowAtom(contextView, frameContainer);

		ScrollAttrib scrollAttrib = (ScrollAttrib)getAttrib();
		if(scrollAttrib.getClass() == MatrixScrollAttrib.class)
		{	
			
			MatrixScrollAttrib matrixScrollAttrib = (MatrixScrollAttrib)scrollAttrib;
			m_wndScroll.setnMatrixColumnCount(matrixScrollAttrib.getColumnCount());
			m_wndScroll.setnMatrixRowCount(matrixScrollAttrib.getRowCount());
		}
				 
		int nControlRow = scrollAttrib.getPageRow();
		
		if(scrollAttrib.getClass() == MatrixScrollAttrib.class)
		{
			MatrixScrollAttrib matrixAttrib = (MatrixScrollAttrib)scrollAttrib;
			nControlRow = (matrixAttrib.getRowCount() * getAllRow()); // Row Count * Column Count
		}
		
		// Only a plain scroll, neither matrix nor extension, hands its rectangle to the container.
		if(scrollAttrib.getClass() != MatrixScrollAttrib.class && scrollAttrib.getClass() != ExtensionScrollAttrib.class)
		{		
			m_wndScroll.setRect(getRect());
		}
		
		if (nControlRow < scrollAttrib.getAllRow())
			nControlRow = scrollAttrib.getAllRow();

		for (int i = 0; i < nControlRow; i++)
		{
			if(m_wndScroll != null)
			{
				m_wndScroll.addScrollViewItem(m_alBindedAtoms, i);
				Log.d("Scollable", "addScrollViewItem count :  " + i + " to : " + nControlRow);
			}
		}
	}

	public void initAtom()
	{
		m_wndScroll.hideScrollViewItem(m_alBindedAtoms);
	}
	
	/**
	 * Rebuilds the container's layout for the current page-row count, for example after
	 * set_ScrollProperty id 440. The scaled height is split evenly, so 300 pixels over 5 page rows
	 * gives 60 per row. getPageRow() is a divisor here and must not be 0.
	 */
	public void resetLayout(boolean bShowControl) {
		Rectangle rcReal = m_rc.clone();
		ScrollAttrib objScrollAttrib = (ScrollAttrib)getAttrib();
		int nHeight = rcReal.getHeight() * objScrollAttrib.getPageRow();
		rcReal.setHeight(nHeight);
		Rect rcScale = GraphicLib.getScaleRect(rcReal);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				new ViewGroup.MarginLayoutParams(rcScale.width(), rcScale.height()));
		lp.setMargins(rcScale.left, rcScale.top, 0,0);
		m_wndScroll.setLayoutParams(lp);
		
		// height of one row
		int nHeightAtom = rcScale.height()/objScrollAttrib.getPageRow();
		
		m_wndScroll.resetLayout(m_alBindedAtoms, bShowControl, nHeightAtom, 0);
	}

	public void restoreLayout(View wndReal)
	{
		super.restoreLayout(wndReal);
		m_wndScroll.restoreLayout(m_alBindedAtoms, wndReal);
	}

	/**
	 * For each page row i, the atom's scaled rectangle is moved down by i times this control's own
	 * scaled height and then tested. The break leaves only the inner loop, so when several rows
	 * match, the last matching row and its atom win.
	 */
	public Atom getHitTestAtomRect(int nX, int nY)
	{
		Rect rectScale = GraphicLib.getScaleRect(m_rc.clone());
		
		ScrollAttrib objScrollAttrib = (ScrollAttrib)getAttrib();
		int nControlRow = objScrollAttrib.getPageRow();
		Atom objAtom = null;
		for(int i = 0; i < nControlRow; i++){
			for(int j = 0; j < m_alBindedAtoms.size(); j++){
				Atom objTmpAtom = m_alBindedAtoms.get(j);
				Attrib objAttrib =objTmpAtom.getAttrib();
				if(!objAttrib.isHidden()){
					Rect rectAtom = GraphicLib.getScaleRect(objTmpAtom.getRect());
					rectAtom.offset(0, rectScale.height()*i);
					if(rectAtom.contains(nX, nY)){
						m_nHitTestRow = i;
						objAtom = objTmpAtom;
						break;
					}	
				}
			}
		}
		
		return objAtom;
		
	}
	
	/**
	 * Empties the data list. With bLoadFieldEmpty every control is cleared (null list); otherwise
	 * only the columns whose Input atom is a load field are cleared. The count is reset,
	 * initScrollLayout trims extra view rows, and the method always returns true.
	 */
	public boolean clearContent(boolean bLoadFieldEmpty, boolean bRefresh, boolean bNoClearValue)
	{
		m_alDataRow.clear();
		if (bLoadFieldEmpty)
		{
			m_wndScroll.clearContents(null);
		}
		else
		{
			ArrayList<Integer> alClearAtom = new ArrayList<Integer>();
			
			for (int i = 0; i < m_alBindedAtoms.size(); i++)
			{
				Atom objAtom = m_alBindedAtoms.get(i);
				if (objAtom.isClassOf(Input.class))
				{
					Input objInput = (Input)objAtom;
					if (objInput.isLoadField())
						alClearAtom.add(i);
				}
			}
			
			m_wndScroll.clearContents(alClearAtom);
		}
		
		m_nDataRowCount = 0;
		
		initScrollLayout();
		
		return true;
	}
	
	/**
	 * Removes view rows beyond what should remain. A matrix scroll keeps the larger of
	 * getDataCount() and the matrix row count times the matrix page rows. A plain scroll deletes
	 * indices from the current view count down to the page-row count inclusive, so 8 view rows and
	 * 5 page rows call deleteRow for 8, 7, 6 and 5.
	 */
	public void initScrollLayout()
	{
		if(Scrollable.this.getClass() == MatrixScrollAtom.class)
		{
			int nUseRow = this.getDataCount();			
			int nPageRow = ((MatrixScrollAttrib)getAttrib()).getRowCount() * ((ScrollAttrib)this.getAttrib()).getMatrixPageRow();
			
			if(nUseRow <= nPageRow)
				nUseRow = nPageRow;
		
			if(getControl().getControlRowCount() > nUseRow )
			{
				m_bIsInitScroll = true;
				for(int j = getControl().getControlRowCount(); j > nUseRow; j--)
				{
					deleteRow(j);
				}
				m_bIsInitScroll = false;
			}
			
		}
		else
		{
			int nPageRow = ((ScrollAttrib)this.getAttrib()).getPageRow();
			if(getControl().getControlRowCount() > nPageRow)
			{
				m_bIsInitScroll = true;
				for(int j = getControl().getControlRowCount(); j >= nPageRow; j--)
				{
					deleteRow(j);
				}
				m_bIsInitScroll = false;
			}
		}
	}
	
	public void drawItemReport(Canvas pdc)
	{
		m_wndScroll.onDrawReport(pdc, m_alBindedAtoms);
	}
	
	public int getDataRowCount() { return m_nDataRowCount; }
	/**
	 * Maps each result column, by field name, to the first bound atom with that field. Names ["A",
	 * "B"] over atoms with fields [B, C] give [-1, 0].
	 */
	private void setQueryBindIndex(String[] aryResultName)
	{
		m_alQueryBindIndex = new ArrayList<Integer>();
		
		for (int i = 0; i < aryResultName.length; i++)
		{
			String strFieldName = aryResultName[i];
			
			int nBindIndex = -1;
			for (int j = 0; j < m_alBindedAtoms.size(); j++)
			{
				Atom objAtom = m_alBindedAtoms.get(j);
				if (!strFieldName.equals(objAtom.getFieldName()))
					continue;
				
				if (objAtom instanceof Radio)
					m_nRadioGroupCol = i;
				
				nBindIndex = j;
				
				break;
			}
			
			m_alQueryBindIndex.add(nBindIndex);
		}
	}
	
	/**
	 * Builds the same mapping as setQueryBindIndex but matches on variable names and leaves
	 * m_nRadioGroupCol alone.
	 */
	protected void setQueryBindIndexVar(String[] aryResultName)
	{
		m_alQueryBindIndex = new ArrayList<Integer>();
		
		for (int i = 0; i < aryResultName.length; i++)
		{
			String strVarName = aryResultName[i];
			
			int nBindIndex = -1;
			for (int j = 0; j < m_alBindedAtoms.size(); j++)
			{
				Atom objAtom = m_alBindedAtoms.get(j);
				if (!strVarName.equals(objAtom.getVarName()))
					continue;
				
				nBindIndex = j;
				
				break;
			}
			
			m_alQueryBindIndex.add(nBindIndex);
		}
	}
	
	public ArrayList<Integer> getQueryBindIndex() { return m_alQueryBindIndex; }
	/**
	 * Does nothing when aryResultName is null. Otherwise it grows the view, appends one DataRow
	 * per result row, builds the column mapping if needed and writes the mapped values into the
	 * row controls. Growth starts from result rows minus current view rows, one less when the
	 * result fills the all-row count. With all rows 20 and 5 view rows, 10 results add 5 rows and
	 * 20 results add 14.
	 */
	public void setDataTable(JBinDataTable dtTable, String[] aryResultName)
	{
		if (aryResultName == null) return;
		m_objDataTableforChart = dtTable;
		int nRow = dtTable.rowCount;						// 조회한 Row Count
		int nCol = dtTable.colCount;						// 조회한 컬럼 개수
		
		int nControlRow = m_wndScroll.getControlRowCount();	// 현재 보여지는 View의 Row Count


		int fillRowCount = nRow - nControlRow;

		//스크롤 아톰 속성 설정만큼 초기 생성
		ScrollAttrib objScrollAttrib = (ScrollAttrib)getAttrib();
		
		
		if(objScrollAttrib.getAllRow() <= nRow)
			fillRowCount--;	//전체Row에 꽉찼을 경우 빈Row를 추가하지 않는다.
	
		// Growth only happens while the view is below m_nMaxRowSize.
		if (nControlRow < m_nMaxRowSize) 
		{
			// A matrix grows in whole matrix rows of nColumn cells. With getAllRow 4, 6 view
			// cells, nColumn 3 and 7 results, the fill is 4 - 2 = 2, plus 1 for the remainder of 7
			// / 3, times 3, giving 9 cells.
			if(Scrollable.this.getControl().getClass() == MatrixScrollofAtom.class)
			{
				int nColumn = ((MatrixScrollAttrib)objScrollAttrib).getRowCount();	
				if(nRow > nControlRow || objScrollAttrib.getPageRow() > nRow ) //조회한 건수가 기존에 보여진 건수가 작을 경우 || 조회한 건수가 페이지 Row보다 작을경우
				{
					int nAllRow = this.getAllRow();
					fillRowCount = nAllRow - (nControlRow / nColumn) ;
										
					if(nRow % nColumn != 0)
						fillRowCount++;
					
				}
				fillRowCount = fillRowCount * nColumn;
			}

		
			m_wndScroll.appendControlRow(m_alBindedAtoms, fillRowCount);// Row가 일반적으로 추가되면 화면상 View확보 로직
		}
		else if(Scrollable.this.getControl().getClass() == MatrixScrollofAtom.class &&
				Scrollable.this.getMaxRowSize() != 1)	// 이미 최대크기를 넘어간 상태 Matrix scroll
		{
			// When the view is already at the maximum, a matrix scroll whose max row size is not 1
			// still appends whole matrix rows, using the same arithmetic.
			int nColumn = ((MatrixScrollAttrib)objScrollAttrib).getRowCount();	
			if(nRow > nControlRow || objScrollAttrib.getPageRow() > nRow) //조회한 건수가 기존에 보여진 건수가 작을 경우 || 조회한 건수가 페이지 Row보다 작을경우
			{
				int nAllRow = this.getAllRow();
				fillRowCount = nAllRow - (nControlRow / nColumn) ;
									
				if(nRow % nColumn != 0)
					fillRowCount++;
			}
			
			fillRowCount = fillRowCount * nColumn;
			m_wndScroll.appendControlRow(m_alBindedAtoms, fillRowCount);
			
		}
		
		// Every cell is cast to String, so table values must be String or null. add(i, ...) puts
		// the new rows at the front, ahead of any rows still in the list.
		for (int i = 0; i < nRow; i++) 
		{
			DataRow objRow = new DataRow(i, nCol);
			for(int j = 0; j < nCol; j++)
			{
				objRow.setColOriginValue(j, (String)dtTable.rowData[i][j]);
			}

			m_alDataRow.add(i, objRow);
		}
		
		// The mapping is built only when it is absent, so later tables reuse the mapping from the
		// first one (or from makeQueryBindIndexVar).
		if (m_alQueryBindIndex == null)
			setQueryBindIndex(dtTable.colName);

		for (int i = 0; i < m_alDataRow.size(); i++) //rowIndex
		{
			DataRow objDataRow = m_alDataRow.get(i);
			
			for(int j = 0; j < nCol; j++)	//ColIndex
			{
				int nBindIndex = m_alQueryBindIndex.get(j);
				if (0 > nBindIndex)
					continue;
				
				Atom objAtom = m_alBindedAtoms.get(nBindIndex);
				// Rows or columns without a control in the view are skipped; their DataRow still
				// holds the value.
				if(m_wndScroll.getItemControl(i, nBindIndex) == null)
					continue;
				
				String strBindingValue = objDataRow.getColValue(j);
				
				// A prefix wrapped in double quotes is used literally without the quotes;
				// otherwise a global info key is replaced by its value. The prefix length is then
				// cut from the front of the value, and the rest is truncated to the field length.
				// A quoted prefix "ID-" turns "ID-00427" into "00427", and a field length of 4
				// leaves "0042".
				if(objAtom instanceof Input)
				{
					InputAttrib objInputAttrib = (InputAttrib)objAtom.getAttrib();
					String strPrefix = objInputAttrib.getPrefix();
					if ( strPrefix.matches("^\"(.*)\"$"))
						strPrefix = strPrefix.replaceAll("^\"(.*)\"$", "$1");
					else if(CScriptApp.containsGlobalInfo(strPrefix))
						strPrefix = CScriptApp.lookupGlobalInfo(strPrefix);
					if (strBindingValue.length() >= strPrefix.length())
						strBindingValue = strBindingValue.substring(strPrefix.length());
					
					int nMaxLength = objInputAttrib.getFieldLength();
					if (strBindingValue.length() > nMaxLength)
						strBindingValue = strBindingValue.substring(0, nMaxLength);
				}
				
				m_wndScroll.setControlValue(i, getRealIndexCol(nBindIndex), nBindIndex, strBindingValue);
			}
		}

		// Selection moves to the first row when data arrived, and otherwise to none.
		m_nDataRowCount = m_alDataRow.size();
		m_nDataColSize = nCol;
		m_nSeletedRow = m_nDataRowCount > 0 ? 0 : -1;

		m_wndScroll.setVerticalScrollBarEnabled(true);
        m_wndScroll.setHorizontalScrollBarEnabled(true);
        
		setSureInputRow();
	}
	
	/**
	 * When the selected row is the last view row and the maximum has not been reached, one empty
	 * row is appended, so there is always a row after the selection.
	 */
	public void checkColtrolRow()
	{
		int nControlRow = m_wndScroll.getControlRowCount();	
		
		if(m_nSeletedRow == nControlRow - 1)
		{
			if(nControlRow < m_nMaxRowSize)
			{
				// Row를 1개 추가한다.
				m_wndScroll.appendControlRow(m_alBindedAtoms, 1);
			}
		}
	}
	
	/**
	 * If an Input atom is named, stores in it the number of rows that pass the full required-input
	 * check. It then scrolls the container to the top.
	 */
	private void setSureInputRow()
	{
		Atom objAtom = null;
		if(!StringLib.isEmpty(m_strRefInputVar))
			objAtom = m_objDoc.getAtomByVarName(m_strRefInputVar);
		
		if(objAtom != null)
		{
			if(objAtom.isClassOf(Input.class))
			{
				// 조회 완료된 결과 값을 설정한다.
				objAtom.setValue(String.valueOf(getCountSureInputRow(true)));
			}
		}
		m_wndScroll.fullScroll(View.FOCUS_UP);
	}
	
	/**
	 * Only atoms whose occurring atom is exactly BindPopup with pop kind 1 are processed. Unknown
	 * names and other popups are skipped.
	 */
	public void executeMemoryPopup(String[] arSelectVar)
	{
		for (int i = 0; i < arSelectVar.length; i++)
		{
			Atom objInputAtom = m_objDoc.getAtomByVarName(arSelectVar[i]);
			if (objInputAtom == null)
				continue;
			
			Atom objPopup = objInputAtom.getAtomPatchOccur();
			if (null == objPopup)
				continue;
			if (BindPopup.class != objPopup.getClass())
				continue;
			
			BindPopup objBindPopup = (BindPopup)objPopup;
			if (1 != objBindPopup.getPopKind())
				continue;
			
			executeScrollPopup(objBindPopup, objInputAtom);
		}
	}
	/**
	 * For each data row, the key cell's value is looked up through the popup. The first result row
	 * is spread over the scroll columns given by getScrollBindIndex, skipping the key column
	 * itself, and each write triggers that column's scroll operation. arScrollIndex needs at least
	 * as many entries as the result row.
	 */
	private void executeScrollPopup(BindPopup objPopup, Atom objInputAtom)
	{
		int[] arScrollIndex = objPopup.getScrollBindIndex(m_alBindedAtoms);
		int nBindIndex = objPopup.getScrollKeyIndex(objInputAtom.getVarName());
		
		for (int i = 0; i < m_nDataRowCount; i++)
		{
			TouchControl objInput = (TouchControl)m_wndScroll.getItemControl(i, nBindIndex);
			if (objInput == null)
				continue;
			
			String strValue = objInput.getValue();
			Object[][] aryListVal = objPopup.executeMemoryPopup(strValue, objInputAtom.getVarName(), false);
			
			if (1 > aryListVal.length)
				continue;
			
			Object[] aryScrollVal = aryListVal[0];
			for (int j = 0; j < aryScrollVal.length; j++)
			{
				int nIndex = arScrollIndex[j];
				if (nIndex == nBindIndex)
					continue;
				
				setValue(i, nIndex, (String)aryScrollVal[j]);
				doScrollOperation(i, nIndex);
			}
		}
	}
	
	/**
	 * Pairs values with column indices up to the length of the shorter array, writing each value
	 * and running its scroll operation.
	 */
	public void setPopupSelectResult(Object[] aryScrollVal, int nRow, int[] arScrollBindIndex)
	{
		for (int i = 0; i < aryScrollVal.length && i < arScrollBindIndex.length; i++)
		{
			int nIndex = arScrollBindIndex[i];
			setValue(nRow, nIndex, (String)aryScrollVal[i]);
			doScrollOperation(nRow, nIndex);
		}
	}
	
	public void setScrollOperation(boolean bOper) { m_bHasScrollOperation = bOper; }
	public boolean hasScrollOperation() { return m_bHasScrollOperation; }
	public void setRefInputVar(String strVar) { m_strRefInputVar = strVar; }
	
	/**
	 * Appends rows at the end until the view holds nRowIndex rows. With 3 rows and index 6, three
	 * rows are added, giving indices 0 to 5. A view that already has more rows is untouched.
	 */
	public void checkScrollViewItem(int nRowIndex)
	{
		int nCurrentAt = 0;
		nCurrentAt = m_wndScroll.getControlRowCount();
					
		if(nCurrentAt <= nRowIndex){
			for(int i = nCurrentAt; i < nRowIndex; i++){
				m_wndScroll.addScrollViewItem(m_alBindedAtoms, m_wndScroll.getControlRowCount());
			}
			
		}	
	}
	
	/**
	 * Each case pairs two ids and hands the second one to the handler, so both forms behave the
	 * same. Unlisted ids return 3, as the handlers do for an unknown id.
	 */
	@Override
	public int getProperty(int nPid, CVariantX[] pva, CVariantX retVal) 
	{
		switch (nPid) {
		case 0:
		case 203:
			return get_ScrollProperty(203, pva, retVal);
		case 37:
		case 355:
			return get_ScrollProperty(355, pva, retVal);
		case 17:
		case 342:
			return get_ScrollProperty(342, pva, retVal);
		case 18:
		case 374:
			return get_ScrollProperty(374, pva, retVal);
		case 21:
		case 375:
			return get_ScrollProperty(375, pva, retVal);
		case 6:
		case 286:
			return get_GdiProperty(286, pva, retVal);
		case 7:
		case 287:
			return get_GdiProperty(287, pva, retVal);
		case 4:
		case 439:
			return get_ScrollProperty(439, pva, retVal);
		case 5:
		case 440:
			return get_ScrollProperty(440, pva, retVal);
		case 8:
		case 441:
			return get_ScrollProperty(441, pva, retVal);
		case 15:
		case 442:
			return get_ScrollProperty(442, pva, retVal);
		case 16:
		case 443:
			return get_ScrollProperty(443, pva, retVal);
		case 19:
		case 444:
			return get_ScrollProperty(444, pva, retVal);
		case 20:
		case 445:
			return get_ScrollProperty(445, pva, retVal);
		case 9:
		case 302:
			return get_RefProperty(302, pva, retVal);
		case 10:
		case 303:
			return get_RefProperty(303, pva, retVal);
		case 11:
		case 304:
			return get_RefProperty(304, pva, retVal);
		case 13:
		case 300:
			return get_AtomProperty(300, pva, retVal);
		case 14:
		case 301:
			return get_AtomProperty(301, pva, retVal);
		default:
			return 3;
		}
	}
	
	/**
	 * Uses the same pairing as getProperty, but several ids the getter serves (375, 302 and 442 to
	 * 445) go to set_NULL_EX here. Ids 307 to 309 exist only on this side.
	 */
	@Override
	public int setProperty(int nPid, CVariantX[] pva, CVariantX retVal) 
	{
		switch (nPid) {
		case 0:
		case 203:
			return set_ScrollProperty(203, pva, retVal);
		case 37:
		case 355:
			return set_ScrollProperty(355, pva, retVal);
		case 17:
		case 342:
			return set_ScrollProperty(342, pva, retVal);
		case 18:
		case 374:
			return set_ScrollProperty(374, pva, retVal);
		case 21:
		case 375:
			return set_NULL_EX(375, pva, retVal);
		case 6:
		case 286:
			return set_GdiProperty(286, pva, retVal);
		case 7:
		case 287:
			return set_GdiProperty(287, pva, retVal);
		case 1:
		case 307:
			return set_NULL_EX(307, pva, retVal);
		case 2:
		case 308:
			return set_NULL_EX(308, pva, retVal);
		case 3:
		case 309:
			return set_NULL_EX(309, pva, retVal);
		case 4:
		case 439:
			return set_ScrollProperty(439, pva, retVal);
		case 5:
		case 440:
			return set_ScrollProperty(440, pva, retVal);
		case 8:
		case 441:
			return set_ScrollProperty(441, pva, retVal);
		case 15:
		case 442:
			return set_NULL_EX(442, pva, retVal);
		case 16:
		case 443:
			return set_NULL_EX(443, pva, retVal);
		case 19:
		case 444:
			return set_NULL_EX(444, pva, retVal);
		case 20:
		case 445:
			return set_NULL_EX(445, pva, retVal);
		case 9:
		case 302:
			return set_NULL_EX(302, pva, retVal);
		case 10:
		case 303:
			return set_RefProperty(303, pva, retVal);
		case 11:
		case 304:
			return set_RefProperty(304, pva, retVal);
		case 13:
		case 300:
			return set_AtomProperty(300, pva, retVal);
		case 14:
		case 301:
			return set_AtomProperty(301, pva, retVal);
		default:
			return 3;
		}
	}
	
	/**
	 * Four ids share the handler for 273. Unlisted ids fall through to getProperty, so a property
	 * id used as an action reads the property.
	 */
	@Override
	public int action(int nAid, CVariantX[] pva, CVariantX retVal)
			throws PQScriptException {
		switch (nAid){
		case 218:
		case 273:
		case 24:
		case 34:
			return raw_ScrollAction(273, pva, retVal);
		case 31:
		case 299:
			return raw_ScrollAction(299, pva, retVal);
		case 35:
		case 347:
			return raw_ScrollAction(347, pva, retVal);
		case 32:
		case 420:
			return raw_ScrollAction(420, pva, retVal);
		case 33:
		case 760:
			return raw_ScrollAction(760, pva, retVal);
		case 30:
		case 378:
			return raw_ScrollAction(378, pva, retVal);
		case 26:
		case 379:
			return raw_ScrollAction(379, pva, retVal);
		case 25:
		case 343:
			return raw_ScrollAction(343, pva, retVal);
		case 22:
		case 344:
			return raw_ScrollAction(344, pva, retVal);
		case 23:
		case 345:
			return raw_ScrollAction(345, pva, retVal);
		default :
			return getProperty(nAid, pva, retVal);
		}
	}
	
	// ScrollofAtom Property Actions
	public int get_ScrollProperty(Integer nPid, CVariantX pv[], CVariantX retV) {
		// Return codes seen here: 0 after a value is set, 7 without a scroll attribute, 3 for an
		// unknown id and 13 for ids this handler does not serve.
		ScrollAttrib scrollAttrib = (ScrollAttrib)getAttrib();
		if (null == scrollAttrib)
			return 7;

		switch(nPid) {
		case 203: {
			if(pv != null && 2 <= pv.length) {
				String strBindedVar = "";
				int nRow = -1;
				
				// The row and the variable may come in either order after pv[0]. When pv[1] has
				// type 3 it is the variable and pv[2] the row; otherwise it is the reverse. A row
				// that getRealIndex turns into -1 reads the selected row instead.
				if (pv[1].getType() == 3) {
					nRow = pv[2].toInt();
					strBindedVar = pv[1].toStringX();
				}
				else {
					nRow = pv[1].toInt();
					strBindedVar = pv[2].toStringX();	
				}
				
				nRow = getRealIndex(nRow);
				if (-1 == nRow)
					nRow = m_nSeletedRow;
				
				String strResult = getValue(nRow, strBindedVar);
				setReturnValue(strBindedVar , strResult, nRow, nPid, retV);
			}
			else {
				// Without arguments, the result is the table makeDataTable builds for the count of
				// rows passing the lighter required-input check, wrapped in a CDataTableServer.
				int nSureInputRow = getCountSureInputRow(false);
				JBinDataTable dtBind = makeDataTable(nSureInputRow);
				if(dtBind == null) 
					return 7;
				CDataTableServer objData = new CDataTableServer(m_objDoc, dtBind, m_objDoc.isEBLSource());
				retV.setValue(objData);
			}
		}
		break;
		case 342:
			return 13;
		case 355:
			retV.setValue(m_strFilterWhere);
			break;
		case 374:
			retV.setValue(getRealReturnIndex(m_nSeletedRow));
			break;
		case 375:
			setReturnValue("", getValue(m_nSeletedRow, ""), m_nSeletedRow, nPid, retV);
			break;
		case 439:
			retV.setValue(((ScrollAttrib)m_pAttrib).getAllRow());
			break;
		case 440:
			retV.setValue(((ScrollAttrib)m_pAttrib).getPageRow());
			break;
		case 441:
			return 13;
		case 442:
			retV.setValue(getCountSureInputRow(false));
			break;
		case 443: {
			// Returns the indices of rows passing the lighter required-input check, each converted
			// by getRealReturnIndex.
			ArrayList<Integer> alSureInputRowIndex = this.getSureInputRowIndexList();
			retV.makeVarArray();
			if (retV.isVarArray()) 
			{
				int nSize = alSureInputRowIndex.size();
				retV.toArray().setSize(nSize);
				for (int i = 0; i < nSize; i++) 
				{
					int nRealIndex =  getRealReturnIndex(alSureInputRowIndex.get(i));
					retV.toArray().add(nRealIndex);
				}
			}
			break;
		}
		case 444:
		case 445:
			return 13;
		default :
			return 3;
		}
		return 0;
	}
	
	public int set_ScrollProperty(Integer nPid, CVariantX pv[], CVariantX objValue) {
		switch(nPid) {
		case 203: {
			// Unlike the getter, fewer than two arguments is an error (9), and a row of -1 becomes
			// row 0 rather than the selected row. The view is grown so that row nRow exists before
			// writing. Scan atoms also get the property for that row, and the column's scroll
			// operation runs last.
			if (pv == null || 2 > pv.length)
				return 9;
			
			String strBindedVar = "";
			int nRow = -1;
			if (pv[1].getType() == 3) {
				nRow = pv[2].toInt();
				strBindedVar = pv[1].toStringX();
			}
			else {
				nRow = pv[1].toInt();
				strBindedVar = pv[2].toStringX();
			}
			
			nRow = getRealIndex(nRow);
			if (-1 == nRow)
				nRow = 0;
			
			checkAndMakeRowViewSize(nRow + 1);
			setValue(nRow, strBindedVar, objValue.toStringX());
			
			Atom objAtom = getBindedAtom(strBindedVar);
			if (objAtom != null && objAtom instanceof Scan) {
				try {
					((Scan)objAtom).setProperty(nPid.intValue(), null, objValue, nRow);
				} catch (PQScriptException e) {
					e.printStackTrace();
				}
			}
			doScrollOperation(nRow, strBindedVar);
		}
		break;
		case 342:
			return 13;
		case 355:
			m_strFilterWhere = objValue.toStringX();
			break;
		case 374:
			// Only the index changes here; setSelectedRow also repaints the row background.
			m_nSeletedRow = getRealIndex(objValue.toInt());
			break;
		case 375:
			break;
		// A new total below the page-row count is refused with 10. Growing appends view rows, at
		// the current end whenever the counter has run past the view count. Shrinking calls
		// deleteRow(n, new) from the old total down to the new one. Cutting 10 rows to 7 tries 10,
		// 9, 8 and 7; 10 is rejected as out of range and three rows go.
		case 439: {
			ScrollAttrib objScrollAttrib = (ScrollAttrib)m_pAttrib;
			int nPageRow = objScrollAttrib.getPageRow();
			int nAllRow = objScrollAttrib.getAllRow();
			int nNewAllRow = objValue.toInt();
			if (nNewAllRow < nPageRow)
				return 10;
			
			m_nMaxRowSize = nNewAllRow;
			objScrollAttrib.setAllRow(nNewAllRow);
			if (nAllRow < nNewAllRow) {
				for (; nAllRow < nNewAllRow; nAllRow++) {
					if (nAllRow > m_wndScroll.getControlRowCount())
						m_wndScroll.addScrollViewItem(m_alBindedAtoms, m_wndScroll.getControlRowCount());
					else
						m_wndScroll.addScrollViewItem(m_alBindedAtoms, nAllRow);
				}
				break;
			}
			if (nAllRow > nNewAllRow) {
				for (; nAllRow >= nNewAllRow; nAllRow--)
					deleteRow(nAllRow, nNewAllRow);
			}
		}
		break;
		case 440:
			((ScrollAttrib)m_pAttrib).setPageRow(objValue.toInt());
			resetLayout(true);
			break;
		case 441:
		case 442:
		case 443:
			return 13;
		case 444:
		case 445:
			break;
		default:
			return 3;
		}
		return 0;
	}
	
	/**
	 * Plain value reads for non-Combo atoms return the typed cell text. Ids 300, 721, 722 and 483
	 * succeed with nothing set, and other ids are forwarded to the bound atom for that row.
	 * strProperVar must name a bound atom, because objAtom is used without a null check.
	 */
	public int getCellProperty(String strProperVar, int nRow, int nPid, CVariantX retV, int nPidEx)
	{
		Atom objAtom = getBindedAtom(strProperVar);
		if ((nPid == 0 || nPid == 203) && !objAtom.isKindOf(Combo.class)) {
			setReturnValue(strProperVar, getValue(nRow, strProperVar), nRow, nPid, retV);
			return 0;
		}
		
		if (nPid == 300 || nPid == 721 || nPid == 722 || nPid == 483)
			return 0;
		
		if (nPid == 279 && objAtom.isKindOf(Action.class)) {
			try {
				return objAtom.getProperty(nPid, null, retV, nRow);
			} catch (PQScriptException e) {
				// failure is reported through the return code
			}
			return 3;
		}
		
		if ((ScrollAttrib)getAttrib() == null)
			return 7;
		
		Atom objCellAtom = getBindedAtom(strProperVar);
		try {
			return objCellAtom.getProperty(nPid, null, retV, nRow);
		} catch (Exception e) {
			// failure is reported through the return code
		}
		return 3;
	}
	
	/**
	 * Converts the cell text by the field type of the document atom with that name. Type 1 becomes
	 * an int, types 3 and 4 become a double with empty text read as 0, type 6 is fetched from a
	 * Scan atom for the row, and anything else stays text. Without such an atom the raw text is
	 * returned. The atom's attribute must be an InputScndAttrib.
	 */
	protected void setReturnValue(String sSubProperVar, String strData, int nRowID, Integer nNameID, CVariantX pRetVal)
	{
		Atom objAtom = m_objDoc.getAtomByVarName(sSubProperVar);
		InputScndAttrib objAttrib = null;
		if (objAtom != null)
			objAttrib = (InputScndAttrib)objAtom.getAttrib();
		
		if (objAttrib == null) {
			pRetVal.setValue(strData);
			return;
		}
		
		int nFieldType = objAttrib.getFieldType();
		if (nFieldType == 1) {
			pRetVal.setValue(TypeX.toInt("".equals(strData) ? "0" : strData));
		}
		else if (nFieldType == 3 || nFieldType == 4) {
			pRetVal.setValue(TypeX.toDouble("".equals(strData) ? "0" : strData));
		}
		else if (nFieldType == 6) {
			if (objAtom != null && objAtom instanceof Scan) {
				try {
					((Scan)objAtom).getProperty(nNameID.intValue(), null, pRetVal, nRowID);
				} catch (PQScriptException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			pRetVal.setValue(strData);
		}
	}
	
	/**
	 * Plain value writes (ids 0 and 203) for atoms other than Scan, Recorder and Combo grow the
	 * view, write the cell and run the column's scroll operation. An exact Input atom has its
	 * setting flag raised only for the duration of the write. Other ids go through setProperty row
	 * by row, where row -1 means every data row, and the last row's code is returned.
	 */
	public int cellPropertyChange(String strProperVar, int nRow, int nPid, CVariantX pSetVal, CVariantX pSetVal2)
	{
		Atom objAtom = getBindedAtom(strProperVar);
		int nReturn = 0;
		if ((nPid == 0 || nPid == 203) && !objAtom.isKindOf(Scan.class) && !objAtom.isKindOf(Recorder.class)
				&& !objAtom.isKindOf(Combo.class)) {
			checkAndMakeRowViewSize(nRow + 1);
			Atom objVarAtom = m_objDoc.getAtomByVarName(strProperVar);
			if (objVarAtom != null && objVarAtom.getClass() == Input.class)
				((Input)objVarAtom).setSetting(true);
			setValue(nRow, strProperVar, pSetVal.toStringX());
			if (objVarAtom != null && objVarAtom.getClass() == Input.class)
				((Input)objVarAtom).setSetting(false);
			doScrollOperation(nRow, strProperVar);
			return nReturn;
		}
		
		if (nPid == 721 || nPid == 722)
			return nReturn;
		
		if ((ScrollAttrib)getAttrib() == null)
			return 7;
		
		// Scan value writes and id 265 on a DecorImage also need the view grown before the per-row
		// calls.
		if ((nPid == 0 || nPid == 203) && objAtom.isKindOf(Scan.class)
				|| nPid == 265 && objAtom.isKindOf(DecorImage.class))
			checkAndMakeRowViewSize(nRow + 1);
		
		int nEndRow = m_alDataRow.size();
		if (-1 != nRow)
			nEndRow = nRow + 1;
		else
			nRow = 0;
		
		for (; nRow < nEndRow; nRow++)
			nReturn = setProperty(getBindedAtom(strProperVar), nPid, pSetVal, nRow);
		
		return nReturn;
	}
	
	/**
	 * Atoms inside a BindPopup are searched before the popup's own name. The first match wins, and
	 * null means no bound atom has that name.
	 */
	public Atom getBindedAtom(String strVarName)
	{
		for (Atom objAtom : m_alBindedAtoms) {
			if (BindPopup.class == objAtom.getClass()) {
				for (Atom objSubAtom : (Iterable<Atom>)((BindPopup)objAtom).getBindedAtomList()) {
					if (strVarName.equals(objSubAtom.getVarName()))
						return objSubAtom;
				}
			}
			if (strVarName.equals(objAtom.getVarName()))
				return objAtom;
		}
		return null;
	}

	/**
	 * Handles the four ids that isBindAtomAction lists and returns 0 for them whether or not
	 * anything ran; other ids return 3. For 344 and 299, focus moves to the row first. For an
	 * Input, the editor focus and soft keyboard are then posted to the view's queue, so they run
	 * after the current UI work. The view must be an EditText.
	 */
	public int bindAtomAction(String strBindedVar, int nSelectedRow, int nPid, CVariantX retV) {
		if (nPid == 299 || nPid == 347 || nPid == 343 || nPid == 344) {
			if (nPid == 347) {
				Atom objAtom = m_objDoc.getAtomByVarName(strBindedVar);
				if(objAtom != null && objAtom.getScrollAtom() != null)
				{
					try {
						objAtom.action(347, null, retV);
					} catch (PQScriptException scriptException) {
						scriptException.printStackTrace();
					} 
				}
			}else if(nPid == 343){
				Atom objAtom = m_objDoc.getAtomByVarName(strBindedVar);
				if(objAtom != null && objAtom.getScrollAtom() != null)
					m_objDoc.executeScrollAtomOperation(objAtom, nSelectedRow);
			}else if(nPid == 344 || nPid == 299){
				View wndWidget = null;
				wndWidget = m_wndScroll.getItemControl(nSelectedRow);
				m_wndScroll.requestChildFocus(wndWidget, wndWidget);
				
				Atom objAtom = getBindedAtom(strBindedVar);
				if(objAtom != null && objAtom.getScrollAtom() != null)
				{
					if (objAtom instanceof Input) {
						try {

							final View finalObjView; 
			    			finalObjView = getAtomView(objAtom, nSelectedRow);
			    			finalObjView.post(new Runnable() {
							     @Override
							     public void run() {
							    	finalObjView.setFocusableInTouchMode(true);
							    	finalObjView.requestFocus();
							    	finalObjView.requestFocusFromTouch();

							    	EditText textTmp = (EditText)finalObjView;
							    	textTmp.setRawInputType(InputType.TYPE_CLASS_TEXT);
									textTmp.setTextIsSelectable(true);
									textTmp.setSelection(textTmp.getText().length());
									
									final InputMethodManager imm = (InputMethodManager) m_objDoc.getActivityCtx().getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.showSoftInput(finalObjView, 0);
							     }                              
							});

			    			((EditText)finalObjView).setCursorVisible(true);
							objAtom.action(344, null, retV);
						} catch (PQScriptException scriptException) {
							scriptException.printStackTrace();
						} 
					}
				}
					
			}
			return 0;
		}else{
			return 3;
		}
	}
	
	/**
	 * A null atom targets this scroll itself. Id -1 or a null value returns 3 without a call, and
	 * a thrown exception is printed and also yields 3.
	 */
	protected int setProperty(Atom objWindow, int nPid, CVariantX retV, int nRow)
	{
		int nReturn = 3;
		if (-1 != nPid && retV != null) {
			try {
				nReturn = (objWindow == null ? this : objWindow).setProperty(nPid, null, retV, nRow);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		return nReturn;
	}

	// ScrollofAtom Action Actions
	public int raw_ScrollAction(Integer nPid, CVariantX pv[], CVariantX retV)
			throws PQScriptException {
		// Clearing (273) empties every control. Id 299 reports whether the cell at row pv[1],
		// variable pv[2] has text, using the row as given. Ids 347, 420, 760 and 344 return 14
		// here.
		switch (nPid) {
		case 218:
		case 273:
			clearContent(true, true, false);
			break;
		case 299:
			if(pv == null || pv.length < 2)
				return 9;
			retV.setValue(getValue(pv[1].toInt(), pv[2].toStringX()).length() > 0);
			break;
		case 347:
		case 420:
		case 760:
		case 344:
			return 14;
		case 378: {
			// INSERT ROW
			if (m_nSeletedRow < 0)
				return 0;
			// Insertion at the selected row needs the update-serial-number setting. With no
			// selection it returns 0 and leaves retV unset.
			if (!((ScrollAttrib)m_pAttrib).getIsUpdateSerialNum())
				return 14;
			
			boolean bResult = insertRow(m_nSeletedRow);
			
			retV.setValue(bResult);
		}
		break;
		case 379: {
			// DELETE ROW
			int nRow = getRealIndex(pv != null && 0 < pv[0].toInt() ? pv[1].toInt() : -1);
			// pv[1] is the row only when pv[0] is positive. When the resolved row is -1, every
			// data row is deleted from the last to the first, so the indices of rows still to be
			// deleted do not shift; the result reflects the last deletion. Other negative rows
			// delete the selected row.
			int nResult;
			
			if(-1 == nRow){
				nResult = 0;
				for (int i = m_nDataRowCount - 1; i > -1; i--) {
					nResult = deleteRow(i) ? 1 : 0;
				}
			}else 
				nResult = deleteRow(nRow < 0 ? m_nSeletedRow : nRow) ? 1 : 0;
			
			retV.setValue(nResult);
		}
		break;
		case 343: {
			if(pv == null || pv.length < 2)
				return 9;
			// Runs the document's scroll operation for the named atom at row pv[1], without going
			// through getRealIndex.
			int nRow = pv[1].toInt();
			Atom objAtom = m_objDoc.getAtomByVarName(pv[2].toStringX());
			if(objAtom != null)
				m_objDoc.executeScrollAtomOperation(objAtom, nRow);
			retV.setValue(0);
		}
		break;
		case 345:
			// Resets the container to row 0 and rebuilds the layout.
			m_wndScroll.setControlRow(0);
			resetLayout(true);
			break;
		default :
			return 3;
		}
		
		return 0;
	}

	public int getHitTestRow() {
		return m_nHitTestRow;
	}

	public void setHitTestRow(int nHitTestRow) {
		this.m_nHitTestRow = nHitTestRow;
	}

	public int getSelectedRow() { 
		return m_nSeletedRow; 
		
	}
	
	/**
	 * Also highlights the row's control through setRowBackground.
	 */
	public void setSelectedRow(int nRow)
	{
		m_nSeletedRow = nRow;
			
		m_wndScroll.setRowBackground(m_wndScroll.getItemControl(nRow));
	}
	public int getRemoveRow() {
		return m_wndScroll.getRemovedRow();
	}
	
	public String getSeletedAtomValue(String strBindVar)
	{
		return getValue(m_nSeletedRow, strBindVar);
	}
	
	/**
	 * Returns an empty string until a hit test has set a row, and after that the atom's value in
	 * that row.
	 */
	public String getTouchValue(Atom objAtom) 
	{
		String newStr = ""; 
		if (-1 != m_nHitTestRow) {
			String strBindVar = objAtom.getAttrib().getProperVar();
			newStr = getValue(m_nHitTestRow, strBindVar);
		}
		
		return newStr;
	}
	
	/**
	 * The variable must be registered through addBindedAtom, since an absent name makes intValue()
	 * throw. The index is then passed through getRealIndexCol to the view.
	 */
	public String getValue(int nRow, String strVariableName)
	{
		int nIndex = m_htVarNameToIndex.get(strVariableName).intValue();
		if (nIndex >= 0) {
			nIndex = getRealIndexCol(nIndex);
			return m_wndScroll.getControlValue(nRow, nIndex);
		}

		return null;
	}
	
	public TouchControl getView(int nRow, String strVariableName)
	{
		TouchControl wdtBind = null;
		
		int nIndex = m_htVarNameToIndex.get(strVariableName).intValue();
		if (nIndex >= 0) {
			nIndex = getRealIndexCol(nIndex);
			wdtBind = m_wndScroll.getControlView(nRow, nIndex);
		}
		
		return wdtBind;
	}
	
	/**
	 * Any exception, including one for an unregistered name, is printed and the write is skipped.
	 */
	public void setValue(int nRow, String strVariableName, String newStr) 
	{
		try {
			int nIndex = m_htVarNameToIndex.get(strVariableName).intValue();
			if (nIndex >= 0)
				setValue(nRow, nIndex, newStr);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The DataRow is updated before the control, because setBindDataChange may first have to
	 * create the missing rows.
	 */
	public void setValue(int nRow, int nCol, String newStr) 
	{
		setBindDataChange(nRow, nCol, newStr);
		
		int rCol = getRealIndexCol(nCol); 
		m_wndScroll.setControlValue(nRow, rCol, nCol, newStr);
	}

	/**
	 * nCol indexes m_alBindedAtoms directly.
	 */
	public void doScrollOperation(int nRow, int nCol)
	{
		Atom objAtom = m_alBindedAtoms.get(nCol);
		m_objDoc.executeScrollAtomOperation(objAtom, nRow);
	}
	
	public void doScrollOperation(int nRow, String strVariableName)
	{
		try {
			int nIndex = m_htVarNameToIndex.get(strVariableName).intValue();
			Atom objAtom = m_alBindedAtoms.get(nIndex);
			m_objDoc.executeScrollAtomOperation(objAtom, nRow);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writing past the end of the data creates rows. With 3 data rows, a write to row 5 makes rows
	 * 3 and 4 in the loop and row 5 below, each through makeNewRow. The atom column is then
	 * translated with m_alQueryBindIndex.indexOf, and a column not in the query leaves the DataRow
	 * untouched.
	 */
	public void setBindDataChange(int nRow, int nCol, String newStr) 
	{
		if (m_nDataRowCount < nRow)
		{
			int nRowCount = m_wndScroll.getControlRowCount();	
		
			if (null == m_alQueryBindIndex)
				makeQueryBindIndexVar();
			for (int i = m_nDataRowCount; i < nRow; i++) 
			{
				makeNewRow(i);
			}
		}
		
		if (nRow < 0 || nCol < 0) return;
		
		if (null == m_alQueryBindIndex)
			makeQueryBindIndexVar();	
	
		if (m_nDataRowCount == nRow)
			makeNewRow(nRow);
	
		DataRow objDataRow = m_alDataRow.get(nRow);
		int nIndex = m_alQueryBindIndex.indexOf(nCol);
		if(nIndex >= 0  && objDataRow != null){
			objDataRow.setDataChange(nIndex, newStr);
		}

	}
	
	/**
	 * Without an SQL index, each bound atom becomes its own data column (an identity mapping).
	 * With one, the query manager's select list is built and matched by variable name, and its
	 * length becomes the DataRow width.
	 */
	private void makeQueryBindIndexVar()
	{
		int nSQLIndex = getSQLIndex();
		if (nSQLIndex < 0) {
			m_alQueryBindIndex = new ArrayList<Integer>();
			int nColCount = m_alBindedAtoms.size();
			for (int i = 0; i < nColCount; i++)
				m_alQueryBindIndex.add(i);
			m_nDataColSize = nColCount;
		}
		else {
			DBMaster objDBMaster = getDBMaster();
			DocQueryMgr objQueryMgr = objDBMaster.getAtSQLManager(3, nSQLIndex);
			objQueryMgr.MakeFieldQuery();
	
			setQueryBindIndexVar(objQueryMgr.getSelectAtomList());
			m_nDataColSize = objQueryMgr.getSelectAtomList().length;
		}
	}
	
	/**
	 * The DataRow is appended with the next sequence number and flag "I". nRow only addresses the
	 * view row; callers pass the current data count, so both line up. DateAtom columns copy what
	 * the control shows. Input columns take the atom's value, running its operation first when the
	 * value is empty and auto-load is set, and write it into both the control and the DataRow.
	 */
	private void makeNewRow(int nRow)
	{
		DataRow objDataRow = new DataRow(m_nDataRowCount++, m_nDataColSize);
		objDataRow.setFlag("I");
		
	
		for (int i = 0; i < m_alBindedAtoms.size(); i++) {
			Atom objAtom = m_alBindedAtoms.get(i);
			if (objAtom.isClassOf(DateAtom.class)) {
				int nIndex = m_alQueryBindIndex.indexOf(i);
				if (nIndex >= 0)
					objDataRow.setDataChange(nIndex, m_wndScroll.getControlValue(nRow, getRealIndexCol(i)));
				
				continue;
			}
			if (objAtom.isClassOf(Input.class)) {
				Input objInput = (Input)objAtom;
				objInput.refresh();
				String strText = objInput.getValue();
				if (StringLib.isEmpty(strText)) {
					InputScndAttrib objInputScndAttrib = (InputScndAttrib)objInput.getAttrib();
					if (objInputScndAttrib.getIsAutoLoad())
						m_objDoc.executeAtomOperation(objAtom);
					
					strText = objInput.getValue();
				}
				
				int nIndex = m_alQueryBindIndex.indexOf(i);
				if (-1 < nIndex) {
					m_wndScroll.setControlValue(nRow, getRealIndexCol(i), i, strText);
					objDataRow.setDataChange(nIndex, strText);
				}
			}
		}
		
		m_alDataRow.add(objDataRow);
	}
	
	/**
	 * Matches flags by exact string equality and keeps the list order.
	 */
	public ArrayList<DataRow> getDataRowByFlag(String strFlag)
	{
		ArrayList<DataRow> alDataRow = new ArrayList<DataRow>();
		for (int i = 0; i < m_alDataRow.size(); i++)
		{
			DataRow objDataRow = m_alDataRow.get(i);
			if (!objDataRow.getFlag().equals(strFlag))
				continue;
			
			alDataRow.add(objDataRow);
		}
		
		return alDataRow;
	}
	
	/**
	 * Picks the first Input that is editable or focusable. With bAdd and such an atom found, the
	 * selection advances but stops at m_nMaxRowSize - 1 (for a matrix, m_nMaxRowSize times
	 * getAllRow, minus 1). With a maximum of 10 it stays at 9.
	 */
	public Atom getNextRowFocusAtom(boolean bAdd)
	{
		Atom objAtom = null;
	
		ArrayList<Atom> alAtoms = m_alBindedAtoms;
	
		for (int i = 0; i < alAtoms.size(); ++i) {
			Atom objBindAtom = alAtoms.get(i);
			boolean bInput = objBindAtom.isClassOf(Input.class);
			if (bInput) {
				Input objInput = (Input)objBindAtom;
				InputAttrib objInputAttrib = (InputAttrib)objInput.getAttrib();
				if (!objInputAttrib.getIsReadOnly() || objBindAtom.isFocusable()) {
					objAtom = objBindAtom;
					break;
				}
			}
		}
		
		if (bAdd && objAtom != null) {
			if(Scrollable.this.getClass() == MatrixScrollAtom.class){
				if(m_nSeletedRow < m_nMaxRowSize * ((ScrollAttrib)getAttrib()).getAllRow() -1)
					m_nSeletedRow++;
			}else{
				if(m_nSeletedRow < m_nMaxRowSize -1 )
					m_nSeletedRow++;
			}
		}
	
		return objAtom;
	}
	
	/**
	 * Adds a view row at the selection when the selection has reached the end of the view and
	 * there is room (page rows for a matrix, m_nMaxRowSize otherwise). It returns true only when a
	 * DataRow was also inserted. A selection equal to the data count is a blank row past the data
	 * and gets no DataRow.
	 */
	public boolean checkInsertRow() {
		if(Scrollable.this.getClass() == MatrixScrollAtom.class)
		{
			ScrollAttrib objScroll = (ScrollAttrib)getAttrib();
			Log.d("SilverTak", "SelectedRow : " + m_nSeletedRow + " ControlRowCount : " + m_wndScroll.getControlRowCount() + " pageRow : " + objScroll.getPageRow());
			if(m_nSeletedRow >= m_wndScroll.getControlRowCount() && m_nSeletedRow < objScroll.getPageRow() && m_wndScroll.getControlRowCount() < objScroll.getPageRow())
			{
				int nRow = m_nSeletedRow;
				m_wndScroll.insertRow(m_alBindedAtoms, nRow);
				
				
				if (m_nDataRowCount == nRow)
					return false;
				
				if (m_nDataRowCount >= nRow)
				{
					if (null == m_alQueryBindIndex)
						makeQueryBindIndexVar();
					
					insertDataRow(nRow);
					
					return true;
				}
			}
		}
		else
		{
			if (m_nSeletedRow >= m_wndScroll.getControlRowCount() - 1 && m_nSeletedRow < m_nMaxRowSize && m_wndScroll.getControlRowCount() < m_nMaxRowSize)
			{
				int nRow = m_nSeletedRow;
				m_wndScroll.insertRow(m_alBindedAtoms, nRow);
				
				
				if (m_nDataRowCount == nRow)
					return false;
				
				if (m_nDataRowCount >= nRow)
				{
					if (null == m_alQueryBindIndex)
						makeQueryBindIndexVar();
					
					insertDataRow(nRow);
					
					return true;
				}
			}
		}
			
		return false;
	}
	
	/**
	 * A missing selection is treated as row 0.
	 */
	protected void setFocusControl(Atom objAtom)
	{
		if (m_nSeletedRow < 0) m_nSeletedRow = 0;
		
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		View wnd = m_wndScroll.getItemControl(m_nSeletedRow, nVarIndex);
		if (wnd != null) {
			wnd.setFocusableInTouchMode(true);
			wnd.requestFocus();
		}
	}
	
	/**
	 * Returns null when nothing is selected.
	 */
	public View getFocusControl(Atom objAtom)
	{
		View wnd = null;
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		if (-1 != m_nSeletedRow)
			wnd = m_wndScroll.getItemControl(m_nSeletedRow, nVarIndex);
		
		return wnd;
	}
	
	public View getAtomView(Atom objAtom, int nRowIndex)
	{
		View wnd = null;
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		nVarIndex = getRealIndexCol(nVarIndex);
		wnd = m_wndScroll.getItemControl(nRowIndex, nVarIndex);

		return wnd;
	}
	public View getAlterView(Atom objAtom) {
		View wnd = null;
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		if (-1 != m_nSeletedRow)
			wnd = m_wndScroll.getAlterView(m_nSeletedRow, nVarIndex);

		return wnd;
	}
	public View getAlterView(Atom objAtom, int nRowIndex) {
		View wnd = null;
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		wnd = m_wndScroll.getAlterView(nRowIndex, nVarIndex);
		
		return wnd;
	}
	
	public Attrib getLookAtomAttrib(Atom objAtom, int nRowIndex) {
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		return m_wndScroll.getLookAtomAttrib(nRowIndex, nVarIndex);
	}
	public Attrib getAtomAttrib(Atom objAtom, int nRowIndex) {
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		return m_wndScroll.getAttrib(nRowIndex, nVarIndex);
	}
	
	/**
	 * Only an exact EditofAtom control is made focusable.
	 */
	protected void setFocusable(int nRow, String strVar)
	{
		int nVarIndex = m_htVarNameToIndex.get(strVar).intValue();
		if (0 <= nVarIndex) {
			View wndAtom = m_wndScroll.getItemControl(nRow, nVarIndex);
			if (wndAtom != null && wndAtom.getClass() == EditofAtom.class) {
				EditofAtom wndEdit = (EditofAtom)wndAtom;
				wndEdit.setEnableFocusable();
			}
		}
	}
	
	/**
	 * Counts the data rows that pass checkSureInputRow. With true, every plainly required Input
	 * must also be filled.
	 */
	public int getCountSureInputRow(boolean bCheckWholeRequire)
	{
		int nCount = 0;
		for (int i = 0; i < m_nDataRowCount; i++)
		{
			if(checkSureInputRow(i, bCheckWholeRequire))
				++nCount;
		}
	
		return nCount;
	}
	
	private ArrayList<Integer> getSureInputRowIndexList()
	{
		ArrayList<Integer> alSureInputRowIndex = new ArrayList<Integer>();
		for (int i = 0; i < m_nDataRowCount; i++)
		{
			if(checkSureInputRow(i, false))
				alSureInputRowIndex.add(i);
		}
	
		return alSureInputRowIndex;
	}
	
	/**
	 * A row fails when it is out of range or flagged "D", or when an Input marked required for the
	 * scroll is empty. It also fails when, with bCheckWholeRequire, a required Input is empty, or
	 * when every Input is empty. A row with three Inputs, one filled and none required, passes. A
	 * scroll with no Input atoms never passes, since 0 equals 0.
	 */
	private boolean checkSureInputRow(int nRowIndex, boolean bCheckWholeRequire)
	{
		DataRow objRow = null;
		
		if (nRowIndex < m_alDataRow.size())
			objRow = m_alDataRow.get(nRowIndex);
		
		if(objRow == null || objRow.getFlag().equals("D"))
			return false;
		
		int nInputAtomCount = 0;
		int nBlankCount = 0;
		for (Atom objAtom : m_alBindedAtoms)
		{
			if (objAtom.isClassOf(Input.class))
			{
				nInputAtomCount++;
				String strValue = getValue(nRowIndex, objAtom.getVarName());
				InputAttrib objAttrib = (InputAttrib)objAtom.getAttrib();
				if (objAttrib.getIsSureInputScroll() && StringLib.isEmpty(strValue))
					return false;
				if(bCheckWholeRequire && objAttrib.getIsSureInput() && StringLib.isEmpty(strValue))
					return false;
				
				if(StringLib.isEmpty(strValue))
					nBlankCount++;
			}
		}
	
		if(nInputAtomCount == nBlankCount)
			return false;
		
		return true;
	}
	
	// Scroll 필수항목이 입력된 행이 없으면 메시지를 표시한다.
	public boolean checkSureInput()
	{
		// Returns true in every case, including after the message is shown. The variable name
		// comes before the message when the display language is "Korean" or the second name
		// checked, and after it otherwise.
		String strMessage = "";
		String strMsg = "";
		String strVariableName = getVarName();
		ScrollAttrib objScrollAttrib = (ScrollAttrib)getAttrib();
		if(objScrollAttrib.getIsSureInputScroll())
		{
			int nSureInputRowCount = getCountSureInputRow(true);
			strMsg = m_wndScroll.getContext().getText(R.string.msg_scrollable_1).toString();
			
			if(nSureInputRowCount == 0)
			{
				strMessage = strVariableName + " " + strMsg;
				
				String language = m_wndScroll.getContext().getResources().getConfiguration().locale.getDisplayLanguage();
				
				if(!language.equals("Korean") && !language.equals("\ud55c\uad6d\uc5b4"))
				{
					strMessage = strMsg + " " + strVariableName;  
				}

				MessageDialog.showMessageDialog("", strMessage, 1012, 1071);
				return true;
			}
		}
			
		return true;
	}
	
	/**
	 * Makes sure the view has nRow rows. A matrix rounds up to whole matrix rows. Needing 7 with 3
	 * present and a column size of 3, 4 are missing: 4 / 3 = 1, plus 1 because 7 % 3 is not 0, so
	 * 6 cells are appended.
	 */
	public void checkAndMakeRowViewSize(int nRow)
	{
		int nRowSize = nRow - m_wndScroll.getControlRowCount();
	
		if (0 < nRowSize)
		{	// control의 양이 모자란 경우
			if(getClass() == MatrixScrollAtom.class){
				ScrollAttrib objScroll = (ScrollAttrib)getAttrib();
				int nColumnSize = ((MatrixScrollAttrib)objScroll).getRowCount();
				int nFillAtomByDataSize =0;
				nFillAtomByDataSize = (nRowSize / nColumnSize)	;
				if(nRow % nColumnSize != 0)
					nFillAtomByDataSize +=1;
				nRowSize = nFillAtomByDataSize * nColumnSize;
			}
			
			m_wndScroll.appendControlRow(m_alBindedAtoms, nRowSize);
		}
	}

	/**
	 * Works on the selected row.
	 */
	public void removeDualView(Atom objAtom) {
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		m_wndScroll.removeDualView(m_nSeletedRow, nVarIndex);
	}

	/**
	 * Reinserts at the row the container last removed from; nothing happens when that row is -1.
	 */
	public void insertDualView(Atom objAtom, View child) {
		int nVarIndex = m_htVarNameToIndex.get(objAtom.getVarName()).intValue();
		int nRowRemove = m_wndScroll.getRemovedRow();
		
		if (-1 != nRowRemove)
			m_wndScroll.insertDualView(child, nRowRemove, nVarIndex);
	}

	public void resetRemovedRow() {
		m_wndScroll.resetRemovedRow();
	}
	
	/**
	 * Only rows that have data are handled. After the insert or delete, current indices are
	 * renumbered from nRow and the container reorders its rows.
	 */
	public void contextMenuProc(boolean bInsert, int nRow)
	{	
		if(nRow >= m_nDataRowCount) return;
		
		DataRow objDataRow = m_alDataRow.get(nRow);
		
		if (objDataRow == null) return;
		
		if(bInsert)
			insertRow(nRow);
		else
			deleteRow(nRow);
		reArrangeDataRow(nRow);
		m_wndScroll.reArrangeControlRow(nRow);
	}
	
	/**
	 * Nothing happens once the view has m_nMaxRowSize rows. The selection shifts down when it is
	 * at or after nRow. A view row added at the end of the data gets no DataRow and returns false;
	 * a row inside the data also gets a DataRow and returns true.
	 */
	private boolean insertRow(int nRow)
	{
		if (m_wndScroll.getControlRowCount() < m_nMaxRowSize)
		{
			if(nRow <= m_nSeletedRow)
				m_nSeletedRow++;
			m_wndScroll.insertRow(m_alBindedAtoms, nRow);
			
			if (m_nDataRowCount == nRow)
				return false;
			
			if (m_nDataRowCount >= nRow)
			{
				if (null == m_alQueryBindIndex)
					makeQueryBindIndexVar();
				
				insertDataRow(nRow);
				
				return true;
			}
		}
			
		return false;
	}
	
	/**
	 * Column 0 holds a 1-based serial number. The new row goes in at nRow. Then each row from
	 * there down takes the original values of the row below it, while its changed values (columns
	 * from 1) keep what it held before. With rows A, B, C and an insert at 1, position 1 gets B's
	 * original values with blank changes and position 2 gets C's originals with B's data. The last
	 * row is flagged "I" with serial 4.
	 */
	private void insertDataRow(int nRow)
	{
		DataRow objNewDataRow = new DataRow(nRow + 1, m_nDataColSize);
		objNewDataRow.setFlag("U");
		objNewDataRow.setColOriginValue(0,  TypeX.toString(nRow + 1));
		objNewDataRow.setCurIndex(nRow);
		for (int i = 1; i < m_nDataColSize; i++)
			objNewDataRow.setColOriginValue(i, "");
		
		m_alDataRow.add(nRow, objNewDataRow);
		
		for (int i = nRow + 1; i < m_alDataRow.size(); i++)
		{
			DataRow objDataRow = m_alDataRow.get(i);
			DataRow objPrevDataRow = m_alDataRow.get(i - 1);
			objPrevDataRow.setFlag("U");
			objPrevDataRow.setCurIndex(i - 1);
			for (int j = 0; j < m_nDataColSize; j++)
			{
				String strCurValue = objDataRow.getColOrigin(j);
				String strPrevValue = objPrevDataRow.getColOrigin(j);
				objPrevDataRow.setColOriginValue(j, strCurValue);
				if (j != 0)
					objPrevDataRow.setDataChange(j, strPrevValue);
			}
		}
		
		DataRow objLastDataRow = m_alDataRow.get(m_alDataRow.size() - 1);
		objLastDataRow.setFlag("I");
		String strRowNumber = TypeX.toString(m_alDataRow.size());
		objLastDataRow.setColOriginValue(0, strRowNumber);
		objLastDataRow.setCurIndex(m_alDataRow.size()-1);
		
		++m_nDataRowCount;
	}
	
	/**
	 * Allowed for indices up to the view count. After the view row and its data are removed, a
	 * plain scroll refills the view to the page-row count with an empty row at the end.
	 */
	private boolean deleteRow(int nRow)
	{
		if (nRow <= m_wndScroll.getControlRowCount())
		{
			if(nRow < m_nSeletedRow)
				m_nSeletedRow--;
			m_wndScroll.deleteRow(nRow);
		
			deleteDataRow(nRow);
			
			int nControlRowCount = m_wndScroll.getControlRowCount();
			if (nControlRowCount < ((ScrollAttrib)m_pAttrib).getPageRow() && getClass() != MatrixScrollAtom.class)
				m_wndScroll.insertRow(m_alBindedAtoms, nControlRowCount);	
			
			return true;
		}
			
		return false;
	}
	
	/**
	 * Used when the all-row count shrinks. The DataRow is dropped, and the view refilled to the
	 * page-row count, only while the data count is at least nRowCount.
	 */
	private boolean deleteRow(int nRow, int nRowCount){
	
		if (nRow < m_wndScroll.getControlRowCount())
		{
			if(nRow < m_nSeletedRow)
				m_nSeletedRow--;
			m_wndScroll.deleteRow(nRow);
			if(m_nDataRowCount >= nRowCount){
				deleteDataRow(nRow);
				
				int nControlRowCount = m_wndScroll.getControlRowCount();
				if (nControlRowCount < ((ScrollAttrib)m_pAttrib).getPageRow())
					m_wndScroll.insertRow(m_alBindedAtoms, nControlRowCount);	
			}
			
			return true;
		}
			
		return false;
	}
	/**
	 * When serial numbers are kept, each stored row from nRow on takes the values of the row below
	 * it (columns from 1) and is flagged "U". The last stored row is flagged "D", recorded in
	 * m_alDeleteRow and removed, so serials stay in place while the contents move up. "I" rows are
	 * removed only when they are the target. Otherwise the target is flagged, recorded unless it
	 * was "I", and removed.
	 */
	private void deleteDataRow(int nRow)
	{	
		if (m_alDataRow.size() > 0)
		{
			if (((ScrollAttrib)m_pAttrib).getIsUpdateSerialNum())
			{
				for (int i = nRow; i < m_alDataRow.size(); i++)
				{
					DataRow objDataRow = m_alDataRow.get(i);
					
					String strFlag = objDataRow.getFlag();
					
					if (!strFlag.equals("I"))
					{
						objDataRow.setFlag("U");
						
						if (i + 1 < m_alDataRow.size())
						{
							DataRow objNextDataRow = m_alDataRow.get(i + 1);
							for (int j = 1; j < objNextDataRow.getColSize(); j++)
								objDataRow.setColOriginValue(j, objNextDataRow.getColValue(j));
						}
						else
						{
							objDataRow.setFlag("D");
							if (!strFlag.equals("I"))
								m_alDeleteRow.add(objDataRow);
							
							m_alDataRow.remove(i);
						}
					}
					else
					{
						if (nRow == i)
							m_alDataRow.remove(i);
					}
				} 
			}
			else if (nRow < m_alDataRow.size())
			{
				DataRow objDataRow = m_alDataRow.get(nRow);
				String strFlag = objDataRow.getFlag(); 
				objDataRow.setFlag("D");
				if (!strFlag.equals("I"))
					m_alDeleteRow.add(objDataRow);
				m_alDataRow.remove(nRow);
			}
			else
				return;		// a blank view row past the data rows has no data row to drop
		}
		// Also reached with an empty list, so the count drops unless trimming is in progress.
		if(!m_bIsInitScroll)
			--m_nDataRowCount;
	}
	
	public ArrayList<DataRow> getAllDeleteRow()
	{
		return m_alDeleteRow;
	}
	
	/**
	 * Realigns each row's current index with its list position, from nRow on.
	 */
	private void reArrangeDataRow(int nRow)
	{
		for (int i = nRow; i < m_alDataRow.size(); i++)
		{
			DataRow objDataRow = m_alDataRow.get(i);
			objDataRow.setCurIndex(i) ;
		}
	}

	/**
	 * Row numbers passed to the script are 1-based. The after-action runs only when the action did
	 * not return -1.
	 */
	public int scrollClickScript(int nRow, String strVarName){
		String[] parms = new String[3];
		parms[0] = String.valueOf(6);
		parms[1] = String.valueOf(nRow+1);
		parms[2] = strVarName;
		int nReturn = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, parms, true);
		if(-1 != nReturn)
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, parms);
		return nReturn;
	}
	
	/**
	 * Works like scrollClickScript but without the leading code parameter.
	 */
	public int scrollDoubleClickScript(int nRow, String strVarName){
		String[] parms = new String[2];
		parms[0] = String.valueOf(nRow+1);
		parms[1] = strVarName;
		int nReturn = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_DBL_CLICK, parms, true);
		if(-1 != nReturn)
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_DBL_CLICK, parms);
		return nReturn;
	}
	
	/**
	 * The third parameter is left null.
	 */
	public int scrollAddScript(int nRow){
		String[] parms = new String[3];
		parms[0] = String.valueOf(6);
		parms[1] = String.valueOf(nRow+1);
		int nReturn = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_INSERT_ROW, parms, true);
		if(-1 != nReturn)
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_INSERT_ROW, parms);
		return nReturn;
	}
	
	public int getItemControlRowIndex(View childView){
		return m_wndScroll.getItemControlRowIndex(childView);
	}
	
	public int getAllRow()
	{
		return ((ScrollAttrib)m_pAttrib).getAllRow();
	}
	
	/**
	 * Copies a grid of strings into the scroll starting at nCurrentRow. Source row i, column j
	 * lands at row i + nCurrentRow, column j, and the view grows cell by cell. Source rows are
	 * limited to the all-row count and columns to the number of bound atoms, and empty source rows
	 * are skipped. An exception ends the copy silently, and the method still returns true.
	 */
	public boolean SetExcelValue(CObArray poaData, int nCurrentRow)
	{
		ScrollAttrib objScrollAttrib = (ScrollAttrib)getAttrib();
		if (poaData == null || poaData.size() == 0 || objScrollAttrib == null)
			return false;
		
		try {
			if (m_alBindedAtoms == null || m_alBindedAtoms.size() == 0)
				return false;
			
			int nMaxRow = objScrollAttrib.getAllRow();
			int nMaxCol = m_alBindedAtoms.size();
			
			int nTotalRow = poaData.getSize();
			for (int i = 0; i < nTotalRow; ++i) {
				if(i >= nMaxRow)
					break;
				
				CStringArray aArrValues = (CStringArray)poaData.getAt(i); 
				if (aArrValues == null || aArrValues.getSize() == 0)
					continue;
				
				for (int j = 0; j < aArrValues.getSize(); ++j) {
					if(j >= nMaxCol)
						break;
					checkAndMakeRowViewSize(i+nCurrentRow+1);
					setValue(i+nCurrentRow+0, j, (String)aArrValues.getAt(j));
				}
			}
		}
		catch (Exception e) {
		}
		
		return true;
	}
	
	/**
	 * Only ever raises the count.
	 */
	public void setMaxDataCount(int nCount)
	{
		if(nCount > getDataCount())
			setDataCount(nCount);
	}
	
	public void setDataCount(int nCount)
	{
		m_nDataCount = nCount;
	}
	
	public int getDataCount()
	{
		return m_nDataCount;
	}

	/**
	 * Stretches the one-row rectangle by page rows below its bottom and then tests the point. Top
	 * 100, bottom 140 and 5 page rows give a bottom of 340.
	 */
	@Override
	public boolean getScrollTypeRect(Rect outRect, int x, int y) {
		ScrollAttrib objScrollAttrib = (ScrollAttrib)getAttrib();
		int nBottom = outRect.bottom + outRect.height() * objScrollAttrib.getPageRow();
		outRect.set(outRect.left, outRect.top, outRect.right, nBottom);
		return outRect.contains(x, y);
	}
	/**
	 * Joins conditions with " AND ". A schema prefix is stripped, so "sales.orders" becomes
	 * "orders". Load-field atoms whose getDBInfo(1, ...) equals that table add their "==" filter
	 * once. Other atoms with exactly one sub field, on a non-empty sub table other than this
	 * table, add "subField=filter" from getDBInfo(25, ...). When isDBIO() is false every atom is
	 * skipped and the result is empty.
	 */
	public String getExternalWhere(String strTableName, int nScrolRow) {
		strTableName = strTableName.trim();
	
		String strExternalWhere = "";
		
		
		if (m_objDBMaster == null) return strExternalWhere;
	
		int pTart = strTableName.lastIndexOf('.');
		if (pTart > -1)
			strTableName = strTableName.substring(pTart + 1);
	
		if (m_alBindedAtoms != null) {
			for (Atom objAtom : m_alBindedAtoms) {
	
				if (objAtom == null)
					continue;
				
				if (!isDBIO())
					continue;
				int nFieldIndex = objAtom.getFieldIndex();
				boolean bLoadField = objAtom.isLoadField();
				if (bLoadField) {
					String strFieldName = m_objDBMaster.getDBInfo(1, nFieldIndex, false).trim();
					if (strFieldName.length() > 0 && strFieldName.equals(strTableName)) {
						String strCondition = m_objDBMaster.getFilter(nFieldIndex, "==");
						if (strCondition.length() > 0 && strExternalWhere.indexOf(strCondition) < 0) {
							if (strExternalWhere.length() > 0)
								strExternalWhere += " AND ";
	
							strExternalWhere += strCondition;
						}
						continue;
					}
				}
				
				InputScndAttrib objAttrib = null;
				if (objAtom.getAttrib() instanceof InputScndAttrib)
					objAttrib = (InputScndAttrib)objAtom.getAttrib();
				if (objAttrib == null || objAttrib.getSubFieldList().size() != 1)
					continue;
				
				String strSubTableName = objAttrib.getSubTableName(0).trim();
	
				if (strSubTableName.length() == 0)
					continue;
				
				if (strSubTableName.equals(strTableName))
					continue;
	
				String strFilter = m_objDBMaster.getDBInfo(25, nFieldIndex, false).trim();
				if (strFilter.length() == 0)
					continue;
	
				String strSubLinkField = objAttrib.getSubFieldName(0);
				strFilter = strSubLinkField + "=" + strFilter;
	
				if (strFilter.length() > 0) {
					if (strExternalWhere.length() > 0)
						strExternalWhere += " AND ";
					strExternalWhere += strFilter;
				}
			}
		}
	
		return strExternalWhere;
	}

	/**
	 * colName and colType get nRow slots, filled one per scroll row. For each of the getAllRow
	 * rows, the first Input whose control shows text supplies that text and its field type, and
	 * the loop stops once nRow slots are filled. Bound Input controls must be EditofAtom. With no
	 * bound atoms the table is returned empty.
	 */
	protected JBinDataTable makeDataTable(int nRow) {
	
		JBinDataTable dtResult = new JBinDataTable();
		// Binding 된 아톰이 없을때 처리
		if (m_alBindedAtoms.size() == 0)
			return dtResult;
		
		dtResult.rowCount = nRow;
		dtResult.colType = new String[nRow];
		dtResult.colName = new String[nRow];
		// 바인딩 된 아톰에서 바인딩되고 필드명가 있는 것만 찾아서, 그 값을 라인 단위로 추가한다. 
		int nIndex = 0;
		for(int i = 0; i < getAllRow(); i++) {
			for (int j = 0; j < m_alBindedAtoms.size(); j++) {
				Atom objAtom = m_alBindedAtoms.get(j);
				
				if(objAtom == null || objAtom.getAttrib() == null)
					continue;
				
				if(nIndex < nRow && objAtom instanceof Input &&  (((EditofAtom)getAtomView(objAtom, i)).getValue() != null) && !((EditofAtom)getAtomView(objAtom, i)).getValue().isEmpty())
				{
					
					dtResult.colName[nIndex] = ((EditofAtom)getAtomView(objAtom, i)).getValue();
					dtResult.colType[nIndex] = objAtom.getAttrib().getFieldTypeString();
	
					nIndex++;
					
					break;
					
				} 
	
			}
	
			if (nRow != 0) {
				if(nIndex == nRow && dtResult.colName[nRow-1] != null)
				{
					if(nIndex != nRow)
						dtResult.rowCount = nIndex;
					
					return dtResult;
				}
			}
		}
		
		return dtResult;

	}
	
	public String getFilterWhere() { return m_strFilterWhere; }
	public void setFilterWhere(String strFilterWhere) { m_strFilterWhere = strFilterWhere; }

	/**
	 * The table from setDataTable is returned when present. Otherwise one column per Input or
	 * DateAtom is built from m_alDataRow, taking names, types and nullability from the first row.
	 * Cells are read with the atom's position as the DataRow column, which matches the identity
	 * mapping of makeQueryBindIndexVar. Returns null when there are no data rows.
	 */
	JBinDataTable getDataTableforChart()
	{
		if(m_objDataTableforChart != null)
			return m_objDataTableforChart;//setDataTable시 설정된 dt
		
		if(m_alDataRow != null && m_alDataRow.size() > 0) 
		{
			int nSize = m_alDataRow.size() > 0 ? m_alDataRow.size() : 1;
		
			int nInputAtomSize = 0;
			for (int i = 0; i < m_alBindedAtoms.size(); i++)
				if(m_alBindedAtoms.get(i) instanceof Input 
						|| m_alBindedAtoms.get(i) instanceof DateAtom)
					nInputAtomSize++;
			
			nInputAtomSize = (nInputAtomSize==0 ? 1 : nInputAtomSize);
			
			JBinDataTable dtResult = new JBinDataTable(getAttrib().getTableName(), nInputAtomSize, nSize) ;
			
			dtResult.colName = new String[nInputAtomSize];
			dtResult.colType = new String[nInputAtomSize];
			dtResult.colNullable = new boolean[nInputAtomSize];
			
			Object [][] newrowData = new Object[nSize][nInputAtomSize];
			
			
			for (int j = 0; j < nSize; j++) {
				int nIndex = 0;
				for (int i = 0; i < m_alBindedAtoms.size(); i++)
				{
					if (m_alBindedAtoms.get(i) instanceof Input) 
					{
						if (m_alDataRow.size() != 0 && m_alDataRow.get(j) != null)
							newrowData[j][nIndex] = m_alDataRow.get(j).getColValue(i);	
						else
							newrowData[j][nIndex] = "";
							
						if(j == 0){
							Input input = (Input)m_alBindedAtoms.get(i);
							dtResult.colType[nIndex] = input.getAttrib().getFieldTypeString();
							dtResult.colName[nIndex] = input.getVarName();
							dtResult.colNullable[nIndex] = false;
						}
						nIndex++;
					} 
					else if (m_alBindedAtoms.get(i) instanceof DateAtom)
					{
						newrowData[j][nIndex] = m_alDataRow.get(j).getColValue(i);
						if(j == 0){
							DateAtom dateAtom = (DateAtom)m_alBindedAtoms.get(i);
							dtResult.colType[nIndex] = dateAtom.getAttrib().getFieldTypeString();
							dtResult.colName[nIndex] = dateAtom.getVarName();
							dtResult.colNullable[nIndex] = false;
						}
						nIndex++;
					}
				}
			}
			dtResult.rowData = newrowData;
			dtResult.rowCount = nSize;
			dtResult.colCount = nInputAtomSize;
			return dtResult;
		}
		else 
			return null;
	}

	/**
	 * Reorders objScroll's bound atoms into the order they appear in the document views' atom
	 * lists, rebuilding its name map in step. Atoms that are in no view list are left out of the
	 * new list. The map is cleared only when there is at least one view.
	 */
	public void sortByMultilist(Scrollable objScroll) {
		CObArray oaView = getDocument().getViewList();
		ArrayList<Atom> alSortAtoms = new ArrayList<Atom>();
		if(oaView.size() >0){
			for (int j = 0; j < oaView.size(); j++) {
				LightDMTView objView = (LightDMTView)oaView.get(j);
				
				MultiList mlist = objView.getAtomList();
				
				if (j == 0)
					objScroll.getVarNameToIndex().clear();
				
				for (Object o : mlist) {
					int index = objScroll.getBindedAtoms().indexOf((Atom)o);
					if(index == -1){
						continue;
					}
					Atom objAtom = objScroll.getBindedAtoms().get(index);
					
					if (objAtom == null)
						continue;
	
	
					alSortAtoms.add(objAtom);
					objScroll.getVarNameToIndex().put(objAtom.getVarName(), objScroll.getVarNameToIndex().size());	
				}
			}
		}
		objScroll.setBindedAtoms(alSortAtoms);
	}
	
	/**
	 * Every view-column lookup goes through this, and it returns the column unchanged.
	 */
	private int getRealIndexCol(int nCol){
		return nCol +0;
	}
	
	/**
	 * Lists the ids that bindAtomAction handles.
	 */
	public boolean isBindAtomAction(int nPid)
	{
	    switch (nPid)
	    {
	    case 299:
	    case 347:
	    case 343:
	    case 344:
	        return true;
	    default:
	        return false;
	    }
	}
}
