package com.bralador.pqcore.topapp;

import com.bralador.pqcore.exception.PQSerializeException;

/**
 * A class that saves and loads itself through a CArchiveX (MFC Serialize);
 * ar.isStored() tells which way.
 */
public interface ISerializeX {

	/**
	 * Implementations branch on ar.isStored(), and the load order must mirror what was stored.
	 */
	public void serialize(CArchiveX ar) throws PQSerializeException;

}
