package com.bralador.pqbos.script.exe;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

/** 반복문실행의 탈출을 위한 실행관리클래스 */
public class CBreakExe extends CControlExe implements ISerializeX {
    /**
     * 파일 입출력 진행<br>
     * 객체를 [파일저장] 모드로 하면 파일로 출력하고<br>
     * 객체를 [파일읽기] 모드로 하면 다시 불러들여 객체를 재생성한다.
     *
     * @param ar 파일입출력을 위한 아카이브
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        // This adds no fields of its own, so only the base data is stored.
        super.serialize(ar);
    }

    /**
     * 따로 할 것은 없다.<br> 다음 실행항목으로 소유권을 넘긴다.
     *
     * @return 항목 실행을 마치고 실행을 계속할 수 있는 다음 실행항목을 리턴
     */
    @Override
    public CExeCore execute() {
        // Execution simply continues with the next item.
        return super.execute();
    }

    @Override
    public int getExeKind() {
        return s_EXE_BREAK;
    }
}
