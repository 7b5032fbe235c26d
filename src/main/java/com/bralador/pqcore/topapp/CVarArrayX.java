package com.bralador.pqcore.topapp;

import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

/**
 * Array whose elements are CVariantX values; every add, setAt, setAtGrow and insertAt overload
 * wraps its argument in a new CVariantX before storing it.
 */
public class CVarArrayX extends CObArrayX implements ISerializeX {
	private static final long serialVersionUID = 1L;

	/* Construction */
	
	//---------------------------------------- CVarArrayX::Remove
	///	<summary>
	///	Remove elements
	/// </summary>
	protected void dropElement() {
		// Walks every element and casts it to CVariantX, so a stored element of another type makes
		// this throw ClassCastException before removeAll clears the array.
		int	nCnt;
		int	nis;
		CVariantX	pva;
		
		nCnt = getSize();
		for (nis = 0; nis < nCnt; nis++) {
			pva = (CVariantX)getAt(nis);
		}
	}

	//---------------------------------------- CVarArrayX::RemoveElement
	///	<summary>
	///	Remove element
	/// </summary>
	///	<param name="nIndex"> Index of element
	/// </param>
	public void removeElement(int nIndex) {
		CVariantX	pva;
		
		// Out-of-range indexes, negative or at or past the size, return without doing anything, so
		// callers need no bounds check of their own.
		if (nIndex < 0 || nIndex >= getSize()) {
			return;
		}
		// Only reads the element; the slot keeps its value until the caller overwrites it.
		pva = (CVariantX)getAt(nIndex);
	}

	/* Operations */

	//---------------------------------------- CVarArrayX::Add
	///	<summary>
	///	Add a value to array
	/// </summary>
	///	<param name="pva"> Reference to CVariant
	///	</param>
	public int add(CVariantX pva) {
		// The returned index is the new last position, found from size after the append; on an
		// empty array it is 0.
		super.add(pva);
		return (super.size() - 1);
	}

	//---------------------------------------- CVarArrayX::Add
	///	<summary>
	///	Add a int to array
	/// </summary>
	///	<param name="nVal"> int value
	/// </param>
	public int add(int nVal) {
		return add(new CVariantX(nVal));
	}

	//---------------------------------------- CVarArrayX::Add
	///	<summary>
	///	Add a float to array
	/// </summary>
	///	<param name="fltVal"> float value
	/// </param>
	public int add(float fltVal) {
		return add(new CVariantX(fltVal));
	}

	//---------------------------------------- CVarArrayX::Add
	///	<summary>
	///	Add a double to array
	/// </summary>
	///	<param name="dblVal"> double value
	///	</param>
	public int add(double dblVal) {
		return add(new CVariantX(dblVal));
	}

	//---------------------------------------- CVarArrayX::Add
	///	<summary>
	///	Add a string to array
	/// </summary>
	///	<param name="strVal"> string value
	///	</param>
	public int add(String strVal) {
		return add(new CVariantX(strVal));
	}

	//---------------------------------------- CVarArrayX::Add
	///	<summary>
	///	Add a object to array
	/// </summary>
	///	<param name="pX"> Pointer to CObjectX
	/// </param>
	public int add(CObjectX pX) {
		return add(new CVariantX(pX));
	}

	//---------------------------------------- CVarArrayX::Add
	///	<summary>
	///	Add a CVarArrayX to array
	/// </summary>
	///	<param name="pvaX"> Pointer to CVarArrayX
	/// </param>
	public int add(CVarArrayX pvaX) {
		return add(new CVariantX(pvaX));
	}

	//---------------------------------------- CVarArrayX::SetAt
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="pva"> Reference to CVariant
	/// </param>
	public void setAt(int nIndex, CVariantX pva) {
		// The index is checked by removeElement, but super.setAt still runs for an out-of-range
		// index, so what happens then depends on CObArrayX.
		removeElement(nIndex);
		super.setAt(nIndex, pva);
	}

	//---------------------------------------- CVarArrayX::SetAt
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="nVal"> int value
	/// </param>
	public void setAt(int nIndex, int nVal) {
		setAt(nIndex, new CVariantX(nVal));
	}

	//---------------------------------------- CVarArrayX::SetAt
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="fltVal"> float value
	/// </param>
	public void setAt(int nIndex, float fltVal) {
		setAt(nIndex, new CVariantX(fltVal));
	}

	//---------------------------------------- CVarArrayX::SetAt
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="dblVal"> double value
	/// </param>
	public void setAt(int nIndex, double dblVal) {
		setAt(nIndex, new CVariantX(dblVal));
	}

	//---------------------------------------- CVarArrayX::SetAt
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="strVal"> string value
	/// </param>
	public void setAt(int nIndex, String strVal) {
		setAt(nIndex, new CVariantX(strVal));
	}

	//---------------------------------------- CVarArrayX::SetAt
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="obj"> Reference to CObjectX
	/// </param>
	public void setAt(int nIndex, CObjectX obj) {
		setAt(nIndex, new CVariantX(obj));
	}

	//---------------------------------------- CVarArrayX::SetAt
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="pvaX"> Reference to CVarArrayX
	/// </param>
	public void setAt(int nIndex, CVarArrayX pvaX) {
		setAt(nIndex, new CVariantX(pvaX));
	}

	//---------------------------------------- CVarArrayX::SetAtGrow
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="pva"> Reference to CVariant
	/// </param>
	public void setAtGrow(int nIndex, CVariantX pva) {
		// Only an existing slot goes through removeElement; an index at or past the size is passed
		// straight to the growing setter.
		if (nIndex < getSize()) {
			removeElement(nIndex);
		}
		super.setAtGrow(nIndex, pva);
	}

	//---------------------------------------- CVarArrayX::SetAtGrow
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="nVal"> int value
	/// </param>
	public void setAtGrow(int nIndex, int nVal) {
		setAtGrow(nIndex, new CVariantX(nVal));
	}

	//---------------------------------------- CVarArrayX::SetAtGrow
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="fltVal"> float value
	/// </param>
	public void setAtGrow(int nIndex, float fltVal) {
		setAtGrow(nIndex, new CVariantX(fltVal));
	}

	//---------------------------------------- CVarArrayX::SetAtGrow
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="dblVal"> double value
	/// </param>
	public void setAtGrow(int nIndex, double dblVal) {
		setAtGrow(nIndex, new CVariantX(dblVal));
	}

	//---------------------------------------- CVarArrayX::SetAtGrow
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="strVal"> string value
	/// </param>
	public void setAtGrow(int nIndex, String strVal) {
		setAtGrow(nIndex, new CVariantX(strVal));
	}

	//---------------------------------------- CVarArrayX::SetAtGrow
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="obj"> Reference to CObjectX
	/// </param>
	public void setAtGrow(int nIndex, CObjectX obj) {
		setAtGrow(nIndex, new CVariantX(obj));
	}

	//---------------------------------------- CVarArrayX::SetAtGrow
	///	<summary>
	///	Set element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="pvaX"> Reference to CVarArrayX
	/// </param>
	public void setAtGrow(int nIndex, CVarArrayX pvaX) {
		setAtGrow(nIndex, new CVariantX(pvaX));
	}

	//---------------------------------------- CVarArrayX::InsertAt
	///	<summary>
	///	Insert element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="pva"> Reference to CVariant
	/// </param>
	public void insertAt(int nIndex, CVariantX pva) {
		// Stores the given variant itself, not a copy, so later changes to pva show through this
		// array.
		super.insertAt(nIndex, pva);
	}

	//---------------------------------------- CVarArrayX::InsertAt
	///	<summary>
	///	Insert element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="nVal"> int value
	/// </param>
	public void insertAt(int nIndex, int nVal) {
		insertAt(nIndex, new CVariantX(nVal));
	}

	//---------------------------------------- CVarArrayX::InsertAt
	///	<summary>
	///	Insert element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="fltVal"> float value
	/// </param>
	public void insertAt(int nIndex, float fltVal) {
		insertAt(nIndex, new CVariantX(fltVal));
	}

	//---------------------------------------- CVarArrayX::InsertAt
	///	<summary>
	///	Insert element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="dblVal"> double value
	/// </param>
	public void insertAt(int nIndex, double dblVal) {
		insertAt(nIndex, new CVariantX(dblVal));
	}

	//---------------------------------------- CVarArrayX::InsertAt
	///	<summary>
	///	Insert element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="strVal"> string value
	/// </param>
	public void insertAt(int nIndex, String strVal) {
		insertAt(nIndex, new CVariantX(strVal));
	}

	//---------------------------------------- CVarArrayX::InsertAt
	///	<summary>
	///	Insert element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="obj"> Reference to CObjectX
	/// </param>
	public void insertAt(int nIndex, CObjectX obj) {
		insertAt(nIndex, new CVariantX(obj));
	}

	//---------------------------------------- CVarArrayX::InsertAt
	///	<summary>
	///	Insert element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	///	</param>
	///	<param name="pvaX"> Reference to CVarArrayX
	/// </param>
	public void insertAt(int nIndex, CVarArrayX pvaX) {
		insertAt(nIndex, new CVariantX(pvaX));
	}

	//---------------------------------------- CVarArrayX::RemoveAt
	///	<summary>
	///	Remove element at the specified index
	/// </summary>
	///	<param name="nIndex"> Index of element
	/// </param>
	@Override
	public void removeAt(int nIndex) {
		CVariantX	pva;
		
		// Same range rule as removeElement: a bad index is ignored rather than thrown.
		if (nIndex < 0 || nIndex >= getSize()) {
			return;
		}
		pva = (CVariantX)super.getAt(nIndex);
		super.removeAt(nIndex);
	}

	//---------------------------------------- CVarArrayX::RemoveAll
	///	<summary>
	///	Remove all elements
	/// </summary>
	@Override
	public void removeAll() {
		// Runs dropElement before clearing, so every element is still visited while it is in the
		// array.
		dropElement();
		super.removeAll();
	}

	/* Operations */

	//---------------------------------------- CVarArrayX::GetStringArrayX
	///	<summary>
	///	Get values in CStringArray
	///
	///	If the CVariant value is decimal,
	///	double or object type, the value will
	///	be converted to a string value
	/// </summary>
	///	<param name="psa"> Reference to CStringArray
	///	</param>
	///	<returns> Number of strings
	/// </returns>
	public int getStringArrayX(CStringArray psa) {
		int	nSize;
		int	nis;
		CVariantX	pva;
		
		if (psa == null) {
			return 0;
		}
		// The output array is emptied first, so its old contents never survive; a null psa returns
		// 0 and stays untouched.
		psa.removeAll();
		nSize = super.getSize();
		// The output is sized to match this array up front, so a null element leaves its slot at
		// the CStringArray default and the indexes still line up.
		psa.setSize(nSize);
		for (nis = 0; nis < nSize; nis++) {
			pva = (CVariantX)getAt(nis);
			if (pva != null) {
				psa.setAtGrow(nis, pva.toStringX());
			}
		}
		// Returns the element count, null slots included, not the number of strings written.
		return nSize;
	}

	//---------------------------------------- CVarArrayX::GetObArrayX
	///	<summary>
	///	Get values in CObArrayX
	///
	///	If an element is not a variant array,
	///	its string value will be
	///	stored in a CStringArray
	/// </summary>
	///	<param name="poa"> Reference to CObArrayX
	///	</param>
	///	<returns> Number of string arrays
	/// </returns>
	public int getObArrayX(CObArrayX poa) {
		int	nSize;
		int	nla;
		CVariantX		pva;
		CStringArray	psa;
		
		if (poa == null) {
			return 0;
		}
		// psa is reset for each element and only replaced for non-null elements, so a null
		// element stores null in that slot.
		psa = null;
		poa.removeAll();
		nSize = super.getSize();
		poa.setSize(nSize);
		for (nla = 0; nla < nSize; nla++) {
			pva = (CVariantX)super.getAt(nla);
			psa = null;
			if (pva != null) {
				psa = new CStringArray();
				// A scalar becomes a one-string array; a nested variant array is flattened one
				// level through getStringArrayX, so deeper arrays come out as the first string of
				// each inner element.
				if (pva.isVarArray() == false) {
					psa.add(pva.toStringX());
				}
				else {
					pva.toArray().getStringArrayX(psa);
				}
			}
			poa.setAtGrow(nla, psa);
		}
		return nSize;
	}

	//---------------------------------------- CVarArrayX::Attach
	///	<summary>
	///	Attach string values in CStringArray
	/// </summary>
	///	<param name="psa"> Reference to CStringArray
	/// </param>
	public boolean attach(CStringArray psa) {
		int	nSize;
		int	nis;
		
		if (psa == null) {
			return false;
		}
		// Clears current contents first; a null psa returns false and leaves the array unchanged.
		removeAll();
		super.setSize(psa.getSize());
		nSize = psa.getSize();
		for (nis = 0; nis < nSize; nis++) {
			// Each string becomes a type 3 variant; the cast fails if psa holds a non-String
			// element.
			setAtGrow(nis, (String)psa.getAt(nis));
		}
		return true;
	}

	//---------------------------------------- CVarArrayX::Attach
	///	<summary>
	///	Attach array of string in CObArrayX
	/// </summary>
	///	<param name="poa"> Reference to CObArrayX
	/// </param>
	public boolean attach(CObArrayX poa) {
		int	nSize;
		int	nis;
		CStringArray	psa;
		
		if (poa == null) {
			return false;
		}
		removeAll();
		super.setSize(poa.getSize());
		nSize = super.getSize();
		for (nis = 0; nis < nSize; nis++) {
			// Each element must be a CStringArray; a null slot becomes a type 6 variant holding an
			// empty nested array, because CVariantX(CStringArray) builds the array before attach
			// rejects null.
			psa = (CStringArray)poa.getAt(nis);
			setAtGrow(nis, new CVariantX(psa));
		}
		return true;
	}

	//---------------------------------------- CVarArrayX::Copy
	///	<summary>
	///	Copy the pvaSource to this
	/// </summary>
	///	<param name="pvaSource"> Reference to source CVarArrayX
	///	</param>
	///	<param name="bCopyData"> TRUE: Copy each element
	/// </param>
	///	<returns> TRUE: Succeeded
	/// </returns>
	public boolean copy(CVarArrayX pvaSource, boolean bCopyData) {
		int	nLimit;
		int	nisd;
		CVariantX	pva;
		
		if (pvaSource == null) {
			return false;
		}
		// Resizes to the source length without clearing, so elements beyond the source are cut off
		// and the rest are overwritten.
		super.setSize(pvaSource.getSize());
		nLimit = super.getSize();
		for (nisd = 0; nisd < nLimit; nisd++) {
			pva = (CVariantX)pvaSource.getAt(nisd);
			// With bCopyData each slot gets its own CVariantX copy; without it both arrays share
			// the same variant objects, so a change through one shows in the other.
			if (bCopyData == true) {
				setAtGrow(nisd, new CVariantX(pva));
			}
			else {
				setAtGrow(nisd, pva);
			}
		}
		return true;
	}
	
}
