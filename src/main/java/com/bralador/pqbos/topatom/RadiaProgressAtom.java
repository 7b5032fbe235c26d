/*
 * Exposes a RadiaProgressofAtom view to the script engine as an atom. It builds the view from the
 * atom's RadiaProgressAttrib, then routes numeric name IDs through action, getProperty and
 * setProperty to handlers that read or change the view's title, value, range and step. Each ID is
 * accepted in two forms, a larger code and a small index, and both forms reach the same handler
 * carrying the larger code. Row-indexed overloads act on the view the scroll atom holds for that
 * row. The plain overloads act on the single view in m_wndRadiaProgress, so createControl(Context)
 * must run before them. Handlers return 0 when handled and 3 for an ID they do not handle; some
 * return 7 when the attribute object is null.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.RadiaProgressofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class RadiaProgressAtom extends Progress
{

	///////////////////////////////////////////////////////////////////////////////
	// construction

	public RadiaProgressAtom()
	{
	}

	/**
	 * Only delegates, so neither field below is written to or read from the archive; both are
	 * filled again by createControl.
	 */
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	///////////////////////////////////////////////////////////////////////////////
	// Operations
	
	RadiaProgressAttrib m_objAttrib;
	/**
	 * m_objAttrib is reloaded from getAttrib() on every createControl call. m_wndRadiaProgress is
	 * set only by the one-argument createControl, and it is the view that every non-row handler
	 * uses.
	 */
	RadiaProgressofAtom m_wndRadiaProgress;

	/**
	 * Builds the main view and keeps it, so later non-row get, set and action calls reach this
	 * same instance.
	 */
	protected View createControl(Context context)
	{
		m_objAttrib = (RadiaProgressAttrib)getAttrib();
		m_wndRadiaProgress = new RadiaProgressofAtom(context, m_objAttrib);
		return m_wndRadiaProgress;
	}

	/**
	 * Per-cell variant: returns a fresh view for the row and column without keeping it, so
	 * m_wndRadiaProgress still holds the main view. Row-aware handlers fetch these views back
	 * through the scroll atom.
	 */
	protected View createControl(Context context, int nRow, int nCol)
	{
		m_objAttrib = (RadiaProgressAttrib)getAttrib();
		return new RadiaProgressofAtom(context, m_objAttrib);
	}

	public void moveControl(View wndAtom, Rectangle rcAtom)
	{
		super.moveControl(wndAtom, rcAtom);
	}

	/**
	 * 0x132/0x14 moves the atom, 0x1D3/0x12 and 0x1D4/0x13 go to raw_ProgAction, and 0x158/0x15
	 * and 0x159/0x16 go to raw_LandAction. Any other ID is tried as a property read, so reading a
	 * property through action gives the same result as getProperty.
	 */
	public int action(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wNameID)
		{
		case 0x132:
		case 0x14:
			return raw_MoveAtom(pvaArgs, pRetVal);

		case 0x1D3:
		case 0x12:
			// For example, ID 0x12 arrives and is passed on as 0x1D3, so raw_ProgAction only has
			// to switch on the larger codes.
			return raw_ProgAction(0x1D3, pvaArgs, pRetVal);

		case 0x1D4:
		case 0x13:
			return raw_ProgAction(0x1D4, pvaArgs, pRetVal);

		case 0x158:
		case 0x15:
			return raw_LandAction(0x158, pvaArgs, pRetVal);

		case 0x159:
		case 0x16:
			return raw_LandAction(0x159, pvaArgs, pRetVal);

		default:
			return getProperty(wNameID, pvaArgs, pRetVal);
		}
	}

	/**
	 * With a scroll atom, only the two progress actions are row-aware. The move and raw_LandAction
	 * IDs fall to getProperty here and, having no case there, return 3. Without a scroll atom, the
	 * call goes to the plain overload and the row is ignored.
	 */
	public int action(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) throws PQScriptException
	{
		if( getScrollAtom() != null )
		{
			switch( wNameID )
			{
			case 0x1D3:
			case 0x12:
				return raw_ProgAction(0x1D3, pvaArgs, pRetVal, nScrollRowIndex);
			case 0x1D4:
			case 0x13:
				return raw_ProgAction(0x1D4, pvaArgs, pRetVal, nScrollRowIndex);
			default:
				// Uses the non-row getProperty, so a property read on this path reports the main
				// view rather than the row's view.
				return getProperty(wNameID, pvaArgs, pRetVal);
			}
		}
		else
			return action(wNameID, pvaArgs, pRetVal);
	}

	/**
	 * Progress fields go to get_ProgProperty, and the other groups go to the inherited
	 * get_GdiProperty, get_AtomProperty and get_RefProperty. 0x011F (index 0x09) appears only in
	 * setProperty, so reading it here returns 3.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wNameID)
		{
		case 0x00CB:
		case 0x00:
			return get_ProgProperty(0x00CB, pvaArgs, pRetVal);
		case 0x0117:
		case 0x01:
			return get_ProgProperty(0x0117, pvaArgs, pRetVal);
		case 0x00E7:
		case 0x02:
			return get_ProgProperty(0x00E7, pvaArgs, pRetVal);
		case 0x00E8:
		case 0x03:
			return get_ProgProperty(0x00E8, pvaArgs, pRetVal);

		case 0x01D1:
		case 0x04:
			return get_ProgProperty(0x01D1, pvaArgs, pRetVal);
		case 0x01D2:
		case 0x05:
			return get_ProgProperty(0x01D2, pvaArgs, pRetVal);

		case 0x01E5:
		case 0x06:
			return get_ProgProperty(0x01E5, pvaArgs, pRetVal);

		case 0x011E:
		case 0x08:
			return get_GdiProperty(0x011E, pvaArgs, pRetVal);
		case 0x00FD:
		case 0x0A:
			return get_GdiProperty(0x00FD, pvaArgs, pRetVal);

		case 0x00FB:
		case 0x0F:
			return get_AtomProperty(0x00FB, pvaArgs, pRetVal);
		case 0x012C:
		case 0x10:
			return get_AtomProperty(0x012C, pvaArgs, pRetVal);
		case 0x012D:
		case 0x11:
			return get_AtomProperty(0x012D, pvaArgs, pRetVal);

		case 0x012E:
		case 0x0D:
			return get_RefProperty(0x012E, pvaArgs, pRetVal);
		case 0x012F:
		case 0x0E:
			return get_RefProperty(0x012F, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}

	/**
	 * Returns 3 when there is no scroll atom and does not fall back to the plain read. Only the
	 * progress IDs receive nRow; the GDI, atom and ref groups are read through their non-row
	 * handlers.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nRow)
	{
		Scrollable scroll = getScrollAtom();
		if (scroll != null)
		{
			switch(wNameID)
			{
			case 0x00CB:
			case 0x00:
				return get_ProgProperty(0x00CB, pvaArgs, pRetVal, nRow);
			case 0x0117:
			case 0x01:
				return get_ProgProperty(0x0117, pvaArgs, pRetVal, nRow);
			case 0x00E7:
			case 0x02:
				return get_ProgProperty(0x00E7, pvaArgs, pRetVal, nRow);
			case 0x00E8:
			case 0x03:
				return get_ProgProperty(0x00E8, pvaArgs, pRetVal, nRow);

			case 0x01D1:
			case 0x04:
				return get_ProgProperty(0x01D1, pvaArgs, pRetVal, nRow);
			case 0x01D2:
			case 0x05:
				return get_ProgProperty(0x01D2, pvaArgs, pRetVal, nRow);

			case 0x01E5:
			case 0x06:
				return get_ProgProperty(0x01E5, pvaArgs, pRetVal, nRow);

			case 0x011E:
			case 0x08:
				return get_GdiProperty(0x011E, pvaArgs, pRetVal);
			case 0x00FD:
			case 0x0A:
				return get_GdiProperty(0x00FD, pvaArgs, pRetVal);

			case 0x00FB:
			case 0x0F:
				return get_AtomProperty(0x00FB, pvaArgs, pRetVal);
			case 0x012C:
			case 0x10:
				return get_AtomProperty(0x012C, pvaArgs, pRetVal);
			case 0x012D:
			case 0x11:
				return get_AtomProperty(0x012D, pvaArgs, pRetVal);

			case 0x012E:
			case 0x0D:
				return get_RefProperty(0x012E, pvaArgs, pRetVal);
			case 0x012F:
			case 0x0E:
				return get_RefProperty(0x012F, pvaArgs, pRetVal);

			default:
				return 3;
			}
		}
		else
		{
			return 3;
		}
	}

	/**
	 * Mirrors getProperty with one more ID, 0x011F/0x09, and without 0x012E/0x0D, so that ID can
	 * be read but not set here.
	 */
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wNameID)
		{
		case 0x00CB:
		case 0x00:
			return set_ProgProperty(0x00CB, pvaArgs, pRetVal);
		case 0x0117:
		case 0x01:
			return set_ProgProperty(0x0117, pvaArgs, pRetVal);
		case 0x00E7:
		case 0x02:
			return set_ProgProperty(0x00E7, pvaArgs, pRetVal);
		case 0x00E8:
		case 0x03:
			return set_ProgProperty(0x00E8, pvaArgs, pRetVal);

		case 0x01D1:
		case 0x04:
			return set_ProgProperty(0x01D1, pvaArgs, pRetVal);
		case 0x01D2:
		case 0x05:
			return set_ProgProperty(0x01D2, pvaArgs, pRetVal);

		case 0x01E5:
		case 0x06:
			return set_ProgProperty(0x01E5, pvaArgs, pRetVal);

		case 0x011E:
		case 0x08:
			return set_GdiProperty(0x011E, pvaArgs, pRetVal);
		case 0x011F:
		case 0x09:
			return set_GdiProperty(0x011F, pvaArgs, pRetVal);
		case 0x00FD:
		case 0x0A:
			return set_GdiProperty(0x00FD, pvaArgs, pRetVal);

		case 0x00FB:
		case 0x0F:
			return set_AtomProperty(0x00FB, pvaArgs, pRetVal);
		case 0x012C:
		case 0x10:
			return set_AtomProperty(0x012C, pvaArgs, pRetVal);
		case 0x012D:
		case 0x11:
			return set_AtomProperty(0x012D, pvaArgs, pRetVal);

		case 0x012F:
		case 0x0E:
			return set_RefProperty(0x012F, pvaArgs, pRetVal);

		default:
			return 3;
		}
	}

	/**
	 * With a scroll atom, progress and GDI writes target the row, while atom and ref writes use
	 * the non-row handlers. Without a scroll atom it returns 3.
	 */
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nRow)
	{
		if( getScrollAtom() != null )
		{
			switch( wNameID )
			{
			case 0x00CB:
			case 0x00:
				return set_ProgProperty(0x00CB, pvaArgs, pRetVal, nRow);
			case 0x0117:
			case 0x01:
				return set_ProgProperty(0x0117, pvaArgs, pRetVal, nRow);
			case 0x00E7:
			case 0x02:
				return set_ProgProperty(0x00E7, pvaArgs, pRetVal, nRow);
			case 0x00E8:
			case 0x03:
				return set_ProgProperty(0x00E8, pvaArgs, pRetVal, nRow);
	
			case 0x01D1:
			case 0x04:
				return set_ProgProperty(0x01D1, pvaArgs, pRetVal, nRow);
			case 0x01D2:
			case 0x05:
				return set_ProgProperty(0x01D2, pvaArgs, pRetVal, nRow);

			case 0x01E5:
			case 0x06:
				return set_ProgProperty(0x01E5, pvaArgs, pRetVal, nRow);
	
			case 0x011E:
			case 0x08:
				return set_GdiProperty(0x011E, pvaArgs, pRetVal, nRow);
			case 0x011F:
			case 0x09:
				return set_GdiProperty(0x011F, pvaArgs, pRetVal, nRow);
			case 0x00FD:
			case 0x0A:
				return set_GdiProperty(0x00FD, pvaArgs, pRetVal, nRow);

			case 0x00FB:
			case 0x0F:
				return set_AtomProperty(0x00FB, pvaArgs, pRetVal);
			case 0x012C:
			case 0x10:
				return set_AtomProperty(0x012C, pvaArgs, pRetVal);
			case 0x012D:
			case 0x11:
				return set_AtomProperty(0x012D, pvaArgs, pRetVal);

			case 0x012F:
			case 0x0E:
				return set_RefProperty(0x012F, pvaArgs, pRetVal);
	
			default:
				return 3;
			}
		}
		else
			return 3;
	}

	/**
	 * The null check on the attribute returns 7 before m_wndRadiaProgress is touched. Both title
	 * IDs return the same title. 0x01D1 is accepted, leaves objRetVal unchanged and still returns
	 * 0. 0x01E5 reports getValue, not getProgressValue.
	 */
	public int get_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objRetVal)
	{
		ProgressAttrib wndAtomAttrib = (ProgressAttrib)getAttrib();
		if( wndAtomAttrib == null )
			return 7;
		else
		{
			switch( nNameID.intValue() )
			{
			case 0x00CB:
			case 0x0117:
				objRetVal.setValue(m_wndRadiaProgress.getTitle());
				break;
			case 0x01E5:
				objRetVal.setValue(m_wndRadiaProgress.getValue());
				break;
			case 0x00E7:
				objRetVal.setValue(m_wndRadiaProgress.getMinValue());
				break;
			case 0x00E8:
				objRetVal.setValue(m_wndRadiaProgress.getMaxValue());
				break;
			case 0x01D1:
				break;
			case 0x01D2:
				objRetVal.setValue(m_wndRadiaProgress.getStep());
				break;
			default:
				return 3;
			}
			return 0;
		}
	}

	public int get_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objRetVal, int nRow)
	{
		Scrollable scroll = getScrollAtom();
		if( scroll != null )
		{
			RadiaProgressofAtom wndRadiaProg;
			// For an ExtensionScrollAtom the three-argument getAtomView is called with false.
			// Unlike the setters, the view is not registered as changed, since nothing is written.
			if( scroll instanceof ExtensionScrollAtom )
				wndRadiaProg = (RadiaProgressofAtom)((ExtensionScrollAtom)scroll).getAtomView(this, nRow, false);
			else
				wndRadiaProg = (RadiaProgressofAtom)scroll.getAtomView(this, nRow);

			// The check is on m_objAttrib, which only a createControl call fills, and it runs
			// after the row view has already been fetched.
			if( m_objAttrib == null )
				return 7;
			else
			{
				switch( nNameID.intValue() )
				{
				case 0x00CB:
				case 0x0117:
					objRetVal.setValue(wndRadiaProg.getTitle());
					break;
				case 0x01E5:
					objRetVal.setValue(wndRadiaProg.getValue());
					break;
				case 0x00E7:
					objRetVal.setValue(wndRadiaProg.getMinValue());
					break;
				case 0x00E8:
					objRetVal.setValue(wndRadiaProg.getMaxValue());
					break;
				case 0x01D1:
					break;
				case 0x01D2:
					objRetVal.setValue(wndRadiaProg.getStep());
					break;
				default:
					return 3;
				}
				return 0;
			}
		}
		else
			return 3;
	}

	/**
	 * Title, min and max writes call invalidate so the view redraws. The step is stored without
	 * invalidate and is read back by raw_ProgAction when advancing. 0x01D1 is accepted as a no-op
	 * returning 0.
	 */
	public int set_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objValue)
	{
		RadiaProgressAttrib wndAtomAttrib = (RadiaProgressAttrib)getAttrib();
		if( wndAtomAttrib == null )
			return 7;
		else
		{
			switch( nNameID.intValue() )
			{
			case 0x00CB:
			case 0x0117:
				m_wndRadiaProgress.setTitle(objValue.toStringX());
				m_wndRadiaProgress.invalidate();
				break;
			case 0x01E5:
				// The stored value and the drawn progress are both updated on this path, and no
				// explicit invalidate follows, unlike the title, min and max cases.
				m_wndRadiaProgress.setValue(objValue.toInt());
				m_wndRadiaProgress.setProgressValue(objValue.toInt());
				break;
			case 0x00E7:
				m_wndRadiaProgress.setMinValue(objValue.toInt());
				m_wndRadiaProgress.invalidate();
				break;
			case 0x00E8:
				m_wndRadiaProgress.setMaxValue(objValue.toInt());
				m_wndRadiaProgress.invalidate();
				break;
			case 0x01D1:
				break;
			case 0x01D2:
				m_wndRadiaProgress.setStep(objValue.toInt());
				break;
			default:
				return 3;
			}
			return 0;
		}
	}

	/**
	 * Returns 0 when there is no scroll atom, so a write made outside a scrollable container
	 * reports success but changes nothing.
	 */
	public int set_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objValue, int nRow)
	{
		Scrollable scroll = getScrollAtom();
		if( scroll != null )
		{
			View wndAtom=null;
			RadiaProgressofAtom wndRadiaProg=null;
			if( scroll instanceof ExtensionScrollAtom )
			{
				ExtensionScrollAtom objnScrollAtom = (ExtensionScrollAtom)scroll;
				wndAtom = objnScrollAtom.getAtomView(this, nRow, false);
				wndRadiaProg = (RadiaProgressofAtom)wndAtom;

				// Records the row, this atom's variable name and the row's view before any check,
				// so the view is registered even when the write later returns 7 or 3.
				objnScrollAtom.addChangedPropertyView(nRow, getVarName(), wndAtom);
			}
			else
				wndRadiaProg = (RadiaProgressofAtom)scroll.getAtomView(this, nRow);

			if( m_objAttrib == null )
				return 7;
			else
			{
				switch( nNameID.intValue() )
				{
				case 0x00CB:
				case 0x0117:
					// In the per-row path both title IDs update the row's title.
					wndRadiaProg.setTitle(objValue.toStringX());
					wndRadiaProg.invalidate();
					break;
				case 0x01E5:
					wndRadiaProg.setValue(objValue.toInt());
					wndRadiaProg.setProgressValue(objValue.toInt());
					break;
				case 0x00E7:
					wndRadiaProg.setMinValue(objValue.toInt());
					wndRadiaProg.invalidate();
					break;
				case 0x00E8:
					wndRadiaProg.setMaxValue(objValue.toInt());
					wndRadiaProg.invalidate();
					break;
				case 0x01D1:
					break;
				case 0x01D2:
					wndRadiaProg.setStep(objValue.toInt());
					break;
				default:
					return 3;
				}
				return 0;
			}
		}
		else
			return 0;
	}

	/**
	 * Advances or resets the main view's drawn progress. 0x1D3 adds the step to getProgressValue,
	 * and 0x1D4 sets the progress to getMinValue. Neither changes the value that getValue reports.
	 */
	public int raw_ProgAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		ProgressAttrib wndAtomAttrib = (ProgressAttrib)getAttrib();
		switch(wNameID.intValue())
		{
		case 0x01D3:
		{
			int nValue = m_wndRadiaProgress.getProgressValue();

			nValue += m_wndRadiaProgress.getStep();
			// Clamps only at the top. For example, progress 90, step 25 and max 100 give 115,
			// which is cut to 100.
			if( m_wndRadiaProgress.getMaxValue() < nValue )
				nValue = m_wndRadiaProgress.getMaxValue();
			m_wndRadiaProgress.setProgressValue(nValue);
			break;
		}
		case 0x01D4:
			m_wndRadiaProgress.setProgressValue(m_wndRadiaProgress.getMinValue());
			break;
		default:
			return 3;
		}
		return 0;
	}

	/**
	 * Row-aware form: registers the row view as changed, as set_ProgProperty does, then applies
	 * the same advance-and-clamp or reset to that view alone. Returns 3 without a scroll atom.
	 */
	public int raw_ProgAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nRow)
	{
		Scrollable scroll = getScrollAtom();
		if( scroll != null )
		{
			View wndAtom=null;
			RadiaProgressofAtom wndRadiaProg=null;
			if( scroll instanceof ExtensionScrollAtom )
			{
				ExtensionScrollAtom objnScrollAtom = (ExtensionScrollAtom)scroll;
				wndAtom = objnScrollAtom.getAtomView(this, nRow, false);
				wndRadiaProg = (RadiaProgressofAtom)wndAtom;

				objnScrollAtom.addChangedPropertyView(nRow, getVarName(), wndAtom);
			}
			else
				wndRadiaProg = (RadiaProgressofAtom)scroll.getAtomView(this, nRow);

			if( m_objAttrib == null )
				return 7;
			else
			{
				switch(wNameID.intValue())
				{
				case 0x01D3:
				{
					int nValue = wndRadiaProg.getProgressValue();

					nValue += wndRadiaProg.getStep();
					if( wndRadiaProg.getMaxValue() < nValue )
						nValue = wndRadiaProg.getMaxValue();
					wndRadiaProg.setProgressValue(nValue);
					break;
				}
				case 0x01D4:
					wndRadiaProg.setProgressValue(wndRadiaProg.getMinValue());
					break;
				default:
					return 3;
				}
			}
			return 0;
		}
		else
			return 3;
	}
}
