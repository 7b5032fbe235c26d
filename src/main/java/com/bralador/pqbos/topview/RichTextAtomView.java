/*
 * Renders an RTF file as styled text in a scrollable text view and drives a left-to-right
 * colour-masking animation over that text. A constructor loads the font directory, parses the RTF
 * into a tree of groups, and resolves the RTF font table to typefaces. It can also read an XML
 * sidecar that holds line heights and font sizes. showRTF then walks the tree depth first: each
 * text group becomes a fully styled span appended to builderToSend, plus a TextPaint, and its
 * width, height and font facts are added to one shared LineText. drawMasking later recolours the
 * first N characters of builderToSend and pushes the result into the linked EBookText's TextView.
 */
package com.bralador.pqbos.topview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.TextView;

import com.bralador.lib.rtfparserkit.parser.RtfFont;
import com.bralador.lib.rtfparserkit.parser.RtfStreamSource;
import com.bralador.lib.rtfparserkit.parser.RtfStringSource;
import com.bralador.lib.rtfparserkit.parser.controller.CustomTypefaceSpan;
import com.bralador.lib.rtfparserkit.parser.controller.LineText;
import com.bralador.lib.rtfparserkit.parser.controller.RtfController;
import com.bralador.lib.rtfparserkit.parser.output.RtfHeaderInfo;
import com.bralador.lib.rtfparserkit.parser.output.RtfParseMap;
import com.bralador.lib.rtfparserkit.parser.standard.RtfParser;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookTextAttrib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The order of calls matters: generateFontList must run before constructFontMap, parsing must run
 * before showRTF, and getPaint must run before setLineText for each run, because getPaint stores
 * the raw font size that setLineText reads.
 */
public class RichTextAtomView extends TextAtomView {
	/**
	 * Root of the parsed RTF tree. It stays null when the file cannot be opened or parsed, and
	 * then nothing is rendered.
	 */
	private RtfParseMap rtfParseMap = null;
	private RtfHeaderInfo rtfHeaderInfo = null;
	/**
	 * Maps the part of a font file name before its first dot to the full file name, e.g.
	 * "Serif.ttf" gives key "Serif".
	 */
	private HashMap<String, String> fontList = null;
	/**
	 * Maps names from the RTF font table to typefaces loaded from the font directory. A name with
	 * no matching file has no entry.
	 */
	private HashMap<String, Typeface> fontMap = null;
	/**
	 * These three collections are created only by the XML constructor; they stay null otherwise,
	 * which is why their readers check for null.
	 */
	private HashMap<String, String> lineHeightMap = null;
	private List<String> lineHeightlist = null;
	private List<String> fontSizelist = null;
	private String fontRootPath = "";
	private float m_fScale = 1; // 화면 Scale 값
	private List<LineText> lineTexts = null;
	/**
	 * Every run in the document is added to this single LineText, and showRTF adds it to lineTexts
	 * once, at the end.
	 */
	private LineText lineText = null;
	private boolean isNewParagraph = true;
	/**
	 * Set to true as soon as any run falls to the default alignment. showRTF and setRTF never
	 * reset it.
	 */
	private boolean isLeftalignText = false;
	private float leftPadding = 0;
	private Rectangle m_Rect = null;
	private int m_TextLength = 0;
	private int m_ShowTextLength = 0;
	private int m_CurrentTextLength = 0;
	private boolean doNotDraw = false;
	private String m_strValue = null;
	private int m_nFigureType = 0;
	private boolean m_bIsFigure = false;
	private int m_beforeGroupDepth = 0;
	private boolean m_beforeHasContent = false;
	/**
	 * The initial count keeps the first non-zero value passed to setAnimationFrameCount;
	 * currentFramecount is how many characters drawMasking colours.
	 */
	private int fullFramecount, currentFramecount, initialFramecount;
	/**
	 * initFontScale overwrites this at the start of each setRTFContent call, so this starting
	 * value is only a placeholder.
	 */
	private float m_fFontScale = 1.5f * GraphicLib.s_fScaleY;
	private Spannable spannable;
	private float m_fInitialScale;
	/**
	 * The styled text that is built up. setRtfText appends to it, getStringBuilder trims it, and
	 * drawMasking briefly adds a span to it.
	 */
	SpannableStringBuilder builderToSend;
	private EBookText m_TextAtom;
	private int lineCount = 0;
	/**
	 * Raw RTF font size of the most recent run, written by getPaint and read by setLineText.
	 */
	private float m_nFontSize ;
	private float topPadding;
	private EBookFigure m_FigureAtom;
	private int speechBalloonHeight = 0;
	/**
	 * One paint per appended run, in the same order as the spans in builderToSend.
	 */
	private ArrayList<TextPaint> rtfPaints = new ArrayList<TextPaint>();
	/**
	 * checkLanguage treats text as Korean when each of its characters encodes to exactly this many
	 * bytes.
	 */
	private static final int BYTE_OF_KOREAN = 3;
	private int tempX, tempY;
	private HashMap<String, Typeface> rtfTypeface = new HashMap<String, Typeface>();

	/**
	 * Parses the file at filePath. Any I/O failure is printed and leaves rtfParseMap null, so the
	 * guarded showRTF call is skipped.
	 */
	public RichTextAtomView(Context context, String filePath, String fontPath, float fScale)
	{
		super(context);
		setBackgroundColor(Color.TRANSPARENT);

		this.fontRootPath = fontPath;
		generateFontList();
		this.m_fScale = fScale;
		this.m_fInitialScale = GraphicLib.s_fScaleY;

		builderToSend = new SpannableStringBuilder();

		lineTexts = new ArrayList<LineText>();
		this.lineText = new LineText();

		setMovementMethod(new ScrollingMovementMethod());

		try
		{
			// The file is decoded as UTF-8 before it reaches the RTF parser.
			InputStreamReader in = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
			RtfParser parser = new RtfParser();
			this.rtfParseMap = parser.parse(new RtfStreamSource(in), new RtfController());
			this.rtfHeaderInfo = parser.getRtfHeaderInfo();
			// Must come after parsing, because it reads the font table from the parsed header.
			constructFontMap();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if(this.rtfParseMap != null && this.rtfHeaderInfo != null)
		{
			showRTF();
		}
	}

	/**
	 * Figure variant: it skips parsing entirely when either path is empty, which leaves the view
	 * with no text.
	 */
	public RichTextAtomView(Context context, String filePath, String fontPath, float fScale, Rectangle rect, int FigureType)
	{
		super(context);
		setBackgroundColor(Color.TRANSPARENT);

		this.fontRootPath = fontPath;
		generateFontList();
		this.m_fScale = fScale;
		this.m_Rect = rect;
		this.m_nFigureType = FigureType;

		builderToSend = new SpannableStringBuilder();
		this.m_fInitialScale = GraphicLib.s_fScaleY;
		m_bIsFigure = true;

		lineTexts = new ArrayList<LineText>();
		this.lineText = new LineText();

		if(!StringLib.isEmpty(filePath) && !StringLib.isEmpty(fontPath))
		{
			try
			{
				InputStreamReader in = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
				RtfParser parser = new RtfParser();
				this.rtfParseMap = parser.parse(new RtfStreamSource(in), new RtfController());
				this.rtfHeaderInfo = parser.getRtfHeaderInfo();
				constructFontMap();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			if(this.rtfParseMap != null && this.rtfHeaderInfo != null)
			{
				showRTF();
			}
		}
	}

	/**
	 * E-book variant. It creates the XML lists before setRTFXMLContent fills them, and keeps the
	 * EBookText that the masking methods draw into.
	 */
	public RichTextAtomView(Context context, String filePath, String xmlFilePath, String fontPath,float fScale, Rectangle rect, EBookText m_EBookTextAtom)
	{
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
				
		this.fontRootPath = fontPath;
		generateFontList();
		this.m_fScale = fScale;
		this.m_fInitialScale = GraphicLib.s_fScaleY;
		this.m_Rect = rect;
		m_TextAtom = m_EBookTextAtom ;

		builderToSend = new SpannableStringBuilder();
		
		lineTexts = new ArrayList<LineText>();
		this.lineText = new LineText();

		lineHeightMap = new HashMap<String, String>();
		lineHeightlist = new ArrayList<String>();
		fontSizelist = new ArrayList<String>();

		if(!StringLib.isEmpty(filePath) && !StringLib.isEmpty(fontPath))
		{
			try
			{
				InputStreamReader in = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
				RtfParser parser = new RtfParser();
				this.rtfParseMap = parser.parse(new RtfStreamSource(in), new RtfController());
				this.rtfHeaderInfo = parser.getRtfHeaderInfo();
				// Reads the sidecar XML between RTF parsing and font loading. Its own errors are
				// caught inside, so a bad XML file does not stop the RTF from showing.
				setRTFXMLContent(xmlFilePath);// XML를 세팅하기 위한 변수~
				constructFontMap();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		if(this.rtfParseMap != null && this.rtfHeaderInfo != null)
		{
			showRTF();
		}
	}
	

	


	/**
	 * After the normal measure pass, the view takes the full spec sizes whatever the mode, so an
	 * AT_MOST width of 500 gives 500 even if the text needs less.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); 
        setMeasuredDimension(widthSize, heightSize);
	}
	
	
	/**
	 * If fontRootPath is not a directory, the map stays empty. When two files share a base name,
	 * such as Serif.ttf and Serif.otf, the one listed later wins.
	 */
	private void generateFontList()
	{
		this.fontList = new HashMap<String, String>();
		File fontFileDir = new File(this.fontRootPath);
		if (fontFileDir.isDirectory())
		{
			for (String fontFileName : fontFileDir.list())
			{
				String[] splits = fontFileName.split("\\.");
				this.fontList.put(splits[0], fontFileName);
			}
		}
	}

	/**
	 * An exact base-name match is used only if the file exists at fontRootPath plus file name.
	 * That concatenation adds no separator, so fontRootPath must end with one. If there is no
	 * exact match, the fuzzy match from getFontFile is tried.
	 */
	private void constructFontMap()
	{
		this.fontMap = new HashMap<String, Typeface>();

		for (String fontName : this.rtfHeaderInfo.getFontTable().values())
		{
			String file = this.fontList.get(fontName);
			if (file != null)
			{
				if (new File(this.fontRootPath + file).exists())
				{
					Typeface tf = Typeface.createFromFile(this.fontRootPath + file);
					this.fontMap.put(fontName, tf);
				}
			}
			else
			{
				String altName = getFontFile(fontName);
				if (altName != null)
				{
					Typeface tf = Typeface.createFromFile(this.fontRootPath + altName);
					this.fontMap.put(fontName, tf);
				}
			}
		}
	}

	/**
	 * Among files whose names contain fontName, the first one holding "(B)" is returned at once.
	 * Otherwise, with two or more candidates, the first holding "(I)" is returned; with exactly
	 * one, that one. Example: Gothic(R).ttf and Gothic(I).ttf give Gothic(I).ttf. With several
	 * candidates and no "(I)", the result is null. HashMap order decides which "(B)" file wins
	 * when there are several.
	 */
	private String getFontFile(String fontName)
	{
		List<String> bold_italic_list = new ArrayList<String>();
		for (String fs : this.fontList.values())
		{
			if (fs.contains(fontName))
			{
				if (fs.contains("(B)"))
					return fs;
				else
					bold_italic_list.add(fs);
			}
		}

		if (bold_italic_list.size() > 1)
		{
			for (int i = 0; i < bold_italic_list.size(); i++)
			{
				String name = bold_italic_list.get(i);
				if (name.contains("(I)"))
				{
					return name;
				}
			}
		}
		else if (bold_italic_list.size() > 0)
		{
			return bold_italic_list.get(0);
		}

		return null;
	}



	// 화면 인치에 따라 폰트 Scale 값을 정한다
	private void initFontScale()
	{
		
		// All bounds are exclusive, so a diagonal of exactly 5.1, or one between 4.7 and 4.99,
		// falls through to 1.5, while 5.3 gives 1.46.
		if (5.1f < GraphicLib.s_fInch && GraphicLib.s_fInch < 5.5f)
		{
			m_fFontScale = 1.46f;
		}
		else if (4.99f < GraphicLib.s_fInch && GraphicLib.s_fInch < 5.1f)
		{
			m_fFontScale = 1.45f;
		}
		else if (4.4f < GraphicLib.s_fInch && GraphicLib.s_fInch < 4.7f)
		{
			m_fFontScale = 1.44f;
		}
		else if (4.0f < GraphicLib.s_fInch && GraphicLib.s_fInch < 4.4f)
		{
			m_fFontScale = 1.43f;
		}
		else
		{
			m_fFontScale = 1.5f;
		}		
	}

	 /**
	  * Streams the XML, collecting LineHeight values and FontSize attributes. Parse errors are
	  * printed and whatever was collected so far is kept.
	  */
	 private void setRTFXMLContent(String strRTFXMLpath){
		 
		 try{
		
			 HashMap<String, String> map = new HashMap<String, String>();
		
			 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			 XmlPullParser xpp = factory.newPullParser();        
			 FileInputStream is = new FileInputStream(strRTFXMLpath);
			 xpp.setInput(is, "UTF-8");
			 int eventType = xpp.getEventType();
			 String key = "";
			 String value = "";
			 String fontsize = "";
			 while(eventType != XmlPullParser.END_DOCUMENT){
				 if(eventType == XmlPullParser.START_TAG){
					 // 파싱... Run의 텍스트를 키로, Paragraph의 LineHeight를 밸류로 
					if (xpp.getName().equals("Paragraph"))
					{
						for(int i=0; i<xpp.getAttributeCount(); i++)
						{
							if(xpp.getAttributeName(i).equals("LineHeight"))
								value = xpp.getAttributeValue(i);
							else if(xpp.getAttributeName(i).equals("FontSize"))
								fontsize = xpp.getAttributeValue(i);
						}
					}
					// nextText moves the parser to the Run's end tag, so the loop's next() carries
					// on after that Run.
					if(xpp.getName().equals("Run")){
						for(int i = 0; i <xpp.getAttributeCount();i++){
							if(xpp.getAttributeName(i).equals("FontSize"))
								fontsize = xpp.getAttributeValue(i);
						}
						key = xpp.nextText();
						if(key == null) key = "";
					 }
					// key starts as "" rather than null, so a Paragraph with a LineHeight is
					// stored at its own start tag, keyed by whatever Run text is pending.
					// lineHeightlist keeps document order, and only its first entry is read later.
					if(value.length() > 0 && key != null){
						map.put(key, value);
						lineHeightMap.put(key, value);
						lineHeightlist.add(value);
						key = "";
						value = "";
					}
					if(fontsize.length()>0 && fontsize != null){
						fontSizelist.add(fontsize);
						fontsize = "";
					}
					
				}
				eventType = xpp.next();
			 }
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		 } finally {
			 Log.d("rtfcomplete", "");
		 }
	 }
	 //최초, linetext에 대한 text, font등의 옵션을 셋팅하는 루틴  
	 private void setRTFContent(final RtfParseMap rtfViewSrc)
	{
		
		// Walks the tree depth first. The children of a group are rendered before the group's own
		// text, so that text follows its subgroups' text in the output.
		if (rtfViewSrc == null)
			return;

		initFontScale();

		int viewGroupDepth = rtfViewSrc.getGroupDepth();
		
		if (rtfViewSrc.hasContentsGroup())
		{
			HashMap<Integer, RtfParseMap> contentsMap = rtfViewSrc.getContentsGroup();
			int size = contentsMap.size();

			// The children map is read with keys 0 to size-1, so its keys are expected to be those
			// contiguous integers.
			for (int i = 0; i < size; i++)
			{
				RtfParseMap content = contentsMap.get(i);
				int contentGroupDepth = content.getGroupDepth();
				if (content.isOptional() == false)
				{
					// Optional groups, and children at the same depth as their parent, are
					// skipped. Other children receive the parent through setUnChangedAttribute
					// before recursing.
					if (viewGroupDepth != contentGroupDepth)
					{
						content.setUnChangedAttribute(rtfViewSrc);
						setRTFContent(content);
					}
				}
			}

			setRtfText(rtfViewSrc);
		}
		else
		{
			setRtfText(rtfViewSrc);
		}
	}

	/**
	 * Turns one group into a span that covers its whole text, then records its paint and line
	 * metrics. A group with no text and no line break is ignored.
	 */
	private void setRtfText(final RtfParseMap rtfContent)
	{
		int nLineSpace = rtfContent.getLineSpace();
		int groupDepth = rtfContent.getGroupDepth();
		if (!rtfContent.hasContentText() && (rtfContent.isNextLine() == false)){
			return;
		}
		

		if (rtfContent.isNextLine())
		{
			rtfContent.appendContentText("\n");
		}

		TextPaint paint = getPaint(rtfContent);
		
		String text = rtfContent.getContentText();
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		int len = span.length(); 

		span.setSpan(new ForegroundColorSpan(paint.getColor()), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// AbsoluteSizeSpan's int constructor takes pixels, so the span uses the same scaled size
		// as the paint, truncated.
		span.setSpan(new AbsoluteSizeSpan((int) (paint.getTextSize())), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		Typeface tf = null;
		try{
			tf = this.fontMap.get(rtfContent.getFont());
			
		}catch(Exception ee){}
		// Fonts that could not be loaded fall back to monospace for the span.
		if(tf == null)  tf = (Typeface.MONOSPACE);
		span.setSpan(new CustomTypefaceSpan(tf), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if(rtfContent.isStrikeThrough())
			span.setSpan(new StrikethroughSpan(), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if (rtfContent.isUnderLine())
			span.setSpan(new UnderlineSpan(), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if (rtfContent.isBold())
			span.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if (rtfContent.isItalic())
			span.setSpan(new StyleSpan(Typeface.ITALIC), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		switch (rtfContent.getAlign())
		{
		case CENTER:
			span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case RIGHT:
			span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		default:
			isLeftalignText=true;
			span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		}
		builderToSend.append(span);
		rtfPaints.add(paint);

		LineText.Language lang = checkLanguage(text);

		// The line space is divided as an integer before the cast, so 370 gives 24, not 24.67.
		setLineText(text, paint, (float)(nLineSpace/15), lang, rtfContent);

		m_beforeGroupDepth = groupDepth;

		if ((rtfContent.getContentText().trim().length() > 0))
		{ 
			m_beforeHasContent = true;
		}
		else
		{
			m_beforeHasContent = false;
		}

	}
	// 파싱된 rtf내용을 적재하는 함수..
	public void showRTF(){
		
		lineTexts = new ArrayList<LineText>();
		this.lineText = new LineText();
		doNotDraw = false; 
		setRTFContent(this.rtfParseMap);
		lineTexts.add(lineText);
		setTextLength(getStringBuilder().length());
	}

	/**
	 * Parses an RTF string in place of a file. It replaces the header and font map but not
	 * rtfParseMap. On an IOException it returns with the line data reset and empty.
	 */
	public void setRTF(String rtfString)
	{
		lineTexts = new ArrayList<LineText>();
		this.lineText = new LineText();
		doNotDraw = false; 
		RtfParser parser = new RtfParser();
		RtfParseMap map = new RtfParseMap();

		try
		{
			map = parser.parse(new RtfStringSource(rtfString), new RtfController());
			this.rtfHeaderInfo = parser.getRtfHeaderInfo();
			constructFontMap();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}

		setRTFContent(map);
		lineTexts.add(lineText);
		setTextLength(getStringBuilder().length());
	}
	// 폰트 크기, 폰트 종류등을 세팅하여 리턴하는 함수..
	private TextPaint getPaint(final RtfParseMap rtfContent)
	{
		TextPaint p = new TextPaint();
		
	
		Typeface tf = this.fontMap.get(rtfContent.getFont());
		if (tf != null)
			p.setTypeface(tf);
		else
			p.setTypeface(Typeface.MONOSPACE);

		p.setTypeface(tf);
		p.setAntiAlias(true);
		m_nFontSize = rtfContent.getFontSize();
		// The size goes through two steps: the RTF size is divided by the screen-band scale, then
		// engine scaling is applied, e.g. 24 / 1.5 = 16 before getEngineFontSize.
		p.setTextSize(getEngineFontSize((rtfContent.getFontSize()/m_fFontScale), rtfContent.getFont()));
		p.setColor(rtfContent.getColor());

		// Bold replaces the paint's typeface with the default bold face; the span keeps the custom
		// typeface and adds a bold StyleSpan instead.
		if (rtfContent.isBold())
			p.setTypeface(Typeface.DEFAULT_BOLD);

		p.setUnderlineText(rtfContent.isUnderLine());
		p.setStrikeThruText(rtfContent.isStrikeThrough());

		// italic
		if (rtfContent.isItalic())
		{
			// Italic on the paint is simulated by a horizontal skew.
			p.setTextSkewX(-0.3f);
		}

		p.setTextAlign(rtfContent.getAlign());

		return p;
	}

	private float getEngineFontSize(float nSize, String strFontName)
	{
		float normalized_scaleDensity = GraphicLib.s_fdensity;
		float fsdpi = GraphicLib.s_fdensityDpi;
		
		float fScale = 0f;
		// Multiplying by 0.013888889 is dividing by 72. With s_fScaleY 1 on the non-FHD path, 16 ×
		// 70/72 ≈ 15.56, then × 0.9 ≈ 14.0, then × a font scale of 1 gives 14.0 px.
		if(GraphicLib.isGalFHD())
		{
			fScale = GraphicLib.s_fScaleY*83*0.013888889f;
		}
		else
		{
			fScale = GraphicLib.s_fScaleY*70*0.013888889f;
		}
			
		return (float)(nSize*fScale*0.9*getFontScale(strFontName)); 
		
	}


	private float getFontScale(String strFontName)
	{
		RtfFont font = RtfFont.getInstance(strFontName);
		// Fonts with no RtfFont entry are left unscaled.
		return (font != null) ? font.getFontScale() : 1.0f;
	}



	 /**
	  * Each call removes one trailing newline and changes the builder itself, so "ab\n\n" becomes
	  * "ab\n" on the first call and "ab" on the second.
	  */
	 public SpannableStringBuilder getStringBuilder(){
		 
		 if(!builderToSend.toString().equals("")){ 
			 if(builderToSend.toString().lastIndexOf("\n") == (builderToSend.toString().length()-1)){
				 builderToSend = builderToSend.delete((builderToSend.toString().length() -1 ), (builderToSend.toString().length()));
			 }
		 }
		 
		 return builderToSend;
	 }


	
	public int getRTFLineHeight(){
		
		// The default "9" gives the same 0.9 × scale as the parse-failure path. A decimal such as
		// "9.5" fails parseInt and also ends up there.
		String lineheight = "9"; 
		if(lineHeightlist != null && lineHeightlist.size()>0){
			lineheight = lineHeightlist.get(0);
		}

		try{
			// The division by 10 is done in floating point, so a line height of "95" gives 9.5
			// before scaling; a non-numeric value falls back to 0.9 times the scale.
			return (int)((Integer.parseInt(lineheight) / 10f) * GraphicLib.s_fScale);
		}catch(Exception e){
			return (int)(0.9*GraphicLib.s_fScale);
		}

	}
	
	/**
	 * Adds one run to the shared LineText: its paint, text and measured width are appended, and
	 * its height, font size, name and colour are passed on.
	 */
	private void setLineText(String text, TextPaint paint, float lineSpace, LineText.Language language, RtfParseMap content )
	{

		this.lineText.addPaint(paint);
		this.lineText.addText(text, content.isParagraph());
		this.lineText.setLanguage(language);

		float textWidth = paint.measureText(text);

		this.lineText.addWidth(textWidth);

	
		float textHeight = getLineHeight(paint, language);
		this.lineText.setHeight(textHeight);

		if(lineHeightlist != null && lineHeightlist.size()>0){
			String lineheight = lineHeightlist.get(0);
			try{
				// The first XML line height is parsed as a float and then truncated, so "12.5"
				// becomes 12.
				this.lineText.setLineHeight((int)Float.parseFloat(lineheight));
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		
		if(fontSizelist != null && fontSizelist.size() >0){
			// Uses the largest XML FontSize across the document, e.g. ["10", "14"] gives 14.
			float size = getMaximumFloat(fontSizelist);
			this.lineText.setFontSize(size);
		}
		this.lineText.setLeftPadding(leftPadding);
		
		this.lineText.addFontSize(m_nFontSize);
		this.lineText.addFontName(content.getFont());
		
		// Compares against the raw RTF size, not the scaled paint size, so the recorded name
		// belongs to the run with the largest source size.
		if(this.lineText.getMaxFontSize()==m_nFontSize)
			this.lineText.setMaxFontName(content.getFont());
		
		
		
		if(this.lineText.isMaxFontSize(paint.getTextSize()))
			this.lineText.setLargestPaint(paint);
		this.lineText.setFontSize(paint.getTextSize());
		
		this.lineText.setColor(paint.getColor());

	}

	public float getLineHeight(TextPaint p, LineText.Language language)
	{
		Paint.FontMetrics fm = p.getFontMetrics();

		// top is negative, so this gives |top| plus bottom, the top-to-bottom height.
		return Math.abs(fm.top) + fm.bottom;
	}

	/**
	 * Empty strings are skipped and an empty list gives 0. A non-numeric entry throws
	 * NumberFormatException, which is not caught here.
	 */
	private float getMaximumFloat(List<String> objList)
	{

		float maxValue = 0;

		Iterator<String> itValue = objList.iterator();

		while(itValue.hasNext()){
			String strValue = itValue.next();
			
			if(strValue.length() > 0){
				float fValue = Float.parseFloat(strValue);
				if( maxValue < fValue)
					maxValue = fValue;
			}
		
		}

		return maxValue;
	}

	/**
	 * Removes Unicode separator characters and compares the encoded byte count with the character
	 * count. "abc" gives 3 and 3, so English; two Hangul syllables give 6 bytes against 2
	 * characters, so Korean; "a" plus one syllable gives 4 against 2, so Mixed. A newline is not a
	 * separator, so "가\n" is Mixed, and an empty string counts as English.
	 */
	private LineText.Language checkLanguage(String listString)
	{
		String text = listString.replaceAll("\\p{Z}", "");
		
		int len = text.getBytes().length;
		
		if (len == text.length())
		{
			return LineText.Language.English;
		}
		else if (len == text.length() * BYTE_OF_KOREAN)
		{
			return LineText.Language.Korean;
		}

		return LineText.Language.Mixed;
	}

	 
     /**
      * Builds the masking word list only for lines that do not have one yet, so calling it again
      * does not rebuild existing lists.
      */
     public void prepareTextMaskingAnimation()
     {

		for (LineText _lineText : this.lineTexts)
		{
			if (_lineText.getWordTexts() == null
					|| _lineText.getWordTexts().size() == 0)
				_lineText.createMaskingWordList();
		}
	}
     
     /**
      * The TextView's current text must be a SpannableString, because of the cast. If it holds no
      * ForegroundColorSpan, nothing is drawn.
      */
     public void drawMasking(Canvas bufferCanvas)
     {
    	 if(m_TextAtom == null || m_TextAtom.getTextAtom() == null){
    		 return;
    	 }
    	 
  		TextView tv = m_TextAtom.getTextAtom().getEbooktextView();
  		SpannableString textViewString = (SpannableString) tv.getText();
  		ForegroundColorSpan[] colorSpans = textViewString.getSpans(0, tv.getText().length(), ForegroundColorSpan.class);
  		builderToSend.removeSpan((Object)tv);

  		if( colorSpans.length == 0 ) return;
    	 if(!m_TextAtom.getTextAtom().getEbooktextView().getText().toString().equals("") && m_TextAtom.getTextAtom().getEbooktextView().getText().toString() != null){
    		 
    		 
    		 int MaskColor = 0;
    		 if(m_TextAtom != null){
        		 MaskColor = ((EBookTextAttrib)m_TextAtom.getAttrib()).getEBookMaskingInfo().getMaskColor();
        		 // A mask colour of 0 is replaced with red.
        		 if(MaskColor == 0){
					 MaskColor = Color.RED;
				 }
    		 }
    		 
    		 // The frame count is capped at the TextView's text length. With 5 of 12 characters,
    		 // the first 5 take the mask colour.
    		 int currentFrame = getCurrentFrameCount();
    		 if(currentFrame > m_TextAtom.getTextAtom().getEbooktextView().getText().toString().length()){
    			 currentFrame = m_TextAtom.getTextAtom().getEbooktextView().getText().toString().length();
    		 }
    		 
    		  	  		
    		 ForegroundColorSpan newColorSpan = new ForegroundColorSpan(MaskColor);
			 builderToSend.setSpan(newColorSpan, 0, currentFrame, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			 tv.setText(builderToSend);
			 tv.invalidate();
    		 
    		 // The mask span is removed after the TextView is updated, so builderToSend keeps only
    		 // the RTF colours between frames.
    		 builderToSend.removeSpan(newColorSpan);
    	 }
     }
     
     /**
      * Shows the builder without a mask and rewinds the animation to frame 0.
      */
     public void resetColorSpan(){
    	 if(m_TextAtom == null || m_TextAtom.getTextAtom() == null){
    		 return;
    	 }
    	 TextView tv = m_TextAtom.getTextAtom().getEbooktextView();
			 
    	 builderToSend.removeSpan((Object)tv);
    	 tv.setText(builderToSend);
    	 setCurrentFrameCount(0);
		 tv.invalidate();
     }

	@Override
	public void onDraw(Canvas bufferCanvas, Atom parent)
	{
		super.onDraw(bufferCanvas, parent);
		
	}

	public List<LineText> getlineTexts()
	{
		return lineTexts;
	}

	public int getTextLength(){
		return m_TextLength;
	}
	public void setTextLength(int length){
		m_TextLength = length;
	}
	/**
	 * The initial count is captured only while it is still 0. Counts of 0 and then 40 set it to
	 * 40; counts of 40 and then 60 keep it at 40.
	 */
	public void setAnimationFrameCount(int count)
	{
		fullFramecount = count;
		if(initialFramecount == 0){
			initialFramecount = count;
		}
	}
	
	public int getInitialFramecount()
	{	
		return initialFramecount;
	}
	
	public int getAnimationFrameCount()
	{	
		return fullFramecount;
	}
	
	public int getCurrentFrameCount()
	{
		return currentFramecount;
	}
	
	public void setCurrentFrameCount(int nCurrentFrameCount)
	{
		currentFramecount = nCurrentFrameCount;
	}
	
	public void setSpeechBallonHeight(int height){
		speechBalloonHeight = height;
	}
	public int getSpeechBallonHeight(){
		return speechBalloonHeight;
	}
	public void setShowTextLength(int length){
		m_ShowTextLength = length;
	}

	public int getTempX(){
		return tempX;
	}
	public void setTempX(int localX){
		tempX = localX;
	}
	public int getTempY(){
		return tempY;
	}
	public void setTempY(int localY){
		tempY = localY;
	}
	
	public Rectangle getRect(){
		return m_Rect;
	}
	
	public ArrayList<TextPaint> getRtfPaints(){
		return rtfPaints;
	}
	
	/**
	 * Empties only the styled text; rtfPaints and the line data are kept.
	 */
	public void clear(){
		builderToSend.clear();
	}

	
	public boolean isLeftAlignedText()
	{
		return isLeftalignText;
	}
	
	/**
	 * Returns the line space of the first child of the root's first child, or 0 when there is no
	 * parse tree or either level is missing at key 0.
	 */
	public int getContentLineSpace(){
		int nReturn = 0;
		if(this.rtfParseMap != null){
			if(this.rtfParseMap.getContentsGroup()!=null){
				if(this.rtfParseMap.getContentsGroup().get(0) != null){
					if(this.rtfParseMap.getContentsGroup().get(0).getContentsGroup().get(0) != null){					
						nReturn = (this.rtfParseMap.getContentsGroup().get(0).getContentsGroup().get(0)).getLineSpace();
					}
				}
			}
		}
		
		return nReturn;
	}
}
