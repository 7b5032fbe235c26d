/*
 * Holds one line of styled text as parallel lists of text pieces, paints, font names and font
 * sizes, along with its size, spacing, alignment and language. Pieces arrive through addText and
 * paints through addPaint, and the first paint added fixes the line's alignment.
 * createMaskingWordList then joins the pieces and splits them on spaces into WordText objects,
 * each built from the first entry of the paint, font-name and font-size lists. Height and maximum
 * font size only grow through their setters, and setLineSize passes its value on to the words
 * built so far.
 */
package com.bralador.lib.rtfparserkit.parser.controller;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class LineText extends LineTextAttrib {

    private List<WordText> mWordTexts;
    private List<String> mTexts = new ArrayList<>();
    private List<TextPaint> mPaints;
    private List<String> mFontNames;

    private Language mLanguage = null;

    private List<Float> mFontSizes;
    private String mMaxFontName;
    private float mMaxFontSize;
    private Paint mLargestPaint;
    private float mWidth = 0;
    private float mHeight = 0;
    private float mLineSpace = 0;
    private int mLineHeight;
    private float mLineSize;

    private Paint.Align lineAlign;


    private int fColor;
    private float fFontSize;


    /**
     * The text list is created at its declaration and the other lists are created here; alignment
     * stays LEFT until the first paint is added.
     */
    public LineText() {
        mWordTexts = new ArrayList<>();
        mPaints = new ArrayList<>();
        mFontNames = new ArrayList<>();
        mFontSizes = new ArrayList<>();

        mLanguage = null;
        mWidth = 0;
        mHeight = 0;
        mLineSpace = 0;
        lineAlign = Paint.Align.LEFT;
    }



    /**
     * Example: the pieces "a" and "  b" join to "a  b", which splits into "a", "" and "b"; the
     * empty entry appends a space to the previous word, giving the words "a " and "b". Empty
     * entries that come before any word collect in temp and are prefixed to the next word. Each
     * call appends to the existing word list rather than replacing it.
     */
    public void createMaskingWordList() {
        String sentence = "";
        for (String text : mTexts) {
            sentence += text;
        }

        String[] targetWords = sentence.split(" ");
        String temp = "";

        for (int count = 0; count < targetWords.length; count++) {
            String word = targetWords[count];
            if (word.length() == 0) {
                if (mWordTexts.size() > 0) {
                    WordText objText = mWordTexts.get(mWordTexts.size() - 1);
                    objText.setWordTexts(objText.getWordTexts() + " ");
                } else {
                    temp += " ";
                }
                continue;
            } else if (word.length() > 0) {
                if (temp.length() > 0) {
                    word = temp + word;
                    temp = "";
                }
                // Every word takes index 0 of the paint, font-name and font-size lists, so if any
                // of those lists is empty, get(0) throws here.
                mWordTexts.add(new WordText(word, mPaints.get(0), mFontNames.get(0), mFontSizes.get(0)));
            }
        }
    }

    public void addPaint(TextPaint paint) {
        // Only the first paint's text alignment is copied to the line; paints added later leave
        // the alignment unchanged.
        if (mPaints.size() == 0) {
            lineAlign = paint.getTextAlign();
        }
        mPaints.add(paint);
    }

    public void addText(String text, boolean isNewParagraph) {
        String input = text;
        // A leading space is dropped only from the first piece of a line that does not start a
        // paragraph; for example, " hi" is stored as "hi".
        if ((!isNewParagraph) && (mTexts.size() == 0) && (text.indexOf(" ") == 0)) {
            input = text.substring(1);
        }

        mTexts.add(input);
    }

    public void setLineHeight(int lineHeight) {
        mLineHeight = lineHeight;
    }

    public int getLineHeight() {
        return mLineHeight;
    }

    public void addWidth(float extraWidth) {
        mWidth += extraWidth;
    }

    public List<WordText> getWordTexts() {
        return mWordTexts;
    }

    public List<String> getTexts() {
        return mTexts;
    }

    /**
     * Replaces the list object itself, so later calls to addText write into the caller's list.
     */
    public void setTexts(List<String> mTexts) {
        this.mTexts = mTexts;
    }

    public List<TextPaint> getPaints() {
        return mPaints;
    }

    public void setPaints(List<TextPaint> mPaints) {
        this.mPaints = mPaints;
    }

    public List<String> getFontNames() {
        return mFontNames;
    }

    public void setFontNames(List<String> mFontNames) {
        this.mFontNames = mFontNames;
    }

    public String getFontName(int index) {
        return mFontNames.get(index);
    }

    public void addFontName(String fontName) {
        mFontNames.add(fontName);
    }

    public Language getLanguage() {
        return mLanguage;
    }

    /**
     * The first call sets the language; later calls keep it only when it equals the current value,
     * and any different value makes the line Mixed.
     */
    public void setLanguage(Language language) {
        if (this.mLanguage == null || this.mLanguage == language) {
            this.mLanguage = language;
        } else {
            this.mLanguage = Language.Mixed;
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
        // Keeps the larger of the current and the given height, so the line ends up as tall as its
        // tallest part; for example, 10 and then 8 leaves 10.
        if (this.mHeight < height) {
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

    public void addFontSize(float nFontSize) {
        this.mFontSizes.add(nFontSize);
        // Also raises the maximum font size when the new size is larger than it.
        setMaxFontSize(nFontSize);
    }

    public float getFontSize(int index) {
        return mFontSizes.get(index);
    }

    public float getMaxFontSize() {
        return mMaxFontSize;
    }

    public void setMaxFontSize(float fontSize) {
        if (mMaxFontSize < fontSize) {
            this.mMaxFontSize = fontSize;
        }
    }

    public enum Language {
        English,
        Korean,
        Mixed
    }

    /**
     * Returns the single size stored by setFontSize, which is separate from both the per-piece
     * size list and the maximum.
     */
    public float getFontSize() {
        return fFontSize;
    }

    public void setColor(int color) {
        this.fColor = color;
    }

    public int getcolor() {
        return fColor;
    }

    public void setFontSize(float fontSize) {
        this.fFontSize = fontSize;
    }

    public String getMaxFontName() {
        return mMaxFontName;
    }

    public void setMaxFontName(String maxFontName) {
        this.mMaxFontName = maxFontName;
    }

    public boolean isMaxFontSize(float fontSize) {
        // True when the given size is at least the maximum; for example, with a maximum of 12,
        // sizes 12 and 14 give true and 10 gives false.
        return !(this.mMaxFontSize > fontSize);
    }

    public float getLineSize() {
        return mLineSize;
    }

    public void setLineSize(float lineSize) {
        this.mLineSize = lineSize;
        // Copies the size to the words built so far; words created by a later
        // createMaskingWordList call do not receive it.
        if(this.mWordTexts != null) {
            for(WordText objText: this.mWordTexts) {
                objText.setLineSize(lineSize);
            }
        }
    }
}
