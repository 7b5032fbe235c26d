/*
 * Reads a grid table's layout from an archive when it is loading. After the base attributes come
 * the row count and its 64-bit blocks, then the column count and its blocks, then a line-map
 * section and the cell records. Each cell record carries an optional embedded atom name and a
 * packed 64-bit geometry word that becomes a LoadCellInfo. It also carries four groups of render
 * jobs whose packed line words become LoadLineInfo entries. The archive is read strictly in
 * sequence, so every skipped value must still be consumed for later fields to line up.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;
import java.util.List;

public class GridTableAttrib extends LandAttrib {
    private int nRowsLength;
    private int nColsLength;

    public int getnRowsLength() {
        return nRowsLength;
    }

    public void setnRowsLength(int nRowsLength) {
        this.nRowsLength = nRowsLength;
    }

    public int getnColsLength() {
        return nColsLength;
    }

    public void setnColsLength(int nColsLength) {
        this.nColsLength = nColsLength;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        // Only the loading direction reads anything here; when the archive is storing, nothing
        // beyond the base attributes is handled.
        if(!ar.isStored()){

            nRowsLength = ar.toInt();
            // one 64-bit block per four rows/columns, rounded up
            int nRows = (nRowsLength%4) !=0?(nRowsLength/4+1):(nRowsLength/4);
            for(int i=0;i<nRows;i++){
                ar.toInt64();
            }
            nColsLength = ar.toInt();
            nRows =(nColsLength%4) !=0?(nColsLength/4+1):(nColsLength/4);
            for(int i=0;i<nRows;i++){
                ar.toInt64();
            }
            SerializeLoadCellInfo(ar);
        }
    }

    /**
     * Stays null until SerializeLoadCellInfo runs, and is replaced with a fresh list on each load.
     */
    List<LoadCellInfo> m_LoadCellList;
    int nValidCellCount;
    private List<String>m_EmbeddedAtomProperVars;
    /**
     * Created once with the object and only appended to by SerializeLoadRenderJob, so it holds the
     * lines of every render job read so far.
     */
    List<LoadLineInfo> loadLineInfoList = new ArrayList<>();

    public void SerializeLoadCellInfo(CArchiveX ar) throws PQSerializeException {
        SerializeLoadLineMap(ar);

        m_EmbeddedAtomProperVars = new ArrayList<>();
        m_LoadCellList = new ArrayList<>();
        // A count of zero or less leaves both lists empty.
        nValidCellCount = ar.toInt();
        for(int i=0;i<nValidCellCount;i++){
            // A cell whose atom count is zero keeps an empty name and adds nothing to
            // m_EmbeddedAtomProperVars, so that list can be shorter than m_LoadCellList and their
            // indexes need not match.
            String strAtomProperVar = "";
            int nAtomCount = ar.toInt();
            if(nAtomCount!=0)
            {
                strAtomProperVar = ar.toStringX();
                m_EmbeddedAtomProperVars.add(strAtomProperVar);

            }
            long nCellInfo = ar.toInt64();
            // The second 64-bit value of each cell is consumed only to keep the archive position
            // in step.
            ar.toInt64();
            // Shift binds tighter than &, so each field is a 16-bit slice from 0 to 65535; for
            // nCellInfo 0x0002000300010004 the cell is row 2, column 3, row span 1, column span 4.
            int nRowIndex = (int)(nCellInfo>>48 & 0xFFFF);
            int nColIndex = (int)(nCellInfo>>32 & 0xFFFF);
            int nRowspan= (int)(nCellInfo>>16 & 0xFFFF);
            int nColspan = (int)(nCellInfo>>0 & 0xFFFF);

            LoadCellInfo loadCellInfo = new LoadCellInfo(nRowIndex,nColIndex,nRowspan,nColspan,strAtomProperVar);

            m_LoadCellList.add(loadCellInfo);

            // This cell's render jobs follow it directly in the archive, so they must be read
            // before the next cell record.
            SerializeLoadRenderJobs(ar);
        }
    }

    public int getnValidCellCount() {
        return nValidCellCount;
    }

    public void setnValidCellCount(int nValidCellCount) {
        this.nValidCellCount = nValidCellCount;
    }

    public List<LoadCellInfo> getM_LoadCellList() {
        return m_LoadCellList;
    }

    public void setM_LoadCellList(List<LoadCellInfo> m_LoadCellList) {
        this.m_LoadCellList = m_LoadCellList;
    }

    /**
     * One cell's origin and spans as unpacked from its geometry word, plus its embedded atom name
     * or an empty string.
     */
    public class LoadCellInfo{
        private int nRowIndex;
        private int nColIndex;
        private int nRowspan;
        private int nColspan;
        private String strAtomProperVar;// embedded atom name
        public LoadCellInfo(int nRowIndex, int nColIndex, int nRowspan, int nColspan, String strAtomName) {
            this.nRowIndex = nRowIndex;
            this.nColIndex = nColIndex;
            this.nRowspan = nRowspan;
            this.nColspan = nColspan;
            this.strAtomProperVar = strAtomName;
        }

        public int getnRowIndex() {
            return nRowIndex;
        }

        public void setnRowIndex(int nRowIndex) {
            this.nRowIndex = nRowIndex;
        }

        public int getnColIndex() {
            return nColIndex;
        }

        public void setnColIndex(int nColIndex) {
            this.nColIndex = nColIndex;
        }

        public int getnRowspan() {
            return nRowspan;
        }

        public void setnRowspan(int nRowspan) {
            this.nRowspan = nRowspan;
        }

        public int getnColspan() {
            return nColspan;
        }

        public void setnColspan(int nColspan) {
            this.nColspan = nColspan;
        }

        public String getStrAtomProperVar() {
            return strAtomProperVar;
        }

        public void setStrAtomProperVar(String strAtomName) {
            this.strAtomProperVar = strAtomName;
        }
    }


    /**
     * End points of one line segment; each coordinate comes from a 16-bit slice of a render job's
     * line word, so it lies in 0 to 65535.
     */
    public class LoadLineInfo{
        private float nBeginX;
        private float nBeginY;
        private float nEndX;
        private float nEndY;

        public LoadLineInfo(float nBeginX, float nBeginY, float nEndX, float nEndY) {
            this.nBeginX = nBeginX;
            this.nBeginY = nBeginY;
            this.nEndX = nEndX;
            this.nEndY = nEndY;
        }

        public float getnBeginX() {
            return nBeginX;
        }

        public void setnBeginX(int nBeginX) {
            this.nBeginX = nBeginX;
        }

        public float getnBeginY() {
            return nBeginY;
        }

        public void setnBeginY(int nBeginY) {
            this.nBeginY = nBeginY;
        }

        public float getnEndX() {
            return nEndX;
        }

        public void setnEndX(int nEndX) {
            this.nEndX = nEndX;
        }

        public float getnEndY() {
            return nEndY;
        }

        public void setnEndY(int nEndY) {
            this.nEndY = nEndY;
        }
    }

    /**
     * Reads a count and then four ints per entry; none of the values are kept, so this only
     * advances the archive past the section.
     */
    public void SerializeLoadLineMap(CArchiveX ar) throws PQSerializeException {
        int nCount = ar.toInt();
        for(int i=0;i<nCount;i++){
            int nDefine = ar.toInt();
            int nPropID = ar.toInt();
            int nThickness = ar.toInt();
            int nColor = ar.toInt();
        }
    }

    /**
     * Four count-prefixed groups are read back to back; a count of zero or less reads nothing for
     * that group.
     */
    public void SerializeLoadRenderJobs(CArchiveX ar) throws PQSerializeException {
        for(int i=0;i<4;i++)//上左右下
        {
            int nCount = ar.toInt();
            for(int j=0;j<nCount;j++){
                SerializeLoadRenderJob(ar);
            }
        }
    }

    /**
     * Three leading ints are read and not kept; the line word is split with the same 16-bit layout
     * as a cell's geometry, so 0x000A00140032003C gives a segment from (10, 20) to (50, 60).
     */
    public void SerializeLoadRenderJob(CArchiveX ar) throws PQSerializeException {
        int nDefine = ar.toInt();
        int nPropID = ar.toInt();
        int nIndexJoinPoint = ar.toInt();
        long nLineInfo = ar.toInt64();
        long nBeginX = (nLineInfo>>48 & 0xFFFF);
        int nBeginY = (int)(nLineInfo>>32 & 0xFFFF);
        int nEndX= (int)(nLineInfo>>16 & 0xFFFF);
        int nEndY = (int)(nLineInfo>>0 & 0xFFFF);

        LoadLineInfo loadLineInfo = new LoadLineInfo(nBeginX,nBeginY,nEndX,nEndY);
        loadLineInfoList.add(loadLineInfo);
    }

    public class LoadRenderJobInfo{
        private int Dash;
        private int EndIndex;
        private int StartIndex;
        private int Brush;
        private double Thickness;
    }



    public List<LoadLineInfo> getLoadLineInfoList() {
        return loadLineInfoList;
    }
}
