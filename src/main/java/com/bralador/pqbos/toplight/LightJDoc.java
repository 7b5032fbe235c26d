package com.bralador.pqbos.toplight;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.database.FirebaseDatabase;
import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.enterprise.EnterpriseService;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.environment.UserInfo;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.function.ScriptAction;
import com.bralador.pqbos.function.cursor.CursorHandler;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventListener;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.event.GMapEvent;
import com.bralador.pqbos.model.event.GMapEventListener;
import com.bralador.pqbos.model.event.LightDocEvent;
import com.bralador.pqbos.model.event.LightDocEventListener;
import com.bralador.pqbos.operate.PQOperation;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqbos.script.ScriptRepository;
import com.bralador.pqbos.script.ServerUseDataContainer;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.script.server.JsonServer;
import com.bralador.pqbos.script.server.TranslatorServer;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topanimation.EmphasisAnimationManager;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topanimation.TopAnimationManager;
import com.bralador.pqbos.topanimation.TopAnimationWindow;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ChartAttrib;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.CheckAttrib;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.ComboAttrib;
import com.bralador.pqbos.topatom.DBGridEx;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.DecorImage;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topatom.MultiMediaAtom;
import com.bralador.pqbos.topatom.PopAttrib;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.RadioAttrib;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.Schedule;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Search;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.ImageCheckButton;
import com.bralador.pqbos.topatom.control.MultiMediaofAtom;
import com.bralador.pqbos.topatom.control.search.BrowseFilterDialog;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.extra.DualAtom;
import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqbos.topatom.extra.OrderAtom;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqbos.topdbmanager.defines;
import com.bralador.pqbos.topebookatom.EBookImage;
import com.bralador.pqbos.topebookatom.EBookMedia;
import com.bralador.pqbos.topebookatom.EBookSingleImage;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookVoice;
import com.bralador.pqbos.topebookatom.control.EBookMediaofAtom;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.StructDataMgr.EgovService;
import com.bralador.pqbos.toplight.StructDataMgr.EwsService;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.toplight.StructDataMgr.JsonService;
import com.bralador.pqbos.toplight.StructDataMgr.OpenAPI.TwitterService;
import com.bralador.pqbos.toplight.StructDataMgr.RfcService;
import com.bralador.pqbos.toplight.StructDataMgr.SempService;
import com.bralador.pqbos.toplight.StructDataMgr.SoapService;
import com.bralador.pqbos.toplight.StructDataMgr.Stock.RealStockService;
import com.bralador.pqbos.toplight.StructDataMgr.Stock.TransactionStockService;
import com.bralador.pqbos.toplight.StructDataMgr.StructDataService;
import com.bralador.pqbos.toplight.StructDataMgr.TextService;
import com.bralador.pqbos.toplight.StructDataMgr.XmlService;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.ExternalFuncEnv;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataManager;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.define.ServiceType;
import com.bralador.pqbos.toplight.processmanager.PMInfo;
import com.bralador.pqbos.toplight.processmanager.ProcessEventInformation;
import com.bralador.pqbos.topsmartatom.ExpandView;
import com.bralador.pqbos.topsmartatom.ScrollViewAtom;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.SmartMessenger;
import com.bralador.pqbos.topsmartatom.bluetooth.BlueToothManager;
import com.bralador.pqbos.topsmartatom.control.ExpandViewofAtom;
import com.bralador.pqbos.topsmartatom.translator.TranslatorManager;
import com.bralador.pqbos.topverbalatom.VerbalSTT;
import com.bralador.pqbos.topverbalatom.VerbalTTS;
import com.bralador.pqbos.topverbalatom.control.VerbalSTTofAtom;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebMedia;
import com.bralador.pqbos.topwebatom.WebSlideMenu;
import com.bralador.pqbos.topwebatom.control.WebMediaofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.exception.reason.PQExceptionReason;
import com.bralador.pqcore.library.MessageLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.clistx.CObList;
import com.bralador.pqcore.topapp.cmapx.CMapStringToStringX;
import com.bralador.pqcore.topapp.cmapx.CMapX;
import com.bralador.pqcore.topapp.cmapx.CObMapX;
import com.bralador.pqcore.topapp.gdi.GDIMgr;
import com.bralador.pqcore.topapp.gdi.GDIMgrBase;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Base64;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class LightJDoc extends CScriptDoc {

    /**
     * Form-level process manager table: getProcessManagerEvent indexes it by event type and then
     * looks up an event ID in the map found there. It is replaced from the archive for versions
     * above 102 and converted in place for versions below 109.
     */
    private CObArray m_oaProcessing = new CObArray(2);
    private CMapStringToStringX m_htPMVariable = new CMapStringToStringX();
    /**
     * Filled by cwsServerSerialize only when the document version is above 101; otherwise it stays
     * empty.
     */
    private String m_strCWSFormPath = "";

    /**
     * Read from the archive only for document versions above 106.
     */
    private CStringArray m_saStyleSheet = new CStringArray();

    /**
     * Version read from the "__LJDoc" record in beginSerialize. Every later section compares
     * against it, and because it starts at 0, ntoaSerialize skips the form document whenever no
     * version has been read.
     */
    private int m_nDocVersion;

    private PQOperation m_objOperation;
    private ActionManager m_objActionManager;

    private FormDocument m_pFormDocument;

    /**
     * Application context, used for resource strings, script setup and file paths. Set together
     * with the activity context in setContext, which must run before serialize or initScript.
     */
    private Context m_objApplCtx;
    /**
     * Activity context, cast to Activity for window flags and the UI thread. raw_KeepScreenOn and
     * raw_StatusBarColor return 7 when it is null, and timer ticks are dropped.
     */
    private Context m_objActiCtx;

    private KnowledgeBank m_pKnowledgeBank;
    private FrameAttrib m_pFrameAttrib;
    private DualAtom m_pDualAtom;
    private OrderAtom m_pOrderAtom;
    private GDIMgr m_pGDITable;
    private StructDataManager m_pStructDataMgr;

    /**
     * All views in archive order: index 0 is the main view returned by getFirstView, and later
     * entries are tab pages that initTabAtomCount hands out to TabView atoms, removing any left
     * over.
     */
    private CObArray m_pViewList;

    protected DBMaster m_objDBMaster;
    /**
     * Edit view that currently holds input focus; setFocusInputAtom stores it and, when asked to
     * release focus, acts on it only if it is an EditofAtom or an EBookMultiMediaofAtom.
     */
    private Object m_objFocusEditOfAtom;
    private Atom m_objFocusAtom;

    private boolean m_bAtomHitTest = false;

    private ModelEventListener m_modelEventListener;
    private GMapEventListener m_mapEventListener;

    /**
     * Script-index lookup used by findAtomByScriptIndex and convertProcessing; a later atom with
     * the same index replaces the earlier one.
     */
    private HashMap<Integer, Atom> m_hmAtomsToScirptIndex = new HashMap<Integer, Atom>();
    /**
     * Variable-name lookup; keys are compared case-sensitively, and getAtomByVarName trims the
     * name before the lookup.
     */
    private HashMap<String, Atom> m_hmAtomsToName = new HashMap<String, Atom>();
    /**
     * Positional list where an atom sits at the index equal to its order when that slot was free;
     * gaps hold null, so every reader must skip null entries.
     */
    private ArrayList<Atom> m_alAtomByOrder = new ArrayList<Atom>();

    /**
     * Variable names of Combo atoms whose kind is 0, collected by initExtraInfomation.
     */
    private ArrayList<String> m_alComboVarName = new ArrayList<String>();
    /**
     * Atoms that take part in pause and resume handling and in chart lookups; filled by
     * initExtraInfomation for charts, web media, speech input, slide menus and messengers.
     */
    private ArrayList<Atom> m_alProcAtom = new ArrayList<Atom>();
    private ArrayList<Atom> m_alButtonAtom = new ArrayList<Atom>();
    private ArrayList<Atom> m_alSearchAtom = new ArrayList<Atom>();
    private ArrayList<Browse> m_alBrowseAtom = new ArrayList<Browse>();
    private ArrayList<ExtensionScrollAtom> m_alExtension = new ArrayList<ExtensionScrollAtom>();
    /**
     * Input and Square atoms whose reference names are offered to every browse by
     * initBrowseColumnSum.
     */
    private ArrayList<Atom> m_alColumnSum = new ArrayList<Atom>();
    private ArrayList<Atom> m_alMediaAtom = new ArrayList<Atom>();
    private ArrayList<TabView> m_alTabView = new ArrayList<TabView>();
    private ArrayList<QuickLink> m_alQuickView = new ArrayList<QuickLink>();


    /**
     * Per-tab ARGB background colors keyed by the tab's position in the archive, filled in
     * beginSerialize.
     */
    private HashMap<Integer, Integer> m_alTabViewColor = new HashMap<Integer, Integer>();
    /**
     * Background image paths for tabs, present only for tabs whose path is non-empty.
     */
    private HashMap<Integer, String> m_aITabViewBackground = new HashMap<Integer, String>();
    /**
     * Image keys for tabs, present only when the GDI table holds an image for the key.
     */
    private HashMap<Integer, Integer> m_aITabViewImageKey = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> m_aITabViewImageScaleType = new HashMap<Integer, Integer>();

    private String m_strActivityEventInfo = "";

    private boolean m_bModalAtivity = false;

    private boolean m_bT_AD = false;

    private ViewAttrib m_objViewAttr;
    /**
     * One timer per script event ID: startTimer refuses a second timer for an ID, cancelTimer
     * removes it, and onDestroyProc cancels all of them.
     */
    private HashMap<Integer, Timer> m_mapTimer = new HashMap<Integer, Timer>();
    protected EnterpriseService m_enterpriseService = null;

    private TopAnimationWindow m_AnimationWindow;
    private TopAnimationManager m_AnimationManager = null;
    private EmphasisAnimationManager m_EmphasisAnimationManager = null;
    /**
     * When true, serialize stops right after the main view is read, skipping tab views and every
     * later section.
     */
    private boolean m_bIsFlipView = false;

    private BlueToothManager mBlueToothManager;
    private MBizTTSManager mMBizTTSManager;
    private TranslatorManager mTranslatorManager;

    private boolean m_bIsFormDestroyed = false;

    private boolean m_bIsFormPaused = false;
    private String m_strParentDocKey;

    private String m_strEBookPreviousPageDocKey;

    /**
     * Time of the last EBook text click; setFocusInputAtom ignores a focus release that arrives
     * within 500 ms of it.
     */
    private long m_lEBookTextClickTime = 0;

    /**
     * Static, so a single database handle is shared by every document in the process once
     * createFirebaseDB has run.
     */
    private static FirebaseDatabase m_objDatabase;

    /**
     * Holds a volume value for callers; -1 means no value has been stored.
     */
    private int m_SystemVolume = -1;

    /**
     * Has to be set before serialize runs to change how much of the archive is read.
     */
    public void setIsFlipView(boolean bIsFlipView)
    {
        m_bIsFlipView = bIsFlipView;
    }

    public void setAnimationManager(TopAnimationManager objAnimationManager) {
        m_AnimationManager = objAnimationManager;
    }

    /**
     * Creates the manager on first use; beginSerialize also goes through this getter for versions
     * above 109, so later animation calls find it set.
     */
    public TopAnimationManager getAnimationManager() {
        if(m_AnimationManager == null)
        {
            m_AnimationManager = new TopAnimationManager(this);
        }

        return m_AnimationManager;
    }

    public void setEmphasisAnimationManager(EmphasisAnimationManager objEmphasisAnimationManager) {
        m_EmphasisAnimationManager = objEmphasisAnimationManager;
    }

    /**
     * Creates the emphasis manager on first use so the emphasis helpers below can work without
     * prior setup.
     */
    public EmphasisAnimationManager getEmphasisAnimationManager(){
        if(m_EmphasisAnimationManager == null)
        {
            m_EmphasisAnimationManager = new EmphasisAnimationManager();
        }
        return m_EmphasisAnimationManager;
    }

    /**
     * Plays detail event 10; unlike the getter, this does not create a manager, so nothing happens
     * before one is set or loaded.
     */
    public void executeAnimation()
    {
        if(m_AnimationManager != null)
        {
            m_AnimationManager.PlayAnimationDetailEvent(10);
        }
    }

    public void executeAnimation(int nAnimationEventId)
    {
        if(m_AnimationManager != null)
        {
            m_AnimationManager.PlayAnimationDetailEvent(nAnimationEventId);
        }
    }

    /**
     * The check goes through the getter, which creates the manager when missing, so the field read
     * on the next line is set.
     */
    public void executeEmphasisAnimation()
    {
        if(getEmphasisAnimationManager() != null)
        {
            m_EmphasisAnimationManager.PlayAnimationDetailEvent(10);
        }
    }

    public void playEmphasisAniimation(Atom atom, int adeType)
    {
        if(getEmphasisAnimationManager() != null)
        {
            m_EmphasisAnimationManager.PlayAnimation(atom, adeType);
        }
    }

    /**
     * Reads the field directly so that stopping never creates a manager just to stop nothing.
     */
    public void stopEmphasisAnimation(Atom atom)
    {
        if (m_EmphasisAnimationManager != null)
        {
            m_EmphasisAnimationManager.StopAnimation(atom);
        }
    }

    public void InitAnimationAtomVisibility()
    {
        if(getEmphasisAnimationManager() != null)
        {
            m_EmphasisAnimationManager.InitAnimationAtomVisibility();
        }
    }


    private EnvironmentInfo m_objEnvironmentInfo; // 환경정보 변수

    /**
     * The superclass must be built first; onNewDocument then creates every manager before the
     * listener is installed, so no method sees a null manager after construction.
     */
    public LightJDoc(EnvironmentInfo objEnvironmentInfo)
    {
        super(objEnvironmentInfo);
        m_objEnvironmentInfo = objEnvironmentInfo;
        onNewDocument();

        eventLightDocListener();
    }

    public EnvironmentInfo getEnvironmentInfo()
    {
        return m_objEnvironmentInfo;
    }

    /**
     * Creates fresh, empty managers and lists and returns true. The GDI table gets its reference
     * count raised before it is initialised, and PQOperation and ActionManager receive this
     * document, so they are created last, after the state they may read exists.
     */
    private boolean onNewDocument()
    {
        // Multi View 구성 Array
        m_pViewList = new CObArray();

        m_pOrderAtom = new OrderAtom();
        m_pDualAtom = new DualAtom();

        //DB Master 구성 및 초기화.
        m_objDBMaster = new DBMaster();

        m_pGDITable = new GDIMgr();                 // GDI Table 생성
        m_pGDITable.addRef();
        m_pGDITable.initGDIManager();

        m_pFrameAttrib = new FrameAttrib();         // Frame Attribute 생성

        m_pKnowledgeBank = new KnowledgeBank();

        m_nDocVersion = 0;

        m_pStructDataMgr = new StructDataManager();

        setDocKind(0);    // 문서의 종류 LightJDoc으로 선언

        m_pFormDocument = new FormDocument();

        m_objCursorHandler = new CursorHandler();

        m_objOperation = new PQOperation(this);
        m_objActionManager = new ActionManager(this);

        return true;
    }

    public void setFrameAttrib(FrameAttrib pFrameAttrib)
    {
        m_pFrameAttrib = pFrameAttrib;
    }

    /**
     * Reads the document in a fixed order because the archive is sequential: superclass data,
     * header and content, then script, form document, CWS path, style sheets and structured-data
     * definitions. A flip view returns early and reads none of the trailing sections.
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);

        // 문서의 속성값 Serialization
        prepareSerialize();

        beginSerialize(ar);

        if(m_bIsFlipView)
        {
            return;
        }

        endSerialize(ar);
        // Script Serialization
        serializeScript(ar);


        // ntoa information Serialization
        ntoaSerialize(ar);

        // 문서의 내용 Serialization
        documentDataSerialize(ar);

        cwsServerSerialize(ar);
        styleSheetSerialize(ar);
        structDataMgrSerialize(ar);
    }

    private boolean prepareSerialize()
    {
        return true;
    }

    /**
     * Only loading does anything here; in storing mode the method returns true at once. The order
     * of reads below mirrors the archive layout, and each version gate decides whether a section
     * is present.
     */
    private boolean beginSerialize(CArchiveX ar) throws PQSerializeException {
        if(ar.isStored() == false)
        {
            this.m_nDocVersion = ar.getVersion("__LJDoc");

            this.setDwVersion(ar.toInt());

            if(this.m_nDocVersion < 101)
            {
                m_objApplCtx.getText(R.string.msg_lightjdoc_1).toString();
            }

            // Passing nulls makes serializeGDI use this document's own GDI table.
            serializeGDI(ar, null, null);

            m_objDBMaster.serialize(ar);
            // The DB master is handed its owning document only after its data has been read.
            m_objDBMaster.setDocument(this);

            m_pKnowledgeBank.serialize(ar);
            // Lock check, run only outside demo mode, when the closed-door option is set and the
            // knowledge bank carries a lock value. The QPM name is Base64 encoded, encrypted with
            // the security password under the smart launcher or the user password otherwise,
            // turned into hex and compared with the stored lock value.
            if(!m_objEnvironmentInfo.isDemoVersion() && (m_objEnvironmentInfo.getClosedoor() && !StringLib.isEmpty(m_pKnowledgeBank.getLockPass())))
            {
                String strLockPass = m_pKnowledgeBank.getLockPass();
                String strQpmName = m_objEnvironmentInfo.getstrQPMname();
                try {
                    strQpmName = new String(Base64.encodeBase64(strQpmName.getBytes()), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String strEnc = null;
                if(LauncherDefine.isSmartLauncher())
                {
                    strEnc = SecurityLib.encrypt(strQpmName, m_objEnvironmentInfo.getSecurityPass());
                }else
                {
                    strEnc = SecurityLib.encrypt(strQpmName, m_objEnvironmentInfo.getUserPwd());
                }

                String strLogininfo = SecurityLib.convertStringToHex(strEnc);

                if(!strLogininfo.equals(strLockPass))
                {
                    // An exception is thrown and caught at once so that a cause exists for
                    // PQSerializeException; the failure text is also stored on the environment
                    // before loading aborts.
                    try {
                        throw new Exception();
                    }
                    catch (Exception e)
                    {
                        String text = m_objActiCtx.getString(R.string.msg_modelactivity_3);
                        m_objEnvironmentInfo.setFailMessage(text);
                        throw PQSerializeException.create(this, text, e);
                    }
                }
            }

            // Database keys exist only for versions above 100; each key is uppercased in place,
            // and in cloud mode the entry at index 1 is replaced with the department information.
            if(this.m_nDocVersion > 100) {
                m_saDBIndexToKey.serialize(ar);

                for (int i = 0; i < m_saDBIndexToKey.size(); i++)
                {
                    String strKey = (String) m_saDBIndexToKey.getAt(i);
                    strKey = strKey.toUpperCase();
                    m_saDBIndexToKey.setAt(i, strKey);
                }

                if(UserInfo.getisCloud())
                {
                    m_saDBIndexToKey.setAt(1, UserInfo.getStrDepInfo());
                }
            }

            // EBook documents carry no frame record, so the frame keeps whatever it already holds.
            if (!this.getEnvironmentInfo().isEbook()) {
                m_pFrameAttrib.serialize(ar); // Frame Serialization
            }

            // createView appends to m_pViewList, so this main view becomes index 0.
            LightDMTView pView = createView();
            pView.serialize(ar);

            m_objViewAttr = pView.getViewAttrib();

            // For EBooks the main view's form size is taken from the frame, but only when the
            // frame reports a size.
            if(this.getEnvironmentInfo().isEbook()){
                if(m_pFrameAttrib != null && m_pFrameAttrib.getFrameSize() != null){
                    m_objViewAttr.setFormSize(m_pFrameAttrib.getFormWidth(), m_pFrameAttrib.getFormHeight());
                }
            }

            // Returning here leaves the archive positioned after the main view; serialize then
            // returns as well.
            if(m_bIsFlipView)
            {
                return false;
            }


            // Each tab page is stored as a full view; its color, background path, image key and
            // scale type are copied into the per-tab maps keyed by its position nT.
            int nTabCount = ar.toInt();
            for(int nT = 0; nT < nTabCount; nT++){
                LightDMTView pTabView = createView();
                pTabView.serialize(ar);

                // Color.parseColor accepts #AARRGGBB, so two alpha digits are inserted right after
                // the leading '#'; an alpha of 128 on #336699 gives #80336699, and an alpha of 5
                // is padded to 05.
                StringBuilder sb = new StringBuilder(pTabView.getViewAttrib().getViewColorHexaString());
                String strColorOpacityHex = Integer.toHexString(pTabView.getViewAttrib().getViewColor().getAlpha()).toUpperCase();
                if(strColorOpacityHex.length() == 1)
                {
                    strColorOpacityHex = "0" + strColorOpacityHex;
                }
                sb.insert(1, strColorOpacityHex);

                int nColor = Color.parseColor(sb.toString());
                m_alTabViewColor.put(nT, nColor);
                String strImagePath = pTabView.getViewAttrib().getImagePath();
                if(!strImagePath.isEmpty()){
                    m_aITabViewBackground.put(nT, strImagePath);
                }
                if(getGDIManager().getImage(pTabView.getViewAttrib().getImageKey()) != null){
                    m_aITabViewImageKey.put(nT, pTabView.getViewAttrib().getImageKey());
                }
                m_aITabViewImageScaleType.put(nT, pTabView.getViewAttrib().getImgDisplay());
            }

            // Above version 102 the form-level process table comes from the archive, replacing the
            // initial empty array.
            if( 102 < this.m_nDocVersion ) {
                m_oaProcessing = (CObArray) ar.readObject();
            }

            // The container is read only so that the archive advances past this section; nothing
            // is kept.
            if(105 < this.m_nDocVersion) {

                ServerUseDataContainer serverUseDataContainer = new ServerUseDataContainer();

                serverUseDataContainer.serialize(ar);
            }

            // Versions below 109 store older process entries; convertProcessing rewrites them for
            // atoms already in the script-index map and for the form table.
            if(this.m_nDocVersion < 109) {
                convertProcessing(); // 프로세스 매니저를 변경하기 위해 작업.
            }

            // Horizontal frames pass the main view's width then height, others pass them swapped.
            // The ordered atom list is supplied only while the animation data is read and cleared
            // afterwards.
            if(109 < this.m_nDocVersion) {

                m_AnimationManager = this.getAnimationManager();

                if(m_pFrameAttrib.isHorizontalView()) {
                    m_AnimationManager.setViewInfo(getFirstView().getViewAttrib().getFormWidth(), getFirstView().getViewAttrib().getFormHeight());
                }
                else
                {
                    m_AnimationManager.setViewInfo(getFirstView().getViewAttrib().getFormHeight(), getFirstView().getViewAttrib().getFormWidth());
                }
                m_AnimationManager.setLoadAtomList(m_alAtomByOrder);
                m_AnimationManager.serialize(ar);
                m_AnimationManager.setLoadAtomList(null);
            }

            // Sound resources exist above version 110 for non-EBook documents; since that range
            // also passed the version 109 gate, the animation manager is set when they are read.
            if(110 < this.m_nDocVersion) {
                if(!this.getEnvironmentInfo().isEbook()) {
                    serializeSoundResource(ar);
                }
            }

        }
        return true;
    }

    /**
     * Uses the given GDI manager or, when null, this document's table. Without atoms to serve or
     * without a manager nothing is read and false is returned; from beginSerialize the order atom
     * created by onNewDocument lets the read go ahead.
     */
    private boolean serializeGDI(CArchiveX ar, CObList polAtoms, GDIMgrBase poGDIMgr) throws PQSerializeException
    {
        GDIMgrBase pGDIMgr = poGDIMgr;

        if( null == poGDIMgr)
        {
            pGDIMgr = m_pGDITable;
        }

        if( (null == polAtoms) && (null == m_pOrderAtom) )    // Atom이 없는 경우
            return false;

        if(null == pGDIMgr) // GDI가 없는 경우
            return false;

        // GDI Serialization
        pGDIMgr.serializeGDI(ar);

        return true;
    }

    /**
     * Reads a "_SoundResource" record: a count, then for each entry an index, a file name and a
     * data stream. Each stream is written under the project's media folder, and any earlier file
     * with the same name is deleted first.
     */
    private void serializeSoundResource(CArchiveX ar) throws PQSerializeException {

        ar.getVersion("_SoundResource");
        int count = ar.toInt();

        for (int i = 0; i < count; i++)
        {
            int soundIndex = ar.toInt();
            String strFileName = ar.toStringX();
            try {
                DataInputStream stream = ar.toDataInputStream();

                // The media folder is created on first use so the writes below have a directory.
                String path = FileLib.getProjectRootPath() + getEnvironmentInfo().getProjectName() + "/" + "media";
                File file = new File(path);
                if(!file.exists())
                {
                    FileLib.makeDirectory(getContext(), path);
                }

                String mediaPath;
                // EBook files are named by index and file name; other forms also insert the frame
                // title, so index 3 with title Main is written as 3Main followed by the file name.
                if(this.getEnvironmentInfo().isEbook())
                {
                    path += "/" + soundIndex + FileLib.getFileName(strFileName);
                    mediaPath = path;
                }else {
                    mediaPath = path + "/" + soundIndex + getFrameAttrib().getTitle() + FileLib.getFileName(strFileName);
                }

                File soundFile = new File(mediaPath);

                // Errors on one entry are printed and the loop moves on to the next entry.
                try {
                    FileLib.deleteFile(soundFile);
                    FileLib.writeFile(soundFile, stream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (PQErrorReportException e) {
                e.printStackTrace();
            }
        }

        // After at least one file was written, every animation re-reads its sound setting; a
        // failure is logged per animation and does not stop the others.
        if(count > 0)
        {
            for (AnimationBaseCore core : m_AnimationManager.getAnimationList()) {
                try {
                    m_AnimationManager.soundFileInit(core.getAnimationAttrib());
                } catch (Exception e) {
                    Log.e("AnimationManager", "Error on Setting value");
                }
            }
        }
    }

    @Override
    public void setDwVersion(int nVersion)
    {
        this.m_dwVersion = nVersion;
    }

    /**
     * Every view is registered in m_pViewList at creation, so list positions follow the order in
     * which views appear in the archive.
     */
    private LightDMTView createView()
    {
        LightDMTView pView;
        pView = new LightDMTView();
        pView.createView(this);
        m_pViewList.add(pView);

        return pView;
    }

    /**
     * Runs only when loading; reads the frame's field name and stores it back. Always returns
     * true.
     */
    private boolean endSerialize(CArchiveX ar)
    {
        if(ar.isStored() == false){
            if(m_pFrameAttrib != null)
            {
                String strField = m_pFrameAttrib.getFieldName();
                m_pFrameAttrib.isSaveWebPage();
                m_pFrameAttrib.setFieldName(strField);
            }
        }
        return true;
    }

    /**
     * The form document is read only when loading and when a version was read. Any exception is
     * printed and swallowed so the later sections still run, and the result is always true.
     */
    public boolean ntoaSerialize(CArchiveX ar)
    {
        try {
            if(!ar.isStored())
            {
                if(m_nDocVersion > 0)
                {
                    m_pFormDocument.serialize(ar);
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    private void documentDataSerialize(CArchiveX ar) throws PQSerializeException
    {

    }

    /**
     * Reads the CWS form path for versions above 101; exceptions are printed and swallowed.
     */
    private void cwsServerSerialize(CArchiveX ar) throws PQSerializeException
    {
        try {
            if(!ar.isStored())
            {
                if(101 < m_nDocVersion)
                    m_strCWSFormPath = ar.toStringX();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the style sheet list for versions above 106; exceptions are printed and swallowed.
     */
    private void styleSheetSerialize(CArchiveX ar) throws PQSerializeException
    {
        try {
            if(!ar.isStored())
            {
                if(106 < m_nDocVersion)
                    m_saStyleSheet.serialize(ar);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads structured-data definitions, used by raw_StructDataQuery, for versions above 107;
     * exceptions are printed and swallowed.
     */
    private void structDataMgrSerialize(CArchiveX ar) throws PQSerializeException
    {
        try{
            if(!ar.isStored())
            {
                if(107 < m_nDocVersion)
                    m_pStructDataMgr.serialize(ar);
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The destroyed flag is set first so isFormDestroyed reports true while teardown runs.
     * Animations and media stop, every atom in every view gets onDestroyProc, bitmaps are released
     * and all timers are cancelled.
     */
    public void onDestroyProc()
    {
        m_bIsFormDestroyed = true;

        if(m_AnimationManager != null) {
            m_AnimationManager.onDestroyProc();
        }

        stopAllMediaVoiceDestroy();

        int nViewCount = m_pViewList.getCount();

        for(int nV = 0; nV < nViewCount; nV++) {

            LightDMTView view = (LightDMTView)m_pViewList.get(nV);

            MultiList alAtoms = view.getAtomList();

            int nAtomCount = alAtoms.getCount();

            for (int nA = 0; nA < nAtomCount; nA++) {

                Atom pAtom = (Atom)alAtoms.get(nA);

                pAtom.onDestroyProc();

                // Exact class comparison, so subclasses of EBookSingleImage do not get their GIF
                // stopped here.
                if(pAtom.getClass() == EBookSingleImage.class)
                {
                    ((EBookSingleImage)pAtom).onDestroyGIF();
                }
            }
        }
        m_pGDITable.releaseBitmap();


        Iterator<Timer> iter = m_mapTimer.values().iterator();

        while(iter.hasNext()) {
            Timer timer = iter.next();
            timer.cancel();
        }
        // Clearing the map means a later cancelTimer finds nothing and a startTimer for the same
        // ID would create a new timer.
        m_mapTimer.clear();

    }

    public CMapStringToStringX getPMVariable()
    {
        return m_htPMVariable;
    }

    public DBMaster getDBMaster()
    {
        return m_objDBMaster;
    }

    /**
     * Assumes at least one view exists; the main view is created while loading.
     */
    public LightDMTView getFirstView()
    {
        return (LightDMTView) m_pViewList.getAt(0);
    }

    public CObArray getViewList()
    {
        return m_pViewList;
    }

    public FrameAttrib getFrameAttrib()
    {
        return m_pFrameAttrib;
    }

    public GDIMgr getGDIManager()
    {
        return m_pGDITable;
    }

    public OrderAtom getOrderAtom()
    {
        return m_pOrderAtom;
    }

    public DualAtom getDualAtom() { return m_pDualAtom; }

    public Atom getFocusAtom()
    {
        return m_objFocusAtom;
    }

    public void setFocusAtom(Atom objAtom)
    {
        m_objFocusAtom = objAtom;
    }

    public boolean isAtomHitTest()
    {
        return m_bAtomHitTest;
    }

    public void setAtomHitTest(boolean bHitTest)
    {
        m_bAtomHitTest = bHitTest;
    }

    /**
     * Only one listener of each kind is kept; each call replaces both, and events fired while a
     * listener is null are dropped.
     */
    public void setEventListeners(ModelEventListener plistener, GMapEventListener plistener2)
    {
        m_modelEventListener = plistener;
        m_mapEventListener = plistener2;
    }

    public void fireModelEvent(ModelEvent objEvent)
    {
        if(m_modelEventListener != null)
        {
            m_modelEventListener.modelEventOccured(objEvent);
        }
    }

    public void fireMapEvent(GMapEvent objEvent)
    {
        if(m_mapEventListener != null)
        {
            m_mapEventListener.mapEventOccured(objEvent);
        }
    }

    /**
     * Registers an atom in the script-index and name maps and, when its order is 0 or more, in the
     * order list. An order at or beyond the list size pads with null and adds there, so size 2 and
     * order 5 add nulls at 2, 3 and 4 and the atom at 5. An occupied slot leaves the earlier atom
     * and appends the new one at the end.
     */
    public void putAtomToMap(Atom objAtom)
    {
        m_hmAtomsToScirptIndex.put(new Integer(objAtom.getScriptIndex()), objAtom);
        m_hmAtomsToName.put(objAtom.getVarName(), objAtom);

        int nOrder = objAtom.getOrder();

        if(-1 < nOrder){
            int nSize = m_alAtomByOrder.size();
            if(nSize <= nOrder){
                for(int i = 0; i < nOrder - nSize; i++){
                    m_alAtomByOrder.add(null);
                }
                m_alAtomByOrder.add(nOrder, objAtom);
            }else{
                try{
                    Atom atomEx = m_alAtomByOrder.get(nOrder);
                    if(atomEx == null)
                    {
                        m_alAtomByOrder.set(nOrder, objAtom);
                    }else{
                        m_alAtomByOrder.add(objAtom);
                    }
                }catch (Exception e)
                {
                    Log.e(LightJDoc.class.getSimpleName(), "Exception on set Atom : " + nOrder);
                    m_alAtomByOrder.set(nOrder, objAtom);
                }
            }
        }
    }

    /**
     * One pass over every atom of every view fills the load-field list, binds scroll columns,
     * sorts atoms into category lists by exact class, and builds the dual list, operation maps and
     * direct-search settings. Lookups by order and name need putAtomToMap to have run for all
     * atoms first.
     */
    public void initExtraInfomation()
    {
        int nViewCount = m_pViewList.getCount();

        // Radio Group을 위한 Atom List
        ArrayList<Atom> alRadio = new ArrayList<Atom>();
        ArrayList<Atom> alCheck = new ArrayList<Atom>();

        for(int i = 0; i < nViewCount; i++)
        {
            LightDMTView pVeiw = (LightDMTView) m_pViewList.get(i);

            ArrayList<Atom> alLoadFieldList = pVeiw.getLoadFieldAtomList();
            MultiList alAtom = pVeiw.getAtomList();

            for(Atom pAtom : (Iterable<Atom>) alAtom)
            {
                String strVarName = pAtom.getVarName();
                Attrib pAttrib = pAtom.getAttrib();
                if(pAttrib.isLoadField())
                    alLoadFieldList.add(pAtom);

                // Each order index in a scrollable's order array names a column atom, which is
                // marked with bind type 1 and linked back to the scroll; a missing index is
                // skipped. Any column carrying operate entries turns on scroll operations.
                if(pAtom instanceof Scrollable)
                {
                    Scrollable pScroll = (Scrollable)pAtom;
                    pScroll.getAttrib().getProperVar();

                    CObArray aryOfColumn = pScroll.getOrderArray();

                    for(int nA = 0; nA < aryOfColumn.getSize(); nA++)
                    {
                        int nIndex = (Integer)aryOfColumn.get(nA);

                        Atom pOrderAtom = getAtomByOrder(nIndex);

                        if(pOrderAtom == null)
                            continue;

                        pOrderAtom.setScrollBindType(1);
                        pOrderAtom.setAtomPatchOccur(pScroll);

                        if(pOrderAtom.getAttrib().getOperateArray().size() > 0)
                        {
                            pScroll.setScrollOperation(true);
                        }

                        // BindPopup이면 대상 Atom을 컬럼으로 추가 해 주도록 한다.
                        if(pOrderAtom.getClass() == BindPopup.class)
                        {

                            // A BindPopup column contributes the atoms bound to the popup rather
                            // than itself; initBindPopupInformation fills that list first if it is
                            // still empty.
                            BindPopup pBindPopup = (BindPopup)pOrderAtom;
                            initBindPopupInformation(pBindPopup);
                            MultiList alBindAtoms  = pBindPopup.getBindedAtomList();

                            for(int nB = 0; nB < alBindAtoms.size(); nB++) {
                                Atom atom = (Atom) alBindAtoms.get(nB);
                                pScroll.addBindedAtom(atom);
                            }
                        }else if(pOrderAtom.getClass() == Radio.class)
                        {
                            // 그룹의 첫번째 라디오만 넣는다.
                            ArrayList<Radio> alRadio2 = ((Radio)pOrderAtom).getGroupList();

                            // For a radio with a group of two or more only the first radio of the
                            // group is added, so one column stands for the whole group.
                            if(alRadio2 == null || alRadio2.size() <= 1)
                                pScroll.addBindedAtom(pOrderAtom);
                            else
                                pScroll.addBindedAtom(alRadio2.get(0));
                        }else{
                            pScroll.addBindedAtom(pOrderAtom);
                        }
                    }

                    // Columns were added in the scroll's order-array order; sorting puts them in
                    // the scroll's own order.
                    pScroll.sortByMultilist(pScroll);

                    // RelationField Atom을 Scroll에 바인드
                    CObArray aryRelation = pScroll.getRelationFieldAtomList();

                    // Relation-field atoms get the same scroll binding as columns but are not
                    // added as columns.
                    if(aryRelation != null)
                    {
                        for (Atom atom : (Iterable<Atom>) aryRelation) {
                            atom.setScrollBindType(1);
                            atom.setAtomPatchOccur(pScroll);
                        }
                    }
                }

                // Dispatch uses exact class equality, so subclasses fall through every branch
                // except the media and dual checks further down, which also compare exact classes.
                Class pClass = pAtom.getClass();
                if( pClass == BindPopup.class)
                {
                    initBindPopupInformation((BindPopup)pAtom);
                }
                else
                if( pClass == Combo.class)
                {
                    ComboAttrib  pAttrib2 = (ComboAttrib) pAtom.getAttrib();
                    // Only combos of kind 0 join the order list and the combo name list.
                    if(pAttrib2.getKind() == 0)
                    {
                        m_alComboVarName.add(strVarName);
                        m_pOrderAtom.add(pAtom);
                    }
                }
                else if(pClass == Radio.class)
                {
                    // Radios and checks are collected here and grouped after the pass, when every
                    // one of them is known.
                    m_pOrderAtom.add(pAtom);
                    alRadio.add(pAtom);
                }
                else if(pClass == Check.class)
                {
                    m_pOrderAtom.add(pAtom);
                    alCheck.add(pAtom);
                }
                else if(pClass == Scan.class || pClass == PictureAtom.class)
                {
                    m_pOrderAtom.add(pAtom);
                }
                else if(pClass == Input.class || pClass == DateAtom.class)
                {
                    m_pOrderAtom.add(pAtom);
                    if(pClass == Input.class)
                    {
                        // An Input's reference name is offered both to a scrollable and to a
                        // browse; each helper acts only when the referenced atom is of its kind.
                        setInputToScrollRef(pAttrib.getRefProperVar(), pAtom.getVarName());
                        setSquareToBrowseRef(pAttrib.getRefProperVar(), pAtom.getVarName());
                    }
                }
                else if(pClass == WebBoard.class || pClass == ReportBrowse.class || pClass == DBGridEx.class)
                {
                    m_alBrowseAtom.add((Browse)pAtom);
                }
                else if(pClass == ExtensionScrollAtom.class)
                {
                    m_alExtension.add((ExtensionScrollAtom)pAtom);
                }
                else if(pClass == ChartAtom.class || pClass == WebMedia.class || pClass == VerbalSTT.class || pClass == WebSlideMenu.class || pClass == SmartMessenger.class)
                {
                    m_alProcAtom.add(pAtom);
                }
                else if(pClass == Action.class)
                {
                    m_alButtonAtom.add(pAtom);
                }
                else if(pClass == Search.class)
                {
                    m_alSearchAtom.add(pAtom);
                }
                else if(pClass == Square.class)
                {
                    setSquareToBrowseRef(pAttrib.getRefProperVar(), pAtom.getVarName());
                }else if(pClass == Schedule.class) {
                    m_objActionManager.addSchedulAction(strVarName);
                }else if(pClass == Signal.class) {
                    m_objActionManager.addDocumentManagerAction((Signal)pAtom);
                }else if(pClass == TabView.class || pClass == ExpandView.class || pClass == ScrollViewAtom.class || pClass == SlidingView.class) {
                    m_alTabView.add((TabView) pAtom);
                }else if(pClass == QuickLink.class)
                {
                    m_alQuickView.add((QuickLink)pAtom);
                }


                // Media atoms are collected independently of the category chain above, for
                // stopMediaAtom.
                if(pClass == WebMedia.class || pClass == EBookMedia.class || pClass == MultiMediaAtom.class){
                    m_alMediaAtom.add(pAtom);
                }
                if( pClass == Input.class || pClass == Square.class) {
                    m_alColumnSum.add(pAtom);
                }

                // The dual list takes enabled, visible input-style atoms. Inputs qualify only when
                // not read-only; the other classes qualify only while smart input is off.
                if( (pClass == Input.class || pClass == DateAtom.class || pClass == Check.class || pClass == Radio.class || pClass == Combo.class) && pAttrib.isDisable() == false && pAttrib.isHidden() == false)
                {
                    if( pClass == Input.class)
                    {
                        InputAttrib pInputAttrib = (InputAttrib) pAttrib;

                        if( pInputAttrib.getIsReadOnly() == false)
                        {
                            m_pDualAtom.add(pAtom);
                        }
                    }
                    else
                    {
                        if(isUseSmartInput() == false)
                        {
                            m_pDualAtom.add(pAtom);
                        }
                    }
                }

                // An operation map is built only when the atom has operate tokens and a non-empty
                // operate expression.
                CObArray aryOperate = pAttrib.getOperateArray();

                if(aryOperate.size() > 0 && pAttrib.getOperate().length() > 0){
                    m_objOperation.makeOperateMap(aryOperate, pAtom);
                }

                // A browse flagged for direct execution registers its name for direct search; a
                // ChartAtom is checked for its own flag only when the browse flag is false.
                if(pAtom instanceof Browse)
                {
                    pClass = pAtom.getClass();
                    if (((BrowseAttrib)pAttrib).getIsDirectExec() == true){
                        m_objActionManager.setDirectSearchVar(strVarName);
                    }
                    else if (pClass == ChartAtom.class)
                    {
                        if (((ChartAttrib)pAttrib).isDirectExec() == true){
                            m_objActionManager.setDirectSearchVar(strVarName);
                        }
                    }
                }
            }
        }

        // These steps need the complete lists from the pass: groups need every radio and check,
        // tab binding needs every tab atom, column sums need every browse, and sorting runs after
        // all adds.
        setRadioGroup(alRadio);
        setCheckGroup(alCheck);
        initTabAtomCount();
        initBrowseColumnSum();

        m_pOrderAtom.sort();
        m_pDualAtom.sort();
    }

    /**
     * Every Input or Square with a reference name is offered to every browse, which decides in
     * checkColumnSum whether that name matters to it.
     */
    private void initBrowseColumnSum() {
        int nAtomCount = m_alColumnSum.size();
        for(int nA = 0; nA < nAtomCount; nA++)
        {
            Atom pAtom     = m_alColumnSum.get(nA);
            String strRef = pAtom.getRefVarName();

            if(!StringLib.isEmpty(strRef))
            {
                int nBrwCount  = m_alBrowseAtom.size();

                for(int i = 0; i < nBrwCount; i++)
                {
                    Browse pBrowse  = m_alBrowseAtom.get(i);
                    pBrowse.checkColumnSum(pAtom.getVarName(), strRef );
                }
            }
        }
    }

    /**
     * Runs only while the popup has no bound atoms, so the second call made for a popup that is
     * also a scroll column adds nothing twice. Each order index that resolves to a Touch atom
     * becomes a popup child linked to the popup; other atoms are skipped.
     */
    private void initBindPopupInformation(BindPopup objBindPopupAtom)
    {
        // 바인드된 Atom이 없을 때만 초기화한다.
        if(objBindPopupAtom.getBindedAtomList().size() <= 0)
        {
            CObArray aryOfColumn = objBindPopupAtom.getOrderArray();
            int nCount = aryOfColumn.getSize();

            for(int i = 0; i < nCount; i++)
            {
                int nIndex = (Integer)aryOfColumn.get(i);
                Atom pAtom = getAtomByOrder( nIndex );
                Touch pTouch = null;
                if( pAtom != null )
                {
                    if(pAtom instanceof Touch)
                    {
                        pTouch = (Touch)pAtom;
                        pTouch.setIsPopup(true);
                        pTouch.setAtomPatchOccur(objBindPopupAtom);

                        // A popup bound to a scroll passes that binding on to each child so the
                        // child is treated as part of the scroll.
                        if(1 == objBindPopupAtom.getScrollBindType())
                        {
                            pTouch.setIsPopupBindScroll(true);
                            pTouch.setScrollBindType(1);
                        }

                        objBindPopupAtom.getBindedAtomList().add(pTouch);
                    }
                }
            }
        }
    }

    /**
     * Exchange sort, ascending by atom order, in place. Orders 3, 1, 2 become 1, 3, 2 after the
     * first outer step and 1, 2, 3 after the second.
     */
    private void sortOrderAtom(ArrayList<Atom> alRadioList)
    {
        for(int nR = 0; nR < alRadioList.size() - 1; nR++)
        {
            for(int i = (nR + 1); i < alRadioList.size();i++)
            {
                Atom pR1 = alRadioList.get(nR);
                Atom pR2 = alRadioList.get(i);

                if(pR1.getOrder() > pR2.getOrder())
                {
                    alRadioList.set(nR, pR2);
                    alRadioList.set(i, pR1);
                }
            }
        }
    }

    /**
     * After sorting, a radio flagged as group start opens a new list named Group plus a running
     * number, and following unflagged radios join it. Radios before the first group start are
     * gathered separately and added to the list of the last radio. Example: r1, r2 start, r3, r4
     * start gives Group1 with r2 and r3, Group2 with r4, and r1 added through r4.
     */
    private void setRadioGroup(ArrayList<Atom> alRadioList)
    {
        sortOrderAtom(alRadioList);

        ArrayList<Radio> alNoGroup = null;
        int nG = 0;
        Radio pP1 = null;
        ArrayList<Radio> alRadio1 = null;
        for(int nL = 0; nL < alRadioList.size(); nL++)
        {
            Radio pRadio = (Radio)alRadioList.get(nL);
            pP1 = pRadio;
            RadioAttrib pAttrib = (RadioAttrib) pRadio.getAttrib();
            if(pAttrib.getIsGroup())
            {
                alRadio1 = new ArrayList<Radio>();
                alRadio1.add(pRadio);
                nG++;
                String strGroup = "Group" + nG;
                pRadio.setGroupName(strGroup);
                pRadio.setGroupList(alRadio1);
            }else
            {
                if(alRadio1 != null)
                {
                    alRadio1.add(pRadio);
                    String strGroup = "Group" + nG;
                    pRadio.setGroupName(strGroup);
                    pRadio.setGroupList(alRadio1);
                }else
                {
                    if(alNoGroup == null)
                    {
                        alNoGroup = new ArrayList<Radio>();
                    }
                    alNoGroup.add(pRadio);
                }
            }
        }

        if(alNoGroup != null)
        {
            pP1.addGroupList(alNoGroup); // 그룹이 없는 Radio List를 더해 준다.
        }
    }

    /**
     * Checks that share a table name share one list object, so a change seen through any member's
     * group list is seen by all of them.
     */
    private void setCheckGroup(ArrayList<Atom> alCheckList)
    {
        HashMap<String, ArrayList<Check>> hmGroup = new HashMap<String, ArrayList<Check>>();

        sortOrderAtom(alCheckList);

        for(int nCh = 0; nCh < alCheckList.size(); nCh++){
            Check pCheck = (Check)alCheckList.get(nCh);
            String strDBIndex = ((CheckAttrib)pCheck.getAttrib()).getTableName();

            if(hmGroup.containsKey(strDBIndex))
            {
                ArrayList<Check> ch = hmGroup.get(strDBIndex);
                ch.add(pCheck);
                pCheck.setGroupList(ch);
            }else
            {
                ArrayList<Check> ch = new ArrayList<Check>();
                ch.add(pCheck);
                hmGroup.put(strDBIndex, ch);
                pCheck.setGroupList(ch);
            }
        }

    }

    /**
     * Views from index 1 are tab pages and are handed out in order: tab atoms with 3 and 2 pages
     * get views 1 to 3 with start count 1 and views 4 to 5 with start count 4. Any view past the
     * last assigned page is removed.
     */
    private void initTabAtomCount(){
        int nTabCount = 1;
        int nTabViewCount = m_alTabView.size();
        for(int nT = 0; nT < nTabViewCount; nT++){
            TabView pTabView = m_alTabView.get(nT);
            pTabView.setTabStartCount(nTabCount);
            int nPageCount = pTabView.getTabPageCount();
            for(int i = 0; i < nPageCount; i++){
                LightDMTView pView = (LightDMTView)m_pViewList.get(nTabCount);
                pView.setTabAtom(pTabView);
                nTabCount++;
            }
        }
        if(nTabCount < m_pViewList.getCount()){
            while(nTabCount < m_pViewList.getCount()){
                m_pViewList.removeAt(nTabCount);
            }
        }
    }

    /** **********************************************************
     *  @name 	 : setSquareToBrowseRef
     *  @brief   : Reference Var가 Browse이면 Square의 변수명을 Browse에 설정한다.
     *  @access  : private
     *  @param   : String strRefVar       - Reference Var의 변수명
     *  			    String strSquareVar    - Square의 변수명
     *  @return  : None
     * */

    private void setSquareToBrowseRef(String strRefVar, String strSquareVar)
    {
        // Does nothing for an empty reference name, an unknown name or an atom that is not a
        // browse.
        if( StringLib.isEmpty(strRefVar) == false){
            Atom pAtom = getAtomByVarName(strRefVar);
            if(pAtom != null){
                if(pAtom.isKindOf(Browse.class)){
                    Browse pBrowse = (Browse)pAtom;
                    pBrowse.setRefSquareVar(strSquareVar);
                }
            }
        }
    }

    /**
     * Tells a scrollable which Input refers to it; empty names, unknown names and non-scrollable
     * targets are ignored.
     */
    private void setInputToScrollRef(String strRefVar, String strInputVar)
    {
        if( StringLib.isEmpty(strRefVar) == false)
        {
            Atom pAtom = getAtomByVarName(strRefVar);
            if(pAtom != null)
            {
                if(pAtom.isKindOf(Scrollable.class))
                {
                    Scrollable pScroll = (Scrollable) pAtom;
                    pScroll.setRefInputVar(strInputVar);
                }
            }
        }
    }

    /**
     * An index outside the list is caught and printed and null is returned; slots inside the list
     * may also be null.
     */
    public Atom getAtomByOrder(int nOrder)
    {
        Atom pAtom = null;
        try {
            pAtom = m_alAtomByOrder.get(nOrder);
        }catch(Exception e){
            e.printStackTrace();
        }
        return pAtom;
    }

    public int getAtomByOrderCount()
    {
        return m_alAtomByOrder.size();
    }

    /**
     * Trims surrounding spaces, then looks up the name with exact case.
     */
    public Atom getAtomByVarName(String strVarName)
    {
        strVarName = strVarName.trim();
        return m_hmAtomsToName.get(strVarName);

    }

    public ArrayList<Atom> getAtomByOrder(){
        return m_alAtomByOrder;
    }

    /**
     * Scans the ordered list, skipping empty slots, and stops at the first ExtensionScrollAtom.
     */
    public boolean isExtensionScrollAtomExist() {
        for (int i = 0; i < m_alAtomByOrder.size(); i++) {
            if(m_alAtomByOrder.get(i) != null)
            {
                Atom pAtom = m_alAtomByOrder.get(i);
                if(pAtom instanceof ExtensionScrollAtom)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches only atoms in the order list whose attributes carry a field name, and returns the
     * first exact match or null.
     */
    public Atom getAtomByFieldName(String strFieldName)
    {
        int nCount = m_pOrderAtom.size();
        for(int i = 0; i < nCount; i++)
        {
            Atom pAtom = m_pOrderAtom.get(i);
            Attrib pAttrib = pAtom.getAttrib();
            if(pAttrib instanceof InputScndAttrib)
            {
                String strValue = strFieldName;

                String strName = ((InputScndAttrib) pAttrib).getFieldName();

                int nSame = strValue.compareTo(strName);
                if(nSame == 0)
                {
                    return pAtom;
                }
            }
        }
        return null;
    }

    /**
     * Scans the ordered list, skipping empty slots, and stops at the first VerbalTTS atom.
     */
    public boolean isTTSAtomExist() {
        for (int i = 0; i < m_alAtomByOrder.size(); i++) {
            if(m_alAtomByOrder.get(i) != null)
            {
                Atom pAtom = m_alAtomByOrder.get(i);
                if(pAtom instanceof VerbalTTS)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Despite the name this returns nothing: it sets the value on every order-list atom whose
     * field name matches exactly, not just the first.
     */
    public void getAtomByFieldName(String strFieldName, String strValue)
    {
        int nCount = m_pOrderAtom.size();
        for(int i = 0; i < nCount; i++)
        {
            Atom pAtom = m_pOrderAtom.get(i);
            Attrib pAttrib = pAtom.getAttrib();
            if(pAttrib instanceof InputScndAttrib)
            {
                String strName = ((InputScndAttrib) pAttrib).getFieldName();

                int nSame = strFieldName.compareTo(strName);
                if(nSame == 0)
                {
                    pAtom.setValue(strValue);
                }
            }
        }
    }

    /**
     * Returns a fresh array copy of the database key list, in stored order.
     */
    public String[] getModuleKeyInfo()
    {
        String[] astrDBKey = new String[m_saDBIndexToKey.getCount()];

        for(int i = 0 ; i < astrDBKey.length; i++)
        {
            astrDBKey[i] = (String) m_saDBIndexToKey.get(i);
        }

        return astrDBKey;
    }

    private Atom findAtomByScriptIndex(int nScriptIndex)
    {
        Atom pAtom = m_hmAtomsToScirptIndex.get(new Integer(nScriptIndex));

        return pAtom;
    }

    public Atom getNextOrderAtom(Atom pAtom)
    {
        return m_pOrderAtom.getNext(pAtom);
    }

    public Atom getPrevOrderAtom(Atom pAtom)
    {
        return m_pOrderAtom.getPrev(pAtom);
    }

    public int getCurrentAtomIndex(Atom pAtom)
    {
        return m_pOrderAtom.getCurrentAtomIndex(pAtom);
    }

    public int getAtomColumnSize()
    {
        return m_pOrderAtom.getSize();
    }

    /*
	 *프로세스 매니저를 컨버팅하기 위한 작업
	*/
    private void convertProcessing ()
    {
        // Rewrites older process entries into ProcessEventInformation, first in the table of each
        // atom registered by script index, then in the form-level table; atoms without a table are
        // skipped.
        Iterator iter = m_hmAtomsToScirptIndex.keySet().iterator();

        while(iter.hasNext())
        {
            int nIndex = (Integer)iter.next();

            Atom atom = m_hmAtomsToScirptIndex.get(nIndex);

            if(atom == null || atom.getProcessing() == null)
            {
                continue;
            }

            atom.setProcessing(this.getConvertedProcessing(atom.getProcessing()));
        }

        m_oaProcessing = getConvertedProcessing(m_oaProcessing);
    }

    /**
     * Walks an array of maps whose values are arrays of PMInfo and replaces each non-null entry in
     * place with a ProcessEventInformation built from it. The same array object is returned, and
     * null input gives null.
     */
    private CObArray getConvertedProcessing(CObArray objArray)
    {
        for(int nSize = 0; objArray != null && nSize < objArray.size(); nSize +=1)
        {
            CObMapX objMapX = (CObMapX)objArray.get(nSize);

            if(objMapX == null) continue;

            Iterator iter = objMapX.keySet().iterator();

            while(iter.hasNext())
            {
                int nIndex = (Integer)iter.next();

                CObArray objValue = (CObArray)objMapX.lookup(nIndex);

                if(objValue == null) continue;

                for(int nValue = 0; nValue < objValue.size(); nValue++)
                {
                    PMInfo pmi = (PMInfo)objValue.get(nValue);

                    if(pmi == null) continue;

                    objValue.set(nValue, new ProcessEventInformation(pmi));
                }
            }
        }

        return objArray;
    }

    /**
     * Known script indexes ask the atom for its table; otherwise the form table is indexed by
     * event type and then by event ID. Null means no handler entries exist.
     */
    public CObArray getProcessManagerEvent(int nScriptIndex, int nEventID, int eventType)
    {
        Atom pAtom = findAtomByScriptIndex(nScriptIndex);

        CObArray objArray = null;

        if( pAtom != null )
        {
            objArray = pAtom.getProcessManagerEvent(eventType, nEventID);
        }else{
            if(m_oaProcessing != null && m_oaProcessing.size() > 0)
            {
                CMapX map = (CMapX) m_oaProcessing.get(eventType);
                if( map != null )
                {
                    objArray = (CObArray)map.get(new Integer(nEventID));
                }
            }
        }

        return objArray;
    }

    /**
     * Maps a script variable name to a symbol index through the DB master and then fetches the
     * symbol from the form executor. Returns null for an unknown name, a negative index or a
     * missing executor.
     */
    private  CSymbol getScriptVarSymbol(String strScriptVar)
    {
        Object objIndex = m_objDBMaster.getScriptVarMap().get(strScriptVar);

        if(objIndex != null)
        {
            int nIndex = TypeX.toInt(objIndex);

            if(-1 < nIndex)
            {
                CFormExe pFormExe = m_objScriptServer.getFormExe();
                if( pFormExe != null)
                {
                    CSymbol pSymbol = pFormExe.getSymbol(nIndex);
                    return pSymbol;
                }
            }
        }
        return null;
    }

    /**
     * Null means the variable is unknown; setScriptVarValue likewise does nothing in that case.
     */
    public String getScriptVarValue(String strScriptVar){
        CSymbol pSymbol = getScriptVarSymbol(strScriptVar);
        if(pSymbol != null)
            return pSymbol.toStringX();
        return null;
    }

    public void setScriptVarValue(String strScriptVar, String strValue){
        CSymbol pSymbol = getScriptVarSymbol(strScriptVar);
        if(pSymbol != null)
            pSymbol.setValue(strValue);
    }

    public ArrayList<String> getComboVarList()
    {
        return m_alComboVarName;
    }

    public void setContext(Context objApplCtx, Context objActiCtx)
    {
        m_objApplCtx = objApplCtx;
        m_objActiCtx = objActiCtx;
    }

    /**
     * Needs the application context from setContext. A script exception is swallowed, which leaves
     * the ScriptAction uncreated; executeScriptAction and executeScriptAfterAction check for that.
     */
    public void initScript()
    {
        try{
            m_objScriptServer.initScript(m_objApplCtx, this);
            m_objScriptAction = new ScriptAction(this);
        }catch(PQScriptException e){

        }
    }

    public Context getContext()
    {
        return m_objApplCtx;
    }

    public Context getActivityCtx(){
        return m_objActiCtx;
    }

    /**
     * Returns 3 for an invalid property ID or missing result holder. Object ID -1 means a
     * form-level property; otherwise the atom is found by script index. Search atoms are skipped
     * and yield 0, and 13 from an atom means the getter is not implemented and becomes an
     * exception.
     */
    @Override
    public int getProperty(int wObjID, int wPropID, CVariantX pRetVal) throws PQScriptException {

        if(-1 == wPropID || pRetVal == null)
        {
            return 3;
        }

        int nRet = 0;

        if(-1 == wObjID)
        {
            nRet = getProperty(wPropID, (CVariantX[])null, pRetVal);
        }
        else
        {
            Atom pAtom = findAtomByScriptIndex(wObjID);

            Class pClass = pAtom.getClass();

            if(Search.class != pClass )
                nRet = pAtom.getProperty(wPropID, (CVariantX[])null, pRetVal);

            if(13 == nRet)
            {
                String strFuncName = m_objApplCtx.getString(R.string.msg_lightjdoc_6) + " Atom : " +  pAtom.getClass().toString() + "" + wPropID + ", type : GETTER";
                throw PQScriptException.create(this, new StdCore().S_IDS_NO_IMPL_FUNC, strFuncName);
            }
        }

        return nRet;
    }

    /**
     * Same routing as the getter, but form-level results are not passed back; 0 is returned unless
     * an atom reports 13, which becomes an exception.
     */
    @Override
    public int setProperty(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
        if( -1 == wPropID ||  pValue == null)
        {
            return 3;
        }

        if( -1 == wObjID)
        {
            setProperty(wPropID, pvaArgs, pValue);
        }
        else{
            Atom pAtom = findAtomByScriptIndex(wObjID);

            if(pAtom != null && 13 == pAtom.setProperty(wPropID, pvaArgs, pValue))
            {
                String strFuncName = m_objApplCtx.getString(R.string.msg_lightjdoc_6) + " Atom : " +  pAtom.getClass().toString() + "" + wPropID + ", type : SETTER";
                throw PQScriptException.create(this, new StdCore().S_IDS_NO_IMPL_FUNC, strFuncName);
            }
        }

        return 0;
    }

    /**
     * Routes like the getter; an atom answer of 14 means the action is not implemented and becomes
     * an exception.
     */
    @Override
    public int action(int wObjID, int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        if(-1 == wPropID || pRetVal == null)
        {
            return 3;
        }

        if(-1 == wObjID)
        {
            action(wPropID, pvaArgs, pRetVal);
        }
        else
        {
            Atom pAtom = findAtomByScriptIndex(wObjID);

            if(pAtom != null && 14 == pAtom.action(wPropID, pvaArgs, pRetVal))
            {
                String strFuncName = m_objApplCtx.getString(R.string.msg_lightjdoc_7) + " Atom : " +  pAtom.getClass().toString() + "" + wPropID;
                throw PQScriptException.create(this, new StdCore().S_IDS_NO_IMPL_FUNC, strFuncName);
            }
        }

        return 0;
    }

    /**
     * EBL sources count rows and columns from 1, so positive indexes move down by one: 3 becomes
     * 2. Zero and negative values pass through unchanged.
     */
    protected int getRealIndex(int index)
    {
        int nIndex = index;
        if( isEBLSource() && nIndex > 0 )
        {
            nIndex -= 1;
        }
        return nIndex;
    }

    /*
	 * script 동작과 관련하여
	 * Dual view의 atom action 및 property 반환
	*/
    @Override
    public int getProperty(String lpCode, int wPropID, CVariantX pRetVal) throws PQScriptException {
        // Accepts a name with up to two bracket suffixes: "grid[3][2]" first yields row 3 and
        // "grid[2]", then column 2 and "grid"; for an EBL source these become row 2 and column 1.
        // A row that is not a number stays -1.
        String strCode = lpCode;
        if(strCode.length() == 0 || -1 == wPropID || pRetVal == null)
        {
            return 3;
        }

        int nRet = 0;

        if(-1 == wPropID)
        {
            Atom pAtom = findAtomByScriptIndex(CScriptApp.getIDFromName(lpCode));
            nRet = pAtom.action(wPropID, (CVariantX[])null, pRetVal);
        }
        else
        {
            String logMsg = "LightJDoc-getProperty|" + lpCode + "_" + wPropID;

            if(StringLib.isEmpty(lpCode) || -1 == wPropID)
            {
                throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, logMsg);
            }

            int nScrollRowIndex = - 1;
            String strVar = lpCode;
            int nVarStart = strVar.indexOf("[");
            int nVarEnd	 = strVar.indexOf("]");
            if(nVarStart > 0 && nVarStart < nVarEnd){
                nScrollRowIndex = TypeX.toInt(strVar.substring(nVarStart+1, nVarEnd), -1);
                nScrollRowIndex = getRealIndex(nScrollRowIndex);
                strVar = strVar.substring(0, nVarStart) + strVar.substring(nVarEnd+1);
            }
	        	/*
	        	 *	BrowseColumn Setting 관련
	        	*/
            int nColumnIndex = -1;
            // The second bracket selects a browse column; everything after it is dropped from the
            // name.
            nVarStart = strVar.indexOf("[");
            nVarEnd	 = strVar.indexOf("]");
            if(nVarStart > 0 && nVarStart < nVarEnd){
                nColumnIndex = TypeX.toInt(strVar.substring(nVarStart+1, nVarEnd));
                nColumnIndex = getRealIndex(nColumnIndex);
                strVar = strVar.substring(0, nVarStart);
            }
            Atom pAtom = getAtomByVarName(strVar);
            if( pAtom == null )
            {
                String strError = "[" + strVar + "] " + m_objApplCtx.getText(R.string.msg_lightjdoc_2).toString();

                throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, logMsg + strError);
            }

            // A row of 0 or more is served from the atom's scroll: bind-atom properties go through
            // bindAtomAction, others read the cell. The result stays 0 on this path.
            if(-1 < nScrollRowIndex)
            {
                Scrollable pScroll = pAtom.getScrollAtom();
                if(pScroll == null)
                {
                    throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, "");
                }

                if(pScroll.isBindAtomAction(wPropID) == false)
                {
                    pScroll.getCellProperty(strVar, nScrollRowIndex, wPropID, pRetVal, nColumnIndex);
                }else
                {
                    pScroll.bindAtomAction(strVar, nScrollRowIndex, wPropID, pRetVal);
                }

            }else
            {
                // Properties without a row are read through the atom's action entry point.
                nRet = pAtom.action(wPropID, (CVariantX[])null, pRetVal);
            }
        }

        return nRet;
    }

    @Override
    public int setProperty(String strCode, int wPropID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
        String strCode_ = strCode;
        if(strCode_.length() == 0 || -1 == wPropID || pValue == null)
        {
            return 3;
        }

        int nRet = 0;

        if(-1 == wPropID)
        {
            Atom pAtom = findAtomByScriptIndex(CScriptApp.getIDFromName(strCode));
            nRet = pAtom.setProperty(wPropID, pvaArgs, pValue);
        }else
        {
            String logMsg = "LightJDoc setProperty|"+strCode+"_"+wPropID;
            if(StringLib.isEmpty(strCode) || -1 == wPropID)
            {
                throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, logMsg);
            }
            // -2 marks no row, so any row from -1 upward is sent to the scroll cell.
            int nScrollRowIndex = -2;
            String strVar = strCode;
            int nVarStart = strVar.indexOf("[");
            int nVarEnd	 = strVar.indexOf("]");
            CVariantX pVRow = null;
            // "grid[0][4]" yields row 0, a column value 4 wrapped in a variant and the name
            // "grid"; both numbers pass through getRealIndex.
            if( nVarStart > 0 && nVarStart < nVarEnd)
            {
                nScrollRowIndex = TypeX.toInt(strVar.substring(nVarStart+1, nVarEnd));
                nScrollRowIndex = getRealIndex(nScrollRowIndex);
                strVar = strVar.substring(0, nVarStart)+ strVar.substring(nVarEnd+1);
                nVarStart = strVar.indexOf("[");
                nVarEnd = strVar.indexOf("]");
                if (nVarStart > 0 && nVarStart < nVarEnd){
                    int nColCount = TypeX.toInt(strVar.substring(nVarStart+1, nVarEnd));
                    nColCount = getRealIndex(nColCount);
                    pVRow = new CVariantX(nColCount);
                    strVar = strVar.substring(0, nVarStart);
                }
            }
            else if(pvaArgs != null && wPropID == 0 && pvaArgs[0].toInt() == 1)
            {
                nScrollRowIndex = getRealIndex(pvaArgs[1].toInt());
            }
            Atom pAtom = getAtomByVarName(strVar);
            if( pAtom == null )
            {
                String strError = "[" + strVar + "] " + m_objApplCtx.getText(R.string.msg_lightjdoc_2).toString();

                Log.e("script", strError);
                throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, logMsg + strError);
            }

            if(-2 < nScrollRowIndex)
            {
                Scrollable pScroll = pAtom.getScrollAtom();
                if(pScroll == null)
                {
                    throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, logMsg);
                }

                pScroll.cellPropertyChange(strVar, nScrollRowIndex, wPropID, pValue, pVRow);

            }else
            {
                nRet = pAtom.setProperty(wPropID, pvaArgs, pValue);
            }
        }
        return nRet;
    }

    @Override
    public int action(String lpCode, int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        if( StringLib.isEmpty(lpCode) || pRetVal == null )
        {
            return 3;
        }

        Atom pAtom = getAtomByVarName(lpCode);
        int nRet = 0;
        if(-1 == wPropID && pAtom != null)
        {
            wPropID = 0;
        }

        if( -1 == wPropID )
        {
            int nObjID = CScriptApp.getIDFromName(lpCode);

            nRet = 3;
            if(-1 != nObjID)
            {
                nRet = action(nObjID, pvaArgs, pRetVal);
            }
            else
            {
                String strMsgID   = "@" + lpCode;
                if(callMsgHandler(strMsgID, pvaArgs, pRetVal))
                    nRet = 0;
            }
        }
        else
        {
            String logMsg = "LightJDoc action|" + lpCode + "_" + wPropID;

            int nScrollRowIndex = -1;
            String strVar = lpCode;

            // A known atom takes its row from a single argument to property 0; an unknown name is
            // retried without a "[row]" suffix, so "grid[2]" acts on "grid" at row 2.
            if( pAtom != null )
            {
                if( pvaArgs != null && wPropID == 0 && pvaArgs[0].toInt() == 1)
                {
                    nScrollRowIndex = pvaArgs[1].toInt();
                }
            }
            else
            {
                int nVarStart = strVar.indexOf("[");
                int nVarEnd	 = strVar.indexOf("]");

                if(nVarStart > 0 && nVarStart < nVarEnd)
                {
                    String	strIdx = strVar.substring(nVarStart+1, nVarEnd);
                    nScrollRowIndex	= TypeX.toInt(strIdx);
                    strVar	= lpCode.substring(0, nVarStart) + lpCode.substring(nVarEnd+1);

                    pAtom = getAtomByVarName(strVar);
                    if(-1 == wPropID && pAtom != null)
                    {
                        wPropID = 0;
                    }
                }
            }

            if( pAtom == null )
            {
                throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, logMsg + new PQExceptionReason().s_PQScript_FailGetScriptEntry);
            }

            // The row is adjusted for EBL sources only here, after it was taken raw from the
            // argument or the suffix; cell reads pass column -1.
            if(-1 < nScrollRowIndex)
            {
                nScrollRowIndex = getRealIndex(nScrollRowIndex);
                Scrollable pScroll = pAtom.getScrollAtom();
                if(pScroll == null)
                {
                    throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, logMsg + new PQExceptionReason().s_PQScript_FailGetScriptEntry);
                }

                if(pScroll.isBindAtomAction(wPropID) == false)
                {
                    pScroll.getCellProperty(strVar, nScrollRowIndex, wPropID, pRetVal, -1);
                }else
                {
                    pScroll.bindAtomAction(strVar, nScrollRowIndex, wPropID, pRetVal);
                }

            }
            else
            {
                nRet = pAtom.action(wPropID, pvaArgs, pRetVal);
            }
        }

        return nRet;
    }

    /**
     * Each case accepts a short ID and a long ID and calls the handler with the long one, so 11
     * and 225 both run raw_UserDefineSQL as 225. Unlisted IDs fall through to the form getter,
     * which returns 3 for unknown ones.
     */
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        int	nRet;

        switch(wPropID)
        {
            case 11 :
            case 225 :
                nRet = raw_UserDefineSQL(225, pvaArgs, pRetVal);
                break;

            case 16 :
            case 233 :
                nRet = raw_Action(233, pvaArgs, pRetVal);
                break;

            case 17 :
            case 267 :
                nRet = raw_Action(267, pvaArgs, pRetVal);
                break;

            case 21 :
            case 271 :
                nRet = raw_Action(271, pvaArgs, pRetVal);
                break;

            case 23 :
            case 273 :
                nRet = raw_Action(273, pvaArgs, pRetVal);
                break;

            case 25 :
            case 274 :
                nRet = raw_UserDefineSQL(274, pvaArgs, pRetVal);
                break;

            case 26 :
            case 275 :
                nRet = raw_UserDefineSQL(275, pvaArgs, pRetVal);
                break;

            case 36 :
            case 705 :
                nRet = raw_ChangeDBIndex(705, pvaArgs, pRetVal);
                break;

            case 54 :
            case 763 :
                nRet = raw_UserDefineSQL(763, pvaArgs, pRetVal);
                break;

            case 58 :
            case 346 :
                nRet = raw_Action(346, pvaArgs, pRetVal);
                break;

            case 69 :
            case 802 :
            {
                // The wait indicator is switched on before and off after the structured-data query
                // through model events.
                fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_ON));
                nRet = raw_StructDataQuery(802, pvaArgs, pRetVal);
                fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
            }
            break;

            case 70 :
            case 830 :
                nRet = raw_GetFormInfomation(830, pvaArgs, pRetVal);
                break;

            case 72 :
            case 185 :
                nRet = raw_Action(185, pvaArgs, pRetVal);
                break;

            case 73 :
            case 564 :
                nRet = raw_StartAnimation(564, pvaArgs, pRetVal);
                break;

            case 74 :
            case 565 :
                nRet = raw_StopAnimation(565, pvaArgs, pRetVal);
                break;

            default	:
                nRet = getProperty(wPropID, pvaArgs, pRetVal);
                break;
        }

        return nRet;
    }

    /**
     * Form-level getters; IDs not listed return 3.
     */
    public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
        int	nRet = 3;

        switch(wPropID)
        {
            case 6 :
            case 204 :
                nRet = get_Property(204, pvaArgs, pRetVal);
                break;

            case 29 :
            case 257 :
                nRet = get_FormProperty(257, pvaArgs, pRetVal);
                break;

            case 48 :
            case 549 :
                nRet = get_FormProperty(549, pvaArgs, pRetVal);
                break;
        }

        return nRet;
    }

    /**
     * Form-level setters, again mapping short and long IDs to one handler; unknown IDs return 3.
     */
    public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
        int	nRet;

        switch(wPropID)
        {
            case 2 :
            case 71 :
                nRet = set_FormProperty(71, pvaArgs, pRetVal);
                break;

            case 3 :
            case 254 :
                nRet = set_FormProperty(254, pvaArgs, pRetVal);
                break;

            case 13 :
            case 263 :
                nRet = set_FormProperty(263, pvaArgs, pRetVal);
                break;

            case 15 :
                nRet = set_FormProperty(15, pvaArgs, pRetVal);
                break;

            case 48 :
            case 549 :
                nRet = set_FormProperty(549, pvaArgs, pRetVal);
                break;

            case 78 :
            case 843 :
                nRet = raw_KeepScreenOn(843, pvaArgs, pRetVal);
                break;

            case 80 :
            case 856 :
                nRet = raw_StatusBarColor(856, pvaArgs, pRetVal);
                break;

            default :
                nRet = 3;
                break;
        }

        return nRet;
    }

    /**
     * 204 always yields 1000, 257 the frame name and 549 the title, taken from the first view's
     * document when this document has no frame. Other IDs return 3.
     */
    public int get_FormProperty(Integer wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch(wPropID)
        {
            case 204 :
                pRetVal.setValue(1000);
                break;

            case 257 :
                pRetVal.setValue(this.m_pFrameAttrib.getName());
                break;

            case 549 :
            {
                if(m_pFrameAttrib != null){
                    pRetVal.setValue(m_pFrameAttrib.getTitle());
                }else{
                    FrameAttrib pFrame2 = getFirstView().getDocument().getFrameAttrib();
                    pRetVal.setValue(pFrame2.getTitle());
                }
            }
            break;

            default :
                return 3;
        }

        return 0;
    }

    /**
     * Applies a form-level setting to the first view, the frame or the data service and returns 0,
     * 3 for an unknown ID, or 7 when the transaction call fails.
     */
    public int set_FormProperty(Integer wPropID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        LightDMTView pFirstView = getFirstView();

        switch(wPropID)
        {
            // A background file that exists and lies in scoped storage is first resolved through
            // FileLib's document access; the path is then set regardless and the view is redrawn
            // through an invalidate event.
            case 15 :
            {
                String strImagePath = pValue.toStringX();
                File backFile = new File(strImagePath);
                if(backFile.exists() && backFile.isFile() && FileLib.isScopedStorage(getContext(), backFile))
                {
                    FileLib.getDocumentFile(getContext(), backFile, true);
                }

                pFirstView.setImagePath(strImagePath);
                getViewAttrib().set_isBackgrond(true);

                fireModelEvent(new ModelEvent(this, ModelEventType.MODELVIEW_INVALIDATE));
            }
            break;

            case 71 :
            {
                int nRes  = pValue.toInt();
                EngineWaitDialog.setOnCursor(nRes);
            }
            break;

            case 254 :
            case 257 :
            {
                boolean isCanTransaction  = pValue.toBoolean();
                try {
                    // Any of the three service exceptions is printed and reported as 7.
                    DataService.executeSetCanTransaction(m_objActionManager.getModelUid(), isCanTransaction);
                } catch (PQRemoteException e) {
                    e.printStackTrace();
                    return 7;
                } catch (PQDataServiceException e) {
                    e.printStackTrace();
                    return 7;
                } catch (PQSessionTimeOutException e) {
                    e.printStackTrace();
                    return 7;
                }
            }
            break;

            case 263 :
            {
                // A numeric color of 0 is taken as a sign that the value is text, which is then
                // parsed as a color string.
                int nColor = pValue.toInt();
                com.bralador.pqcore.library.lightGdi.Color color = new com.bralador.pqcore.library.lightGdi.Color(nColor);
                if(nColor == 0)
                {
                    String strColor = pValue.toStringX();
                    color = new com.bralador.pqcore.library.lightGdi.Color(strColor, true);
                }
                pFirstView.setViewColor(color);
                fireModelEvent(new ModelEvent(this, ModelEventType.MODELVIEW_INVALIDATE));
            }
            break;

            case 549 :
            {
                if(m_pFrameAttrib != null){
                    m_pFrameAttrib.setTitle(pValue.toStringX());
                }else{
                    FrameAttrib pFrame2 = pFirstView.getDocument().getFrameAttrib();
                    pFrame2.setTitle(pValue.toStringX());
                }
            }
            break;

            default	:
                return 3;
        }

        return 0;
    }

    /**
     * Needs at least two argument slots, else 9. Every animation whose name list contains args[1]
     * starts playing and has its stop flag cleared, so one name can start several animations.
     */
    private int raw_StartAnimation(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if(pvaArgs.length < 2)
        {
            return 9;
        }

        String strAnimation = pvaArgs[1].toStringX();
        for (AnimationBaseCore core : m_AnimationManager.getAnimationList()) {
            String[] astrAnimation = core.getAnimationAttrib().getAnimationString();
            for (String strName : astrAnimation) {
                if (strAnimation.equals(strName)) {
                    core.toPlay();
                    core.getAnimationAttrib().setStopAnimation(false);
                }
            }
        }
        return 0;
    }

    /**
     * Needs at least two argument slots, else 9. Each matching animation has its target view
     * animation cleared and its stop flag set; the inner break stops after the first matching name
     * of that animation, while later animations are still checked.
     */
    private int raw_StopAnimation(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if(pvaArgs.length < 2)
        {
            return 9;
        }

        String strAnimation = pvaArgs[1].toStringX();
        for (AnimationBaseCore core : m_AnimationManager.getAnimationList()) {
            String[] astrAnimation = core.getAnimationAttrib().getAnimationString();
            for (String strName : astrAnimation) {
                if (strAnimation.equals(strName)) {
                    Atom targetAtom = core.getAnimationAttrib().getTargetAtom();
                    if (targetAtom != null) {
                        targetAtom.getAtomView().clearAnimation();
                    }
                    core.getAnimationAttrib().setStopAnimation(true);
                    break;
                }
            }
        }
        return 0;
    }

    /**
     * The value is read before the context check; without an activity the call returns 7 and no
     * flag changes.
     */
    public int raw_KeepScreenOn(int wPropID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        boolean bOn = pValue.toBoolean();
        if(m_objActiCtx == null)
        {
            return 7;
        }

        if(bOn)
        {
            ((Activity) m_objActiCtx).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else
        {
            ((Activity) m_objActiCtx).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return 0;
    }

    /**
     * The flag that lets the window draw system bar backgrounds is added before the color is
     * applied; 7 without an activity.
     */
    public int raw_StatusBarColor(int wPropID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        int nColor = pValue.toInt();
        if(m_objActiCtx == null)
        {
            return 7;
        }

        Window window = ((Activity) m_objActiCtx).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(nColor);
        return 0;
    }

    /**
     * Builds XML with a "message" root and one child per Input in the order list, named by its
     * variable and holding its value when non-empty: inputs A with x and B empty give A containing
     * x and an empty B. An exception is printed and leaves the result unchanged, and 0 is always
     * returned.
     */
    private int raw_GetFormInfomation(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        try{
            Element rootElement = new Element("message");

            Iterator<Atom> iter = this.m_pOrderAtom.iterator();

            while(iter.hasNext())
            {
                Atom atom = iter.next();

                if( atom instanceof  Input)
                {
                    Attrib pAttrib = atom.getAttrib();

                    String strField = pAttrib.getProperVar();
                    Element element = new Element(strField);

                    if(!StringLib.isEmpty(atom.getValue())) {
                        element.setText(atom.getValue());
                    }

                    rootElement.addContent(element);
                }
            }

            Document doc = new Document(rootElement);

            XMLOutputter xmlOut = new XMLOutputter();
            xmlOut.setFormat(Format.getPrettyFormat());

            xmlOut = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8"));
            pRetVal.setValue(xmlOut.outputString(doc));

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Argument slot 1 names an outer query. The result is preset to -1 and stays so, with return
     * 0, when the name is empty or unknown. 225 and 763 run it, 275 returns its SQL converted for
     * the query's DB index, and 274 changes it when at least four slots exist.
     */
    public int raw_UserDefineSQL(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if(pvaArgs == null || 1 > pvaArgs.length) return 9;
        pRetVal.setValue(-1);

        int nArgIndex = 0;
        String	ptrCommand	= pvaArgs[++nArgIndex].toStringX().trim();
        DocQueryMgr pQueryMgr = m_objDBMaster.getOuterQueryMangerByName(ptrCommand);

        if(StringLib.isEmpty(ptrCommand) || pQueryMgr == null){
            return 0;
        }

        switch (wPropID)
        {
            case 508:
                pRetVal.setValue(pQueryMgr.initModifyQuery() == true ? 1 : 0);
                break;

            case 225:
            case 763:
                executeQuery(pQueryMgr, pvaArgs, pRetVal);
                break;

            case 275:
            {
                String strQuery = pQueryMgr.toQuery(m_objDBMaster, -1, false, false);
                strQuery = m_objSQLModel.convertQuery(strQuery, pQueryMgr.getDBIndex());
                pRetVal.setValue(strQuery);
                break;
            }

            case 274:
                if(4 > pvaArgs.length){
                    return 9;
                }
                pRetVal.setValue(modifyOuterQuery(pQueryMgr, pvaArgs, pRetVal) == true ? 1 : 0);
                break;

            default:
                return 3;
        }
        return 0;
    }

    /**
     * An argument of type 3 is looked up by name in the key list, giving -1 when absent; other
     * types are used as the index. The index goes to the DB master and to every input-style
     * attribute in every view.
     */
    public int raw_ChangeDBIndex(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if( pvaArgs == null || 1 > pvaArgs.length)
        {
            return 9;
        }

        int nArgIndex	= 0;
        int dbIndex 			= -1;

        CVariantX pArg = pvaArgs[++nArgIndex];

        if(pArg.getType() == 3)
        {
            dbIndex = m_saDBIndexToKey.indexOf(pArg.toStringX());
        }else
        {
            dbIndex = pArg.toInt();
        }

        m_objDBMaster.setChangeDBIndex(dbIndex);

        for(int i = 0; i < m_pViewList.size(); i++)
        {
            LightDMTView pView = (LightDMTView)m_pViewList.get(i);
            MultiList alAtoms = pView.getAtomList();

            Iterator<Atom> iter = ((Iterable<Atom>) alAtoms).iterator();

            while(iter.hasNext())
            {
                Atom atom = iter.next();

                Attrib pAttrib = atom.getAttrib();

                if(pAttrib instanceof  InputScndAttrib)
                {
                    InputScndAttrib pInputAttri = (InputScndAttrib)pAttrib;

                    pInputAttri.setDBIndex(dbIndex);
                }
            }
        }

        return 0;
    }

    /**
     * With two or more arguments slot 2 becomes an output: an empty string when slot 3 exists and
     * is 0, otherwise a variant array. The true flag then tells runOuterQuery to fill it.
     */
    private void executeQuery(DocQueryMgr pQueryMgr, CVariantX[] pvaArgs, CVariantX pRetVal) {
        boolean bReturn = false;
        int nArgCount = pvaArgs[0].toInt();
        if(1 < nArgCount) {
            if(2 < nArgCount && pvaArgs[3].toInt() == 0)
            {
                //reuslt
                pvaArgs[2].setValue("");
            }
            else
            {
                //return size
                pvaArgs[2].makeVarArray();
            }
            pvaArgs[2].setOutputParam(true);
            bReturn = true;
        }
        m_objScriptAction.runOuterQuery(pQueryMgr, pvaArgs, pRetVal, bReturn);
    }

    /**
     * Slot 2 holds a type code offset by 1103, so 1109 gives type 6; slot 3 is the condition flag
     * and slot 4 the SQL fragment, and an empty fragment returns false.
     */
    private boolean modifyOuterQuery(DocQueryMgr pQueryMgr, CVariantX[] pvaArgs, CVariantX pResult)
    {
        int nArgCount = pvaArgs[0].toInt();

        int nSqlType = 0x00;

        if(1 < nArgCount)
        {
            int nSqlType2 = pvaArgs[2].toInt();
            nSqlType = nSqlType2 - 1103;
        }

        boolean bCondi = false;

        if(2 < nArgCount)
        {
            bCondi = TypeX.toBoolean(pvaArgs[3].toInt());
        }

        String strSql_Cond = "";
        if(3 < nArgCount)
        {
            strSql_Cond = pvaArgs[4].toStringX();
        }

        if(StringLib.isEmpty(strSql_Cond))
        {
            return false;
        }

        // For a select query with type 6 the fragment is a comma list of "#name" fields; "?A?,?B?"
        // becomes "#A,#B" and yields the field indexes of A and B. A code shorter than two
        // characters, one without '#' or an unknown name returns false with nothing changed.
        if((pQueryMgr.getSqlMode() == defines.SqlMode._Select) && (6 == nSqlType))
        {
            CObArray pFieldIndex = new CObArray();

            CStringArray astrFieldCode = new CStringArray();
            StringLib.kissSplitString(astrFieldCode, UIChangeConvert(strSql_Cond), ",");

            for(int i = 0; i < astrFieldCode.size(); i++)
            {
                String strCode = (String)astrFieldCode.getAt(i);

                strCode = strCode.trim();
                if(2 > strCode.length())
                {
                    return false;
                }

                if('#' != (strCode.charAt(0)))
                {
                    return false;
                }

                Atom pAtom = getAtomByVarName(strCode.substring(1));

                if(pAtom == null)
                {
                    return false;
                }
                pFieldIndex.add(Integer.valueOf(pAtom.getFieldIndex()));
            }

            pQueryMgr.setModifyFieldIndexAry(pFieldIndex, bCondi);

        }else
        {
            pQueryMgr.setModifyPartSQL(nSqlType, bCondi, strSql_Cond);
        }

        return true;
    }


    /**
     * Argument slot 1, trimmed and uppercased, names a structured-data object; an empty or unknown
     * name leaves the result at -1 and returns 0. The service is chosen from the object's
     * environment, run, and its result stored by runtime type.
     */
    public int raw_StructDataQuery(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if(pvaArgs == null || 1 > pvaArgs.length)
            return 9;

        pvaArgs[0].toInt();
        pRetVal.setValue(-1);

        String strCode = "";

        int nArgIndex = 0;
        strCode	= pvaArgs[++nArgIndex].toStringX().trim().toUpperCase();

        if( StringLib.isEmpty(strCode))
        {
            return 0;
        }
        Log.i("", strCode);

        StructDataObject pObject = m_pStructDataMgr.findStructDataObject(strCode);
        if(pObject != null)
        {
            String url = m_objEnvironmentInfo.getStructDataServerUrl() + "";
            pObject.setMbizRequestURL( url);

            ExternalFuncEnv pEnv = pObject.getExtEnv(m_objApplCtx.getResources());

            if(pEnv != null) {

                StructDataService pService = null;

                Object objResult = null;

                // The service type wins first; SPoSA and unlisted types leave the service null so
                // the choice falls to the checks below.
                if (pEnv.getServiceType() == ServiceType.ExchangeServer) {
                    pService = new EwsService(this);
                }else if(pEnv.getServiceType() == ServiceType.SPoSA)
                {
                    pService = null;
                }else if(pEnv.getServiceType() == ServiceType.SEMP){
                    pService = new SempService(this);
                }else if(pEnv.getServiceType() == ServiceType.TransactionStock){
                    pService = new TransactionStockService(this);
                }else if(pEnv.getServiceType() == ServiceType.RealStock){
                    pService = new RealStockService(this);
                }

                String strAuthorization = pObject.getExtEnv(m_objApplCtx.getResources()).getAuthorization();

                // A Twitter authorization replaces any service chosen above.
                if(strAuthorization != null && strAuthorization.compareToIgnoreCase("Twitter") == 0)
                {
                    pService = new TwitterService(this);
                }else if(pService == null) {

                    int nRecvStructType = pObject.getExtEnv(m_objApplCtx.getResources()).getRecvStructType();
                    int nSendStructType = pObject.getExtEnv(m_objApplCtx.getResources()).getSendStructType();

                    // Type 5 on either the send or receive side selects the file service;
                    // otherwise the receive type picks JSON, XML, text, SOAP, RFC or eGov for 0 to
                    // 4 and 9, and any other value runs no service.
                    if (nRecvStructType == 5 || nSendStructType == 5) {
                        pService = new FileService(this);
                    }else {

                        Log.i("raw_StructDataQuery", TypeX.toString(nRecvStructType));

                        switch (nRecvStructType) {
                            case 0:
                                pService = new JsonService(this);
                                break;
                            case 1:
                                pService = new XmlService(this);
                                break;
                            case 2:
                                pService = new TextService(this);
                                break;
                            case 3:
                                pService = new SoapService(this);
                                break;
                            case 4:
                                pService = new RfcService(this);
                                break;
                            case 9:
                                pService = new EgovService(this);
                                break;
                        }
                    }
                }

                if(pService != null) {
                    ImageCheckButton.setBackDrwableReInit(true);
                    objResult = pService.executeService(pObject);
                }

                if (objResult != null) {
                    if (objResult instanceof JsonServer) {
                        pRetVal.setValue((JsonServer)objResult);
                    } else if(objResult instanceof CImageServer)
                    {
                        pRetVal.setValue((CImageServer)objResult);
                    }else if(objResult instanceof String)
                    {
                        pRetVal.setValue((String)objResult);
                    }
                    else {
                        pRetVal.setValue(objResult);
                    }
                }

                // Objects with an OpenAPI setting send an extra wait-off event.
                if(pEnv.getOpenAPI() != null) {
                    fireModelEvent(new ModelEvent(this, ModelEventType.WAIT_OFF));
                }
            }
        }

        return 0;
    }


    // ?name? 형태의 토큰을 #name 형태로 변환한다. ('@'는 '.'으로)
    public String UIChangeConvert(String strOrigin)
    {
        // Tokens are taken in pairs of question marks, and each replace covers every copy of that
        // token: "a=?x@y? b=?z?" becomes "a=#x.y b=#z". An unpaired last question mark is left as
        // it is.
        String strSrc	= strOrigin;
        String strDest = strSrc;
        int nStart = strOrigin.indexOf("?");
        int nEnd = strOrigin.indexOf("?", nStart+1);
        while(nStart > -1 && nEnd > -1){
            strSrc = strOrigin.substring(nStart, nEnd+1);
            strSrc = strSrc.trim();
            String strNew = strSrc.replace("?", "");
            strNew = strNew.replace("@", ".");
            strNew = "#" + strNew;
            strDest = strDest.replace(strSrc, strNew);
            nStart = strOrigin.indexOf("?",nEnd+1);
            nEnd = strOrigin.indexOf("?", nStart+1);
        }
        return strDest;
    }


    /**
     * Link types 1 to 5 fill slots 0 to 4; a later Input with the same link type overwrites the
     * earlier one, and unused slots stay null.
     */
    public Input[] getInfoInputAtoms()
    {
        Input[] pInputsInfo = new Input[5];
        int nViewCount = m_pViewList.getCount();

        for(int i = 0; i < nViewCount; i++)
        {
            LightDMTView pVeiw = (LightDMTView) m_pViewList.get(i);
            MultiList alAtom = pVeiw.getAtomList();

            for(Atom pAtom : (Iterable<Atom>) alAtom)
            {

                if( pAtom.isClassOf(Input.class))
                {
                    InputAttrib pInputAttrib = (InputAttrib) pAtom.getAttrib();
                    if( pInputAttrib.getLinkeType() > 0)
                    {
                        int nIndex = pInputAttrib.getLinkeType()-1;
                        pInputsInfo[nIndex] = (Input)pAtom;
                    }
                }
            }
        }

        return pInputsInfo;
    }

    /**
     * Form actions keyed by long ID; unknown IDs return 3 and argument errors return 9.
     */
    public int raw_Action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch (wPropID) {
            case 185:
            {
                pRetVal.setValue(0);
                // "Page3" becomes "3" after lowercasing and removing "page"; the result is sent as
                // a move-page event.
                String strPage = pvaArgs[1].toStringX().toLowerCase().replaceAll("page", "");
                fireModelEvent(new ModelEvent(this, ModelEventType.MOVE_PAGE, new String[]{"Move Page", strPage}));
            }
            break;

            case 233:
                fireModelEvent(new ModelEvent(this, ModelEventType.FORM_CLOSE));
                break;

            case 267:
            {
                if(pvaArgs == null || 2 > pvaArgs.length)
                {
                    return 9;
                }
                // 1101 in slot 1 starts the timer for the event ID in slot 2, with the period in
                // slot 3 when given and 1000 ms otherwise; any other value cancels it.
                if(1101 == pvaArgs[1].toInt())
                {
                    startTimer(pvaArgs[2].toInt(), 2 < pvaArgs[0].toInt() ? pvaArgs[3].toInt() : 1000);
                }else
                {
                    cancelTimer(pvaArgs[2].toInt());
                }
            }
            break;

            case 271:
            {
                if(pvaArgs == null || 2 > pvaArgs.length)
                {
                    return 9;
                }
                fireModelEvent(new ModelEvent(this, ModelEventType.CHANGESCALE,
                        new String[]{pvaArgs[1].getValue().toString(), pvaArgs[2].getValue().toString()}));
            }
            break;

            case 273:
            {
                // With no arguments every view is cleared with all three options, giving 0x1110. A
                // tab number N clears only the view whose tab number is N - 1, and nothing when
                // none matches.
                int nArgCount = (pvaArgs != null ? pvaArgs[0].toInt() : 0);
                int nTabNo = (nArgCount > 0 ? pvaArgs[1].toInt() : -1);
                boolean bBySystem = (1 < nArgCount ? pvaArgs[2].toBoolean() : true);
                boolean bExcludeCondi = (2 < nArgCount ? pvaArgs[3].toBoolean() : true);
                boolean bByPrimaryKey = true;
                if(3 < nArgCount)
                {
                    bByPrimaryKey = pvaArgs[4].toBoolean();
                }
                if(4 < nArgCount)
                {
                    pvaArgs[5].toBoolean();
                }

                // Option bits: 0x1000 clear by system, 0x100 exclude conditions, 0x10 by primary
                // key; emptyAtomList decodes the same bits.
                int dwOption = (bBySystem ? 0x1000 : 0);
                if(bExcludeCondi)
                {
                    dwOption |= 0x100;
                }
                if(bByPrimaryKey)
                {
                    dwOption |= 0x10;
                }

                if(-1 != nTabNo)
                {
                    int nTabIndex = nTabNo - 1;
                    for(int i = 0; i < m_pViewList.getSize(); i++)
                    {
                        LightDMTView pView = (LightDMTView)m_pViewList.getAt(i);
                        if(pView != null && nTabIndex == pView.getTabNo())
                        {
                            emptyAtomList(i, dwOption, false);
                            return 0;
                        }
                    }
                    return 0;
                }

                for(int i = 0; i < m_pViewList.getSize(); i++)
                {
                    if((LightDMTView)m_pViewList.getAt(i) != null)
                    {
                        emptyAtomList(i, dwOption, false);
                    }
                }
            }
            break;

            case 346:
                pRetVal.setValue(0);
                m_objActionManager.executeInquiryAction(0, "");
                break;

            default  :
                return 3;
        }
        return 0;
    }

    /**
     * Only one timer per event ID; a second start is ignored. The first tick comes after one
     * period and later ticks follow at the same fixed delay.
     */
    private void startTimer(final int nEventId, long lPeriod) {

        if(!m_mapTimer.containsKey(nEventId)) {
            Timer timer = new Timer();
            timer.schedule(new FormTimerTask(nEventId), lPeriod, lPeriod);
            m_mapTimer.put(nEventId, timer);

        }
    }

    /**
     * Cancels and purges the timer and removes its entry; an unknown ID is ignored.
     */
    private void cancelTimer(int nEventId)
    {
        if(m_mapTimer.containsKey(nEventId))
        {
            Timer timer = m_mapTimer.get(nEventId);
            if(timer != null) {
                timer.cancel();
                timer.purge();
            }
            m_mapTimer.remove(nEventId);
        }
    }

    /**
     * Timer ticks arrive on the timer thread and are posted to the activity's UI thread; without
     * an activity the tick is dropped.
     */
    private void timerProcThread(final int nEvendId)
    {
        try{
            if(m_objActiCtx != null) {
                ((Activity) m_objActiCtx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerProc(nEvendId);
                    }
                });
            }
        }catch(Exception e)
        {
            Log.e("Timer", e.getMessage());
        }
    }

    /**
     * Stores the event ID in the process manager variable named by a string resource, then runs
     * script event 39 on object 0 with the ID as parameter.
     */
    private void timerProc(int nEvendId)
    {
        String[] arParam = new String[]{"1", String.valueOf(nEvendId)};
        m_objScriptAction.setVariableToPMVariable(m_objApplCtx.getText(R.string.msg_lightjdoc_3).toString(), String.valueOf(nEvendId));
        m_objScriptAction.execute(0, 39, arParam, true);
    }

    /**
     * Each task carries its event ID so one shared routine can serve all timers.
     */
    class FormTimerTask extends TimerTask{
        private int m_nEventID;

        public FormTimerTask(int nEventID)
        {
            m_nEventID = nEventID;
        }

        @Override
        public void run() {
            timerProcThread(m_nEventID);
        }
    }

    /**
     * A view ID of -1 clears every view. Primary-key mode also forces system mode, and bNotClear
     * makes the frame's not-clear setting decide the table flag.
     */
    public void emptyAtomList(int nViewID, int dwOption, boolean bNotClear)
    {
        boolean bBySystem = TypeX.toBoolean(dwOption & 0x1000);
        boolean bExcludeCondi = TypeX.toBoolean(dwOption & 0x100);
        boolean bByPrimaryKey = TypeX.toBoolean(dwOption & 0x10);
        boolean bClearTable = false;
        if( bNotClear)
        {
            FrameAttrib pAttrib = this.m_pFrameAttrib;
            bClearTable = pAttrib.isNotClear();
        }

        if(bByPrimaryKey)
        {
            bBySystem = true;
        }

        for(int i = 0; i < this.m_pViewList.size(); i++)
        {
            if(i == nViewID || -1 == nViewID)
            {
                LightDMTView pEmptyView = (LightDMTView)m_pViewList.get(i);

                Iterator<Atom> iter = ((Iterable<Atom>) pEmptyView.getAtomList()).iterator();

                while(iter.hasNext())
                {
                    Atom pAtom = iter.next();

                    // With bit 0x0001 set, popup child atoms are skipped; outside primary-key mode
                    // atoms without a field name are also skipped.
                    boolean bPop = ( (dwOption & 0x0001) != 0 && pAtom instanceof Touch && ((Touch)pAtom).getIsPopup());
                    if(bByPrimaryKey == false)
                    {
                        if(StringLib.isEmpty(pAtom.getFieldName()) )
                        {
                            bPop = true;
                        }
                    }

                    if(bPop == false)
                    {
                        // Combos and multimedia atoms have an init flag raised around the clear;
                        // browses are never cleared here, and Inputs have their variable-info flag
                        // reset after clearing.
                        if (pAtom.isClassOf(Combo.class))
                        {
                            ((Combo) pAtom).setInitValue(true);
                            pAtom.clearContent(bExcludeCondi, bBySystem, bClearTable);
                            ((Combo) pAtom).setInitValue(false);
                        }
                        else if (pAtom.isClassOf(MultiMediaAtom.class))
                        {
                            ((MultiMediaAtom) pAtom).setInitValue(true);
                            pAtom.clearContent(bExcludeCondi, bBySystem, bClearTable);
                            ((MultiMediaAtom) pAtom).setInitValue(false);
                        }
                        else if(pAtom instanceof Browse){
                            continue;
                        }
                        else
                        {
                            pAtom.clearContent(bExcludeCondi, bBySystem, bClearTable);
                            if(pAtom instanceof  Input) {
                                if (((Input) pAtom).isStrVarInfo()) {
                                    ((Input) pAtom).setIsStrVarInfo(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops at the first failure and returns false, returning true when every atom passes. On
     * save, bind popups must pass their foreign key check; scrollables check their own required
     * cells.
     */
    public boolean review(boolean isSave)
    {
        CObArray pViews = this.getViewList();
        int nViewCount = pViews.getCount();

        for(int i = 0; i < nViewCount; i++)
        {
            LightDMTView pView = (LightDMTView) pViews.get(i);
            MultiList alAtoms = pView.getAtomList();

            int nAtomCount = alAtoms.getCount();

            for(int nA = 0; nA < nAtomCount; nA++)
            {
                Atom pAtom = (Atom)alAtoms.get(nA);

                Class pClass = pAtom.getClass();
                if(BindPopup.class == pClass && true == isSave)
                {
                    PopAttrib pAttri = (PopAttrib) pAtom.getAttrib();
                    BindPopup pPop = (BindPopup)pAtom;

                    if(pPop.checkForeignKey() == false)
                        return false;

                    if(1 == pAttri.getKind() && pPop.checkForeignKey())
                    {
                        pAttri.getIsCheckForeignKey();
                    }
                }else if(Scrollable.class == pClass)
                {
                    if(!((Scrollable)pAtom).checkSureInput())
                        return false;
                }else if(pAtom.getScrollBindType() == 0)
                {
                    // Only atoms outside scrolls with input, scan or check attributes are checked
                    // for required input; a Scan counts as filled when it holds an image.
                    Attrib pAttri = pAtom.getAttrib();
                    Class pClass2 = pAttri.getClass();
                    if(InputAttrib.class == pClass2 || ScanAttrib.class == pClass2 || CheckAttrib.class == pClass2)
                    {
                        InputScndAttrib pInputAttri = (InputScndAttrib)pAttri;
                        if( pInputAttri.getIsSureInput() && (pAtom.getScrollAtom() == null))
                        {
                            String strVarName = pAtom.getVarName();
                            String value = pAtom.getValue();
                            String strError = m_objApplCtx.getText(R.string.msg_input_3).toString();

                            String strMsg = m_objApplCtx.getText(R.string.msg_lightjdoc_4).toString();

                            String strLang = m_objApplCtx.getResources().getConfiguration().locale.getDisplayLanguage();

                            if(pAttri.getClass() == ScanAttrib.class)
                            {
                                Scan pScan = (Scan)pAtom;

                                if(pScan.getImageValue() != null)
                                {
                                    value = strVarName;
                                }else
                                {
                                    value = "";
                                }
                            }

                            if(StringLib.isEmpty(value))
                            {
                                String strMsgMsg = strVarName + " " + strError;

                                // Korean or an empty display language puts the variable name
                                // before the error text; other languages put it after.
                                if (strLang.equals("Korean") || strLang.equals(""))
                                {
                                    strMsgMsg = strVarName + " " + strError;
                                }else
                                {
                                    strMsgMsg = strError + " "  + strVarName;
                                }
                                MessageDialog.showMessageDialog(strMsg, strMsgMsg , 1012, 1071);

                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }



    /**
     * Opens a child form with no extra parameter; openMapChildForm passes "MODAL" instead.
     */
    public void openChildForm(String strPath, String strRefVar) {
        openChildForm(strPath, strRefVar, "");
    }

    public void openMapChildForm(String strPath, String strRefVar)
    {
        openChildForm(strPath, strRefVar, "MODAL");
    }

    /**
     * Every ExpandView gets its layout reset, even when the path is empty; null slots in the
     * ordered list fail instanceof and are skipped.
     */
    public void openChildForm(String strPath, String strRefVar, String strParam2) {

        List resultAtom = getAtomByOrder();
        for (int i = 0; i < resultAtom.size(); i++) {
            Atom atom = (Atom) resultAtom.get(i);
            if (atom instanceof ExpandView) {
                ((ExpandViewofAtom)atom.getAtomView()).resetLayout();
            }
        }

        // The path is stripped of its PQ prefix and converted before being sent in a model-open
        // event with the reference variable and parameter.
        if(!StringLib.isEmpty(strPath)) {
            String strLinkPath = StringLib.removePQPath(strPath);
            String strParam = StringLib.getPathString(strLinkPath);

            String[] strParams = new String[] { "Model open", strParam, strRefVar, strParam2 };
            fireModelEvent(new ModelEvent(this, ModelEventType.MODEL_OPEN, strParams));
        }
    }

    /**
     * Reads a blob through the data service for the first module key; returns null without a SQL
     * model, when the service returns nothing, or on any listed service error.
     */
    public InputStream getInputStream(String strKey)
    {
        InputStream is = null;

        if(m_objSQLModel != null)
        {
            String strDBKey = m_objSQLModel.getModuleKey(0);

            strKey = strKey + "'";

            int nIndex = 22;

            Object objResult = null;
            try {
                objResult = DataService.executeOpenBlob(strKey, nIndex + "", 0, strDBKey, false);

                if(objResult == null)
                {
                    return null;
                }

            } catch (PQDataServiceException | PQRemoteException | PQLocalDBException | PQSessionTimeOutException e) {
                return null;
            }

            byte[] aryData = (byte[])objResult;

            is = new ByteArrayInputStream(aryData);
        }

        return is;
    }

    public ActionManager getActionManager()
    {
        return m_objActionManager;
    }

    /**
     * The SQL model stored here is also read by getInputStream and by query text conversion in
     * raw_UserDefineSQL.
     */
    public void initInquiryAction(SQLModel pModel)
    {
        m_objSQLModel = pModel;
        m_objActionManager.initInquiryAction(m_objSQLModel);
    }

    /**
     * Points MessageDialog at the activity so dialogs raised by the script appear there; returns 0
     * when no script action exists.
     */
    public int executeScriptAction(int nObjectID, int nPropertyID, String[] astrParam,  boolean bExecuteEvent)
    {
        int nRet = 0;

        if(m_objScriptAction != null)
        {
            MessageDialog.s_objModelContext = getActivityCtx();

            nRet = m_objScriptAction.execute(nObjectID, nPropertyID, astrParam, bExecuteEvent);
        }

        return nRet;
    }

    /**
     * Always returns -1, whether or not the after-action ran.
     */
    public int executeScriptAfterAction(int nObjectID, int nPropertyID, String[] arErrorMessage)
    {
        if(m_objScriptAction != null)
        {
            m_objScriptAction.executeProcessManagerAfterAction(nObjectID, nPropertyID, arErrorMessage);
        }

        return -1;
    }

    private CursorHandler m_objCursorHandler;

    public CursorHandler getCursorHandler()
    {
        return m_objCursorHandler;
    }

    /**
     * A threaded popup returns null, since the table is produced on another thread.
     */
    public JBinDataTable executePopupAction(BindPopup pPopup, String strKey, String strOrderBy, boolean bResearchAll, boolean bMultiSelect, boolean bExecuteThread)
    {
        JBinDataTable objTable = null;

        if(bExecuteThread)
        {
            m_objActionManager.executeThreadPopup(pPopup, strKey, strOrderBy, bResearchAll, bMultiSelect);
        }else
        {
            objTable = m_objActionManager.executePopupAction(pPopup, strKey, strOrderBy, bResearchAll, bMultiSelect);
        }

        return objTable;
    }

    public void executeScrollOperation(Scrollable pAtom)
    {
        m_objOperation.executeScrollInquiryOperation(pAtom);
    }

    /**
     * Names without an atom are skipped; -1 as the row means the whole atom.
     */
    public void executeInquiryOperation(String[] astrSelectableVarName)
    {
        for(int i = 0; i < astrSelectableVarName.length; i++)
        {
            String strSelectableVarName = astrSelectableVarName[i];
            Atom pAtom = getAtomByVarName(strSelectableVarName);
            if(pAtom != null)
            {
                m_objOperation.executeOperation(pAtom, -1, true);
            }
        }
    }

    public void calculateAllOperation()
    {
        m_objOperation.calculateAllAtom();
    }

    public void executeAtomOperation(Atom pAtom)
    {
        m_objOperation.executeOperation(pAtom, -1, true);
    }

    public void executeScrollAtomOperation(Atom pScrollAtom, int nRow)
    {
        m_objOperation.executeOperation(pScrollAtom, nRow, true);
    }

    public void executeNextOperation(Atom pAtom, int nRow)
    {
        m_objOperation.executeNextOperation(pAtom, nRow);
    }

    // Browse Filter .
    public void showBrowseFilterDialog(String strBrowseVarName)
    {
        // An unknown name falls back to the first browse in the browse list; the dialog opens only
        // for atoms with browse attributes.
        Atom pAtom = getAtomByVarName(strBrowseVarName);

        if(pAtom == null)
        {
            pAtom = getFirstBrowseAtom(Browse.class);
        }

        if(pAtom != null)
        {
            Attrib pAttri = pAtom.getAttrib();

            if (pAttri.isKindOf(BrowseAttrib.class))
            {
                View atomView = pAtom.getAtomView();
                BrowseFilterDialog browseFilterDialog = new BrowseFilterDialog(atomView.getContext(), m_objActionManager);
                browseFilterDialog.showDialog(m_objApplCtx, m_objActiCtx, (BrowseAttrib) pAttri);
            }
        }
    }

    /**
     * Sends a link-action event only when the named atom exists.
     */
    public void executeDirectLinkAction(String strBrowseVarName)
    {
        Atom pAtom = getAtomByVarName(strBrowseVarName);
        if(pAtom != null) {
            String [] ar = new String[] {"Link Action", strBrowseVarName};
            fireModelEvent(new ModelEvent(this, ModelEventType.LINK_ACTION, ar));
        }
    }

    /**
     * A known atom sends its name and QR flag; an unknown name sends the event without arguments.
     */
    public void excuteQRCodeAction(String strMediaVarName, int nIsQRCode)
    {
        Atom pAtom = getAtomByVarName(strMediaVarName);

        if(pAtom != null){

            String [] ar = new String[] { "QRCode Action", strMediaVarName, 	"" + nIsQRCode};
            fireModelEvent(new ModelEvent(this, ModelEventType.QRCODE_ACTION, ar));
        }else{
            fireModelEvent(new ModelEvent(this, ModelEventType.QRCODE_ACTION));
        }
    }

    /**
     * A known Scan opens its image view, an unknown name shows a message, and a known atom of
     * another class does nothing.
     */
    public void excuteScanAction(String strBrowseVarName){
        Atom pAtom = getAtomByVarName(strBrowseVarName);
        if(pAtom != null){
            if(pAtom.isClassOf(Scan.class)){
                Scan pScan = (Scan)pAtom;
                pScan.openActionImageView();
            }
        }else{
            String strMsg = m_objApplCtx.getText(R.string.msg_lightjdoc_5).toString();
            MessageDialog.showMessageDialog("script", strMsg, 1012, 1071);
        }
    }

    /**
     * Sets the paused flag and walks only the atoms collected in m_alProcAtom.
     */
    public void onPauseProc() {
        m_bIsFormPaused = true;
        for(int i = 0; i < m_alProcAtom.size(); i++){
            Atom atom = m_alProcAtom.get(i);
            if(atom.isClassOf(ChartAtom.class)){
                ((ChartAtom)atom).onPauseProc();
            }else if(atom.isClassOf(DecorImage.class)){
                ((DecorImage)atom).onDestroyProc();
            }else if(atom.isClassOf(WebMedia.class)){
                // WebMedia는 처리하지 않는다.
            } else if(atom.isClassOf(EBookVoice.class)){
                ((EBookVoice)atom).onResumeProc();
            } else if(atom.isClassOf(VerbalSTT.class)){
                ((VerbalSTT)atom).onPauseProc();
            } else if(atom.isClassOf(SmartMessenger.class)){
                ((SmartMessenger)atom).onPauseProc();
            }
        }

    }

    /**
     * Clears the paused flag and resumes the same atoms by class.
     */
    public void onResumeProc(){
        m_bIsFormPaused = false;
        for(int i = 0; i < m_alProcAtom.size(); i++){
            Atom atom = m_alProcAtom.get(i);
            if(atom.isClassOf(ChartAtom.class)){
                ((ChartAtom)atom).onResumeProc();
            }else if(atom.isClassOf(WebSlideMenu.class)){
                ((WebSlideMenu)atom).onResumeProc();
            }else if(atom.isClassOf(WebMedia.class)){
                ((WebMedia)atom).onResumeProc();
            } else if(atom.isClassOf(EBookVoice.class)){
                ((EBookVoice)atom).onResumeProc();
            } else if(atom.isClassOf(SmartMessenger.class)){
                ((SmartMessenger)atom).onResumeProc();
            }
        }
    }

    /**
     * Builds a new list on each call from the charts found in m_alProcAtom.
     */
    public ArrayList<ChartAtom> getChartAtomList(){
        ArrayList<ChartAtom> alChart = new ArrayList<ChartAtom>();
        for(int i = 0; i < m_alProcAtom.size(); i++){
            Atom atom = m_alProcAtom.get(i);
            if(atom.isClassOf(ChartAtom.class)){
                alChart.add((ChartAtom)atom);
            }
        }
        return alChart;
    }

    public ViewAttrib getViewAttrib()
    {
        return m_objViewAttr;
    }

    /**
     * Paths shorter than three characters after trimming return null. The document is looked up in
     * the repository by model name, then by real path, and is loaded through the current
     * MapModelActivity only when that activity is active.
     */
    public CScriptDoc createForm(String strPath, String strFormStatus)
    {
        String strFormPath = strPath.trim();
        if(strFormPath != null && 3 <= strFormPath.length())
        {
            String strModelName = StringLib.removePQPath(StringLib.getPathString(StringLib.getModelName(strFormPath)));
            String strRealPath = FileLib.getRealFilepath(strFormPath, getProjectName());
            LightJDoc pDoc = ScriptRepository.get(strModelName);
            if(pDoc == null)
            {
                pDoc = ScriptRepository.get(strRealPath);
                if(pDoc == null && ContextApplication.getInstance().getActivityContext() instanceof MapModelActivity)
                {
                    pDoc = ((MapModelActivity) ContextApplication.getInstance().getActivityContext()).getLightJDoc(strRealPath, getEnvironmentInfo());
                    ScriptRepository.put(pDoc);
                }
            }

            // The parent is set only on a found document, but the child form is opened with "TEMP"
            // and the given status even when none was found.
            if(pDoc != null)
            {
                pDoc.setParentDoc(this);
            }
            openChildForm(strModelName, "TEMP", strFormStatus);
            return pDoc;
        }
        return null;
    }

    public void setActivityEventInfo(String strInfo)
    {
        m_strActivityEventInfo = strInfo;
    }

    public String getActivityEventInfo()
    {
        return m_strActivityEventInfo;
    }

    /**
     * Returns the first search atom collected, or null.
     */
    public Search findSearchAtom()
    {
        return m_alSearchAtom.size() > 0 ? (Search) m_alSearchAtom.get(0) : null;
    }

    /**
     * Returns the first action atom with the given action type, or null.
     */
    public Action findButtonAtom(int nActionType)
    {
        for(Atom pAtom : m_alButtonAtom)
        {
            if(((ActionAttrib) pAtom.getAttrib()).getActionType() == nActionType)
            {
                return (Action) pAtom;
            }
        }
        return null;
    }

    public ArrayList<Atom> getActionAtomList()
    {
        return m_alButtonAtom;
    }

    public ArrayList<Browse> getBrowseAtomList()
    {
        return m_alBrowseAtom;
    }

    /**
     * Matches with isKindOf, so subclasses of the target class count.
     */
    public Atom getFirstBrowseAtom(Class pTargetClass){

        Iterator<Browse> iter = m_alBrowseAtom.iterator();
        while(iter.hasNext())
        {
            Atom pAtom = iter.next();

            if(pAtom.isKindOf(pTargetClass) )	return pAtom;
        }

        return null;
    }

    /**
     * Searches m_alProcAtom, so any collected atom of the target kind can match, not only charts.
     */
    public Atom getFirstChartAtom(Class pTargetClass){

        Iterator<Atom> iter = m_alProcAtom.iterator();
        while(iter.hasNext())
        {
            Atom pAtom = iter.next();

            if(pAtom.isKindOf(pTargetClass) )	return pAtom;
        }

        return null;
    }

    /**
     * Returns the first extension scroll atom of the target kind, or null.
     */
    public Atom getFirstExtensionScrollAtom(Class pTargetClass){

        Iterator<ExtensionScrollAtom> iter = m_alExtension.iterator();
        while(iter.hasNext())
        {
            Atom pAtom = iter.next();

            if(pAtom.isKindOf(pTargetClass) )	return pAtom;
        }

        return null;
    }
    public ArrayList<ExtensionScrollAtom> getExtensionScrollAtomList(){
        return m_alExtension;
    }

    public boolean isUseSmartInput()
    {
        return m_pFrameAttrib.isUseSmartInput();
    }

    /**
     * Searches tab page views from index 1; on a match the tab is given the absolute view index.
     * The break leaves only the inner loop, so later views are still searched.
     */
    public void setFocusTabView(Atom pAtom){
        int nViewCount = m_pViewList.getCount();
        for(int nI = 1; nI < nViewCount; nI++)
        {
            LightDMTView pView = (LightDMTView) m_pViewList.get(nI);
            Iterator iter = pView.getAtomList().iterator();
            while(iter.hasNext()){
                Object pChildAtom = iter.next();
                if(pChildAtom == pAtom){
                    int nTabIndex = nI;
                    pView.getTabAtom().setCurrentTab(nTabIndex);
                    break;
                }
            }
        }
    }

    /**
     * Page indexes run through the tab atoms cumulatively: with 3 and 2 pages, indexes 0 to 2 give
     * the first, 3 and 4 the second, and 5 returns null.
     */
    public TabView getTabViewAtom(int nCurrentIndex){
        int nPageCount = 0;
        Iterator<TabView> iter = m_alTabView.iterator();
        while(iter.hasNext()){
            TabView tabView = iter.next();
            int nTabCount = tabView.getTabPageCount();
            if(nCurrentIndex - nPageCount < nTabCount){
                return tabView;
            }
            nPageCount += nTabCount;
        }
        return null;
    }

    public ArrayList<TabView> getTabViewList(){
        return m_alTabView;
    }

    public void setModalAtivity(boolean bModal){
        m_bModalAtivity = bModal;
    }

    public boolean isModalAtivity(){
        return m_bModalAtivity;
    }

    public void setT_AD(boolean bT_AD){
        m_bT_AD = bT_AD;
    }

    public boolean getT_AD(){
        return m_bT_AD;
    }

    /**
     * Clears each view on its own with system, exclude-condition and primary-key options.
     */
    public void setViewAllClear() {
        for(int i = 0; i < m_pViewList.getSize(); i++)
        {
            LightDMTView pView = (LightDMTView)m_pViewList.getAt(i);
            if(pView != null)
            {
                emptyAtomList(i, 0x1000 | 0x100 | 0x10, false);
            }
        }
    }

    public void PlayAnimation(Atom target, int adeType)
    {
        if(m_AnimationManager != null) {
            m_AnimationManager.PlayAnimation(target, adeType);
        }
    }

    public void PlayEmphasis(Atom target, int adeType){
    }

    /**
     * Bundles the DB master, order list, script server, model path and this document for
     * enterprise service calls.
     */
    @Override
    public Object MakeServiceParameter()
    {
        ServiceParameter pParam = new ServiceParameter();

        pParam.setDBMaster(this.m_objDBMaster);
        pParam.setOrderAtom(this.m_pOrderAtom);
        pParam.setScriptServer(getScriptServer());
        pParam.setModelName(this.getFilePath());
        pParam.setLightJDoc(this);

        return pParam;
    }

    /**
     * Creates the enterprise service on first use and keeps it.
     */
    @Override
    public Object GetEnterpriseService()
    {
        if(m_enterpriseService == null){
            m_enterpriseService = new EnterpriseService();
        }

        return m_enterpriseService;
    }

    /**
     * Sends the close event through the previous page document's listener, with this document as
     * source; nothing happens when that document is not in the repository.
     */
    public void ebookFormClose() {
        LightJDoc m_objPreviousForm = ScriptRepository.get(m_strEBookPreviousPageDocKey);
        if (m_objPreviousForm != null){
            m_objPreviousForm.fireModelEvent(new ModelEvent(this, ModelEventType.FORM_CLOSE));
        }
    }

    public void onAnimationDestroyProc()
    {
        if(m_AnimationManager != null){
            m_AnimationManager.onDestroyProc();
        }
    }

    /**
     * Creates the translator on first use and routes message codes: 0 to 2 drive recording, 4 and
     * 5 configure and translate when the payload type matches, 203 and 204 set the TTS stages, and
     * 3001 and 3002 set the serial connection state. Other codes are ignored.
     */
    public void translatorListenerEvent(Message msg)
    {
        if(mTranslatorManager == null)
        {
            mTranslatorManager = new TranslatorManager(this);
        }

        switch (msg.what){
            case 0:
                ((Activity) m_objActiCtx).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mTranslatorManager.speechRecordingStart();
                break;
            case 1:
                mTranslatorManager.speechRecordingStop();
                break;
            case 2:
                mTranslatorManager.startRecordDataRead();
                break;
            case 3:
                sendRecordServiceEvent(202);
                break;
            case 4:
                if(msg.obj instanceof TranslatorServer) {
                    mTranslatorManager.configDataSettings((TranslatorServer)msg.obj);
                }
                break;
            case 5:
                if(msg.obj instanceof String) {
                    mTranslatorManager.translationResquset((String)msg.obj);
                }
                break;
            case 203:
                mTranslatorManager.setTtsStage(true);
                break;
            case 204:
                mTranslatorManager.setTranslaTorStage(false);
                mTranslatorManager.setTtsStage(false);
                break;
            case 3001:
                mTranslatorManager.setSppConnected(true);
                break;
            case 3002:
                mTranslatorManager.setSppConnected(false);
                break;
        }
    }

    /**
     * Ensures the Bluetooth manager exists before starting a serial port server.
     */
    public void sppServerAccept()
    {
        initBlueToothManager();
        mBlueToothManager.startSppServer();
    }

    /**
     * An invalid address is logged and no connection is tried.
     */
    public void sppClientConnect(String in_mac)
    {
        initBlueToothManager();
        BluetoothAdapter m_Adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice tempDevice = null;
        try {
            tempDevice = m_Adapter.getRemoteDevice(in_mac);
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "bluetooth device Exception : " + e);
        }
        if (tempDevice != null) {
            Log.d("11", "tempDevice : " + tempDevice.getName() + " : " +  tempDevice.getAddress());
            mBlueToothManager.connectSppClient(tempDevice);
        }

    }

    /**
     * Needs the Bluetooth manager created by sppServerAccept or sppClientConnect.
     */
    public void sppDataWrite(String data)
    {
        mBlueToothManager.writeSppData(data);
    }

    /**
     * Passes received data to the script as an input-end event on object -1, with the data as
     * second parameter.
     */
    public void sppDataRead(String data)
    {
        executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, new String[]{"", data}, false);
    }

    /**
     * Connect and disconnect are turned into translator codes 3001 and 3002, and TTS play and done
     * into 203 and 204; read and write go to the serial helpers.
     */
    public void eventLightDocListener()
    {
        mLightDocEventListener = new LightDocEventListener() {
            @Override
            public void LightDocEventOccured(LightDocEvent event) {
                Log.d("11", "event.getLightDocEventType() : " + event.getLightDocEventType());

                switch(event.getLightDocEventType()){
                    case BLUETOOTH_SPP_DATA_WRITE:
                        sppDataWrite(event.getDataArgs(0).toStringX());
                        break;
                    case BLUETOOTH_SPP_DATA_READ:
                        sppDataRead(event.getDataArgs(0).toStringX());
                        break;
                    case BLUETOOTH_SPP_CONNECTED:
                        translatorListenerEvent(MessageLib.getMesage(3001));
                        break;
                    case BLUETOOTH_SPP_DISCONNECTED:
                        translatorListenerEvent(MessageLib.getMesage(3002));
                        break;
                    case TEXTTOSPEECH_PLAY_EVENT:
                        translatorListenerEvent(MessageLib.getMesage(203));
                        break;
                    case TEXTTOSPEECH_DOEN_EVENT:
                        translatorListenerEvent(MessageLib.getMesage(204));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private LightDocEventListener mLightDocEventListener;

    public LightDocEventListener getEventListener()
    {
        return mLightDocEventListener;
    }


    /**
     * Releases only the managers that were created.
     */
    public void stopTtsAppDestroy()
    {
        if(mMBizTTSManager != null){
            mMBizTTSManager.stopAppDestroy();
        }

        if(mTranslatorManager != null)
        {
            mTranslatorManager.stopAppDestroy();
        }
    }

    /** ********
     * @name stopAllMediaVoiceDestroy
     * @Brief EBookText, EBookImage, WebMedia Atom의 미디어/음성을 모두 중지하고 해제한다.
     *
     */
    public void stopAllMediaVoiceDestroy(){
        // Stops and releases media and voice on every atom in the ordered list; EBook text is
        // checked first, then EBook image, then web media.
        for(int i = 0; i < m_alAtomByOrder.size(); i++){
            if(m_alAtomByOrder.get(i)!= null)
            {
                Atom atom = m_alAtomByOrder.get(i);
                if(atom instanceof EBookText){
                    EBookText text = (EBookText) atom;
                    text.stopMaskingAnimation();
                    text.stopTTSVoice();
                    text.destroyAudio();
                } else
                if(atom instanceof EBookImage){
                    EBookImage image = (EBookImage)atom;
                    image.destroyAudio();
                } else
                if(atom instanceof WebMedia) {
                    WebMedia text = (WebMedia) atom;
                    text.stopMedia();
                }
            }
        }
    }

    /** ********
     * @name stopMediaVoice
     * @Brief 인자로 온 Atom을 제외한 모든 Atom의 미디어 동작 중지(ex.EBookText, EBookImage, WebMedia...)
     * @param Atom atom 제외시킬 atom
     *
     */
    public void stopMediaVoice(Atom atom){

        // Stops playing media on every atom except the given one, compared by identity. EBook text
        // stops its audio for voice type 0 and its TTS for type 1, and web media is stopped and
        // then prepared again.
        for(int i = 0; i < m_alAtomByOrder.size(); i++){
            if(m_alAtomByOrder.get(i)!= null)
            {
                Atom temp = m_alAtomByOrder.get(i);
                if(temp != atom) {
                    if (temp instanceof EBookText) {
                        EBookText text = (EBookText) temp;
                        if (text.getVoiceMediaType() == 0 && text.getIsPlayingMedia()) {
                            text.stopMaskingAnimation();
                            text.stopAudioPlay();
                        } else if (text.getVoiceMediaType() == 1 && text.getIsPlayingTTS()) {
                            text.stopMaskingAnimation();
                            text.stopTTSVoice();
                        }
                    } else if (temp instanceof EBookImage) {
                        EBookImage image = (EBookImage) temp;
                        if (image.getIsPlaying()) {
                            image.stopAudioPlay();
                        }
                    } else if (temp instanceof WebMedia) {
                        WebMedia web = (WebMedia) temp;
                        if (web.getIsPlaying()) {
                            web.stopMedia();
                            WebMediaofAtom support = (WebMediaofAtom)web.getAtomView();
                            support.getMediaControl().mediaPrepare();
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes masks that completed, then stops masking and TTS flags on every EBook text.
     */
    public void stopMasking(){
        for(int i = 0; i < m_alAtomByOrder.size(); i++){
            if(m_alAtomByOrder.get(i)!= null)
            {
                Atom atom = m_alAtomByOrder.get(i);
                if(atom instanceof EBookText){
                    EBookText text = (EBookText)atom;
                    if(text.isFinished()){
                        text.finishMaskAnimation();
                        text.setFinished(false);
                    }
                    text.stopMaskingAnimation();
                    text.setIsTTSVoice(false);
                }
            }
        }
    }

    public void stopTTSVoice(){

        for(int i = 0; i < m_alAtomByOrder.size(); i++){
            if(m_alAtomByOrder.get(i)!= null)
            {
                Atom atom = m_alAtomByOrder.get(i);
                if(atom instanceof EBookText){
                    EBookText text = (EBookText) atom;
                    text.stopTTSVoice();
                }
            }
        }

    }

    /**
     * true resumes streaming and false pauses it; nothing happens before the translator exists.
     */
    public void isActivityChange(boolean isStage)
    {
        {
            if(mTranslatorManager != null){
                if(isStage)
                {
                    mTranslatorManager.resumeStartStreaming();
                }else
                {
                    mTranslatorManager.pauseStopStreaming();
                }
            }
        }
    }

    public boolean isFormDestroyed()
    {
        return m_bIsFormDestroyed;
    }

    public boolean isFormPasued()
    {
        return m_bIsFormPaused;
    }

    /**
     * Messages are handled on the main thread: read messages go to sppDataRead and all others to
     * translatorListenerEvent.
     */
    private void initBlueToothManager(){
        if (mBlueToothManager == null)
            mBlueToothManager = new BlueToothManager(m_objActiCtx, new Handler(Looper.getMainLooper(), msg -> {
                if (msg.what == BlueToothManager.MESSAGE_READ) sppDataRead((String) msg.obj); else translatorListenerEvent(msg);
                return true;
            }));
    }

    private void sendRecordServiceEvent(int what)
    {
    }

    /**
     * The first call only creates the TTS manager and stores the text, language and gender for its
     * setup; later calls play the text directly. Exceptions are logged.
     */
    public void speckTextToSpeech(String in_text, String in_language, String in_gender)
    {
        try{
            MBizTTSManager TTS = mMBizTTSManager;

            if (TTS == null) {
                mMBizTTSManager = new MBizTTSManager(this);
                mMBizTTSManager.setInitScriptTextData(in_text);
                mMBizTTSManager.setInitScriptLanguage(in_language);
                mMBizTTSManager.setInitScriptGender(in_gender);
            } else {
                mMBizTTSManager.playTextToSpeech(in_text, in_language);
            }
        }catch(Exception e){
            Log.e("", e.getMessage());
        }
    }

    public void initTextToSpeech()
    {
        if(mMBizTTSManager == null)
        {
            mMBizTTSManager = new MBizTTSManager(this);
        }
    }

    /**
     * Stops speech recognition on every VerbalSTT atom in the ordered list.
     */
    public void stopSTTFunction()
    {
        for(int i = 0; i < m_alAtomByOrder.size(); i++){
            if(m_alAtomByOrder.get(i)!= null)
            {
                Atom atom = m_alAtomByOrder.get(i);
                if(atom instanceof VerbalSTT){
                    VerbalSTTofAtom stt = (VerbalSTTofAtom)atom.getAtomView();
                    stt.stopSpeechRecognize();
                }
            }
        }
    }

    /**
     * Starts recognition again only on atoms whose view reports it as running.
     */
    public void restartSTTFunction()
    {
        for(int i = 0; i < m_alAtomByOrder.size(); i++){
            if(m_alAtomByOrder.get(i)!= null)
            {
                Atom atom = m_alAtomByOrder.get(i);
                if(atom instanceof VerbalSTT){
                    VerbalSTTofAtom stt = (VerbalSTTofAtom)atom.getAtomView();
                    if(stt.isSpeechRecognizeRunning())
                    {
                        stt.startSpeechRecognize();
                    }
                }
            }
        }
    }

    public LightDocEventListener getLightDocEventListener(){
        return mLightDocEventListener;
   }

    /**
     * Builds condition operations only for atoms with a non-empty condition expression.
     */
    public void makeConditionOperateArray(){
        List result = getAtomByOrder();
        for(int i = 0; i < result.size(); i++)
        {
            Atom atom = (Atom)result.get(i);
            if(atom != null){
                Attrib attrib = atom.getAttrib();
                if(attrib.getConditionOperate() != null && !attrib.getConditionOperate().isEmpty()){
                    atom.makeAtomConditionOperate();
                }
            }
        }
    }

    /** **********************************************************
     *  @name 	 : setSerializeOperateTarget
     *  @brief   : Operate 식에 쓰인 Atom에 대상 Atom의 변수명과 Operate 식을 등록한다.
     *  @access  : public
     * */
    public void setSerializeOperateTarget(){

        // For each atom with operate tokens, every token naming an atom gets this atom's variable
        // and expression appended to its targets. Entries are added per occurrence, so C = A + A
        // gives A two entries for C.
        List result = getAtomByOrder();
        for(int i = 0; i < result.size(); i++)
        {
            Atom atom = (Atom)result.get(i);
            if(atom != null)
            {
                if(atom.getAttrib().getOperateArray().size() == 0)
                {
                    continue;
                }
                CObArray operateArray = atom.getAttrib().getOperateArray();
                for (int j = 0; j < operateArray.size(); j++) {
                    Token token = (Token) operateArray.get(j);
                    Atom operAtom = this.getAtomByVarName(token.getTokenString());
                    if(operAtom != null)
                    {
                        Attrib attrib = operAtom.getAttrib();
                        Attrib atomAttrib = atom.getAttrib();
                        attrib.getOperateTarget().add(atomAttrib.getProperVar());
                        attrib.getOperateTargetString().add(atomAttrib.getOperate());
                    }
                }
            }
        }
    }


    /**
     * A non-null argument is stored. Null releases focus: an edit view is released only while the
     * focus atom is an Input, which loses focus and hides the keyboard. An EBook view leaves edit
     * mode unless the last text click was under 500 ms ago.
     */
    public void setFocusInputAtom(Object editAtom){
        if(editAtom != null){
            m_objFocusEditOfAtom = editAtom;
        }else if(m_objFocusEditOfAtom != null && editAtom == null)
        {
            if(m_objFocusEditOfAtom instanceof EditofAtom) {
                if(m_objFocusAtom instanceof Input) {
                    ((Input) m_objFocusAtom).getEditAtom().clearFocus();
                    InputMethodManager imm = (InputMethodManager) this.getActivityCtx().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((Input) m_objFocusAtom).getEditAtom().getWindowToken(), 0); //강제로 키보드 숨김
                    m_objFocusEditOfAtom = null;
                }
            } else if(m_objFocusEditOfAtom instanceof EBookMultiMediaofAtom) {
                if(Math.abs(System.currentTimeMillis() - m_lEBookTextClickTime) < 500)
                {
                    return;
                }
                ((EBookMultiMediaofAtom) m_objFocusEditOfAtom).setEditModeFalse();
                ((EBookMultiMediaofAtom) m_objFocusEditOfAtom).focusLostProc();
                m_objFocusEditOfAtom = null;
            }
        }
    }

    public HashMap<Integer, Integer> get_TabViewColor(){
        return m_alTabViewColor;
    }

    public HashMap<Integer, String> get_TabViewBackground(){
        return m_aITabViewBackground;
    }

    public HashMap<Integer, Integer> get_TabViewImageScaleType(){
        return m_aITabViewImageScaleType;
    }

    public HashMap<Integer, Integer> get_TabViewImageKey(){
        return m_aITabViewImageKey;
    }

    public Object getFocusInputAtom(){
        return m_objFocusEditOfAtom;
    }

    public void setEBookTextClickTime(long time){
        m_lEBookTextClickTime = time;
    }

    public void setSysVoulme(int nVol)
    {
        m_SystemVolume = nVol;
    }

    public int getSysVolume()
    {
        return m_SystemVolume;
    }

    public void setParentDocKey(String strParentDocKey)
    {
        m_strParentDocKey = strParentDocKey;
    }

    public String getParentDocKey()
    {
        return m_strParentDocKey;
    }

    public ArrayList<Atom> getMediaAtomList(){
        return m_alMediaAtom;
    }

    public ArrayList<QuickLink> getlQuickViewList(){
        return m_alQuickView;
    }

    /**
     * Stops every playing media atom other than the given one, skipping those set to auto disable;
     * classes are compared exactly and each view is cast to its media control.
     */
    public void stopMediaAtom(Atom thisAtom){

        ArrayList<Atom> list = getMediaAtomList();

        Iterator iter = list.iterator();

        while(iter.hasNext())
        {
            Atom atom = (Atom)iter.next();

            if( atom.equals(thisAtom))
            {
                continue;
            }

            if(atom.getAttrib().getAutoDisable()){
                continue;
            }

            Class pClass = atom.getClass();
            View pAtomView = atom.getAtomView();

            if(pClass == WebMedia.class)
            {
                if(((WebMediaofAtom)pAtomView).getMediaControl().getIsPlaying() == true)
                {
                    ((WebMediaofAtom)pAtomView).getMediaControl().mediaStop();
                }
            }else if(pClass == EBookMedia.class)
            {
                if(((EBookMediaofAtom)pAtomView).getMediaControl().getIsPlaying() == true)
                {
                    ((EBookMediaofAtom)pAtomView).getMediaControl().mediaStop();
                }
            }else if(pClass == MultiMediaAtom.class)
            {
                if(((MultiMediaofAtom)pAtomView).getMediaControl().getIsPlaying() == true)
                {
                    ((MultiMediaofAtom)pAtomView).getMediaControl().mediaStop();
                }
            }
        }
    }

    public void setEBookPreviousPageDocKey(String strPreviousPageDocKey)
    {
        m_strEBookPreviousPageDocKey = strPreviousPageDocKey;
    }

    public String getEBookPreviousPageDocKey()
    {
        return m_strEBookPreviousPageDocKey;
    }

    /**
     * Created once per process because the field is static. Persistence is enabled right after
     * getInstance, before any other use of the database, and the root reference is kept synced.
     */
    public void createFirebaseDB()
    {
        if(m_objDatabase == null)
        {
            m_objDatabase = FirebaseDatabase.getInstance();
            m_objDatabase.setPersistenceEnabled(true);

            m_objDatabase.getReference().keepSynced(true);
        }
    }

    public FirebaseDatabase getFirebaseDB()
    {
        return m_objDatabase;
    }

}
