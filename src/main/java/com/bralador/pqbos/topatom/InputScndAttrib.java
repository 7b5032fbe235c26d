package com.bralador.pqbos.topatom;

import com.bralador.pqbos.topatom.extra.JoinDataManager;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

public class InputScndAttrib extends LabelAttrib{
    private String[] m_FieldTypes = { "char", "int", "text", "float", "double", "datetime", "image" };

    protected JoinDataManager		m_pJoinDataManager;						// 디비와 연계된 속성들을 가진다.

    protected String				m_strDSN;						// 연동시킬 데이터 베이스의 DSN 명칭
    protected String				m_strTableName;					// DSN에서 사용할 테이블의 이름
    protected String				m_strFieldName;					// 테이블에서 객체에 연결시킬 필드명
    protected String				m_strFieldType;					// 필드 타입에 대한 정보를 담고 있는 문자열 변수
    protected int					m_nType;						// 데이터 타입의 종류
    protected int					m_nDBIndex;						// 데이터 베이스의 인덱스
    protected int					m_nFieldLength;					// 데이터의 필드의 길이
    protected boolean				m_bLoadField;					// 필드의 데이터를 컨트롤에 로딩할 것인지의 여부
    protected boolean			m_bAutoLoad;					// 필드에 데이터를 컨트롤에 로딩할 때 자동으로 삽입시킬 수 있도록 함
    protected boolean			m_bAutoIncrease;				// 로딩된 데이터의 자동 증가 지원
    protected boolean				m_bSaveField;					// 설계중인 컨트롤의 값을 필드에 저장할 것인지의 여부
    protected boolean				m_bSaveFieldTie;				// 유닛간 데이터 업데이트 동시 전송 유무 속성
    protected boolean			m_bSureInput;					// 필드에 데이터 셋이 존재하는 상태에서 데이터를 갱신 가능하도록한다.
    protected boolean			m_bSureInputScroll;				// 필드에 데이터 셋이 존재하는 상태에서 데이터를 갱신 가능하도록한다.

    protected CStringArray m_saOrgSubFieldList;
    protected CStringArray m_saSubFieldList;

    protected String			m_strOrgDSN;					// 원본 데이터 베이스의 DSN 명칭
    protected String			m_strOrgTableName;				// 원본 DSN에서 사용할 테이블의 이름
    protected String			m_strOrgFieldName;				// 원본 테이블에서 객체에 연결시킬 필드명

    public InputScndAttrib(){
        m_pJoinDataManager = new JoinDataManager();

        m_strDSN = "";
        m_strTableName = "";
        m_strFieldName = "";
        m_strFieldType = "";
        m_nType = 0;
        m_nDBIndex = 1;
        m_nFieldLength = 8;
        m_bLoadField = false;
        m_bAutoLoad = false;
        m_bAutoIncrease = false;
        m_bSaveField = false;
        m_bSaveFieldTie = false;
        m_bSureInput = false;
        m_bSureInputScroll = false;

        m_saSubFieldList = new CStringArray ();
        m_saOrgSubFieldList = new CStringArray ();

        m_strOrgDSN = "";
        m_strOrgTableName = "";
        m_strOrgFieldName = "";
    }

    @Override
    public String getDSN() {
        return m_strDSN;
    }

    @Override
    public String getTableName() {
        return m_strTableName;
    }

    @Override
    public String getFieldName() {
        return m_strFieldName;
    }

    @Override
    public int getDBIndex() {
        return m_nDBIndex;
    }

    public void setDBIndex(int nDBIndex) {
        this.m_nDBIndex = nDBIndex;
    }

    @Override
    public int  getFieldType(){
        return m_nType;
    }

    public int getFieldLength(){
        return m_nFieldLength;
    }

    public void setFieldLength(int nLength){
        m_nFieldLength = nLength;
    }

    public boolean getAutoIncrease() {
        return m_bAutoIncrease;
    }

    public void setAutoIncurease(boolean bAutoInc){
        m_bAutoIncrease = bAutoInc;
    }

    @Override
    public String getFieldTypeString() {
        // Codes outside 0 to 6 give an empty string, and the type checks below then return false.
        return m_nType< m_FieldTypes.length&&m_nType>=0?m_FieldTypes[m_nType]:"";
    }

    public boolean isCharField(){
        String strType = getFieldTypeString().toLowerCase();
        // These are substring matches on the type name, so "char", "text" and "datetime" all count
        // as character fields.
        return -1<strType.indexOf("char")||-1<strType.indexOf("text")||-1<strType.indexOf("datetime");
    }

    public boolean isDateTimeField(){
        String strType = getFieldTypeString().toLowerCase();
        return -1<strType.indexOf("datetime");
    }

    @Override
    public boolean isLoadField() {
        return m_bLoadField;
    }

    public boolean isSaveField(){
        // This returns the inverse of the stored save flag. assignCopy copies the stored flag
        // itself, so a copy reports the same as its source.
        return !m_bSaveField;
    }

    public boolean getIsAutoLoad(){
        return m_bAutoLoad;
    }

    public boolean getIsSureInput(){
        return m_bSureInput;
    }

    public void setIsSureInput(boolean bSureInput){
        m_bSureInput = bSureInput;
    }

    public boolean getIsSureInputScroll(){
        return m_bSureInputScroll;
    }

    public void setIsSureInputScroll(boolean bSureInputScroll){
        m_bSureInputScroll = bSureInputScroll;
    }



    public CStringArray getSubFieldList(){
        return m_saSubFieldList;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);

        if(!ar.isStored()){

            int ver = ar.getVersion("__CAttrib");

            m_strOrgDSN = ar.toStringX();			// 원본 데이터 베이스의 DSN 명칭
            m_strOrgTableName = ar.toStringX();	// DSN에서 사용할 테이블의 이름
            m_strOrgFieldName = ar.toStringX();	// 테이블에서 객체에 연결시킬 필드명

            m_nDBIndex = ar.toInt();			// 객체의 데이터 베이스의 인덱스
            m_nFieldLength = ar.toInt();		// 데이터의 필드의 길이
            m_nType = ar.toInt();				// 데이터 타입의 종류

            // A negative type code is clamped to 0, so getFieldTypeString then returns "char"
            // instead of failing the bounds check.
            if( m_nType < 0 ) m_nType = 0;	// 0래시도 읽히므로..

            // On load, the working DSN, table and field names always start as copies of the
            // original values read from the archive.
            m_strDSN = m_strOrgDSN;						// 연동시킬 데이터 베이스의 DSN 명칭
            m_strTableName = m_strOrgTableName;				// DSN에서 사용할 테이블의 이름
            m_strFieldName = m_strOrgFieldName;				// 테이블에서 객체에 연결시킬 필드명

            // The low seven bits map to the flags below in order, from bit 0x01 to 0x40. Any other
            // bits are ignored.
            int uAttribute = ar.toUInt();		// System Attributes
            m_bLoadField = ((uAttribute & 0x00000001) != 0);			    // 필드의 데이터를 컨트롤에 로딩할 것인지의 여부
            m_bAutoLoad = ((uAttribute & 0x00000002) != 0);				// 파일에 데이터를 컨트롤에 로딩할 때 자동으로 삽입시킬 수 있도록 함
            m_bAutoIncrease = ((uAttribute & 0x00000004) != 0);			// 로딩된 데이터를 읽은 후 자동으로 증가 유무 설정
            m_bSaveField = ((uAttribute & 0x00000008) != 0);			// 설계중인 컨트롤의 값을 필드에 저장할 것인지의 여부
            m_bSaveFieldTie = ((uAttribute & 0x00000010) != 0);		// 유닛간 데이터 업데이트 동시 전송 유무 속성
            m_bSureInput = ((uAttribute & 0x00000020) != 0);			// 필드에 데이터 셋이 존재하는 상태에서 데이터를 갱신 가능하도록한다.
            m_bSureInputScroll = ((uAttribute & 0x00000040) != 0);		// 필드에 데이터 셋이 존재하는 상태에서 데이터를 갱신 가능하도록한다.

            // The join data is present only in archives with a "__CAttrib" version above 125;
            // reading it for older versions would go past the record.
            if( ver > 125){
                m_pJoinDataManager.serialize(ar);	    // 디비와 연계된 속성들을 가진다.
            }
        }
    }



    /**
     * Example: "db.table.field$x@tag" gives "table". Everything from "@" onward is removed first,
     * then the text before the first dot, then the text after the next dot. An index outside the
     * list gives "".
     */
    public String getSubTableName(int nCount){
        String strTableName = "";
        if(0<=nCount && nCount<m_saSubFieldList.getSize())
        {
            strTableName = (String) m_saSubFieldList.getAt(nCount);
        }

        strTableName = strTableName.trim();

        if(StringLib.isEmpty(strTableName)){
            return "";
        }
        // 태그의 "@"이전까지만 유효한 정보이다.
        int nPos = strTableName.indexOf("@");
        if( -1 < nPos ) strTableName = strTableName.substring(0, nPos);

        // 테이블명의 시작 부분을 찾는다.
        nPos = strTableName.indexOf('.');
        if( -1 < nPos ){
            strTableName = strTableName.substring(nPos+1);
        }

        // 테이블명의 끝부분(필드명과 구분되는 "." 찾음)
        nPos = strTableName.indexOf('.');
        if( -1 < nPos ) strTableName = strTableName.substring(0, nPos);


        return strTableName;
    }

    /**
     * Example: "db.table.field$x@tag" gives "field". The "@" suffix is removed, the text after the
     * last dot is kept, and that text is cut at the last "$".
     */
    public String getSubFieldName(int nCount){
        String strTableName = "";

        if( 0<=nCount && nCount<m_saSubFieldList.getSize() )
            strTableName = (String)m_saSubFieldList.getAt(nCount);

        strTableName = strTableName.trim();

        if( StringLib.isEmpty(strTableName) ) return "";


        // 태그의 "@"이전까지만 유효한 정보이다.
        int nPos = strTableName.indexOf("@");
        if( -1 < nPos ) strTableName = strTableName.substring( 0, nPos );

        // 테이블명과 필드명을 구분하는 "."을 찾는다.
        nPos = strTableName.lastIndexOf('.');
        if( -1 < nPos ) strTableName = strTableName.substring( nPos + 1);

        // 필드명의 끝부분("$" 찾음)
        nPos = strTableName.lastIndexOf('$');
        if( -1 < nPos ) strTableName = strTableName.substring( 0, nPos );

        strTableName = strTableName.trim();

        return strTableName;
    }

    @Override
    public boolean assignCopy(Attrib srcAttrib){
        // Throws ClassCastException if the source is not an InputScndAttrib. The original names,
        // the save-tie flag and the sub-field lists are not copied.
        InputScndAttrib other = (InputScndAttrib)srcAttrib;

        m_nDBIndex =  other.getDBIndex();
        m_nFieldLength =  other.getFieldLength();
        m_nType = other.getFieldType();
        m_strDSN = other.getDSN();
        m_strTableName = other.getTableName();
        m_strFieldName = other.getFieldName();
        m_bLoadField = other.isLoadField();
        m_bAutoLoad = other.getIsAutoLoad();
        m_bAutoIncrease = other.getAutoIncrease();
        m_bSaveField = other.m_bSaveField;
        m_bSureInput = other.getIsSureInput();
        m_bSureInputScroll = other.getIsSureInputScroll();

        return super.assignCopy(srcAttrib);
    }

    public boolean is_SaveFieldTie() {
        return m_bSaveFieldTie;
    }
}
