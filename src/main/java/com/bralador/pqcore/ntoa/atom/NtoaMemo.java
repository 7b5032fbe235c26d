/*
 * Memo atom built on AddedAtom, which receives its type, variable name, position and size.
 * serialize routes SerializeConverter archives to this class's own converter overload and passes
 * other archives to AddedAtom's serialization. The base-class fields travel only on that second
 * path.
 */
package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.Serializable;

public class NtoaMemo extends AddedAtom implements Serializable
{
    private static final long serialVersionUID = 1L;

	public NtoaMemo()
	{
	}

	public NtoaMemo(String strType, String strVarName, int x, int y, int nW, int nH)
	{
		// Passes all six arguments straight to AddedAtom.
		super(strType, strVarName, x, y, nW, nH);
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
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
