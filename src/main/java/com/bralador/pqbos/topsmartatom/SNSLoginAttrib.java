/*
 * Holds the settings of a social login element: the OAuth provider, client credentials, redirect
 * URL, display type, output value, the linked user's profile fields, the scope and an image key.
 * serialize fills these from an archive in a fixed order, but only when the archive is not in
 * store mode. It turns the stored provider integer into an enum through getOauthStringValue, and
 * it reads the image key only for archive version 100 or later. The image key is also exposed
 * through the GDI key getter and setter as type 3, and every other type goes to the parent. Title,
 * alignment, line alignment and font key are fixed at null or zero.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.OAuthKind;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SNSLoginAttrib extends LookAttrib {

    /**
     * Provider used until serialize reads one from the archive.
     */
    private OAuthKind m_nOAuthKind = OAuthKind.Naver;
    private String m_strClientID="";
    private String m_strClientSecret="";
    private String m_strRedirectURL="";
    private int m_nDisplayType = 0;
    private String m_strOutputValue="";
    protected String m_strProfileID="";  //  연동되는 로그인 서버 유저의 ID
    protected String m_strProfileName="";
    protected String m_strProfileNickname="";
    protected String m_strProfileEMail="";
    protected  String m_strProfileImageURL="";
    /**
     * Because the Java source escapes the backslashes, the default holds a literal backslash, r,
     * backslash, n between the two scopes, not a line break.
     */
    private String m_strScope = "openid\\r\\nprofile";

    /**
     * Image key reported for GDI type 3. serialize sets it only for version 100 or later, so for
     * older archives it keeps its prior value, which is zero on a new object.
     */
    protected int m_nImageKey;

    private String m_strDummy2="";
    private String m_strDummy3="";
    private String m_strDummy4="";
    private String m_strDummy5="";


    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        // Parent fields come first, so the archive layout follows the class hierarchy.
        super.serialize(ar);

        if(!ar.isStored()) {
            // The version of this class's block decides below whether the image key is present.
            int nVer = ar.getVersion("__SNSLoginAttrib");
            // Two steps, for example 2 gives "Google" and then OAuthKind.Google. Any key outside 0
            // to 5 gives "None", and valueOf throws IllegalArgumentException if OAuthKind has no
            // constant with the returned name.
            this.m_nOAuthKind = OAuthKind.valueOf( getOauthStringValue(ar.toInt()));      // 정수 키를 enum 이름으로 변환
            this.m_strClientID = ar.toStringX();
            this.m_strClientSecret = ar.toStringX();
            this.m_strRedirectURL = ar.toStringX();
            this.m_nDisplayType = ar.toInt();
            this.m_strOutputValue = ar.toStringX();

            this.m_strProfileID = ar.toStringX();
            this.m_strProfileName = ar.toStringX();
            this.m_strProfileNickname = ar.toStringX();
            this.m_strProfileEMail = ar.toStringX();
            this.m_strProfileImageURL = ar.toStringX();
            this.m_strScope= ar.toStringX();
            // Archives of version 100 or later carry an int between the scope and the four
            // trailing strings. Reading it for older archives would shift every later read by one
            // value.
            if (100 <= nVer) m_nImageKey = ar.toInt();

            // These four strings are read only to keep the archive position in step, and no getter
            // in this class returns them.
            this.m_strDummy2 = ar.toStringX();
            this.m_strDummy3 = ar.toStringX();
            this.m_strDummy4 = ar.toStringX();
            this.m_strDummy5 = ar.toStringX();
        }
    }

    public OAuthKind getOAuthKind(){
        return  m_nOAuthKind;
    }

    public void setOAuthKind(OAuthKind nOAuthKind){
        m_nOAuthKind = nOAuthKind;
    }

    public String getClientID(){
        return  m_strClientID;
    }

    public void setM_strClientID(String m_strClientID) {
        this.m_strClientID = m_strClientID;
    }

    public String getClientSecret(){
        return  m_strClientSecret;
    }

    public void setM_strClientSecret(String m_strClientSecret) {
        this.m_strClientSecret = m_strClientSecret;
    }

    public String getRedirectURL(){
        return  m_strRedirectURL;
    }

    public void setM_strRedirectURL(String m_strRedirectURL) {
        this.m_strRedirectURL = m_strRedirectURL;
    }

    public int getDisplayType(){
        return  m_nDisplayType;
    }

    public void setDisplayType(int nDisplayType){
        m_nDisplayType = nDisplayType;
    }

    public String getOutputValue(){
        return  m_strOutputValue;
    }

    public void setOutputValue(String strOutputValue){
        this.m_strOutputValue = strOutputValue;
    }

    public String getProfileID(){
        return  m_strProfileID;
    }

    public String getProfileName(){
        return  m_strProfileName;
    }
    public String getProfileNickname(){
        return  m_strProfileNickname;
    }

    public String getProfileEMail(){
        return  m_strProfileEMail;
    }

    public String getProfileImageURL(){

        return  m_strProfileImageURL;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getAlign() {
        return 0;
    }

    @Override
    public int getLineAlign() {
        return 0;
    }

    @Override
    public int getFontKey() {
        return 0;
    }




    @Override
    public int getGdiKey(int nType) {
        // For example, getGdiKey(3) returns m_nImageKey, and getGdiKey(1) is answered by the
        // parent.
        if (3 == nType) return m_nImageKey;
        return super.getGdiKey(nType);
    }


    @Override
    public boolean setGDIKey(int nType, int nKey) {
        // Returns true when the key was taken here, otherwise the parent's result.
        if (3 == nType) {
            m_nImageKey = nKey;
            return true;
        }
        return super.setGDIKey(nType, nKey);
    }

    /**
     * Maps the archive's provider integer 0 to 5 to an enum constant name, and maps any other
     * value to "None".
     */
    public String  getOauthStringValue(int key){
        switch (key){
            case 0: return  "Naver";

            case 1: return  "Kakao";

            case 2: return  "Google";

            case 3: return  "Facebook";

            case 4: return  "Twitter";

            case 5: return  "Twitter2";

            default: return "None";
        }
    }



}
