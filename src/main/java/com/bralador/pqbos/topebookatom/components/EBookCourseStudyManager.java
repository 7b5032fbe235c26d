/*
 * Drives course-study mode for a page of atoms. A global script value sets the mode: 0 for free, 1
 * for course, and -1 when the value is absent or not a number. FormLoad enables the move and view
 * actions, stores the atom list and applies conditional visibility. Later calls run, advance, hide
 * or show the atoms named in each action's EBookCourseStudyInfo. The last loaded list and
 * m_nextCourseAtom are shared across these calls, so FormLoad must run first. The end of a course
 * re-runs FormLoad after 100 ms.
 */
package com.bralador.pqbos.topebookatom.components;

import android.os.Handler;
import android.view.View;

import com.bralador.pqbos.operate.calculate.PQOPCalculate;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;

/**
 * 과정학습 데이터 관리자.
 *
 */
public class EBookCourseStudyManager
{
    /**
     * Shared instance, created on the first call to Instance and read directly by NextCourseStudy
     * to fetch the mode.
     */
    private static EBookCourseStudyManager m_Singleton = null;	// 객체의 언급된 참조 변수를 보관한다.
    /**
     * Key passed to CScriptApp.lookupGlobalInfo; the value found is parsed as the mode number.
     */
    private final String strCourseStudyKeyWord = "이수모드";	// 과정학습 이수모드 키워드

    /**
     * Action that NextCourseStudy will accept next. FormLoad sets it and advancing replaces it.
     * While it is null, any action may advance.
     */
    private Atom m_nextCourseAtom;
    /**
     * List from the last FormLoad, held by reference. The delayed reload reuses it and
     * TooglePopupAutoClose scans it; it starts as an empty list.
     */
    private ArrayList<Atom> m_listAtom = new ArrayList<Atom>();
    private ArrayList<Atom> m_listCourseAtom = new ArrayList<Atom>();

    /**
     * @brief  Singleton객체를 생성해 준다.
     */
    public static EBookCourseStudyManager Instance()
    {
        if (m_Singleton == null)
        {
            m_Singleton = new EBookCourseStudyManager();
        }

        return m_Singleton;
    }

    /**
     * @brief  singleton 생성자.
     */
    public EBookCourseStudyManager()
    {
    }

    /**
     * @brief  이수모드를 반환한다.
     * @return -1	: 이수모드 없음
     */
    public int GetCourseStudyMode()
    {
        String	strScript	= CScriptApp.lookupGlobalInfo(strCourseStudyKeyWord);
        int		nCourseMode	= -1;

        // A null value or any text that is not an integer leaves -1. For example, "1" gives 1 and
        // "abc" gives -1.
        try
        {
            nCourseMode = Integer.parseInt(strScript);
        }
        catch(Exception ex)
        {

        }

        return nCourseMode;
    }

    /**
     * @brief  책을 열었을 때 이수모드에 따라 객체들의 속성을 설정한다.
     */
    public void FormLoad(ArrayList<Atom> listAtom)
    {
        int nCourseMode = GetCourseStudyMode();
        m_listAtom = listAtom;
        for (Atom pAtom : listAtom)
        {
            if (pAtom == null) continue;

            // The test requires the class to be exactly Action, so subclasses of Action are not
            // treated as course buttons here.
            if(pAtom.getClass() == Action.class)
            {
                ActionAttrib actionAttrib = (ActionAttrib)((Action)pAtom).getAttrib();

                if (39 == actionAttrib.getActionType() ||		// 이동 동작
                    54 == actionAttrib.getActionType())			// 보기 동작인 경우 과정학습 정보를 얻는다.
                {
                    EBookCourseStudyInfo pCourseStudyInfo = actionAttrib.getCourseStudyInfo();

                    // Each atom enabled this way overwrites m_nextCourseAtom, so the last one in
                    // list order becomes the atom allowed to advance.
                    if (nCourseMode == 0 || pCourseStudyInfo.isStartCourse())	// 자유(00)모드 및 시작 객체의 경우에는 활성화 한다.
                    {
                        pAtom.setEnabled(true);
                        m_nextCourseAtom = pAtom;
                    }
                    else if (1 == nCourseMode)							// 과정모드인 경우
                    {
                        // In course mode, non-start actions follow their own disable flag. In any
                        // other mode, such as -1, their enabled state is left untouched.
                        pAtom.setEnabled(! actionAttrib.isDisable());
                    }
                }
            }

            // This check runs for every atom, not only for actions.
            if (! StringLib.isEmpty(pAtom.getAttrib().getConditionOperate()))	// 조건부동작이 있는 객체는 설정한다.
            {
                RunConditionOperate(pAtom);
            }
        }
    }

    /**
     * @brief  조건부 보기 동작을 수행한다.
     */
    private boolean RunConditionOperate(Atom pAtom)
    {
        Attrib pAttrib			= pAtom.getAttrib();
        CObArray caOperateArray	= pAttrib.getOperateArray();
        String strResult		= "FALSE";
        Atom pScrollAtom		= null;
        pAtom.getDBMaster();

        ///////////////////////////////////////////////////
        // 조건부동작을 수행한다.
        // 단, 스크롤에 들어가있는 객체의 경우에는 스크롤에 대한 자식 객체이므로 처리하면 안된다.
        ///////////////////////////////////////////////////
        PQOPCalculate pCalc = new PQOPCalculate(pAtom.getDocument());

        // Atoms inside a scroll are not evaluated and keep "FALSE", so if they are flagged hidden
        // they are made visible below.
        pScrollAtom = pAtom.getScrollAtom();
        if (pScrollAtom == null)
        {
            strResult = pCalc.execute(caOperateArray, -1);
        }

        ///////////////////////////////////////////////////
        // 계산 결과가 TRUE 이면 감추기, false이면 보여주기 가 된다.
        ///////////////////////////////////////////////////
        if (pAttrib.isHidden())		// 보여주기 모드인 경우
        {
            // Only atoms whose attribute is flagged hidden are changed. "TRUE" hides the atom and
            // returns true; any other result shows it. Atoms that are not flagged keep their
            // visibility and get false.
            if ("TRUE".equals(strResult)) // 조건이 맞는 경우에는 객체를 감춘다.
            {
                pAtom.setVisibility(false);
                return true;
            }
            else
            {
                pAtom.setVisibility(true);
            }
        }

        return false;
    }

    /**
     * @brief  과정학습 정보를 반환한다.
     */
    private EBookCourseStudyInfo GetCourseStudyInfo(Atom pAtom)
    {
        EBookCourseStudyInfo pCourseStudyInfo = null;

        // Any atom whose class is not exactly Action yields null, which makes every public method
        // below do nothing for it.
        if(pAtom.getClass() == Action.class)
        {
            ActionAttrib atrib = (ActionAttrib)((Action)pAtom).getAttrib();
            pCourseStudyInfo = atrib.getCourseStudyInfo();
        }

        return pCourseStudyInfo;
    }

    /**
     * @brief  Atoms변수를 값으로 분리하여 객체들을 반환한다.
     * @param  strAtoms		: Atoms변수(예> Atom변수1,Atom변수2,....)
     * @return 객체 리스트
     */
    private ArrayList<Atom> GetVisibilityAtomList(Atom pAtom,
                                                  String		strAtoms)
    {
        ArrayList<Atom> listAtom	= new ArrayList<Atom>();
        Atom				pFindAtom	= null;
        // The text is split on commas without trimming. For "a, b", the lookups use "a" and " b",
        // but the match check compares against the trimmed "b". A repeated name adds the same atom
        // twice.
        String				aAtoms[]	= strAtoms.split(",");

        for (String strAtom : aAtoms)
        {
            pFindAtom = pAtom.getDocument().getAtomByVarName(strAtom);

            // Drops a returned atom whose proper variable differs from the requested name, so only
            // exact matches are collected.
            if (pFindAtom != null && pFindAtom.getAttrib().getProperVar().equals(strAtom.trim()))
            {
                listAtom.add(pFindAtom);
            }
        }

        return listAtom;
    }

    /**
     * @brief  현재 과정학습 객체의 동작을 수행한다.
     * @param  pAtom	: 과정학습 버튼(클릭 또는 마우스오버 모두 작동)
     * @return TRUE		: 동작 실행함
     */
    public boolean ExecuteCourseStudy(Atom pAtom)
    {
        EBookCourseStudyInfo pCourseStudyInfo = null;

        pCourseStudyInfo = GetCourseStudyInfo(pAtom);
        if (pCourseStudyInfo != null)
        {
            Atom pExecuteAtom = pAtom.getDocument().getAtomByVarName(pCourseStudyInfo.getExecuteAtom());

            // The atom must be found and must also carry exactly the requested variable name.
            if (pExecuteAtom != null && pExecuteAtom.getAttrib().getProperVar().equals(pCourseStudyInfo.getExecuteAtom())	)
            {
                boolean bHaveContent = pExecuteAtom.executeCourseStudyAtom(pAtom);

                // 즉시닫기
                if(pCourseStudyInfo.isPopupAutoClose())
                {
                    // The executed atom takes the auto-close flag. Every other loaded atom holding
                    // the flag is then set GONE and cleared, so among loaded atoms only this one
                    // keeps it.
                    pExecuteAtom.setPopupAutoClose(true);
                    TooglePopupAutoClose(pExecuteAtom);
                }

                return bHaveContent;
            }
            else							// 실행할 객체가 없는 경우
            {
                // With no valid target, this button's hide list is applied, then its show list,
                // and the method returns false.
                HideCourseStudy(pAtom);		// 현재 객체 감춤.
                ShowCourseStudy(pAtom);
            }
        }

        return false;
    }

    /**
     * @brief  다음 동작이 설정되어 있는지 체크
     * @param  pAtom	: 과정학습 객체(북마크)
     * @return TRUE		: 다음 동작 설정되어 있는 경우.
     */
    public boolean IsExistNextCourseStudy(Atom pAtom)
    {
        EBookCourseStudyInfo pCourseStudyInfo = null;

        pCourseStudyInfo = GetCourseStudyInfo(pAtom);
        if (pCourseStudyInfo != null)
        {
            Atom pExecuteAtom = pAtom.getDocument().getAtomByVarName(pCourseStudyInfo.getNextExecuteAtom());

            // Only the lookup is checked here; unlike ExecuteCourseStudy, the found atom's proper
            // variable is not compared.
            if (pExecuteAtom != null)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * @brief  다음 과정학습 객체를 수행시킨다.
     * @param  pAtom	: 과정학습 객체(북마크)
     * @return TRUE		: 다음 동작 실행
     */
    public boolean NextCourseStudy(final Atom pAtom)
    {
        // 자유 모드인 경우
        if (GetCourseStudyMode() == 0)
        {
            // Free mode fires the execute event and returns true, without hiding, showing or
            // changing m_nextCourseAtom.
            pAtom.getDocument().executeScriptAction(0, EVS_TYPE.EVS_A_COURSESTUDY_EXECUTE, null, false);

            return true;
        }

        // Outside free mode, once a next atom is known, any other atom returns false with no
        // effect.
        if (m_nextCourseAtom != null)
        {
            if (m_nextCourseAtom != pAtom)
                return false;
        }

        EBookCourseStudyInfo pCourseStudyInfo = null;

        pCourseStudyInfo = GetCourseStudyInfo(pAtom);
        if (pCourseStudyInfo != null)
        {
            // The current button's hide list is applied before the next atom runs.
            HideCourseStudy(pAtom);
            Atom pExecuteAtom = pAtom.getDocument().getAtomByVarName(pCourseStudyInfo.getNextExecuteAtom());

            if (pExecuteAtom != null)
            {
                pExecuteAtom.CourseStudyNext(pAtom);
                // The found atom becomes the only one allowed to advance; if the lookup fails,
                // m_nextCourseAtom is left unchanged.
                m_nextCourseAtom = pExecuteAtom;
            }

            // This event fires whether or not a next atom was found.
            pAtom.getDocument().executeScriptAction(0, EVS_TYPE.EVS_A_COURSESTUDY_EXECUTE, null, false);

            // 다음 이수모드 수행
            if (pCourseStudyInfo.isEndCourse())
            {
                // 100ms 후 스크립트 동작을 수행하고 객체들을 다시 설정한다.
                Handler handler = new Handler();
                // The no-argument Handler binds to the calling thread's Looper, so this must be
                // called on such a thread, e.g. the UI thread. After 100 ms the end event fires
                // and FormLoad re-runs on the stored list, resetting enabled states and
                // m_nextCourseAtom.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pAtom.getDocument().executeScriptAction(pAtom.getScriptIndex(), EVS_TYPE.EVS_A_COURSESTUDY_END, null, false);
                        FormLoad(m_listAtom);
                    }
                },100);
            }

            // 과정 학습 객체 출력
            if(1 == m_Singleton.GetCourseStudyMode())
                ShowCourseStudy(pAtom);
        }

        // Outside free mode the result is false on every path, whether or not a step ran.
        return false;
    }

    /**
     * @brief  과정학습 객체를 감춘다.
     * @param  pAtom	: 과정학습 객체(북마크)
     * @return TRUE		: 수행
     */
    public boolean HideCourseStudy(Atom pAtom)
    {
        EBookCourseStudyInfo pCourseStudyInfo = null;
        ArrayList<Atom> pListAtom = null;

        if(pAtom.getClass() == Action.class)
        {
            pCourseStudyInfo = GetCourseStudyInfo(pAtom);
            if (pCourseStudyInfo != null)
            {
                pListAtom = GetVisibilityAtomList(pAtom, pCourseStudyInfo.getHideAtoms());
                for (Atom pHideAtom : pListAtom)
                {
                    // Text atoms have their masking animation and audio stopped, and their inner
                    // text view hidden, before the general hide.
                    if(pHideAtom instanceof EBookText)
                    {
                        ((EBookText)pHideAtom).stopMaskingAnimation();
                        ((EBookText)pHideAtom).stopAudioPlay();
                        pHideAtom.setVisibility(((EBookText)pHideAtom).getTextAtom().getView(), false);
                    }
                    // The hide goes through the button atom, which is passed the target and
                    // View.GONE, while ShowCourseStudy calls this on the shown atom itself.
                    pAtom.CourseStudyVisible(pHideAtom, View.GONE);
                }
            }
        }

        return false;
    }

    /**
     * @brief  과정학습 객체를 출력한다.
     * @param  pAtom	: 과정학습 객체(북마크)
     * @return TRUE		: 수행
     */
    public boolean ShowCourseStudy(Atom pAtom)
    {
        EBookCourseStudyInfo pCourseStudyInfo = null;
        ArrayList<Atom> pListAtom = null;
        boolean bLoad = false;

        if(pAtom.getClass() == Action.class)
        {
            pCourseStudyInfo = GetCourseStudyInfo(pAtom);
            if (pCourseStudyInfo != null)
            {
                pListAtom = GetVisibilityAtomList(pAtom, pCourseStudyInfo.getShowAtoms());
                for (Atom pShowAtom : pListAtom)
                {
                    if(pShowAtom instanceof EBookText)
                    {
                        pShowAtom.setVisibility(((EBookText)pShowAtom).getTextAtom().getView(), true);
                    }

                    pShowAtom.CourseStudyVisible(pShowAtom, View.VISIBLE);

                    // 즉시닫기
                    if(pCourseStudyInfo.isPopupAutoClose())
                    {
                        pShowAtom.setPopupAutoClose(true);
                        TooglePopupAutoClose(pShowAtom);
                    }
                    bLoad = true;
                }
            }
        }

        // True once at least one listed atom was found and shown.
        return bLoad;
    }

    /**
     * Scans m_listAtom from the last FormLoad. Before any FormLoad the list is empty, and nothing
     * changes.
     */
    private void TooglePopupAutoClose(Atom thisAtom)
    {
        for (Atom pAtom : m_listAtom)
        {
            if (pAtom == null) continue;

            if (pAtom != thisAtom && pAtom.isPopupAutoClose())
            {
                pAtom.setVisibility(View.GONE);
                pAtom.setPopupAutoClose(false);
            }
        }
    }
}
