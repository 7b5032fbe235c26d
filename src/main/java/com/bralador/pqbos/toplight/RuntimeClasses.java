/*
 * Builds a two-way registry between integer IDs and Java classes drawn from the pqcore collection
 * and gdi packages and from the topatom, topebookatom, topsmartatom, topverbalatom, topwebatom and
 * toplight packages. The constructor calls initRuntimeClasses, which creates a fresh CArrayX
 * indexed by ID and a fresh CMapX keyed by Class. It then makes one RUNTIME_CLASS_EX call per
 * class. Each of those calls writes the same pair into both tables, so a class stored at slot N of
 * ms_pIDToClass maps back to the Integer N in ms_pClassToID. Both tables are public fields, and
 * this class defines no lookup methods over them.
 */
package com.bralador.pqbos.toplight;

import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.BindAtom;
import com.bralador.pqbos.topatom.BindAttrib;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.CalendarAtom;
import com.bralador.pqbos.topatom.CalendarAttrib;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ChartAttrib;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.CheckAttrib;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.ComboAttrib;
import com.bralador.pqbos.topatom.DBGridEx;
import com.bralador.pqbos.topatom.DBGridExAttrib;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.DateAttrib;
import com.bralador.pqbos.topatom.DecorAttrib;
import com.bralador.pqbos.topatom.DecorImage;
import com.bralador.pqbos.topatom.DecorImgAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.ExternDocumentViewer;
import com.bralador.pqbos.topatom.ExternDocumentViewerAttrib;
import com.bralador.pqbos.topatom.FreeLine;
import com.bralador.pqbos.topatom.GridTable;
import com.bralador.pqbos.topatom.GridTableAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqbos.topatom.LabelNum;
import com.bralador.pqbos.topatom.LabelNumAttrib;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqbos.topatom.MultiMediaAtom;
import com.bralador.pqbos.topatom.MultiMediaAttrib;
import com.bralador.pqbos.topatom.Oval;
import com.bralador.pqbos.topatom.OvalAttrib;
import com.bralador.pqbos.topatom.PopAttrib;
import com.bralador.pqbos.topatom.Progress;
import com.bralador.pqbos.topatom.ProgressAttrib;
import com.bralador.pqbos.topatom.RadiaProgressAtom;
import com.bralador.pqbos.topatom.RadiaProgressAttrib;
import com.bralador.pqbos.topatom.RadialRangeSliderAtom;
import com.bralador.pqbos.topatom.RadialRangeSliderAttrib;
import com.bralador.pqbos.topatom.RadialSliderAtom;
import com.bralador.pqbos.topatom.RadialSliderAttrib;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.RadioAttrib;
import com.bralador.pqbos.topatom.RangeSliderAtom;
import com.bralador.pqbos.topatom.RangeSliderAttrib;
import com.bralador.pqbos.topatom.RectX;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.ReportBrowseAttrib;
import com.bralador.pqbos.topatom.RoundSquare;
import com.bralador.pqbos.topatom.RoundSquareAttrib;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.Schedule;
import com.bralador.pqbos.topatom.ScheduleAttrib;
import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Search;
import com.bralador.pqbos.topatom.SearchAttrib;
import com.bralador.pqbos.topatom.See;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.SignalAttrib;
import com.bralador.pqbos.topatom.SliderAtom;
import com.bralador.pqbos.topatom.SliderAttrib;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topatom.SquareAttrib;
import com.bralador.pqbos.topatom.StructureGrid;
import com.bralador.pqbos.topatom.StructureGridAttrib;
import com.bralador.pqbos.topatom.StructureGridItem;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.TabViewAttrib;
import com.bralador.pqbos.topatom.ToggleSwitch;
import com.bralador.pqbos.topatom.ToggleSwitchAttrib;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topatom.Tree;
import com.bralador.pqbos.topatom.TreeAttrib;
import com.bralador.pqbos.topatom.VHLine;
import com.bralador.pqbos.topatom.VerticalProgress;
import com.bralador.pqbos.topatom.VerticalProgressAttrib;
import com.bralador.pqbos.topatom.VerticalRangeSliderAtom;
import com.bralador.pqbos.topatom.VerticalRangeSliderAttrib;
import com.bralador.pqbos.topatom.VerticalSliderAtom;
import com.bralador.pqbos.topatom.VerticalSliderAttrib;
import com.bralador.pqbos.topatom.Virtual;
import com.bralador.pqbos.topatom.Visual;
import com.bralador.pqbos.topatom.dbmanager.DBMaster;
import com.bralador.pqbos.topatom.dbmanager.DeleteSQL;
import com.bralador.pqbos.topatom.dbmanager.FieldInfoEx;
import com.bralador.pqbos.topatom.dbmanager.FieldMaster;
import com.bralador.pqbos.topatom.dbmanager.InsertSQL;
import com.bralador.pqbos.topatom.dbmanager.QueryManager;
import com.bralador.pqbos.topatom.dbmanager.SQLMaster;
import com.bralador.pqbos.topatom.dbmanager.SQLSelect;
import com.bralador.pqbos.topatom.dbmanager.SelectSQL;
import com.bralador.pqbos.topatom.dbmanager.TableInfoEx;
import com.bralador.pqbos.topatom.dbmanager.TableMaster;
import com.bralador.pqbos.topatom.dbmanager.UpdateSQL;
import com.bralador.pqbos.topatom.dbmanager.WholeSQL;
import com.bralador.pqbos.topatom.extra.BrowseImage;
import com.bralador.pqbos.topatom.extra.LinkInfoEx;
import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAttrib;
import com.bralador.pqbos.topebookatom.EBookAvatarImage;
import com.bralador.pqbos.topebookatom.EBookAvatarImageAttrib;
import com.bralador.pqbos.topebookatom.EBookFigure;
import com.bralador.pqbos.topebookatom.EBookFigureAttrib;
import com.bralador.pqbos.topebookatom.EBookMedia;
import com.bralador.pqbos.topebookatom.EBookMediaAttrib;
import com.bralador.pqbos.topebookatom.EBookMultiImage;
import com.bralador.pqbos.topebookatom.EBookMultiImageAttrib;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.topebookatom.EBookMultiMediaAttrib;
import com.bralador.pqbos.topebookatom.EBookSingleImage;
import com.bralador.pqbos.topebookatom.EBookSingleImageAttrib;
import com.bralador.pqbos.topebookatom.EBookSlideImage;
import com.bralador.pqbos.topebookatom.EBookSlideImageAttrib;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.EBookTextAttrib;
import com.bralador.pqbos.topebookatom.EBookVoice;
import com.bralador.pqbos.topebookatom.EBookVoiceAttrib;
import com.bralador.pqbos.toplight.DocQueryMgr.DocQueryMgr;
import com.bralador.pqbos.toplight.QueryMgr.CBaseExpr;
import com.bralador.pqbos.toplight.QueryMgr.CBetweenExpr;
import com.bralador.pqbos.toplight.QueryMgr.CCompareExpr;
import com.bralador.pqbos.toplight.QueryMgr.CFieldInfo;
import com.bralador.pqbos.toplight.QueryMgr.CGroupExpr;
import com.bralador.pqbos.toplight.QueryMgr.CInExpr;
import com.bralador.pqbos.toplight.QueryMgr.CJoinInfo;
import com.bralador.pqbos.toplight.QueryMgr.CProcedureInfo;
import com.bralador.pqbos.toplight.QueryMgr.CQueryMgrVer2;
import com.bralador.pqbos.toplight.QueryMgr.CSortInfo;
import com.bralador.pqbos.toplight.QueryMgr.CTableInfo;
import com.bralador.pqbos.toplight.QueryMgr.CTextInfo;
import com.bralador.pqbos.toplight.processmanager.PMInfo;
import com.bralador.pqbos.toplight.processmanager.PMInfoAtomFunc;
import com.bralador.pqbos.toplight.processmanager.PMInfoInnerFunc;
import com.bralador.pqbos.toplight.processmanager.PMInfoScriptFunc;
import com.bralador.pqbos.toplight.processmanager.PMOutFuncConnInstance;
import com.bralador.pqbos.toplight.processmanager.PMSQLInstance;
import com.bralador.pqbos.toplight.processmanager.PMStoredProcedure;
import com.bralador.pqbos.toplight.processmanager.ProcessEventCondition;
import com.bralador.pqbos.toplight.processmanager.ProcessEventInformation;
import com.bralador.pqbos.topsmartatom.AdvertiseAtom;
import com.bralador.pqbos.topsmartatom.AdvertiseAttrib;
import com.bralador.pqbos.topsmartatom.BlueTooth;
import com.bralador.pqbos.topsmartatom.BlueToothAttrib;
import com.bralador.pqbos.topsmartatom.ExpandView;
import com.bralador.pqbos.topsmartatom.ExpandViewAttrib;
import com.bralador.pqbos.topsmartatom.GoogleMapView;
import com.bralador.pqbos.topsmartatom.GoogleMapViewAttrib;
import com.bralador.pqbos.topsmartatom.InAppBillingAtom;
import com.bralador.pqbos.topsmartatom.InAppBillingAttrib;
import com.bralador.pqbos.topsmartatom.KakaoMapView;
import com.bralador.pqbos.topsmartatom.KakaoMapViewAttrib;
import com.bralador.pqbos.topsmartatom.LocAddr;
import com.bralador.pqbos.topsmartatom.LocAddrAttrib;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.MapViewAttrib;
import com.bralador.pqbos.topsmartatom.MatrixScrollAtom;
import com.bralador.pqbos.topsmartatom.MatrixScrollAttrib;
import com.bralador.pqbos.topsmartatom.MessageAtom;
import com.bralador.pqbos.topsmartatom.MessageAtomAttrib;
import com.bralador.pqbos.topsmartatom.NaverMapView;
import com.bralador.pqbos.topsmartatom.NaverMapViewAttrib;
import com.bralador.pqbos.topsmartatom.Recorder;
import com.bralador.pqbos.topsmartatom.RecorderAttrib;
import com.bralador.pqbos.topsmartatom.SNSLoginAtom;
import com.bralador.pqbos.topsmartatom.SNSLoginAttrib;
import com.bralador.pqbos.topsmartatom.ScrollViewAtom;
import com.bralador.pqbos.topsmartatom.ScrollViewAttrib;
import com.bralador.pqbos.topsmartatom.SerialCom;
import com.bralador.pqbos.topsmartatom.SerialComAttrib;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.SlidingViewAttrib;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqbos.topsmartatom.SmartAttachAttrib;
import com.bralador.pqbos.topsmartatom.SmartMessenger;
import com.bralador.pqbos.topsmartatom.SmartMessengerAttrib;
import com.bralador.pqbos.topsmartatom.SmartSocketAtom;
import com.bralador.pqbos.topsmartatom.SmartSocketAttrib;
import com.bralador.pqbos.topsmartatom.TMapView;
import com.bralador.pqbos.topsmartatom.TMapViewAttrib;
import com.bralador.pqbos.topsmartatom.YoutubeAtom;
import com.bralador.pqbos.topsmartatom.YoutubeAttrib;
import com.bralador.pqbos.topverbalatom.VerbalITT;
import com.bralador.pqbos.topverbalatom.VerbalITTAttrib;
import com.bralador.pqbos.topverbalatom.VerbalSTT;
import com.bralador.pqbos.topverbalatom.VerbalSTTAttrib;
import com.bralador.pqbos.topverbalatom.VerbalTTS;
import com.bralador.pqbos.topverbalatom.VerbalTTSAttrib;
import com.bralador.pqbos.topverbalatom.VerbalTrans;
import com.bralador.pqbos.topverbalatom.VerbalTransAttrib;
import com.bralador.pqbos.topwebatom.IamportAtom;
import com.bralador.pqbos.topwebatom.IamportAtomAttrib;
import com.bralador.pqbos.topwebatom.KakaoPayAtom;
import com.bralador.pqbos.topwebatom.KakaoPayAttrib;
import com.bralador.pqbos.topwebatom.PGAtom;
import com.bralador.pqbos.topwebatom.PGAttrib;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.PictureAttrib;
import com.bralador.pqbos.topwebatom.QuickLink;
import com.bralador.pqbos.topwebatom.QuickLinkAttrib;
import com.bralador.pqbos.topwebatom.TableOffice;
import com.bralador.pqbos.topwebatom.TableOfficeAttrib;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebBoardAttrib;
import com.bralador.pqbos.topwebatom.WebCoverFlowMenu;
import com.bralador.pqbos.topwebatom.WebCoverFlowMenuAttrib;
import com.bralador.pqbos.topwebatom.WebDHtmlEdit;
import com.bralador.pqbos.topwebatom.WebDHtmlEditAttrib;
import com.bralador.pqbos.topwebatom.WebHtmlTag;
import com.bralador.pqbos.topwebatom.WebHtmlTagAttrib;
import com.bralador.pqbos.topwebatom.WebIFrame;
import com.bralador.pqbos.topwebatom.WebIFrameAttrib;
import com.bralador.pqbos.topwebatom.WebMedia;
import com.bralador.pqbos.topwebatom.WebMediaAttrib;
import com.bralador.pqbos.topwebatom.WebSlideMenu;
import com.bralador.pqbos.topwebatom.WebSlideMenuAttrib;
import com.bralador.pqbos.topwebatom.data.BoardCondition;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqbos.topwebatom.data.ColumnParameter;
import com.bralador.pqbos.topwebatom.data.MenuImageInfo;
import com.bralador.pqbos.topwebatom.data.MenuParameter;
import com.bralador.pqbos.topwebatom.office.FontTable;
import com.bralador.pqbos.topwebatom.office.GridColumn;
import com.bralador.pqbos.topwebatom.office.ParagraphData;
import com.bralador.pqbos.topwebatom.office.RunElement;
import com.bralador.pqbos.topwebatom.office.TableCell;
import com.bralador.pqbos.topwebatom.office.TableCellBorder;
import com.bralador.pqbos.topwebatom.office.TableCellBorders;
import com.bralador.pqbos.topwebatom.office.TableCellMargin;
import com.bralador.pqbos.topwebatom.office.TableCore;
import com.bralador.pqbos.topwebatom.office.TableRow;
import com.bralador.pqcore.ntoa.atom.AttachData;
import com.bralador.pqcore.ntoa.atom.MemoData;
import com.bralador.pqcore.ntoa.atom.MoveImageData;
import com.bralador.pqcore.ntoa.atom.SanctionInfo;
import com.bralador.pqcore.ntoa.atom.SenderData;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CArrayX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import com.bralador.pqcore.topapp.carrayx.CStringArrayX;
import com.bralador.pqcore.topapp.carrayx.CUIntArray;
import com.bralador.pqcore.topapp.carrayx.CWordArrayX;
import com.bralador.pqcore.topapp.clistx.CListX;
import com.bralador.pqcore.topapp.clistx.CObList;
import com.bralador.pqcore.topapp.clistx.CObListX;
import com.bralador.pqcore.topapp.cmapx.CMapPtrToPtr;
import com.bralador.pqcore.topapp.cmapx.CMapStringToOb;
import com.bralador.pqcore.topapp.cmapx.CMapStringToObX;
import com.bralador.pqcore.topapp.cmapx.CMapStringToString;
import com.bralador.pqcore.topapp.cmapx.CMapStringToStringX;
import com.bralador.pqcore.topapp.cmapx.CMapStringToWordX;
import com.bralador.pqcore.topapp.cmapx.CMapWordToOb;
import com.bralador.pqcore.topapp.cmapx.CMapWordToObX;
import com.bralador.pqcore.topapp.cmapx.CMapWordToStringX;
import com.bralador.pqcore.topapp.cmapx.CMapX;
import com.bralador.pqcore.topapp.cmapx.CObMapX;
import com.bralador.pqcore.topapp.gdi.ObjectBrush;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectGDI;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

/**
 * Each instance builds its own pair of tables because both fields are instance fields, not static
 * ones, so two RuntimeClasses objects never share registrations.
 */
public class RuntimeClasses
{
    /**
     * Holds Class objects indexed by registration ID; RUNTIME_CLASS_EX passes the ID as the slot
     * index to setAtGrow. It is null until initRuntimeClasses runs, and each later call to that
     * method replaces it with a new, empty CArrayX.
     */
    public  CArrayX 					ms_pIDToClass = null;
    /**
     * Reverse table from a Class object to its ID, stored as an Integer; for example, a lookup for
     * RectX.class yields 33 after initialization. Like the ID table, it is public and not final,
     * so outside code can reassign it.
     */
    public  CMapX 						ms_pClassToID = null;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    public void RUNTIME_CLASS_EX(int ID, Class<?> theClass)
    {
		// Writes the ID table first and the class map second, which keeps both directions in step
		// for every registered pair. Both fields must already hold containers, which the
		// constructor ensures. If a caller has set either field to null, this throws
		// NullPointerException. When an ID or class is passed that is already present, the result
		// depends on how setAtGrow and setAt treat an existing slot or key.
		ms_pIDToClass.setAtGrow(ID, theClass);
		// The ID is boxed as an Integer because the map stores objects, so readers of
		// ms_pClassToID get an Integer back, not an int.
		ms_pClassToID.setAt(theClass, new Integer(ID));
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
	public RuntimeClasses()
    {
    	// Fills both tables during construction, so a new instance can be used without a separate
    	// initialization call.
    	initRuntimeClasses();
    }
    
	/**
	 * Rebuilds the registry from scratch and may be called again later. Each call discards both
	 * old containers, so entries that other code added through RUNTIME_CLASS_EX since the last
	 * call are lost, and only the IDs listed below remain.
	 */
	public void initRuntimeClasses()
    {
    	// The new containers must exist before the first registration, because RUNTIME_CLASS_EX
    	// writes straight into these two fields.
    	ms_pIDToClass = new CArrayX();
        ms_pClassToID = new CMapX();

        // CArrayX is registered first even though its ID is 121. Placement depends only on the ID
        // passed, not on call order, which is also why 124 can come before 123 further down.
        RUNTIME_CLASS_EX(121,   	CArrayX.class);

        // IDs 1 to 6 cover the array containers from the carrayx package; ID 0 is not registered
        // by this method.
        RUNTIME_CLASS_EX(1,  	CObArray.class);
        RUNTIME_CLASS_EX(2, 	CObArrayX.class);
        RUNTIME_CLASS_EX(3, 	CStringArray.class);
        RUNTIME_CLASS_EX(4, 	CStringArrayX.class);
        RUNTIME_CLASS_EX(5, 	CWordArrayX.class);
        RUNTIME_CLASS_EX(6,		CUIntArray.class);

        // IDs 7 to 9 cover the list containers from the clistx package.
        RUNTIME_CLASS_EX(7,  	CListX.class);
        RUNTIME_CLASS_EX(8,  	CObList.class);
        RUNTIME_CLASS_EX(9,  	CObListX.class);

        // IDs 10 to 20 are the map containers from the cmapx package, including CMapX itself at
        // 10, which is the type of ms_pClassToID. IDs 21 to 29 are left unregistered.
        RUNTIME_CLASS_EX(10,  		CMapX.class);
        RUNTIME_CLASS_EX(11,  	CMapStringToWordX.class);
        RUNTIME_CLASS_EX(12,  	CMapWordToStringX.class);
        RUNTIME_CLASS_EX(13,  CMapStringToStringX.class);
        RUNTIME_CLASS_EX(14,  		CMapPtrToPtr.class);
        RUNTIME_CLASS_EX(15,  		CObMapX.class);
        RUNTIME_CLASS_EX(16,  	CMapWordToObX.class);
        RUNTIME_CLASS_EX(17,  CMapStringToObX.class);
        RUNTIME_CLASS_EX(18,  	CMapStringToOb.class);
        RUNTIME_CLASS_EX(19,	CMapStringToString.class);
        RUNTIME_CLASS_EX(20,    	CMapWordToOb.class);
        
        // From 30, the base CObjectX and the core topatom classes Atom, Visual, RectX and BindAtom
        // take five consecutive IDs, 30 to 34.
        RUNTIME_CLASS_EX(30,  	 CObjectX.class);
        RUNTIME_CLASS_EX(31,		 	 Atom.class);
        RUNTIME_CLASS_EX(32,		 Visual.class);
        RUNTIME_CLASS_EX(33,		  RectX.class);
        RUNTIME_CLASS_EX(34,	  BindAtom.class);

        // Component atoms run from 35 to 61 with holes: 39, 43, 47 and 52 are skipped, so no class
        // is registered for those IDs here.
        RUNTIME_CLASS_EX(35,		  Virtual.class);
		RUNTIME_CLASS_EX(36,		  BindPopup.class);
		RUNTIME_CLASS_EX(37,	      Scrollable.class);
		RUNTIME_CLASS_EX(38,             Land.class);
		RUNTIME_CLASS_EX(40,   		 	  	  See.class);
		RUNTIME_CLASS_EX(41,  		  Browse.class);
		RUNTIME_CLASS_EX(42,  		  ChartAtom.class);
		RUNTIME_CLASS_EX(44,         Tree.class);
		RUNTIME_CLASS_EX(45,  		  Label.class);
		RUNTIME_CLASS_EX(46,		  Action.class);
		RUNTIME_CLASS_EX(48,		  Progress.class);
		RUNTIME_CLASS_EX(49,  		  Search.class);
		RUNTIME_CLASS_EX(50,  		  TabView.class);
		RUNTIME_CLASS_EX(51,  		Touch.class);

		// The run from Check at 53 to Schedule at 61 has no gaps.
		RUNTIME_CLASS_EX(53,     Check.class);
		RUNTIME_CLASS_EX(54,     Combo.class);
		RUNTIME_CLASS_EX(55,      DateAtom.class);
		RUNTIME_CLASS_EX(56,     Input.class);
		RUNTIME_CLASS_EX(57,      LabelNum.class);
		RUNTIME_CLASS_EX(58,      Radio.class);
		RUNTIME_CLASS_EX(59,  	  Scan.class);
        RUNTIME_CLASS_EX(60,    Signal.class);
        RUNTIME_CLASS_EX(61,     Schedule.class);
		
		// Shape and decoration atoms take 62 to 68, and 69 is left free before the attribute
		// classes begin.
		RUNTIME_CLASS_EX(62,          Look.class);
		RUNTIME_CLASS_EX(63,          DecorImage.class);
		RUNTIME_CLASS_EX(64,       FreeLine.class);
		RUNTIME_CLASS_EX(65,           Oval.class);
		RUNTIME_CLASS_EX(66,     RoundSquare.class);
		RUNTIME_CLASS_EX(67,           Square.class);
		RUNTIME_CLASS_EX(68,       VHLine.class);
	
        /////////////////////////////////////////////////////////////////////
        RUNTIME_CLASS_EX(70,         Attrib.class);
		// Attribute classes start at 70 after the Attrib base. Unlike later groups, they do not
		// sit a fixed distance from their atoms: Look is 62 and LookAttrib is 74, while Square is
		// 67 and SquareAttrib is 75.
		RUNTIME_CLASS_EX(71,         BindAttrib.class);
		RUNTIME_CLASS_EX(72,     DecorAttrib.class);
		RUNTIME_CLASS_EX(73,   DecorImgAttrib.class);
		RUNTIME_CLASS_EX(74,      LookAttrib.class);
		RUNTIME_CLASS_EX(75,     SquareAttrib.class);
		RUNTIME_CLASS_EX(76,      OvalAttrib.class);
		RUNTIME_CLASS_EX(77,     RoundSquareAttrib.class);

		RUNTIME_CLASS_EX(78, LandAttrib.class);
		RUNTIME_CLASS_EX(79,     BrowseAttrib.class);
		RUNTIME_CLASS_EX(80,     ChartAttrib.class);
		RUNTIME_CLASS_EX(82,       SearchAttrib.class);
		RUNTIME_CLASS_EX(83,       TreeAttrib.class);
		RUNTIME_CLASS_EX(84,	   LabelAttrib.class);
		RUNTIME_CLASS_EX(85,   ActionAttrib.class);


		// IDs 86 and 88 are not registered, so InputScndAttrib stands alone at 87 between
		// ActionAttrib and CheckAttrib.
		RUNTIME_CLASS_EX(87,   InputScndAttrib.class);

        RUNTIME_CLASS_EX(89,    CheckAttrib.class);
        RUNTIME_CLASS_EX(90,    ComboAttrib.class);
		RUNTIME_CLASS_EX(91,      DateAttrib.class);
		RUNTIME_CLASS_EX(92,    InputAttrib.class);
		RUNTIME_CLASS_EX(93,    RadioAttrib.class);
		RUNTIME_CLASS_EX(94,  	ScanAttrib.class);
		RUNTIME_CLASS_EX(95,    ScrollAttrib.class);
        RUNTIME_CLASS_EX(96,    SignalAttrib.class);
        RUNTIME_CLASS_EX(97,    LabelNumAttrib.class);

		// ID 98 is skipped, and ScheduleAttrib at 102 closes the attribute range.
		RUNTIME_CLASS_EX(99,       PopAttrib.class);
		RUNTIME_CLASS_EX(100,   ProgressAttrib.class);
		RUNTIME_CLASS_EX(101,   TabViewAttrib.class);
		RUNTIME_CLASS_EX(102,     ScheduleAttrib.class);

	    // IDs 103 to 109 hold the database metadata and query classes from the dbmanager and extra
	    // packages, and KnowledgeBank follows at 110.
	    RUNTIME_CLASS_EX(103,    DBMaster.class);
	    RUNTIME_CLASS_EX(104,    TableMaster.class);
	    RUNTIME_CLASS_EX(105,    FieldMaster.class);
	    RUNTIME_CLASS_EX(106,QueryManager.class);
	    RUNTIME_CLASS_EX(107,        LinkInfoEx.class);
	    RUNTIME_CLASS_EX(108,        FieldInfoEx.class);
	    RUNTIME_CLASS_EX(109,        TableInfoEx.class);
		RUNTIME_CLASS_EX(110,      KnowledgeBank.class);

		// FrameAttrib and ViewAttrib at 111 and 112 are named without an import, so they resolve
		// from this class's own package.
		RUNTIME_CLASS_EX(111,          FrameAttrib.class);
		RUNTIME_CLASS_EX(112,           ViewAttrib.class);

		//////////////////////////////////////////////////////////////////////////////////////////////////
		RUNTIME_CLASS_EX(113,	   ObjectGDI.class);
		// ObjectGDI at 113 heads this run; the brush, font, pen and image classes follow at 114 to
		// 117.
		RUNTIME_CLASS_EX(114,  ObjectBrush.class);
		RUNTIME_CLASS_EX(115,	   ObjectFont.class);
		RUNTIME_CLASS_EX(116,	  ObjectPen.class);
		RUNTIME_CLASS_EX(117,	  ObjectImage.class);

		// BrowseAtom sits at 118. IDs 119 and 120 stay free, and 121 is the CArrayX entry made at
		// the start.
		RUNTIME_CLASS_EX(118,	  BrowseAtom.class);
	
		// Token is 122, and 123 to 129 then hold the SQL statement classes.
		RUNTIME_CLASS_EX(122,	  			Token.class);
		
		// SQLSelect at 124 is registered before SQLMaster at 123. Because each call names its own
		// ID, the final tables are the same as they would be in ascending order.
		RUNTIME_CLASS_EX(124,	 SQLSelect.class);
		RUNTIME_CLASS_EX(123,	 SQLMaster.class);
		RUNTIME_CLASS_EX(125,	 DeleteSQL.class);
		RUNTIME_CLASS_EX(126,	 InsertSQL.class);
		RUNTIME_CLASS_EX(127,	 SelectSQL.class);
		RUNTIME_CLASS_EX(128,	 UpdateSQL.class);
		RUNTIME_CLASS_EX(129,	 WholeSQL.class);
		
		// IDs 130 to 167 are unused here. IDs 168 to 171 hold the attach, sanction, memo and
		// sender data classes from the pqcore atom package.
		RUNTIME_CLASS_EX(168,	 AttachData.class);
		RUNTIME_CLASS_EX(169,	 SanctionInfo.class);
		RUNTIME_CLASS_EX(170,	 MemoData.class);
		RUNTIME_CLASS_EX(171,	 SenderData.class);
		
		// MoveImageData stands alone at 178, directly before the DBGridEx atom and attribute pair
		// at 179 and 180.
		RUNTIME_CLASS_EX(178,	 MoveImageData.class);
		
		RUNTIME_CLASS_EX(179,       DBGridEx.class);
	    RUNTIME_CLASS_EX(180,   DBGridExAttrib.class);
	    
	    // IDs 188 to 193 register the process-manager info classes and the SQL and
	    // stored-procedure instance classes. The other process-manager classes are registered
	    // later, at 285, 286 and 289.
	    RUNTIME_CLASS_EX(188,	 PMInfo.class);
	    RUNTIME_CLASS_EX(189,	 PMInfoScriptFunc.class);
	    RUNTIME_CLASS_EX(190,	 PMInfoInnerFunc.class);
	    RUNTIME_CLASS_EX(191,	 PMInfoAtomFunc.class);
	    RUNTIME_CLASS_EX(192,	 PMSQLInstance.class);
	    RUNTIME_CLASS_EX(193,	 PMStoredProcedure.class);		

        /////////////////////////////////////////////////////////////////////
	    
	    RUNTIME_CLASS_EX(250,    CQueryMgrVer2.class);
	    // The QueryMgr classes run from 250 to 262, led by CQueryMgrVer2 at 250; 261 is skipped
	    // and CGroupExpr takes 262.
	    RUNTIME_CLASS_EX(251,    CTableInfo.class);
	    RUNTIME_CLASS_EX(252,    CFieldInfo.class);
	    RUNTIME_CLASS_EX(253,    CJoinInfo.class);
	    RUNTIME_CLASS_EX(254,    CSortInfo.class);
	    RUNTIME_CLASS_EX(255,    CBaseExpr.class);
	    RUNTIME_CLASS_EX(256,    CCompareExpr.class);
	    RUNTIME_CLASS_EX(257,    CBetweenExpr.class);
	    RUNTIME_CLASS_EX(258,    CInExpr.class);
	    RUNTIME_CLASS_EX(259,    CTextInfo.class);
	    RUNTIME_CLASS_EX(260,    CProcedureInfo.class);
	    RUNTIME_CLASS_EX(262,    CGroupExpr.class);		
	    
	    // DocQueryMgr and BrowseImage take 264 and 265, leaving 263 unregistered.
	    RUNTIME_CLASS_EX(264,    DocQueryMgr.class);
	    RUNTIME_CLASS_EX(265,    BrowseImage.class);

		// ReportBrowse at 324 and its attribute at 354 are thirty apart, like the web atoms below.
		// BoardCondition from the web data package is also registered in this group, at 360.
		RUNTIME_CLASS_EX(324,    	   ReportBrowse.class);
		RUNTIME_CLASS_EX(354, ReportBrowseAttrib.class);		
		RUNTIME_CLASS_EX(360, BoardCondition.class);	

		// IDs drop back to 273 after the 324 to 360 entries, another case where call order does
		// not follow numeric order; LocAddr and its attribute take 273 and 274.
		RUNTIME_CLASS_EX(273,	LocAddr.class);
		RUNTIME_CLASS_EX(274,	LocAddrAttrib.class);

		// From 281, most atoms are followed directly by their attribute class: for example,
		// Recorder is 281 and RecorderAttrib is 282, and MessageAtom is 283 and its attribute is
		// 284.
		RUNTIME_CLASS_EX(281,			Recorder.class);
		RUNTIME_CLASS_EX(282,	RecorderAttrib.class);
		RUNTIME_CLASS_EX(283,	MessageAtom.class);
		RUNTIME_CLASS_EX(284,	MessageAtomAttrib.class);
	    // The two process-event classes are placed inside this atom run at 285 and 286.
	    RUNTIME_CLASS_EX(285, ProcessEventCondition.class);
	    RUNTIME_CLASS_EX(286, ProcessEventInformation.class);
	    
	    RUNTIME_CLASS_EX(287,	SmartAttach.class);
		RUNTIME_CLASS_EX(288,	SmartAttachAttrib.class);
		// PMOutFuncConnInstance at 289 is the third process-manager class placed among the atoms,
		// just before the map view pair at 290 and 291.
		RUNTIME_CLASS_EX(289,	PMOutFuncConnInstance.class); 
		RUNTIME_CLASS_EX(290,	MapViewAtom.class);
		RUNTIME_CLASS_EX(291,	MapViewAttrib.class);
		
		RUNTIME_CLASS_EX(292,	AdvertiseAtom.class);
		RUNTIME_CLASS_EX(293,	AdvertiseAttrib.class);		
		RUNTIME_CLASS_EX(294,	MatrixScrollAtom.class);
		RUNTIME_CLASS_EX(295,	MatrixScrollAttrib.class);
		// StructureGrid uses three IDs: the atom at 296, its attribute at 297 and its item class
		// at 298.
		RUNTIME_CLASS_EX(296,	StructureGrid.class);
		RUNTIME_CLASS_EX(297,	StructureGridAttrib.class);
		RUNTIME_CLASS_EX(298,	StructureGridItem.class);
		
		// For the web atoms, each attribute class ID is its atom's ID plus 30. WebSlideMenu 301
		// pairs with 331, WebIFrame 307 with 337, WebBoard 313 with 343 and PictureAtom 318 with
		// 348. The attributes for WebBoard and PictureAtom are registered right after their atoms,
		// the rest in the block below.
		RUNTIME_CLASS_EX(301,	WebSlideMenu.class);
		RUNTIME_CLASS_EX(307,	WebIFrame.class);
		RUNTIME_CLASS_EX(308,	WebMedia.class);
		RUNTIME_CLASS_EX(312,	QuickLink.class);
		RUNTIME_CLASS_EX(313,	WebBoard.class);
		RUNTIME_CLASS_EX(343,	WebBoardAttrib.class);
		RUNTIME_CLASS_EX(318,	PictureAtom.class);
		RUNTIME_CLASS_EX(348,	PictureAttrib.class);
		RUNTIME_CLASS_EX(319,	WebDHtmlEdit.class);
		RUNTIME_CLASS_EX(327,	WebHtmlTag.class);
		
		// These are the remaining web attribute classes, each 30 above its atom:
		// WebSlideMenuAttrib at 331 down to WebHtmlTagAttrib at 357, which matches WebHtmlTag at
		// 327.
		RUNTIME_CLASS_EX(331,	WebSlideMenuAttrib.class);
		RUNTIME_CLASS_EX(337,	WebIFrameAttrib.class);
		RUNTIME_CLASS_EX(338,	WebMediaAttrib.class);
		RUNTIME_CLASS_EX(342,	QuickLinkAttrib.class);
		RUNTIME_CLASS_EX(349,	WebDHtmlEditAttrib.class);
		RUNTIME_CLASS_EX(357,	WebHtmlTagAttrib.class);

		RUNTIME_CLASS_EX(360,	BoardCondition.class);
		
		// Web data classes from topwebatom.data take 362, 364, 366 and 371, and the IDs between
		// them are not registered.
		RUNTIME_CLASS_EX(362,	BoundsStatus.class);
		RUNTIME_CLASS_EX(364,	MenuParameter.class);
		RUNTIME_CLASS_EX(366,	ColumnParameter.class);
		RUNTIME_CLASS_EX(371,	MenuImageInfo.class);
		
		// TableOffice and its attribute take 382 and 383, and the office document model classes
		// follow at 384 to 393 with no gaps.
		RUNTIME_CLASS_EX(382, TableOffice.class);
		RUNTIME_CLASS_EX(383, TableOfficeAttrib.class);
		
		RUNTIME_CLASS_EX(384, TableCore.class);
		RUNTIME_CLASS_EX(385, TableRow.class);
		RUNTIME_CLASS_EX(386, TableCell.class);
		RUNTIME_CLASS_EX(387, GridColumn.class);
		RUNTIME_CLASS_EX(388, FontTable.class);
		RUNTIME_CLASS_EX(389, TableCellBorders.class);
		RUNTIME_CLASS_EX(390, TableCellBorder.class);
		RUNTIME_CLASS_EX(391, TableCellMargin.class);
		RUNTIME_CLASS_EX(392, ParagraphData.class);
		RUNTIME_CLASS_EX(393, RunElement.class);
		
		// The cover-flow menu at 399 and 400 and the PG atom at 401 and 402 follow the
		// atom-then-attribute pattern rather than the plus-30 web pattern.
		RUNTIME_CLASS_EX(399, WebCoverFlowMenu.class);
		RUNTIME_CLASS_EX(400, WebCoverFlowMenuAttrib.class);

		RUNTIME_CLASS_EX(401, PGAtom.class);
		RUNTIME_CLASS_EX(402, PGAttrib.class);
		
		// IDs jump to 502 for the external document viewer and to 504 for GridTable, each with its
		// attribute one ID higher.
		RUNTIME_CLASS_EX(502, ExternDocumentViewer.class);
		RUNTIME_CLASS_EX(503, ExternDocumentViewerAttrib.class);
		
		RUNTIME_CLASS_EX(504,        GridTable.class);
		RUNTIME_CLASS_EX(505, GridTableAttrib.class);

        ////////////////////////////////////////////////////////////////////
		// CLS_EBOOK
		RUNTIME_CLASS_EX(601, EBookText.class);
		// The e-book classes from topebookatom run from 601 to 620 as atom and attribute pairs,
		// with 613 and 614 skipped.
		RUNTIME_CLASS_EX(602, EBookTextAttrib.class);
		
		RUNTIME_CLASS_EX(603, EBookVoice.class);
		RUNTIME_CLASS_EX(604, EBookVoiceAttrib.class);
				
		RUNTIME_CLASS_EX(605, EBookSingleImage.class);
		RUNTIME_CLASS_EX(606, EBookSingleImageAttrib.class);
		
		RUNTIME_CLASS_EX(607, EBookMultiImage.class);
		RUNTIME_CLASS_EX(608, EBookMultiImageAttrib.class);
		
		RUNTIME_CLASS_EX(609, EBookSlideImage.class);
		RUNTIME_CLASS_EX(610, EBookSlideImageAttrib.class);
		
		RUNTIME_CLASS_EX(611, EBookMedia.class);
		RUNTIME_CLASS_EX(612, EBookMediaAttrib.class);

		RUNTIME_CLASS_EX(615, EBookFigure.class);
		RUNTIME_CLASS_EX(616, EBookFigureAttrib.class);	
		
		// The animation group and avatar image pairs close the e-book block at 617 to 620;
		// EBookMultiMedia is registered separately, at 658.
		RUNTIME_CLASS_EX(617, EBookAnimationGroupAtom.class);
		RUNTIME_CLASS_EX(618, EBookAnimationGroupAttrib.class);
		RUNTIME_CLASS_EX(619, EBookAvatarImage.class);
		RUNTIME_CLASS_EX(620, EBookAvatarImageAttrib.class);
				

        
        // From 621, pairs from topsmartatom, topwebatom and topverbalatom follow one another in no
        // fixed package order; BlueTooth and its attribute take 621 and 622.
        RUNTIME_CLASS_EX(621,  BlueTooth.class);
        RUNTIME_CLASS_EX(622,  BlueToothAttrib.class);
        
        RUNTIME_CLASS_EX(623,  SerialCom.class);
        RUNTIME_CLASS_EX(624,  SerialComAttrib.class);
        
		RUNTIME_CLASS_EX(625,  InAppBillingAtom.class);
		RUNTIME_CLASS_EX(626,  InAppBillingAttrib.class);
		
		RUNTIME_CLASS_EX(627,	KakaoPayAtom.class);
		RUNTIME_CLASS_EX(628,	KakaoPayAttrib.class);
		
		// ID 629 is skipped, and the four topverbalatom pairs fill 630 to 637 with no gaps.
		RUNTIME_CLASS_EX(630,	VerbalSTT.class);
		RUNTIME_CLASS_EX(631,VerbalSTTAttrib.class);
		
		RUNTIME_CLASS_EX(632,	VerbalTrans.class);
		RUNTIME_CLASS_EX(633,	VerbalTransAttrib.class);
		
		RUNTIME_CLASS_EX(634,	VerbalTTS.class);
		RUNTIME_CLASS_EX(635,	VerbalTTSAttrib.class);
		
		RUNTIME_CLASS_EX(636,	VerbalITT.class);
		RUNTIME_CLASS_EX(637,	VerbalITTAttrib.class);
        
        
        // IDs 638 to 651 are unused here; the multimedia and extension scroll pairs resume at 652.
        RUNTIME_CLASS_EX(652,	MultiMediaAtom.class);
        RUNTIME_CLASS_EX(653,	MultiMediaAttrib.class);
        
        RUNTIME_CLASS_EX(654,	ExtensionScrollAtom.class);
        RUNTIME_CLASS_EX(655,	ExtensionScrollAttrib.class);
        // EBookMultiMedia comes from the e-book package but sits at 658 and 659, away from the 601
        // to 620 block; 656 and 657 stay free.
        RUNTIME_CLASS_EX(658,	EBookMultiMedia.class);
		RUNTIME_CLASS_EX(659,	EBookMultiMediaAttrib.class);
        
		// The calendar pair at 664 and 665 comes after the unused IDs 660 to 663, and the slider
		// and SNS login pairs follow at 666 to 669.
		RUNTIME_CLASS_EX(664,	CalendarAtom.class);
		RUNTIME_CLASS_EX(665,	CalendarAttrib.class);
		
		RUNTIME_CLASS_EX(666,	SliderAtom.class);
		RUNTIME_CLASS_EX(667,	SliderAttrib.class);
		RUNTIME_CLASS_EX(668,	SNSLoginAtom.class);
		RUNTIME_CLASS_EX(669,	SNSLoginAttrib.class);
		
		// The four map view pairs occupy 670 to 677 in an unbroken run.
		RUNTIME_CLASS_EX(670,  GoogleMapView.class);
		RUNTIME_CLASS_EX(671,  GoogleMapViewAttrib.class);
        
		RUNTIME_CLASS_EX(672,  NaverMapView.class);
		RUNTIME_CLASS_EX(673,  NaverMapViewAttrib.class);
        
		RUNTIME_CLASS_EX(674,  KakaoMapView.class);
		RUNTIME_CLASS_EX(675,  KakaoMapViewAttrib.class);
        
		RUNTIME_CLASS_EX(676,  TMapView.class);
		RUNTIME_CLASS_EX(677,  TMapViewAttrib.class);
		
        // The socket and messenger pairs take 682 to 685, after 678 to 681 are left unused.
        RUNTIME_CLASS_EX(682,  SmartSocketAtom.class);
		RUNTIME_CLASS_EX(683,  	SmartSocketAttrib.class);
		
        RUNTIME_CLASS_EX(684,  SmartMessenger.class);
		RUNTIME_CLASS_EX(685,  SmartMessengerAttrib.class);
		
		
		// IDs 686 and 687 are skipped before the expand view pair at 688 and 689.
		RUNTIME_CLASS_EX(688,  	ExpandView.class);
		RUNTIME_CLASS_EX(689,  	ExpandViewAttrib.class);
		
		
		// The range slider and radial progress pairs fill 690 to 693, and 694 to 697 are unused.
		RUNTIME_CLASS_EX(690,  	RangeSliderAtom.class);
		RUNTIME_CLASS_EX(691,  	RangeSliderAttrib.class);
		
		RUNTIME_CLASS_EX(692,  	RadiaProgressAtom.class);
		RUNTIME_CLASS_EX(693,  	RadiaProgressAttrib.class);
		
		
		// ScrollViewAtom at 698 starts a gap-free run of atom and attribute pairs that continues
		// through 715.
		RUNTIME_CLASS_EX(698, ScrollViewAtom.class);
		RUNTIME_CLASS_EX(699, ScrollViewAttrib.class);
		
		RUNTIME_CLASS_EX(700, SlidingView.class);
		RUNTIME_CLASS_EX(701, SlidingViewAttrib.class);
		
		RUNTIME_CLASS_EX(702, YoutubeAtom.class);
		RUNTIME_CLASS_EX(703, YoutubeAttrib.class);
		
		RUNTIME_CLASS_EX(704, ToggleSwitch.class);
		RUNTIME_CLASS_EX(705, ToggleSwitchAttrib.class);
		
		
		// The vertical and radial variants of progress, slider and range slider take 706 to 715,
		// each atom on an even ID and its attribute on the next odd one.
		RUNTIME_CLASS_EX(706, VerticalProgress.class);
		RUNTIME_CLASS_EX(707, VerticalProgressAttrib.class);
		
		RUNTIME_CLASS_EX(708, VerticalSliderAtom.class);
		RUNTIME_CLASS_EX(709, VerticalSliderAttrib.class);
		
		RUNTIME_CLASS_EX(710, RadialSliderAtom.class);
		RUNTIME_CLASS_EX(711, RadialSliderAttrib.class);
		
		RUNTIME_CLASS_EX(712, VerticalRangeSliderAtom.class);
		RUNTIME_CLASS_EX(713, VerticalRangeSliderAttrib.class);
		
		RUNTIME_CLASS_EX(714, RadialRangeSliderAtom.class);
		RUNTIME_CLASS_EX(715, RadialRangeSliderAttrib.class);		
		
		
		// The Iamport pair at 716 and 717 carries the highest IDs registered here. A new type
		// needs an ID and a class that are in neither table yet, so that both directions stay
		// one-to-one.
		RUNTIME_CLASS_EX(716, IamportAtom.class);
		RUNTIME_CLASS_EX(717, IamportAtomAttrib.class);
		
	}
}
