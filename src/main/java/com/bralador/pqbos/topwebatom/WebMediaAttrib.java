/*
 * Holds a media atom's settings read from an archive: file path, player kind, control bar,
 * autoplay and repeat flags, plus explanation, link and emphasis info. serialize reads them in a
 * fixed order after the base attributes and gates newer fields on the "__Flash" and
 * "__CEBookAttrib" versions. Fields missing from older archives keep their defaults.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topebookatom.components.EBookEmphasisInfo;
import com.bralador.pqbos.topebookatom.components.EBookExplainInfo;
import com.bralador.pqbos.topebookatom.components.EBookLinkinfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class WebMediaAttrib extends WebAttrib {

	private String	m_strFilePath = "";
	private int 	m_nPlayerKind = 0;
	protected boolean 	m_bShowControlBar = true;
	private boolean	m_bAutoPlay		= true;
	private boolean m_bRepeatPlay	= true;
	/**
	 * Becomes true on the first setHidden(true), and setHidden(false) never clears it.
	 */
	private boolean wasHidden = false;

	protected EBookExplainInfo m_ExplainInfo = new EBookExplainInfo();
	protected EBookLinkinfo m_LinkInfo = new EBookLinkinfo();
	protected EBookEmphasisInfo m_EmphasisInfo = new EBookEmphasisInfo();

	public boolean getAutoPlay() {
		return m_bAutoPlay;
	}

	public boolean getRepeatPlay() {
		return m_bRepeatPlay;
	}	

	public String getFilePath(){
		return m_strFilePath;
	}

	public void setFilePath(String filePath){
		m_strFilePath = filePath;
	}

	public int getPlayerKind(){
		return m_nPlayerKind;
	}

	public boolean isShowControlBar() {
		return m_bShowControlBar;
	}

	@Override
	public void setHidden(boolean isHidden) {
		if (isHidden)
			wasHidden = true;
		
		m_bVisible = isHidden;
	}
	
	public boolean WasHidden()
	{
		return wasHidden;
	}	

	@Override
	public void serialize(final CArchiveX archive) throws PQSerializeException
	{
		super.serialize(archive);

		final int WebViewVersion = archive.getVersion("__Flash");
		final int EBookAttribVersion = archive.getVersion("__CEBookAttrib");

		// The read order must match the archive layout: the path comes first, then each versioned
		// field.
		m_strFilePath = archive.toStringX();

		if (100 <= WebViewVersion) {
			m_nPlayerKind = archive.toInt();
		}
		if ( 101 <= WebViewVersion ) {
			m_bShowControlBar = archive.toBoolean();
		}
		if ( 102 <= WebViewVersion ) {
			// Bit 0 sets autoplay and bit 1 sets repeat; for example, 2 turns autoplay off and
			// keeps repeat on, and 3 turns both on.
			int dwAutoPlay = archive.toUInt();
			m_bAutoPlay		= (dwAutoPlay & 0x01) != 0;
			m_bRepeatPlay	= (dwAutoPlay & 0x02) != 0;
		}

		// 옵션 항목
		if ( 104 <= EBookAttribVersion ) {
			// The three info blocks are read in this order, and only when the e-book attribute
			// version is 104 or higher.
			m_ExplainInfo.serialize(archive);
			m_LinkInfo.serialize(archive);
			m_EmphasisInfo.serialize(archive);
		}		
	}
}
