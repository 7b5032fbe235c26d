package com.bralador.pqbos.script.symbol;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CTempSymbol extends CSymbol implements ISerializeX {
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	public boolean plus(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		// Any string operand makes this a concatenation, so an int plus a string gives a string.
		if(3 == objLOpnd.getType() || 3 == objROpnd.getType()) {
			setType(3);
			setValue(objLOpnd.toStringX() + objROpnd.toStringX());
		}
		else if(1 == objLOpnd.getType() && 1 == objROpnd.getType()) {
			setType(1);
			setValue(objLOpnd.toInt() + objROpnd.toInt());
		}
		else {
			setType(2);
			setValue(objLOpnd.toDouble() + objROpnd.toDouble());
		}
		return true;
	}

	public boolean minus(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		if(1 == objLOpnd.getType() && 1 == objROpnd.getType()) {
			setType(1);
			setValue(objLOpnd.toInt() - objROpnd.toInt());
		}
		else {
			setType(2);
			setValue(objLOpnd.toDouble() - objROpnd.toDouble());
		}
		return true;
	}

	public boolean multiply(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		if(1 == objLOpnd.getType() && 1 == objROpnd.getType()) {
			setType(1);
			setValue(objLOpnd.toInt() * objROpnd.toInt());
		}
		else {
			setType(2);
			setValue(objLOpnd.toDouble() * objROpnd.toDouble());
		}
		return true;
	}

	public boolean division(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		boolean bResult = true;
		// Always a double, so 7 / 2 gives 3.5.
		setType(2);
		
		double dROpnd = objROpnd.toDouble();
		if(0.0 == dROpnd)	
			bResult = false;
		else
			setValue(objLOpnd.toDouble() / dROpnd);
		
		return bResult;
	}

	public boolean modulus(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		boolean bResult = true;
		setType(1);	

		// The int divisor is widened to double, so 7 % 3 computes 1.0, which TypeX.toInt turns
		// back into an int.
		double dROpnd = objROpnd.toInt();
		if(0.0 == dROpnd)	
			bResult = false;
		else
			setValue(TypeX.toInt(objLOpnd.toInt() % dROpnd));

		return bResult;
	}

	public boolean concat(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		boolean bResult = true;
		setType(3);	

		setValue(objLOpnd.toStringX() + objROpnd.toStringX());

		return bResult;
	}

	public boolean equal(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		setType(1);
		
		if(	3 == objLOpnd.getType() && 
			3 == objROpnd.getType()) {
			setValue(objLOpnd.toStringX().equals(objROpnd.toStringX()) ? 1 : 0);
		}
		else if(3 == objLOpnd.getType() || 
				3 == objROpnd.getType()) {
			// A string is parsed as a number when mixed with a number, so "2.0" equals 2 gives 1.
			// An unparsable string gives 0.
			try {
				double dBuf1 = 3 == objLOpnd.getType() ? Double.parseDouble(objLOpnd.toStringX()) : objLOpnd.toDouble();
				double dBuf2 = 3 == objROpnd.getType() ? Double.parseDouble(objROpnd.toStringX()) : objROpnd.toDouble();
				
				setValue(dBuf1 == dBuf2 ? 1 : 0);
			}
			catch(NumberFormatException e) {
				setValue(0);
			}
		}
		else {
			setValue(objLOpnd.toDouble() == objROpnd.toDouble() ? 1 : 0);
		}
		
		return true;
	}

	public boolean lessThan(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		setType(1);
		
		if(	3 == objLOpnd.getType() && 
			3 == objROpnd.getType()) {
			// Two strings compare by character order, so "10" < "9" gives 1.
			setValue(objLOpnd.toStringX().compareTo(objROpnd.toStringX()) < 0 ? 1 : 0);
		}
		else {
			setValue(objLOpnd.toDouble() < objROpnd.toDouble() ? 1 : 0);
		}
		
		return true;
	}

	public boolean greaterThan(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		setType(1);
		
		if(	3 == objLOpnd.getType() && 
			3 == objROpnd.getType()) {
			setValue(objLOpnd.toStringX().compareTo(objROpnd.toStringX()) > 0 ? 1 : 0);
		}
		else {
			setValue(objLOpnd.toDouble() > objROpnd.toDouble() ? 1 : 0);
		}
		
		return true;
	}

	public boolean lessEqual(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		setType(1);
		
		if(	3 == objLOpnd.getType() && 
			3 == objROpnd.getType()) {
			setValue(objLOpnd.toStringX().compareTo(objROpnd.toStringX()) <= 0 ? 1 : 0);
		}
		else {
			setValue(objLOpnd.toDouble() <= objROpnd.toDouble() ? 1 : 0);
		}
		
		return true;
	}

	public boolean greaterEqual(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		setType(1);
		
		if(	3 == objLOpnd.getType() && 
			3 == objROpnd.getType()) {
			setValue(objLOpnd.toStringX().compareTo(objROpnd.toStringX()) >= 0 ? 1 : 0);
		}
		else {
			setValue(objLOpnd.toDouble() >= objROpnd.toDouble() ? 1 : 0);
		}
		
		return true;
	}

	public boolean notEqual(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		setType(1);
		
		if(	3 == objLOpnd.getType() && 
				3 == objROpnd.getType()) {
			setValue(!objLOpnd.toStringX().equals(objROpnd.toStringX()) ? 1 : 0);
		}
		else {
			// Here a parse failure counts as not equal and gives 1.
			try {
				double dBuf1 = 3 == objLOpnd.getType() ? Double.parseDouble(objLOpnd.toStringX()) : objLOpnd.toDouble();
				double dBuf2 = 3 == objROpnd.getType() ? Double.parseDouble(objROpnd.toStringX()) : objROpnd.toDouble();
				
				setValue(dBuf1 != dBuf2 ? 1 : 0);
			}
			catch(Exception e) {
				setValue(1);
			}
		}
		
		return true;
	}

	public boolean and(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		setType(1);
		setValue(objLOpnd.toBoolean() && objROpnd.toBoolean() ? 1 : 0);
		return true;
	}

	public boolean or(CSymbol objLOpnd, CSymbol objROpnd) 
	{
		setType(1);
		setValue(objLOpnd.toBoolean() || objROpnd.toBoolean() ? 1 : 0);
		return true;
	}

	public boolean negate(CSymbol objLOpnd) 
	{
		// The result takes the operand's type; a type other than 1, 2 or 3 leaves the value unset.
		setType(objLOpnd.getType());
		
		switch(objLOpnd.getType()) 
		{
		case 1:
			setValue(objLOpnd.toInt() * -1);
			break;
		case 2:
		case 3:
			setValue(objLOpnd.toDouble() * -1.0);
			break;
		}
		
		return true;
	}
	
	public boolean  Op_Square(CSymbol pL, CSymbol pR) 
	{
		if(pL.getType() == 1 && pR.getType() == 1)
		{
			setType(1);
			// The int result is cut down by the cast, so 2 to the power -1 gives 0.5, which
			// becomes 0.
			setValue((int) Math.pow(pL.toInt(), pR.toInt()));
		}
		else
		{
			setType(2);
			setValue(Math.pow(pL.toDouble(), pR.toDouble()));
		}
		return true;
	}

	@Override
	public int getSymbolKind() {
		return 3;
	}
}
