package com.bralador.pqcore.topapp.carray;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * 0. 단일원소배열. add (0,1,2)
 * 1. 모든 배열의 원소는 객체의 종류가 모두 같다.
 */
public class CSingleArray extends CTopObArray implements ISerializeX {

	private static final long serialVersionUID = 1L;

	/*
	 * 객체 배열을 생성했을 때, 생성시 객체를 제공함으로써 객체의 타입을 지정한다.
	 * 객체간의 메타구성을 수행함으로써 배열의 역활을 수행한다.
	 * 클래스의 인스턴스를 생성한다. 객체의 일관된 생성을 위해서 클래스 ProtoType을 사용한다.
	 */
	public CSingleArray() {
		super();
	}

	public CSingleArray(Class pClass) {
		this();
		m_cClass = pClass;
	}

	public void setSymbolClass(Class pClass) {
		m_cClass = pClass;
	}

	public Class getSymbolClass() {
		return m_cClass;
	}

	/**
	 * 2. 객체 간의 메타적인 연결을 수행해야하므로, 객체 클래스를 가지고 있어야 한다.
	 */
	public Class m_cClass = null;

	/**
	 * 3. 직렬화를 수행한다.
	 * 데이터 저장형태 : int + object(serialize)
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// 저장할 때는 개수와 각 원소를 읽을 때와 같은 순서로 쓴다.
		if (ar.isStored()) {
			ar.addValue(getSize());
			for (int i = 0; i < getSize(); i++) {
				((CObjectX) getAt(i)).serialize(ar);
			}
			return;
		}

		// Every element is rebuilt from this one class, so without it nothing can be read.
		if (null == m_cClass) { // 데이터 클래스가 지정되지 않았을 경우
			String msg = "";
			throw PQSerializeException.create(this, "", msg);
		}

		// 저장된 객체의 개수를 가져온다.
		int count = ar.toInt();
		// Only shrinks to the stored count; setAtGrow extends the array as elements arrive.
		setSize(Math.min(count, getSize()));
		CObjectX pObject;
		for (int i = 0; i < count; i++) {
			try {
				// Dynamic 객체를 생성한다.
				pObject = (CObjectX) m_cClass.newInstance();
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
				e.printStackTrace();
				throw PQSerializeException.create(this, "", e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw PQSerializeException.create(this, "", e);
			}
		}
	}
}
