/*
 * Holds one word of a line together with the single paint, font name and font size it is drawn
 * with, and a SpannableString made from its text at construction. It also carries size, spacing,
 * alignment and language data, along with animation state: a frame total, a current frame, a flag
 * for the object being animated now, and the first nonzero current frame. Width accumulates
 * through addWidth, while height and maximum font size only increase through their setters.
 */
package com.bralador.lib.rtfparserkit.parser.controller;

import android.graphics.Paint;
import android.text.SpannableString;

import java.util.List;

public  class WordText extends LineTextAttrib {
	/**
	 * setWordTexts changes this text but does not rebuild the spannable, which keeps the text
	 * passed to the constructor.
	 */
	private String mWordTexts;
    private Paint mPaints;
    private String mFontNames;

    private LineText.Language mLanguage;

    private float mFontSize;
    /**
     * Starts null, so setFontSizes must supply a list before addFontSize is called.
     */
    private List<Float> mFontSizes;
    private String mMaxFontName;
    private float mMaxFontSize;
    private Paint mLargestPaint;
    private float mWidth = 0;
    private float mHeight = 0;
    private float mLineSpace = 0;
    private float mLineSize;

    private Paint.Align lineAlign;
    private int nAnimationFrameCount=0;
    private int nCurrentFrameCount=0;
    private boolean isCurrentAnimationObject=false;
    /**
     * The first nonzero value passed to setCurrentFrameCount; 0 means no value has been recorded
     * yet.
     */
    private int nInitialFrameValue=0;
    
    private SpannableString objSpanString=null;
    
    public void setCurrentAnimationObject(boolean bIsCurrent)
    {
    	isCurrentAnimationObject = bIsCurrent;
    }
    public boolean isCurrentAnimationObject()
    {
    	return isCurrentAnimationObject;
    }
    public void setAnimationFrameCount(int nCount)
    {
    	nAnimationFrameCount = nCount;
    }
    public int getnAnimationFrameCount()
    {
    	return nAnimationFrameCount;
    }
    public void setCurrentFrameCount(int nCount)
    {
    	nCurrentFrameCount = nCount;
    	// Example: calls with 0, then 5, then 9 leave the initial value at 5 and the current value
    	// at 9.
    	if(nInitialFrameValue==0)
    	{
    		nInitialFrameValue=nCount;
    	}
    }
    public int getCurrentFrameCount()
    {
    	return nCurrentFrameCount;
    }
    public int getInitialFrameValue()
    {
    	return nInitialFrameValue;
    }
    public void setSpannable(SpannableString objSpan)
    {
    	objSpanString = objSpan;
    }
    public SpannableString getSpannable()
    {
    	return objSpanString;
    }
	/**
	 * The maximum font size starts at 0 rather than at fontSize, and the font-size list is not
	 * created here.
	 */
	public WordText(String wordText, Paint paint, String fontName, float fontSize) {
		this.mWordTexts = wordText;
		this.mPaints = paint;
		this.mFontNames = fontName;
		this.mLanguage = null;
		this.mFontSize = fontSize;
		this.mWidth = 0;
		this.mHeight = 0;
		this.mLineSpace = 0;
		this.lineAlign = Paint.Align.LEFT;
		objSpanString = new SpannableString(wordText);
	}

    /**
     * Adds to the width, while setWidth replaces it.
     */
    public void addWidth(float extraWidth) {
        mWidth += extraWidth;
    }
    public String getWordTexts()
    {
    	return mWordTexts;
    }
    public void setWordTexts(String wordText)
    {
    	this.mWordTexts = wordText;
    }
    
    public Paint getPaints() {
        return mPaints;
    }

    public void setPaints(Paint mPaints) {
        this.mPaints = mPaints;
    }

    public String getFontNames() {
        return mFontNames;
    }

    public void setFontNames(String mFontNames) {
        this.mFontNames = mFontNames;
    }

    /**
     * Returns the same field as getFontNames.
     */
    public String getFontName() {
        return mFontNames;
    }



    public  LineText.Language getLanguage() {
        return mLanguage;
    }

    /**
     * The first call sets the language; later calls keep it only when it equals the current value,
     * and any different value makes the word Mixed.
     */
    public void setLanguage(LineText.Language language) {
        // With a null language, the first call sets it; after that, a different value makes the
        // word Mixed.
        if(this.mLanguage == null || this.mLanguage == language) {
            this.mLanguage = language;
        } else {
            this.mLanguage = LineText.Language.Mixed;
        }
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float mWidth) {
        this.mWidth = mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        // Keeps the larger height; for example, 10 and then 8 leaves 10.
        if(this.mHeight < height) {
            this.mHeight = height;
        }
    }

    public float getLineSpace() {
        return mLineSpace;
    }

    public void setLineSpace(float lineSpace) {
        this.mLineSpace = lineSpace;
    }

    public Paint getLargestPaint() {
        return mLargestPaint;
    }

    public void setLargestPaint(Paint mLargestPaint) {
        this.mLargestPaint = mLargestPaint;
    }

    public Paint.Align getLineAlign() {
        return lineAlign;
    }

    public void setLineAlign(Paint.Align lineAlign) {
        this.lineAlign = lineAlign;
    }

    public List<Float> getFontSizes() {
        return mFontSizes;
    }

    public void setFontSizes(List<Float> nFontSize) {
        this.mFontSizes = nFontSize;
    }

    /**
     * Also raises the maximum when the new size is larger, and needs the list from setFontSizes
     * first.
     */
    public void addFontSize(float nFontSize) {
        this.mFontSizes.add(nFontSize);
        setMaxFontSize(nFontSize);
    }

    public float getFontSize() {
        return mFontSize;
    }

    public float getMaxFontSize() {
        return mMaxFontSize;
    }

    public void setMaxFontSize(float fontSize) {
        if(mMaxFontSize < fontSize) {
            this.mMaxFontSize = fontSize;
        }
    }

    public String getMaxFontName() {
        return mMaxFontName;
    }

    public void setMaxFontName(String maxFontName) {
        this.mMaxFontName = maxFontName;
    }

    public boolean isMaxFontSize(float fontSize) {
        // True when the given size is at least the maximum; since the maximum starts at 0, any
        // non-negative size gives true until it is raised.
        if (this.mMaxFontSize > fontSize) {
            return false;
        }
        return true;
    }

    public float getLineSize() {
        return mLineSize;
    }

    /**
     * Only stores the value; LineText.setLineSize calls this for each word that line has built.
     */
    public void setLineSize(float lineSize) {
        this.mLineSize = lineSize;
    }

    /**
     * A separate enum from LineText.Language; the language field and setLanguage use
     * LineText.Language, so values of this enum cannot be passed to them.
     */
    public  enum Language {
        English,
        Korean,
        Mixed
    }
}
