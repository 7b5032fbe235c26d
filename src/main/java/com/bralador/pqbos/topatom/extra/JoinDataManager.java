/*
 * Reads a list of JoinData records from a CArchiveX archive during loading, each record being a
 * database index plus database, table and field names. serialize first lets the CObjectX base
 * handle its part, then, only when the archive is not storing, clears the list, reads a count and
 * deserializes that many records in order.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

import java.util.ArrayList;

// ************************************************************************************************************
// JoinDataManager
// 기능구현이 없는 클래스
// ************************************************************************************************************
public class JoinDataManager extends CObjectX {
    private ArrayList m_oaJoinData = new ArrayList();

    // ************************************************************************************************************
    public JoinDataManager() {
    }

    // ************************************************************************************************************
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        // When storing, nothing beyond the base-class part is written.
        if (!ar.isStored()) {
            // Clearing first makes a load replace earlier records instead of appending to them.
            m_oaJoinData.clear();

            // The count comes first in the archive, followed by that many records.
            int nSize = ar.toInt();

            for (int i = 0; i < nSize; i++) {
                JoinData joinData = new JoinData();

                joinData.serialize(ar);
                m_oaJoinData.add(joinData);
            }
        }
    } // End of serialize

    // ************************************************************************************************************
    // JoinData
    // ************************************************************************************************************
    class JoinData extends CObjectX {
        private int m_nDBIndex = 0;
        private String m_strDataBaseName = "";
        private String m_strTableName = "";
        private String m_strFieldName = "";

        @Override
        public void serialize(CArchiveX ar) throws PQSerializeException {
            super.serialize(ar);

            if (!ar.isStored()) {
                // Reads must follow the archive's field order exactly: one int, then the database,
                // table and field names as three strings.
                m_nDBIndex = ar.toInt();
                m_strDataBaseName = ar.toStringX();
                m_strTableName = ar.toStringX();
                m_strFieldName = ar.toStringX();
            }
        } // End of serialize

    }; // End of JoinData Class

};   // End of JoinDataManager Class
