/*
 * Holds the payment atom's settings as read from the archive; several strings name form variables
 * rather than hold values. PGAtom reads these through the getters and resolves them itself.
 * getAllData resolves them here, through the document it is given, and joins them into a URL query
 * string. serialize reads the fields in a fixed order behind version gates, so fields added later
 * are loaded only from newer archives and otherwise keep their defaults.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PGAttrib extends LabelAttrib
{
    private String m_strSection = "";	    //결제 구분 값

    private String m_strNum = "";			//주문번호가 들어가 있는 값 
    private String m_strMoney = "";			//금액이 있는 값 
    private String m_strName = "";		    //구매자
    private String m_strProName = "";		//상품명

    private String m_strType = "";			//버튼옵션	("Buy"/"Info")
    private String m_strEmail = "";		    //Email
    private String m_strHP = "";			//HP
    private String m_strLogoImg = "";		//로고이미지
    private String m_strProImg = "";		//상품이미지
    /**
     * Stays -1 until serialize reads it; getAllData sends it as P_TAXFREE.
     */
    private int    m_nTax = -1;		        //value=0 면세상품 

    private String m_strWidth = "";		    //값이 있다면 Button의 Width값을 설정
    private String m_strHeight = "";		//값이 있다면 Button의 Height값을 설정

    private String m_strSID = "";		    //모드1 인증키 발급 system data PG사 인증키
    private String m_strSignKey = "";	    //모드1 인증키 발급 system data PG사 인증키
    /**
     * Fields with no initializer stay null unless the archive version passes the 103, 104 or 105
     * gate that reads them.
     */
    private String m_strApiKey;	            //정기결제
    private String m_strApiIv;		        //정기결제
    private String m_strRegNo;		        //정기결제

    private int m_nRegularType = 0;		    //정기결제
    private int m_nRegularCycle = 0;		//정기결제

    private int    m_nPGPaymentType = 0;    //결제수단 (신용카드/계좌이체/가상계좌이체)
    private String m_strPGPayment = "";
    private String m_strBillingKey;         //정기결제
    private String m_strCardNumber;         //정기결제
    private String m_strCardExpireDate;     //정기결제
    private String m_strCardPassword;       //정기결제
    private String m_strHppMethod = "";
    private String m_strSID_R;		        //정기결제
    private String m_strSignKey_R;	        //정기결제

    private String m_strDBName = "";		//DB
    private String m_strTableName = "";		//Table
    private String m_strPGInformation = ""; //PG결제 정보
    private String m_strOrderInformation= "";//결제정보

    private int m_nDBIndex = -1;

    /**
     * Set only by getAllData, and getAtomUEnc dereferences it, so getAllData must supply a
     * document before any atom lookup.
     */
    private LightJDoc m_objDoc;
    private String    m_OID;

    /**
     * Replaced on every load and serialized after all other fields in both directions.
     */
    protected CStringArray m_saAtomList = new CStringArray();

    public String getM_OID()
    {
        return m_OID;
    }

    public void setM_OID(String m_OID)
    {
        this.m_OID = m_OID;
    }

    public String getM_strPGPayment()
    {
        return m_strPGPayment;
    }
    public String getM_strBillingKey() { return m_strBillingKey; }

    public void setM_strBillingKey(String _strBillingKey) { m_strBillingKey = _strBillingKey; }

    public String getM_strApiKey() { return m_strApiKey; }

    public String getM_strApiIv() { return m_strApiIv; }

    public String getM_strCardNumber() { return m_strCardNumber; }

    public String getM_strCardExpireDate() { return m_strCardExpireDate; }

    public String getM_strCardPassword() { return m_strCardPassword; }

    public String getM_strSID_R() { return m_strSID_R; }

    public String getM_strSignKey_R() { return m_strSignKey_R; }

    public String getM_strEmail() { return m_strEmail; }

    public String getM_strRegNo() { return m_strRegNo; }

    public LightJDoc getM_objDoc()
    {
        return m_objDoc;
    }

    public String getM_strMoney()
    {
        return m_strMoney;
    }

    public String getM_strName()
    {
        return m_strName;
    }

    public String getM_strProName()
    {
        return m_strProName;
    }

    public String getM_strType()
    {
        return m_strType;
    }

    public String getM_strHP()
    {
        return m_strHP;
    }

    public String getM_strHppMethod()
    {
        return m_strHppMethod;
    }

    public String getM_strSID()
    {
        return m_strSID;
    }

    public String getM_strSignKey()
    {
        return m_strSignKey;
    }


    public String getSection()
    {
        return m_strSection;
    }


    /**
     * Database, table and information fields are encoded as literal text. The order, price, buyer,
     * goods, type, e-mail, phone and image fields are taken as variable names and replaced by
     * their atom values, and P_PAYMETHOD comes from m_strType. A name with no matching atom gives
     * an empty parameter, e.g. "P_PRICE=".
     */
    public String getAllData(LightJDoc lightJDoc)
    {
        // 해당 Doc 을 저장함
        m_objDoc = lightJDoc;

        return String.format("P_DBNAME=%s&P_TABLENAME=%s&P_ORDERINFORMATION=%s&P_PGINFORMATION=%s&P_OID=%s&P_PRICE=%s&P_UNAME=%s&P_GOODS=%s&P_PAYMETHOD=%s&P_EMAIL=%s&P_MOBILE=%s&P_LOGOIMAGE=%s&P_GOODIMAGE=%s&P_TAXFREE=%s",
                getUEnc(m_strDBName),
                getUEnc(m_strTableName),
                getUEnc(m_strOrderInformation),
                getUEnc(m_strPGInformation),
                getAtomUEnc(m_strNum),
                getAtomUEnc(m_strMoney),
                getAtomUEnc(m_strName),
                getAtomUEnc(m_strProName),
                getAtomUEnc(m_strType),
                getAtomUEnc(m_strEmail),
                getAtomUEnc(m_strHP),
                getAtomUEnc(m_strLogoImg),
                getAtomUEnc(m_strProImg),
                getUEnc(TypeX.toString(m_nTax)));

    }

    /**
     * Empty input gives empty output; otherwise the value is UTF-8 URL-encoded, so "a b&c" becomes
     * "a+b%26c". If encoding throws, the raw value is returned.
     */
    public String getUEnc(String strValue){
        if ( StringLib.isEmpty(strValue))
            return "";

        String strEncodeValue = strValue;

        try {
            strEncodeValue = URLEncoder.encode(strValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return strEncodeValue;
    }

    /**
     * The input here is a variable name, not a value. The atom's value is encoded, and a missing
     * atom gives an empty string instead of the name; PGAtom.paymentPG instead falls back to the
     * stored text.
     */
    public String getAtomUEnc(String strValue){

        if ( StringLib.isEmpty(strValue))
            return "";

        Atom atom;

        String strEncodeValue = "";

        atom = m_objDoc.getAtomByVarName(strValue);
        if(null != atom)
        {
            strEncodeValue = atom.getValue();

            try {
                strEncodeValue = URLEncoder.encode(strEncodeValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return strEncodeValue;
    }

    /**
     * 파일에 저장되어 있던 속성값들을 가져온다.
     * @param ar
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);

        // Only loading reads these fields. When storing, this method writes just what the
        // superclass writes plus m_saAtomList.
        if (!ar.isStored())
        {
            m_saAtomList = new CStringArray();

            // Fields are read in their stored order, and each later block only when the __PGAtom
            // version exceeds its threshold. E.g. version 103 reads through m_strPGPayment,
            // leaving m_nRegularType at 0 and m_strBillingKey null.
            int nVersion = ar.getVersion("__PGAtom");

            m_strSection = ar.toStringX();
            m_strNum = ar.toStringX();
            m_strMoney = ar.toStringX();
            m_strName = ar.toStringX();
            m_strProName = ar.toStringX();
            m_strType = ar.toStringX();
            m_strEmail = ar.toStringX();
            m_strHP = ar.toStringX();
            m_strHppMethod = ar.toStringX();
            m_strProImg = ar.toStringX();
            m_nTax = ar.toInt();
            m_strWidth = ar.toStringX();
            m_strHeight = ar.toStringX();
            if (100 < nVersion) {
                m_strDBName = ar.toStringX();
                m_strTableName = ar.toStringX();
                m_strPGInformation = ar.toStringX();
                m_strOrderInformation = ar.toStringX();
                m_nDBIndex = ar.toInt();
            }
            if (101 < nVersion) {
                m_strSID = ar.toStringX();
                m_strSignKey = ar.toStringX();
                m_nPGPaymentType = ar.toInt();
            }
            if (102 < nVersion) {
                m_strPGPayment = ar.toStringX();
            }
            if (103 < nVersion) {
                m_nRegularType = ar.toInt();
                m_strBillingKey = ar.toStringX();
                m_strApiKey = ar.toStringX();
                m_nRegularCycle = ar.toInt();
            }
            if (104 < nVersion) {
                m_strApiIv = ar.toStringX();
                m_strCardNumber = ar.toStringX();
                m_strCardExpireDate = ar.toStringX();
                m_strCardPassword = ar.toStringX();
                m_strRegNo = ar.toStringX();
            }

            if (105 < nVersion) {
                m_strSID_R = ar.toStringX();
                m_strSignKey_R = ar.toStringX();
            }
        }

        m_saAtomList.serialize(ar);
    }

}
