/*
 * Browse control for report attributes: it applies the base browse styling, then copies the
 * fixed-column count from ReportBrowseAttrib into m_nFixedColumn.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ReportBrowseAttrib;

public class ReportBrowseofAtom extends BrowseofAtom {

    public ReportBrowseofAtom(Context objContext) {
		super(objContext);
	}

	@Override
	public void setLandStyle(Attrib objAttrib) {
		super.setLandStyle(objAttrib);
		m_nFixedColumn = ((ReportBrowseAttrib)objAttrib).getFixedColumn();
	}
}
