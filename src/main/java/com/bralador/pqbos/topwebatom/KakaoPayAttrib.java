/*
 * Holds the payment settings for the button (merchant code, admin key, item name, amount and user
 * ID), loaded from the archive in that order. getAllData turns them into a URL query string. Each
 * value is resolved as the name of a document atom when one exists, used literally otherwise, then
 * URL-encoded.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.library.AES128Cipher;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class KakaoPayAttrib extends LabelAttrib {
	private LightJDoc m_objDoc;
	private String		m_strCID;				// 가맹점 코드
	private String		m_strAPIKEY;			// Admin KEY
	private String		m_strKakaoProName;		// 가맹점 상품명
	private String		m_strKakaoMoney;		// 가맹점 금액
	private String		m_strKakaoUID;			// 가맹점 사용자ID
	protected CStringArray m_saAtomList = new CStringArray();

	/**
	 * Empty defaults make getAtomUEnc return an empty string for any field never loaded.
	 */
	public KakaoPayAttrib() {
		m_strCID = "";
		m_strAPIKEY = "";
		m_strKakaoProName = "";
		m_strKakaoMoney = "";
		m_strKakaoUID = "";
	}
	
	public String getAllData(LightJDoc objDoc) {
		// The document is stored for getAtomUEnc, so getUEnc and getAtomUEnc rely on getAllData
		// having run first.
		m_objDoc = objDoc;
		String strResult = String.format("cid=%s&admin_key=%s&item_name=%s&total_amount=%s&partner_user_id=%s", 
				getUEnc(m_strCID), getUEnc(m_strAPIKEY), getUEnc(m_strKakaoProName), getUEnc(m_strKakaoMoney), getUEnc(m_strKakaoUID));
		
		return strResult;
		
	}
	public String getUEnc(String strValue) {
		return getAtomUEnc(strValue);
	}	
	/**
	 * An atom whose variable name equals the value supplies its current value; otherwise the text
	 * is used as is. For example, if m_strKakaoMoney is "PRICE" and an atom PRICE holds "1000",
	 * total_amount=1000 is produced, while empty input skips the lookup and yields "".
	 */
	public String getAtomUEnc(String strValue) {
		String strResult = "";
		if (StringLib.isEmpty(strValue))
			return strResult;
		
		Atom atom = m_objDoc.getAtomByVarName(strValue);
		if(atom != null) 		
			strResult = atom.getValue();
		else 
			strResult = strValue;
		
		try {
			strResult = URLEncoder.encode(strResult, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strResult;
	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		
		// The five fields are read only when loading; storing writes just the base data and
		// m_saAtomList.
		if(!ar.isStored()) {
			m_saAtomList = new CStringArray();
			
			// The version tag comes before the fields, so the read order below must match the
			// archive.
			ar.getVersion("__PGAtom");
			
			m_strCID = ar.toStringX();
			try {
				// The key read from the archive is kept in the form returned by
				// AES128Cipher.AES_Encrypt; if that throws, only a stack trace is printed and the
				// field keeps its previous value.
				m_strAPIKEY = AES128Cipher.AES_Encrypt(ar.toStringX());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_strKakaoProName = ar.toStringX();
			m_strKakaoMoney = ar.toStringX();
			m_strKakaoUID = ar.toStringX();
		}
		m_saAtomList.serialize(ar);
	}
}
