/*
 * Serves as the abstract base for document elements: each one keeps a rectangle, an Attrib, DB
 * binding indices and per-event processing tables, and optionally owns an Android View that shows
 * it. serialize fills this state from an archive. setDocument and setDBMaster then attach the
 * element to its document and database. createWindowAtom builds and places the View. Script code
 * reads and writes state through numeric property IDs in the get_/set_ methods. Those methods
 * update the rectangle, Attrib flags or the View, and then either relayout the View or send an
 * INVALIDATE_RECT ModelEvent to the document so a drawn-only element is repainted. The rest holds
 * animation state (scale, rotation, path points, clipping, disappearance) that the animation code
 * reads and writes through plain accessors.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.PathPoint;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.operate.calculate.PQOPCompiler;
import com.bralador.pqbos.topanimation.animation.CustomPathAniamtionRotate;
import com.bralador.pqbos.topanimation.animation.custom.SmartBookAnimation;
import com.bralador.pqbos.topatom.control.ButtonofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.OvalofAtom;
import com.bralador.pqbos.topatom.control.RoundSquareofAtom;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.SquareofAtom;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.Information;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.MatrixScrollAtom;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.cmapx.CMapX;
import com.bralador.pqcore.topapp.gdi.GDIMgr;
import com.bralador.pqcore.topapp.gdi.ObjectBrush;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.io.File;
import java.util.ArrayList;

/**
 * Subclasses supply the real control through createControl, and script behaviour through action,
 * getProperty and setProperty. Here those methods return null or -1, so an element that overrides
 * nothing has no View and handles no script property.
 */
public abstract class Atom extends CObjectX
{
	// Attributes
	//
	protected int m_nOrder;
	/**
	 * Used as the field index for every DBMaster lookup (getFieldIndex, getDBInfo, getDBIndex).
	 * The value Integer.MAX_VALUE means no field is bound, and getDBInfo and isDBIO both test for
	 * it.
	 */
	protected int m_dwIndex;				// DB Index
	protected int m_dwScrollIndex;			// Scrollable를 Index
	/**
	 * Kept as read from the archive with an offset of 10000 included; getSQLIndex removes the
	 * offset and getSQLIndexRaw returns it unchanged.
	 */
	protected int m_iSQLIndex;
	/**
	 * getRect returns this reference itself, so callers that change the returned Rectangle change
	 * the element's position; setRect replaces the whole object.
	 */
	protected Rectangle m_rc;

	/**
	 * Read from the archive; setInformation overwrites it from the Information object only while
	 * it is still 0.
	 */
	protected short m_nScrIndex; // Script Index

	/**
	 * Only stored and returned through setAtomBaseLeft/Top and getAtomBaseLeft/Top; nothing else
	 * in this class reads it.
	 */
	private int m_nAtomBaseLeft;
	private int m_nAtomBaseTop;

	protected int m_nVersion;
	/**
	 * Each slot is a CMapX from event ID to a CObArray of arguments, and getProcessManagerEvent
	 * picks the slot by type. isBeforeProcessExist only looks at slot 0. serialize replaces it
	 * only for archive versions above 102; older archives keep this initial empty array.
	 */
	private CObArray m_oaProcessing = new CObArray(2);
	protected Attrib m_pAttrib;
	protected Information m_pInfomation;

	/**
	 * Link to the containing element that repeats this one (a Scrollable, possibly behind a
	 * BindPopup); getScrollAtom follows it. onDestroyProc clears it.
	 */
	private Atom m_pAtomtoPatchOccur;
	/**
	 * Same idea as the link above, but for the TabView container that getTabAtom resolves.
	 * onDestroyProc does not clear it.
	 */
	private Atom m_pAtomtoTabPatchOccur;
	private boolean m_bRelatedOperation = false;
	/**
	 * Set by createWindowAtom from createControl and stays null when the subclass creates no View.
	 * Many methods branch on null and then repaint through a document model event instead of the
	 * View.
	 */
	protected View m_wndView = null;
	protected String m_strValue;
	protected DBMaster m_objDBMaster;
	/**
	 * Set by setDocument and cleared by onDestroyProc. Several methods (set_RefProperty,
	 * raw_MoveAtom, getRealIndex, restoreLayout) use it without a null check, so they need a
	 * document attached.
	 */
	protected LightJDoc m_objDoc = null;
	protected String m_strProjectName;
	// ============================================================================================================
	// animation
	protected int m_nRotateAngle = 0; // 0 default
	/**
	 * setAniScaleX/Y multiply into these while initAniScaleX/Y overwrite them; serialize resets
	 * both to 1 on every load.
	 */
	protected float m_fScaleX = 1; // 1.0 default
	protected float m_fScaleY = 1; // 1.0 default
	protected float m_exScaleX = 1; // 1.0 default
	protected float m_exScaleY = 1; // 1.0 default
	/**
	 * The setM_AccumulateScale setters multiply the passed factor into these instead of replacing
	 * them, so they start at 1 to leave the first factor unchanged.
	 */
	protected float m_AccumulateScaleX = 1.0f; // Default값
	protected float m_AccumulateScaleY = 1.0f; // Default값
	protected float m_firstX = 1; // Origin X
	protected float m_firstY = 1; // Origin Y
	/**
	 * Grows by one point on each setM_firstCoordinate call; getM_firstCoordinate reads by
	 * position, so an index at or beyond the number added throws from ArrayList.get.
	 */
	protected ArrayList<Point> m_firstCoordinate = new ArrayList<Point>(); // Origin Path
	protected String m_exAnimation = "0"; // 0 default
	protected int m_aniIndex = 0; // animation사용시 path 순서 저장

	public boolean m_bIsBitmapLoad = false; // Bitmap 로드 여부 Flag

	protected SmartBookAnimation m_Animation = null;
	protected boolean m_doAnimation = false;
	/**
	 * serialize makes it a clone of the loaded rectangle, so later changes to m_rc leave it
	 * untouched; setOriginRect replaces it only for VHLine elements.
	 */
	protected Rectangle m_objOriginRect;

	protected EBookAnimationGroupAtom m_aEBookGroupAtom;

	/**
	 * initClippingMaskRect puts this back to null; otherwise it holds whatever rectangle
	 * setClippingMaskRect was given.
	 */
	protected Rect m_ClippingMaskRect = null;
	protected int m_nAnimationIndex = 0;

	/**
	 * invalidate() uses this flag to decide whether to hide or show the element.
	 */
	protected boolean m_bIsDisappearance = false;
	protected boolean m_bIsHaveAnimation = false;
	protected boolean m_bIsPerception = false;		// 원근감 사용 여부 체크를 위한 flag
	protected float m_nPerception;			// 원근감 사용시 카메라 거리 값

	protected int m_nScrollBindType = 0;
	public boolean m_bPopupAutoClose = false;

	protected boolean m_bIsOriginalHidden = false;
	/**
	 * True only while resetCustomLayout runs its moveControl call, so an overriding moveControl
	 * can tell a custom relayout from a normal one.
	 */
	protected boolean m_bIsCustomLayout = false;

	protected boolean m_bIsAfterMoveAni = false;
	protected boolean m_bCustomRotate = false; // 좌표별회전
	/**
	 * Each entry pairs an x position with a rotation; setAniWithViewPosition applies the rotation
	 * while the animated x is within 5 of that position, and only when m_bCustomRotate is set.
	 */
	protected ArrayList<CustomPathAniamtionRotate> m_arDgree = new ArrayList<CustomPathAniamtionRotate>(); // 좌표별회전
	private boolean m_bIsExpandView = false;

	public int groupAtomindex = -1;
	/**
	 * Filled only by the base createControl(Context); getContext returns null until a control has
	 * been created through it.
	 */
	protected Context mContext;
	
	@Override public void serialize(CArchiveX pAr) throws PQSerializeException
	{
		super.serialize(pAr);
		// Only the loading direction reads fields here; when storing, nothing beyond the
		// superclass is written. The reads must follow the archive layout exactly: rectangle,
		// Attrib object, five ints, a 16-bit script index, then the processing array for newer
		// versions.
		if(!pAr.isStored())
		{
			int nTmp;
			int nTmpW;

			// The version stored under the "__CAtom" key, not m_nVersion, decides below whether
			// the processing array is present.
			int nVersion = pAr.getVersion("__CAtom");

			// The whole rectangle is decoded from one 64-bit value by the Rectangle constructor.
			m_rc = new Rectangle(pAr.toInt64());
			// Cloned, not shared, so the size as loaded survives later setRect or in-place
			// changes.
			m_objOriginRect = m_rc.clone(); // 본래 Atom Size 저장
			
			try
			{
				// A ClassCastException here is swallowed and leaves m_pAttrib as it was before the
				// read.
				m_pAttrib = (Attrib)pAr.readObject();
			} catch (ClassCastException e) {}
			// Gives the Attrib a back-reference to this element; moveExtensionScrollControl later
			// gets the element back through getTargetAtom.
			m_pAttrib.setTargetAtom(this);

			nTmp = pAr.toInt(); // m_nOrder
			m_nOrder = nTmp;
			nTmp = pAr.toInt(); // m_dwIndex
			m_dwIndex = nTmp;
			nTmp = pAr.toInt(); // m_dwScrollIndex
			m_dwScrollIndex = nTmp;
			nTmp = pAr.toInt(); // m_iSQLIndex
			m_iSQLIndex = nTmp;
			nTmp = pAr.toInt(); // m_nVersion
			m_nVersion = nTmp;

			// Read as unsigned 16 bits and narrowed to short, so stored values above 32767 come
			// back negative from getScriptIndex.
			nTmpW = pAr.toUInt16(); // m_nScrIndex
			m_nScrIndex = (short)nTmpW;

			// The archive holds this array only above version 102, and the read position would
			// shift if it were read for older data.
			if(102 < nVersion) m_oaProcessing = (CObArray)pAr.readObject(); // m_oaProcessing

			// Animation rotation and scale are not part of the archive and always start at their
			// defaults after a load.
			m_nRotateAngle = 0;
			m_fScaleX = 1;
			m_fScaleY = 1;
		}
	}
	
	/**
	 * Atom_이름_관련<br/>
	 * Patch Occur Atom
	 */
	public Atom getAtomPatchOccur() { return m_pAtomtoPatchOccur; }
	
	/**
	 * Atom_이름_관련<br/>
	 * Patch Occur Atom Tab
	 */
	public Atom getAtomtoTabPatchOccur() { return m_pAtomtoTabPatchOccur; }

	/**
	 * Atom_속성_관련<br/>
	 * Attrib_속성_관련<br/>
	 * @return Attrib 속성값
	 */
	public Attrib getAttrib() { return getAttrib(false); }
	
	/**
	 * Atom_속성_관련<br/>
	 * Attrib_속성_관련<br/>
	 * @param bScnd true이면 null 반환
	 * @return Attrib 속성값
	 */
	public Attrib getAttrib(boolean bScnd)
	{
		// The base class returns null whenever bScnd is true and m_pAttrib only for false;
		// getAttrib() always asks for false.
		return bScnd ? null : m_pAttrib;
	}
	
	/**
	 * Atom_속성_관련<br/>
	 * Attrib_속성_관련<br/>
	 * @param objAttrib 값을 Set할 속성
	 */
	public void setAttrib(Attrib objAttrib) { m_pAttrib = objAttrib; }
	
	
	public int getDBIndex()
	{
		// Returns 0 when no DBMaster is attached; otherwise the master maps this element's field
		// index to its DB index.
		return m_objDBMaster != null ? m_objDBMaster.getDBIndex(this.getFieldIndex()) : 0;
	}
	
	/**
	 * DBInfo_정보_관련<br/>
	 * m_objDBMaster정보가 존재 하지 않은경우 "" 값이 반환됨
	 * @param dwKind DB에서 얻어올 kind정보
	 * @param bUseAlias Alias값을 사용 할 것인지 아닌지
	 * @return db정보
	 */
	public String getDBInfo(int dwKind, boolean bUseAlias)
	{
		String strRet;
		strRet = "";
		// Returns "" both when no master is attached and when the field index is the unbound
		// marker Integer.MAX_VALUE.
		if((m_objDBMaster != null) && (Integer.MAX_VALUE != getFieldIndex()))
		{
			strRet = m_objDBMaster.getDBInfo(dwKind, getFieldIndex(), bUseAlias);
		}
		return strRet;
	}
	
	/**
	 * DBInfo_정보_관련<br/>
	 * DB 필드 index 정보
	 * @return 필드 index 정보
	 */
	public int getFieldIndex()
	{
		return m_dwIndex;
	}
	
	/**
	 * Gdi_정보_getter
	 * @return Gdi Manager
	 */
	public GDIMgr getGDIManager()
	{
		// Dereferences m_pAttrib without a check, so the getKeyFromGDIObj helpers below guard only
		// against a null manager, not a null Attrib.
		return m_pAttrib.getGDIManager();
	}
	
	/**
	 * 연관 동작 값 얻어오기
	 * @return 연관 동작 값
	 */
	public boolean getIsRelatedOperation()
	{
		return m_bRelatedOperation;
	}
	
	/**
	 * Atom_order_관련<br/>
	 * 해당 Atom의 order값 얻어오기
	 * @return 해당 Atom의 order값
	 */
	public int getOrder()
	{
		return m_nOrder;
	}

	/**
	 * View_정보_getter_setter<br/>
	 * Ctl 값 얻어오기
	 * @return Ctl 값
	 */
	public View getAtomView()
	{
		return m_wndView;
	}

	/**
	 * View_정보_getter_setter<br/>
	 * Ctl2 값 얻어오기
	 * @return get Ctl2 값
	 */
	
	public View getAtomDualView()
	{
		// Inside a Scrollable this can change state: if no row is selected (-1) it selects row 0
		// first, so the focus control always belongs to some row. Outside a Scrollable it is just
		// the element's own View.
		View wndView = null;
		Scrollable pScroll = getScrollAtom();
		if(null != pScroll) {
			if(-1 == pScroll.getSelectedRow()) pScroll.setSelectedRow(0);
			wndView = pScroll.getFocusControl(this);
		}
		else
		{
			wndView = getAtomView();
		}
		return wndView;
	}
	
	/**
	 * View_관련_Alter
	 * @return Alter View 값
	 */
	
	public View getAtomAlterView()
	{
		// Same row-0 fallback as getAtomDualView; outside a Scrollable it uses getAlterView, which
		// returns null in this base class.
		View wndView = null;
		Scrollable pScroll = getScrollAtom();
		if(null != pScroll) {
			if(-1 == pScroll.getSelectedRow()) pScroll.setSelectedRow(0);
			wndView = pScroll.getAlterView(this);
		}
		else
		{
			wndView = getAlterView();
		}
		return wndView;
	}
	
	/**
	 * View_정보_관련_허용<br/>
	 * Hidden, Disable 여부 체크를 하여 허용 할건지 아닌지 결정.
	 * @return 허용 여부
	 */
	public boolean isFocusable() {
		// An element counts as focusable only when it is neither hidden nor disabled; either flag
		// alone blocks focus.
		return !m_pAttrib.isHidden() && !m_pAttrib.isDisable();
	}

	/**
	 * Alter View 값 얻어오기
	 * @return Alter View 값
	 */
	public View getAlterView() {return null;}


	//
	// Public_operations of Atom : Attribute :

	/**
	 * Process_관련<br/>
	 * Process 값 얻어오기
	 * @return Process 값
	 */
	public CObArray getProcessing() { return m_oaProcessing; }
	
	/**
	 * Process_관련<br/>
	 * Process 값 set
	 * @param arProc Process 값
	 */
	public void setProcessing(CObArray arProc) { m_oaProcessing = arProc; }
	
	/**
	 * Process_관련<br/>
	 * Process_Argument 값 얻어오기
	 * @param nType PreRun or PostRun
	 * @param nEventID mevt 값
	 * @return Argument 값
	 */
	public CObArray getProcessManagerEvent(int nType, int nEventID)
	{
		CObArray poaRet = null;

		// Returns null when there is no processing array, when it is empty, when the type slot
		// holds no map, or when the map has no entry for the event. For example, type 0 and event
		// 5 look up key 5 in the slot-0 map.
		if((null != m_oaProcessing) && (0 < m_oaProcessing.size()))
		{
			CMapX pMap = (CMapX)m_oaProcessing.get(nType);

			if(pMap != null)
			{
				poaRet = (CObArray)pMap.get(nEventID);
			}
		}
		return poaRet;
	}

	/**
	 * Indicates whether the event exist.
	 * @param nEventID		Event ID.
	 * @return true if the event exists, false otherwise.
	 */
	protected boolean isBeforeProcessExist(int nEventID)
	{
		// Checks slot 0 only; events registered under any other type slot are not seen here.
		boolean bRet = false;
		if((m_oaProcessing != null) && (m_oaProcessing.size() > 0)) {
			CMapX pMap = (CMapX) m_oaProcessing.get(0);
			if(pMap != null) {
				if (pMap.get(nEventID) != null)
					bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Get scroll bind type
	 * @return scroll bind type
	 */
	public int getScrollBindType() { return m_nScrollBindType; }
	
	/**
	 * Set scroll bind type
	 * @param nScrollType scroll bind type 값
	 */
	public void setScrollBindType(int nScrollType) { m_nScrollBindType = nScrollType; }
	
	//=======================================================
	/**
	 * Property_정보_관련<br/>
	 * scroll 변수 이름 반환
	 * @return scroll 변수이름
	 */
	public String getScrollName()
	{
		Scrollable pAtom = getScrollAtom();
		// Returns an empty string rather than null for an element that has no Scrollable
		// container.
		return pAtom != null ? pAtom.getVarName() : "";
	}
	
	/**
	 * Property_정보_관련<br/>
	 * @param wNameID 변수 id
	 * @param pvaArgs variant값
	 * @param pvaRetVal variant반환값
	 * @return result값
	 */
	public int get_RefProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal)
	{
		int nRet = 0;
		Attrib pAttrib = m_pAttrib;
		switch(wNameID)
		{
			// The four IDs 302 to 305 copy the variable name, the reference variable name, the
			// model name and the operate string out of the Attrib. Any other ID returns 3 and
			// leaves pvaRetVal untouched.
			case 302	: pvaRetVal.setValue(pAttrib.getProperVar()); break;
			case 303	: pvaRetVal.setValue(pAttrib.getRefProperVar()); break;
			case 304	: pvaRetVal.setValue(pAttrib.getModelName()); break;
			case 305	: pvaRetVal.setValue(pAttrib.getOperate()); break;
			default		: nRet = 3; break;
		}
		return nRet;
	}
	
	/**
	 * Property_정보_관련<br/>
	 * @param wNameID 변수 id
	 * @param pvaArgs variant값
	 * @param pvaRetVal 설정할 variant값
	 * @return result값
	 */
	public int set_RefProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal)
	{
		int nRet = 0;
		Attrib pAttrib;
		pAttrib = m_pAttrib;
		switch(wNameID)
		{
			// ID 302 is accepted but ignored and still returns 0, so a write attempt to the
			// variable name neither fails nor changes anything.
			case 302	: break; // read only

			case 303:
			{
				String sVarVal;
				sVarVal = pvaRetVal.toStringX();
				pAttrib.setRefProperVar(sVarVal);
			}
			break;
			case 304:
			{
				String sVarVal = pvaRetVal.toStringX();
				pAttrib.setModelName(sVarVal);
			}
			break;
			case 305:
			{
				String sVarVal  = pvaRetVal.toStringX();
				String sOriVal = pAttrib.getOperate();
				// Runs only when the new operate string differs from the stored one, so writing
				// the same text again does no recompilation and no relinking.
				if ((sVarVal != null) && (sOriVal.equals(sVarVal) != true))
				{
					pAttrib.setOperate(sVarVal);
					PQOPCompiler compiler = new PQOPCompiler();
					ArrayList<Token> tokenList = compiler.doCompile(sVarVal); // token화 시켜서 리턴해준다.
					pAttrib.setOperateTokenList(tokenList);

					String strToken, strSelVarName;
					Atom pSelAtom;

					// Each compiled token that names another element in the document has that
					// element's two parallel lists, target strings and target names, updated to
					// point at the new operate string.
					for (int i = 0; tokenList.size() > i; i++) {
						strToken = tokenList.get(i).getTokenString();
						pSelAtom = m_objDoc.getAtomByVarName(strToken);
						if (pSelAtom != null) {
							Attrib pSelAttrib = pSelAtom.getAttrib();
							// Removing at the same index from both lists keeps the string list and
							// the name list aligned entry for entry.
							int nPos = pSelAttrib.getOperateTargetString().indexOf(sOriVal);
							if (-1 != nPos) {
								pSelAttrib.getOperateTargetString().remove(nPos);
								pSelAttrib.getOperateTarget().remove(nPos);
							}
							// The new pair is appended whether or not an old entry was found. For
							// example, changing "a+b" to "a+c" removes the "a+b" entry from
							// element a and adds this element's name and "a+c" to a and to c.
							strSelVarName = pAttrib.getProperVar();
							pSelAttrib.getOperateTarget().add(strSelVarName);
							pSelAttrib.getOperateTargetString().add(sVarVal);
						}
					}
				}
			}
			break;
			default		: nRet = 3; break;
		}
		return nRet;
	}
	
	/**
	 * Normal_Property_관련<br/>
	 * @param wNameID 변수 id
	 * @param pvaArgs variant값
	 * @param pvaRetVal variant반환값
	 * @return result값
	 */
	public int get_AtomProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal)
	{
		int nRet = 0;
		Attrib pAttrib = getAttrib();
		// Returns 7 when there is no Attrib, before the rectangle is read.
		if(null == pAttrib) return 7;

		Rectangle rc = getRect();
		switch(wNameID)
		{
		// IDs 300 and 301 return width and height; for 251 the selector in pvaArgs[1] picks one
		// edge: 1089 gives getX, 1090 getRight, 1095 getY and 1096 getBottom.
		case 300			: pvaRetVal.setValue(rc.getWidth()); break;
		case 301			: pvaRetVal.setValue(rc.getHeight()); break;
		case 251			:
			if(null == pvaArgs || 1 > pvaArgs.length) return 9;

			int nSide = TypeX.toInt(pvaArgs[1].getValue());
			switch(nSide)
			{
				case 1089 : pvaRetVal.setValue(rc.getX()); break;
				case 1090 : pvaRetVal.setValue(rc.getRight()); break;
				case 1095 : pvaRetVal.setValue(rc.getY()); break;
				case 1096 : pvaRetVal.setValue(rc.getBottom()); break;
				// An unknown selector leaves pvaRetVal unset but still returns 0, not an error
				// code.
				default: break;
			}
			break;
		default: nRet = 3; break; 
		}
		return nRet;

	}

	/**
	 * Normal_Property_관련<br/>
	 * @param wNameID 변수 id
	 * @param pvaArgs variant값
	 * @param pvaRetVal 설정할 variant값
	 * @return result값
	 */
	public int set_AtomProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal)
	{
		// Each case builds a new Rectangle from the current one, so the old object stays intact
		// for the equality check below.
		Attrib pAttrib = getAttrib();
		if(null == pAttrib) return 7;

		int nOffsetX = 0; // 이동(306) 시 X 오프셋
		int nOffsetY = 0; // 이동(306) 시 Y 오프셋
		// The two offsets are read only when at least three arguments are given; otherwise a move
		// by ID 306 uses 0 and 0 and changes nothing.
		if(null != pvaArgs && 2 < pvaArgs.length)
		{
			nOffsetX = pvaArgs[1].toInt();
			nOffsetY = pvaArgs[2].toInt();
		}
		Rectangle rcOrg = getRect();
		Rectangle rc = getRect();
		int nValue = pvaRetVal.toInt();

		switch(wNameID)
		{
		case 251			:
			if(null == pvaArgs || 1 > pvaArgs.length) return 9;

			// Setting an edge keeps the opposite edge fixed. For example, with x 10 and width 50,
			// selector 1090 and value 100 gives width 90; selector 1089 moves x instead and keeps
			// the width.
			int nResx = TypeX.toInt(pvaArgs[1].getValue());
			switch(nResx)
			{
				case 1089:
					rc = new Rectangle(nValue, rcOrg.getY(), rcOrg.getWidth(), rcOrg.getHeight());
					break;
				case 1090:
					rc = new Rectangle(rcOrg.getX(), rcOrg.getY(), nValue - rcOrg.getX(), rcOrg.getHeight());
					break;
				case 1095:
					rc = new Rectangle(rcOrg.getX(), nValue, rcOrg.getWidth(), rcOrg.getHeight());
					break;
				case 1096:
					rc = new Rectangle(rcOrg.getX(), rcOrg.getY(), rcOrg.getWidth(), nValue - rcOrg.getY());
					break;
				default:  break;
			}
			break;
		// Moves by offset while keeping the size: x 10 with offset 5 becomes 15.
		case 306	: rc = new Rectangle(rcOrg.getX() + nOffsetX, rcOrg.getY() + nOffsetY, rcOrg.getWidth(), rcOrg.getHeight()); break;
		case 300	: rc = new Rectangle(rcOrg.getX(), rcOrg.getY(), nValue, rcOrg.getHeight()); break;
		case 301	: rc = new Rectangle(rcOrg.getX(), rcOrg.getY(), rcOrg.getWidth(), nValue); break;
		default: return 3;
		} 

		// When the new rectangle equals the old one, the method returns before setRect, relayout
		// or repaint.
		if (rc.equals(rcOrg))
		{
			return 0;
		}

		setRect(rc);
		
		//-----------------------------------------------------
		if(null != m_wndView)
		{
			// With a View, the View is invalidated and resetLayout reapplies the margins from the
			// new rectangle. The current visibility is passed on, so a relayout does not itself
			// show a hidden control.
			m_wndView.invalidate();
			boolean bShowControl = false;
			if(m_wndView.getVisibility() == View.VISIBLE) {
				bShowControl = true;
			}
			
			this.resetLayout(bShowControl);
		}
		else
		{
			// Without a View the element is only drawn, so the document is asked to repaint the
			// scaled new rectangle.
			Rect rtScaleRect = GraphicLib.getScaleRect(getRect());
			ModelEvent evt = new ModelEvent(rtScaleRect, ModelEventType.INVALIDATE_RECT);
			m_objDoc.fireModelEvent(evt);
		}
		//-----------------------------------------------------
		return 0;
	}

	/**
	 * Gdi_Property_관련<br/>
	 * @param wNameID 변수 id
	 * @param pvaArgs variant값
	 * @param pvaRetVal variant반환값
	 * @return result값
	 */
	public int get_GdiProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal)
	{
		int nRet = 0;

		switch(wNameID) {
			case 286	: pvaRetVal.setValue((m_pAttrib.isHidden()) ? 1 : 0); break;
			case 253	: pvaRetVal.setValue((m_pAttrib.isDisable()) ? 1 : 0); break;

			// IDs 287 and 288 are recognised but return 13 without setting a value; 286 and 253
			// report the hidden and disabled flags as 1 or 0.
			case 287	: nRet = 13; break;
			case 288	: nRet = 13; break;
			default: nRet = 3; break;
		}
		return nRet;
	}
	
	/**
	 * Gdi_Property_관련<br/>
	 * @param wNameID 변수 id
	 * @param pvaArgs variant값
	 * @param pvaRetVal 설정할 variant값
	 * @return result값
	 */
	public int set_GdiProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal)
	{
		// Returns 3 for a null value before any ID is examined.
		boolean bHolder = false;
		int nValue = 0;

		if (null == pvaRetVal) return 3;
		switch(wNameID) {
			// bHolder means shown. The value 0 shows, 1 hides, -1 toggles and anything else keeps
			// the current state. For example, a hidden element given -1 starts at false and flips
			// to true, so it is shown.
			case 286:
				bHolder = !m_pAttrib.isHidden();
				nValue = pvaRetVal.toInt();
				switch (nValue) {
					case 0: bHolder = true; break;		// show
					case 1: bHolder = false;  break;	// hide
					case -1: bHolder = !bHolder; break;	// toggle
					default: break;						// 현재 상태 유지
				}
				// The Attrib flag is updated before the View so both agree. The repaint below runs
				// whenever a rectangle and a document exist, whether or not there is a View.
				m_pAttrib.setHidden(!bHolder);
				this.setVisibility(bHolder);

				if((null != getRect()) && (null  != m_objDoc)) {
					Rect rtScaleRect = GraphicLib.getScaleRect(getRect());
					ModelEvent evt = new ModelEvent(rtScaleRect, ModelEventType.INVALIDATE_RECT);
					m_objDoc.fireModelEvent(evt);
				}
				break;
			case 287:
				return 13;
			case 288:
			{
				// The colour change needs an argument list whose element 1 equals 1133; anything
				// else returns 3 without touching the font.
				if ((null == pvaArgs) || (1 > pvaArgs.length)) return 9;
				if (pvaArgs[1].toInt() != 1133) return 3;

				nValue = pvaRetVal.toInt();
				// When the integer reading of the value is 0, the colour is built from the value's
				// string form instead.
				Color objColor = new Color(nValue);
				if (nValue == 0) {
					String strColor = pvaRetVal.toStringX();
					objColor = new Color(strColor, true);
				}
				Attrib pAttrib = getAttrib();
				// A new font with the old typeface and the new colour is registered with the GDI
				// manager under kind 2, and the resulting key replaces the Attrib's font key.
				ObjectFont pFont = pAttrib.getFont(pAttrib.getFontKey());
				ObjectFont pNewFont = new ObjectFont(pFont.getFont(), objColor);
				int nFontKey = pAttrib.getGDIManager().getGDIKey(2, pNewFont);
				pAttrib.setFontKey(nFontKey);

				// Only square, oval and round-square views receive the new key and repaint here;
				// other view classes are not updated by this method.
				View pWndAtom = getAtomView();
				if (pWndAtom instanceof SquareofAtom) {
					SquareofAtom pSquare = (SquareofAtom) pWndAtom;
					pSquare.setFONTKey(2, nFontKey);
					pSquare.viewInvalidate();
				} else if (pWndAtom instanceof OvalofAtom) {
					OvalofAtom pOval = (OvalofAtom) pWndAtom;
					pOval.setFONTKey(2, nFontKey);
					pOval.viewInvalidate();
				} else if (pWndAtom instanceof RoundSquareofAtom) {
					RoundSquareofAtom pRoundSquare = (RoundSquareofAtom) pWndAtom;
					pRoundSquare.setFONTKey(2, nFontKey);
					pRoundSquare.viewInvalidate();
				}
			}
			break;
			case 253:
				// The disabled flag is stored in the Attrib and its inverse is applied to the View
				// through setEnabled.
				boolean bDisabled = pvaRetVal.toBoolean();
				m_pAttrib.setDisable(bDisabled);
				this.setEnabled(!bDisabled);
				break;
			default: return 3;
		}
		return 0;
	}
	
	/**
	 * Scrollable 관련 Gdi Property 설정<br/>
	 * @param wNameID 변수 id
	 * @param pvaArgs variant값
	 * @param pvaRetVal 설정할 variant값
	 * @param nScrollRowIndex scroll row값
	 * @return result값
	 */
	public int set_GdiProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal, int nScrollRowIndex)
	{
		// Returns 3 for a null value. When there is no Scrollable or the row index is negative,
		// nothing is changed and 0 is returned.
		if (null == pvaRetVal) return 3;
		Scrollable pScroll = getScrollAtom();
		if ((null != pScroll) && (nScrollRowIndex >= 0))
		{
			View pAlterView = pScroll.getAlterView(this, nScrollRowIndex);
			View pWndView = null;

			// E-book scroll rows fetch the row View with the false flag and register it as changed
			// under the View's tag so the container can track it.
			boolean bEBook = pScroll instanceof ExtensionScrollAtom; // Scroll EBook
			if(bEBook) {
				ExtensionScrollAtom pEBookScroll = (ExtensionScrollAtom) pScroll;
				pWndView = pEBookScroll.getAtomView(this, nScrollRowIndex,false);
				pEBookScroll.addChangedPropertyView(nScrollRowIndex, (String)pWndView.getTag(), pWndView);
			} else {
				pWndView = pScroll.getAtomView(this, nScrollRowIndex);
			}
			switch (wNameID) {
				case 286:
				{
					// The current hidden state comes from the row View's visibility for e-book
					// scrolls. Otherwise it comes from the row Attrib, and from the look Attrib if
					// reading the row Attrib throws.
					boolean bHidden;

					if(bEBook) {
						bHidden = (pWndView.getVisibility() != View.VISIBLE);
					} else {
						try {
							bHidden = pScroll.getAtomAttrib(this, nScrollRowIndex).isHidden();
						} catch (Exception e) {
							bHidden = pScroll.getLookAtomAttrib(this, nScrollRowIndex).isHidden();
						}
					}

					int nValue = pvaRetVal.toInt();
					boolean bShow = (!bHidden);
					switch (nValue) {
						case 0: bShow = true; break;
						case 1: bShow = false; break;
						// Toggle reads the row View's actual visibility rather than the Attrib
						// state found above.
						case -1: bShow = (pWndView.getVisibility() != View.VISIBLE); break; // toggle
						default: break;
					}

					// Outside e-book scrolls, and except for Square elements, the hidden flag is
					// written to both the look Attrib and the row Attrib, each only if present.
					if(!bEBook && !(this instanceof Square)) {
						Attrib pAttrib = pScroll.getLookAtomAttrib(this, nScrollRowIndex);
						if(pAttrib != null) {
							pAttrib.setHidden(!bShow);
						}

						pAttrib = pScroll.getAtomAttrib(this, nScrollRowIndex);
						if(pAttrib != null) { pAttrib.setHidden(!bShow); }
					}

					// For a visible Input element, height decides which View shows. If the
					// rectangle is taller than s_nEditableHeight, the edit View is shown and the
					// alter View hidden; otherwise the reverse. For example, with editable height
					// 40, a height of 30 shows the alter View.
					if(bShow && isClassOf(Input.class) && !bEBook) {
						if (GraphicLib.s_nEditableHeight < getRect().getHeight()) {
							setVisibility(pWndView, bShow, true);
							setVisibility(pAlterView, !bShow, true);
						} else {
							setVisibility(pWndView, !bShow, true);
							setVisibility(pAlterView, bShow, true);
						}
					} else {
						// In every other case the row View and the alter View get the same
						// visibility.
						setVisibility(pWndView, bShow, false);
						setVisibility(pAlterView, bShow, false);
					}

					if (null != getRect()) {
						Rect rtScaleRect = GraphicLib.getScaleRect(getRect());
						ModelEvent evt = new ModelEvent(rtScaleRect, ModelEventType.INVALIDATE_RECT);
						m_objDoc.fireModelEvent(evt);
					}
					break;
				}
				// Enabling is handled per row by setEnabled(boolean, int), with the stored value
				// inverted.
				case 253:
					setEnabled(!pvaRetVal.toBoolean(), nScrollRowIndex);
					break;
				case 287:
					return 13;
				// For rows, ID 288 only checks the arguments; no colour change is applied.
				case 288:
					if ((null == pvaArgs) || (1 > pvaArgs.length)) return 9;
					break;
				default:	return 3;
			}
		}
		return 0;
	}

	//=======================================================

	public int raw_MoveAtom(CVariantX[] pvaArgs, CVariantX pvaRetVal) {
		// The offsets come from pvaArgs[1] and pvaArgs[2]. Too short an argument list returns 9
		// without moving anything.
		if (null != pvaArgs && 2 <= pvaArgs.length) {
			int xMove = pvaArgs[1].toInt();
			int yMove = pvaArgs[2].toInt();
			Rectangle objRect = getRect();
			objRect.offset(xMove, yMove);
			setRect(objRect);

			// The scaled rectangle is taken after setRect, so the repaint below covers the new
			// position.
			Rect rtScaleRect = GraphicLib.getScaleRect(getRect());

			if (null != getAtomView()) {
				// A ReportBrowse element gets a full resetLayout; any other element with a View
				// only has its layout margins moved.
				if (isClassOf(ReportBrowse.class) == true)
					resetLayout(true);
				else
					moveControl(getAtomView(), getRect());
			}

			ModelEvent evt = new ModelEvent(rtScaleRect, ModelEventType.INVALIDATE_RECT);
			m_objDoc.fireModelEvent(evt);

		} else {
			return 9;
		}
		return 0;
	}

	/**
	 * Always returns 3, whatever ID is passed.
	 */
	public int set_NULL_EX(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal)
	{
		return 3;
	}

	/**
	 * Base script hooks: both action overloads return -1 until a subclass overrides them.
	 */
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pvaRetVal) throws PQScriptException
	{
		return -1;
	}

	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pvaRetVal, int nScrollRowIndex) throws PQScriptException
	{
		return -1;
	}

	public boolean actionAtomExcute(boolean firstRun) { return false; }

	/**
	 * The property hooks, with and without a scroll row index, also return -1 in this base class.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal) throws PQScriptException { return -1; }

	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaRetVal, int nScrollRowIndex) throws PQScriptException { return -1; }

	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaValue) throws PQScriptException { return -1; }

	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pvaValue, int nScrollRowIndex) throws PQScriptException { return -1; }

	//--------------------------------------------------------------------------
	
	/**
	 * Get Real Index<br/>
	 * @param nIndex Script Index Value
	 * @return Script Index
	 */
	public int getRealIndex(int nIndex)
	{
		// For EBL sources, script indices are one-based and are made zero-based: 3 becomes 2. Zero
		// and negative values pass through unchanged.
		if(this.m_objDoc.isEBLSource() && (nIndex>0)) {
			return nIndex - 1;
		} else {
			return nIndex;
		}
	}

	/**
	 * Get Return Real Index<br/>
	 * @param nIndex Script Index Value
	 * @return Script Index
	 */
	public int getRealReturnIndex(int nIndex) {
		// Reverses getRealIndex for EBL sources: 0 becomes 1, while -1 stays -1 so a "none" result
		// keeps its meaning.
		if(this.m_objDoc.isEBLSource() && (nIndex>=0)) {
			return nIndex + 1;
		} else {
			return nIndex;
		}
	}
	
	/**
	 * 사각형 크기<br/>
	 * @return 사각형 크기
	 */
	public Rectangle getRect()
	{
		return m_rc;
	}
	
	/**
	 * ref varname 값<br/>
	 * Atom_System_Variable_관련<br/>
	 * @return ref varname 값
	 */
	public String getRefVarName()
	{
		return m_pAttrib.getRefProperVar();
	}

	/**
	 * script_index_관련<br/>
	 * @return script_index 값
	 */
	public int getScriptIndex()
	{
		return m_nScrIndex;
	}

	/**
	 * Patch Occur되는 Scrollable pointer<br/>
	 * @return Patch Occur되는 Scrollable pointer값
	 */
	public Scrollable getScrollAtom(){
		// An element that is itself Scrollable returns itself. Otherwise the patch-occur link is
		// followed, and the result must be a Scrollable or the cast throws.
		Atom m_pAtom = this;
		if(m_pAtom instanceof Scrollable) {
			return (Scrollable) m_pAtom;
		} else {
			m_pAtom = this.getAtomPatchOccur();
			if(m_pAtom != null) {
				Class<? extends Atom> cls = m_pAtom.getClass();
				// The class must be exactly BindPopup, not a subclass, for the lookup to step over
				// the popup to the popup's own container.
				if(BindPopup.class == cls) { //팝업 체크
					m_pAtom = this.getAtomPatchOccur().getAtomPatchOccur();
				}
			}
			if(m_pAtom == null) {
				return null;
			}
			return (Scrollable) m_pAtom;
		}
	}

	/**
	 * Patch Occur되는 Tab Pointer
	 * 
	 * @return Patch Occur되는 Tab pointer값
	 */
	public TabView getTabAtom() {
		// Mirrors getScrollAtom for tabs: the element itself if it is a TabView, else the tab
		// link, skipping one BindPopup level.
		Atom m_pTabAtom = this;
		if(m_pTabAtom instanceof TabView) {
			return (TabView) m_pTabAtom;
		} else {
			m_pTabAtom = this.getAtomtoTabPatchOccur();
			if(m_pTabAtom != null) {
				Class<? extends Atom> cls = m_pTabAtom.getClass();
				if(BindPopup.class == cls) { //팝업 체크
					m_pTabAtom = this.getAtomtoTabPatchOccur().getAtomtoTabPatchOccur();
				}
			}
			if(m_pTabAtom == null) {
				return null;
			}
			return (TabView) m_pTabAtom;
		}
	}

	/**
	 * The typed variant always returns -1 in this base class.
	 */
	public int getSQLIndex(int nType) { return -1; }

	/**
	 * The stored value carries an offset of 10000: 10003 gives 3, while -1 stays -1 and anything
	 * below 10000, such as 42, also gives -1.
	 */
	public int getSQLIndex() {
		int iRet = m_iSQLIndex;
		if(-1 != iRet) {
			iRet = m_iSQLIndex - 10000;
			if(iRet < 0) iRet = -1;
		}
		return iRet;
	}

	public int getSQLIndexRaw() { return m_iSQLIndex; } //SQLIndex의 원본값

	/**
	 * get value값<br/>
	 * @return value값
	 */
	public String getValue() { return m_strValue; }
	
	/**
	 * set value값<br/>
	 * @param strValue 대입 데이터
	 */
	
	public void setValue(String strValue) { m_strValue = strValue; }
	
	/**
	 * 변수 이름값<br/>
	 * Atom_System_Variable_관련<br/>
	 * @return 변수이름
	 */
	public String getVarName() { return m_pAttrib.getProperVar(); }

	/**
	 * DB 바인딩여부<br/>
	 */
	public boolean isDBIO()
	{
		// Counts as bound only when the field index is not Integer.MAX_VALUE and both DB info
		// kinds are non-empty. Kind 22 is what getFieldName returns; kind 1 is compared with table
		// names in getExternalWhere.
		int nField  = m_dwIndex;
		String strField = getDBInfo(22, false);
		String strTable = getDBInfo(1, false);
		return (Integer.MAX_VALUE != nField) && strField.length() != 0 && strTable.length() != 0;
	}
	
	/**
	 * DB 바인딩필드이름<br/>
	 * @return DB 바인딩필드이름
	 */
	public String getFieldName()
	{
		return getDBInfo(22, false);
	}
	
	/**
	 * load field 여부 <br/>
	 * @return 로드 필드 여부
	 */
	public boolean isLoadField()
	{
		return m_pAttrib.isLoadField();
	}

	/**
	 * Patch Occur되는 Atom set<br/>
	 * @param objPathAtom Patch Occur되는 Atom pointer
	 */
	public void setAtomPatchOccur(Atom objPathAtom) { m_pAtomtoPatchOccur = objPathAtom; }
	
	/**
	 * Patch Occur되는 Tab Atom set
	 * @param objPathAtom Patch Occur되는 Tab Atom pointer
	 */
	public void setTabAtomPatchOccur(Atom objPathAtom) { m_pAtomtoTabPatchOccur = objPathAtom; }
	/**
	 * DBMaster set
	 * @param objDBMaster DBMaster pointer
	 */
	public void setDBMaster(DBMaster objDBMaster) {m_objDBMaster = objDBMaster;}
	
	/**
	 * 해당되는 DB Master 반환
	 * @return 해당되는 DB Master
	 */
	
	public DBMaster getDBMaster() {return m_objDBMaster;}
	
	/**
	 * 해당 Document pointer 반환
	 * @return 해당 Document pointer
	 */
	public LightJDoc getDocument() { return m_objDoc; }
	
	/**
	 * 해당 Document pointer set
	 * @param objDoc 대입되는 Document pointer
	 */
	public void setDocument(LightJDoc objDoc)
	{
		// objDoc must not be null. The project name is copied now, so later changes to the
		// document's environment do not reach getProjectName.
		m_objDoc = objDoc;
		m_strProjectName = objDoc.getEnvironmentInfo().getProjectName();
	}

	/**
	 * Project이름 반환
	 * @return Project이름
	 */
	public String getProjectName() { return m_strProjectName; }
	
	/**
	 * Gdi Manager를 attrib를 통해서 set
	 * @param pGDIMgr 대입되는 Gdi Manager pointer
	 */
	public void setGDIManager(GDIMgr pGDIMgr)
	{
		Attrib pAttrib = m_pAttrib;
		if(null != pAttrib) pAttrib.setGDIManager(pGDIMgr);
	}

	/**
	 * information set
	 * @param pInfomation information pointer
	 */
	public void setInformation(Information pInfomation)
	{
		// Reference counting: the old Information is released before the new one is retained, and
		// passing null just drops the current one.
		if(m_pInfomation != null) m_pInfomation.releaseRef();
		m_pInfomation = pInfomation;
		if(pInfomation != null) pInfomation.addRef();
		if(null != m_pInfomation)
		{
			// An index already read from the archive (non-zero) is kept; only 0 is replaced by the
			// Information's script index.
			if(0 == m_nScrIndex) m_nScrIndex = m_pInfomation.getScriptIndex();
		}
	}

	/**
	 * information pointer 반환
	 * @return information pointer
	 */
	public Information getInformation() { return m_pInfomation; }
	
	/**
	 * 연관 동작 set
	 * @param bRelatedOperation 대입 값
	 */
	public void setIsRelatedOperation(boolean bRelatedOperation) { m_bRelatedOperation = bRelatedOperation; }
	
	/**
	 * Rectangle set<br/>
	 * @param objRect 대입 Rectangle pointer
	 */
	public void setRect(Rectangle objRect) { m_rc = objRect; }
	
	/**
	 * Generate Control
	 * @param context Process_args
	 * @return view_control
	 */
	protected View createControl(Context context) {
		// The base version only records the context and returns null, which sends createWindowAtom
		// down its no-View path.
		mContext = context;
		return null;
	}
	
	/**
	 * Generate Control<br/>
	 * Scrollable 관련 Generate Control
	 * @param context Process_args
	 * @param nRow 해당 Row index
	 * @param nCol 해당 Column index
	 * @return view_control
	 */
	protected View createControl(Context context, int nRow, int nCol) { return createControl(context); }

	/**
	 * Generate Control<br/>
	 * Generate Control_2
	 * @param context Process_args
	 * @return view_control
	 */
	public View createAtomControl(Context context, int nRow, int nCol)
	{
		// Row and column both -1 mean a plain element rather than a Scrollable cell, so the
		// single-argument factory is used.
		if((-1 == nRow) && (-1 == nCol)) return createControl(context);
		else return createControl(context, nRow, nCol);
	}

	/**
	 * Create Alter View
	 * @param rcAtom 대입Rectangle 값
	 * @param context process_args
	 * @return alter view
	 */
	public View createAlterView(Rectangle rcAtom, Context context) { return null; }
	
	/**
	 * Create Alter View
	 * Scrollable 관련 Create Alter View<br/>
	 * @param rcAtom 대입Rectangle 값
	 * @param context process_args
	 * @return alter view
	 */
	public View createAlterView(Rectangle rcAtom, Context context, int nScollRow) {
		return null;
	}

	/**
	 * Control Move
	 * @param wndAtom control 값
	 * @param rcAtom objRect값
	 */
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		// Converts the model rectangle to screen scale. The View is placed by left and top margins
		// with the scaled size, and its layout params are replaced each time.
		Rect rc = GraphicLib.getScaleRect(rcAtom);
		setNormalizeRect(rc);
		RelativeLayout.LayoutParams objLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rc.width(), rc.height()));
		objLayoutParams.setMargins(rc.left, rc.top, 0, 0);
		wndAtom.setLayoutParams(objLayoutParams);
		wndAtom.invalidate();
	}

	/**
	 * No-View variant used by createWindowAtom; it does nothing in this base class.
	 */
	public void moveControl(Rectangle rcAtom) {}

	public void onDragMoveControl(View wndAtom, Rectangle rcAtom)
	{
		// Unlike moveControl this converts with GraphicLib.getRect instead of getScaleRect and
		// does not invalidate the View afterwards.
		Rect rc = GraphicLib.getRect(rcAtom);
		setNormalizeRect(rc);

		RelativeLayout.LayoutParams objLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rc.width(), rc.height()));
		objLayoutParams.setMargins(rc.left, rc.top, 0, 0);
		wndAtom.setLayoutParams(objLayoutParams);
	}

	/**
	 * Scrollable 관련 Control Move
	 * @param wndAtom control 값
	 * @param rcAtom objRect값
	 */
	public void moveScrollControl(View wndAtom, Rectangle rcAtom) {
		// getScrollAtom must not be null here. Both branches place the View at the scaled
		// rectangle minus the global base offset, so the margins are relative to the scroll
		// content origin.
		if(getScrollAtom().getClass() == MatrixScrollAtom.class)
		{
			MatrixScrollAtom pMatrixScroll = (MatrixScrollAtom)getScrollAtom();
			Rectangle rcScroll = pMatrixScroll.getRect();
			int right = rcScroll.getRight();
			// Divides by the matrix column count, which must be non-zero or an ArithmeticException
			// is thrown.
			int nWidth = rcScroll.getWidth()/pMatrixScroll.m_nMatrixColumn;
			float fScale = GraphicLib.s_fScale;

			Rect rc = GraphicLib.getScaleRect(rcAtom);
			rc.offset(-GraphicLib.s_ptBaseOffset.x, -GraphicLib.s_ptBaseOffset.y);

			RelativeLayout.LayoutParams objLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rc.width(), rc.height()));
			objLayoutParams.setMargins(rc.left, rc.top, 0, 0);
			wndAtom.setLayoutParams(objLayoutParams);
		}
		else
		{
			Rect rc = GraphicLib.getScaleRect(rcAtom);

			rc.offset(-GraphicLib.s_ptBaseOffset.x, -GraphicLib.s_ptBaseOffset.y);

			RelativeLayout.LayoutParams objLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rc.width(), rc.height()));
			objLayoutParams.setMargins(rc.left, rc.top, 0, 0);
			wndAtom.setLayoutParams(objLayoutParams);
		}
	}

	/**
	 * ExtensionScrollable 관련 Control Move : 대상 Atom의 Left/Top 기준으로 배치
	 * @param wndAtom control 값
	 * @param rcAtom objRect값
	 * @param pAttrib 대상 Atom의 Attrib
	 */
	public void moveExtensionScrollControl(View wndAtom, Rectangle rcAtom, Attrib pAttrib) {

		// The Attrib's target element must be set, because its scaled top-left becomes the origin
		// for the margins.
		Atom pAtom = pAttrib.getTargetAtom();

		Rect rc = GraphicLib.getScaleRect(rcAtom);

		rc.offset(-GraphicLib.s_ptBaseOffset.x, -GraphicLib.s_ptBaseOffset.y);

		// Margins are relative to the target: after the base-offset shift, a left of 120 against a
		// target left of 100 gives a margin of 20.
		int nSquareLeft = GraphicLib.getScaleRect(pAtom.getRect()).left;
		int nSquareTop = GraphicLib.getScaleRect(pAtom.getRect()).top;

		RelativeLayout.LayoutParams objLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(rc.width(), rc.height()));
		objLayoutParams.setMargins(rc.left-nSquareLeft, rc.top-nSquareTop, 0, 0);
		wndAtom.setLayoutParams(objLayoutParams);

		// Shape controls rebuild their background for the new scaled rectangle, since the size may
		// have changed.
		if(wndAtom instanceof ShapeControl) {
			((ShapeControl)wndAtom).resetBackgroundResource(rc);
		}
	}

	/**
	 * setNormalizeRect
	 * @param rcView 대입 Rect 값
	 */
	public void setNormalizeRect(Rect rcView)
	{
		// The rect is not changed here.
		float fScale = GraphicLib.s_fScale;
		float fScaleY = GraphicLib.s_fScaleEditable;
	}
	
	/**
	 * 레이아웃 다시 세팅
	 * @param bShowControl
	 */
	public void resetLayout(boolean bShowControl)
	{
		// The base class ignores bShowControl and only reapplies the margins computed from m_rc.
		if (m_wndView != null)
		{
			moveControl(m_wndView, m_rc);
		}
	}

	/**
	 * Custom layout 플래그를 켠 상태로 레이아웃 다시 세팅
	 * @param bShowControl control visibility 값
	 */
	public void resetCustomLayout(boolean bShowControl)
	{
		if(m_wndView != null)
		{
			// The flag is set around the call and cleared right after, so it is true only while
			// moveControl runs from here.
			m_bIsCustomLayout = true;
			moveControl(m_wndView, m_rc);
			m_bIsCustomLayout = false;
		}
	}
	
	/**
	 * View layout 다시 세팅<br/>
	 * Smart Input 미사용이고 편집 가능 높이 이상인 경우 layout 재배치, 그 외에는 숨김
	 */
	public void restoreLayout(View pWndView)
	{
		// The View is relaid out only when the scaled height reaches the editable height and smart
		// input is off; otherwise it is set GONE. For example, with editable height 40, a scaled
		// height of 40 is relaid out and 39 is hidden.
		int nActiveState = 0;
		
		if(GraphicLib.s_nEditableHeight <= GraphicLib.getScaleRect(getRect()).height( )) {
			nActiveState = 1;
		}
		
		if(m_objDoc.getFrameAttrib().isUseSmartInput()) nActiveState = 0;
		
		if(nActiveState == 0) {
			pWndView.setVisibility(View.GONE);
		} else {
			resetLayout(true);
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * Set Dual View Layout
	 * @param wndView control 값
	 */
	public void setDualViewLayout(View wndView)
	{
		// Makes the View focusable in touch mode and visible, with full width and wrap-content
		// height.
		wndView.setFocusableInTouchMode(true);
		wndView.setVisibility(View.VISIBLE);
		LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(wndView);
	}

	public void createWindowAtom(Context context, ViewGroup objRootLayout)
	{
		// The control comes from the subclass. A sliding view is not added to the root layout, but
		// it is still faded and placed.
		m_wndView = createControl(context);
		if (m_wndView != null) {
			if(!(m_wndView instanceof SlidingViewofAtomLR)) {	// SlidingView는 addView 안함
				objRootLayout.addView(m_wndView);
			}
			// Opacity is stored as a percentage: 50 becomes an alpha of 0.5.
			m_wndView.setAlpha(m_pAttrib.getOpacity() / 100.0f);

			Rectangle rect = getRect();

			// Only the exact Input class, not its subclasses, is given the rectangle before
			// placement.
			if (getClass() == Input.class) {
				((Input) this).setobjRect(rect);
			}
			moveControl(m_wndView, rect);
		} else {
			Rectangle rect = getRect();

			if (getClass() == Input.class) {
				((Input) this).setobjRect(rect);
			}

			moveControl(rect);
		}
	}

	/**
	 * Walks up from v. Each ViewGroup that has a parent stops clipping its children, and the walk
	 * ends at the first view without a parent, which is left unchanged.
	 */
	private void disableClipOnParents(View v) {
		if (v.getParent() == null) {
			return;
		}

		if (v instanceof ViewGroup) {
			((ViewGroup) v).setClipChildren(false);
		}

		if (v.getParent() instanceof View) {
			disableClipOnParents((View) v.getParent());
		}
	}

	/**
	 * Create Alter<br/>
	 * @param context
	 * @param objRootLayout
	 * Smart Input Toggle (Using Edit size)
	 */
	public void createWindowAlterAtom(Context context, ViewGroup objRootLayout)
	{
		// The alter view appears when the unscaled height is below s_nEditableHeight or smart
		// input is on, and the main View takes the opposite visibility. restoreLayout, by
		// contrast, compares the scaled height.
		boolean bShowControl = false;
		Rectangle rect = getRect();
		View wndAlterView = createAlterView(rect, context);
		if(wndAlterView != null)
		{
			if(GraphicLib.s_nEditableHeight <= getRect().getHeight())
			{
				bShowControl = true;
			}
			if(m_objDoc.getFrameAttrib().isUseSmartInput())
			{
				bShowControl = false;
			}
			setVisibility(wndAlterView, !bShowControl);
			setVisibility(m_wndView, bShowControl);
			objRootLayout.addView(wndAlterView);
			moveControl(wndAlterView, rect);

			if(this.getAttrib().isHidden()) {
				this.setVisibility(wndAlterView, false);
			}
		}
	}
	
    /**
	 * 보이기_여부
	 * @param isVisible 보이기값
	 */
	public void setVisibility(boolean isVisible) 
	{
		// With a View, only that View's visibility changes. Without one, and except for Square
		// elements, the hidden flag is set and the rectangle repainted through the document.
		if(m_wndView != null) setVisibility(m_wndView, isVisible); //m_wndView visibility 설정.
		else if((getRect() != null) && !(this instanceof Square)) 
		{
			// Exceptions from sending the model event, including a missing document, are only
			// printed and do not reach the caller.
			m_pAttrib.setHidden(!isVisible);
			Rect rtScaleRect = GraphicLib.getScaleRect(getRect());
			try {
				ModelEvent evt = new ModelEvent(rtScaleRect, ModelEventType.INVALIDATE_RECT);
				m_objDoc.fireModelEvent(evt);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * if you use CoursStudy, need overriding function this
	 * @param objAtom input atom
	 * @return true Fixed
	 */
	public boolean executeCourseStudyAtom(Atom objAtom) {
		// Shows this element, not objAtom, when objAtom is non-null; it always returns true.
		if(objAtom != null) {
			setVisibility(true);
		}
		return true;
	}

	/**
	 * if you use CoursStudy, need overriding function this
	 * @param objAtom input atom
	 * @return true Fixed
	 */
	public boolean CourseStudyNext(Atom objAtom) {
		// Makes this element visible and enabled whatever objAtom is.
		setVisibility(View.VISIBLE);
		setEnabled(true);
		return true;
	}

	/**
	 * Set AtomVisible<br/>
	 * 보이는 경우 Emphasis Animation 재생, 아니면 정지
	 * @param objAtom input Atom
	 * @param nVisible Visibility value
	 * @return true Fixed
	 */
	public boolean CourseStudyVisible(Atom objAtom, int nVisible)
	{
		// Visibility is applied to objAtom. A visible state then plays emphasis type 0, while any
		// other state calls StopEmphasisAnimation, which is empty in this base class.
		objAtom.setVisibility(nVisible);
		if(nVisible == View.VISIBLE){
			PlayEmphasisAnimation(objAtom, 0);
		}else{
			StopEmphasisAnimation();
		}
		return true;
	}

	/**
	 * Play Emphasis Animation
	 */
	public void PlayEmphasisAnimation()
	{
		m_objDoc.executeEmphasisAnimation();
	}

	/**
	 * Play Emphasis Animation
	 * @param objAtom Current ATOM
	 * @param nType Emphasis Animation Type
	 */
	public void PlayEmphasisAnimation(Atom objAtom, int nType){
		m_objDoc.playEmphasisAniimation(objAtom, nType);
	}

	/**
	 * Stop Emphasis Animation
	 */
	public void StopEmphasisAnimation()
	{

	}

	/**
	 * @param wndView
	 * @param isVisible
	 * Set Control Visibility
	 */
	public void setVisibility(View wndView, boolean isVisible) {
		if(wndView != null) {
			// Hiding uses GONE, so the View gives up its layout space.
			int visible = isVisible ? View.VISIBLE : View.GONE;

			wndView.setVisibility(visible);

			// Showing also clears the Attrib hidden flag, but hiding leaves the flag as it was.
			if(visible == View.VISIBLE)
			{
				m_pAttrib.setHidden(false);
			}
		}
	}

	/**
	 * @param wndView
	 * @param isVisible
	 * @param isScrollable
	 */
	public void setVisibility(View wndView, boolean isVisible, boolean isScrollable) {
		if(wndView != null) {
			// Hiding normally uses INVISIBLE so the row keeps its space. A Scrollable with scroll
			// type 2 uses GONE instead, and its Attrib must be an ExtensionScrollAttrib for the
			// cast.
			int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;

			if((visibility == View.INVISIBLE)&&(getScrollAtom()!=null)) {
				if(((ExtensionScrollAttrib)(getScrollAtom().getAttrib())).getScrollType()== 2)
					visibility = View.GONE;
			}

			wndView.setVisibility(visibility);

			// The hidden flag is cleared on show only when isScrollable is true.
			if(visibility == View.VISIBLE) {
				if(isScrollable)
					m_pAttrib.setHidden(false);
			}
		}
	}

	/**
	 * Control Visibility 설정
	 * @param nVisible control visibility 값
	 */
	public void setVisibility(int nVisible)
	{
		// Passes an Android visibility constant straight to the View and leaves the Attrib's
		// hidden flag alone.
		if(m_wndView != null)
		{
			m_wndView.setVisibility(nVisible);
		}
	}
	
/**
 * Control 활성화 설정
 * @param bEnabled control 활성화 값
 */
	public void setEnabled(boolean bEnabled)
	{
		if (m_wndView != null) {
			// Exact class matches are used, so subclasses of these views fall through to the plain
			// setEnabled branch.
			if (m_wndView.getClass() == EditofAtom.class) {
				// A read-only edit only toggles enabled. An editable one also toggles clickable
				// and focus, and its font style is switched to the disabled look when bEnabled is
				// false.
				if (((InputAttrib) getAttrib()).getIsReadOnly()) {
					m_wndView.setEnabled(bEnabled);
				} else {
					m_wndView.setEnabled(bEnabled);
					m_wndView.setClickable(bEnabled);
					m_wndView.setFocusable(bEnabled);
					m_wndView.setFocusableInTouchMode(bEnabled);
					int nFontKey = m_pAttrib.getFontKey();
					ObjectFont pFont = m_pAttrib.getFont(nFontKey);

					GraphicLib.setFontStyle((EditofAtom) m_wndView, pFont, !bEnabled);
				}
			} else if (m_wndView.getClass() == ButtonofAtom.class) {
				// A Button Attrib is assumed. The 0.5 alpha dim applies only when there is no
				// default image, no rollover image and an empty image path; image buttons are only
				// reset to full alpha when enabled.
				ActionAttrib objActionAttrib = (ActionAttrib) getAttrib();
				boolean bDefaultImage = (null == objActionAttrib.getImage(objActionAttrib.getImageKey()));
				boolean bClickImage = (null == objActionAttrib.getImage(objActionAttrib.getRolloverKey()));
				String strImagePath = ((ButtonofAtom)m_wndView).getImagePath();
				if (bDefaultImage && bClickImage && strImagePath.isEmpty()) {
					if (bEnabled)
						m_wndView.setAlpha(1.0f);
					else
						m_wndView.setAlpha(0.5f);
				}else{
					if (bEnabled)
						m_wndView.setAlpha(1.0f);
				}
				m_wndView.setEnabled(bEnabled);
				((ButtonofAtom)m_wndView).setButtonAtomEnbale(bEnabled);
				((ButtonofAtom)m_wndView).setButtonTextColor(bEnabled);
			} else {
				m_wndView.setEnabled(bEnabled);
			}
		}
	}

	/**
	 * Scrollable 관련 활성화 값 설정
	 * @param bEnabled control 활성화 값
	 * @param nRow control row 값
	 */
	public void setEnabled(boolean bEnabled, int nRow)
	{
		// Negative rows and elements outside a Scrollable are ignored.
		if(-1 < nRow)
		{
			Scrollable pScroll = getScrollAtom();
			if(pScroll != null)
			{
				View pWndView = null;
				boolean bEBook = pScroll instanceof ExtensionScrollAtom; // Scroll EBook
				if(bEBook) {
					ExtensionScrollAtom pEBookScroll = (ExtensionScrollAtom) pScroll;
					pWndView = pEBookScroll.getAtomView(this, nRow,false);
					pEBookScroll.addChangedPropertyView(nRow, this.getVarName(), pWndView);
				} else {
					pWndView = pScroll.getAtomView(this, nRow);
				}

				if (null != pWndView) {
					if (pWndView.getClass() == EditofAtom.class) {
						pWndView.setEnabled(bEnabled);
						pWndView.setClickable(bEnabled);
						pWndView.setFocusable(bEnabled);
						pWndView.setFocusableInTouchMode(bEnabled);

						// Unlike the single-View setEnabled, row edits are also dimmed to 0.5
						// alpha when disabled.
						if(bEnabled)
							pWndView.setAlpha(1.0f);
						else
							pWndView.setAlpha(0.5f);

						int nFontKey = m_pAttrib.getFontKey();
						ObjectFont pFont = m_pAttrib.getFont(nFontKey);

						GraphicLib.setFontStyle((EditofAtom) pWndView, pFont, !bEnabled);
					} else if (pWndView.getClass() == ButtonofAtom.class) {
						// Buttons in rows keep their alpha and only toggle enabled state and text
						// colour.
						pWndView.setEnabled(bEnabled);
						((ButtonofAtom)pWndView).setButtonAtomEnbale(bEnabled);
						((ButtonofAtom)pWndView).setButtonTextColor(bEnabled);
					} else if (pWndView.getClass() == EBookMultiMediaofAtom.class) { //EBook 용 EBookMultiMediaofAtom
						pWndView.setEnabled(bEnabled);
						((EBookMultiMediaofAtom) pWndView).setIsEnabled(bEnabled);
					} else {
						if(bEnabled)
							pWndView.setAlpha(1.0f);
						else
							pWndView.setAlpha(0.5f);

						pWndView.setEnabled(bEnabled);
					}
				}
			}
		}
	}
	
	/**
	 * 매개변수로 주어진 클래스와 atom의 클래스가 같은지 반환.
	 * @param pClass Class 값
	 * @return 클래스 비교 결과
	 */
	public boolean isClassOf(@SuppressWarnings("rawtypes") Class pClass) { return this.getClass() == pClass; }

	/**
	 * Hidden elements never report a hit. Otherwise this is Android Rect.contains, where left and
	 * top are inside and right and bottom are outside.
	 */
	public boolean isHitTestAtomRect(Rect rcView, int x, int y) { //touch event시 hittest
		boolean bRet = false;

		if(m_pAttrib.isHidden()) return bRet;
		bRet = rcView.contains(x, y);

		return bRet;
	}

	/**
	 * Only the document, DB master and scroll link are dropped; the View, the tab link and the
	 * Attrib stay. Methods that use m_objDoc without a check will then throw.
	 */
	public void onDestroyProc() {
		m_objDoc = null;
		m_objDBMaster = null;
		m_pAtomtoPatchOccur = null;
	}

	/**
	 * Returns -1 when there is no GDI manager; otherwise the manager's key for this pen under kind
	 * nKey. The two overloads below do the same for brushes and fonts.
	 */
	public int getKeyFromGDIObj(ObjectPen pObjectPen, int nKey) {
		int nRet = -1;
		GDIMgr pGDIMgr = getGDIManager();
		if(pGDIMgr == null) return nRet;
		return nRet = pGDIMgr.getKey(nKey, pObjectPen); 
	}

	public int getKeyFromGDIObj(ObjectBrush pObjectBrush, int nKey) {
		int nRet = -1;
		GDIMgr pGDIMgr = getGDIManager();
		if(pGDIMgr == null) return nRet;
		return nRet = pGDIMgr.getKey(nKey, pObjectBrush); 
	}

	public int getKeyFromGDIObj(ObjectFont pObjectFont, int nKey) {
		int nRet = -1;
		GDIMgr pGDIMgr = getGDIManager();
		if(pGDIMgr == null) return nRet;
		return nRet = pGDIMgr.getKey(nKey, pObjectFont); 
	}

	public void initAtom() {}

	/**
	 * Forwards with bModify false; the four-argument form returns false in this base class.
	 */
	public boolean getExcelData(CObArray poaExcelData, int nHaveRows, int nGetRows) {
		return getExcelData(poaExcelData, nHaveRows, nGetRows, false);
	}

	public boolean getExcelData(CObArray poaExcelData, int nHaveRows, int nGetRows, boolean bModify) {
		return false;
	}

	/**
	 * Both forward with false to overloads that return an empty string here.
	 */
	public String GetNumField() { return GetNumField(false); }

	public String GetDateField() { return GetDateField(false); }

	public String GetNumField(boolean bModify) { return ""; }

	public String GetDateField(boolean bModify) { return ""; }

	public String getDisplayValue() { return null; }

	//엑셀 데이터 삽입
	public boolean SetExcelValue(CObArray poaData, int nCurrentIndex) { return false; }

	/**
	 * The base element has no content to clear and reports success.
	 */
	public boolean clearContent(boolean loadFieldEmpty, boolean bRefresh, boolean notClearValue) { return true; }

	public void drawItem(Paint paint, Canvas canvas) {}

	public void addView(View view) {}

	public void setFocusAtom() {}

	//Animation
	public void PlayAnimation(int nType)
	{
		// Without an attached document, the request is silently ignored.
		if(m_objDoc != null) {
			m_objDoc.PlayAnimation(this, nType);
		}
	}

	//Rotation
	public void setRotateAngle(int nAngle) { m_nRotateAngle = nAngle; }
	public int getRotateAngle() { return m_nRotateAngle; }

	//Sizing
	public void setAniScaleX(float scaleX) { m_fScaleX = m_fScaleX * scaleX; }
	/**
	 * Unlike setAniScaleX, this overwrites. setAniScaleX compounds: starting at 1, factors 2 and
	 * then 0.5 give 2 and then 1 again.
	 */
	public void initAniScaleX(float scaleX) { m_fScaleX = scaleX; }
	public float getAniScaleX() { return m_fScaleX; }

	public void setAniScaleY(float scaleY) { m_fScaleY = m_fScaleY * scaleY; }
	public void initAniScaleY(float scaleY) { m_fScaleY = scaleY; }
	public float getAniScaleY() {  return m_fScaleY; }

	// default : 1 ( multiply )
	public float getM_AccumulateScaleX() { return m_AccumulateScaleX; }
	/**
	 * Compounds like setAniScaleX: starting at 1, passing 3 and then 2 leaves 6.
	 */
	public void setM_AccumulateScaleX(float m_AccumulateScaleX) { this.m_AccumulateScaleX = m_AccumulateScaleX * this.m_AccumulateScaleX; }
	public float getM_AccumulateScaleY() { return m_AccumulateScaleY; }
	public void setM_AccumulateScaleY(float m_AccumulateScaleY) { this.m_AccumulateScaleY = m_AccumulateScaleY * this.m_AccumulateScaleY; }

	public float getM_firstX() {return m_firstX;} //animation초기값 지정용
	public void setM_firstX(float m_firstX) { this.m_firstX = m_firstX; }
	public float getM_firstY() { return m_firstY; } //animation초기값 지정용
	public void setM_firstY(float m_firstY) { this.m_firstY = m_firstY; }
	public String getM_exAnimation() { return m_exAnimation; }
	public void setM_exAnimation(String m_exAnimation) { this.m_exAnimation = m_exAnimation; }
	public Point getM_firstCoordinate(int i) { return m_firstCoordinate.get(i); } //animation초기값 지정
	/**
	 * Appends a point rather than replacing one; points are read back by position.
	 */
	public void setM_firstCoordinate(Point m_firstCoordinate) { this.m_firstCoordinate.add(m_firstCoordinate); }
	public int getM_aniIndex() { return m_aniIndex; }
	public void setM_aniIndex(int m_aniIndex) { this.m_aniIndex = m_aniIndex; }
	public float getM_exScaleX() { return m_exScaleX; }
	public void setM_exScaleX(float m_exScaleX) { this.m_exScaleX = m_exScaleX; }
	public float getM_exScaleY() { return m_exScaleY; }
	public void setM_exScaleY(float m_exScaleY) { this.m_exScaleY = m_exScaleY; }

	public String getTempPath() {
		return FileLib.getTempPath();
	}


	public boolean deleteTempFiles(String strFileName) {
		File fTempFiles = new File(strFileName);

		// Recurses into a directory first, so its files are deleted before the directory itself is
		// checked.
		if (fTempFiles.isDirectory()) {
			String[] children = fTempFiles.list();

			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					deleteTempFiles(strFileName + "/" + children[i]);
				}
			}
		}

		try {
			// Only readable, existing plain files are deleted. A directory is emptied of files but
			// not removed, and for a directory path the method returns false.
			if (fTempFiles.exists() == true && fTempFiles.canRead() == true && fTempFiles.isDirectory() == false) {
				return fTempFiles.delete();
			}
		} catch (Exception e) {
			Log.e("deleteFiles", e.getMessage());
		}
		return false;
	}

	public Context getActivityContext() {
		return m_objDoc.getActivityCtx();
	}

	//Animation
	public void startAnimation(Animation objAnimation)
	{
		// Only a SmartBookAnimation is kept for later cancelling, but the animation flag is set
		// for any type.
		if(objAnimation instanceof SmartBookAnimation)
			m_Animation = (SmartBookAnimation)objAnimation;
		
		m_doAnimation = true;
	}

	public void clearAnimation()
	{
		// Cancels the stored animation but keeps the reference, so getAnimation still returns it
		// afterwards.
		if(m_Animation != null)
			m_Animation.cancel();
		
		m_doAnimation = false;
	}

	/**
	 * This overload for a plain Animation ignores its argument; only the SmartBookAnimation
	 * overload stores one.
	 */
	public void setAnimation(Animation objAnimation) {}

	public void setAnimation(SmartBookAnimation objAniamtion) { m_Animation = objAniamtion; }
	public SmartBookAnimation getAnimation() { return m_Animation; }
	public boolean doAnimation() { return m_doAnimation; }
	public void setDoAnimation(boolean doAnimation) { m_doAnimation = doAnimation; }
	public void invalidate()
	{
		// Repaints by reapplying visibility from the disappearance flag, through
		// setVisibility(boolean).
		if(m_bIsDisappearance) setVisibility(false);
		else setVisibility(true);
	}

	public void initClippingMaskRect() { m_ClippingMaskRect = null; }
	public Rect getClippingMaskRect() { return m_ClippingMaskRect; }
	public void setClippingMaskRect(Rect rtClip) { m_ClippingMaskRect = rtClip; }
	public int getAnimationIndex() { return m_nAnimationIndex; }
	public void setAnimationIndex(int nIndex) { m_nAnimationIndex = nIndex; }

	public void setAtomBaseLeft(int nLeft) { m_nAtomBaseLeft = nLeft; }
	public void setAtomBaseTop(int nTop) { m_nAtomBaseTop = nTop; }
	public int getAtomBaseLeft() { return m_nAtomBaseLeft; }
	public int getAtomBaseTop() { return m_nAtomBaseTop; }

	public boolean isDisappearance() {
		return m_bIsDisappearance;
	}

	public void setDisappearance(boolean m_bIsDisappearance) {
		this.m_bIsDisappearance = m_bIsDisappearance;
	}

	public boolean isHaveAnimation() {
		return m_bIsHaveAnimation;
	}

	public void setHaveAnimation(boolean bIsHaveAnimation) {
		this.m_bIsHaveAnimation = bIsHaveAnimation;
	}

	public boolean isPerception() {
		return m_bIsPerception;
	}

	public void setPerception(boolean m_bIsPerception) {
		this.m_bIsPerception = m_bIsPerception;
	}

	public float getPerception() {
		return m_nPerception;
	}

	public void setPerception(float m_nPerception) {
		this.m_nPerception = m_nPerception;
	}

	//좌표별 회전
	public boolean isCustomRotate() {
		return m_bCustomRotate;
	}

	public void setCustomRotate(boolean m_bCustomRotate) {
		this.m_bCustomRotate = m_bCustomRotate;
	}

	public void setarDgree(ArrayList<CustomPathAniamtionRotate> m_arDgree) {
		this.m_arDgree = m_arDgree;
	}

	public boolean isOriginalHidden() { return m_bIsOriginalHidden; }
	public void setOriginalHidden(boolean m_bIsOriginalHidden) { this.m_bIsOriginalHidden = m_bIsOriginalHidden; }

	public boolean isAfterMoveAni() {
		return m_bIsAfterMoveAni;
	}

	public void setAfterMoveAni(boolean m_bIsAfterMoveAni) {
		this.m_bIsAfterMoveAni = m_bIsAfterMoveAni;
	}

	public void setAniWithViewPosition(PathPoint newLoc) {

		// Every recorded point within 5 of the new x applies its rotation, so when several match,
		// the last one in the list wins. For example, x 103 matches a point at 100.
		if(m_bCustomRotate) {
			for(int i=0;i<m_arDgree.size();i++) {
				if(newLoc.mX <= m_arDgree.get(i).getX()+5 && newLoc.mX >= m_arDgree.get(i).getX()-5) {
					m_wndView.setRotation(m_arDgree.get(i).getDgree());
				}
			}
		}

		// m_wndView must exist; the path position is applied as a translation from the laid-out
		// place.
		m_wndView.setTranslationX(newLoc.mX);
		m_wndView.setTranslationY(newLoc.mY);

	}

	protected void setInsertMode(int in_insertMode) {
		// Uses the document's DB master, not m_objDBMaster, and keys the mode by this element's
		// field index.
		m_objDoc.getDBMaster().setIndexMode(in_insertMode, getFieldIndex());
	}

	public void setIsBitmapLoad(boolean value) {
		m_bIsBitmapLoad = value;
	}
	public boolean isExpandView() {
		return m_bIsExpandView;
	}

	public void setIsExpandView(boolean m_bIsExpandView) {
		this.m_bIsExpandView = m_bIsExpandView;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 권한이 없으면 권한을 요청
	 * @param in_permissionType 권한 종류
	 * @param in_context Context
	 * @return 권한을 요청했으면 true
	 */
	public boolean GetPermission(int in_permissionType, Context in_context)
	{
		boolean ret = false;
		// Runtime permissions exist from API 23. Below it, and when the permission is already
		// granted, nothing is requested and false is returned.
		if (Build.VERSION.SDK_INT >= 23)
		{
			if (!PermissionLib.CheckPermission(in_permissionType, in_context))
			{
				PermissionLib.GetPermission(in_permissionType, in_context);
				ret = true;
			}
		}

		return ret;
	}

	public boolean isPopupAutoClose() {
		return m_bPopupAutoClose;
	}

	public void setPopupAutoClose(boolean m_bPopupAutoClose) {
		this.m_bPopupAutoClose = m_bPopupAutoClose;
	}

	// Get EBookGroupAtom
	public EBookAnimationGroupAtom getEBookGroupAtom() {
		return m_aEBookGroupAtom;
	}

	// Set EBookGroupAtom
	public void setEBookGroupAtom(EBookAnimationGroupAtom aAtom)
	{
		m_aEBookGroupAtom = aAtom;
	}

	// Operate부분
	public boolean makeAtomConditionOperate()
	{
		boolean bRet = true;
		String strOperator = m_pAttrib.getConditionOperate().trim();

		// A single '=' not preceded by '>' or '<' and not followed by '=' turns every '=' into
		// '=='. For example, "a=1" becomes "a==1", while "a>=1" and "a==1" stay as they are. An
		// '=' at position 0 is not checked.
		int idx1 = strOperator.indexOf("=");
		if(idx1 > 0) {
			String ch1 = strOperator.substring(idx1-1,idx1);
			String ch2 = strOperator.substring(idx1+1, idx1+2);

			if(!ch1.equals(">") && !ch1.equals("<") && !ch2.equals("="))
				strOperator = strOperator.replace("=", "==");
		}

		// An empty condition is not compiled. The method always returns true.
		if(strOperator.isEmpty() != true) {
			this.m_objDoc = getDocument();

			PQOPCompiler opcompiler = new PQOPCompiler();
			ArrayList<Token> sq = opcompiler.doCompile(strOperator);
			m_pAttrib.setOperateTokenList(sq);
			sq.clear();
		}

		return bRet;
	}

	// 테이블 DBIO 관련 Helper
	public String getExternalWhere(String sTableName)
	{
		String strRet = "";
		String sT = sTableName.trim();
		DBMaster dbM = m_objDBMaster;
		if(dbM == null) return strRet;

		// A qualified name keeps only its last part, so "db.orders" is compared as "orders".
		int pos = sT.lastIndexOf(".");
		if(-1 < pos) sT = sT.substring(pos + 1);

		String sTable, sField;
		ArrayList<Atom> aTmp = m_objDoc.getAtomByOrder();
		if(aTmp != null) {
			int nField;
			// Every element in document order is examined. The check just below tests this
			// element's binding and scroll container, not those of a, so either all elements are
			// examined or none.
			for (Atom a : aTmp) {
				if (a != null) {
					if (this.isDBIO() == true && this.getScrollAtom() == null) {
						InputScndAttrib pScndAttrib = null;
						nField = a.getFieldIndex();

						// A load-field element bound to the same table adds its "==" filter once;
						// an identical filter already in the result is skipped. It then moves
						// straight on without the sub-field step.
						if (a.isLoadField() == true) {
							sTable = m_objDBMaster.getDBInfo(1, nField, false);
							sTable = sTable.trim();
							if (sTable.length() > 0 && sTable.equals(sT) == true) {
								sTable = m_objDBMaster.getFilter(nField, "==");
								if (sTable.length() > 0) {
									if (-1 < strRet.indexOf(sTable) == false) {
										if (strRet.length() > 0) strRet += " AND ";
										strRet += sTable;
									}
								}
								continue;
							}
						}

						// The sub-field join applies only to elements whose Attrib is an
						// InputScndAttrib with exactly one sub field.
						if (a.getAttrib() instanceof InputScndAttrib)
							pScndAttrib = (InputScndAttrib) a.getAttrib();

						//Input {tablename1, tablename2} Binding 관련 부분
						if ((pScndAttrib != null) && (1 == pScndAttrib.getSubFieldList().size())) {
							// Sub tables that are empty or equal to the table being queried are
							// skipped, as is an element whose kind-25 DB info is empty. Otherwise
							// it adds, for example, "cust_id=id", joined by " AND "; these joins
							// are not checked for duplicates.
							sTable = pScndAttrib.getSubTableName(0).trim();
							if (sTable.length() == 0 || sTable.equals(sT) == true) continue;

							sField = m_objDBMaster.getDBInfo(25, nField, false);
							sField = sField.trim();
							if (sField.length() == 0) continue;

							sTable = pScndAttrib.getSubFieldName(0) + "=" + sField;
							if (sTable.length() > 0) {
								if (strRet.length() > 0) strRet += " AND ";
								strRet += sTable;
							}
						}
					}
				}
			}
		}
        return strRet;
	}

	// Origin Rect를 돌려주는 Helper
	public Rectangle getOriginRect()
	{
		return m_objOriginRect;
	}

	// Origin Rect를 Set하기 위한 Helper (VHLine 전용)
	public void setOriginRect(Rectangle rc)
	{
		// Calls on anything but a VHLine are ignored, so other elements keep the rectangle cloned
		// at load.
		if(!(this instanceof VHLine)) return;

		m_objOriginRect = rc;
	}

	/**
	 * The base element has no spoken text and returns an empty string.
	 */
	public String getTextForVoice() {
		return "";
	}
}
