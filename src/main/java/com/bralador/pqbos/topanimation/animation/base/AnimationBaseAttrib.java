package com.bralador.pqbos.topanimation.animation.base;

import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topanimation.sound.SoundResource;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topebookatom.components.EBookEmphasisInfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings shared by all animation types: target, trigger, timing, repeat, sound and TTS. Values
 * are used as stored, with no range checks.
 */
public class AnimationBaseAttrib implements ISerializeX
{

    //! \~korean FromView의 높이 값
    private int m_nFromHeight = 0;

    //! \~korean FromView의 너비 값
    private int m_nFromWidth = 0;

    //! \~korean 애니메이션 종료시 숨김 여부
    private boolean m_bEndHide = false;

    //! \~korean 애니메이션 이름 문자열
    private String[] strAnimationName = new String[0];

    //! \~korean 타겟 아톰
    private Atom m_TargetAtom;

    //! \~korean 애니메이션 번호
    private int m_nAnimationIndex;

    //! \~korean 트리거의 타입
    private int m_nTriggerType;

    //! \~korean 트리거의 상세 타입
    private int m_nTriggerDetailType;

    //! \~korean 트리거 아톰
    private Atom m_TriggerAtom;

    //! \~korean 애니메이션의 MajorType
    private int m_nAnimationMajorType;

    //! \~korean 애니메이션의 SubType
    private int m_nAnimationSubType;

    //! \~korean 애니메이션 실행 속도
    private int m_nAnimationSpeed;

    //! \~korean 애니메이션 시작시간
    private int m_nBeginTime;

    //! \~korean 애니메이션 반복회수
    private int m_nPlayCount;

    //! \~korean 트리거 애니메이션의 실행
    private int m_nTriggerAnimationIndex;

    //! \~korean 애니메이션을 Reverse 할것인가?
    private boolean m_bReverse;

    //! \~korean 한번만 실행
    private boolean m_bExecuteOnce;

    //! \~korean 애니메이션 실행 시에 실행될 효과음 인덱스
    private int m_nSoundIndex;

    //! \~korean 애니메이션 실행 시에 실행될 효과음 반복횟수
    private int m_nSoundPlayCount;

    //! \~korean 애니메이션 실행 시에 실행될 아톰
    private Atom m_SoundAtom;

    //! \~korean 애니메이션 실행후에 페이지 이동(다음 페이지)
    private int m_nMovePage;

    private int m_nMovePageDelayTime;

    private boolean m_nSoundEndWithAnimation;

    private int m_nAvatarIndex;

    private String m_strAvatarName;

    //! \~korean TTS Engine 의 Name
    private String m_strTTSEngineName;

    //! \~korean TTS Engine 의 저장되는 Key값
    private String m_strTTSEngineKey;

    //! \~korean TTS Engine 의 Voice Name
    private String m_strTTSVoiceName;

    //! \~korean TTS Engine 의 국가 정보
    private String m_strTTSCountryInfo;

    //! \~korean TTS로 처리할 결과 값
    private String m_strTTSText;

    //! \~korean TTS의 시작시간
    private int m_nTTSBeginTime;

    //! \~korean TTS 의 반복 회수
    private int m_nTTSPlayCount;

    //! \~korean TTS의 Volume
    private int m_nTTSVolume = 50;

    //! \~korean TTS 의 Pitch 값
    private int m_nPitch;

    /**
     * Created lazily by getGlobarVarDic, so always read it through that method rather than using
     * the field directly.
     */
    private HashMap<Integer, String> m_GlobarVarDic;

    private boolean m_bTTSEndWithAnimation;

    private ArrayList<Integer> m_lstWithEndAnimations;

    //! \~korean TTS 의 Speed 값
    private int m_nTTSSpeed = 2000;

    //! \~korean Sound 속도
    private int m_nSoundSpeed = 2000;

    //! \~korean Sound 시작시간
    private int m_nSoundBeginTime;

    //! \~korean Sound 볼륨
    private int m_nSoundVolume = 50;

    //! \~korean 음성제어리소스
    private SoundResource soundResource;

    public boolean isStopAnimation() {
        return isStopAnimation;
    }

    public void setStopAnimation(boolean stopAnimation) {
        isStopAnimation = stopAnimation;
    }

    private boolean isStopAnimation = false;


    /**
     * Never returns null; the list is created on first access and kept afterwards.
     */
    public ArrayList<Integer> getlstWithEndAnimations()
    {
        if(m_lstWithEndAnimations == null)
            m_lstWithEndAnimations = new ArrayList<Integer>();
        return m_lstWithEndAnimations;
    }
    public void setlstWithEndAnimations(ArrayList<Integer> value)
    {
        m_lstWithEndAnimations = value;
    }
    /**
     * Never returns null; an empty map is created on first access.
     */
    public HashMap<Integer, String> getGlobarVarDic()
    {
        if(m_GlobarVarDic == null)
            m_GlobarVarDic = new HashMap<Integer, String>();
        return m_GlobarVarDic;
    }

    public int getViewSizeHeight()
    {
        return m_nFromHeight;
    }
    public void setViewSizeHeight(int value)
    {
        m_nFromHeight = value;
    }
    public int getViewSizeWidth()
    {
        return m_nFromWidth;
    }
    public void setViewSizeWidth(int value)
    {
        m_nFromWidth = value;
    }

    public int getAnimationIndex()
    {
        return m_nAnimationIndex;
    }
    public void setAnimationIndex(int value)
    {
        m_nAnimationIndex = value;
    }

    public int getTriggerType()
    {
        return m_nTriggerType;
    }
    public void setTriggerType(int value)
    {
        m_nTriggerType = value;
    }

    public int getTriggerDetailType()
    {
        return m_nTriggerDetailType;
    }
    public void setTriggerDetailType(int value)
    {
        m_nTriggerDetailType = value;
    }

    public Atom getTargetAtom()
    {
        return m_TargetAtom;
    }
    public void setTargetAtom(Atom value)
    {
        m_TargetAtom = value;
    }

    public Atom getTriggerAtom()
    {
        return m_TriggerAtom;
    }
    public void setTriggerAtom(Atom value)
    {
        m_TriggerAtom = value;
    }

    // 트리거 애니메이션은 애니메이션이 중지되면 다음 애니메이션을 실행하도록 되어 있는데 이 값이 설정되어 있으며 그 번호에 해당하는 애니메이션을 실행한다.
    // 설정한 값이 -1이면 실행하지 않는다.
    public int getTriggerAnimationIndex()
    {
        return m_nTriggerAnimationIndex;
    }
    public void setTriggerAnimationIndex(int value)
    {
        m_nTriggerAnimationIndex = value;
    }

    // 애니메이션이 실행 될때 실행할 효과음의 인덱스 .
    public int getSoundIndex()
    {
        return m_nSoundIndex;
    }
    public void setSoundIndex(int value)
    {
        m_nSoundIndex = value;
    }
    // 애니메이션에서 효과음을 실행하는 DummyAtom
    public Atom getSoundAtom()
    {
        return m_SoundAtom;
    }
    public void setSoundAtom(Atom value)
    {
        m_SoundAtom = value;
    }

    public int getSoundPlayCount()
    {
        return m_nSoundPlayCount;
    }
    public void setSoundPlayCount(int value)
    {
        m_nSoundPlayCount = value;
    }

    public boolean isSoundEndWithAnimation()
    {
        return m_nSoundEndWithAnimation;
    }
    public void setSoundEndWithAnimation(boolean value)
    {
        m_nSoundEndWithAnimation = value;
    }

    public int getMovePage()
    {
        return m_nMovePage;
    }
    public void setMovePage(int value)
    {
        m_nMovePage = value;
    }

    public int getAnimationMajorType()
    {
        return m_nAnimationMajorType;
    }
    public void setAnimationMajorType(int value)
    {
        m_nAnimationMajorType = value;
    }
    /**
     * Starts as an empty array, never null, unless a subclass changes it.
     */
    public String[] getAnimationString()
    {
        return strAnimationName;
    }
    // 각 이름 뒤에 애니메이션 번호(1부터)를 붙여 저장한다. null이면 기존 값을 유지한다.
    public void setAnimationString(String[] value)
    {
        // The number appended uses the current animation index, so setAnimationIndex must be
        // called first. With index 0, "Blink" is stored as "Blink1".
        if(value!=null)
        {
            String[] strTemp=new String[value.length];
            for(int i=0;i<value.length;i++)
                strTemp[i]=value[i]+(getAnimationIndex()+1);
            strAnimationName=strTemp;
        }
    }

    public int getAnimationSubType()
    {
        return m_nAnimationSubType;
    }
    public void setAnimationSubType(int value)
    {
        m_nAnimationSubType = value;
    }

    //! \~korean 애니메이션 실행 속도
    public int getAnimationSpeed()
    {
        return m_nAnimationSpeed;

    }
    public void setAnimationSpeed(int value)
    {
        m_nAnimationSpeed = value;
    }

    //! \~korean 애니메이션 시작시간
    public int getBeginTime()
    {
        return m_nBeginTime;
    }
    public void setBeginTime(int value)
    {
        m_nBeginTime = value;
    }

    //! \~korean 애니메이션 반복회수
    public int getPlayCount()
    {
        return m_nPlayCount;
    }
    public void setPlayCount(int value)
    {
        m_nPlayCount = value;
    }

    //! \~korean 애니메이션을 Reverse 할것인가?
    public boolean getReverse()
    {
        return m_bReverse;
    }
    public void setReverse(boolean value)
    {
        m_bReverse = value;
    }

    //! \~korean 한번만 실행
    public boolean getExecuteOnce()
    {
        return m_bExecuteOnce;
    }
    public void setExecuteOnce(boolean value)
    {
        m_bExecuteOnce = value;
    }

//! \~korean 애니메이션 종료시 숨김 여부
    public boolean isEndHide()
    {
        return m_bEndHide;
    }
    public void setEndHide(boolean value)
    {
       m_bEndHide = value;
    }


    public int getMovePageDelayTime()
    {
        return m_nMovePageDelayTime;
    }
    public void setMovePageDelayTime(int value)
    {
        m_nMovePageDelayTime = value;
    }

    /**
     * Only asks the archive whether it is storing; no fields are read or written here.
     */
    public void serialize(CArchiveX ar) throws PQSerializeException {
        ar.isStored();
    }

    public AnimationBaseAttrib()
    {
        InitDefaultSetting();
    }

    /**
     * This is a method with a void return, not a constructor. The constructor already applies the
     * defaults on construction; calling this applies them again.
     */
    public void AnimationBaseAttrib()
    {
        InitDefaultSetting();
    }

    /**
     * A trigger and sound index of -1 means nothing is triggered or played. A play count of 1
     * means a single run.
     */
    protected void InitDefaultSetting()
    {
        m_nTriggerAnimationIndex = -1;
        m_nAnimationSpeed = 2;
        m_nBeginTime = 0;
        m_nPlayCount = 1;
        m_bExecuteOnce = true;
        m_bReverse = false;

        m_nSoundIndex = -1;
        m_nSoundPlayCount = 1;
        m_nMovePage = 0;
        m_nMovePageDelayTime = 0;
    }


    /**
     * Looks the key up in the global variable map, removes every '#', and resolves the result
     * through the script app. A missing key passes an empty string on.
     */
    public String GetGlobarValue(int gvKey)
    {
        return CScriptApp.lookupGlobalInfo(GetGlobalVar(gvKey).replace("#",""));
    }

    public int getAvatarIndex()
    {
        return m_nAvatarIndex;
    }
    public void setAvatarIndex(int value)
    {
        m_nAvatarIndex = value;
    }

    public String getAvatarName()
    {
        return m_strAvatarName;
    }
    public void setAvatarName(String value)
    {
        m_strAvatarName = value;
    }

    public String getTTSEngineName()
    {
        return m_strTTSEngineName;
    }
    public void setTTSEngineName(String value)
    {
        m_strTTSEngineName = value;
    }

    public String getTTSEngineKey()
    {
        return m_strTTSEngineKey;
    }
    public void setTTSEngineKey(String value)
    {
        m_strTTSEngineKey = value;
    }

    public String getTTSVoiceName()
    {
        return m_strTTSVoiceName;
    }
    public void setTTSVoiceName(String value)
    {
        m_strTTSVoiceName = value;
    }

    public String getTTSCountryInfo()
    {
        return m_strTTSCountryInfo;
    }
    public void setTTSCountryInfo(String value)
    {
        m_strTTSCountryInfo = value;
    }

    public String getTTSText()
    {
        return m_strTTSText;
    }
    public void setTTSText(String value)
    {
        m_strTTSText = value;
    }

    public int getTTSBeginTime()
    {
        return m_nTTSBeginTime;
    }
    public void setTTSBeginTime(int value)
    {
        m_nTTSBeginTime = value;
    }


    public int getTTSPlayCount()
    {
        return m_nTTSPlayCount;
    }
    public void setTTSPlayCount(int value)
    {
        m_nTTSPlayCount = value;
    }

    public int getTTSVolume()
    {
        return m_nTTSVolume;
    }
    public void setTTSVolume(int value)
    {
        m_nTTSVolume = value;
    }

    public int getPitch()
    {
        return m_nPitch;
    }
    public void setPitch(int value)
    {
        m_nPitch = value;
    }


    /**
     * Returns an empty string, never null, when the key is absent. The lookup goes through
     * getGlobarVarDic so the map exists before m_GlobarVarDic is read.
     */
    public String GetGlobalVar(int gvKey)
    {
        if (getGlobarVarDic().containsKey(gvKey) == true)
        {
            return m_GlobarVarDic.get(gvKey);
        }
        return "";
    }

    public boolean isTTSEndWithAnimation()
    {
        return m_bTTSEndWithAnimation;
    }
    public void setTTSEndWithAnimation(boolean value)
    {
        m_bTTSEndWithAnimation = value;
    }

    public int getTTSSpeed()
    {
        return m_nTTSSpeed;
    }
    public void setTTSSpeed(int value)
    {
        m_nTTSSpeed = value;
    }

    public int getSoundSpeed()
    {
        return m_nSoundSpeed;
    }
    public void setSoundSpeed(int value)
    {
        m_nSoundSpeed = value;
    }

    public int getSoundBeginTime()
    {
        return m_nSoundBeginTime;
    }
    public void setSoundBeginTime(int value)
    {
        m_nSoundBeginTime = value;
    }

    public int getSoundVolume()
    {
        return m_nSoundVolume;
    }
    public void setSoundVolume(int value)
    {
        m_nSoundVolume = value;
    }

    public SoundResource getSoundResource()
    {
        return soundResource;
    }
    public void setSoundResource(SoundResource value)
    {
        soundResource = value;
    }

    public boolean isEmphasisAnim()
    {
        return isEmphasisAnim;
    }

    /**
     * Copies emphasis settings over the current timing. The delay is cast to int, so its fraction
     * is dropped, e.g. 1.9 becomes 1.
     */
    public void updateEbookEmphasis(EBookEmphasisInfo emphasisInfo)
    {
        isEmphasisAnim = true;
        m_nBeginTime = (int)emphasisInfo.m_fEmphasisDelay;
        m_nPlayCount = emphasisInfo.m_nEmphasisRepeat;
        m_nAnimationSpeed = emphasisInfo.m_nEmphasisSpeed;
        m_nTriggerDetailType = emphasisInfo.m_nEmphasisTrigger;
        // 강조 트리거 값에 따라 트리거 타입을 정한다. 그 밖의 값은 기존 타입을 유지한다.
        switch(emphasisInfo.m_nEmphasisTrigger)
        {
            // An emphasis trigger of 0 maps to trigger type 7, and 1 maps to trigger type 0. The
            // detail type above keeps the raw emphasis value either way.
            case 0:
                m_nTriggerType = 7;
                break;
            case 1:
                m_nTriggerType = 0;
                break;
            default:
                break;
        }
    }
    private boolean isEmphasisAnim = false;

    /**
     * Copies nothing and always reports success.
     */
    public boolean assignCopy(Attrib a) {
        return true;
    }
}
