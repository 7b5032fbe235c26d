package com.bralador.pqcore.topapp.carray;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

public class CTopObArray extends CObArrayX implements ISerializeX {


    private static final long serialVersionUID = 1L;

    protected void dropElement() {
        CObjectX pos_object;
        int n_size;
        // The size is read once, so this loop assumes nothing is added or removed while it runs.
        n_size = super.getSize();
        for (int i = 0; i < n_size; i++) {
            pos_object = (CObjectX) super.getAt(i);
        }
    }

    protected void removeElement(int nID) {
        CObjectX pos_object;
        if ((nID >= 0) && (nID < super.getSize())) {
            pos_object = (CObjectX) super.getAt(nID);
        }
    }

    /**
     * # 데이터의 크기를 1만큼 크게하고, 인자값으로 넘어온 개체를 배열의 마지막 원소에 할당한다.
     *
     * @param data : 배열에 저장할 데이터.
     * @return : 인자로 넘어온 데이터의 배열에서의 인덱스를 반환한다.
     */
    public int add(CObjectX data) {
        super.addTail(data);
        // The index is size - 1 after the append, e.g. 3 elements before gives index 3.
        return super.getSize() - 1;
    }


	/*
	 * 인덱스가 현재 배열 안에 있을 때만 해당 위치의 원소를 새 데이터로 바꾼다.
	 */
    public void setAt(int nID, CObjectX data) {
        // Out-of-range indexes are silently ignored; use setAtGrow to extend the array.
        if ((nID >= 0) && (nID < getSize())) {
            // 해당하는 데이터가 이미 위치해 있다면 골치아프다. 릴리즈해야해( 밀어넣는다.)
            this.removeElement(nID);
            super.setAt(nID, data);
        }
    }

    /**
     * # 데이터를 배열의 특정한 위치에 세팅합니다. 필요하면 배열의 크기를 늘립니다.
     *
     * @param nID  : 데이터를 세팅할 위치( 인덱스 )
     * @param data : 배열에 저장할 데이터.
     */
    public void setAtGrow(int nID, CObjectX data) {
        // An index at or past the end pads the array with nulls up to nID so the base setAtGrow
        // writes into the last slot.
        if (nID >= super.getSize()) {
            // 배열의 크기(값 개수)를 재조립한다.
            super.setSize(nID + 1);
        } else {
            // 해당하는 데이터를 삭제하고 세팅한다.
            this.removeElement(nID);
        }
        super.setAtGrow(nID, data);
    }

    /**
     * # 현재 데이터를 삽입한 자리로부터 배열의 크기(데이터의 갯수)를 키습니다.
     *
     * @param nID  : 데이터를 삽입할 위치( 인덱스 )
     * @param data : 배열에 저장할 데이터.
     */
    public void insertAt(int nID, CObjectX data) {
        // Only existing positions are accepted, so this cannot append at index size(); use add for
        // that.
        if ((nID >= 0) && (nID < this.size())) {
            // 데이터를 삽입하는 것뿐이라서...remove가 먼저가 아닌데...
            super.insertAt(nID, data);
        }
    }

    public void removeAt(int nID) {
        if ((nID >= 0) && (nID < this.size())) {
            CObjectX data;
            // 인덱스에 해당하는 원소를 배열에서 삭제합니다.
            data = (CObjectX) this.get(nID);
            super.removeAt(nID);
        }
    }

    public void removeAll() {
        // dropElement runs before the clear so it still sees every element.
        this.dropElement();
        super.removeAll();
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }
}
