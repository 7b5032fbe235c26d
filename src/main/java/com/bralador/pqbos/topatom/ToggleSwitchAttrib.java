package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

//! Toggle Switch Attribute
public class ToggleSwitchAttrib extends InputScndAttrib
{
	/*
	=========================================================================================
	Protected properties
	=========================================================================================
	*/
	protected String			m_strOnValue	=	null;		//! On value 
	protected String			m_strOffValue;					//! Off value 

	/*
	=========================================================================================
	Public methods
	=========================================================================================
	*/
	/*!
		@brief Restores the serialized data. 

		This operation restores the serialized data from the stream using the CArchiveX object. 
		@param ar The archive object from which the data is to be restored. 
		@exception _X_EXCEPTION(PQSerializeException)
	*/
	public void	serialize(CArchiveX ar) throws PQSerializeException
	{
		// The base class reads its fields first, so the archive position is right for this class's
		// fields.
		super.serialize(ar);

		// Only loading is handled; when storing, nothing beyond the base class is written.
		if (!ar.isStored()) {
			// The version value is read to keep the stream aligned but is not used to choose
			// fields.
			ar.getVersion("__CAttrib");
			//! Load On Value, Off Value
			m_strOnValue =	ar.toStringX();
			// The off value always follows the on value in the stream; swapping these reads would
			// swap the two values.
			m_strOffValue =	ar.toStringX();
		}
	}

	//! Returns the string value for 'on'.
	public String getOnValue() { return m_strOnValue; }

	//! Sets the string value for 'on'.
	/*!
	  \param strOnValue The string value for 'on'.
	*/
	public void setOnValue(String strOnValue)	{ m_strOnValue =	strOnValue; }

	//! Returns the string value for 'off'.
	public String getOffValue() { return m_strOffValue; }

	//! Sets the string value for 'off'.
	/*!
	  \param strOffValue The string value for 'off'.
	*/
	public void setOffValue(String strOffValue) { m_strOffValue =	strOffValue; }
}
