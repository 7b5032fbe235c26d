/*
 * Carries a reference counter together with fixed defaults for script index and null permission.
 */
package com.bralador.pqbos.topatom.extra;

// ************************************************************************************************************
// Information
// ************************************************************************************************************
public class Information {
    protected long m_lRefCnt;

    public short getScriptIndex() {
        return 0;
    }

    public boolean getIsAllowNull() {
        return true;
    }

    public long addRef() {
        // Returns the count before incrementing: from 0 it returns 0 and leaves 1, and releaseRef
        // then returns 0.
        return m_lRefCnt++;
    } // End of addRef

    public long releaseRef() {
        return --m_lRefCnt;
    } // End of releaseRef

};   // End of Information Class
