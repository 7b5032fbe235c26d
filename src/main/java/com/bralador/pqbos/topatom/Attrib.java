/*
 * Base settings for an atom: property variables, an operate string with its token list, a model
 * name, visibility and enable flags, opacity, and a reference-counted GDI manager that returns
 * fonts, pens, brushes and images by key. When loading, serialize reads these from an archive; in
 * both directions it then passes the token list to that list's own serialize. assignCopy copies
 * part of another attrib and shares its GDI manager. The key and database getters return fixed
 * defaults here.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqbos.topatom.extra.Information;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqbos.topebookatom.components.EBookEmphasisInfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.GDIMgr;
import com.bralador.pqcore.topapp.gdi.ObjectBrush;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.util.ArrayList;

public class Attrib extends CObjectX
{
	protected String m_sConditionOperate;
	private int m_nAtomOpacity;
	private boolean m_bShadow;
	protected boolean m_bVisible;
	/**
	 * ActionAttrib.serialize fills this list for newer e-book archive versions.
	 */
	protected CObArray m_poaConditionOperate; // 조건 수행 속성 토큰리스트
	private boolean m_bVanish;
	private String m_strRefProperVar;
	private GDIMgr m_objGDIMgr;
	private boolean m_bAutoDisabled;
	private boolean m_bProperBtnExec;
	private int m_nAttrib;
	private boolean m_bDisabled;
	private String m_strProperVar;
	private String m_strClassName;
	private boolean m_bUseViewColor;
	private boolean m_bIsLocked;
	private Atom m_objAtom;
	private String m_strModelName;
	private String m_strOperate;
	private CObArray m_oaOperate;
	private ArrayList<String> m_alOperateTarget;
	private ArrayList<String> m_alOperateTargetString;

	/**
	 * 객체 이름. 각 Attrib에서 가져다 쓰는 경우가 있어 Attrib Class에 둔다.
	 */
	private String strAtomName;

	public Attrib() {
		m_alOperateTarget = new ArrayList<String>();

		m_alOperateTargetString = new ArrayList<String>();
		m_oaOperate = new CObArray();

		m_poaConditionOperate = new CObArray();
	}

	public String getProperVar() {
		return m_strProperVar;
	}

	public String getRefProperVar() {
		return m_strRefProperVar;
	}

	public String getOperate() {
		return m_strOperate;
	}
	
	public String getConditionOperate()
	{
		return m_sConditionOperate;
	}

	public void setOperate(String strOperate) {
		m_strOperate = strOperate;
	}

	public String getModelName() {
		// Doubles each backslash, so "a\b" becomes "a\\b". Throws NullPointerException while the
		// model name is still null.
		String strFileName = m_strModelName.replace("\\", "\\\\");

		return strFileName;
	}

	public String getStyleSheet() {
		return m_strClassName;
	}

	
	/**
	 * Returns m_bVisible, which serialize loads from flag bit 0x1 and setHidden writes.
	 */
	public boolean isHidden() {
		return m_bVisible;
	}

	public void setHidden(boolean bhidden) {
		m_bVisible = bhidden;
	}

	
	public boolean isDisable() {
		return m_bDisabled;
	}
	
	public void setDisable(boolean bDisable) {
		m_bDisabled = bDisable;
	} 

	public boolean isVanish() {
		return m_bVanish;
	}

	public boolean getAutoDisable() {
		return m_bAutoDisabled;
	}

	public boolean getIsProperBtnExex() {
		return m_bProperBtnExec;
	}

	public boolean getShadow() {
		return m_bShadow;
	}

	public GDIMgr getGDIManager() {
		return m_objGDIMgr;
	}

	public ObjectFont getFont(int nFontKey) 
	{
		// Only getFont handles a missing manager. setFont, getPen, getBrush and getImage need
		// setGDIManager to have been given a non-null manager first.
		if (m_objGDIMgr == null)
		{
			return null;
		}
		
		return m_objGDIMgr.getFont(nFontKey);
	}
	
	public void setFont(int nFontKey, ObjectFont pFont) 
	{
		m_objGDIMgr.setFont(nFontKey, pFont);
	}
	public void setFontKey(int nFontKey) 
	{		
	}
	public int getFontKey()
	{
		return 0;
	}
	
	public ObjectPen getPen(int nKey) {
		return m_objGDIMgr.getPen(nKey);
	}

	public ObjectBrush getBrush(int nKey) {
		return m_objGDIMgr.getBrush(nKey);
	}

	public ObjectImage getImage(int nKey) {
		return m_objGDIMgr.getImage(nKey);
	}

	public CObArray getOperateArray() {
		return m_oaOperate;
	}
	
	public void setOperateArray(CObArray oaOperate)
	{
		m_oaOperate = oaOperate;
	}
	
	
	public void setOperateTokenList(ArrayList<Token> alToken)
	{
		// A null list leaves the token list empty rather than unchanged.
		m_oaOperate.clear();
		if (alToken != null)
			m_oaOperate.addAll(alToken);
	}
	

	public Atom getTargetAtom() {
		return m_objAtom;
	}

	public void setGDIManager(GDIMgr pGDIMgr) {
		// The reference on the previous manager is released before one is taken on the new one, so
		// this attrib holds at most one reference; passing null only releases.
		if (m_objGDIMgr != null) 
		{
			m_objGDIMgr.releaseRef();
			m_objGDIMgr = null;
		}

		m_objGDIMgr = pGDIMgr;
		
		
		if (m_objGDIMgr != null)
		{
			m_objGDIMgr.addRef();	
		}
	}

	public void setProperVar(String strPropoerVar) {
		m_strProperVar = strPropoerVar;
	}

	public void setRefProperVar(String strRefProperVar) {
		m_strRefProperVar = strRefProperVar;
	}

	public void setModelName(String strModelName) {
		m_strModelName = strModelName;
	}

	public void setTargetAtom(Atom pAtom) {
		m_objAtom = pAtom;
	}

	public int getOpacity() {
		return m_nAtomOpacity;
	}

	public void setOpacity(int opacity) {
		m_nAtomOpacity = opacity;
	}
	
	/**
	 * Fixed default; the key, field-type and database getters below likewise return 0, empty
	 * strings, false or null here.
	 */
	public int getPeriod() {
		return 0;
	}
	
	public int getDBIndex() {
		return 0;
	}
	
	public boolean setGDIKey(int nKind, int wKey)
	{
		return true;
	}
	
	public EBookEmphasisInfo getEmphasisInfo()
	{
	    return null;
	}

	public int getBrushKey() {
		return 0;
	}
	
	public int getFieldType() {
		return 0;
	}
	public int	getPenKey(){
		return 0;
	}
	public int getImageKey() {
		return 0;
	}
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		super.serialize(ar);

		int nVersion;
		
		if (true != ar.isStored())
		{
			nVersion = ar.getVersion("__CAttrib");
			m_nAttrib = ar.toInt();
			
			// The opacity int is always read to keep the stream aligned, but archives older than
			// version 138 have it replaced with 100.
			m_nAtomOpacity = ar.toInt();
			if (nVersion < 138)
			{
				m_nAtomOpacity = 100;
			}
			
			m_strProperVar = ar.toStringX();
			m_strRefProperVar = ar.toStringX();

			m_strOperate = ar.toStringX();
			m_strModelName = ar.toStringX();
			
			// Bits 0x1 through 0x80 map in order to visible, disabled, vanish, auto-disable,
			// proper-button execution, view colour, locked and shadow. For example, 0x05 sets only
			// visible and vanish.
			int	nFlag	=	ar.toUInt();
			m_bVisible		=	(nFlag & 0x00000001) != 0;
			m_bDisabled		=	(nFlag & 0x00000002) != 0;
			m_bVanish		=	(nFlag & 0x00000004) != 0;
			m_bAutoDisabled	=	(nFlag & 0x00000008) != 0;
			m_bProperBtnExec=	(nFlag & 0x00000010) != 0;
			m_bUseViewColor	=	(nFlag & 0x00000020) != 0;
			m_bIsLocked		=	(nFlag & 0x00000040) != 0;
			m_bShadow		=	(nFlag & 0x00000080) != 0;
			
			// The style-sheet class name needs version 130 or later, and the atom name needs
			// version 140 or later.
			if (129 < nVersion)
				m_strClassName = ar.toStringX();
			if (139 < nVersion)
				strAtomName = ar.toStringX();
		}

		// Runs for both loading and storing; when loading, it runs after the fields above.
		m_oaOperate.serialize(ar);
		

		// When StringLib reports the operate string empty, any tokens just read or written are
		// dropped.
		if (StringLib.isEmpty(m_strOperate))
		{
			m_oaOperate.clear();
		}
	}

	public String getDSN() {
		return "";
	}

	public String getTableName() {
		return "";
	}

	public String getFieldName() {
		return "";
	}

	public String getFieldTypeString() {
		return "";
	}

	public boolean isLoadField() {
		return false;
	}

	public boolean assignCopy(Attrib pSrc) {
		m_strProperVar = pSrc.getProperVar();
		m_strRefProperVar = pSrc.getRefProperVar();
		m_strOperate = pSrc.getOperate();

		// Reads the field directly because getModelName would double the backslashes.
		m_strModelName = pSrc.m_strModelName;

		// Opacity, shadow, the lock flag and the view-colour flag are not copied.
		m_bVisible = pSrc.isHidden();
		m_bDisabled = pSrc.isDisable();
		m_bVanish = pSrc.isVanish();
		m_bAutoDisabled = pSrc.getAutoDisable();
		m_bProperBtnExec = pSrc.getIsProperBtnExex();

		m_strClassName = pSrc.getStyleSheet();

		// Shares the source manager, taking a reference through setGDIManager.
		setGDIManager(pSrc.getGDIManager());

		return true;
	}

	public ArrayList<String> getOperateTarget() {
		return m_alOperateTarget;
	}

	public ArrayList<String> getOperateTargetString() {
		return m_alOperateTargetString;
	}


	public boolean convertInfo(Information pInfo) {
		return false;
	}

}
