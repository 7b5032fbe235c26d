package com.bralador.pqcore.topapp.carrayx;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.util.ArrayList;

/**
 * 0. {@link java.util.ArrayList} 클래스를 재수정한다. ( 형변환을 줄이기 위해서 )
 * 1. 배열에 일관된 처리를 수행하기 위함.
 * 2. 배열자체의 함수를 수정하는 것을 목적으로 하진 않는다.
 */
public class CArrayX extends ArrayList implements ISerializeX {


    private static final long serialVersionUID = 1L;

    public CArrayX() {
        super();
    }


    public CArrayX(int nCapacity) {
        super(nCapacity);
    }

    public boolean isKindOf(Class objectClass) {
        return TypeX.isKindOf(this, objectClass);
    }


    /**
     * 배열의 크기를 nSize로 맞춘다. 늘어난 원소는 null로 채운다.
     */
    public void setSize(int nSize) {
        int i;
        int count;
        count = getSize();
        // Size 0 clears directly instead of removing elements one at a time.
        if (nSize == 0) {
            super.clear();
        } else if (nSize < count) {
            // 뒤에서부터 넘치는 데이터를 삭제한다.
            for (i = count - 1; i >= nSize; i--) {
                removeAt(i);
            }
        } else if (nSize > count) {
            // 기존사이즈를 넘어갈 경우. null 객체를 초기화 해주면서 생성처리 수행.
            for (i = count; i < nSize; i++) {
                add(null);
            }
        }
    }


    public void removeAll() {
        super.clear();
    }

    public void removeAt(int nIndex) {
        if ((nIndex >= 0) && (nIndex < getSize())) {
            super.remove(nIndex);
        }
    }

    public boolean isEmpty() {
        int tot_cnt;
        tot_cnt = getSize();
        return (tot_cnt == 0);
    }

    public int getCount() {
        return super.size();
    }

    public int getSize() {
        return super.size();
    }

    public Object getAt(int nIndex) {
        // Out-of-range reads return null instead of throwing, so null can mean either a stored
        // null or a bad index.
        if ((nIndex < 0) || (nIndex >= getSize())) {
            return null;
        } else {
            return get(nIndex);
        }
    }

    public void setAt(int nIndex, Object Object) {
        if ((nIndex >= 0) && (nIndex < getSize())) {
            set(nIndex, Object);
        }
    }

    /**
     * 새로운 원소를 지정한다. 만약 지정하지 않은 원소는 NULL로 만든다.
     *
     * @param nIndex  위치
     * @param Object  값
     */
    public void setAtGrow(int nIndex, Object Object) {
        // Pads with nulls first so setAt, which ignores out-of-range indexes, always succeeds;
        // e.g. size 2 with index 4 gives nulls at 2 and 3.
        if (getSize() <= nIndex) {
            setSize(nIndex + 1);
        }
        setAt(nIndex, Object);
    }

    public void insertAt(int nIndex, Object Object) {
		/*
		public void add(int location,
                 Object object)
		Inserts the specified object into this ArrayList at the specified location. The object is inserted before any previous element at the specified location.
		*/
        add(nIndex, Object);
    }


    public Object lookupIndex(Object Object) {
		/*
		public int indexOf(Object object)
		Finds the first occurrence of the object passed starting the search at the beginning.
		Returns the index of the object. Uses equals() for the comparison.
		*/
        int idx;
        idx = indexOf(Object);
        // Returns an Integer index when found and null otherwise, not -1.
        if (-1 < idx) {
            return idx;
        } else {
            return null;
        }
    }

    public void cloneTo(ArrayList init_val) {
        ArrayList tmp_object;
        int count;

        // Copying from itself is skipped because removeAll would empty the source before it is
        // read.
        if ((init_val == null) || (this == init_val)) {
            return;
        }
        // A shallow copy is taken first, so the elements are shared and not duplicated.
        tmp_object = (ArrayList) init_val.clone();
        if (tmp_object != null) {
            count = tmp_object.size();
            removeAll();  // 초기화
            // 크기를 할당시킨다.
            setSize(count);
            for (int i = 0; i < count; i++) {
                setAtGrow(i, tmp_object.get(i));
            }
        }
    }


    public int addHead(Object Object) {
        insertAt(0, Object);
        return 0;
    }

    public int addTail(Object Object) {
        add(Object);
        return getSize() - 1;
    }

    public static void cloneX(ArrayList clone_source, ArrayList clone_target) {
        ArrayList tmp_object;
        int count;
        int i;
        tmp_object = (ArrayList) clone_source.clone();
        if (tmp_object == null) {
            return;
        } else {
            count = tmp_object.size();
            // 원래라면은 초기화를 수행해야하지만, 그렇지는 않다.
            if (clone_source != clone_target) {
                for (i = 0; i < count; i++) {
                    clone_target.add(tmp_object.get(i));
                }
            }
        }
    }

    /**
     * 읽기 모드일 때, 원소의 개수와 각 원소를 아카이브에서 읽어온다.
     */

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        int count, i;
        // Only the read direction is handled; in store mode this method writes nothing.
        if (!ar.isStored()) {
            count = ar.toInt();
            // Never grows here; setAtGrow extends the array as elements are read.
            setSize(Math.min(count, getSize()));
            for (i = 0; i < count; i++) {
                setAtGrow(i, ar.toObject());
            }
        }
    }
}
