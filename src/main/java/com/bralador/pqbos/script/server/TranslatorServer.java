/*
 * Stores ten settings values supplied at construction, so script code and Java code can pass them
 * around as one server object. get_Value hands the script a new TranslatorServer built from the
 * same values, and the getters read them back. isReivewCheak is the only value a setter can change
 * later. Property reads yield 0, and the set operations accept their arguments without storing
 * anything.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.topapp.CVariantX;

public class TranslatorServer extends CExeServer {


    private  CScriptDoc mObjDoc;
    private  String                 mSource;
    private  String                 mTarget;
    private  int                    mDeciBelMin;
    private  int                    mDeciBelMax;
    private  int                    mLimitTime;
    private  String                 mTtsNegative;
    private  String                 mTtsSpeed;
    private  int                    mVolumeLevel;
    private  String                 isReivewCheak;

    /**
     * Leaves mObjDoc and the string fields null and the int fields 0, and get_Value passes those
     * defaults on to its copy.
     */
    public TranslatorServer(CScriptDoc objDoc) {
        super(objDoc);
    }

    public TranslatorServer(CScriptDoc objDoc,String in_source,String in_target, int in_decibelmin,int in_decibelmax,int in_limttime,String in_ttsnegative, String in_ttsspeed, int in_volumelevel, String in_reviecheak ) {
        super(objDoc);
        mObjDoc = objDoc;
        mSource = in_source;
        mTarget = in_target;
        mDeciBelMin = in_decibelmin;
        mDeciBelMax = in_decibelmax;
        mLimitTime = in_limttime;
        mTtsNegative = in_ttsnegative;
        mTtsSpeed = in_ttsspeed;
        mVolumeLevel = in_volumelevel;
        isReivewCheak = in_reviecheak;

    }

    @Override
    public int get_Value(CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;

        // The copy takes the values as they are now. A later setReivewCheak on this server leaves
        // an already returned copy unchanged, and a change made through the copy leaves this
        // server unchanged.
        pRetVal.setValue( new TranslatorServer(mObjDoc,mSource, mTarget, mDeciBelMin, mDeciBelMax, mLimitTime, mTtsNegative, mTtsSpeed, mVolumeLevel,isReivewCheak));
        return 0;
    }

    @Override
    public int set_Value(CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
        // A null pValue answers 3 before the argument check, which answers 9; otherwise 0 with
        // nothing stored.
        if ( pValue == null  )
            return  3;
        if ( pvaArgs == null || 1 > pvaArgs.length )
            return 9;
        return 0;
    }

    @Override
    public int get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        // Every property ID reads as 0, whatever wNameID and the arguments are.
        pRetVal.setValue(0);
        return 0;
    }

    @Override
    protected void dropServer() {

    }

    @Override
    public int set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        return 0;
    }

    @Override
    public boolean isValidServer() {
        return true;
    }

    // 멤버 변수 게터
    public String getSource() { return mSource; }
    public String getTarget() { return mTarget; }
    public int getDeciBelMin() { return mDeciBelMin; }
    public int getDeciBelMax() { return mDeciBelMax; }
    public int getLimitTime() { return mLimitTime; }
    public String getTtsNegative() { return mTtsNegative; }
    public String getTtsSpeed() { return mTtsSpeed; }
    public int getVolumeLevel() { return mVolumeLevel; }
    public String getReivewCheak() { return isReivewCheak; }



     // 멤버 변수 세터

    public void setReivewCheak(String isReivewCheak) {  this.isReivewCheak = isReivewCheak; }


}
