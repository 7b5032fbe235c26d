/*
 * Reads the settings of an e-book media atom from an archive: file path, player kind, control-bar
 * visibility, auto-play and repeat flags, and explain, link and emphasis info. Fields that an
 * older archive lacks keep their defaults, which leaves the control bar, auto-play and repeat on.
 * The paired getters, such as isM_bAutoPlay and getAutoPlay, read the same fields.
 */
package com.bralador.pqbos.topebookatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqbos.topebookatom.components.EBookEmphasisInfo;
import com.bralador.pqbos.topebookatom.components.EBookExplainInfo;
import com.bralador.pqbos.topebookatom.components.EBookLinkinfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class EBookMediaAttrib extends LookAttrib 
{

	private String m_strFilePath = "";
	private int m_nPlayerKind = 0;

	protected boolean m_bShowControlBar = true;
	
	private boolean m_bAutoPlay = true;
	private boolean m_bRepeatPlay = true;
	
	protected EBookExplainInfo m_ExplainInfo = new EBookExplainInfo();
	protected EBookLinkinfo m_LinkInfo = new EBookLinkinfo();
	protected EBookEmphasisInfo m_EmphasisInfo = new EBookEmphasisInfo();

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getFontKey() {
		return 0;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}
	public String getM_strFilePath() {
		return m_strFilePath;
	}
	public void setM_strFilePath(String m_strFilePath) {
		this.m_strFilePath = m_strFilePath;
	}
	public int getM_nPlayerKind() {
		return m_nPlayerKind;
	}
	public void setM_nPlayerKind(int m_nPlayerKind) {
		this.m_nPlayerKind = m_nPlayerKind;
	}
	public boolean isM_bShowControlBar() {
		return m_bShowControlBar;
	}
	public void setM_bShowControlBar(boolean m_bShowControlBar) {
		this.m_bShowControlBar = m_bShowControlBar;
	}
	public boolean isM_bAutoPlay() {
		return m_bAutoPlay;
	}
	public void setM_bAutoPlay(boolean m_bAutoPlay) {
		this.m_bAutoPlay = m_bAutoPlay;
	}
	public boolean isM_bRepeatPlay() {
		return m_bRepeatPlay;
	}
	public void setM_bRepeatPlay(boolean m_bRepeatPlay) {
		this.m_bRepeatPlay = m_bRepeatPlay;
	}

	public boolean getAutoPlay()
	{
		return m_bAutoPlay;
	}

	public boolean getRepeatPlay()
	{
		return m_bRepeatPlay;
	}

	public String getFilePath()
	{
		return m_strFilePath;
	}
	public void setFilePath(String strFilePath)
	{
		m_strFilePath = strFilePath;
	}

	public int getPlayerKind()
	{
		return m_nPlayerKind;
	}

	public boolean isShowControlBar()
	{
		return m_bShowControlBar;
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		super.serialize(ar);

		// Only loading reads fields; the order below must match the stream exactly.
		if (!ar.isStored())
		{
			int nFlashVersion = ar.getVersion("__Flash");
			int nCEBookAttribVersion = ar.getVersion("__CEBookAttrib");

			// The file path is present in every version; the other fields depend on the __Flash
			// version.
			m_strFilePath = ar.toStringX();

			if (100 <= nFlashVersion)
				m_nPlayerKind = ar.toInt();

			if (101 <= nFlashVersion)
				m_bShowControlBar = ar.toBoolean();

			if(102 <= nFlashVersion)
			{
				// bit 0: auto play, bit 1: repeat play
				int nValue = ar.toUInt();
				// Example: a value of 3 turns on both auto play and repeat; a value of 1 turns on
				// auto play only.
				m_bAutoPlay = (nValue&0x1) != 0;
				m_bRepeatPlay = (nValue&0x2) != 0;
			}
			// These three blocks are read in this fixed order and only for __CEBookAttrib version
			// 104 or later.
			if(104 <= nCEBookAttribVersion)
			{
				m_ExplainInfo.serialize(ar);
				m_LinkInfo.serialize(ar);
				m_EmphasisInfo.serialize(ar);
			}
		}
	}
}
