/*
 * Holds the QuickLink settings read from the archive: the horizontal and vertical position
 * percentages that QuickLink.createWindowAtom turns into screen coordinates, plus smooth-move and
 * fixed-mode flags. serialize only reads these values. The text-related overrides return
 * constants.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class QuickLinkAttrib extends LookAttrib
{
	
	/**
	 * Whole percentage of the screen width; QuickLink divides it by 100.
	 */
	private int	m_nHorizontalPosition;
	/**
	 * Whole percentage of the screen height, used the same way as the horizontal value.
	 */
	private int	m_nVerticalPosition;
	private boolean		m_bSmoothMove			= true;
	private int		m_nTempVar1;
	private int		m_nTempVar2;
	private int		m_nTempVar3;
	private String		m_strTempVar1;
	private String		m_strTempVar2;
	private String		m_strTempVar3;
	private boolean		m_bFixedMode			= false;
	private boolean		m_bTempVar2;
	private boolean		m_bTempVar3;
	
	public QuickLinkAttrib()
	{

	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// The version lookup's result is not used. The twelve fields below must be read in exactly
		// this order to match the archive layout, and storing writes nothing from this class.
		super.serialize(ar);
		ar.getVersion("__CAttrib");
		if (ar.isStored()) // Storing
		{
		}
		else
		// Loading
		{
			m_nHorizontalPosition		= ar.toInt();
			m_nVerticalPosition		= ar.toInt();
			m_bSmoothMove				= ar.toBoolean();
			m_nTempVar1					= ar.toInt();
			m_nTempVar2					= ar.toInt();
			m_nTempVar3					= ar.toInt();
			m_strTempVar1				= ar.toStringX();
			m_strTempVar2				= ar.toStringX();
			m_strTempVar3				= ar.toStringX();
			m_bFixedMode				= ar.toBoolean();
			m_bTempVar2				= ar.toBoolean();
			m_bTempVar3				= ar.toBoolean();
			
		}


	}
	public int getHorizontalPosition()
	{
		return m_nHorizontalPosition;
	}
	public void setHorizontalPosition(int nParam)
	{
		this.m_nHorizontalPosition = nParam;
	}
	public int getVerticalPosition()
	{
		return m_nVerticalPosition;
	}
	public void setVerticalPosition(int nParam)
	{
		this.m_nVerticalPosition = nParam;
	}
	public boolean isSmoothMove()
	{
		return m_bSmoothMove;
	}
	public void setSmoothMove( boolean nParam)
	{
		this.m_bSmoothMove = nParam;
	}
	public boolean isFixedMode()
	{
		return m_bFixedMode;
	}
	public void setFixedMode( boolean nParam)
	{
		this.m_bFixedMode = nParam;
	}

	/**
	 * Alignment, title, font key and line alignment are fixed constants here rather than stored
	 * values.
	 */
	@Override
	public int getAlign()
	{
		return 0;
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public int getFontKey() {
		return 0;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}


}
