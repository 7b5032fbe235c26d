/*
 * Builds and drives a vertical progress atom, routing numeric action and property ids to handlers
 * that read or write a ProgressAttrib and then refresh a VerticalProgressofAtom view. action,
 * getProperty and setProperty turn each short index (0 to 22) and its full id into one full id,
 * then hand it to the ref, atom, GDI or progress handlers. The row-indexed overloads get the row's
 * view and attribute from the scroll atom instead of using this atom's own. The single-argument
 * createControl must run before any non-row value change or progress action, because those refresh
 * m_wndProgress.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.ProgressofAtom;
import com.bralador.pqbos.topatom.control.VerticalProgressofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class VerticalProgress extends Progress {

	/**
	 * Set only by createControl(Context); setProgressValue() refreshes this view, so it has to
	 * exist before the 467 and 468 actions or a non-row write of 485.
	 */
	private VerticalProgressofAtom m_wndProgress;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Adds no fields of its own, so the archive layout is the same as Progress.
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context context) {

		// Kept in the field so that later value changes and actions can repaint this same view.
		m_wndProgress = new VerticalProgressofAtom(context, this);
		m_wndProgress.setLandStyle(m_pAttrib);
		m_wndProgress.setPercent(getProgressPercent());
		mContext = context;
		return m_wndProgress;
	}

	@Override
	protected View createControl(Context context, int nRow, int nCol) {

		// Each row cell gets a fresh view that is not stored in m_wndProgress; the row-indexed
		// setters find it again through the scroll atom.
		VerticalProgressofAtom wndProgress = new VerticalProgressofAtom(context, this);
		wndProgress.setLandStyle(getAttrib());
		wndProgress.setPercent(getProgressPercent());
		mContext = context;
		return wndProgress;
	}

	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
	}
// Operations

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		// Short action ids map to the same handlers as the full ids; anything else is a property read
		switch (wPropID) {
		case 20:
		case 306:
			return raw_MoveAtom(pvaArgs, pRetVal);
		case 18:
		case 467:
			// For example, ids 18 and 467 both reach raw_ProgAction(467), which advances the value
			// and repaints.
			return raw_ProgAction(467, pvaArgs, pRetVal);
		case 19:
		case 468:
			return raw_ProgAction(468, pvaArgs, pRetVal);
		case 21:
		case 344:
			return raw_LandAction(344, pvaArgs, pRetVal);
		case 22:
		case 345:
			return raw_LandAction(345, pvaArgs, pRetVal);
		default:
			return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	@Override
	public int get_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objRetVal) {

		// Without an attribute nothing can be read, so 7 is returned before objRetVal is touched.
		ProgressAttrib attrib = (ProgressAttrib) getAttrib();
		if (attrib == null)
			return 7;

		switch (nNameID) {
		// Id 465 is accepted and returns 0, but it leaves objRetVal unchanged.
		case 465:
			break;
		case 232:
			objRetVal.setValue(attrib.getMaxValue());
			break;
		case 231:
			objRetVal.setValue(attrib.getMinValue());
			break;
		case 466:
			objRetVal.setValue(attrib.getStep());
			break;
		// Ids 203 and 279 both return the title.
		case 203:
		case 279:
			objRetVal.setValue(attrib.getTitle());
			break;
		case 485:
			objRetVal.setValue(attrib.getValue());
			break;
		default:
			// An unhandled id returns 3 and leaves objRetVal unchanged.
			return 3;
		}

		return 0;
	}

	@Override
	public int get_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objRetVal, int nScrollRowIndex) {

		// With no scroll atom this getter returns 3, while the row setter returns 0 in the same
		// case.
		Scrollable scrollAtom = getScrollAtom();
		if (scrollAtom == null) {
			return 3;
		}
		ProgressofAtom numberofAtom = null;
		// An ExtensionScrollAtom is asked through its three-argument getAtomView with false; any
		// other Scrollable uses the two-argument form. Either result is cast to ProgressofAtom.
		if (scrollAtom instanceof ExtensionScrollAtom) {
			ExtensionScrollAtom scrollbar = (ExtensionScrollAtom) scrollAtom;
			numberofAtom = (ProgressofAtom)scrollbar.getAtomView(this, nScrollRowIndex, false);
		} else {
			numberofAtom = (ProgressofAtom)scrollAtom.getAtomView(this, nScrollRowIndex);
		}
		// The row view's own Progress atom holds that row's attribute, so each row's values are
		// separate from this atom's.
		Progress numberAtom = numberofAtom.getProgressAtom();

		ProgressAttrib attrib = (ProgressAttrib) numberAtom.getAttrib();
		if (attrib == null)
			return 7;

		switch (nNameID) {
		case 465:
			break;
		case 232:
			objRetVal.setValue(attrib.getMaxValue());
			break;
		case 231:
			objRetVal.setValue(attrib.getMinValue());
			break;
		case 466:
			objRetVal.setValue(attrib.getStep());
			break;
		case 203:
		case 279:
			objRetVal.setValue(attrib.getTitle());
			break;
		case 485:
			objRetVal.setValue(attrib.getValue());
			break;
		default:
			return 3;
		}

		return 0;
	}

	@Override
	public int set_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objValue) {

		ProgressAttrib attrib = (ProgressAttrib) getAttrib();
		if (attrib == null)
			return 7;

		switch (nNameID) {
		case 465:
			break;
		case 232:
			// Numbers are taken with toInt and the title with toStringX.
			attrib.setMaxValue(objValue.toInt());
			break;
		case 231:
			attrib.setMinValue(objValue.toInt());
			break;
		case 466:
			attrib.setStep(objValue.toInt());
			break;
		case 203:
		case 279:
			attrib.setTitle(objValue.toStringX());
			break;
		case 485:
			// Only the value write repaints the view; min, max and step writes change the
			// attribute without a refresh here.
			attrib.setValue(objValue.toInt());
			setProgressValue();
			break;
		default:
			return 3;
		}

		return 0;
	}

	@Override
	public int set_ProgProperty(Integer nNameID, CVariantX[] arArgument,
			CVariantX objValue, int nScrollRowIndex) {

		Scrollable scrollAtom = getScrollAtom();
		if (scrollAtom == null) {
			// With no scroll atom nothing is written, and 0 is returned.
			return 0;
		}

		VerticalProgressofAtom progressOfAtom = null;
		if (scrollAtom instanceof ExtensionScrollAtom) {

			ExtensionScrollAtom scrollbar = (ExtensionScrollAtom) scrollAtom;
			progressOfAtom = (VerticalProgressofAtom) scrollbar.getAtomView(this,	nScrollRowIndex, false);
			// Hands the row index, this atom's variable name and the row view to
			// addChangedPropertyView before any attribute is changed.
			scrollbar.addChangedPropertyView(nScrollRowIndex, getVarName(), progressOfAtom);
		} else {
			progressOfAtom = (VerticalProgressofAtom) scrollAtom.getAtomView(this, nScrollRowIndex);
		}

		Progress progress = progressOfAtom.getProgressAtom();

		ProgressAttrib attrib = (ProgressAttrib) progress.getAttrib();
		if (attrib == null)
			return 7;

		switch (nNameID) {
		case 465:
			break;
		case 232:
			attrib.setMaxValue(objValue.toInt());
			break;
		case 231:
			attrib.setMinValue(objValue.toInt());
			break;
		case 466:
			attrib.setStep(objValue.toInt());
			break;
		case 203:
		case 279:
			attrib.setTitle(objValue.toStringX());
			break;
		case 485:
			attrib.setValue(objValue.toInt());
			// Repaints only this row's view, with a percent worked out from the row's attribute
			// rather than from this atom's.
			setProgressValue(progressOfAtom, attrib);
			break;
		default:
			return 3;
		}

		return 0;
	}

	@Override
	public int raw_ProgAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Unlike the property handlers, this reads the attribute without a null check.
		ProgressAttrib attrib = (ProgressAttrib)getAttrib();
		switch (wNameID) {
		case 468:
			// Action 468 calls initProgressValue and action 467 calls progress; both then repaint
			// through setProgressValue().
			attrib.initProgressValue();
			setProgressValue();
			break;
		case 467:
			attrib.progress();
			setProgressValue();
			break;
		default:
			return 3;
		}
		return 0;
	}

	/**
	 * Calls setProgress on the stored view, then sets its percent from this atom's attribute
	 * through getProgressPercent().
	 */
	private void setProgressValue() {
		m_wndProgress.setProgress();
		m_wndProgress.setPercent(getProgressPercent());
	}


	/**
	 * Row version: works on the given view and takes the percent from the given attribute, so
	 * other rows are left alone.
	 */
	private void setProgressValue(VerticalProgressofAtom progressofAtom, ProgressAttrib attrib) {
		progressofAtom.setProgress();
		progressofAtom.setPercent(getProgressPercent(attrib));
	}


	// Property
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		// Each case pairs a short index with a full id; for example, 3 and 232 both become
		// get_ProgProperty(232), which returns the maximum.
		switch (wNameID) {
		// IRefProperty Interface
		case 13:
		case 302:
			return get_RefProperty(302, pvaArgs, pRetVal);
		case 14:
		case 303:
			return get_RefProperty(303, pvaArgs, pRetVal);
		case 15:
		case 251:
			return get_AtomProperty(251, pvaArgs, pRetVal);
		case 16:
		case 300:
			return get_AtomProperty(300, pvaArgs, pRetVal);
		case 17:
		case 301:
			return get_AtomProperty(301, pvaArgs, pRetVal);
		// GDI ids 8 and 10 can be read here; id 9/287 is handled only by the setters.
		case 8:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);

		case 10:
		case 253:
			return get_GdiProperty(253, pvaArgs, pRetVal);

		// Ids 0 and 203 are routed with 203, which reads the title as 279 does.
		case 0:
		case 203:
			return get_ProgProperty(203, pvaArgs, pRetVal);

		case 1:
		case 279:
			return get_ProgProperty(279, pvaArgs, pRetVal);
		case 2:
		case 231:
			return get_ProgProperty(231, pvaArgs, pRetVal);
		case 3:
		case 232:
			return get_ProgProperty(232, pvaArgs, pRetVal);
		case 4:
		case 465:
			return get_ProgProperty(465, pvaArgs, pRetVal);
		case 5:
		case 466:
			return get_ProgProperty(466, pvaArgs, pRetVal);
		case 6:
		case 485:
			return get_ProgProperty(485, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) {

		// Only the progress ids pass the row index on; ref, atom and GDI reads ignore it and
		// answer for this atom.
		if (getScrollAtom() == null)
			return 3;

		switch (wNameID) {
		// IRefProperty Interface
		case 13:
		case 302:
			return get_RefProperty(302, pvaArgs, pRetVal);
		case 14:
		case 303:
			return get_RefProperty(303, pvaArgs, pRetVal);
		case 15:
		case 251:
			return get_AtomProperty(251, pvaArgs, pRetVal);
		case 16:
		case 300:
			return get_AtomProperty(300, pvaArgs, pRetVal);
		case 17:
		case 301:
			return get_AtomProperty(301, pvaArgs, pRetVal);
		case 8:
		case 286:
			return get_GdiProperty(286, pvaArgs, pRetVal);
		case 10:
		case 253:
			return get_GdiProperty(253, pvaArgs, pRetVal);

		case 0:
		case 203:
			return get_ProgProperty(203, pvaArgs, pRetVal, nScrollRowIndex);

		case 1:
		case 279:
			return get_ProgProperty(279, pvaArgs, pRetVal, nScrollRowIndex);
		case 2:
		case 231:
			return get_ProgProperty(231, pvaArgs, pRetVal, nScrollRowIndex);
		case 3:
		case 232:
			return get_ProgProperty(232, pvaArgs, pRetVal, nScrollRowIndex);
		case 4:
		case 465:
			return get_ProgProperty(465, pvaArgs, pRetVal, nScrollRowIndex);
		case 5:
		case 466:
			return get_ProgProperty(466, pvaArgs, pRetVal, nScrollRowIndex);
		case 6:
		case 485:
			return get_ProgProperty(485, pvaArgs, pRetVal, nScrollRowIndex);

	default:
		return 3;
	}
}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		// There is no case for 13/302 here, so writing it returns 3 although it can be read.
		switch (wNameID) {
		case 14:
		case 303:
			return set_RefProperty(303, pvaArgs, pRetVal);
		case 15:
		case 251:
			return set_AtomProperty(251, pvaArgs, pRetVal);
		case 16:
		case 300:
			return set_AtomProperty(300, pvaArgs, pRetVal);
		case 17:
		case 301:
			return set_AtomProperty(301, pvaArgs, pRetVal);
		case 8:
		case 286:
			return set_GdiProperty(286, pvaArgs, pRetVal);
		case 9:
		case 287:
			return set_GdiProperty(287, pvaArgs, pRetVal);
		case 10:
		case 253:
			return set_GdiProperty(253, pvaArgs, pRetVal);

		case 0:
		case 203:
			return set_ProgProperty(203, pvaArgs, pRetVal);
		case 1:
		case 279:
			return set_ProgProperty(279, pvaArgs, pRetVal);
		case 2:
		case 231:
			return set_ProgProperty(231, pvaArgs, pRetVal);
		case 3:
		case 232:
			return set_ProgProperty(232, pvaArgs, pRetVal);
		case 4:
		case 465:
			return set_ProgProperty(465, pvaArgs, pRetVal);
		case 5:
		case 466:
			return set_ProgProperty(466, pvaArgs, pRetVal);
		case 6:
		case 485:
			return set_ProgProperty(485, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) {

		// Ref and atom writes ignore the row, while GDI and progress writes pass nScrollRowIndex
		// on.
		if (getScrollAtom() == null)
			return 3;

		switch (wNameID) {
		case 14:
		case 303:
			return set_RefProperty(303, pvaArgs, pRetVal);
		case 15:
		case 251:
			return set_AtomProperty(251, pvaArgs, pRetVal);
		case 16:
		case 300:
			return set_AtomProperty(300, pvaArgs, pRetVal);
		case 17:
		case 301:
			return set_AtomProperty(301, pvaArgs, pRetVal);
		case 8:
		case 286:
			return set_GdiProperty(286, pvaArgs, pRetVal, nScrollRowIndex);
		case 9:
		case 287:
			return set_GdiProperty(287, pvaArgs, pRetVal, nScrollRowIndex);
		case 10:
		case 253:
			return set_GdiProperty(253, pvaArgs, pRetVal, nScrollRowIndex);

		case 0:
		case 203:
			return set_ProgProperty(203, pvaArgs, pRetVal, nScrollRowIndex);
		case 1:
		case 279:
			return set_ProgProperty(279, pvaArgs, pRetVal, nScrollRowIndex);
		case 2:
		case 231:
			return set_ProgProperty(231, pvaArgs, pRetVal, nScrollRowIndex);
		case 3:
		case 232:
			return set_ProgProperty(232, pvaArgs, pRetVal, nScrollRowIndex);
		case 4:
		case 465:
			return set_ProgProperty(465, pvaArgs, pRetVal, nScrollRowIndex);
		case 5:
		case 466:
			return set_ProgProperty(466, pvaArgs, pRetVal, nScrollRowIndex);
		case 6:
		case 485:
			return set_ProgProperty(485, pvaArgs, pRetVal, nScrollRowIndex);

		default:
			return 3;
		}
	}
}
