/*
 * Builds a spreadsheet-style grid inside a FrameLayout from an inflated layout: a scrolling
 * TableLayout holds the body cells, a horizontal scroller holds the fixed header rows and a
 * vertical scroller holds the fixed header columns. One scroll listener keeps the three scrollers
 * aligned, so moving the body moves the headers and moving a header moves the body. Cells are
 * addressed by one whole-grid (row, column) pair: indexes below m_nFixedRow or m_nFixedCol resolve
 * to the header strips, and the rest are offset into the table. The cell height recorded while
 * styling cells drives the row and page scrolling arithmetic.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ScrollEvent;
import com.bralador.pqbos.model.ScrollEventListener;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.GridEventListener;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

public class GridControl extends FrameLayout {
    protected GridVertScrollView m_fixedColScroll;
    protected GridHorzScrollView m_fixedRowScroll;
    protected GridScrollView m_viewScroll;
    protected GridFixedCell m_fixedCell;
    protected GridEventListener m_eventGrid;
    protected ScrollEventListener m_eventScroll;
    protected ObjectFont m_objFont;
    /**
     * Number of header rows and header columns, set by setFixedGridCell and used everywhere to
     * split a whole-grid coordinate between the header strips and the table body.
     */
    protected int m_nFixedRow;
    protected int m_nFixedCol;
    
    protected View m_viewGrid;
    protected GridStatusBarView m_statusBarView;
    private IntentManager m_objIntentMan;
    protected TableLayout m_tableLayout;
    /**
     * Refreshed from the RelativeLayout params on each scroll call, so it holds the most recently
     * read grid height in pixels.
     */
    protected int m_GridHeight;
    /**
     * Height of the last cell styled by setCellHeight; stays 0 until some cell is styled, and
     * goRoWScroll divides by it.
     */
    protected int m_GridCellHeight;

    /**
     * Order matters: the layout must be inflated first because every later step looks up its
     * frames by id, and the scroll listener can only be wired once all three scrollers exist.
     */
    public GridControl(Context context) {
        super(context);
        createGridControl(context);
        createFixedScroll(context);
        createFixedCell(context);
        createScrollView(context);

        setScrollEventListner();
        // MessageDialog.s_objModelContext must already hold an Activity here, or the cast throws
        // ClassCastException.
        m_objIntentMan=new IntentManager((Activity)MessageDialog.s_objModelContext);
    }
    
    /**
     * Must run after this view is attached to a RelativeLayout parent, since it casts both the
     * layout params and getParent(). It places the status bar directly under the grid; for
     * example, topMargin 10 and height 300 give a top margin of 310. It also has to precede
     * setStatusBarValue, which uses m_statusBarView.
     */
    public void createGridStatus(Context context)
    {
    	RelativeLayout.LayoutParams GLparam=(RelativeLayout.LayoutParams)getLayoutParams();

    	int left = GLparam.leftMargin;    		
    	int top = GLparam.topMargin + GLparam.height ;

    	m_statusBarView = new GridStatusBarView(context,m_eventGrid);
    	    	
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutParams.setMargins(left, top, 0, 0);

        m_statusBarView.setLayoutParams(layoutParams);    
        ((ViewGroup)getParent()).addView(m_statusBarView);
    }
    
    /**
     * Only the body scroll view is updated here; cells capture m_eventGrid when they are created,
     * so set the listener before adding cells.
     */
    public void setGridEventListener(GridEventListener eventBrowseListener) {
        m_eventGrid = eventBrowseListener;
        m_viewScroll.setGridEventListener(eventBrowseListener);
    }

    protected void createGridControl(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a root, then added to this FrameLayout, so all later findViewById
        // lookups search this subtree.
        m_viewGrid = inflater.inflate(R.layout.tablegrid_entry, null);
        addView(m_viewGrid);
    }

    protected void createScrollView(Context context) {
        m_viewScroll = new GridScrollView(context);
        m_tableLayout = new TableLayout(context);
        m_viewScroll.addMainLayout(m_tableLayout);
        
        FrameLayout frameLayout = getFrameLayoutView();
        // Clears the view frame so the body scroll view becomes its only child.
        frameLayout.removeAllViews();
        frameLayout.addView(m_viewScroll);        
    }

    /**
     * Adds a zero-sized corner cell in a wrap-content frame. Because the constructor calls this
     * after createFixedScroll, the frame is added later to FrameLayoutMain and draws above the
     * header scrollers.
     */
    public void createFixedCell(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(frameLayout);

        // Receives whatever m_eventGrid holds at this moment, which during construction is still
        // null because setGridEventListener can only be called afterwards.
        m_fixedCell = new GridFixedCell(context, m_eventGrid, false);
        m_fixedCell.setWidth(0);
        m_fixedCell.setHeight(0);
        frameLayout.addView(m_fixedCell);

        FrameLayout frameLayoutMain = getFrameLayoutMain();
        frameLayoutMain.addView(frameLayout);
    }

    protected void createFixedScroll(Context context) {
        m_fixedRowScroll = new GridHorzScrollView(context);
        m_fixedColScroll = new GridVertScrollView(context);

        // TOP gravity pins the header-row scroller to the top edge, and LEFT pins the
        // header-column scroller to the left edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        FrameLayout frameLayoutMain = getFrameLayoutMain();
        frameLayoutMain.addView(m_fixedRowScroll, layoutParams);
        frameLayoutMain.addView(m_fixedColScroll, layoutParams2);

        LinearLayout LinearHorzContainer = getFixedRowContainer();
        LinearLayout LinearVertContainer = getFixedColContainer();

        ((ViewGroup)LinearHorzContainer.getParent()).removeView(LinearHorzContainer);
        ((ViewGroup)LinearVertContainer.getParent()).removeView(LinearVertContainer);

        // The containers were detached from their inflated parents just above, because a View can
        // have only one parent and addView would throw IllegalStateException otherwise.
        m_fixedRowScroll.addView(LinearHorzContainer);
        m_fixedColScroll.addView(LinearVertContainer);
    }   

    /**
     * One listener instance is shared by all three scrollers, so every one of them reports into
     * the same switch.
     */
    protected void setScrollEventListner() {
        m_eventScroll = new ScrollEventListener() {
            public void scrollEventOccured(ScrollEvent scrollEvent) {
                switch (scrollEvent.getEventType()) {
                    // main grid scrolled: follow with the fixed headers
                    case 1:
                    case 2: {
                        Point ptScroll = m_viewScroll.getScrollPos();

                        HorizontalScrollView fixedHorzScroll = getFixedRowScroll();
                        ScrollView fixedVertScroll = getFixedColumnScroll();

                        // Each header follows the body on its own axis only: the header row tracks
                        // x and the header column tracks y.
                        fixedHorzScroll.scrollTo(ptScroll.x, 0);
                        fixedVertScroll.scrollTo(0, ptScroll.y);
                    }
                    break;
                    // fixed headers scrolled by the user: follow with the main grid
                    case 3:
                    case 4:
                    {
                        HorizontalScrollView fixedHorzScroll = getFixedRowScroll();
                        ScrollView fixedVertScroll = getFixedColumnScroll();

                        // Both header offsets are read, so the body receives a full position
                        // whichever header moved.
                        int curPosx = fixedHorzScroll.getScrollX();
                        int curPosy = fixedVertScroll.getScrollY();
                        m_viewScroll.setScrollPos(curPosx, curPosy);
                    }
                    break;
                }
            }
        };
        m_viewScroll.setScrollEventListener(m_eventScroll);
        m_fixedRowScroll.setScrollEventListener(m_eventScroll);
        m_fixedColScroll.setScrollEventListener(m_eventScroll);
    }
    
    /**
     * Scrolls vertically so that row Position ends up in the last visible row slot. Example:
     * height 300, cell height 30, Position 12 gives Scaleheight 270, RowPosition 360 and scrollAdd
     * 90, so the body scrolls to y 90. Rows whose offset fits inside the visible area clamp to 0.
     */
    public void setScolllPosition(int Position) {
    	RelativeLayout.LayoutParams G_layoutParam = (RelativeLayout.LayoutParams)getLayoutParams();  //그리드의 사이즈를 받아온다. 
    	m_GridHeight=G_layoutParam.height; 
    	int Scaleheight=m_GridHeight-m_GridCellHeight;
    	int RowPosition=Position*m_GridCellHeight;
    	       	
    	int scrollAdd=RowPosition-(Scaleheight);
    	if (scrollAdd<0)
    	{
    		scrollAdd=0;
    	}
    	m_viewScroll.scrollTo(0, scrollAdd);
    }
    
    /**
     * Moves the selection by one row (bScrollRow) or by one page, down when bColumn is true, and
     * returns the new row index clamped to 0..m_nRow-1. It needs a nonzero m_GridCellHeight,
     * because ScrollList divides by it.
     */
    public int goRoWScroll(boolean bColumn, int m_nRow, int RowIndex, boolean bScrollRow) {
        int ScrollItem=0;
        RelativeLayout.LayoutParams G_layoutParam = (RelativeLayout.LayoutParams)getLayoutParams();
        m_GridHeight=G_layoutParam.height; 

        // Number of whole rows that fit below one row; for example, height 300 and cell height 30
        // give 270/30 = 9.
        int ScrollList=((m_GridHeight-m_GridCellHeight)/m_GridCellHeight);
        
        if (bScrollRow) {
			if (bColumn==true){    				
				// Scrolls only while rows remain below the visible window; with m_nRow 20 and
				// ScrollList 9, it scrolls while RowIndex is below 11.
				if ((RowIndex+1-1)<(m_nRow-(ScrollList))){
					m_viewScroll.scrollBy(0, m_GridCellHeight);
				}
				RowIndex+=1;
			}else {
		    	if (RowIndex==(m_nRow)-1)
		    	{
		    		// On the last row, first scrolls back by the part of a cell that the leftover
		    		// space leaves. Height 310 with cell 30 gives 280%30 = 10, so it scrolls up by
		    		// 20; height 300 gives 0, so it scrolls up by a full 30.
		    		int Height=((m_GridHeight-m_GridCellHeight)%m_GridCellHeight);
		    		Height=m_GridCellHeight-Height;
		    		m_viewScroll.scrollBy(0, -Height);		    		
		    	}
		    	
		    	// (RowIndex-1)>=-1 is the same as RowIndex >= 0.
		    	if (((RowIndex-1)>=-1)&&((RowIndex+1-1)<(m_nRow-(ScrollList)))){
					m_viewScroll.scrollBy(0, -m_GridCellHeight);
		    	}
    	        RowIndex-=1;
		    	
			}
		}else {
	    	if (bColumn==true){   
				// A page is the visible height minus one cell; RowIndex advances by ScrollList+1,
				// for example from 5 to 15 when ScrollList is 9.
				m_viewScroll.scrollBy(0, m_GridHeight-m_GridCellHeight);
				RowIndex+=ScrollList+1;
			}else {
		    	// Near the end, the index first drops by an extra page. Example: m_nRow 20,
		    	// ScrollList 9, RowIndex 18 goes to 9 here, then to -1 below, and the clamp
		    	// returns 0.
		    	if (RowIndex>(m_nRow)-(ScrollList)){
		    		RowIndex-=ScrollList;
		    	}
	    		m_viewScroll.scrollBy(0, -(m_GridHeight-m_GridCellHeight));
		    	RowIndex-=1+(ScrollList);
			}
		}
	   // Negative results leave ScrollItem at 0, and results past the end return the last row.
	   if (RowIndex >= 0)
		   ScrollItem = RowIndex;

        if (ScrollItem >= m_nRow) return m_nRow-1;

	    return ScrollItem;
    }
    
    public GridFixedCell getFixedCell() {
        return m_fixedCell;
    }

    public LinearLayout getFixedRowContainer() {
        return (LinearLayout) m_viewGrid.findViewById(R.id.LinearHorzContainer);
    }

    public LinearLayout getFixedColContainer() {
        return (LinearLayout) m_viewGrid.findViewById(R.id.LinearVertContainer);
    }

    public FrameLayout getFrameLayoutMain() {
        return (FrameLayout) m_viewGrid.findViewById(R.id.FrameLayoutMain);
    }

    public FrameLayout getFrameLayoutView() {
        return (FrameLayout) m_viewGrid.findViewById(R.id.FrameLayoutView);
    }

    public TableLayout getTableGridLayout() 
    {
        return m_tableLayout;    
    }
        
    protected FrameLayout getTableGridContainer() {
        return (FrameLayout) m_viewGrid.findViewById(R.id.FrameLayoutContainer);
    }

    /**
     * The field takes precedence; the inflated header scroller is used only while the field is
     * null.
     */
    protected HorizontalScrollView getFixedRowScroll()
    {
        if (m_fixedRowScroll == null) {
            return (HorizontalScrollView) m_viewGrid.findViewById(R.id.ScrollHeaderHorz);
        }
        return m_fixedRowScroll;
    }

    protected ScrollView getFixedColumnScroll() 
    {
        if (m_fixedColScroll == null) {
            return (ScrollView)m_viewGrid.findViewById(R.id.ScrollHeaderVert);
        }
        return m_fixedColScroll;
    }

    /**
     * Returns null when nRow is at or past the number of header-row strips.
     */
    public LinearLayout getFixedRow(int nRow) 
    {
        LinearLayout LinearHorzContainer = getFixedRowContainer();
        if (nRow < LinearHorzContainer.getChildCount()) {
            return (LinearLayout)LinearHorzContainer.getChildAt(nRow);
        }
        return null;
    }

    public LinearLayout getFixedColumn(int nCol) 
    {
        LinearLayout LinearVertContainer = getFixedColContainer();
        if (nCol < LinearVertContainer.getChildCount()) {
            return (LinearLayout)LinearVertContainer.getChildAt(nCol);
        }
        return null;
    }

    public LinearLayout addFixedRow() 
    {
        LinearLayout LinearHorz = new LinearLayout(getContext());
        LinearHorz.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout LinearHorzContainer = getFixedRowContainer();
        LinearHorzContainer.addView(LinearHorz);
        return LinearHorz;
    }

    public LinearLayout addFixedColumn() 
    {
        LinearLayout LinearVert = new LinearLayout(getContext());
        LinearVert.setOrientation(LinearLayout.VERTICAL);

        LinearLayout LinearVertContainer = getFixedColContainer();
        LinearVertContainer.addView(LinearVert);
        return LinearVert;
    }

    /**
     * Appends new strips without clearing existing ones while overwriting the counts, so call it
     * once per grid.
     */
    public void setFixedGridCell(int nFixedRow, int nFixedCol) {
        m_nFixedRow = nFixedRow;
        m_nFixedCol = nFixedCol;

        for (int i = 0; i < nFixedRow; i++) {
            addFixedRow();
        }
        for (int i = 0; i < nFixedCol; i++) {
            addFixedColumn();
        }
    }

    /**
     * With a header column present, each row owns one cell in the first column strip, so that
     * strip's child count is the row count. Otherwise it adds header-row strips to table rows.
     */
    public int getRowCount() {
        int nRow = 0;
        LinearLayout col = getFixedColumn(0);
        if (col != null) {
            nRow = col.getChildCount();
        } else {
            LinearLayout fixitem = getFixedRowContainer();
            nRow = fixitem.getChildCount();

            TableLayout item=getTableGridLayout();            
            if (item!=null)
                nRow+=item.getChildCount();
        }
        return nRow;
    }
    
    /**
     * Counts the cells of header row 0, so a grid without header rows reports 0 columns and
     * createGridRow and getRowData do nothing.
     */
    public int getColumnCount() {
        int nCol = 0;
        LinearLayout row = getFixedRow(0);
        if (row != null) {
            nCol = row.getChildCount();
        } 
        return nCol;
    }
    
    /**
     * Builds a body cell for a column kind from 0 to 4; any other kind returns null. Kinds 1 and 2
     * take the atom's display string.
     */
    protected GridCell createGridCell(int nColumnKind, BrowseAtom objBrowseAtom) {     
        GridCell gridCell = null;
        switch (nColumnKind) {
            case 0:
                gridCell = new GridEditCell(getContext(), m_eventGrid);
                break;
            case 1:
                String strRef = objBrowseAtom.getDisplay();
                gridCell = new GridDateCell(getContext(), m_eventGrid, strRef);
                break;
            case 2:
                strRef = objBrowseAtom.getDisplay();
                gridCell = new GridCheckCell(getContext(), m_eventGrid, strRef);
                break;
            case 3:
                int color = new Color(0,0,0).getRGB();
                gridCell = new GridComboCell(getContext(), m_eventGrid, color, m_objFont);
                int cx = (int)(objBrowseAtom.getColumnWidth()*GraphicLib.s_fScale);
                // Scaled base height with a 20 px floor; for example, a scale of 0.5 gives 13,
                // which is raised to 20. The width is the atom's column width times the same
                // scale.
                int cy = (int)(27.0f*GraphicLib.s_fScale);                
                if (cy < 20)
                    cy = 20;
                           
                TableRow.LayoutParams ComboLay= new TableRow.LayoutParams(cx,cy);
                ((View)gridCell).setLayoutParams(ComboLay);
                
                break;
            case 4:
                    // Kind 4 is kind 0 with link movement enabled.
                    gridCell = new GridEditCell(getContext(), m_eventGrid);
                    ((GridEditCell)gridCell).setLinkMovement(true);
                    break;
            default:
                break;
        }
        return gridCell;
    }
   
    /**
     * Returns null, and adds nothing, when the header-row strip does not exist.
     */
    public GridCell addFixedRowCell(int nRow) {
        LinearLayout row = getFixedRow(nRow);
        GridCell cell = null;
        if (row != null) {
            cell = new GridFixedCell(getContext(), m_eventGrid, true);
            row.addView((View) cell);
        }
        return cell;
    }

    public GridCell addFixedColCell(int nCol) {
        LinearLayout col = getFixedColumn(nCol);
        GridCell cell = null;
        if (col != null) {
            cell = new GridFixedCell(getContext(), m_eventGrid, false);
            col.addView((View) cell);
        }
        return cell;
    }

    /**
     * Keeps the header rows but clears every body row and the matching header-column cells, then
     * returns all scrollers to the origin.
     */
    public void removeAllRow() 
    {
        TableLayout item = getTableGridLayout();
        item.removeAllViews();
    	
        // fixed grid cell
        int nColTotal = m_nFixedCol;
        for (int nCol = 0; nCol < nColTotal; nCol++) {    	    	    	        
            LinearLayout col = getFixedColumn(nCol);
            if (col == null) continue;
            
            int nCount = col.getChildCount();
            if (nCount > m_nFixedRow) {
            	// Each column strip keeps its first m_nFixedRow cells, which belong to the header
            	// rows; for example, 11 cells with one header row become 1.
            	col.removeViews(m_nFixedRow, nCount - m_nFixedRow);
            }
        }
        
        resetScolllPosition();
    }
    
    protected void resetScolllPosition() {
        m_viewScroll.scrollTo(0, 0);
        getFixedRowScroll().scrollTo(0, 0);
        getFixedColumnScroll().scrollTo(0, 0);
    }    

    public GridCell getCell(int nRow, int nCol) {
        GridCell gridCell = null;
        // Header rows win for corner coordinates. With one header row and one header column, (0,3)
        // is child 3 of row strip 0, (5,0) is child 5 of column strip 0 because column strips also
        // hold the header-row cells, and (5,3) is table row 4, child 2.
        if ((nRow < m_nFixedRow) || (nCol < m_nFixedCol)) {
            if (nRow < m_nFixedRow) {
                LinearLayout row = getFixedRow(nRow);
                if ((row != null) && (nCol < row.getChildCount())) {
                    gridCell = (GridCell)row.getChildAt(nCol);
                }
            } else if (nCol < m_nFixedCol) {
                LinearLayout col = getFixedColumn(nCol);
                if ((col != null) && (nRow < col.getChildCount())) {
                    gridCell = (GridCell)col.getChildAt(nRow);
                }
            }
        } else {            
     	    TableLayout tableLayout=getTableGridLayout();
            // Out-of-range body coordinates fall through and return null.
            if (nRow-m_nFixedRow < tableLayout.getChildCount())
            {                           
				GridTableRow tableRow=(GridTableRow)tableLayout.getChildAt(nRow-m_nFixedRow);
				if (nCol-m_nFixedCol < tableRow.getChildCount())
				{                                             
	                gridCell = (GridCell)tableRow.getChildAt(nCol-m_nFixedCol);
				}
            }

        }
        return gridCell;
    }

    /**
     * Applies the scaled 27-unit height with a 20 px floor and records it in m_GridCellHeight for
     * the scroll arithmetic.
     */
    protected int setCellHeight(TextView control) {
        int height = (int) (27.0f*GraphicLib.s_fScale);
        if (height < 20)
            height = 20;

        control.setHeight(height);
        m_GridCellHeight=height;
        return height;
    }
              
   /**
    * Returns the pixel rectangle from cell ptStart up to, but excluding, ptEnd. It sums widths
    * along row ptStart.y and heights along column ptStart.x, and every cell it visits must exist,
    * since a null cell cannot be cast and measured.
    */
   protected Rect getCellRect(Point ptStart, Point ptEnd) {
	   int dwX=0;
	   int dwTX=0;
	   int dwTY=0;
	   int dwY=0;
	   
		for (int i = 0;i < ptEnd.x; i++) { //end(ex) 전까지의더한다 
			GridCell Cel = getCell(ptStart.y,i);
            if (i < ptStart.x) 
			{
				dwX=dwX+((TextView)Cel).getWidth();
			}else{
				dwTX=dwTX+((TextView)Cel).getWidth();
			}
		}
		for (int j = 0; j<ptEnd.y; j++) {       
			GridCell Cel = getCell(j,ptStart.x);
	        if (j < ptStart.y) 
			{
	        	dwTY=dwTY+((TextView)Cel).getHeight();
			}else{
				dwY=dwY+((TextView)Cel).getHeight();
			}
			
		}
		// Right and bottom become cumulative offsets. With widths of 50, heights of 30, start
		// (2,1) and end (4,3), this gives left 100, top 30, right 200 and bottom 90.
		dwTX=dwTX+dwX;
		dwY=dwY+dwTY;
		return new Rect(dwX,dwTY,dwTX,dwY);
    }

    public void setValue(int nRow, int nCol, String strValue) {
         // fixed grid cell
    	int FixedColumnCount=0;
    	// Any nonzero column is shifted by exactly one when header columns exist. With one header
    	// column, column 0 writes the header and column 1 writes grid column 2; getValue reads raw
    	// columns without this shift.
    	if ((nCol != 0) && (getFixedCol() != 0))
    		FixedColumnCount=1;    	
        GridCell gridCell = getCell(nRow, nCol + FixedColumnCount);
        if (gridCell != null) {
            gridCell.setValue(strValue);
        }
    }
    public String getValue(int nRow, int nCol) {
        String strValue = "";
        GridCell gridCell = getCell(nRow, nCol);
        if (gridCell != null) {
            strValue = gridCell.getValue();
        }
        return strValue;
    }
    
    /**
     * One entry per column from getColumnCount, read with raw indexes; a missing cell yields an
     * empty string.
     */
    public String[] getRowData(int nRow) {
    	int nCol = getColumnCount();
    	String[] DataRow=new String[nCol];
    	
		for (int i=0;i< nCol;i++)
		{
			DataRow[i]=getValue(nRow, i);
		}   	
		return DataRow;
	}
    
    /**
     * Entry i goes through setValue, so the column shift applies.
     */
    public void setRowData(int nRow, CStringArray dataArray) {
	   	 int nCount = dataArray.getCount();
	   	 for (int i = 0; i < nCount; i++) {
	   		setValue(nRow, i, (String) dataArray.getAt(i));
	   	 }
    }
    
    /**
     * Inserts a column, then fills rows 0 onward at the raw index atCol, starting from the header
     * rows.
     */
    public boolean addColData(int atCol, CStringArray dataArray) {
        boolean bResult = insertColumn(atCol);
        if (bResult) {            
            int nCount = dataArray.getCount();
            for (int i = 0; i < nCount; i++) {
                GridCell gridCell = getCell(i, atCol);
                if (gridCell != null) {
                    gridCell.setValue((String) dataArray.getAt(i));
                }
            }
        }
        
    	return bResult;    	 
    }
    
    public void setColumnData(int atCol, CStringArray dataArray) {
	   	 int nCount = dataArray.getCount();
	   	 for (int i = 0; i < nCount; i++) {
	   		setValue(i, atCol, (String) dataArray.getAt(i));
	   	 }
    }
    
    /**
     * Appends one cell per column: header columns add to their column strip, and the rest go into
     * the given row. Each new cell is then styled with the grid font and cell height.
     */
    protected void createGridRow(GridTableRow row) {
    	int columnCount = getColumnCount(); // column total count
        for (int nCol = 0; nCol < columnCount; nCol++) {
            GridCell gridCell = null;

            if (nCol < m_nFixedCol) {
                LinearLayout col = getFixedColumn(nCol);
                if (col != null) {
                    gridCell = new GridFixedCell(getContext(), m_eventGrid, false);
                    col.addView((View) gridCell);
                }
            } else {
                gridCell = new GridEditCell(getContext(), m_eventGrid);
                row.addView((View) gridCell);
            }

            //
            // cell control style
            //
            if (gridCell != null) {
                TextView textView = (TextView) gridCell;
                GraphicLib.setFontStyle(textView, m_objFont);
                setCellHeight(textView);
            }
        }
    }

    /**
     * Appends one cell to the end of every header-row strip and every existing table row.
     */
    public void addColumn() {
        int nRowTotal = getRowCount();
        for (int nRow = 0; nRow < nRowTotal; nRow++) {
            GridCell gridCell = null;
            if (nRow < m_nFixedRow) {
                LinearLayout row = getFixedRow(nRow);
                if (row != null) {
                    gridCell = new GridFixedCell(getContext(), m_eventGrid, false);
                    row.addView((View) gridCell);
                }
            } else {
            	gridCell = new GridEditCell(getContext(), m_eventGrid);
                TableLayout itemLayout = getTableGridLayout();
                if (nRow-m_nFixedRow < itemLayout.getChildCount())
                {
					GridTableRow tableRow=(GridTableRow) itemLayout.getChildAt(nRow-m_nFixedRow);
					tableRow.addView((View)gridCell);
                }
            }

            //
            // cell control style
            //
            if (gridCell != null) {
                TextView textView = (TextView) gridCell;
                GraphicLib.setFontStyle(textView, m_objFont);
                setCellHeight(textView);
            }            
        }

    }
    
    /**
     * Header rows insert at atCol directly, while table rows insert at atCol-m_nFixedCol, and only
     * when that index is below the row's current cell count.
     */
    public boolean insertColumn(int atCol) {
    	int nRowTotal = getRowCount();
    	
    	boolean bResult=false;
        for (int nRow = 0; nRow < nRowTotal; nRow++) {
            GridCell gridCell = null;
            if (nRow < m_nFixedRow) {
                LinearLayout row = getFixedRow(nRow);
                if (row != null) {                    
                    gridCell = new GridFixedCell(getContext(), m_eventGrid, false);
                    row.addView((View) gridCell, atCol);
                }
            } else {
            	gridCell = new GridEditCell(getContext(), m_eventGrid);
                TableLayout itemLayout = getTableGridLayout();
                if (nRow-m_nFixedRow < itemLayout.getChildCount())
                {
					GridTableRow tableRow=(GridTableRow) itemLayout.getChildAt(nRow-m_nFixedRow);
					if (atCol-m_nFixedCol < tableRow.getChildCount())
					{
											
						tableRow.addView((View)gridCell, atCol-m_nFixedCol);
					}
                }
            }
            
            //
            // cell control style
            //
            if (gridCell != null) {
            	// Set for any row that reaches this point, which every body row does because its
            	// cell is created before the bounds checks.
            	bResult=true;
                TextView textView = (TextView) gridCell;
                GraphicLib.setFontStyle(textView, m_objFont);
                setCellHeight(textView);
            }
        }
        return bResult;
    }
    
    /**
     * Removes atCol from each header-row strip and atCol-m_nFixedCol from each table row;
     * header-column strips are left alone. The return value is false on every path.
     */
    public boolean deleteColumn(int atCol) {
    	int nRowTotal = getRowCount();        
        for (int nRow = 0; nRow < nRowTotal; nRow++) {
            if (nRow < m_nFixedRow) {
                LinearLayout row = getFixedRow(nRow);
                if (row != null) {                    
                    row.removeViewAt(atCol);
                }
            } else {            
                TableLayout itemLayout = getTableGridLayout();
                if (nRow-m_nFixedRow < itemLayout.getChildCount())
                {
					GridTableRow tableRow=(GridTableRow) itemLayout.getChildAt(nRow-m_nFixedRow);
					if (atCol-m_nFixedCol < tableRow.getChildCount())
					{
											
						tableRow.removeViewAt(atCol-m_nFixedCol);
					}
                }
            }
        }
        return false;
    }
    
    public int getFixedCol() {
        return m_nFixedCol;
    } 
    
    /**
     * Shows "current / total" followed by the row label string in the first status-bar button, so
     * createGridStatus must have run first.
     */
    public void setStatusBarValue(int posCurrent, int rowCount) { 
        String strText = TypeX.toString(posCurrent) + " / "+TypeX.toString(rowCount)+getResources().getString(R.string.lay_row);
        m_statusBarView.btn[0].setText(strText);
    }
    
    /**
     * Both methods pass the string to the IntentManager built in the constructor.
     */
    public void setOpenWeb(String strWeb)
    {
    	m_objIntentMan.openWebString(strWeb);
    }
    public void setOpenPhone(String strWeb)
    {
    	m_objIntentMan.openDial(strWeb);
    }
    public int getFixedRow() {
    	return m_nFixedRow;
    }
}
