/*
 * Wraps the Android Contacts provider through a ContentResolver taken from the context passed to
 * the constructor. It builds pick and view intents, reads phone, email, postal, group, relation
 * and other data rows into plain string arrays, and writes contacts as a raw-contact row plus one
 * data row per field. searchAll runs one query over phone rows, then two further queries per
 * contact (getGroupId, getRelationShip), then replaceGroupTitle, which uses getGroupTitleList to
 * turn comma-joined group ids into titles. insertContact relies on convertPhoneNumber to split a
 * labelled phone string into three typed slots, and updateContact falls back to insertContact when
 * no contact id is given. The only shared state is the context and resolver, both set once in the
 * constructor.
 */
package com.bralador.pqbos.phone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** 연락처 */
public class ContactManager {

	/**
	 * 컨텍스트
	 */
	private Context m_objActivity;
	/**
	 * 컨텐츠 리졸버
	 */
	private ContentResolver m_objResolver;
	 
	/**
	 * The resolver is fetched once here and every query, insert and update in the class goes
	 * through it; the context itself is kept because openContactId calls startActivity on it.
	 */
	public ContactManager(Context objActivity) {
		this.m_objActivity = objActivity;
		this.m_objResolver = objActivity.getContentResolver();
	}

	/**
	 * Description : 연락처 호출
	 * @param 
	 * @return Intent
	 * @Exception
	 */
	public Intent getContactIntent() {
		// ACTION_PICK on the Contacts content URI asks the contacts app to let the user choose one
		// contact; the intent is only built here, and the caller decides how to launch it and read
		// the returned contact URI.
		Intent objIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		return objIntent;
	}	

	/**
	 * Description : 전화번호부의 데이터를 이용해 연락처를 표시
	 * @param 
	 * @return void
	 * @Exception
	 */
	public void openContactId(String strId) {
		Intent contactIntent = new Intent(Intent.ACTION_VIEW);
		// Appends the id as a path segment of the Contacts content URI, so an id of "42" yields
		// the URI of contact 42, which ACTION_VIEW then opens in the contacts app.
		contactIntent.setData(Uri.parse(ContactsContract.Contacts.CONTENT_URI + "/"	+ strId));
		
		m_objActivity.startActivity(contactIntent);
	}	

	/**
	 * Description : 핸드폰의 연락처를 조회
	 * @param  
	 * @return String[][] 0:DISPLAY_NAME,1:NUMBER,2:그룹명,3:관계
	 * @Exception
	 */
	public String[][] searchAll() {
		// 이름처리를 위해 name컬럼을 추출함
		String[] Projection = new String[]{
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.TYPE,
		};

		// 쿼리
		Cursor objCursor = this.m_objResolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				Projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

		
		// 데이터 처리
		String strId;
		// Each phone row gives a contact id, display name and number, each replaced by "" when
		// StringLib.isEmpty reports it empty; the group ids and the relation then cost two extra
		// provider queries for every phone row, not once per contact.
		String strName;
		String strNumber;
		String strGroupTitle;
		String strRelationShip;
		
		String[][] arResult;
		String[] arTemp;
		// Keyed by contact id, so a contact with several phone numbers ends up with one entry: the
		// row seen last in cursor order overwrites the earlier ones, e.g. two numbers for contact
		// 7 leave only the second number.
		HashMap<String, String[]> hsData = new HashMap<String, String[]>();
		int i = 0;
		
		while (objCursor.moveToNext()) {
			// Only indexes 0 to 3 are filled below (name, number, group ids, relation); indexes 4
			// to 6 stay null in the returned rows.
			arTemp = new String[7];

			// ID
			strId = (StringLib.isEmpty(objCursor.getString( objCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)	)) ? "" : objCursor.getString( objCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)	) );
			
			// NAME
			strName = (StringLib.isEmpty(objCursor.getString(objCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))) ? "" : objCursor.getString( objCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))	);
			
			// 번호
			strNumber = (StringLib.isEmpty(objCursor.getString(objCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))) ? "" : objCursor.getString( objCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
			
			// 그룹명
			strGroupTitle = getGroupId(strId);
			
			// 관계
			strRelationShip = getRelationShip(strId);
			
			// 자료 적재
			arTemp[0] = strName;
			arTemp[1] = strNumber;
			arTemp[2] = strGroupTitle;
			arTemp[3] = strRelationShip;
			// At this point column 2 holds comma-joined group row ids such as "3,5", not titles.
			hsData.put(strId, arTemp);
		}

		// The array has one row per distinct contact id, filled in HashMap key order, so the
		// display-name ordering requested from the provider is not carried into the result.
		arResult = new String[hsData.size()][];
		Iterator<String> hsIterator = hsData.keySet().iterator();
		while (hsIterator.hasNext()) {
			arResult[i++] = hsData.get(hsIterator.next());
		}

	
		objCursor.close();

		// Column 2 is rewritten in place from ids to titles before the rows are returned.
		return replaceGroupTitle(arResult);
	}

	/**
	 1. Description : 그룹명 변환
	 2. Param :
	 3.1. Name   : arResult
	 3.2. Desc   :
	 4. Return
	 4.1. Type   : String[][]
	 */
	public String[][] replaceGroupTitle(String[][] arResult) {
		// Maps group row id (as a string) to group title; built with one query over all groups on
		// every call.
		HashMap<String, String> hsTitle = this.getGroupTitleList(); 
		ArrayList<String> al = null; 
		String[] arGroupId = null;
		
		// With no titled groups there is nothing to translate, so the rows are returned unchanged
		// and column 2 keeps the raw ids.
		if (hsTitle.size() == 0) {
			return arResult;		
		}
		
		
		for (String[] arLine : arResult) {
			// Rows that are null or carry no group ids are left as they are.
			if (arLine == null || arLine[2] == null || StringLib.isEmpty(arLine[2])) {
				continue;
			}
			al = new ArrayList<String>();
			// 그룹 id를 split
			arGroupId = arLine[2].split(",");
			for (int i = 0; i < arGroupId.length; i++) {
				if (hsTitle.containsKey(arGroupId[i])) {
					al.add(hsTitle.get(arGroupId[i]));
				}
			}
			// When none of the ids has a title, the list stays empty and column 2 keeps its
			// original comma-joined ids.
			if (al.size() > 0) {
				String strTitle = "";
				for (int i = 0; i < al.size(); i++) {
					if (0 < i) {
						strTitle += ", " + al.get(i);
					} else {
						strTitle += al.get(i);
					}
				}
				// Writes into the caller's row, so the same array object passed in is the one
				// returned.
				arLine[2] = strTitle;
			}
		}
		
		return arResult;
	}

	/**
	 * Description : 그룹 리스트 수집
	 * @param  
	 * @return HashMap<String, String>
	 * @Exception
	 */
	public HashMap<String, String> getGroupTitleList() {
		HashMap<String, String> hsResult = new HashMap<String, String>(); 
		// Queries every group for its _id and TITLE; the ids are read as strings so they match the
		// strings built by getGroupId.
		Cursor cursor = this.m_objResolver.query(ContactsContract.Groups.CONTENT_URI,
				new String[]{ ContactsContract.Groups._ID, ContactsContract.Groups.TITLE}, 
				null,
				null,
				null);
		String strId, strTitle;
		while (cursor.moveToNext()) {
			strId = cursor.getString(0);
			strTitle = cursor.getString(1);
			// A group is recorded only when both its id and title are non-empty, so untitled
			// groups are never offered for translation.
			if (! (StringLib.isEmpty(strId) || StringLib.isEmpty(strTitle))) {
				hsResult.put(strId, strTitle);
			}
		}
		cursor.close();
		return hsResult;
	}


	/**
	 * Description : 그룹 ID 수집
	 * @param  
	 * @return String 
	 * @Exception
	 */
	public String getGroupId(String contactId) {
		// Collects the contact's group memberships into one comma-separated string, or "" when the
		// contact belongs to no group.
		String strResult = ""; 

		// 그룹ID : ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
		Cursor cursor = this.m_objResolver.query(
				ContactsContract.Data.CONTENT_URI,
				new String[]{ContactsContract.Data.DATA1, },
				String.format("%s=? AND %s=?", ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE),
				new String[]{contactId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE},
				null);

		String strGroupId;
		// Each GroupMembership data row stores the group row id in DATA1; the first id is appended
		// bare and later ones with a leading comma, e.g. "3" then "3,5".
		while (cursor.moveToNext()) {
			strGroupId = cursor.getString(0);
			if (! (StringLib.isEmpty(strGroupId))) {
				if (0 == strResult.length()) {
					strResult += strGroupId;
				} else {
					strResult += "," + strGroupId;
				}
			}
		}
		cursor.close();
		return strResult;	
	}



	/**
	 * Description : 그룹명 조회
	 * @param  
	 * @return String
	 * @Exception
	 */
	public String getGroupTitle(String strId) {

		// 그룹ID : ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
		Cursor cursor = this.m_objResolver.query(
				ContactsContract.Data.CONTENT_URI,
				new String[]{ContactsContract.Data.DATA1, },
				"contact_id = ? AND mimetype = ?",
				new String[]{strId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE},
				null);

		String strGroupId = "";
		String strGroupTitle = "";
		// The loop keeps only the last membership row, so for a contact in several groups only
		// that last group's title is looked up.
		while (cursor.moveToNext()) {
			strGroupId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
		}

		// 그룹 id가 그룹 타이틀이 아님 그래서 다시 조회함
		cursor.close();
		// With no membership the method returns "" without the second query on the Groups table.
		if (StringLib.isEmpty(strGroupId)) {
			return strGroupTitle;
		}

		// Group ids are not titles, so a second query on Groups by _id fetches the title; if
		// several rows came back the last one would win.
		cursor = this.m_objResolver.query(ContactsContract.Groups.CONTENT_URI,
				new String[] { ContactsContract.Groups.TITLE },
				" _id = ?", new String[] { strGroupId }, null);
		while (cursor.moveToNext()) {
			strGroupTitle = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
		}
		cursor.close();

		return strGroupTitle;
	}
	
	/**
	 * Description : 연락처 관계 조회
	 * @param  
	 * @return String
	 * @Exception
	 */
	public String getRelationShip(String strId) {
		String strResult = "";
		
		Cursor cursor;

		// Relation.NAME and Organization.DATA1 are both the generic data1 column, so projecting
		// Organization.DATA1 on rows filtered to the Relation mime type reads the relation name.
		cursor = this.m_objResolver.query(
				ContactsContract.Data.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Organization.DATA1, },
				String.format("%s = ? AND %s = ?", ContactsContract.Data.MIMETYPE, ContactsContract.Data.CONTACT_ID),
				new String[]{ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE, strId},
				null
				);
		// The finally block closes the cursor even if reading the column throws.
		try {
			// Only the first relation row is read; a contact with several relations returns just
			// one name, and none yields "".
			if (cursor.moveToFirst()) {
				strResult = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA1));
			}
		} finally {
			cursor.close();
		}
		return strResult;
	}

	/**
	 * Looks up one group by its row id and returns its TITLE, or "" when no group has that id.
	 */
	public String getGROUP(String strId){
		String strResult = "";
		
	Cursor cur = this.m_objResolver.query(ContactsContract.Groups.CONTENT_URI, null,"_id = ?" , new String[]{strId}, null);
	   if(cur.moveToFirst()){
	      strResult = cur.getString(cur.getColumnIndex(ContactsContract.Groups.TITLE));
	  cur.close(); 
	   }
	return strResult;   	
	}

	
	
	

	/**
	 * Description : 이름 기반 연락처 조회  
	 * @param String strName : 이름 
	 * @return String[][]
	 * @Exception
	 */
	public String[][] searchByName(String strName) {
		// Matches contacts whose display name contains the argument anywhere (LIKE with % on both
		// sides), ordered by display name; a % or _ inside the argument acts as a LIKE wildcard
		// rather than a literal character.
		String[][] arResult = null;

		// 검색
		// 쿼리를 수행 > 커서를 리턴

	
		Cursor cursor = this.m_objResolver.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, 
				String.format("%s like ?", ContactsContract.Contacts.DISPLAY_NAME),
				new String[] {"%" + strName + "%"}, ContactsContract.Contacts.DISPLAY_NAME);
		
		// 배열 사이즈 설정
		arResult = new String[cursor.getCount()][];

		// 결과용 배열 변수 선언
		String[] arRecord;
		// The array length equals the cursor count, so this counter fills every slot; each row
		// holds contact _id, display name and the HAS_PHONE_NUMBER flag as strings.
		int i = 0;
		// 결과 순환 > 결과셋 생성
		while (cursor.moveToNext()) {
			/*
			 * 배열 구조 > 0: 고유키 > 1: DISPLAY_NAME > 2: HAS_PHONE_NUMBER
			 */
			arRecord = new String[3];
			arRecord[0] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
			arRecord[1] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
			arRecord[2] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			
			arResult[i++] = arRecord;
		}
		return arResult;	
	}

	
	
	
	/**
	 * Description : 전화번호 기반 연락처 조회  
	 * @param String strPhone : 전화번호 
	 * @return String[][]
	 * @Exception
	 */
	public String[][] searchByPhone(String strPhone) {
		// Matches phone rows whose stored NUMBER contains the argument as text, ordered by number;
		// the comparison is on the stored characters, so "0101234" does not match a number saved
		// as "010-1234-5678".
		String[][] arResult = null;
		
		// 검색
		// 쿼리를 수행 > 커서를 리턴
		Cursor cursor = this.m_objResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
				new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE}, 
				String.format("%s like ?", ContactsContract.CommonDataKinds.Phone.NUMBER), new String[] {"%" + strPhone + "%"}, ContactsContract.CommonDataKinds.Phone.NUMBER);
		
		// 배열 사이즈 설정
		arResult = new String[cursor.getCount()][];

		// 결과용 배열 변수 선언
		String[] arRecord;
		// One row per matching phone data row, so a contact with two matching numbers appears
		// twice, each row being contact id, display name, number and type code.
		int i = 0;
		// 결과 순환 > 결과셋 생성
		while (cursor.moveToNext()) {
			/*
			 * 배열 구조 > 0: 고유키(contact_id) > 1: DISPLAY_NAME > 2: NUMBER > 3: TYPE
			 */
			arRecord = new String[4];
			arRecord[0] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			arRecord[1] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			arRecord[2] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
			arRecord[3] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
			
			arResult[i++] = arRecord;
		}		
		
		return arResult;
	}	
	
	
	
	/**
	 * Description : 이메일 기반 연락처 조회  
	 * @param String strEmail : 이메일 
	 * @return String[][]
	 * @Exception
	 */
	public String[][] searchByEmail(String strEmail) {
		// Matches email rows whose ADDRESS contains the argument, with no sort order; each row is
		// contact id, address, display name and mime type.
		String[][] arResult = null;
		
		// 검색
		// 쿼리를 수행 > 커서를 리턴
		Cursor cursor = this.m_objResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
				new String[] {ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.MIMETYPE}, 
				String.format("%s like ?", ContactsContract.CommonDataKinds.Email.ADDRESS), 
				new String[] {"%" + strEmail + "%"}, null);
		
		// 배열 사이즈 설정
		arResult = new String[cursor.getCount()][];

		// 결과용 배열 변수 선언
		String[] arRecord;
		// As in the other search methods, the array is sized from getCount, so every slot is
		// filled by this counter.
		int i = 0;
		// 결과 순환 > 결과셋 생성
		while (cursor.moveToNext()) {
			/*
			 * 배열 구조 > 0: 고유키(contact_id) > 1: ADDRESS > 2: DISPLAY_NAME > 3: MIMETYPE
			 */
			arRecord = new String[4];
			arRecord[0] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
			arRecord[1] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.ADDRESS));
			arRecord[2] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
			arRecord[3] = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.MIMETYPE));
			
			arResult[i++] = arRecord;
		}		
		
		return arResult;		
	}	
	
	
	/**
	 * Description : contact id 로 조회  
	 * @param String strId : contact id 
	 * @return String[] {contact id, 이름, 전화번호, 그룹 id, 이메일, 주소, 관계}
	 */
	public String[] searchById(String strId) {
		// Every field starts as "", so any field whose query finds nothing, or that is not reached
		// because an earlier query threw, is returned as "".
		String strName = "";
		String strPhoneNumber = "";
		String strGroup = "";
		String strEmail = "";
		String strAddress = "";
		String strRelationShip = "";
		
		// All lookups share this try block; an exception is printed and the method still returns
		// the seven-element array with whatever was gathered before the failure.
		try {
			// 이름, 전화번호
			Cursor cs = this.m_objResolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
					new String []{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE},
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
					new String[] {strId}, null);


			// Only the first phone row of the contact supplies the name and number.
			if (cs.moveToFirst()) {  
				strName = cs.getString(cs.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				strPhoneNumber = cs.getString(cs.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
				String strTmpId = cs.getString(cs.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
				long lTmpId = cs.getLong(cs.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
				
				cs.close();  
			} 

			//----------------------------------------------------
			// 이메일 정보
			//----------------------------------------------------
			cs = this.m_objResolver.query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null, ContactsContract.CommonDataKinds.Email.CONTACT_ID
					+ " = ?", new String[] {strId}, null);
			
			// Email.DATA is the address column; only the first email row is used.
			if (cs.moveToFirst()) {  

				strEmail = cs.getString(cs.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
				cs.close();  
			} 
			//----------------------------------------------------
			// 주소 정보  
			//----------------------------------------------------
			cs = this.m_objResolver.query(
					ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, 
					null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
					+ " = ?", new String[] {strId}, null);
			
			// A null cursor from the postal query is turned into "" instead of a failure.
			if(cs == null) {
				strAddress = "";
			} else {
				if (cs.moveToFirst()) {  
					strAddress = cs.getString(cs.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
					cs.close();  
				} else {
					strAddress = "";
				}
			}
	
			//----------------------------------------------------
			// 그룹 Id
			//----------------------------------------------------		
			strGroup = this.getGroupId(strId);

			//----------------------------------------------------	
			// 관계 정보
			//----------------------------------------------------	
			cs = this.m_objResolver.query(ContactsContract.Data.CONTENT_URI, 
					new String[] {"data1", "data2", "data3"}, 
					ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", 
					new String[] {strId, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE},
					null);
			
			// Reads data1 of the first Relation row, the same column getRelationShip reads.
			if (cs != null && cs.moveToFirst()) {  
				strRelationShip = cs.getString(cs.getColumnIndexOrThrow("data1"));
 
				cs.close();   
			} 
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Layout is contact id, name, phone, group ids, email, address, relation; the group column
		// holds comma-joined group row ids from getGroupId, not titles.
		return new String[] {
				strId, 
				strName, 
				strPhoneNumber, 
				strGroup, 
				strEmail, 
				strAddress, 
				strRelationShip
		};
	}
	
	

	
	/**
	 * Description : 연락처 입력
	 * @param  strName:이름, strPhone:번호, strGroup:그룹
	 * 		   strMail:Mail, strAddress:주소, strUrl:주소
	 * @return void
	 * @Exception
	 */	
	public void insertContact(String strName, String strPhone, String strGroup, String strMail, String strAddress,String strUrl) {
		// Builds a new contact as one raw-contact row followed by data rows that all point at it
		// through RAW_CONTACT_ID.
		int rawContactInsertIndex = 0;
		Uri rawContactUri;
		
		ContentValues objValues = new ContentValues();
		
		objValues.put(RawContacts.CONTACT_ID, rawContactInsertIndex);
		// Disabling aggregation keeps the provider from merging the new raw contact into an
		// existing contact automatically.
		objValues.put(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
		// The insert returns the URI of the new raw contact, and parseId takes its row id from the
		// last path segment.
		rawContactUri = m_objResolver.insert(RawContacts.CONTENT_URI, objValues);
 
		long rawContactId = ContentUris.parseId(rawContactUri); 
		// A null result ends the method here, after the raw-contact row is already inserted, so no
		// phone, name, email, address or website rows get written for it.
		String[] arPhones = convertPhoneNumber(strPhone);
		if (arPhones == null) {
			return;
		} else {
			for (int i = 0; i < arPhones.length; i++) {
				// Slots with no number are skipped, so a string with only a labelled number in
				// slot 1 writes one phone row.
				if (StringLib.isEmpty(arPhones[i])) {
					continue;
				}			
				// The same ContentValues is reused for every row, so it is cleared first to keep
				// keys of the previous row from leaking into the next insert.
				objValues.clear();
				objValues.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
				objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				// The slot index from convertPhoneNumber picks the phone type: slot 0 is
				// TYPE_MOBILE, slot 1 TYPE_HOME, slot 2 TYPE_COMPANY_MAIN.
				switch (i) {
				case 0:// 휴대폰
					objValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					break;
				case 1:// 집전화
					objValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
					break;
				case 2:// 사무실전화
					objValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN);
					break;
				default:
					break;
				}
				objValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER , arPhones[i]);
				m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
			}		
		}
	
		// The name is written as a StructuredName row whose DISPLAY_NAME is the whole string
		// passed in.
		objValues.clear();
		objValues.put(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactId);
		objValues.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		objValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, strName);
		m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
	
		if(strGroup.length()>0){
 		}
 
		// The optional fields are tested with length(), so they must be non-null; an empty string
		// skips that row.
		if(strMail.length()>0){ 
		objValues.clear();
		objValues.put(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactId);
		objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		// The email row is tagged with Email.TYPE_MOBILE and the address goes in DATA1.
		objValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
		objValues.put(ContactsContract.CommonDataKinds.Email.DATA1, strMail);
		m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
		}//이메일
		
		// The address is stored only as FORMATTED_ADDRESS; street, city and the other structured
		// parts are not split out.
		if(strAddress.length()>0){ 
			objValues.clear();
			objValues.put(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, rawContactId);
			objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
			objValues.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, strAddress);
			m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
			}//주소
		
		// A non-empty URL is written as a Website row.
		if(strUrl.length()>0){ 
			objValues.clear();
			objValues.put(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, rawContactId);
			objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
			objValues.put(ContactsContract.CommonDataKinds.Website.URL, strUrl);
			m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
			}//web
	}

	/**
	 * Description : 번호변환
	 * @param  strPhone
	 * @return 
	 * @Exception
	 */
	private String[] convertPhoneNumber(String strPhone) {
		// Splits a comma-separated phone string into three slots; strPhone must be non-null since
		// split is called on it directly.
		String[] result = new String[3];
		String[] tmpData = strPhone.split(",");
		// Three label texts come from the application's string resources; an item containing a
		// label is routed to that label's slot with the label text removed.
		String strMobile = ContextApplication.getInstance().getResources().getString(R.string.msg_contactmanager_1);
		String strTelephone = ContextApplication.getInstance().getResources().getString(R.string.msg_contactmanager_2);
		String strHome = ContextApplication.getInstance().getResources().getString(R.string.msg_contactmanager_3);
		// Conversion proceeds when there is at most one comma-separated item, or when any label
		// appears; several items with no label at all give null.
		boolean bCheck = false;
		// 여러 번호인데 구분자가 없으면 변환하지 않음
		if (tmpData.length <= 1
				|| strPhone.contains(strMobile)
				|| strPhone.contains(strTelephone)
				|| strPhone.contains(strHome)) {
			bCheck = true;
		}
		if (bCheck) {			
			for (int i = 0; i < tmpData.length; i++) {
				// Only the first three comma-separated items are looked at; later ones are
				// ignored.
				if (i > 2) {
					break;
				}
				// With labels written as M, T and H, "M010-1,H02-3" gives slot 0 "010-1" and slot
				// 2 "02-3"; a later item for the same slot overwrites the earlier one.
				if (tmpData[i].contains(strMobile)) {
					result[0] = tmpData[i].replace(strMobile, "");
				} else if (tmpData[i].contains(strTelephone)) {
					result[1] = tmpData[i].replace(strTelephone, "");
				} else if (tmpData[i].contains(strHome)) {
					result[2] = tmpData[i].replace(strHome, "");
				} else {
					// An item with no label goes to slot 0, so a single plain number such as
					// "010-1111-2222" fills slot 0 and leaves slots 1 and 2 null.
					result[0] = tmpData[i];
				}
			}
			return result;
		} else {
			return null;
		}
	}
	
	/**
	 * Description : 연락처 수정
	 * @param  strID:내부아이디, strName:이름, strPhone:번호, strGroup:그룹명
	 * 		   strMail:이메일, strAddress:주소 
	 * @return void
	 * @Exception
	 */	
	public void updateContact(String strID,String strName, String strPhone, String strGroup, String strMail, String strAddress,String strUrl) {
		// An empty contact id means there is nothing to update, so the call becomes an insert with
		// the same arguments.
		if (StringLib.isEmpty(strID)) {
			insertContact(strName, strPhone, strGroup, strMail, strAddress,strUrl);
		} else {
			Cursor objCursor;
			long lId = -1;

			// Finds the raw contacts behind the contact id; only the first one's _id is used, so
			// edits land on that raw contact alone.
			objCursor = m_objResolver.query(ContactsContract.RawContacts.CONTENT_URI,
					new String[] {ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts._ID, ContactsContract.RawContacts.DELETED},  
					ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[] {strID}, null);
			if (objCursor.moveToFirst()) {
				lId = objCursor.getLong(objCursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID));
				objCursor.close();
			}

			// lId stays -1 when no raw contact matches, and then nothing is updated or inserted.
			if (-1 < lId) {
				String strCondition;
				String strContactsId = String.valueOf(lId);
				String[] arParam = null;
				int iWhereId = -1;
				
				ContentValues objValues = new ContentValues();
				int nullIndex = -1;
				
				
				//=================================================================
				// 이름 수정
				//=================================================================
				if (strName.length() > 0) {
					// The selection is built by concatenation with the numeric raw id and the
					// literal mime type of StructuredName rows; the other blocks use the phone_v2,
					// email_v2, postal-address_v2 and website mime types in the same way.
					strCondition = "raw_contact_id == " + strContactsId + " AND mimetype=='vnd.android.cursor.item/name'";
					objCursor = m_objResolver.query(ContactsContract.Data.CONTENT_URI, null, strCondition, null, null);

					nullIndex = objCursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
					// The first existing row's _id is the target of the update; with no such row,
					// iWhereId is -1 and a new data row is inserted instead.
					if (objCursor.moveToFirst()) {
						iWhereId = objCursor.getInt(nullIndex);
					}  else {
						iWhereId = -1;
					}
					objValues.clear();
					objValues.put(ContactsContract.Data.RAW_CONTACT_ID, strContactsId);
					objValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, strName);
					objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);	
					if (0 <= iWhereId) {
						strCondition = ContactsContract.Data._ID + " = " + iWhereId;			
						m_objResolver.update(ContactsContract.Data.CONTENT_URI, objValues, strCondition, arParam);
					} else {
						m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
					}
				}
				
				
				// Each field block runs only for a non-empty argument, so passing "" leaves that
				// field in the contact untouched; the arguments must not be null.
				if (strPhone.length() > 0) {
					strCondition = "raw_contact_id == " + strContactsId + " AND mimetype=='vnd.android.cursor.item/phone_v2'";
					objCursor = m_objResolver.query(ContactsContract.Data.CONTENT_URI, null, strCondition, null, null);
	
					nullIndex = objCursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
					if (objCursor.moveToFirst()) {
						iWhereId = objCursor.getInt(nullIndex);
					} else {
						iWhereId = -1;
					}
					objValues.clear();
					objValues.put(ContactsContract.Data.RAW_CONTACT_ID, strContactsId);
					// Numbers starting with "01" are stored as mobile and all others as home, e.g.
					// "01012345678" is mobile and "0212345678" is home.
					if (strPhone.startsWith("01")) {
						objValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					} else {
						objValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
					}
					objValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, strPhone);
					objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					// Only the first phone row is rewritten; any other phone rows of the raw
					// contact stay as they are.
					if (0 <= iWhereId) {
						strCondition = ContactsContract.Data._ID + " = " + iWhereId;			
						m_objResolver.update(ContactsContract.Data.CONTENT_URI, objValues, strCondition, arParam);
					}
					else {
						m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
					}
				}
				
				if (strMail.length() > 0) {
					strCondition = "raw_contact_id == " + strContactsId + " AND mimetype=='vnd.android.cursor.item/email_v2'";
					objCursor = m_objResolver.query(ContactsContract.Data.CONTENT_URI, null, strCondition, null, null);
	
					nullIndex = objCursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
					if (objCursor.moveToFirst()) {
						iWhereId = objCursor.getInt(nullIndex);
					} else {
						iWhereId = -1;
					}
					objValues.clear();
					objValues.put(ContactsContract.Data.RAW_CONTACT_ID, strContactsId);
					// Email.DATA is the address column, the same one searchById reads back.
					objValues.put(ContactsContract.CommonDataKinds.Email.DATA, strMail);
					objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
					if (0 <= iWhereId) {
						strCondition = ContactsContract.Data._ID + " = " + iWhereId;			
						m_objResolver.update(ContactsContract.Data.CONTENT_URI, objValues, strCondition, arParam);
					}
					else {
						m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
					}
				}
				
				if (strAddress.length() > 0) {
					strCondition = "raw_contact_id == " + strContactsId + " AND mimetype=='vnd.android.cursor.item/postal-address_v2'";
					objCursor = m_objResolver.query(ContactsContract.Data.CONTENT_URI, null, strCondition, null, null);
	
					nullIndex = objCursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
					if (objCursor.moveToFirst()) {
						iWhereId = objCursor.getInt(nullIndex);
					}  else {
						iWhereId = -1;
					}
					objValues.clear();
					objValues.put(ContactsContract.Data.RAW_CONTACT_ID, strContactsId);
					// As in insertContact, only FORMATTED_ADDRESS is written.
					objValues.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, strAddress);
					objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);	
					if (0 <= iWhereId) {
						strCondition = ContactsContract.Data._ID + " = " + iWhereId;			
						m_objResolver.update(ContactsContract.Data.CONTENT_URI, objValues, strCondition, arParam);
					} else {
						m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
					}
				}			
				if (strUrl.length() > 0) {
					strCondition = "raw_contact_id == " + strContactsId + " AND mimetype=='vnd.android.cursor.item/website'";
					objCursor = m_objResolver.query(ContactsContract.Data.CONTENT_URI, null, strCondition, null, null);
	
					nullIndex = objCursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
					if (objCursor.moveToFirst()) {
						iWhereId = objCursor.getInt(nullIndex);
					}  else {
						iWhereId = -1;
					}
					objValues.clear();
					objValues.put(ContactsContract.Data.RAW_CONTACT_ID, strContactsId);
					// The URL replaces the first Website row or creates one.
					objValues.put(ContactsContract.CommonDataKinds.Website.URL, strUrl);
					objValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);	
					if (0 <= iWhereId) {
						strCondition = ContactsContract.Data._ID + " = " + iWhereId;			
						m_objResolver.update(ContactsContract.Data.CONTENT_URI, objValues, strCondition, arParam);
					} else {
						m_objResolver.insert(ContactsContract.Data.CONTENT_URI, objValues);
					}
				}								
				//=================================================================
			}
		}
	}


	/**
	 * Description : 전화번호 추출
	 * @param  String id : contact id
	 * @return String
	 * @Exception
	 */	
	public String getPhoneNumbers(String id) 
	{			 
	  // Reads all phone rows for the contact id and returns the first number found, or "" when the
	  // contact has none.
	  String selection = Phone.CONTACT_ID + " = ?"; 
		  String strResult = "";
	  Cursor cursor1 = m_objResolver.query(Phone.CONTENT_URI,
	                            null,
	                            selection,
	                            new String[] {id},
	                            null);
		 
 
	  while(cursor1.moveToNext()) {
	    String phoneNumber = cursor1.getString(cursor1.getColumnIndex(Phone.NUMBER));
	    String phoneType   = cursor1.getString(cursor1.getColumnIndex(Phone.TYPE));
		// Once strResult is non-empty, later rows no longer replace it, so the order the provider
		// returns rows in decides which number is returned.
		if(StringLib.isEmpty(strResult)){
			strResult = phoneNumber;
		}
	  }
	cursor1.close();
	 
	  return strResult;
	}

	
	/**
	 * Description : 이메일 추출
	 * @param  String id : contact id
	 * @return void
	 * @Exception
	 */	
	public void getEmailAddresses(String id)
	{ 
		// Queries every email row of the contact and reads each row's address (Email.DATA) and
		// type inside the loop.
		ArrayList<String> stringList = new ArrayList<String>();
		Cursor emails = m_objResolver.query(Email.CONTENT_URI, 
	                           null, Email.CONTACT_ID + " = ?", 
	                           new String[] {id}, 
	                           null);
	 
		while(emails.moveToNext()) 
		{
			String emailAddress = emails.getString(emails.getColumnIndex(Email.DATA));
			String emailType = emails.getString(emails.getColumnIndex(Email.TYPE));
		}
		emails.close();
	}

	
	/**
	 * Description : 주소 추출
	 * @param  String id : contact id
	 * @return void
	 * @Exception
	 */	
	public void getContactAddresses(String id) 
	{ 
		// Selects Data rows of the contact restricted to the StructuredPostal mime type, so each
		// row read below is one postal address.
		String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"; 
		String[] params = new String[] {id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE}; 
		Cursor addrCur = m_objResolver.query(ContactsContract.Data.CONTENT_URI,  
		                         null,  
		                         where,  
		                         params,  
		                         null); 
		// Each address row is read as its separate parts: PO box, street, city, region, postcode,
		// country and type.
		while(addrCur.moveToNext()) {  
			String poBox  = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));  
			String street  = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));  
			String city = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));  
			String state   = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));  
			String postalCode  = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));  
			String country  = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)); 
			String type  = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)); 
		    

		}
		addrCur.close(); 
		   
	}

	/**
	 * Description : 모든 연락처 조회  
	 * @param  
	 * @return void
	 */
	
	public void newContactList(){
		// Queries all contacts with every column and steps through each row, reading _id, display
		// name and HAS_PHONE_NUMBER.
		Cursor phones = m_objResolver.query(ContactsContract.Contacts.CONTENT_URI,
	            null,null, null, null);
		if (phones.getCount() > 0){
	 
	 	   while (phones.moveToNext()){
	 	    	String idx   = phones.getString( phones.getColumnIndex( ContactsContract.Contacts._ID ));
	 	    	String name  = phones.getString( phones.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME));
	 	    	String  ishp = phones.getString( phones.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER));     
	 	    	 
		 }
		}
	}
	
	
	
	/**
	 * Description : 비고
	 * @param  String id
	 * @return  ArrayList<String>
	 */	
	
	public ArrayList<String> getContactNotes(String id){
		
		// Collects the contact's note; at most one entry is added since only the first Note row is
		// read.
		ArrayList<String> stringList = new ArrayList<String>();
 
	    String where = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?";
	    
	 
	    String[] params = new String[] {id, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };
	  
	    Cursor nameCur = m_objResolver.query( ContactsContract.Data.CONTENT_URI, null, where, params, null );
	 
	    if( nameCur.moveToFirst() ) {
	     
	    	String note = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.Note.DATA1));
	     
	    	// A note of length zero is not added, so a contact with an empty note yields an empty
	    	// list.
	    	if (note.length() > 0)
	    	{
	    		stringList.add(note);
			}
	    }
	    nameCur.close();
	    return stringList;
	}

	
	/**
	 * Description : 메신저
	 * @param  String id
	 * @return  void
	 */	
	public void getIM(String id){
		 // Selects the contact's Data rows of the Im mime type; only the first row's handle and
		 // type are read.
		 String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"; 
		 String[] params = new String[] {id, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE }; 
		  
		 Cursor nameCur = m_objResolver.query(ContactsContract.Data.CONTENT_URI,  
		                         null,  
		                         where,  
		                         params,  
		                         null);  
		 if (nameCur.moveToFirst()) 
		 {  
		     String imData  = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));  
		     String imType  = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));  
		   
		 }
		 nameCur.close();
	}

	
	/**
	 * Description : 회사
	 * @param  String id
	 * @return  void
	 */	
	public void getContactOrg(String id)
	{   
		// Selects the contact's Organization rows; the first row supplies the company name
		// (Organization.DATA) and the job title.
		String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";  
		String[] params = new String[] {id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };  
		  
		Cursor orgCur = m_objResolver.query(ContactsContract.Data.CONTENT_URI,  
                        null,  
                        where,  
                        params,  
                        null);  
		if (orgCur.moveToFirst()) {  

		    String company  = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));  
		    String title    = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));  

		}
		orgCur.close();	
		  
	}	
}
