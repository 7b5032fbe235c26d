/*
 * A script constant: when loaded from an archive it reads a type tag and then an int, double or
 * string value, and assigning to it leaves it unchanged.
 */
package com.bralador.pqbos.script.symbol;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CConstant extends CSymbol  implements ISerializeX {
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if(!ar.isStored()) {
			int iType = ar.toInt();
			// A tag other than 1, 2 or 3 reads no value.
			switch(iType) {
			case 1:
				setValue(ar.toInt());
				break;
			case 2:
				setValue(ar.toDouble());
				break;
			case 3:
				setValue(ar.toStringX());
				break;
			}
		}
	}
	
	@Override
	public CSymbol assign(CSymbol pROpnd)
	{
		return this;
	}

	@Override
	public int getSymbolKind() {
		return 1;
	}
}
