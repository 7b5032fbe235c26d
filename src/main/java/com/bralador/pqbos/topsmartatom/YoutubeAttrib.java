/*
 * Holds the saved settings of a YouTube atom: its video ID list and three playback flags. It reads
 * them only when an archive is loaded. YoutubeAtom takes the ID list from it when it creates its
 * view.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

public class YoutubeAttrib extends LandAttrib {
	//==============================================================
	// Fields
	//==============================================================
	protected ArrayList<String> m_saVideoID = new ArrayList<String>();
	protected boolean m_bAutoPlay = false;
	protected boolean m_bRepeatPlay = false;
	protected boolean m_bShowControlBar = false;

	//==============================================================
	// Methods
	//==============================================================
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Fields are only read when loading; when storing, nothing is written beyond what the base
		// class writes.
		if (!ar.isStored()) {
			int nTotalCount = 0;
			// A count comes first, then that many strings; a count of 0 or less reads no IDs.
			nTotalCount = ar.toInt();

			for (int nIndex = 0; nIndex < nTotalCount; ++nIndex) {
				String strVideoID = "";
				strVideoID = ar.toStringX();
				m_saVideoID.add(strVideoID);
			} // end for ()

			// bit 0: auto play, bit 1: repeat, bit 2: control bar
			int nAutoPop = ar.toUInt();
			m_bAutoPlay = ((nAutoPop & 1) != 0);
			m_bRepeatPlay = ((nAutoPop & 2) != 0);
			m_bShowControlBar = ((nAutoPop & 4) != 0);
		}
	}

	//==============================================================
	// Public Get/Set methods
	//==============================================================
	public ArrayList<String> getSaVideoID () {
		// Returns the live list, which YoutubeAtom keeps and edits directly.
		return m_saVideoID;
	}

	public boolean isAutoPlay () {
		return m_bAutoPlay;
	}

	public boolean isRepeatPlay () {
		return m_bRepeatPlay;
	}

	public boolean isShowControlBar () {
		return m_bShowControlBar;
	}
}
