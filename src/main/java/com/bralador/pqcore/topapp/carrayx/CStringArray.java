package com.bralador.pqcore.topapp.carrayx;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

public class CStringArray extends CObArrayX {


	private static final long serialVersionUID = 1L;
	String str = null;


	@Override
	public void setSize(int nSize) {

		int i;
		int count;
		count = super.getSize();
		try {
			if (nSize == 0) {
				super.removeAll();
			} else if (nSize < count) {
				// 뒤에서부터 넘치는 데이터를 삭제한다.
				for (i = count - 1; i >= nSize; i--) {
					// 해당하는 객체만 삭제해야한다
					super.removeAt(i);
				}
			} else {
				// 원본이 되는 CArrayX는 null로 채우기만 해도 되지만,
				// CStringArray는 무엇을 채울것인가???
				// 저러한 문제점. 기본적으로 이러한 문제 또한 반영하도록 한다.
				for ( i = count ; i < nSize ; i++ ){
					// 기본적으로 빈 문자열을 채운다.
                	this.add("");
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 문자열을 배열의 끝에 추가하고, 그 인덱스를 반환한다.
	 *
	 * @param value
	 */
	public int add (
			String value
	) {
		super.add(value);
		return super.size() - 1;
	}


	public Object getAt(int nIndex) {
		Object pObject;
		pObject = super.getAt(nIndex);
		// A null slot or an out-of-range index reads as an empty string, so callers never get null
		// here.
		if (pObject == null) pObject = "";
		return pObject;
	}

	public void setAt(int nIndex, String value) {
		super.setAt(nIndex, value);
	}

	public void setAtGrow(int nIndex, String value) {
		super.setAtGrow(nIndex, value);
	}


	public void insertAt(int nIndex, String value) {
		super.insertAt(nIndex, value);
	}

	/*
	 * 고려되었던 부분. 현재는 아무 작업도 수행하지 않는다.
	 */
	public void copy(ArrayList pCopyArr) {
		if ((pCopyArr == null) || (pCopyArr.size() == 0)) {

		} else {

		}
	}


	/*
	 * 순차적으로 member_string 을 검색한다.
	 */

	public int find(String strFind, boolean isIgnoreCase) {
		boolean isOK = false;
		int i, range;
		// 기본데이터. String의 갯수를 파악한다.
		range = super.getSize();
		// 데이터를 찾아야겠지.
		if (isIgnoreCase) {
			// 대소문자 구분없이 비교 수행
			for (i = 0; i < range; i++) {
				// getAt turns null slots into empty strings, so toString is safe on elements but
				// strFind itself must not be null.
				isOK = strFind.equalsIgnoreCase(getAt(i).toString());
				if (isOK) return i;
			}
		} else {
			// 대소문자를 구분하여 비교 수행
			for (i = 0; i < range; i++) {
				isOK = strFind.equals(getAt(i).toString());
				if (isOK) return i;
			}
		}
		return -1;
	}

	/**
	 * 부분적인 배열을 넘겨주어야 하는 경우.
	 */
	public ArrayList<String> getRange(int nIndex, int nCount) {
		int i, idx;
		ArrayList<String> al_string = new ArrayList<String>();

		for ( i = 0 ; i < nCount ; i++ ){
			idx = nIndex + i;
			// get throws IndexOutOfBoundsException when nIndex + nCount passes the end; null
			// elements are skipped, so the result can be shorter than nCount.
			Object v_object = this.get(idx);
			if ( null != v_object )
				al_string.add((String)v_object);
		}
		return al_string;
	}





	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Goes to the two-argument CObArray method, which reads elements with toObject instead of
		// readObject.
		super.serialize(ar, true);
	}


	public String[] toStringArray() {
		int n_size ;
		String[] result_array = null;
		n_size = this.size();
		result_array = new String[n_size];

		Object v_field = null;
		for ( int i = 0 ; i < result_array.length ; i++ ){
			v_field = this.get(i);
			// Returns null for the whole result if any element is not exactly a String; a null
			// element throws NullPointerException.
			if ( String.class != v_field.getClass() ) return null;
			result_array[i] = (String)v_field;
		}
		return result_array;
	}

}
