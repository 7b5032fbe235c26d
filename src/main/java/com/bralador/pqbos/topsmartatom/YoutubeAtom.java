/*
 * Exposes a YouTube player as a scriptable atom, holding a list of video IDs and a YoutubeofAtom
 * view that plays them. createControl loads the ID list from the YoutubeAttrib and builds the
 * view. Script calls then go through getProperty, setProperty and action, which accept either a
 * short ID or a longer name ID for each property. Playback commands and time values are passed to
 * the view, while ID list edits change the shared list. createControl(Context) must run before any
 * playback or time call, because only it stores the view.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topsmartatom.control.YoutubeofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;

public class YoutubeAtom extends Land {
	//==============================================================
	// Fields
	//==============================================================
	private String m_strPlayVideoID = "";
	/**
	 * Starts empty; after createControl it is the same list object the attribute holds, so
	 * clearing or adding through setProperty also changes the attribute's list.
	 */
	private ArrayList<String> m_alVideoID = new ArrayList<String>();

	private YoutubeAttrib m_objAttrib;
	/**
	 * Assigned only by createControl(Context); play, stop, pause, playlist and time methods all
	 * dereference it.
	 */
	private YoutubeofAtom m_wndView;

	//==============================================================
	// Methods
	//==============================================================
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context context) {
		m_objAttrib = (YoutubeAttrib) getAttrib();
		m_alVideoID = m_objAttrib.getSaVideoID();
		m_wndView = new YoutubeofAtom(context, this);

		return m_wndView;
	}
	
	@Override
	protected View createControl(Context context, int nRow, int nCol) {
		m_objAttrib = (YoutubeAttrib)getAttrib();
		m_alVideoID = m_objAttrib.getSaVideoID();
		// This variant returns a new view without storing it, so actions keep driving the view
		// created by createControl(Context).
		return new YoutubeofAtom(context, this);
	}

	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
	}

	/**
	 * Returns 0 when the property was handled and 3 when the ID is not defined; each short ID and
	 * its long ID share one case.
	 */
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// Each property is addressed by a short ID or its string-name ID
		switch (wNameID) {
			case 0:
			case 203:
				// The IDs are copied into a new CStringArray, so the script gets a separate
				// container rather than the atom's list.
				CStringArray arVideoList = new CStringArray();
				for (String strVideo : m_alVideoID) {
					arVideoList.add(strVideo);
				} // end for ()

				pRetVal.setValue(arVideoList);
				return 0;

			case 10:
			case 722:
				pRetVal.setValue(getTotalTime());
				return 0;

			case 9:
			case 485:
				pRetVal.setValue(getTimePosition());
				return 0;

			case 1:
			case 286:
				// Both IDs are forwarded as 286, so the base handler sees one ID whichever form
				// the script used.
				return (get_GdiProperty(286, pvaArgs, pRetVal));

			case 2:
			case 251:
				return (get_AtomProperty(251, pvaArgs, pRetVal));

			case 3:
			case 300:
				return (get_AtomProperty(300, pvaArgs, pRetVal));

			case 4:
			case 301:
				return (get_AtomProperty(301, pvaArgs, pRetVal));
		} // end switch()

		// property not defined
		return 3;
	}

	/**
	 * Same ID pairs and return codes as getProperty; the total time has no setter here, so IDs 10
	 * and 722 return 3.
	 */
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		switch (wNameID) {
			case 0:
			case 203:
				// An array value replaces the whole list; any other value becomes a one-item list,
				// so setting "abc" leaves exactly ["abc"].
				if (pRetVal.isVarArray()) {
					CStringArray arVideoList = new CStringArray();
					pRetVal.toStringArray(arVideoList);

					m_alVideoID.clear();
					for (Object objVideo : arVideoList) {
						m_alVideoID.add(objVideo.toString());
					} // end for ()

				} else {
					String strVideoID = pRetVal.toStringX();

					m_alVideoID.clear();
					m_alVideoID.add(strVideoID);
				} // end if ()

				return 0;

			case 9:
			case 485:
				setTimePosition(pRetVal.toDouble());
				return 0;

			case 1:
			case 286:
				return (set_GdiProperty(286, pvaArgs, pRetVal));

			case 2:
			case 251:
				return (set_AtomProperty(251, pvaArgs, pRetVal));

			case 3:
			case 300:
				return (set_AtomProperty(300, pvaArgs, pRetVal));

			case 4:
			case 301:
				return (set_AtomProperty(301, pvaArgs, pRetVal));
		} // end switch()

		// property not defined
		return 3;
	}

	/**
	 * IDs not listed here fall through to getProperty, so property reads also work through action
	 * and unknown IDs still return 3.
	 */
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		switch (wPropID) {
			case 6:
			case 231:
				m_wndView.play();
				return 0;

			case 7:
			case 184:
				m_wndView.stop();
				return 0;

			case 8:
			case 195:
				m_wndView.pause();
				return 0;

			case 5:
			case 306:
				// With no second argument the whole current list is reopened; only pvaArgs[1] is
				// read, never index 0.
				if (null == pvaArgs || 1 >= pvaArgs.length) {
					openPlayList(m_alVideoID);
				} else {
					// 1154 moves to the previous video and 1155 to the next; any other value does
					// nothing, and the action still returns 0.
					switch (pvaArgs[1].toInt()) {
						case 1154:
							m_wndView.prevPlay();
							break;

						case 1155:
							m_wndView.nextPlay();
							break;

						default:
							break;
					} // end switch ()
				} // end if ()
				return 0;

			default:
				return getProperty(wPropID, pvaArgs, pRetVal);
		} // end switch ()
	}

	/**
	 * The row-indexed overloads go straight to Land, so video list and playback IDs are not
	 * handled on that path.
	 */
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex)
			throws PQScriptException {
		return super.getProperty(wNameID, pvaArgs, pRetVal, nScrollRowIndex);
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex)
			throws PQScriptException {
		return super.setProperty(wNameID, pvaArgs, pValue, nScrollRowIndex);
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex)
			throws PQScriptException {
		return super.action(wPropID, pvaArgs, pRetVal, nScrollRowIndex);
	}

	/**
	 * Stored as given and returned by getValue; it does not change the ID list or the view.
	 */
	@Override
	public void setValue(String strValue) {
		m_strPlayVideoID = strValue;
	}

	@Override
	public String getValue() {

		return m_strPlayVideoID;
	}

	//==============================================================
	// Public methods
	//==============================================================
	public void openPlayList (String strVideoID) {
		ArrayList<String> saVideo = new ArrayList<String>();
		saVideo.add(strVideoID);

		openPlayList(saVideo);
	}

	public void openPlayList (ArrayList<String> alVideoID) {
		// Exceptions from the view are swallowed, so a failed open is silent and the calling
		// action still returns 0.
		try {
			m_wndView.openPlayList(alVideoID);
		} catch (Exception e) {
		} // end try-catch()
	}

	public double getTimePosition () {
		return m_wndView.getTimePosition();
	}

	public void setTimePosition (double nTime) {
		m_wndView.setTimePosition(nTime);
	}

	public double getTotalTime () {
		return m_wndView.getTotalTime();
	}

	//==============================================================
	// Public Get/Set methods
	//==============================================================
	public ArrayList<String> getVideoList () {
		// Returns the live list, not a copy.
		return m_alVideoID;
	}
}
