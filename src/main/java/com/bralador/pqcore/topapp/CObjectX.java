package com.bralador.pqcore.topapp;

import android.content.res.Resources;

import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;

/**
 * 
 * MFC Class implement: CObject
 * - serialize 구현은 하지 않음.
 * 
 */
public class CObjectX implements ISerializeX{	
	
	/**
	 * Whether this object is an instance of the class or of a subclass of it,
	 * similar to MFC CObject::IsKindOf.
	 * 
	 * @param objClass
	 * @return
	 */
	public boolean isKindOf( Class objClass){
		boolean bKindOf = false;
		
		// An exact class match returns at once; otherwise each superclass is checked. Interfaces
		// are never matched.
		if(this.getClass() == objClass){
			return true;
		}
		
		bKindOf = isSubClass(objClass);
		
		return bKindOf;
	}
	
	
	/**
	 * check super classes to compare
	 * 
	 * @param objClass
	 */
	private boolean isSubClass(Class objClass){
		Class objSuper = this.getClass().getSuperclass();
		
		boolean bExtendsFlag = false;
		Class objCompareClass = objSuper;
		
		while(objCompareClass != null){
			if(objCompareClass == objClass){
				bExtendsFlag = true;
				objCompareClass = null;
			}
			// Setting the class to null on a match both ends the loop and skips the next
			// getSuperclass call.
			if(objCompareClass != null){
				objCompareClass = objCompareClass.getSuperclass();
			}
		}
		
		return bExtendsFlag;
	}
	
	/**
	 * runtime class acquisition
	 *  (java original class)
	 * 
	 * @return
	 */
	public Class getRuntimeClass(){
		return this.getClass();
	}

   

	/**
	 * complete creation object function call
	 * 
	 * @param objParent: Parent object
	 * @return bool
	 * @throws PQScriptException
	 */
	public boolean initialize(CObjectX objParent) throws PQScriptException {
		// Default does nothing and reports success; subclasses override it to finish setup after
		// creation.
		return true;
	}

	/**
	 * save class serialize
	 * 
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// You have to write in each class if necessary handling
		
	}

	/**
	 * serialize with resources; does nothing by default
	 * @param objArchive, Resources obj
	 */
	public void serialize(CArchiveX objArchive, Resources objRes)
			throws PQSerializeException {
		
	}
	
}
