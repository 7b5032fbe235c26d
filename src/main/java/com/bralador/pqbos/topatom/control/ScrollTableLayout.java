/*
 * Lays out scroll rows as ordinary table children or, in matrix mode, as a horizontal container
 * holding one vertical layout per column. setMatrixScroll builds that container and must be called
 * before any matrix-mode lookup. getScrollChildAt and getScrollChildCount map a flat item index
 * onto whichever arrangement is active.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class ScrollTableLayout extends TableLayout {
    private boolean m_bMatrixScroll;
    private int m_nColumnCount;
    private LinearLayout m_objContainerLayout;

    public LinearLayout getScrollTableContainerLayout(){
        return m_objContainerLayout;
    }

    public ScrollTableLayout(Context context) {
        super(context);
        LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(this);
    }

    public void setMatrixScroll(boolean bMatrix, int nColumnCount) {
        m_bMatrixScroll = bMatrix;
        m_nColumnCount = nColumnCount;

        m_objContainerLayout = new LinearLayout(getContext());
        LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(m_objContainerLayout);
        m_objContainerLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Creates one vertical layout per column; a column count of zero creates none.
        for(int i = 0 ; i<m_nColumnCount ; i++){
            LinearLayout objLayout = new LinearLayout(getContext());
            LayoutUtils.Layout.WidthWrap_HeightWrap.applyViewGroupParams(objLayout);
            objLayout.setOrientation(LinearLayout.VERTICAL);
            m_objContainerLayout.addView(objLayout);
        }
        addView(m_objContainerLayout);
    }

    public View getScrollChildAt(int nIndex) {
        // An index of -1 means no item.
        if (-1 == nIndex)
            return null;
        // A column count of zero falls back to plain children, which also avoids dividing by zero.
        if (true == m_bMatrixScroll && 0 != m_nColumnCount) {
            // Items run across the columns first; with 3 columns, index 7 is row 2 in column 1.
            int nRow = nIndex / m_nColumnCount;
            int nColumn = nIndex % m_nColumnCount;
            ViewGroup objColumnLayout = (ViewGroup)m_objContainerLayout.getChildAt(nColumn);
            View view = objColumnLayout.getChildAt(nRow);
            return view;
        }
        return getChildAt(nIndex);
    }

    public int getScrollChildCount() {
        if (true == m_bMatrixScroll && 0 != m_nColumnCount) {
            ViewGroup objColumnLayout = (ViewGroup)m_objContainerLayout.getChildAt(0);
            int nColumnChildCount = objColumnLayout.getChildCount();
            // Assumes every column holds as many items as the first; 4 items in column 0 with 3
            // columns gives 12.
            return nColumnChildCount * m_nColumnCount;
        }

        return getChildCount();
    }
}
