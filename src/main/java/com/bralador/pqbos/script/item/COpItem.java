/*
 * Evaluates one script operator, chosen by the item's symbol id, into a fresh temp symbol.
 * evaluate takes operand symbols that are already computed, writes the result and releases both
 * operands, so the caller owns only the returned symbol. An operand of type 0 skips the operator
 * method: comparisons and AND/OR give 0, and other operators copy the other operand.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.script.symbol.CTempSymbol;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * <p> 
 * operator item. 
 */


public class COpItem extends CExprItem implements ISerializeX  {

	/**
	 * operator ID
	 */
	
	private final int s_PLUS 			= 0;
	/**
	 * These ids are compared with getSymbolId(), so each one must equal the symbol id used for
	 * that operator.
	 */
	private final int s_MINUS 			= 1;
	private final int s_MULTIPLY 		= 2;
	private final int s_DIVISION 		= 3;
	private final int s_MODULUS 		= 4;
	private final int s_CONCAT 			= 5;
	private final int s_EQUAL 			= 6;
	private final int s_LESS_THAN 		= 7;	
	private final int s_GREATER_THAN 	= 8;	
	private final int s_LESS_EQUAL 		= 9;	
	private final int s_GREATER_EQUAL 	= 10;	
	private final int s_NOT_EQUAL 		= 11;	
	private final int s_AND 			= 12;	
	private final int s_OR 				= 13;
	private final int s_NEGATE 			= 14;
	private final int s_OPSQUARE 		= 15;	


		    
	
	
	
    public COpItem () {
		super();
    	
    }	

	/**
	 * serialize this item.
	 */
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		
		super.serialize(ar);
	}

	/**
	 * check if it's a unary operator
	 * 
	 * @return true if a unary operator
	 */
	
	public boolean isUnary() {
		// Only negation is unary; every other id takes two operands.
		if (s_NEGATE == getSymbolId()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * evaluate the expression
	 * 
	 * @param pLOpnd an operand on the left side
	 * @param pROpnd an operand on the right side
	 * 
	 * @return the result
	 */
	public CSymbol evaluate(CSymbol pLOpnd,CSymbol pROpnd) {
		// pROpnd may be null for negation. A null left operand returns null before any temp symbol
		// is taken.
		if (null == pLOpnd) {
			return null;
		}
		// Cast to CTempSymbol, which provides the operator methods.
		CTempSymbol pTempSymbol = (CTempSymbol)getTempSymbol();
		if (pTempSymbol== null) {
			return null;
		}
		int  nSymId = getSymbolId();
		// The operator runs only when the left type is nonzero and the right operand is absent or
		// has a nonzero type. An id outside the cases leaves the temp symbol untouched.
		if(pLOpnd.getType() != 0 && (pROpnd==null || pROpnd.getType()!=0)){
				switch(nSymId){
				case s_PLUS:			    pTempSymbol.plus(pLOpnd,pROpnd);break;
				case s_MINUS: 			    pTempSymbol.minus(pLOpnd,pROpnd);break;
				case s_MULTIPLY:		    pTempSymbol.multiply(pLOpnd,pROpnd);break;
				case s_DIVISION:		    pTempSymbol.division(pLOpnd,pROpnd);break;
				case s_MODULUS:		        pTempSymbol.modulus(pLOpnd,pROpnd);break;
				case s_CONCAT:		        pTempSymbol.concat(pLOpnd,pROpnd);break;
				case s_EQUAL:			    pTempSymbol.equal(pLOpnd,pROpnd);break;
				case s_LESS_THAN:	        pTempSymbol.lessThan(pLOpnd,pROpnd);break;
				case s_GREATER_THAN:	    pTempSymbol.greaterThan(pLOpnd,pROpnd);break;
				case s_LESS_EQUAL:	        pTempSymbol.lessEqual(pLOpnd,pROpnd);break;
				case s_GREATER_EQUAL:	    pTempSymbol.greaterEqual(pLOpnd,pROpnd);break;
				case s_NOT_EQUAL:	        pTempSymbol.notEqual(pLOpnd,pROpnd);break;
				case s_AND:			        pTempSymbol.and(pLOpnd,pROpnd);break;
				case s_OR:			        pTempSymbol.or(pLOpnd,pROpnd);break;
				case s_NEGATE:		        pTempSymbol.negate(pLOpnd);break;
				case s_OPSQUARE:		    pTempSymbol.Op_Square(pLOpnd,pROpnd);break;
				}
		}
		else if( s_EQUAL == nSymId || s_LESS_THAN == nSymId || s_GREATER_THAN == nSymId || s_LESS_EQUAL == nSymId ||
									s_GREATER_EQUAL == nSymId || s_NOT_EQUAL == nSymId || s_AND == nSymId || s_OR == nSymId ){
													// With a type-0 operand, comparison and logical
													// operators give 0.
													pTempSymbol.setValue(0);
		}
		else {
				// Other operators pass through the remaining operand. For example, PLUS with a
				// type-0 left operand copies the right operand.
				if(pLOpnd.getType() == 0)								pTempSymbol.copy(pROpnd);
				else if (pROpnd != null && pROpnd.getType()== 0  )		pTempSymbol.copy(pLOpnd);			
        }
		
		// Both operands are released even when unused, so callers must not use them after this
		// call.
		releaseTempSymbol(pLOpnd);
		releaseTempSymbol(pROpnd);
        return pTempSymbol;
	}

	@Override
	public boolean initialize(CObjectX objObjectX) {
		// Needs no setup and always succeeds.
		return true;
	}
}
