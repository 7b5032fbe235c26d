package com.bralador.pqcore.topapp.carray;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

/**
 * 0. 여러종류의 객체배열. add (0,1,2)
 * 1. 배열에 넣어야할 객체의 종류는 2개이상이다.
 * 2. 배열 원소별 객체의 종류. Array1.Add(Object), Array2.Add(Object2)
 * <p/>
 * 비고) 현재 단순한 객체의 형태를 기록하고, 읽어오기 위한 Class로 생각해 보았으나
 * 실제로 DataModel의 카테고리가 형성될 경우, 복합객체에 대한 관리가 필요한지...
 */
public class CMultiArray extends CTopObArray implements ISerializeX {

	private static final long serialVersionUID = 1L;

	public CMultiArray() {
		super();
	}

	/**
	 * 2. 객체 간의 메타적인 연결을 수행해야하므로, 객체 클래스를 가지고 있어야 한다.
	 */
	public Class getRuntimeClassX(int nClassID) {
		Class pos_class;
		CObArrayX arClasses = this.getClasses();

		// Valid IDs run from 0 to getClasses().getSize() - 1; any other ID yields null, which
		// serialize turns into a PQSerializeException.
		if ((nClassID >= 0) && (nClassID < arClasses.getSize())) {
			pos_class = (Class)arClasses.getAt(nClassID);
		} else {
			// 클래스가 일치하는 정보가 없다.
			pos_class = null;
		}
		return pos_class;
	}

	public int getClassID(Object pObject) {
		Class pos_class;
		CObArrayX arClasses = this.getClasses();

		pos_class = pObject.getClass();

		for (int i = 0; i < arClasses.getSize(); i++) {
			// The test asks whether the object's class is a supertype of the registered class, so
			// a registered subclass also matches the object; the first matching slot wins.
			if (pos_class.isAssignableFrom((Class) arClasses.getAt(i)))
				return i;
		}

		// -1 is the same marker serialize reads as a null element.
		return -1;
	}

	/**
	 * 3. 직렬화를 수행한다.
	 * 데이터 저장형태 : int + object(serialize)
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		int nID;
		int count;
		Class pRuntimeClass;
		// 저장할 때는 개수와 각 원소의 고유 ID(null이면 -1), 원소를 읽을 때와 같은 순서로 쓴다.
		if (ar.isStored()) {
			ar.addValue(getSize());
			for (int i = 0; i < getSize(); i++) {
				CObjectX pItem = (CObjectX) getAt(i);
				nID = (null == pItem) ? -1 : getClassID(pItem);
				ar.addValue(nID);
				if (-1 != nID) {
					pItem.serialize(ar);
				}
			}
			return;
		}

		// 저장된 객체의 개수를 가져온다.
		count = ar.toInt();
		// Shrinks an existing array to the stored count but never grows it; later slots are filled
		// one by one as they are read.
		setSize(Math.min(count, getSize()));

		CObjectX pObject;
		for (int i = 0; i < count; i++) {
			// 객체의 고유 ID를 가져온다.
			nID = ar.toInt();

			// A -1 ID stores no object data, so only the slot is ensured and it is set to null.
			if (-1 == nID) {
				// NULL 객체를 처리한다.
				if (i >= getSize()) {
					// Growing by exactly one keeps the array size in step with the read position,
					// e.g. i=3 gives size 4.
					setSize(i + 1);
				} else {
					setAtGrow(i, null);
				}
			} else {
				// Dynamic 생성기를 가져오기 위해서는
				// Class가 필요하다.
				pRuntimeClass = getRuntimeClassX(nID);
				try {
					// 단계적 유효성 검사( 객체, 생성기 )
					if (null == pRuntimeClass) {
						// 정보가 None이 되면, throw Exception!
						String msg = "";
						// Reading cannot continue after an unknown ID because the byte length of
						// the unknown object is not known.
						throw PQSerializeException.create(this, "", msg);
					}
					// Dynamic 객체를 생성한다.
					pObject = (CObjectX) pRuntimeClass.newInstance();
					if (null == pObject) {
						String msg = "";
						throw PQSerializeException.create(this, "", msg);
					}

					// 객체를 직렬화 한다.
					pObject.serialize(ar);

					// 배열의 위치에 데이터를 넣는다.
					// 이때, 동적 생상된 객체를 캐스팅 문제는 고려해야한다.
					setAtGrow(i, pObject);
				} catch (InstantiationException e) {
					// Both reflection failures are wrapped so callers only handle
					// PQSerializeException.
					e.printStackTrace();
					throw PQSerializeException.create(this, "", e);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					throw PQSerializeException.create(this, "", e);
				}
			}
		}
	}

	/**
	 * CMultiArray 클래스를 기본으로하는 하위 클래스에서 객체의
	 * Array에 대한 인덱스를 갖는다.
	 */
	public CObArrayX getClasses() {
		// 동적으로 처리하는 매커니즘이 아직 미확정이다.
		// 그리고, List에 대한 형태를 정의하고 있어야 하는데
		// MAP 형태가 아니다;
		return null;
	}
}
