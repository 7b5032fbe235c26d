/*
 * Holds one board display condition loaded from an archive: the condition item and value, an
 * alignment number and an image path. serialize fills these only when loading. The token array is
 * never filled here, so it stays empty unless a caller adds to it through getTokenArray.
 */
package com.bralador.pqbos.topwebatom.data;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class BoardCondition extends CObjectX {
  protected String  m_strConditionItem    = "";
  protected String  m_strConditionValue    = "";
  protected int     m_nDisplayAlign       = 0;
  protected String  m_strImagePath        = "";

  protected CStringArray  m_saTokenArray = new CStringArray();

  @Override
  public void serialize ( CArchiveX ar ) throws PQSerializeException {
		super.serialize(ar);
	// Only loading reads fields. The read order must match the archive: two strings, an int, a
	// string, then an embedded image that is consumed and dropped so later objects start at the
	// right position.
	if ( !ar.isStored() ) {
		this.m_strConditionItem			= ar.toStringX();
		this.m_strConditionValue		= ar.toStringX();
		this.m_nDisplayAlign  	   		= ar.toInt();
		this.m_strImagePath				= ar.toStringX();
		
		ar.toImageDiscard();	// Discard
	}
  }

  public CStringArray getTokenArray(){
	  return this.m_saTokenArray;
  }

  public int getDisplayAlign(){
	  return m_nDisplayAlign;
  }

  public String getConditionItem(){
	  return m_strConditionItem;
  }

  public String getConditionValue(){
	  return m_strConditionValue;
  }

  public String getImagePath(){
	  return m_strImagePath;
  }
}
