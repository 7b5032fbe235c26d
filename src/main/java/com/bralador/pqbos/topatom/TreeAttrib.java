package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

//! Tree Attribute 
public class TreeAttrib extends BrowseAttrib
{
	private String		m_strImageFilePath;		//! 이미지 파일 패스
	private int			m_nTreeType;			//! Tree의 유형을 나타낸다(정의되어 있지 않음)
	private boolean		m_bShowLines;			//! true일때 자식 트리 항목 사이에 라인을 보여준다.
	private boolean		m_bShowPlusMinus;		//! true일때 플러스 마이너스 버튼을 보여준다.
	private boolean		m_bShowRootLines;		//! 트리는 가장 아래 항목의 왼쪽에 줄을 라인을 보여준다.
	private int			m_nItemHeight;			//! 아이템의 높이를 나타낸다.
	private String		m_strRootItemTitle;		//! 트리 콘트롤에서 Root node의 제목을 나타낸다.
	private boolean		m_bRootItem;
	private boolean		m_bInsertImage;
	private int			m_nSplitWidth;
	private boolean		m_bUseSelectedImage;
	private int			m_nImageKey;
	private String		m_ExpandImagePath;
	private String		m_CollaspeImagePath;
	private int			m_nExpandKey;
	private int			m_nCollaspeKey;

	public TreeAttrib()
	{
		// Tree setting	
		initTreeAttrib();	
	}

	public void initTreeAttrib()
	{
		// Defaults used when the archive does not carry these values.
		m_bShowLines = true;
		m_bShowPlusMinus = true;
		m_bShowRootLines = true;
		m_bFullRowSelect = false;
		m_nTreeType = 0;
		m_colorBack = null;
		m_nItemHeight = 14;
		m_strRootItemTitle = "";
	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		if (!ar.isStored()) {
			m_nTreeType =	ar.toInt();

			// Style flags: bit 0x2 shows lines, 0x4 plus/minus buttons, 0x8 root lines; e.g. 0xE
			// turns on all three.
			int	_nStyle =	ar.toUInt();
			m_bShowLines =	(_nStyle & (0x00000002)) != 0; 
			m_bShowPlusMinus =	(_nStyle & (0x00000004)) != 0; 
			m_bShowRootLines =	(_nStyle & (0x00000008)) != 0; 
			// The version is read after the style word; fields below exist only in later versions
			// and must be read in this order.
			int	nVersion =	ar.getVersion("__CAttrib");
			if (nVersion > 100) {
				m_bRootItem = ar.toBoolean();
				m_strRootItemTitle =	ar.toStringX();
			}
			if(nVersion > 106) {
				m_bInsertImage = ar.toBoolean();
				m_bUseSelectedImage = ar.toBoolean();
				m_strImageFilePath	=	ar.toStringX();
				m_nSplitWidth = ar.toInt();
				m_nImageKey = ar.toInt();
			}
			// Grid lines exist only in version 111 exactly.
			if( nVersion == 111 ) {
				m_bGridLines	=	ar.toBoolean();
			}
			// Item height is stored only in versions 115 and 116; other versions keep the default
			// 14.
			if(nVersion > 114 && nVersion < 117){
				m_nItemHeight	=	ar.toInt();
			}
			if(nVersion > 138){
				m_ExpandImagePath		=	ar.toStringX();
				m_nExpandKey =	ar.toInt();
				m_CollaspeImagePath	=	ar.toStringX();
				m_nCollaspeKey =	ar.toInt();
			}
		}
	}

	//! 트리 속성을 반환한다.
	public int getTreeType() 
	{
		return m_nTreeType;
	}

	//! 트리가 RootKey를가지고 있는지를 결정한다
	public boolean getIsRootKey() 
	{
		return m_bRootItem;
	}

	//! RootKey common 이름을 반환한다
	public String getRootKeyTitle() 
	{
		return m_strRootItemTitle ;
	}

	//! +, - 표시 유무를 결정한다
	public boolean getIsShowPlusMinus() 
	{
		return m_bShowPlusMinus;
	}

	//! 트리의 최상의 항목 왼쪽에 라인을 나타낼지를 결정한다
	public boolean getIsShowRootLines() 
	{
		return m_bShowRootLines;
	}

	//! 자식 트리 항목 사이에 라인을 나타낼지를 결정한다
	public boolean getIsShowLines() 
	{
		return m_bShowLines;
	}

	//! 트리 아이템 선정이 모두 된 상태인지를 결정한다.
	public boolean getIsFullRowSelect()
	{
		return m_bFullRowSelect;
	}

	//! 아이템의 높이값을 결정한다.
	public int getItemHeight()
	{
		return m_nItemHeight;
	}

	//! Cell 사이의 이미지의 크기를 나타낸다
	public int getSplitWidth()
	{
		return m_nSplitWidth;
	}
}
