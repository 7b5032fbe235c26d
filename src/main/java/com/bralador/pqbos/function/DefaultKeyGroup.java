package com.bralador.pqbos.function;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;

/**
 * Holds the key atoms of one table together with the scroll, tab and SQL index they belong to.
 * Order and SQL index start at -1 until they are set.
 */
public class DefaultKeyGroup
{
	private String  				m_strTableName;
	private String   				m_strScrollName;
	private String					m_strTabID;
	private ArrayList<Atom>  		m_alDefaultKeyAtom;
	private int         			m_nSQLIndex = -1;
	private int             		m_nOrder = -1;
	private int						m_nSaveType;

	public DefaultKeyGroup()
	{
	}

	/**
	 * 생성자
	 * @param strTableName
	 * @param strScrollName
	 * @param strTabID
	 * @param alDefaultKeyAtom
	 * @param nSQLIndex
	 */
	public DefaultKeyGroup(String strTableName, String strScrollName,
			String strTabID, ArrayList<Atom> alDefaultKeyAtom, int nSQLIndex)
	{
		m_strTableName		 	= strTableName;
		m_strScrollName			= strScrollName;
		m_strTabID 				= strTabID;
		m_alDefaultKeyAtom 		= alDefaultKeyAtom;
		m_nSQLIndex 			= nSQLIndex;
	}

	/**
	 * Scroll Name
	 * @return String
	 */
	public String getScrollName()
	{
		return m_strScrollName;
	}

	/**
	 * Scroll Name
	 * @param strScrollName
	 */
	public void setScrollName(String strScrollName)
	{
		m_strScrollName = strScrollName;
	}

	/**
	 * Tab ID
	 * @return String
	 */
	public String getTabID()
	{
		return m_strTabID;
	}

	/**
	 * Tab ID
	 * @param strTabID
	 */
	public void setTabID(String strTabID)
	{
		m_strTabID = strTabID;
	}

	/**
	 * Primary Key가 있는 Table명
	 * @param strTableName
	 */
	public void setTableName(String strTableName)
	{
		m_strTableName = strTableName;
	}

	/**
	 * Primary Key가 있는 Table명
	 * @return String
	 */
	public String getTableName()
	{
		return m_strTableName;
	}

	/**
	 * Primary Key를 구성하는 Input 리스트를 설정
	 * @param alDefaultKeyAtom
	 */
	public void setDefaultKeyAtom(ArrayList<Atom> alDefaultKeyAtom)
	{
		m_alDefaultKeyAtom = alDefaultKeyAtom;
	}

	/**
	 * Primary Key를 구성하는 Input 리스트
	 * @return ArrayList<Atom>
	 */
	public ArrayList<Atom> getDefaultKeyAtom()
	{
		return m_alDefaultKeyAtom;
	}

	/**
	 * 자동조회 Input 리턴
	 * @return Atom
	 */
	public Atom getAutoLoadAtom(int nGroupCount)
	{
		// The first Input atom marked auto-load wins. Non-Input atoms are skipped before the cast,
		// so the InputAttrib cast is only applied to Inputs.
		for(Atom objAtom : m_alDefaultKeyAtom) {
			if( objAtom.isClassOf(Input.class)) {
				if( ((InputAttrib)objAtom.getAttrib()).getIsAutoLoad() == true ) {
					return objAtom;
				}
			}
		}

		// With no auto-load Input, a group tied to a scroll falls back to the first key atom, and
		// any other group to the last one. An empty list throws IndexOutOfBoundsException here,
		// and a null list throws NullPointerException at the loop.
		if(!StringLib.isEmpty(m_strScrollName)) {
			return m_alDefaultKeyAtom.get(0);
		}
		else {
			return m_alDefaultKeyAtom.get(m_alDefaultKeyAtom.size()-1);
		}
	}

	/**
	 * 증가 업데이트할 PK 필드를 리턴
	 * @param nGroupCount
	 * @return Atom
	 */
	public Atom getAutoIncreaseAtom(int nGroupCount)
	{
		// Only a non-scroll Input that is auto-load, auto-increase and a save field qualifies. The
		// nGroupCount argument is not read.
		for(Atom objAtom : m_alDefaultKeyAtom)
		{
			if((objAtom.isClassOf(Input.class) == true) &&
					(objAtom.getScrollAtom() == null))
			{
				InputAttrib objAttr = (InputAttrib)objAtom.getAttrib();
				
				if(objAttr.getIsAutoLoad() == true && objAttr.getAutoIncrease() == true){
					if(objAttr.isSaveField()){
						return objAtom;
					}
				}
			}
		}

		// This uses the same first/last fallback as getAutoLoadAtom, so the result may not be an
		// auto-increase field at all.
		if(!StringLib.isEmpty(m_strScrollName)) {
			return m_alDefaultKeyAtom.get(0);
		} else {
			return m_alDefaultKeyAtom.get(m_alDefaultKeyAtom.size()-1);
		}
	}

	/**
	 * SQL Index
	 * @param nIndex
	 */
	public void setSQLIndex(int nIndex)
	{
		m_nSQLIndex = nIndex;
	}

	/**
	 * SQL Index
	 * @return int
	 */
	public int getSQLIndex()
	{
		return m_nSQLIndex;
	}

	/**
	 * Default Order
	 * @return int
	 */
	public int getOrder()
	{
		return m_nOrder;
	}

	/**
	 * Default Order
	 * @param nOrder
	 */
	public void setOrder(int nOrder)
	{
		m_nOrder = nOrder;
	}

	/**
	 * set Save Type
	 *
	 * @param nSaveType
	 */
	public void setSaveType(int nSaveType) {

		m_nSaveType  = nSaveType;
	}

	/**
	 * get Save Type
	 * @return int
	 */
	public int getSaveType() {

		return m_nSaveType;
	}
}
