package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * Base of the atoms added onto a document (memo, pen memo, attachment, move, receipt): a type,
 * a variable name and a rectangle {x, y, width, height}. Through a plain archive it writes and
 * reads them in that order; the Serializer handles the rectangle and name itself.
 */
public class AddedAtom extends CObjectX
{
	protected String	m_strType;
	protected String	m_strVarName;
	protected int		m_nX;
	protected int		m_nY;
	protected int		m_nWidth;
	protected int		m_nHeight;

	/**
	 * Leaves every field unset so an instance can be filled by serialize when loading.
	 */
	public AddedAtom()
	{
	}

	public AddedAtom(String strType, String strVarName, int x, int y, int nW, int nH)
	{
		m_strType		= strType;
		m_strVarName	= strVarName;
		m_nX			= x;
		m_nY			= y;
		m_nWidth		= nW;
		m_nHeight		= nH;
	}

	public String getVarName()
	{
		return m_strVarName;
	}

	public void setVarName(String strVarName)
	{
		m_strVarName = strVarName;
	}

	/**
	 * @return {x, y, width, height}
	 */
	public int[] getRect()
	{
		// Returns a new array on each call, so changing it does not move the atom; use setRect.
		return new int[] { m_nX, m_nY, m_nWidth, m_nHeight };
	}

	/**
	 * @param arRect {x, y, width, height}; null or a shorter array leaves the rectangle as it is
	 */
	public void setRect(int[] arRect)
	{
		if (arRect == null || arRect.length < 4)
			return;
		m_nX		= arRect[0];
		m_nY		= arRect[1];
		m_nWidth	= arRect[2];
		m_nHeight	= arRect[3];
	}

	/**
	 * The base data comes first, then type, name, x, y, width and height. Storing and loading must
	 * keep this order, or every later value is misread.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (ar.isStored())
		{
			ar.addValue(m_strType);
			ar.addValue(m_strVarName);
			ar.addValue(m_nX);
			ar.addValue(m_nY);
			ar.addValue(m_nWidth);
			ar.addValue(m_nHeight);
		}
		else
		{
			m_strType		= ar.toStringX();
			m_strVarName	= ar.toStringX();
			m_nX			= ar.toInt();
			m_nY			= ar.toInt();
			m_nWidth		= ar.toInt();
			m_nHeight		= ar.toInt();
		}
	}
}
