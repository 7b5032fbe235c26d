/*
 * Holds sliding-view settings on top of the tab-view attributes and restores them from an archive
 * after the parent's data. On load, serialize reads ten scalar values in a fixed order, then the
 * bounds-status array is serialized in both directions.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.TabViewAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class SlidingViewAttrib extends TabViewAttrib {
	protected int m_nDummy1;
	protected int m_nDummy2;
	protected int m_nDummy3;
	protected int m_nAnchorState;
	protected boolean m_bVertScroll;
	protected boolean m_bHorzScroll;
	protected CObArray m_oaBoundsStatus = new CObArray();
	protected boolean m_bisCoverTouchable = false;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// The parent must go first so the stream position lines up with this class's values;
		// reordering would misread every field.
		super.serialize(ar);
		// the scalar attributes are only read when loading; bounds status goes both ways
		if(ar.isStored() == false){
			m_nSlidingDirection = ar.toInt();
			m_nAnchorState		= ar.toInt();
			m_nAnchorSize       = ar.toInt();
			m_nShadowSize      = ar.toInt();
			m_bVertScroll       = ar.toBoolean();
			m_bHorzScroll       = ar.toBoolean();
			m_bisCoverTouchable = ar.toBoolean();
			// The three dummy ints are consumed so the stream stays aligned for the bounds array
			// that follows.
			m_nDummy1   = ar.toInt();
			m_nDummy2   = ar.toInt();
			m_nDummy3   = ar.toInt();
		}
		// Runs on both store and load; when storing, none of the scalars above are written.
		m_oaBoundsStatus.serialize(ar);
	}

	protected int       m_nSlidingDirection;
	protected int m_nAnchorSize;
	protected int       m_nShadowSize;

	public int getSlidingDirection()
	{
		return m_nSlidingDirection;
	}

	public void setSlidingDirection(int nSlidingDirection)
	{
		m_nSlidingDirection = nSlidingDirection;
	}

	public int getAnchorSize()
	{
		return m_nAnchorSize;
	}

	public void setAnchorSize(int nAnchorSize)
	{
		m_nAnchorSize = nAnchorSize;
	}

	public int getShadowSize()
	{
		return m_nShadowSize;
	}

	public boolean isAnchorModeOn()
	{
		// Decided by shadow size alone, so a shadow size of 0 gives false even with an anchor size
		// of 20.
		return m_nShadowSize > 0;
	}

	public void setShadowSize(int nShadowSize)
	{
		m_nShadowSize = nShadowSize;
	}

	public int getAnchorState()
	{
		return m_nAnchorState;
	}

	public void setAnchorState(int nAnchorState)
	{
		m_nAnchorState = nAnchorState;
	}

	public boolean isVertScroll()
	{
		return m_bVertScroll;
	}

	public void setVertScroll(boolean bVertScroll)
	{
		m_bVertScroll = bVertScroll;
	}

	public boolean isHorzScroll()
	{
		return m_bHorzScroll;
	}

	public void setHorzScroll(boolean bHorzScroll)
	{
		m_bHorzScroll = bHorzScroll;
	}

	public boolean isCoverTouchable(){
		return m_bisCoverTouchable;
	}
	public void setCoverTouchable(boolean p_isCoverTouchable){
		m_bisCoverTouchable = p_isCoverTouchable;
	}
}
