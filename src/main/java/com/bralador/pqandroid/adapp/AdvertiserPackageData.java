/*
 * Holds the texts for the promotion dialog (title, description, three button labels and a media
 * URL), starting from built-in defaults and overriding each one from AdvertiserPackage.xml in the
 * root of external storage. The constructor runs initAbXmlData, which walks the file with an
 * XmlPullParser. getTagType turns each start tag's name into a type code, and setXMLParsingData
 * sends the text that follows to the matching setter. If the file is missing or parsing throws,
 * the defaults or any values already parsed stay in place. The free-tool title and message are
 * fixed and served by static getters.
 */
package com.bralador.pqandroid.adapp;

import android.os.Environment;

import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdvertiserPackageData {
	/**
	 * Element names are compared exactly and case-sensitively by getTagType, so they must match
	 * the XML file's tags character for character.
	 */
	private final String ADXML = "AdvertiserPackage.xml";
	private final String TITLE = "Title";
	private final String DESCRIPRION = "Description";
	private final String DOWNLOADBUTTON = "DownloadButton";
	private final String MEDIABUTTON = "MediaButton";
	private final String MEDIAURL = "MediaURL";
	private final String RECOMMANDBUTTON = "RecommandButton";
	
	/**
	 * getTagType returns these same numbers as literals, so a change here must be made there too.
	 */
	private final int TYPE_ERROR = -1;
	private final int TYPE_TITLE = 0;
	private final int TYPE_DESCRIPRION = 1;
	private final int TYPE_DOWNLOADBUTTON = 2;
	private final int TYPE_MEDIABUTTON = 3;
	private final int TYPE_MEDIAURL = 4;
	private final int TYPE_RECOMMANDBUTTON = 5;
	
	/**
	 * Defaults that stay in effect when the file is absent, a tag is missing, or its text is
	 * blank.
	 */
	private String abTitle				= "자기만의 앱 만들기 안내";
	private String abDescription 		= "이 앱을 복사 및 응용해서, 자신만의 앱을 만들어보세요."
			+ "워드,엑셀 사용자라면 누구나, 저작도구를 무상 다운 받아, "
			+ "재미있는 자신만의 콘텐츠를 아주 쉽게 만들 수 있습니다.";
	private String abDownloadButton		= "저작도구 무료 다운";
	private String abMediaButton		= "앱 만들기 동영상";
	private String abMediaURL			= "https://youtu.be/0SrHMNkZbRE";
	private String abRecommandButton	= "친구에게 추천하기";
	
	private static final String FREE_TOOL_TITLE_TEXT = "저작도구 무료 다운";

	private static final String FREE_TOOL_MSG_TEXT =
			"앱과 북을 만들 수 있는 스마트메이커는 PC에서 동작이 가능하며, "
					+ "네이버 검색창에서 '스마트메이커'로 확인이 가능합니다. "
					+ "스마트메이커 공식 홈페이지 에서도 무료 다운로드가 가능합니다. "
					+ "\n"
					+ " http://www.authoring-tool.example ";
			

	public AdvertiserPackageData(){
		initAbXmlData();
	}

	/**
	 * Public and re-runnable: each call rereads the file and overwrites only the fields whose tags
	 * carry non-blank text.
	 */
	public  void initAbXmlData(){
		File sdCard = Environment.getExternalStorageDirectory();
		File tools = new File(sdCard, ADXML);
		String text = "";
		FileInputStream fis;
		
		try {
			fis = new FileInputStream(tools);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(fis, "utf-8");

			int eventType = xpp.getEventType();
			
			// tagType changes only at the next start tag, so text after an end tag still goes to
			// the last tag. For example, in <Title>A</Title>B<X/> the B replaces A as the title.
			int tagType = -1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String strTag =  xpp.getName();
					
					tagType = getTagType(strTag);
				} else if (eventType == XmlPullParser.TEXT) {
					text = xpp.getText();
					setXMLParsingData(tagType, text);
				}
				eventType = xpp.next();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Any other name, including the root element, yields -1, and text under it is then ignored.
	 */
	private int getTagType(String strTag){
		int result = -1;
		if(strTag.equals(TITLE))
			result = 0;
		else if(strTag.equals(DESCRIPRION))
			result = 1;
		else if(strTag.equals(DOWNLOADBUTTON))
			result = 2;
		else if(strTag.equals(MEDIABUTTON))
			result = 3;
		else if(strTag.equals(MEDIAURL))
			result = 4;
		else if(strTag.equals(RECOMMANDBUTTON))
			result = 5;
		else
			result = -1;
		
		return result;
	}
	
	private void setXMLParsingData(int nType, String strData){
		// The trim is used only for the blank test. The stored value keeps its whitespace, so "
		// Hello\n" is stored as is. Whitespace-only text between elements is skipped here.
		if(StringLib.isEmpty(strData.trim()))
			return;
		
		// -1 matches no case, so unknown tags change nothing.
		switch(nType){
		case TYPE_TITLE:
			setAbTitle(strData);
			break;
		case TYPE_DESCRIPRION:
			setAbDescription(strData);
			break;
		case TYPE_DOWNLOADBUTTON:
			setAbDownloadButton(strData);
			break;
		case TYPE_MEDIABUTTON:
			setAbMediaButton(strData);
			break;
		case TYPE_MEDIAURL:
			setAbMediaURL(strData);
			break;
		case TYPE_RECOMMANDBUTTON:
			setAbRecommandButton(strData);
			break;
		}
	}

	public String getAbTitle() {
		return abTitle;
	}
	public void setAbTitle(String abTitle) {
		this.abTitle = abTitle;
	}
	public String getAbDescription() {
		return abDescription;
	}
	public void setAbDescription(String abDescription) {
		this.abDescription = abDescription;
	}
	public String getAbDownloadButton() {
		return abDownloadButton;
	}
	public void setAbDownloadButton(String abDownloadButton) {
		this.abDownloadButton = abDownloadButton;
	}
	public String getAbMediaButton() {
		return abMediaButton;
	}
	public void setAbMediaButton(String abMediaButton) {
		this.abMediaButton = abMediaButton;
	}
	public String getAbMediaURL() {
		return abMediaURL;
	}
	public void setAbMediaURL(String abMediaURL) {
		this.abMediaURL = abMediaURL;
	}
	public String getAbRecommandButton() {
		return abRecommandButton;
	}
	public void setAbRecommandButton(String abRecommandButton) {
		this.abRecommandButton = abRecommandButton;
	}

	/**
	 * Static and independent of the XML file.
	 */
	public static String getFreeToolMsgText() {
		return FREE_TOOL_MSG_TEXT;
	}

	public static String getFreeToolTitleText() {
		return FREE_TOOL_TITLE_TEXT;
	}
}
