/*
 * A button with a fixed search-filter label that opens a SearchFilterDialog built from the manager
 * and model path given at construction. setLandStyle must run before showSearchDialog, because it
 * stores the SearchAttrib that the dialog receives and applies the attribute's font.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.widget.Button;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.SearchAttrib;
import com.bralador.pqbos.topatom.control.search.SearchFilterDialog;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

/**
 * 검색(Search) Atom의 단추. 누르면 검색 조건 대화상자(SearchFilterDialog)를 연다.
 */
public class SearchofAtom extends Button {
	private ActionManager m_objManager;
	private String m_strModelPath;
	private SearchAttrib m_objAttrib;

	public SearchofAtom(Context context, ActionManager objManager, String strModelPath) {
		super(context);
		m_objManager = objManager;
		m_strModelPath = strModelPath;
		setText(R.string.msg_search_filter_dialog_1);
	}

	public void setLandStyle(Attrib objAttrib) {
		// The cast throws ClassCastException if given any Attrib other than a SearchAttrib.
		m_objAttrib = (SearchAttrib) objAttrib;
		ObjectFont objFont = objAttrib.getFont(objAttrib.getFontKey());
		if (objFont != null) GraphicLib.setFontStyle(this, objFont);
	}

	public void showSearchDialog(Context objActivity) {
		// The dialog gets both this view's own context and the caller's context.
		SearchFilterDialog objDialog = new SearchFilterDialog(getContext(), objActivity, m_objManager, m_strModelPath);
		objDialog.showDialog(objActivity, m_objAttrib);
	}

	public void onDestroyProc() {
		// Drops the click listener and the manager reference; the stored attribute and model path
		// are kept.
		setOnClickListener(null);
		m_objManager = null;
	}
}
