/*
 * Runs as a thread that advances word-by-word masking over a rich text view, timed by the start
 * and end times (in seconds) of the text atom's masking word list. The constructor pulls the
 * atom's attrib, masking info, word list and view, compares the view's word count with the list
 * size, and pushes a frame count for each word into the view. run() polls the clock and, each time
 * the next word's start time has passed, finds that word in the atom's text from the view's
 * current position, moves the view's current frame count to the word's end and redraws the
 * masking. The loop continues only while the flag set through setFlag() is true, so the caller
 * must set it before starting. resetMaskingAnimation() puts the view back to its initial count and
 * color spans.
 */
package com.bralador.pqbos.topanimation.animation.custom;

import android.content.Context;
import android.util.Log;

import com.bralador.lib.rtfparserkit.parser.controller.LineText;
import com.bralador.lib.rtfparserkit.parser.controller.WordText;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookTextAttrib;
import com.bralador.pqbos.topebookatom.components.EBook.MaskingWord;
import com.bralador.pqbos.topebookatom.components.EBookMaskingInfo;
import com.bralador.pqbos.topview.RichTextAtomView;

import java.util.List;

public class TextMaskingAnimation extends Thread {
    private EBookText m_TextAtom;
    private EBookTextAttrib m_TextAttrib;
    private EBookMaskingInfo m_MaskingInfo;
    private List<MaskingWord> m_listMaskingWord;
    private RichTextAtomView m_RichTextAtomView;

    private long lDuration;
    private long lStartOffset;

    private boolean flag = false;
    private int nLengthOfString = 0;

    private int nCharGaps = 3;

    public Context mContext;

    /**
     * Duration and start offset are only stored here; the text atom's view must already exist,
     * since its length, lines and words are read right away.
     */
    public TextMaskingAnimation(Context context, Atom TextAtom, int duration, long startoffset){

        m_TextAtom = (EBookText)TextAtom;
        m_TextAttrib = (EBookTextAttrib) m_TextAtom.getAttrib();
        m_MaskingInfo = m_TextAttrib.getEBookMaskingInfo();
        m_listMaskingWord = m_MaskingInfo.getListMaskingWord();
        m_RichTextAtomView = (RichTextAtomView)(m_TextAtom.getTextAtom().getView());

        lDuration = duration;
        lStartOffset = startoffset;

        nLengthOfString = m_RichTextAtomView.getTextLength();

        mContext = context;

        checkEqualMaskingWordCount();
        setAnimationFrameCount();
    }


    /// 본문 단어개수 파악 함수
    private boolean bEqualMaskingWordCount = false;
    /**
     * Counts words over all lines, skipping lines with no word list and words that contain a
     * newline, and sets bEqualMaskingWordCount only when that count matches the masking list size
     * exactly.
     */
    public void checkEqualMaskingWordCount(){
        int nWordTextCount = 0;

        for (LineText text : m_RichTextAtomView.getlineTexts()) {

            List<WordText> wordTexts = text.getWordTexts();
            if (wordTexts != null){
                int nLineTextCount = 0;
                for (WordText wordText : wordTexts) {
                    if (wordText.getWordTexts().contains("\n") == false){
                        nLineTextCount++;
                    }
                }
                nWordTextCount += nLineTextCount;
            }
        }
        if(nWordTextCount == m_listMaskingWord.size()){
            bEqualMaskingWordCount = true; // 동일함
        }


    }

    /// 단어별 애니메이션 프레임 수 설정 함수
    private int nFrameCycle = 10; // 1/100
    /**
     * Walks every word of every line while masking entries remain, and pushes one frame count per
     * word into the view.
     */
    public void setAnimationFrameCount(){

        int nTextNumber = 0;


        for (LineText text : m_RichTextAtomView.getlineTexts()) {
            List<WordText> wordTexts = text.getWordTexts();

            for (WordText wordText : wordTexts) {

                if (m_listMaskingWord.size() > nTextNumber)
                {
                    MaskingWord maskingWord  = m_listMaskingWord.get(nTextNumber); // MaskingWordList 가져오기

                    String[] maskingCharText = maskingWord.getStrWord().split("");
                    double starttime = (maskingWord.getStartTime() * 1000);
                    double endtime = (maskingWord.getEndTime() * 1000);

                    // Frames are 10 ms each, so a word from 1.20 s to 1.75 s gives (1750 - 1200) /
                    // 10 = 55 frames.
                    int framecount = (int)((endtime - starttime) / nFrameCycle);

                    // A word shorter than one frame still gets one frame.
                    if(framecount == 0){
                        framecount = 1;
                    }

                    m_RichTextAtomView.setAnimationFrameCount(framecount);

                    // Only words with visible characters consume a masking entry, so space or
                    // newline pieces reuse the current entry's frame count.
                    if (wordText.getWordTexts().replace("\n", "").replace(" ", "").length() > 0) {
                        nTextNumber++;
                    }
                }
            }
        }

    }

    public void setFlag(boolean input){
        this.flag = input;
    }

    public boolean getFlag(){
        return this.flag;
    }

    int maskingSize = 0;

    private double nTimeCount = 0;

    /**
     * Each masking entry is handled once, in list order, and the index only moves forward.
     */
    public void run(){
        super.run();

        // Nothing to mask: the thread ends here.
        if (m_listMaskingWord.size() <= 0)   {
            return;
        }
        ContextApplication.getInstance().getActivityContext();
        m_TextAtom.setIsMaskingAnimation(true);
        long starttime = System.currentTimeMillis();

        try {
            while (maskingSize < m_listMaskingWord.size()){
                long currenttime = System.currentTimeMillis();
                double dElapsedSec = (currenttime - starttime);

                MaskingWord maskingWord  = m_listMaskingWord.get(maskingSize);

                // Start times are in seconds, while the elapsed value is in milliseconds, hence
                // the factor of 1000.
                if( (maskingWord.getStartTime() * 1000) < dElapsedSec ) {
                    maskingSize++;
                    String text = maskingWord.getStrWord();
                    int nTextLength = text.length();

                    /// 교정된 ColorSpan을 적용
                    int nStartPosition = m_RichTextAtomView.getCurrentFrameCount();

                    // The search starts at the view's current position, so a repeated word matches
                    // its next occurrence: in "a cat sat" at position 5, "sat" is found at 6 and
                    // the position becomes 9.
                    int nEndPosition = this.m_TextAtom.getTextAtom().getText().indexOf(text, nStartPosition);

                    m_RichTextAtomView.setCurrentFrameCount(nEndPosition + nTextLength);

                    Log.d("MASK", String.format("length : %d", nTextLength) +
                            String.format(" pos : %d", nEndPosition) +
                            String.format(" total length : %d", m_RichTextAtomView.getCurrentFrameCount()) +
                            String.format(" elapsed sec : %s", dElapsedSec) +
                            String.format(" current Index : %d", maskingSize));

                    if(this.m_TextAtom != null){
                        ((RichTextAtomView)(this.m_TextAtom.getTextAtom().getView())).drawMasking(null);
                    }
                }

                // Clearing the flag stops the loop and rewinds the view's masking position to 0.
                if(flag == false){
                    m_RichTextAtomView.setCurrentFrameCount(0);
                    break;
                }
            }


            // For voice media type 1, the animation is stopped once nTimeCount passes the last
            // word's end time in milliseconds.
            if(this.m_TextAtom.getVoiceMediaType() == 1) {
                int size = m_listMaskingWord.size() - 1;
                if (nTimeCount > (m_listMaskingWord.get(size).getEndTime() * 1000)) {
                    this.m_TextAtom.stopMaskingAnimation();
                }
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached after a normal end, a stop by flag, or a caught exception, so the atom is always
        // marked as no longer masking.
        m_TextAtom.setIsMaskingAnimation(false);

    }

    /**
     * Restores the view's initial frame count and clears the applied color spans.
     */
    public void resetMaskingAnimation(){
        m_RichTextAtomView.setCurrentFrameCount(m_RichTextAtomView.getInitialFramecount());
        m_RichTextAtomView.resetColorSpan();
    }

}
