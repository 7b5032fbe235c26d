/*
 * Pen-memo atom on AddedAtom that has only the default constructor. serialize sends
 * SerializeConverter archives to this class's converter overload and passes any other archive to
 * AddedAtom's serialization. Base-class fields move only on that second path.
 */
package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.Serializable;

public class NtoaPenMemo extends AddedAtom implements Serializable
{
    private static final long serialVersionUID = 1L;

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// Converter archives never reach AddedAtom's serialization here.
		if (TypeX.isKindOf(ar, SerializeConverter.class)) serialize((SerializeConverter)ar);
		else super.serialize(ar);
	}

	@Override
	public boolean isKindOf(Class p)
	{
		return false;
	}

	public void serialize(SerializeConverter ar)
	{
	}
}
