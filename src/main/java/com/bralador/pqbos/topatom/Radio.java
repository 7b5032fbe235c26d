/*
 * Implements a radio-button atom that drives one main RadioofAtom view, or one view per row when
 * it sits inside a scroll atom, and keeps a group so that checking one member unchecks the others.
 * All members of a group share a single ArrayList<Radio> by reference, and its first entry is the
 * member that initCheck and refresh treat as checked by default. A touch-down on any view runs
 * onClickProc, then the click script, then focus and serialSearch. Scripts reach the atom through
 * getProperty, setProperty and action, which map numeric indexes to handlers; the row-indexed
 * overloads work on DataSet records filtered by the row's "Group" name. createControl(Context)
 * must run before any method that uses m_wndRadio.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.RadioofAtom;
import com.bralador.pqbos.topatom.control.ScrollofAtom.DataSet;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.util.ArrayList;
import java.util.HashMap;

public class Radio extends Touch {

    /**
     * Set only by createControl(Context); the non-row handlers, moveControl, focus, enable and
     * invalidate all dereference it, so they need that call to have run first.
     */
    protected RadioofAtom m_wndRadio;
    /**
     * addGroupList copies this name to newcomers, and refresh uses it as the key into each row's
     * radio data map.
     */
    private String m_strGroupName = "";
	/**
	 * Shared by reference: addGroupList appends to this same instance and hands it to each
	 * newcomer, so every member sees every change. Null means the radio is not grouped, and the
	 * group loops then do nothing.
	 */
	protected ArrayList<Radio> m_alGroupList;
	/**
	 * The row-indexed setProperty sets this flag; once it is set, the 369 setters also update the
	 * row view at that control's scroll row.
	 */
	protected boolean m_bisScroll = false;
	// 스크롤 아톰 내부에서 그룹 액션에 사용하는 그룹 데이터 목록.
	protected ArrayList<DataSet> m_controlGroupList = new ArrayList<>();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	@Override
	protected View createControl(Context ctx) {
        // m_wndRadio must be assigned before initCheck(null), because that path calls setCheck or
        // setUnCheck, which write to m_wndRadio.
        m_wndRadio = new RadioofAtom(ctx);
        m_wndRadio.setLandStyle(getAttrib());
        setEventListner(m_wndRadio);
        initCheck(null);
        return m_wndRadio;
	}

    @Override
    public View createAtomControl(Context ctx, int scrollRowPos, int scrollColPos) {
        return createControl(ctx, scrollRowPos, scrollColPos);
    }

    @Override
    protected View createControl(Context ctx, int scrollRowPos, int scrollColPos) {
        // Each row gets its own view, built from the current m_strValue, and it is not stored in
        // m_wndRadio.
        RadioofAtom wndControl = new RadioofAtom(ctx, m_strValue);
        wndControl.setLandStyle(getAttrib());
        wndControl.setScrollPosition(scrollRowPos, scrollColPos);
        setEventListner(wndControl);
        // Gives the row view the group's default state directly, without touching m_strValue.
        initCheck(wndControl);
        return wndControl;
	}

	/**
	 * Applies the default state: the group's first member is checked and every other member is
	 * unchecked. With a null view it goes through setCheck or setUnCheck, which also set
	 * m_strValue to the first member's display. For example, in group [A,B], B.initCheck(null)
	 * sets B's value to A's display and unchecks B's main view. With a row view, only that view
	 * changes. An ungrouped radio is left as it is.
	 */
	public void initCheck(RadioofAtom wndControl) {
		if(m_alGroupList != null) {
			// Requires the shared list to be non-empty whenever it is set.
			Radio objRadio = m_alGroupList.get(0);
			String strDisplay = objRadio.getDisplay();
			if(this == m_alGroupList.get(0)) {
				if(wndControl == null) {
					setCheck(strDisplay);
				} else
					wndControl.setChecked(true);
			} else {
				if(wndControl == null) {
					setUnCheck(strDisplay);
				} else
					wndControl.setChecked(false);
			}
		}
	}	

	@Override
	public void moveControl(View wndControl, Rectangle rect) {
		super.moveControl(wndControl, rect);
        // The background is rebuilt from the atom's own m_rc, scaled, not from the rect that was
        // passed in.
        Rect rc = GraphicLib.getScaleRect(m_rc);
        m_wndRadio.resetBackgroundResource(rc);
	}

    @Override
    public void moveScrollControl(View wndControl, Rectangle rect) {
        super.moveScrollControl(wndControl, rect);

        // Row views use the passed rect, because each row has its own position.
        Rect rc = GraphicLib.getScaleRect(rect);
        ((RadioofAtom)wndControl).resetBackgroundResource(rc);
    }
	
	@Override
    public void setDualViewLayout(View wndControl) {
	    super.setDualViewLayout(wndControl);
        RadioofAtom wndRadioAtom = (RadioofAtom) wndControl;
	    // Dual view uses a fixed 18dip text size and a fixed 100x73 background rect, whatever the
	    // atom's size.
	    wndRadioAtom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        Rect rc = new Rect(0,0,100,73);
        wndRadioAtom.resetBackgroundResource(rc);
    }
	
	@Override
    public void restoreLayout(View wndControl) {
	    // Reverses the dual-view setup: shows the view, resets the layout and detaches the owner
	    // activity.
	    wndControl.setVisibility(View.VISIBLE);
        resetLayout(true);
	    ((RadioofAtom)wndControl).setOwnerActivity(null);
    }
	@Override
	public View getAlterView() {
		// getValue casts this to RadioofAtom for every group member, so each member needs its main
		// view created.
		return m_wndRadio;
	}

    @Override
    public void setFocusAtom() {
        m_wndRadio.setFocusControl();
    }
    protected void setEventListner(final RadioofAtom wndRadio) {
        // Only ACTION_DOWN is handled. Returning false leaves the event unconsumed, so the view
        // still gets its normal touch handling.
        wndRadio.setOnTouchListener(new View.OnTouchListener()           {
            @Override    public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())                                        {
                    case MotionEvent.ACTION_DOWN:
                        // Starts from the row the control reports; inside an ExtensionScrollAtom,
                        // the position that atom gives for this view replaces it.
                        final int scrollPos = ((TouchControl)v).getScrollRowPos();
                        int nSubScroll = scrollPos;
                        if (getScrollAtom() instanceof ExtensionScrollAtom) {
                            ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)getScrollAtom();
                            nSubScroll = scrollAtom.getViewPosition(wndRadio);
                        }
                        // Order matters: the check state is updated in onClickProc before
                        // onClickScript runs with the same row index, and only then are focus and
                        // serialSearch(-1) applied.
                        PlayAnimation(100);

                        onClickProc(nSubScroll);
                        onClickScript(nSubScroll);
                        wndRadio.setFocusControl();

                        serialSearch(-1);
                        break;
                }
                return false;
            }
        });
        // Links the view back to this atom; onClickProc compares getRadioAtom() with this.
        wndRadio.setOwnerAtom(this);

    }

	public void addControlGroupList(DataSet objAtom) {
		// Collects row DataSet records; getGroupArray later filters them by row.
		m_controlGroupList.add(objAtom);
	}

	public void setControlGroupList(ArrayList<DataSet> controlGroupList) {
		// Replaces the list by reference; with null, getGroupArray returns null and the row
		// getters and setters fall through.
		this.m_controlGroupList = controlGroupList;
	}

	public ArrayList<DataSet> getControlGroupList() {

		return m_controlGroupList;
	}

	public String getGroupName() {
		return m_strGroupName;
	}

	public void setGroupName(String strGroup) {
		m_strGroupName = strGroup;
	}

	public ArrayList<Radio> getGroupList() {
		return m_alGroupList;
	}
	
	public void setGroupList(ArrayList<Radio> alGroupList) {
		m_alGroupList = alGroupList;
	}
	  
	/**
	 * Merges radios into this group. Each newcomer takes the first existing member's group name,
	 * is appended to the shared list, and gets that list as its own. For example, [A named "g"]
	 * plus [B,C] gives one list [A,B,C] in which B and C are named "g". If this radio has no list,
	 * the call does nothing.
	 */
	public void addGroupList(ArrayList<Radio> alGroupList) {
		if(m_alGroupList == null)
			return;
		for(int n=0;n<alGroupList.size();n++) {
			Radio objRadio = alGroupList.get(n);
			// When the shared list is empty, newcomers keep their own names.
			if(m_alGroupList.size() > 0) {
				Radio control = m_alGroupList.get(0);
				if(control != null) {
					objRadio.setGroupName(control.getGroupName());
				}
			}
			m_alGroupList.add(objRadio);
			objRadio.setGroupList(m_alGroupList);
		}
	}
	
	@Override
	public String getValue() {
		// Returns the display string of the first checked member in the group, such as "y" when
		// A("x") is unchecked and B("y") is checked. With no group, no checked member, or an empty
		// display, it falls back to m_strValue.
		String strValue = "";
		if(m_alGroupList != null) {
			for(Radio objRadio:m_alGroupList) {
				String strDisplay = objRadio.getDisplay();
				if(((RadioofAtom)objRadio.getAlterView()).isChecked()) {
					strValue = objRadio.getDisplay();
					break;
				}
			}
		}
        if(strValue.length() > 0)
		    return strValue;
        else
            return m_strValue;
	}

	public String getDisplay() {
		// This display string is what the group matches against in setValue and reports as its
		// value.
		return ((RadioAttrib)m_pAttrib).getDisplayType();
	}
	
	@Override
	public void setValue(String strValue) {
		if(m_alGroupList != null) {
			for(Radio objRadio:m_alGroupList) {
				if(objRadio.getDisplay().equals(strValue))
					objRadio.setCheck(strValue);
				else
					objRadio.setUnCheck(strValue);
			}
		}
	}
    /**
     * Same matching as setValue(String), but each member goes through the indexed setters, so the
     * row view at index changes; -1 targets the main views instead.
     */
    public void setValue(String strValue, int index) {
        if(m_alGroupList != null) {
            for(Radio objRadio:m_alGroupList) {
                if(objRadio.getDisplay().equals(strValue))
                    objRadio.setCheck(strValue, index);
                else
                    objRadio.setUnCheck(strValue, index);
            }
        }
    }
	/**
	 * Inside a scroll atom the row view is only used to confirm this radio belongs to the row's
	 * group before the group expression runs. This branch looks up the row view according to
	 * the scroll atom type. Outside a scroll atom, this radio is checked and every other member
	 * unchecked, and the expression runs once, for this member only.
	 */
	public void onClickProc(int index) {
		String strDisplay = getDisplay();
		Scrollable scrollable = getScrollAtom();
        if(scrollable != null) {

			// An ExtensionScrollAtom is queried with the three-argument form and true; other
			// scroll atoms use the two-argument lookup.
			RadioofAtom wndRadio = (scrollable instanceof ExtensionScrollAtom)
					? (RadioofAtom)((ExtensionScrollAtom)scrollable).getAtomView(this, index, true)
					: (RadioofAtom)scrollable.getAtomView(this, index);
			if(wndRadio != null) {
				ArrayList<RadioofAtom> al = wndRadio.getGroupList();
				if(al != null) {
					for(RadioofAtom objRadio:al) {
						// OperationExpression runs once for each entry in the row view's group
						// list that points back to this atom.
						if(objRadio.getRadioAtom() == this) {
                            OperationExpression(m_alGroupList);
						}
					}
				}
			}
        }else {
			// The index is passed on as it is; with -1, as the 369 setter passes it, setCheck and
			// setUnCheck act on the main views.
			if (m_alGroupList != null) {
				for (Radio objRadio : m_alGroupList) {
					if (objRadio == this) {
						objRadio.setCheck(strDisplay, index);
                        OperationExpression(m_alGroupList);
					} else {
						objRadio.setUnCheck(strDisplay, index);
					}
				}
			} else {
				// An ungrouped radio is checked, and no expression runs.
				setCheck(strDisplay, index);
			}
		}
	}
	
	/**
	 * Stores key as m_strValue, then checks the row view at index when inside a scroll atom and
	 * index is not -1; otherwise it checks the main view. A null view from an ExtensionScrollAtom
	 * is skipped; the other lookup is used directly.
	 */
	private void setCheck(String key, int index) {
		m_strValue = key;
        Scrollable scrollAtom = getScrollAtom();
        if((scrollAtom != null) && (-1 != index)) {
            if(scrollAtom instanceof ExtensionScrollAtom) {
                RadioofAtom wndControl = (RadioofAtom)((ExtensionScrollAtom)scrollAtom).getAtomView(this, index, true);
                if(wndControl != null)
                    wndControl.setChecked(true);
            } else {
                RadioofAtom wndControl = (RadioofAtom)scrollAtom.getAtomView(this, index);
                wndControl.setChecked(true);
            }
        } else
            m_wndRadio.setChecked(true);
	}
	
	/**
	 * Mirror of setCheck(key, index), but it unchecks.
	 */
	private void setUnCheck(String key, int index) {
		m_strValue = key;
        Scrollable scrollAtom = getScrollAtom();
		if((scrollAtom != null) && (-1 != index)){
            if(scrollAtom instanceof ExtensionScrollAtom) {
                RadioofAtom wndControl = (RadioofAtom)((ExtensionScrollAtom)scrollAtom).getAtomView(this, index, true);
                if(wndControl != null)
                    wndControl.setChecked(false);
            } else {
                RadioofAtom wndControl = (RadioofAtom)scrollAtom.getAtomView(this, index);
                wndControl.setChecked(false);
            }
		}else
            m_wndRadio.setChecked(false);

    }
	
	/**
	 * Acts only on the main view, with no scroll lookup.
	 */
	private void setCheck(String key) {
		m_strValue = key;
		m_wndRadio.setChecked(true);
	}
	
	private void setUnCheck(String key) {
		m_strValue = key;
		m_wndRadio.setChecked(false);
	}


	@Override
	public boolean refresh() {
		if(m_alGroupList != null) {
			for(int n=0;n<m_alGroupList.size();n++) {
				Radio r = m_alGroupList.get(n);
                if(r.getScrollAtom() != null && r.getScrollAtom() instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom pScrollAtom = (ExtensionScrollAtom)r.getScrollAtom();
                    // Returning at the second member means the row data is rewritten once, from
                    // member 0 only.
                    if(n != 0)
                        return true;
                    final String strDisplay = r.getDisplay();
                    ArrayList<HashMap<String,String>> alGroupList = pScrollAtom.getControl().getRadioDatas();
                    for(HashMap<String,String> map:alGroupList) {
                        if(map.get(r.getGroupName()) == null)
                            continue;
                        if(strDisplay.equals(map.get(r.getGroupName())))
                            continue;
                        map.put(r.getGroupName(), strDisplay);
                    }
                } else {
                    if(n==0){
                        r.setCheck(r.getDisplay());
                    }else {
                        r.setUnCheck("");
                    }
                }
			}
		}
		return true;
	}

	@Override
	public int getProperty(int wIndex, CVariantX[] pvaArgs, CVariantX pValue) {
        // Each pair of case labels sends a short index and its long id to the same handler, using
        // the long id. An unmatched index returns 3, the E_UNKNOWN code. In the radio getter, 369
        // gives the checked state, 375 the group value and 436 the display; 435 has no branch
        // there and yields 3.
        switch(wIndex) {
		case 0:
		case 203:
            return get_LabelProperty(203, pvaArgs, pValue);
        case 9:
        case 279:
            return get_LabelProperty(279, pvaArgs, pValue);
        case 39:
        case 375:
            return get_RadioProperty(375, pvaArgs, pValue);
        case 33:
        case 369:
            return get_RadioProperty(369, pvaArgs, pValue);
		case 13:
		case 435:
			return get_RadioProperty(435, pvaArgs, pValue);
		case 14:
		case 436:
			return get_RadioProperty(436, pvaArgs, pValue);
		case 21:
		case 286:
			return get_GdiProperty(286, pvaArgs, pValue);
		case 22:
		case 287:
			return get_GdiProperty(287, pvaArgs, pValue);
        case 23:
        case 253:
            return get_GdiProperty(253, pvaArgs, pValue);
		case 26:
		case 302:
			return get_RefProperty(302, pvaArgs, pValue);
		case 27:
		case 303:
			return get_RefProperty(303, pvaArgs, pValue);
		case 28:
		case 304:
			return get_RefProperty(304, pvaArgs, pValue);
		case 29:
		case 305:
			return get_RefProperty(305, pvaArgs, pValue);
		case 30:
		case 251:
			return get_AtomProperty(251, pvaArgs, pValue);
		case 31:
		case 300:
			return get_AtomProperty(300, pvaArgs, pValue);
        case 32:
        case 301:
            return get_AtomProperty(301, pvaArgs, pValue);
    	}
		return 3;
	}

	// 스크롤 아톰 내부에 있을 때 해당 행의 속성을 가져온다.
	@Override
	public int getProperty(int wIndex, CVariantX[] pvaArgs, CVariantX pValue, int index) {
			// Only 279, 369 and 375 are routed for a row, and other indexes return 3. The method
			// returns 0 without setting a value when there is no scroll atom or getGroupArray
			// returns null.
			Scrollable scrollAtom = getScrollAtom();

			if( scrollAtom != null) {
				RadioofAtom wndControl = null;
				// 해당 행의 그룹 데이터를 받는다.
				ArrayList<DataSet> groupControlArray = getGroupArray(index);
				if (scrollAtom instanceof ExtensionScrollAtom) {
					ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
					// This lookup passes false, while the click and check paths pass true.
					wndControl = (RadioofAtom)(extensionScrollAtom).getAtomView(this, index, false);
				} else
					wndControl = (RadioofAtom)(scrollAtom).getAtomView(this, index);
				if(groupControlArray != null) {
					switch (wIndex) {
						case 9:
						case 279:
							return get_RadioProperty(wndControl, 279, pvaArgs, pValue, groupControlArray);
						case 33:
						case 369:
							return get_RadioProperty(wndControl, 369, pvaArgs, pValue, groupControlArray);
						case 39:
						case 375:
							return get_RadioProperty(wndControl, 375, pvaArgs, pValue, groupControlArray);
						default:
							return 3;
					}
				}

			}



		return 0;
	}

    @Override
    public int setProperty(int wIndex, CVariantX[] pvaArgs, CVariantX pValue) {
        // Same short/long pairing as getProperty. 265 and 857 load the unchecked and checked
        // images, and 435 returns 13 from the radio setter.
        switch (wIndex) {
            case 0:
            case 203:
                return set_LabelProperty(203, pvaArgs, pValue);
            case 9:
            case 279:
                return set_RadioProperty(279, pvaArgs, pValue);
            case 13:
            case 435:
                return set_RadioProperty(435, pvaArgs, pValue);
            case 14:
            case 436:
                return set_RadioProperty(436, pvaArgs, pValue);
            case 15:
            case 265:
                return set_RadioProperty(265, pvaArgs, pValue);
            case 21:
            case 286:
                return set_GdiProperty(286, pvaArgs, pValue);
            case 22:
            case 287:
                return set_GdiProperty(287, pvaArgs, pValue);
            case 23:
            case 253:
                return set_GdiProperty(253, pvaArgs, pValue);
			case 27:
			case 303:
				return set_RefProperty(303, pvaArgs, pValue);
            case 28:
            case 304:
                return set_RefProperty(304, pvaArgs, pValue);
            case 29:
            case 305:
                return set_RefProperty(305, pvaArgs, pValue);
            case 30:
            case 251:
                return set_AtomProperty(251, pvaArgs, pValue);
			case 31:
			case 300:
				return set_AtomProperty(300, pvaArgs, pValue);
            case 32:
            case 301:
                return set_AtomProperty(301, pvaArgs, pValue);
            case 33:
            case 369:
                return set_RadioProperty(369, pvaArgs, pValue);
            case 39:
            case 375:
                return set_RadioProperty(375, pvaArgs, pValue);
            case 40:
            case 272:
                return set_WindowProperty(272, pvaArgs, pValue);
            case 41:
            case 857:
                return set_RadioProperty(857, pvaArgs, pValue);
        }

        return 3;
    }

	public int set_RadioProperty(int wNameID, CVariantX[] arArgs, CVariantX objValue) {
		 // Applies the property to the main view.
		 return set_RadioProperty(m_wndRadio, Integer.valueOf(wNameID), arArgs, objValue);
	}
	
	public int get_RadioProperty(int wNameID, CVariantX[] arArgs, CVariantX objRetVal) {
		// Integer.valueOf selects the Integer overload; passing the int unboxed would call this
		// method again and recurse without end.
		return get_RadioProperty(Integer.valueOf(wNameID), arArgs, objRetVal);
	}

    @Override
    public int setProperty(int wIndex, CVariantX[] pvaArgs, CVariantX pValue, int index) throws PQScriptException {
        Scrollable scrollAtom = getScrollAtom();

        if(scrollAtom != null) {
            RadioofAtom wndControl = null;
			ArrayList<DataSet> groupControlArray = getGroupArray(index);
			m_bisScroll = true;

            if (scrollAtom instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
				wndControl = (RadioofAtom)(extensionScrollAtom).getAtomView(this, index, false);
				extensionScrollAtom.addChangedPropertyView(index, getVarName(), wndControl);
            } else
                wndControl = (RadioofAtom)(scrollAtom).getAtomView(this, index);

            switch(wIndex) {

            case 9:
            case 279:
				return set_RadioProperty(wndControl, 279, pvaArgs, pValue, groupControlArray);
            case 13:
            case 435:
                return set_RadioProperty(wndControl, 435, pvaArgs, pValue, groupControlArray);
            case 14:
            case 436:
                return set_RadioProperty(wndControl, 436, pvaArgs, pValue, groupControlArray);
            case 21:
            case 286:
                return set_GdiProperty(286, pvaArgs, pValue, index);
            case 23:
            case 253:
                return set_GdiProperty(253, pvaArgs, pValue, index);
            case 33:
            case 369:
				return set_RadioProperty(wndControl, 369, pvaArgs, pValue, groupControlArray);
			case 39:
			case 375:
				return set_RadioProperty(wndControl, 375, pvaArgs, pValue, groupControlArray);
            case 66:
            case 272:
                return set_WindowProperty(272, pvaArgs, pValue, index);
            default:
                return 3;
            }
        }
		return 0;
    }

	/**
	 * Keeps the DataSets whose control group name is "Group" plus index, so index 2 matches
	 * "Group2". The result is a new list, possibly empty, and is null only when m_controlGroupList
	 * is null.
	 */
	public ArrayList<DataSet> getGroupArray(int index) {
			// 스크롤 아톰 내부에 있는 해당 행의 그룹 데이터를 모은다.
			ArrayList<DataSet> al;
			if(m_controlGroupList != null){
				al = getControlGroupList();
			}else
				 al = null;
			if (al != null) {
				ArrayList<DataSet> groupControlArray = new ArrayList<DataSet>();
				for (DataSet set : al) {
					String strGroup = "Group" + index;
					if (set.getObjControl().getStrGroupName().equals(strGroup)) {
						groupControlArray.add(set);
					}
				}
				return groupControlArray;
			}else
				return null;
	}
    @Override
    public int action(int wIndex, CVariantX[] pvaArgs, CVariantX pRetVal) {
        // 306 moves the atom and 344/345 run land actions. Any other index falls through to
        // getProperty, which writes the property value into pRetVal.
        switch(wIndex) {
		case 34:
		case 306:
			return	raw_MoveAtom(pvaArgs, pRetVal);
	     //멤버 메소드
		case 36:
		case 344:
            return raw_LandAction(344, pvaArgs, pRetVal);
		case 38:
		case 345:
            return raw_LandAction(345, pvaArgs, pRetVal);
		}
        return getProperty(wIndex, pvaArgs, pRetVal);
    }


	public int get_RadioProperty(Integer nNameID,CVariantX[] arArgs,CVariantX objRetVal)
    {
        // Reads from the main view and attribute: 369 is the main view's checked state, 436 the
        // display and 375 the group value from getValue.
        int status = 0;
        switch (nNameID)                                               {
            case 369:
            {
				objRetVal.setValue(m_wndRadio.isChecked());
            }
            break;
			case 436:
				objRetVal.setValue(getDisplay());
                break;
			case 375:
                objRetVal.setValue(getValue());
                break;
            default:
            status =  3/*  E_UNKNOWN */;
            break;
        }
        return status;
    }
	private int get_RadioProperty(RadioofAtom wndControl, Integer nNameID, CVariantX[] arArgs, CVariantX objRetVal, ArrayList<DataSet> groupControlArray)
	{
		// For 375, the value comes from the first checked DataSet in the row; if none is checked,
		// objRetVal is left unchanged and 0 is returned. For 369, the first DataSet whose var name
		// matches this atom decides true or false; with no match, nothing is set.
		int status = 0;
		switch (nNameID)                                               {
			case 436:
				objRetVal.setValue(getDisplay());
				break;
			case 375:
				for (DataSet set : groupControlArray) {
					if (set.getObjControl().isChecked()) {
						objRetVal.setValue(set.getObjControl().getStrValue());
						break;
					}
				}
				break;
			case 369:
				for (DataSet set : groupControlArray) {
					if (getVarName().equals(set.getAtomVarName()) && set.getObjControl().isChecked()) {
						objRetVal.setValue(true);
						break;
					} else if (getVarName().equals(set.getAtomVarName()) && !set.getObjControl().isChecked()) {
						objRetVal.setValue(false);
						break;
					}
				}
				break;
			default:
				status =  3/*  E_UNKNOWN */;
				break;
		}
		return status;
	}


    private int set_RadioProperty(RadioofAtom mWndRadio, Integer nNameID,CVariantX[] arArgs,CVariantX objValue, ArrayList<DataSet> groupControlArray)
    {
        // 369 true either runs onClickProc(-1) when the display is empty or sets the group value
        // by display, and then also clicks the row when m_bisScroll is set. 369 false unchecks the
        // main view and, when scrolled, the row view. 375 changes only the checked flags of the
        // row's DataSet controls, matching on their values. 436 and 279 change only the row view.
        switch (nNameID)                                               {
			case 369: {
				if(objValue.toBoolean()) {
					if (StringLib.isEmpty(getDisplay())) {
						onClickProc(-1);
					} else {
						setValue(getDisplay());

					}
					if(m_bisScroll)
						onClickProc(mWndRadio.getScrollRowPos());
				}else {
                    setUnCheck(getDisplay());
                    if(m_bisScroll)
                        setUnCheck(getDisplay(), mWndRadio.getScrollRowPos());
                }
			}
			break;
			case 375: {
				for(DataSet set:groupControlArray) {
					if(objValue.toStringX().equals(set.getObjControl().getStrValue())){
						set.getObjControl().setChecked(true);
					} else {
						set.getObjControl().setChecked(false);
					}
				}
			}
			break;
			case 435:
				return 13;
			case 436:
				mWndRadio.setValue(objValue.toStringX());
				break;
			case 279:
				mWndRadio.setTitle(objValue.toStringX());
				break;
			default:
				return 3;
		}
		return 0;
	}

    private int set_RadioProperty(RadioofAtom mWndRadio, Integer nNameID,CVariantX[] arArgs,CVariantX objValue)
    {
        // Like the row setter, but for 369 the main view is checked explicitly before setValue,
        // and 375 goes through setValue for the whole group. 436 replaces the attribute's display
        // type, which changes what getValue and setValue match.
        switch (nNameID) {
        case 369: {
            if(objValue.toBoolean()) {
                if (StringLib.isEmpty(getDisplay())) {
                    onClickProc(-1);
                } else {
                    if(m_wndRadio != null)
                        m_wndRadio.setChecked(true);
                    setValue(getDisplay());
                }
                if(m_bisScroll)
                    onClickProc(mWndRadio.getScrollRowPos());
            }else {
                setUnCheck(getDisplay());
                if(m_bisScroll)
                    setUnCheck(getDisplay(), mWndRadio.getScrollRowPos());
            }
        }
        break;
        case 279:
            mWndRadio.setTitle(objValue.toStringX());
            break;
        case 375:
            setValue(objValue.toStringX());
            break;
        case 265: {
            String strValue = objValue.toStringX();
            // The document and context are set before the path and InitObjectGDI, then the image
            // is registered with the GDI manager; the returned key becomes the unchecked image.
            ObjectImage image = new ObjectImage();
            image.setDocument(getDocument());
            image.setContext(m_objDoc.getActivityCtx());
            image.setImagePath(strValue);
            image.InitObjectGDI();
            int key = ((RadioAttrib) m_pAttrib).getGDIManager().getKey(0, image);
            ((RadioAttrib)m_pAttrib).setUncheckImageKey(key);
            // Rebuilds the background so that the new image is shown at the atom's scaled size.
            Rect rc = GraphicLib.getScaleRect(m_rc);
            m_wndRadio.resetBackgroundResource(rc);
            break;
         }
        case 857: {
            String strValue = objValue.toStringX();
            // Same loading sequence as 265, but the key becomes the checked image.
            ObjectImage image = new ObjectImage();
            image.setDocument(getDocument());
            image.setContext(m_objDoc.getActivityCtx());
            image.setImagePath(strValue);
            image.InitObjectGDI();
            int key = ((RadioAttrib) m_pAttrib).getGDIManager().getKey(0, image);
            ((RadioAttrib)m_pAttrib).setCheckImageKey(key);
            Rect rc = GraphicLib.getScaleRect(m_rc);
            m_wndRadio.resetBackgroundResource(rc);
            break;
        }
        case 435:
            return 13;
        case 436:
            ((RadioAttrib)m_pAttrib).setDisplayType(objValue.toStringX());
            break;
        default:
            return 3;
        }
        return 0;
    }

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Restyles the main view after the enabled state changes, so that it reflects the new
		// state.
		m_wndRadio.setLandStyle(getAttrib());
	}
	@Override
	public void invalidate() {
		// Invalidates only the main view; row views are not redrawn here.
		m_wndRadio.invalidate();
	}
    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
        // Runs the atom's animation first, then plays the same animation on the main view.
        m_wndRadio.startAnimation(animation);
    }
}
