/*
 * Frame atom that holds an empty GridLayout, added by createTableLayout, and keeps the GridTable
 * atom and, once setLandStyle has run, its GridTableAttrib.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.GridLayout;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.GridTable;
import com.bralador.pqbos.topatom.GridTableAttrib;
import com.bralador.pqbos.topview.FrameAtomLayout;

public class GridTableofAtom extends FrameAtomLayout
{
	private Context m_context;
	private GridLayout m_GridTableView;
	private GridTableAttrib m_GridTableAttrib;
	private GridTable m_GridTableAtom;

    public GridTableofAtom(Context context, GridTable objAtom)
    {
        super(context);
        m_context = context;
        m_GridTableAtom = objAtom;
    }

    public void createTableLayout(Context context)
    {
    	m_GridTableView = new GridLayout(context);
    	addView(m_GridTableView);
    }

    public void setLandStyle(Attrib objAttrib)
    {
    	// The cast requires a GridTableAttrib; any other Attrib throws ClassCastException.
    	m_GridTableAttrib = (GridTableAttrib)objAttrib;
    }
 }
