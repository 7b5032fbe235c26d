package com.bralador.pqbos.topatom;

import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.ScrollofAtom;
import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.topsmartatom.control.MatrixScrollofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

public class Touch extends Land
{
	protected boolean	m_bPopUp = false;
	protected boolean	m_bPopupBindScroll = false;

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}
	/**
	 * Always returns true; the flags only decide whether refresh() runs.
	 */
	public boolean clearContent(boolean bLoadFieldEmpty, boolean bRefresh, boolean bNotClearValue)
	{
		// Load Field의 Data는 Clear Data Option이 't'인 경우에만 Clear
		if (bNotClearValue) {
			// With bNotClearValue set, only DB I/O fields are refreshed; others keep their value.
			if( ! isDBIO() )	return true;
		}
		if (!bLoadFieldEmpty) {
			// Load fields are left as they are unless bLoadFieldEmpty asks for them to be cleared
			// too.
			if( isLoadField() ) return true;
		}
		refresh();
		return true;
	}

	public void setReturnValue(String strData, CVariantX pRetVal)
	{
		InputScndAttrib	objAttrib =	(InputScndAttrib)m_pAttrib;
		if (objAttrib != null) {
			String	strFieldType =	objAttrib.getFieldTypeString();
			if (strFieldType.equals("int"))	{
				pRetVal.setValue(TypeX.toInt(strData));
			}
			else if (strFieldType.equals("float") || strFieldType.equals("double"))	{
				// A whole-number value is stored through an int, so "3.0" becomes 3.0 while "3.5"
				// keeps its fraction.
				if (TypeX.toDouble(strData) ==	TypeX.toInt(strData)) {
					pRetVal.setValue((double)TypeX.toInt(strData));
				}
				else {
					pRetVal.setValue(TypeX.toDouble(strData));
				}
			}
			else {
				// Any field type other than int, float or double is returned as the raw string.
				pRetVal.setValue(strData);;
			}
		}
	}

	/**
	 * Read as a save-type code by get_FieldProperty: 0 maps to 1134, 1 to 1136, anything else to
	 * 1152.
	 */
	private int	m_nSaveType = 0; // 0: Excute Save Action
							// 1: Excute Save Select Action
							// 2: Not Exuter Save Action

	public void setSaveType(int nType)
	{ 
			m_nSaveType = nType; 
	}

	public boolean isNumericType()
	{
		// Field types 1, 3 and 4 count as numeric; every other code does not.
		int	nFieldType = m_pAttrib.getFieldType();
		// 숫자형 Field Type (1, 3, 4)
		if( 1 == nFieldType || 3 == nFieldType || 4 == nFieldType  )
			return true;
		return false;
	}
	public void setVisibility(boolean bShow)
	{
		setVisibility(m_wndView, bShow);
		if(m_wndAlter != null){
			if(bShow){
				// When shown, the alternate window is hidden; when hidden, it is hidden as well,
				// so it is never made visible here.
				setVisibility(m_wndAlter, !bShow);
			}
			else{
				setVisibility(m_wndAlter, bShow);
			}
		}
	}

	public int raw_ExecDB(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Returns 9 when there are fewer than two arguments; later reads still need pvaArgs[2]
		// when the count in pvaArgs[0] exceeds 1.
		if (pvaArgs == null || 2 > pvaArgs.length)
			return	9;

		// validation check
		// 0. not execute
		// 1. execute
		boolean	bResult =	true;
		// Codes 1134 and 1152 run a save action and skip the inquiry mode choice; any other code
		// leaves it enabled.
		switch (pvaArgs[1].toInt())
		{
		case 1010:
			bResult =	true;
			break;
		case 1134:
			m_objDoc.getActionManager().executeSaveAction(1, "", false, false, false);
			bResult =	false;
			break;
		case 1152:
			m_objDoc.getActionManager().executeSaveAction(2, "", false, false, false);
			bResult =	false;
			break;
		default:
			bResult =	true;
			break;
		}

		int	nAction =	0;
		if (bResult && 1 < pvaArgs[0].toInt())
		{
			// The third argument picks the inquiry action: 1154 gives 1, 1155 gives 2, anything
			// else 0.
			switch (pvaArgs[2].toInt())
			{
			case 1154:
				nAction =	1;
				break;
			case 1155:
				nAction =	2;
				break;
			default:
				nAction =	0;
				break;
			}
		}
		// The inquiry action always runs, with action 0 when saving or when there are too few
		// arguments.
		m_objDoc.getActionManager().executeInquiryAction(nAction, "");

		pRetVal.setValue(1);
		return 0;
	}

	public int raw_ExecOperate(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Inside a scroll the operation is tied to the selected row; otherwise it runs for the
		// atom alone.
		Scrollable	objScroll =	getScrollAtom();
		if (objScroll != null)
		{
			m_objDoc.executeScrollAtomOperation(this, objScroll.getSelectedRow());
		}
		else
		{
			m_objDoc.executeAtomOperation(this);
		}
		return 0;
	}

	public boolean	getIsPopup() {
		return m_bPopUp;
	}

	public boolean	getIsPopupBindScroll() 
	{
		return m_bPopupBindScroll;
	}

	public void		setIsPopup(boolean bPopup)
	{
		m_bPopUp = bPopup;
	}

	public void		setIsPopupBindScroll(boolean bPopup) 
	{
		m_bPopupBindScroll = bPopup;
	}

	/**
	 * Moves focus to the next atom in tab order, stepping into the next scroll row or skipping
	 * unusable atoms. A negative row means this atom is not in a scroll row.
	 */
	protected void	moveNextTabAtom(int nScrollRowPos)
	{
		// 현재 ATOM Index를 계산한다.
		int nCurrentAtomIdx = m_objDoc.getCurrentAtomIndex(this);
		// Tab Order 보다 1이 큰 ATOM을 구한다.
		Atom	objNextAtom = m_objDoc.getNextOrderAtom(this);
		if (objNextAtom != null)
		{
			Scrollable	objScroll = objNextAtom.getScrollAtom();
			boolean		bEnableFocusable = false;
			if (-1 < nScrollRowPos) 
			{
				if (objScroll == null) 
				{
					// 현재 Focus 존재하는 Scroll ROW의 하부 ROW Insert TAB 중에 존재하는지 확인한다.

					objNextAtom =	this.getScrollAtom().getNextRowFocusAtom(true);
					// Assumes getNextRowFocusAtom returns a non-null atom; a null here would
					// throw.
					objScroll =	objNextAtom.getScrollAtom();

					if(! (this.getScrollAtom() instanceof ExtensionScrollAtom))
							this.getScrollAtom().checkInsertRow();
				}

				// Next Atom의 Index가 현재 Atom Index보다 작거나 같을 경우 
				// Next Atom에 Message를 Posting한다.
				if (m_objDoc.getCurrentAtomIndex(objNextAtom) <= nCurrentAtomIdx)
				{
					// Index of the last row; a matrix scroll uses its page row count instead, e.g.
					// 10 page rows gives 9.
					int	nAllRow = objScroll.getAllRow() - 1;
					if (objScroll.getControl().getClass() == MatrixScrollofAtom.class)
						nAllRow = ((ScrollAttrib)objScroll.getAttrib()).getPageRow() - 1;

					// nScrollRowPos가 ALL ROW보다 작을 경우
					if (nScrollRowPos < nAllRow)
					{
						// 하위 Scroll에 Message Posting
						objNextAtom =	LastAtomDisable(this.getScrollAtom().getNextRowFocusAtom(true));
						if(!(this.getScrollAtom() instanceof ExtensionScrollAtom)) {
							this.getScrollAtom().checkInsertRow();
						}
					}
				}
				// Next Atom의 Index가 현재 Atom Index를 초과할 경우
				else {

					// Next Atom의 Control과 Scroll All Row의 위치가 같을 경우
					// Next Atom의 다음 Atom을 찾는다.
					if (nScrollRowPos == objScroll.getAllRow() - 1) 
					{
						int nLastAtomIdx = m_objDoc.getCurrentAtomIndex(this);
						int nNextAtomIdx = 
							m_objDoc.getCurrentAtomIndex(PreviousAtomDisable(objNextAtom));
						// If the next usable atom does not come after this one, there is no
						// forward target, so nothing gets focus.
						if (nNextAtomIdx <= nLastAtomIdx) 
						{
							objNextAtom	=	null;
						}
						else 
						{
							objNextAtom = PreviousAtomDisable(objNextAtom);
						}
					}
					// Next Atom의 Control과 Scroll All Row의 위치가 작을 경우
					// Next Atom에 하위 Scroll이 존재할 수 있다.
					else if (nScrollRowPos < objScroll.getAllRow() - 1) 
					{
						// 현재 Atom을  구한다.
						Attrib	objAttrib =	objNextAtom.getAttrib();
						// hidden, disable 속성 또는 InputAtom의 경우 read only속성일 경우
						// 현재의 Last Atom중 활성화 되는 Atom을 찾는다.
						if	(	objAttrib.isHidden() || 
								objAttrib.isDisable() || 
								(	objAttrib instanceof InputAttrib && 
									((InputAttrib)objAttrib).getIsReadOnly() 
								) 
							)
						{
							// Scans the bound atoms in order and takes the first Input that is
							// visible, enabled and writable.
							ArrayList<Atom> alBind	=	objScroll.getBindedAtoms();
							int	nBindIdx	=	0;
							for ( ; nBindIdx < alBind.size(); nBindIdx++)
							{
								Atom	objBindAtom =	alBind.get(nBindIdx);
								if (objBindAtom instanceof Input)
								{
									objAttrib	=	objBindAtom.getAttrib();
									if (	!objAttrib.isHidden() && 
											!objAttrib.isDisable() && 
											!((InputAttrib)objAttrib).getIsReadOnly()
										)
									{
										objNextAtom =	objBindAtom;
										break;
									}
								}
							}

							if(this.getScrollAtom() instanceof ExtensionScrollAtom){
								ExtensionScrollofAtom	objControl	=	((ExtensionScrollAtom)this.getScrollAtom()).getControl();

								EditofAtom objEditofAtom	=	(EditofAtom)objControl.getItemControl(
										(nScrollRowPos + 1), objNextAtom.getVarName(), true);		// Insert Row 
																				// 검색 ON
								if (objEditofAtom != null) 
								{
									((ExtensionScrollAtom)this.getScrollAtom()).setSelectedRow((nScrollRowPos + 1));	
									objEditofAtom.getobjAtom().setFocusControl(true);
								}
							}else
							{
								ScrollofAtom objControl =	this.getScrollAtom().getControl();
								EditofAtom objEditofAtom =	(EditofAtom)objControl.getItemControl(
										(nScrollRowPos + 1), ((Input)objNextAtom).getCol());
								if (objEditofAtom != null) 
								{
									this.getScrollAtom().checkInsertRow();
									this.getScrollAtom().setSelectedRow(nScrollRowPos + 1);
									objEditofAtom.getobjAtom().setFocusControl(true);
									// Focus is already placed on the next row, so the general
									// focus step below is skipped.
									return;
								}
							}
						}
						// Scroll Atom이 존재하는 경우 - 정상적인 형태를 가지고 있을 경우
						else if (this.getScrollAtom() != null)
						{
							if(this.getScrollAtom() instanceof ExtensionScrollAtom){

							}else
							{
								this.getScrollAtom().checkColtrolRow();
							}
						}
					}
					// nScrollRowPos가 Scroll All Row를 초과할 경우
					else 
					{
						objNextAtom = PreviousAtomDisable(objNextAtom);
					}
				}
			}
			// Scroll Atom의 Binded List Atom Dispatch를 Next Atom의 Scroll Atom을
			// Dispatch나 그 상위의 스크를의 BindList로 이동한다. 
			else if (objScroll != null) {
				// Entering a scroll from outside starts at its first row.
				objNextAtom = objScroll.getNextRowFocusAtom(false);
				nScrollRowPos = 0;
			}
			// Next Atom에 Message를 Posting한다.
			if (objScroll != null) 
				bEnableFocusable =	true;
			if (objNextAtom instanceof Touch) 
			{
				// A plain atom that cannot take focus is replaced by the next atom in order before
				// focus is set.
				Atom objEndAtom = LastAtomDisable(objNextAtom);
				((Touch)objEndAtom).setFocusControl(bEnableFocusable);

				if (objNextAtom instanceof Input)
				{
					// Editor일 경우
					if(objNextAtom.getScrollAtom() != null
						&& (objNextAtom instanceof ExtensionScrollAtom)){
						EditofAtom objEditor =	(EditofAtom)((ExtensionScrollAtom)this.getScrollAtom()).getControl().getItemControl((nScrollRowPos + 1), objNextAtom.getVarName(), true);
						// The cursor is moved to the end of any existing text so typing appends to
						// it.
						int	nLangth =	objEditor.getText().length();
						if (0 < nLangth)
						{
							objEditor.setSelection(nLangth);
						}
					}else
					{
						Input	objInputAtom =	(Input)objNextAtom;
						// Editor일 경우
						int	nLangth =	objInputAtom.getControl().getText().length();
						if (0 < nLangth)
						{
							objInputAtom.getControl().setSelection(nLangth);
						}
					}
				}
			}
		}
	}


	/**
	 *  사용가능한 Atom을 찾아 반환한다. 사용할 수 없는 Atom이면 다음 Order의 Atom을 검사한다.
	 *  
	 *  @param objNextAtom	검사를 시작할 Atom
	 *  @return	사용가능한 Atom
	 */
	protected Atom PreviousAtomDisable(Atom objNextAtom)
	{
		// Walks forward through the tab order until it finds a usable atom; an InputAttrib
		// subclass is not treated as read-only here because the check compares exact class.
		Atom	objNAtom =	objNextAtom;
		Attrib	objAttrib =	objNAtom.getAttrib();
		int	nAtomSize =	m_objDoc.getAtomColumnSize();
		int	nLastAtomIdx =	m_objDoc.getCurrentAtomIndex(objNAtom);
		if (	!objAttrib.isHidden() && 
				!objAttrib.isDisable() && 
				!(	objAttrib.getClass() == InputAttrib.class && 
					((InputAttrib)objAttrib).getIsReadOnly()
				) 
			)	return objNAtom;
		objNAtom	=	m_objDoc.getNextOrderAtom(objNAtom);
		//Hidden 속성을 가지는 Atom으로 끝났을 경우 Insert Row Atom을 찾는다.
		if (--nAtomSize == nLastAtomIdx)
		{
			Atom objAtom2 =	this.getScrollAtom().getNextRowFocusAtom(true);
			this.getScrollAtom().checkInsertRow();
			return PreviousAtomDisable(objAtom2);
		}
		else 
			return PreviousAtomDisable(objNAtom);
	}

	/**
	 *  Scroll에 속하지 않은 Atom이 사용할 수 없는 상태이면 다음 Order의 Atom을 반환하고,
	 *  그렇지 않으면 전달된 Atom을 반환한다.
	 *  
	 *  @param objNextAtom	검사할 Atom
	 *  @return	전달된 Atom 또는 다음 Order의 Atom
	 */
	protected Atom	LastAtomDisable(Atom objNextAtom)
	{
		// Atoms in a scroll are returned as is; others that cannot take focus give way to the next
		// atom, checked only one step.
		Atom	objNAtom =	objNextAtom;
		Attrib	objAttrib =	objNAtom.getAttrib();
		if (	objNAtom.getScrollAtom() != null	||
				(	!objAttrib.isHidden() && 
					!objAttrib.isDisable() && 
					!(	objAttrib.getClass() == InputAttrib.class && 
						((InputAttrib)objAttrib).getIsReadOnly()
					)	
				)
			)	{
			return objNAtom;
		}
		return m_objDoc.getNextOrderAtom(objNAtom);
	}

	/**
	 *  Atom이 속한 View의 Invalidate를 실행한다.
	 *
	 */
	protected void	fireModelViewInvalidate()
	{
		try
		{
			String[]	astrInfo =	new String[2];
			astrInfo[0] = "Model View Invalidate";
			astrInfo[1] =	getVarName();
			m_objDoc.fireModelEvent(new ModelEvent(this, ModelEventType.MODELVIEW_INVALIDATE, astrInfo));
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * In a scroll, the scroll decides focus; otherwise the view gets focus after being made
	 * focusable in touch mode.
	 */
	protected void	setFocusControl(boolean bEnableFocusable)
	{
		if (bEnableFocusable)
		{
			Scrollable	objScroll = getScrollAtom();
			if (objScroll != null)
				objScroll.setFocusControl(this);	
		}
		else
		{
			//! 포커스를 사용가능하게 한다. (비가시 포커스를 가지도록 한다.)
			setEnableFocusable();
			m_wndView.requestFocus();
		}
	}

	protected void	setEnableFocusable()
	{
		// 포커스 사용가능하게 한다.
		m_wndView.setFocusableInTouchMode(true);
	}

	protected void	setEnableFocusable(int nRow)
	{
		Scrollable	objScroll = getScrollAtom();
		if (getScrollAtom() != null)
		{
			objScroll.setFocusable(nRow, getVarName());	
		}
		else
		{
			setEnableFocusable();
		}
	}

	/**
	 * 버튼 스크립트 실행.
	 *
	 */
	public int	onClickScript(int nRow)
	{
		// The after-action runs only when the script does not return -1.
		int nResult =
			m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true);
		if (-1	!= nResult)	
		{
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
		}
		// Group scripts get the source passed as code "2" plus this atom's name.
		if (-1 != groupAtomindex)
		{
			String[] astrInfo =	new String[2];
			astrInfo[0] =	"2";
			astrInfo[1] =	getVarName();
			m_objDoc.executeScriptAction
				(groupAtomindex, 53, astrInfo, false);
		}
		if (-1 < nRow)
		{
			Scrollable	objScroll	= getScrollAtom();
			if (objScroll != null)
			{
				// In a scroll row the scroll's click result is returned instead of this atom's
				// script result.
				return objScroll.scrollClickScript(nRow, getVarName());
			}
		}
		return nResult;
	}

	/**
	 * 버튼 스크립트 실행.
	 */
	public void onDoubleClickScript(int nRow)
	{
		if (-1 != m_objDoc.executeScriptAction
					(m_nScrIndex,  54, null, true))
			m_objDoc.executeScriptAfterAction
					(m_nScrIndex, 54, null);
		if (-1 < nRow)
		{
			Scrollable objScroll = getScrollAtom();
			if (objScroll != null)
			{
				objScroll.scrollDoubleClickScript(nRow, getVarName());
			}
		}
	}

	//! Atom property
	/*!
		\param wNameID 	the property ID.
		\param pvaArgs	getter argument.
		\param pRetVal	return value
	*/
	public int get_FieldProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		// Returns 13 for properties 307 to 313, 3 for unknown IDs and 0 on success.
		switch(wNameID) {

			// Save Type
			case 342	:
				if( m_nSaveType == 0 )
					pRetVal.setValue( 1134 );
				else if( m_nSaveType == 1 )
					pRetVal.setValue( 1136 );
				else
					pRetVal.setValue( 1152 );

				break	;

			// 지원하지 않는 Property
			case	307			:
			case	308			:
			case	309			:
			case	310			:
			case	311			:
			case	312			:
			case	313			:
				return 13;

			default		:
				return 3;
		}

		return 0;
	}

	public int set_FieldProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) 
	{
		switch(wNameID) {
			// Save Type
			case 342		:
				// Unknown save type codes are ignored and still return 0.
				int nSaveType = pValue.toInt();
				switch (nSaveType)
				{

				case 1134				:
					setSaveType(0);
					break;

				case 1136				:
					setSaveType(1);
					break;

				case 1152				:
					setSaveType(2);
					break;

				default : break;
				}
				break	;

			default		:
				return 3;

		}

		return 0;
	}

	/*
	=========================================================================================
	Protected methods
	=========================================================================================
	*/
	/**
	 *  Expression Operation을 실행한다.
	 *  
	 *  @param alGroupList	GroupList
	 */
	protected void	OperationExpression(ArrayList<? extends Touch> alGroupList)
	{
		//  View리스트를 가져온다.
		CObArray alView = m_objDoc.getViewList();
		// View카운트를 반환한다.
		int nViewCount = alView.getCount();
		//  View의 개수만큼 반복한다.
		for (int nViewIdx = 0; nViewIdx < nViewCount; nViewIdx++)
		{
			// View의 Atom리스트를 가져온다.
			MultiList alAtom = ((LightDMTView)alView.get(nViewIdx)).getAtomList();
			// Atom 카운트를 반환한다.
			int nAtomCount = alAtom.getCount();
			// Atom의 개수만큼 반복한다.
			for (int nAtomIdx = 0; nAtomIdx < nAtomCount; nAtomIdx++)
			{
				// Atom을 반환한다.
				Atom objAtom = (Atom)alAtom.get(nAtomIdx);
				// Atom이 NULL이 일때
				if (objAtom == null)
				{
					continue;
				}

				// Atom의 속성을 반환한다.
				Attrib objAttrib = objAtom.getAttrib();
				// Operation Expression사이즈가 0보다 클 경우
				if (objAttrib.getOperateArray().size() > 0)
				{
					// GroupList만큼 반복한다.
					for (int nGroupIdx = 0; nGroupIdx < alGroupList.size(); nGroupIdx++)
					{
						// Only as many group entries are checked as the atom has operation tokens.
						if (nGroupIdx < objAttrib.getOperateArray().size())
						{
							// Token 문자열을 반환한다.
							String strInfo = ((Token)objAttrib.getOperateArray().get(nGroupIdx)).getTokenString();
							//  ATOM을 반환한다.
							Atom objFieldAtom = m_objDoc.getAtomByVarName(strInfo);

							if (objFieldAtom != null && alGroupList.contains(objFieldAtom) )
							{
								// One matching token is enough; the operation runs once per atom.
								m_objDoc.executeAtomOperation(objAtom);
								break;
							}
						}						
					}					
				}
			}
		}
	}
}
