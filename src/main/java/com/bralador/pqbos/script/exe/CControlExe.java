package com.bralador.pqbos.script.exe;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 *실행에 영향을 미칠수 있는 구문실행들에 대한 실행관리를 위한 기본 클래스<br>
 * 멤버를 가지질 않으므로 계승받아 곧바로 쓴다.
 */
public class CControlExe extends CExeCore implements ISerializeX {
    @Override
    public int getExeKind() {
        return s_EXE_CONTROL;
    }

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
        // Control items only pass control on; any jump must come from the configured next ID.
        return getNextExecute();
    }
}
