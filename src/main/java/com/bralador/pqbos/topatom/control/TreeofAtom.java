/*
 * Tree list whose only own behavior is building its column header: a ColumnHeader filled with the
 * tree's header color and sized to the atom's width and the header height, placed at the atom's
 * top-left in the parent layout, then given column items and a scroll listener.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.Tree;
import com.bralador.pqbos.topatom.TreeAttrib;
import com.bralador.pqbos.topatom.utils.LayoutUtils;

public class TreeofAtom extends TreeListView {
	public TreeofAtom(Context context, Tree objAtom, int nExpandIndex) {
		super(context, objAtom, nExpandIndex);
	}

	@Override
	public void setLandStyle(Attrib objAttrib) {
		super.setLandStyle(objAttrib);
	}

	/**
	 * create column header.
	 * 
	 * @param objContext
	 *            android context
	 * @param objLayout
	 *            parent layout
	 * @param rcAtom
	 *            rectangle of atom
	 * @param objAttrib
	 *            attribute object
	 */
	@Override
	public void createColumnHeader(Context objContext, ViewGroup objLayout, Rect rcAtom, BrowseAttrib objAttrib) {
		m_columnHeader = new ColumnHeader(getContext());
		LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(m_columnHeader);
		// The attribute must be a TreeAttrib, or this cast throws.
		TreeAttrib objTreeAttrib = (TreeAttrib) objAttrib;

		m_columnHeader.setBackgroundColor(objTreeAttrib.getHeaderBackColor().getRGB());

		int nWidth = rcAtom.width();
		int nHeight = getHeaderColumnHeight();
		int nMarginLeft = rcAtom.left;
		int nMarginTop = rcAtom.top;

		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(nWidth, nHeight);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(margin);
		// Example: an atom rect from (10, 40) to (310, 90) gives a 300 px wide header with left
		// margin 10 and top margin 40.
		param.setMargins(nMarginLeft, nMarginTop, 0, 0);

		// The header is added to the layout before its column items are created with the same
		// height.
		objLayout.addView(m_columnHeader, param);

		// create column items in column header
		createColumnItem(objAttrib, nHeight);

		// set event for scrolling view
		setScrollEventListner();
	}
}
