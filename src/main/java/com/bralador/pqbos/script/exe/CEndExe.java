package com.bralador.pqbos.script.exe;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * Closes a block; it does no work of its own and continues with the next item.
 */
public class CEndExe extends CExeCore implements ISerializeX {
    /**
     * 파일 입출력 진행<br>
     * 객체를 [파일저장] 모드로 하면 파일로 출력하고<br>
     * 객체를 [파일읽기] 모드로 하면 다시 불러들여 객체를 재생성한다.
     *
     * @param ar 파일입출력을 위한 아카이브
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public CExeCore execute() {
        // The next item may be null, which ends execution.
        return getNextExecute();
    }

    @Override
    public int getExeKind() {
        return s_EXE_END;
    }
}
