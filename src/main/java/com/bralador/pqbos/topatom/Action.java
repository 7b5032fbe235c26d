/*
 * Implements a clickable button atom whose configured action type decides what a tap does: saving,
 * deleting, inquiring, searching, opening child forms, charts or maps, sharing, opening URLs,
 * sending messages, importing or exporting CSV data, or running another atom. Taps arrive through
 * the listeners installed by setEventListner. They pass an access check computed in initProc,
 * select the owning scroll row, and then, usually after a 150 ms delay, reach onClickAction. That
 * method runs the before-click script, the type-specific branch and a delayed after-click script.
 * Scripts reach the same behaviours through getProperty, setProperty and action, which map paired
 * IDs onto inherited handlers or the raw_* methods. The static s_DialogShow flag is shared by all
 * instances, and executeAtom, actionAtomExcute and onAtomExcute poll a target atom on a Handler
 * until it reports completion.
 */
package com.bralador.pqbos.topatom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bralador.kakaolink.message.template.ButtonObject;
import com.bralador.kakaolink.message.template.ContentObject;
import com.bralador.kakaolink.message.template.FeedTemplate;
import com.bralador.kakaolink.message.template.LinkObject;
import com.bralador.kakaolink.network.ErrorResult;
import com.bralador.kakaolink.network.callback.ResponseCallback;
import com.bralador.kakaolink.util.helper.log.Logger;
import com.bralador.kakaolink.v2.KakaoLinkResponse;
import com.bralador.kakaolink.v2.KakaoLinkService;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GeocoderLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.EngineWaitDialog;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.model.event.GMapEvent;
import com.bralador.pqbos.model.status.PROGRAM_STATUS;
import com.bralador.pqbos.model.status.ProgramStatus;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.phone.excel.XlsImport;
import com.bralador.pqbos.topatom.control.ButtonofAtom;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.signal.FileSelectActivity;
import com.bralador.pqbos.topatom.extra.ShareButtonInfo;
import com.bralador.pqbos.topatom.extra.URLLinkInfo;
import com.bralador.pqbos.topebookatom.EBookAnimationGroupAtom;
import com.bralador.pqbos.topebookatom.EBookMedia;
import com.bralador.pqbos.topebookatom.EBookText;
import com.bralador.pqbos.topebookatom.components.EBookCourseStudyManager;
import com.bralador.pqbos.topsmartatom.InAppBillingAtom;
import com.bralador.pqbos.topsmartatom.LocAddr;
import com.bralador.pqbos.topsmartatom.Recorder;
import com.bralador.pqbos.topverbalatom.VerbalITT;
import com.bralador.pqbos.topverbalatom.VerbalSTT;
import com.bralador.pqbos.topverbalatom.VerbalTTS;
import com.bralador.pqbos.topwebatom.IamportAtom;
import com.bralador.pqbos.topwebatom.PGAtom;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebMedia;
import com.bralador.pqbos.topwebatom.control.IamportofAtom;
import com.bralador.pqbos.topwebatom.control.WebIFrameofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Each Action keeps one main button in m_wndButton. Inside a scrolling container, the row overload
 * of createControl builds further per-row buttons, and the row-aware property methods reach those
 * through the scroll atom instead of m_wndButton.
 */
public class Action extends Label {
    /**
     * Static, so one flag is shared by every Action. clickProc sets it before posting the delayed
     * action and clears it after cleanup, and the posted runnable reads it to decide whether
     * cleanup runs.
     */
    public static boolean s_DialogShow = false;
    public static EngineWaitDialog s_actionDialog;
    protected Context mContext;
    protected ButtonofAtom m_wndButton;
    /**
     * Title for the alert dialogs shown by inquiry and child-form failures. initProc replaces the
     * initial empty string with the localized msg_alarm text.
     */
    protected String     m_strAlarm = "";
    /**
     * Holds the result of isAccessExtendRight. When it is false, clickProc and clickLongProc show
     * a toast and stop, and onClickAction returns without doing anything.
     */
    protected boolean    m_bAccessCheck = true;
    /**
     * Completion flag for the polling loop in executeAtom. It takes the target's actionAtomExcute
     * result on each poll and is reset to false once onAtomExcute has been called.
     */
    private boolean m_bExcuteCheck;
    /**
     * Set by onAtomExcute and consumed by actionAtomExcute, which returns true once per setting
     * and then clears the flag.
     */
    private boolean m_bExcuteResult;

    public ButtonofAtom getWndButton()  {
        return m_wndButton;
    }
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }
    @Override
    protected View createControl(Context ctx) {
        // The context is kept so the delayed runnable in clickProc can still close the progress
        // bar when m_objDoc is null by then.
        mContext = ctx;
        // m_wndButton is assigned only here. setValue, startAnimation, invalidate and the rowless
        // property setters all rely on this overload having run.
        m_wndButton = new ButtonofAtom(ctx, this);
        m_wndButton.setLandStyle(getAttrib());
        setEventListner(m_wndButton);
        // initProc runs on every control creation, so the alarm text and the access result are
        // recomputed for each view built.
        initProc();
        return m_wndButton;
    }

    @Override
    protected View createControl(Context ctx, int nRow, int nCol) {
        // Builds a separate button for one row of a scroll container. It gets its own listeners
        // and stored row position but is not kept in m_wndButton.
        ButtonofAtom wndButton = new ButtonofAtom(ctx, this);
        wndButton.setLandStyle(getAttrib());
        // The stored row is what clickProc and onClickAction read through getScrollRowPos when the
        // container is not an ExtensionScrollAtom.
        wndButton.setScrollPosition(nRow, nCol);
        setEventListner(wndButton);
        initProc();
        return wndButton;
    }

    @Override
    public void moveControl(View wndLabel, Rectangle rc) {
        super.moveControl(wndLabel, rc);
        // resetBackgroundResource receives rcScale, which GraphicLib.getScaleRect derives from
        // m_rc, rather than m_rc itself.
        Rect rcScale = GraphicLib.getScaleRect(m_rc);
        setRect(m_rc);

        m_wndButton.resetBackgroundResource(rcScale);
    }

    /**
     * Used for both the main button and every per-row button, so all of them route to the same
     * clickProc and clickLongProc of this atom.
     */
    protected void setEventListner(final ButtonofAtom wndButton) {
        wndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickProc(arg0);
            }
        });

        wndButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickLongProc(v);
                // Returning true marks the long press as consumed, so Android does not also
                // deliver a normal click for the same press.
                return true;
            }
        });
        wndButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                int action = event.getAction();
                // Only buttons still in single-background mode are handled. makeBitmapImage takes
                // a button out of this mode as soon as it loads a base or over image.
                if(wndButton.isSingleBackground()) {
                    if (MotionEvent.ACTION_UP == action
                            || MotionEvent.ACTION_CANCEL == action
                            || MotionEvent.ACTION_OUTSIDE == action) {
                        // On release, cancel or an outside touch, the colour filter is cleared
                        // from the stored back drawable and the drawable is re-applied, which
                        // undoes any pressed tint left on it.
                        Drawable draw = wndButton.getobjBack();
                        if (draw != null) {
                            draw.clearColorFilter();
                            wndButton.setButtonBackgroundDrawable(draw);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still receive it.
                return false;
            }
        });
    }

    private void initProc() {
        m_strAlarm = m_objDoc.getActivityCtx().getText(R.string.msg_alarm).toString();
        int nActionType = ((ActionAttrib)m_pAttrib).getActionType();
        // Action type 8 is the type that onClickAction routes to chartSearchAction. For it, the
        // first Browse atom is told to keep its data table.
        if(8 == nActionType) {
            Browse objBrws = (Browse)m_objDoc.getFirstBrowseAtom(Browse.class);
            if(objBrws != null) {
                objBrws.setKeepDataTable(true);
            }
        }
        // isAccessExtendRight is called only from here, so the result stays fixed until a control
        // is created again.
        m_bAccessCheck = isAccessExtendRight();
    }

    @Override
    public void onDestroyProc() {
        super.onDestroyProc();
        // m_wndButton is null when only the row overload of createControl has run, hence the
        // guard.
        if (m_wndButton != null) {
            m_wndButton.onDestroyProc();
        }
    }

    /**
     * Returns null when no image is stored under the attribute's image key or that image has no
     * bitmap; otherwise it wraps the bitmap in a BitmapDrawable.
     */
    private Drawable getButtonIconImage() {
        ActionAttrib actAttrib = (ActionAttrib)getAttrib();
        ObjectImage objImage = actAttrib.getImage(actAttrib.getImageKey());
        if(objImage != null) {
            Bitmap bmp = objImage.getImage();
            if(bmp != null) {
                return new BitmapDrawable(bmp);
            }
        }
        return null;
    }

    /**
     * Adds this action to an options menu only when the attribute enables menu use, using
     * getOrder() as the item ID. Returns false when nothing was added.
     */
    public boolean createControlBarMenu(Menu menu) {
        ActionAttrib attrib = (ActionAttrib)getAttrib();
        if(!attrib.getIsUseMenu()) {
            return false;
        }
        MenuItem item = menu.add(Menu.NONE, getOrder(), Menu.NONE, attrib.getTitle());
        // An attribute image takes priority. Otherwise the icon is chosen by action type: types 8
        // and 13 get no icon, and types without a case get the platform help icon.
        Drawable drawable = getButtonIconImage();
        if(drawable != null) {
            item.setIcon(drawable);
        } else {
            int     nType = attrib.getActionType();
            switch(nType)
            {
                case 0:
                    item.setIcon(android.R.drawable.ic_menu_info_details);
                    break;
                case 1:
                    item.setIcon(R.drawable.mbiz_icon_menu_closed);
                    break;
                case 2:
                case 3:
                    item.setIcon(R.drawable.mbiz_icon_menu_save);
                    break;
                case 4:
                    item.setIcon(R.drawable.mbiz_icon_menu_delete);
                    break;
                case 5:
                    item.setIcon(R.drawable.mbiz_icon_menu_prev);
                    break;
                case 6:
                    item.setIcon(R.drawable.mbiz_icon_menu_next);
                    break;
                case 7:
                    item.setIcon(R.drawable.mbiz_icon_menu_search);
                    break;
                case 8:
                case 13:
                    break;
                case 11:
                    item.setIcon(android.R.drawable.ic_menu_set_as);
                    break;
                case 12:
                    item.setIcon(android.R.drawable.ic_menu_rotate);
                    break;
                case 14:
                    item.setIcon(R.drawable.mbiz_icon_menu_searchfilter);
                    break;
                case 15:
                    item.setIcon(R.drawable.mbiz_icon_menu_searchsystem);
                    break;
                default:
                    item.setIcon(android.R.drawable.ic_menu_help);
                    break;
            }
        }
        return true;
    }

    /**
     * Clears the document's focused input atom. When the activity's focused view is a
     * TouchControl, it also hides that view's soft keyboard. Both click paths call this before any
     * action logic.
     */
    private void lostFocusAtom() {
        if(m_objDoc != null) {
            m_objDoc.setFocusInputAtom(null);
            Context ctx = m_objDoc.getActivityCtx();
            if(ctx != null) {
                if(ctx instanceof Activity) {
                    Activity activity = (Activity)ctx;

                    View wndFocus = activity.getCurrentFocus();
                    if(wndFocus != null) {
                        Integer.parseInt(android.os.Build.VERSION.SDK);
                        if(wndFocus instanceof TouchControl) {
                            TouchControl wndTouch = (TouchControl)wndFocus;
                            wndTouch.hideSoftInputWindow();
                        }
                    }
                }
            }
        }
    }
    // 롱클릭..
    private void clickLongProc(final View v) {
        // Repeats clickProc's access check, focus clearing and row selection. It then runs only
        // the long-click scripts, with no action-type branch, no progress bar and no delay.
        if(false == m_bAccessCheck) {
            Toast.makeText(m_objDoc.getActivityCtx(), m_objDoc.getActivityCtx().getText(R.string.msg_action_5).toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        lostFocusAtom();
        Scrollable wndScroll = getScrollAtom();
        if(wndScroll != null) {

            ButtonofAtom wndButton = (ButtonofAtom)v;
            // Inside an ExtensionScrollAtom the row is the button's position in the list.
            // Otherwise it is the row stored by setScrollPosition, which is also recorded as the
            // hit-test row. A row of -1 leaves the selection unchanged.
            int nRow = -1;
            if(wndScroll instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom wndExScroll = (ExtensionScrollAtom)wndScroll;
                nRow = wndExScroll.getViewPosition(wndButton);
            } else {
                nRow = wndButton.getScrollRowPos();
                wndScroll.setHitTestRow(nRow);
            }
            if(-1 != nRow) {
                wndScroll.setSelectedRow(nRow);
            }
        }

        // The after-long-click script runs only when the before-script call returns an index other
        // than -1.
        int nActionScriptIndex = getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_LONGCLICK, null, true);
        if (-1 != nActionScriptIndex) {
            getDocument().executeScriptAfterAction(getScriptIndex(), EVS_TYPE.EVS_A_LONGCLICK, null);
        }
    }
    // 클릭
    private void clickProc(final View v) {
        // The toast is the only feedback for a denied click; nothing else in the tap runs.
        if(false == m_bAccessCheck) {
            Toast.makeText(m_objDoc.getActivityCtx(), m_objDoc.getActivityCtx().getText(R.string.msg_action_5).toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        lostFocusAtom();
        Scrollable wndScroll = getScrollAtom();
        if(wndScroll != null) {
            ButtonofAtom wndButton = (ButtonofAtom)v;
            int nRow = -1;
            if(wndScroll instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom wndExScroll = (ExtensionScrollAtom)wndScroll;
                nRow = wndExScroll.getViewPosition(wndButton);
            } else {
                nRow = wndButton.getScrollRowPos();
                wndScroll.setHitTestRow(nRow);
            }
            if(-1 != nRow) {
                wndScroll.setSelectedRow(nRow);
            }
        }

        int nActionType = ((ActionAttrib)m_pAttrib).getActionType();
        // Type 11 runs at once only when the document has an animation manager whose list is
        // empty; in that case there is no delay, progress bar or PlayAnimation. With any
        // animations, or no manager, type 11 takes the delayed path like the other types.
        if (11 == nActionType
                && m_objDoc.getAnimationManager() != null
                && m_objDoc.getAnimationManager().getAnimationList() != null
                && m_objDoc.getAnimationManager().getAnimationList().size() == 0) {
            onClickAction(v);
        } else {
            // Types 2 through 7 show a progress bar before the delay, and the posted runnable
            // closes it again.
            if (nActionType >= 2 && nActionType <= 7){
                ProgressLibrary.showProgressBar(m_objDoc.getActivityCtx());
            }
            // Set before posting, so the runnable's cleanup condition holds unless other code
            // clears the shared flag first.
            s_DialogShow = true;
            // A Handler made with the default constructor posts to the current thread's looper, so
            // onClickAction runs 150 ms later on that same thread.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            onClickAction(v);
                            // Cleanup runs when no iframe download is flagged, or while
                            // s_DialogShow is still true. It is skipped only when a download is
                            // flagged and another path has already cleared the shared flag.
                            if((!WebIFrameofAtom.s_bDownloading || true == s_DialogShow)) {
                                // 저장/삭제/이동 액션 때 띄운 진행 표시를 닫음
                                int nActionType = ((ActionAttrib) m_pAttrib).getActionType();
                                if (nActionType >= 2 && nActionType <= 7) {
                                    // If the document was released during onClickAction, the
                                    // context saved in createControl is used to close the progress
                                    // bar instead.
                                    if (m_objDoc != null)
                                        ProgressLibrary.destroyProgressBar(m_objDoc.getActivityCtx());
                                    else
                                        ProgressLibrary.destroyProgressBar(mContext);
                                }
                                s_DialogShow = false;
                                // PlayAnimation(100) sits inside the cleanup block, so it is
                                // skipped together with it.
                                PlayAnimation(100);
                            }
                        }
                    },
                    150 // value in milliseconds
            );
        }
    }

    /**
     * Grants access when three conditions hold: the user's extend level for "A" is at most the
     * action's job level, the group check passes, and the user's sanction level is at most the
     * document level. Example: extend 2, job 3, sanction 1, doc 1 with a passing group check gives
     * true. Extend 4 against job 3 gives false.
     */
    private boolean isAccessExtendRight() {
        StateManager pStateManaer = null;
        boolean bAccess = true;
        // Any failure to obtain state manager 0 is swallowed. pStateManaer then stays null and
        // access is granted.
        try {
            pStateManaer = m_objDoc.getSQLModel().getStateManager(0);
        }catch(Exception ex) {
        }

        if(pStateManaer != null) {
            int nUserExtendRight = pStateManaer.getExtendLevel("A");
            String strUserGroupLevel = pStateManaer.getGroupCode();
            int      nUserSanctionLevel = TypeX.toInt(pStateManaer.getSanctionLevel());
            ActionAttrib attrib = (ActionAttrib)getAttrib();
            int      nActionJobLevel = attrib.getJobLevel();
            String strActionGroupLevel = attrib.getGroupLevel();
            int      nActionDocLevel = attrib.getDocLevel();

            bAccess = (nUserExtendRight <= nActionJobLevel);
            boolean bGroupAccess = checkGroupLevel(strUserGroupLevel, strActionGroupLevel);
            bAccess = bAccess && bGroupAccess;
            bAccess = bAccess && (nUserSanctionLevel <= nActionDocLevel);

            // Only a denial writes to the attribute. A grant leaves a disable flag set elsewhere
            // untouched.
            if(false == bAccess) {
                getAttrib().setDisable(!bAccess);
            }
        }
        return bAccess;
    }

    /**
     * An empty group string on either side grants access, and so does an action group containing
     * the msg_action_8 resource text. Otherwise the user's group code must occur as a substring of
     * the action's group text: user "B2" against "A1,B2" passes, while "C3" fails.
     */
    public boolean checkGroupLevel(String strGroupLevel, String strActionGroupLevel)
    {
        if(0 == strActionGroupLevel.length() || 0 == strGroupLevel.length())
            return true;
        int nMasterGroupLevelLen = strGroupLevel.length();
        int nActionGroupLevelLen = strActionGroupLevel.length();
        if(strActionGroupLevel.indexOf(getActivityContext().getString(R.string.msg_action_8)) >= 0)
            return true;
        if(strActionGroupLevel.indexOf(strGroupLevel) >= 0)	{
            if(nMasterGroupLevelLen > nActionGroupLevelLen)
                return false;
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Callers are clickProc's runnable, the immediate type-11 path, raw_Action 584 and a
     * confirmation path in MessageDialog. When the before-click script call returns -1, the whole
     * action body is skipped, but the group notification at the end still runs.
     */
    public void    onClickAction(View v) {
        if(m_bAccessCheck == false)
            return;
        if(null == this.m_objDoc || this.getDocument() == null)
            return;
        int nWinRow = -1;

        int nInitScriptIndex = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, isBeforeProcessExist(EVS_TYPE.EVS_A_CLICK));
        if (-1 != nInitScriptIndex)	{
            // Row resolution is repeated here, so callers that bypass clickProc, such as
            // raw_Action 584, also select the row. With a valid row, the scroll's click script
            // receives this atom's variable name.
            Scrollable wndScroll = getScrollAtom();
            if(wndScroll != null) {
                ButtonofAtom wndButton = (ButtonofAtom)v;
                if(wndScroll instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom wndExScroll = (ExtensionScrollAtom)wndScroll;
                    nWinRow = wndExScroll.getViewPosition(wndButton);
                } else {
                    nWinRow = wndButton.getScrollRowPos();
                }
                if(-1 != nWinRow) {
                    wndScroll.setSelectedRow(nWinRow);
                }
                if(nWinRow > -1 && wndScroll != null) {
                    wndScroll.scrollClickScript(nWinRow, getVarName());
                }
            }

            ActionAttrib pAttrib = (ActionAttrib) getAttrib();
            int     nType = pAttrib.getActionType();
            boolean bSaveError = false;

            // Keyed by the attribute's action type. Types with no case, for example 0, 10, 17, 18,
            // 20 to 30, 35 and 36, do nothing here but still reach the after-click script.
            switch(nType)
            {
                case 1:
                {
                    // With a message set, a message dialog is shown and the form is not closed
                    // here; without one, the form closes at once. Cases 1, 2 and 4 pass the same
                    // code 1019 and differ in the last argument: 0, 1 and 2.
                    String strMsg = pAttrib.getMessage();
                    if(!StringLib.isEmpty(strMsg)) {
                        MessageDialog.showMessageDialog(getActivityContext().getString(R.string.msg_signatureactivity_7), getRefVarName(), strMsg, m_objDoc, false, false, 1019, 0);
                    }
                    else {
                        formClose();
                    }
                }
                break;
                case 2:
                {
                    // With a message set, the save is handed to a message dialog together with the
                    // after-save flags. Without one, executeSaveAction(1, ...) runs directly and
                    // the program status is set to done.
                    String strMsg = pAttrib.getMessage();
                    if(!StringLib.isEmpty(strMsg)) {
                        MessageDialog.showMessageDialog(getActivityContext().getString(R.string.msg_fileselectactivity_2), getRefVarName(), strMsg, m_objDoc, pAttrib.isAfterSave(), pAttrib.isbAfterSaveIncrease(), 1019, 1);
                    }
                    else {
                        bSaveError = m_objDoc.getActionManager().executeSaveAction(1, getRefVarName(),
                                pAttrib.isAfterSave(), pAttrib.isbAfterSaveIncrease(), false);
                        ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_DONE);
                    }
                }
                break;
                case 3:
                    // The form closes only when executeSaveAction returns true. A false result
                    // leaves the form open and the status unchanged.
                    if(m_objDoc.getActionManager().executeSaveAction(1, getRefVarName(), true, true, false)) {
                        ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_DONE);
                        formClose();
                    }
                    break;
                case 4:
                {
                    String strMsg = pAttrib.getMessage();
                    if(!StringLib.isEmpty(strMsg)) {
                        MessageDialog.showMessageDialog(getActivityContext().getString(R.string.msg_imageviewactivity_7), getRefVarName(), strMsg, m_objDoc, false, false, 1019, 2);
                    }
                    else {
                        bSaveError = m_objDoc.getActionManager().executeSaveAction(2, getRefVarName(),
                                false, false, false);
                        ProgramStatus.setProgramStatus(PROGRAM_STATUS.PROGRAM_DONE);
                    }
                }
                break;
                case 5:
                    // A result of 0 from executeInquiryAction shows an alert. Its text is the
                    // attribute's message when set, otherwise msg_action_2 for case 5 and
                    // msg_action_3 for case 6.
                    if(m_objDoc.getActionManager().executeInquiryAction(1, pAttrib.getRefProperVar()) == 0) {
                        String strMsg = pAttrib.getMessage();
                        if(!StringLib.isEmpty(strMsg))
                            MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, strMsg);
                        else
                            MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, m_objDoc.getActivityCtx().getText(R.string.msg_action_2).toString());
                    }
                    break;
                case 6:
                    if(m_objDoc.getActionManager().executeInquiryAction(2, pAttrib.getRefProperVar()) == 0) {
                        String strMsg = pAttrib.getMessage();
                        if(!StringLib.isEmpty(strMsg))
                            MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, strMsg);
                        else
                            MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, m_objDoc.getActivityCtx().getText(R.string.msg_action_3).toString());
                    }
                    break;
                case 7:
                    m_objDoc.getActionManager().executeSearchAction(getRefVarName());
                    break;
                case 8:
                    chartSearchAction();
                    break;
                case 9:
                    OnBrwsPrint();
                    break;
                case 11:
                    openChildForm();
                    break;
                case 12:
                    // Unlike case 3, this closes the form whatever executeSaveAction returns.
                    m_objDoc.getActionManager().executeSaveAction(3, getRefVarName(),
                            false, false, false);
                    formClose();
                    break;
                case 13:
                    m_objDoc.getActionManager().executeChartAction(m_pAttrib.getRefProperVar());
                    break;
                case 14:
                case 15:
                    m_objDoc.showBrowseFilterDialog(getRefVarName());
                    break;
                case 16:
                    m_objDoc.setViewAllClear();
                    break;
                case 19:
                    OnImportExcel();
                    break;
                case 31:
                    openMapProc();
                    break;
                case 32:
                    m_objDoc.executeDirectLinkAction(getRefVarName());
                    break;
                case 33:
                {
                    // Without permission 1, the request is made and the method returns. That
                    // return skips both the after-click script and the group notification.
                    if (!PermissionLib.CheckPermission(1, ContextApplication.getInstance().getActivityContext())) {
                        PermissionLib.GetPermission(1, ContextApplication.getInstance().getActivityContext());
                        return;
                    }
                    // Row -1 is passed when the action is not inside a scroll container.
                    int nRow = 0;
                    if (getScrollAtom() != null) {
                        nRow = getScrollAtom().getSelectedRow();
                    } else {
                        nRow = -1;
                    }
                    m_objDoc.excuteQRCodeAction(getRefVarName(), nRow);
                }
                break;
                case 34:
                    m_objDoc.excuteScanAction(getRefVarName());
                    break;
                case 37:
                    sendSnsMessage();
                    break;
                case 38:
                    executeAtom();
                    break;
                case 39:
                    executeCourseStudy();
                    break;
                case 40:
                    onActionURLLink();
                    break;
                case 41:
                    onActonShare();
                    break;
                default:
                    break;
            }

            // Every branch that does not return reaches this call. The method itself ignores type
            // 11 and posts the script for all other types.
            executeScriptAfterAction(nType);

            m_bAccessCheck = true;
            if(bSaveError) {
                String strMsg = pAttrib.getMessage();
                if(strMsg != null && strMsg.length()>0)
                    MessageDialog.showMessageDialog("", pAttrib.getMessage(), 1013, 1019);
            }
        }
        // 그룹 Atom에 이 액션의 실행을 알림.
        if(groupAtomindex != -1) {
            final String[] param = {"2", getVarName()};
            m_objDoc.executeScriptAction(groupAtomindex, EVS_TYPE.EVS_A_CLICK, param, false);
        }
    }

    // 참조 변수로 지정된 Atom을 실행시킨다.
    private void executeAtom() {
        // Most targets are matched by exact class (getClass() ==), so subclasses of those types
        // match none of these branches. Recorder is matched with instanceof and so also covers its
        // subclasses.
        Atom objTargetAtom = m_objDoc.getAtomByVarName(m_pAttrib.getRefProperVar());
        if(objTargetAtom == null)
            return;

        final Handler handler = new Handler();
        Atom objMover = null;
        if( objTargetAtom.getClass() == WebMedia.class ) {
            WebMedia media = (WebMedia)objTargetAtom;
            objMover = media;
        }
        else if( objTargetAtom.getClass() == EBookText.class ) {
            EBookText media = (EBookText)objTargetAtom;
            objMover = media;
        }
        else if( objTargetAtom.getClass() == EBookMedia.class ) {
            EBookMedia media = (EBookMedia)objTargetAtom;
            objMover = media;
        }
        else if(objTargetAtom instanceof Recorder) {
            Recorder recorder = (Recorder)objTargetAtom;
            recorder.actionAtomExcute(true);
        }
        else if(objTargetAtom.getClass() == Action.class) {
            Action action = (Action)objTargetAtom;
            View v = action.getAtomView();
            action.clickProc(v);
            return;
        }
        else if( objTargetAtom.getClass() == VerbalTTS.class ) {
            VerbalTTS media = (VerbalTTS)objTargetAtom;
            objMover = media;
        }
        else if( objTargetAtom.getClass() == VerbalITT.class ) {
            VerbalITT media = (VerbalITT)objTargetAtom;
            objMover = media;
        }
        else if( objTargetAtom.getClass() == VerbalSTT.class ) {
            VerbalSTT media = (VerbalSTT)objTargetAtom;
            objMover = media;
        }
        else if(objTargetAtom !=null && objTargetAtom.getClass() == Scan.class) { //OCR : Open Camera Preview
            ScanAttrib scanAttrib = (ScanAttrib)objTargetAtom.getAttrib();
            try {
                // The camera view opens only for a Scan that is neither read-only nor disabled.
                // Failures are logged and otherwise ignored.
                if (!scanAttrib.getReadOnly() && !scanAttrib.isDisable()) {
                    ((ScanofAtom)objTargetAtom.getAtomView()).openImageView(scanAttrib.getDefaultInputType(),
                            scanAttrib.getReadOnly());
                }
            }
            catch(Exception ex) {
                Log.e(TAG, "Error on Atom Execute");
            }
            return;
        }
        else if(objTargetAtom !=null && objTargetAtom.getClass() == PGAtom.class) {
            PGAtom pg = (PGAtom)objTargetAtom;
            pg.paymentPG();
            return;
        }
        else if(objTargetAtom !=null && objTargetAtom.getClass() == InAppBillingAtom.class) {
            InAppBillingAtom inAppBillingAtom = (InAppBillingAtom)objTargetAtom;
            inAppBillingAtom.inAppBillingManager();
            return;
        }
        else if(objTargetAtom !=null && objTargetAtom.getClass() == IamportAtom.class) {
            IamportofAtom iamport = (IamportofAtom)objTargetAtom.getAtomView();
            iamport.startPayment();
            return;
        }

        // The runnable re-posts itself until the target's actionAtomExcute returns true, then
        // calls onAtomExcute so this atom's own actionAtomExcute reports completion. firstCheck is
        // already true at the first run, because the assignment after this post executes before
        // the posted runnable. That first run passes true and clears the flag, and later runs pass
        // false.
        if(objMover != null) {
            final Atom objTarget = objMover;

            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(!m_bExcuteCheck) {
                                if(firstCheck) {
                                    m_bExcuteCheck = objTarget.actionAtomExcute(firstCheck);
                                    firstCheck = false;
                                }
                                else {
                                    m_bExcuteCheck = objTarget.actionAtomExcute(firstCheck);
                                }

                                // Re-posting with no delay checks again on the next pass of the
                                // looper, for as long as the target keeps returning false.
                                handler.post(this);
                            }
                            else {
                                onAtomExcute();
                                m_bExcuteCheck = false;
                            }
                        }
                    }
            );
        }
        // Executed synchronously, before any posted poll, so every call to executeAtom starts its
        // polling with a true first argument.
        firstCheck = true;
    }
    /**
     * Argument for the target's actionAtomExcute: true on the first poll of a run, false on every
     * later poll.
     */
    private boolean firstCheck = true;

    /**
     * Always returns 3. Calls in this class pass int literals, which Java binds to the int
     * overload of set_ButtonProperty below rather than this boxed one.
     */
    public int set_ButtonProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        return 3;
    }

    /**
     * Hands this atom to the course-study singleton and returns true regardless of what that call
     * does.
     */
    private boolean executeCourseStudy() {
        m_objDoc.getAtomByVarName(m_pAttrib.getRefProperVar());
        EBookCourseStudyManager.Instance().ExecuteCourseStudy(this);
        return true;
    }

    private void onActionURLLink() {       // 액션 URL 링크

        ActionAttrib ActAttrib = (ActionAttrib) getAttrib();
        URLLinkInfo pURLLinkInfo = ActAttrib.getM_URLLinkInfo();

        // Link type 0 uses the constant URL and type 1 the Android URL. Any other type leaves URI
        // empty, which ends in the failure toast.
        int			m_LinkType = pURLLinkInfo.getM_LinkType();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String URI = "";

        switch(m_LinkType)
        {
            case 0: // 상수
                String URL = pURLLinkInfo.getM_strConstURL();
                // The configured text may be an atom variable name. For an Input atom it is
                // replaced by that atom's value, read from the selected row when the atom sits in
                // an ExtensionScrollAtom.
                Atom pAtom = m_objDoc.getAtomByVarName(URL);
                if(pAtom != null && pAtom instanceof Input)		{
                    Scrollable scrollAtom = pAtom.getScrollAtom();
                    if(scrollAtom instanceof ExtensionScrollAtom) {
                        ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                        int scrollindex = extensionScrollAtom.getSelectedRow();
                        URL = extensionScrollAtom.getValue(scrollindex, pAtom.getVarName());
                    } else
                        URL = m_objDoc.getAtomByVarName(URL).getValue();
                }
                if(!URL.isEmpty())		{
                    if(URL.toLowerCase().contains("http"))
                        URI = URL;
                    else
                        URI = "https://" + URL;
                }
                intent.setData(Uri.parse(URI));
                break;
            case 1: // 변수
                String strVar = pURLLinkInfo.getM_strAndroidURL();
                Atom objAtom = m_objDoc.getAtomByVarName(strVar);
                if(objAtom != null && objAtom instanceof Input)		{
                    Scrollable scrollAtom = objAtom.getScrollAtom();
                    if(scrollAtom instanceof ExtensionScrollAtom) {
                        ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                        int scrollindex = extensionScrollAtom.getSelectedRow();
                        strVar = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                    } else
                        strVar = m_objDoc.getAtomByVarName(strVar).getValue();
                }
                if(!strVar.isEmpty())		{
                    if(strVar.toLowerCase().contains("http"))
                        URI = strVar;
                    else
                        URI = "https://" + strVar;
                }
                break;
        }

        // An empty URI, or a failing activity start such as no app able to handle ACTION_VIEW,
        // lands in the catch and shows the msg_xmlservice_1 toast.
        try {
            if(URI.isEmpty())
                throw new Exception();
            else {
                intent.setData(Uri.parse(URI));
                m_objDoc.getActivityCtx().startActivity(intent);
            }
        }
        catch(Exception ex) {
            Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.msg_xmlservice_1), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "URI Parse Error");
        }
    }

    /**
     * Builds the share content from three configured strings: title, message and image path. Each
     * string may name an atom whose current value replaces it. The image is then shared as a PNG
     * through a content URI, or the share falls back to text only.
     */
    private void onActonShare() {       // 공유하기 액션

        ActionAttrib actAttrib = (ActionAttrib)getAttrib();
        ShareButtonInfo shareButttonInfo = actAttrib.getM_ShareButtonInfo();
        String strDialoTitle;
        String strTitle = shareButttonInfo.getM_strTitle();
        String strMessage = shareButttonInfo.getM_strMessage();
        String strImagePath = shareButttonInfo.getM_strImagePath();
        String strProjName = m_objDoc.getProjectName();

        // The chooser title is chosen by locale: Korean, then Japanese, then English as the
        // default.
        if(LocaleManager.getInstance().isKorean()){
            strDialoTitle = (getProjectName() + " 공유하기");
        }else if(LocaleManager.getInstance().isJapaness()) {
            strDialoTitle = getProjectName() + "をシェア";
        }else {
            strDialoTitle = "Share the " + getProjectName();
        }

        Atom objAtom;

        // Title and message are replaced only when they name an Input atom; other atom kinds leave
        // the configured text as it is.
        objAtom = m_objDoc.getAtomByVarName(strTitle);
        if(objAtom != null) {
            if (objAtom instanceof Input) {
                Scrollable scrollAtom = objAtom.getScrollAtom();
                if (scrollAtom instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                    int scrollindex = extensionScrollAtom.getSelectedRow();
                    String value = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                    strTitle = value;
                } else{
                    strTitle = m_objDoc.getAtomByVarName(strTitle).getValue();
                }
            }
        }

        objAtom = m_objDoc.getAtomByVarName(strMessage);
        if(objAtom != null){
            if(objAtom instanceof Input){
                Scrollable scrollAtom = objAtom.getScrollAtom();
                if (scrollAtom instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                    int scrollindex = extensionScrollAtom.getSelectedRow();
                    strMessage = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                } else
                    strMessage = m_objDoc.getAtomByVarName(strMessage).getValue();
            }
        }

        objAtom = m_objDoc.getAtomByVarName(strImagePath);
        // An image path naming a Scan, Input or DecorImage atom is resolved from that atom. Any
        // other text is checked by the else-if below.
        if(objAtom != null && (objAtom instanceof Scan || objAtom instanceof Input || objAtom instanceof DecorImage)) {
            boolean isScan = objAtom instanceof Scan;
            // Input atoms supply their value as the path, read from the selected row when they sit
            // in an ExtensionScrollAtom.
            if(!isScan && !(objAtom instanceof DecorImage)) {
                Scrollable scrollAtom = objAtom.getScrollAtom();
                if (scrollAtom instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                    int scrollindex = extensionScrollAtom.getSelectedRow();
                    strImagePath = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                } else
                    strImagePath = m_objDoc.getAtomByVarName(strImagePath).getValue();
            }
            else {
                int nImageKey = objAtom.getAttrib().getImageKey();
                //경로가 없는 리소스 이미지일경우.
                if(nImageKey == -1) {
                    if (objAtom.getScrollAtom() == null) {
                        if(isScan && ((Scan) objAtom).getImageValue() != null) {
                            try {
                                File imgFileByte = null;

                                String strTempFileName = "/temp.png";
                                // The temporary PNG is written under FileLib's project root, or on
                                // API 29 and later under the public Downloads directory. Both
                                // locations use the name temp.png, so each share overwrites the
                                // previous copy.
                                String strTempPath = FileLib.getProjectRootPath() + strProjName + strTempFileName;
                                if (Build.VERSION.SDK_INT >= 29){
                                    strTempPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + getProjectName() + strTempFileName;
                                }
                                imgFileByte = new File(strTempPath);
                                FileOutputStream out = null;

                                // The download folder is prepared before either write route opens
                                // the file.
                                FileLib.establishDownloadFolder(m_objDoc.getActivityCtx(),m_objDoc.getProjectName(), imgFileByte.getName(),true);

                                // Under scoped storage the file is reached through a document
                                // tree. Example: with a tree root named "Download" and a path
                                // ending "Download/Proj/temp.png", road becomes "Proj/temp.png".
                                // The loop walks into "Proj", then temp.png is created there and
                                // opened with mode "wt", which truncates it.
                                if(FileLib.isScopedStorage(m_objDoc.getActivityCtx(), imgFileByte)){
                                    Context context = m_objDoc.getActivityCtx();
                                    File temp = new File(strTempPath);
                                    Uri path =  FileLib.getFileUri(context, temp, false);

                                    if (path == null)
                                        throw new Exception();
                                    DocumentFile mRoot = DocumentFile.fromTreeUri(context, path);
                                    String filename = strTempPath.substring(strTempPath.lastIndexOf("/") + 1);
                                    String road = strTempPath.substring(strTempPath.indexOf(mRoot.getName())+(mRoot.getName().length()+1));
                                    String[] pathParsing = road.split("/");
                                    for (int i = 0; i < pathParsing.length -1; i++)
                                        mRoot = mRoot.findFile(pathParsing[i]);
                                    mRoot.createFile("*/*",filename);
                                    DocumentFile lastFile = mRoot.findFile(filename);
                                     out = (FileOutputStream) context.getContentResolver().openOutputStream(lastFile.getUri(), "wt");

                                }else{
                                    out = new FileOutputStream(imgFileByte);
                                }
                                // strImagePath still holds the atom's variable name at this point,
                                // so this lookup reaches the same Scan atom that was checked
                                // above.
                                byte[] imgByte = ((Scan) m_objDoc.getAtomByVarName(strImagePath)).getImageValue() ;
                                out.write(imgByte);
                                out.flush();
                                out.close();
                                // Only after a successful write does the path point at the temp
                                // file. Any failure shows a toast and ends the share.
                                strImagePath = strTempPath;

                            } catch (Exception e) {
                                Log.e(TAG, "Error on Send Share : \n" + e.getMessage());
                                Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.msg_cfuncserver_21), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        else if(isScan){
                            // A Scan without image bytes falls back to its path value, or to no
                            // image when that path is empty.
                            Scan objScan = (Scan) objAtom;
                            if (objScan.getPathValue() == null || objScan.getPathValue().isEmpty())
                                strImagePath = null;
                            else{
                                Scrollable scrollAtom = objAtom.getScrollAtom();
                                if (scrollAtom instanceof ExtensionScrollAtom) {
                                    ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                                    int scrollindex = extensionScrollAtom.getSelectedRow();
                                    String value = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                                    strImagePath = value;
                                } else
                                    strImagePath = ((Scan) m_objDoc.getAtomByVarName(strImagePath)).getPathValue();
                            }

                        }
                        else {
                            strImagePath = null;
                        }

                    } else if (objAtom.getScrollAtom() != null) {
                        // Inside a scroll container, the bytes come from the selected row.
                        // strImagePath is set to the temp file before writing, so after success it
                        // already points there.
                        ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)objAtom.getScrollAtom();
                        int scrollindex = extensionScrollAtom.getSelectedRow();
                        if(isScan && extensionScrollAtom.getImgValue(scrollindex, objAtom.getVarName()) != null) {
                                try {
                                    File imgFileByte = null;
                                    strImagePath = FileLib.getProjectRootPath() + strProjName + "/temp.png";
                                    if (Build.VERSION.SDK_INT >= 29)
                                        strImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + getProjectName() + "/temp.png";
                                    imgFileByte = new File(strImagePath);
                                    String strTempFile = imgFileByte.getName();
                                    FileOutputStream out = null;

                                    FileLib.establishDownloadFolder(m_objDoc.getActivityCtx(),m_objDoc.getProjectName(), strTempFile, true);

                                    if(FileLib.isScopedStorage(m_objDoc.getActivityCtx(), imgFileByte)){
                                        Context context = m_objDoc.getActivityCtx();
                                        Uri path =  FileLib.getFileUri(context, new File(strImagePath), false);
                                        out = (FileOutputStream) context.getContentResolver().openOutputStream(path, "wt");
                                    }else{
                                        out = new FileOutputStream(imgFileByte);
                                    }
                                    byte[] imgByte = extensionScrollAtom.getImgValue(scrollindex, objAtom.getVarName());
                                    out.write(imgByte);
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    Log.e(TAG, "Error on Send Share : \n" + e.getMessage());
                                    Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.msg_cfuncserver_21), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                        }
                        else
                            strImagePath = null;
                    }
                }
                //이미지 경로가 존재하면 그대로 적용.
                else {
                    // With a stored image, that image's own file path is used as is.
                    strImagePath = objAtom.getAttrib().getImage(nImageKey).getImagePath();
                }
            }
        }
        else if(!StringLib.isEmpty(strProjName) && (!strImagePath.contains(strProjName)
            && (!strImagePath.contains("sdcard") || strImagePath.contains("storage")) && !strImagePath.toLowerCase().contains("@path"))) {
            strImagePath = null;
        }

        if(strImagePath != null && !strImagePath.isEmpty()) {
            Uri bmpUri = null;
            // FileLib resolves the configured path to a real file. When that file does not exist
            // yet, it is created there (through the document tree under scoped storage) and a PNG
            // is compressed into it from BitmapFactory's decode of that path. Any failure shows a
            // toast and ends the share.
            String strRealFilePath = FileLib.getRealFilepath(strImagePath, getProjectName());
            File imgFileByte = new File(strRealFilePath);
            if(!imgFileByte.isFile()) {
                try {
                    OutputStream fout;

                    if(FileLib.isScopedStorage(m_objDoc.getActivityCtx(),imgFileByte)){
                        Context context = m_objDoc.getContext();
                        Uri path =  FileLib.getFileUri(context, imgFileByte, false);
                        if (path == null)
                            throw new Exception();
                        DocumentFile mRoot = DocumentFile.fromTreeUri(context, path);
                        String filename = strRealFilePath.substring(strRealFilePath.lastIndexOf("/") + 1);
                        String road = strRealFilePath.substring(strRealFilePath.indexOf(mRoot.getName())+(mRoot.getName().length()+1));
                        String[] pathParsing = road.split("/");
                        for (int i = 0; i < pathParsing.length -1; i++) {
                            mRoot = mRoot.findFile(pathParsing[i]);
                        }
                        mRoot.createFile("*/*",filename);
                        DocumentFile lastFile = mRoot.findFile(filename);
                        fout = (FileOutputStream) context.getContentResolver().openOutputStream(lastFile.getUri(), "wt");

                    }else{
                        fout = new FileOutputStream(imgFileByte);
                    }

                    Bitmap bm = BitmapFactory.decodeFile(strRealFilePath);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.flush();
                    fout.close();

                } catch (Exception e) {
                    Log.e(TAG, "Error on Share send Message : \n" + e.getMessage());
                    Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.msg_cfuncserver_21), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            strImagePath = imgFileByte.getPath();
            try {
                // The file is registered for message use before a URI is built. A failure here is
                // logged and ends the share without a toast.
                FileLib.setFile4MessageAtom(m_objDoc.getActivityCtx(), m_objDoc.getProjectName(), strImagePath, strImagePath);
            }
            catch(Exception e) {
                Log.e("MessageAtom", "1\ud68c : \ucd5c\ucd08 \uad8c\ud55c \ud719\ub4dd, 2\ud68c \uc774\uc0c1 : \uc9c4\uc9dc \uc624\ub958");
                return;
            }

            // EXTRA_STREAM and the data set below carry a content URI from the file provider or
            // the scoped-storage helper, and the read grant covers it.
            bmpUri = Uri.parse("file://" + strImagePath);
            String type = "image/png";

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
            intent.putExtra(Intent.EXTRA_TEXT, strMessage);
            Uri uri = null;
            // Under scoped storage FileLib supplies the URI. Otherwise FileProvider builds one
            // under the authority packageName + ".fileprovider", and it throws when the file lies
            // outside that provider's configured paths, which shows the msg_cfuncserver_20 toast.
            try {
                Context context = m_objDoc.getActivityCtx();
                File imageFile = new File(strImagePath);
                if(FileLib.isScopedStorage(context, imageFile) ){
                    uri =  FileLib.getFileUri(context, imageFile, true);
                }else {
                    uri = FileProvider.getUriForFile(m_objDoc.getContext(), m_objDoc.getActivityCtx().getPackageName() + ".fileprovider", imageFile);
                }

            } catch (Exception e) {
                Log.e(TAG, "Error on Share send Message : \n" + e.getMessage());
                Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.msg_cfuncserver_20), Toast.LENGTH_SHORT).show();
                return;
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setDataAndType(uri,type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // createChooser shows the system picker, titled with the localized title, on every
            // share instead of reusing a default app.
            m_objDoc.getActivityCtx().startActivity(Intent.createChooser(intent, strDialoTitle));
        }

        // 이미지 패스가 없을경우 이미지 없이 타이틀과 메세지만 공유.
        else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
            intent.putExtra(Intent.EXTRA_TEXT, strMessage);
            intent.setType("text/plain");
            m_objDoc.getActivityCtx().startActivity(Intent.createChooser(intent, strDialoTitle));
        }
    }

    /**
     * Type 11 returns at once; its branch, openChildForm, fires WAIT_OFF itself before opening the
     * form. For other types, the after-click script and a WAIT_OFF event are posted 100 ms later,
     * and m_objDoc is checked again when they run.
     */
    protected void executeScriptAfterAction(final int nType)  {
        if (nType == 11) {
            return;
        }
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( m_objDoc != null ) {
                    m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
                }

                if ( m_objDoc != null ) {
                    // Inside the runnable, this refers to the anonymous Runnable, so the WAIT_OFF
                    // event's source is the runnable rather than the Action.
                    m_objDoc.fireModelEvent( new ModelEvent(this, ModelEventType.WAIT_OFF) );
                }
            }
        }, 100);
    }
    private void openChildForm() {
        m_objDoc.fireModelEvent( new ModelEvent(this, ModelEventType.WAIT_OFF) );

        ActionAttrib actAttrib = (ActionAttrib)getAttrib();
        String	strFormName = actAttrib.getModelName();
        String	strReferVar = actAttrib.getRefProperVar();
        // "MODAL" is passed as the open parameter when the attribute's getIsProperBtnExex flag is
        // set; otherwise the parameter is empty.
        String strParam = (actAttrib.getIsProperBtnExex()) ? "MODAL" :"";

        // bookPageNumber가 숫자이면 그 값을 페이지로 참조함.
        if(!actAttrib.getBookPageNumber().isEmpty() && actAttrib.getBookPageNumber().matches("[0-9]+")&& strFormName.toLowerCase().contains("qeb") ) {
            strReferVar+= ","+"page"+actAttrib.getBookPageNumber();
        }
        else if(!actAttrib.getBookPageNumber().isEmpty() && strFormName.toLowerCase().contains("qeb"))// bookPageNumber에 지정된 필드의 값을 참조함.
        {
            // A non-numeric page number is taken as an atom name. Its value is appended only when
            // that atom is an Input or Combo; otherwise the reference list is left unchanged.
            String strBookPageNumber = actAttrib.getBookPageNumber();
            Atom objAtom = m_objDoc.getAtomByVarName(strBookPageNumber);

            if (objAtom != null) {
                if (objAtom instanceof Input) {
                    strReferVar += ","+"page"+objAtom.getValue();
                } else if (objAtom instanceof Combo) {
                    strReferVar+= ","+"page"+ objAtom.getValue();
                }
            }
        }

        if(actAttrib.getIsFormInput())		{
            m_objDoc.openChildForm(strFormName, strReferVar, strParam);
        }
        else if(actAttrib.getIsFormSearch())        // 자식 Form Search.
        {
            String fName = actAttrib.getRefProperVar();
            Atom objAtom = m_objDoc.getAtomByVarName(fName);

            if (objAtom != null)
            {
                // A named atom that is not a ReportBrowse is replaced by the first ReportBrowse in
                // the document, the same fallback used when no atom has that name.
                if ((objAtom instanceof ReportBrowse) == false)
                    objAtom = m_objDoc.getFirstBrowseAtom(ReportBrowse.class);
            }
            else
                objAtom = m_objDoc.getFirstBrowseAtom(ReportBrowse.class);

            if ((objAtom != null) && (objAtom instanceof ReportBrowse))
            {
                ReportBrowse objBrw = (ReportBrowse)objAtom;
                String childFormName = objBrw.getAttrib().getModelName();
                if (StringLib.isEmpty(strFormName))
                    strFormName = childFormName;

                String styleVars = objBrw.getRefVarName();
                // The browse's own variable name is prepended unless the reference list already
                // contains it. Example: browse "brw1" with references "a,b" gives "brw1,a,b".
                if (styleVars.indexOf(objBrw.getVarName()) < 0)
                    styleVars = objBrw.getVarName() + "," + objBrw.getRefVarName();

                m_objDoc.openChildForm(strFormName, styleVars, strParam);
            }
        }
        else if(!actAttrib.getIsFormPopup())
        {
            // Reached only when the form is configured as neither input, search nor popup. A popup
            // configuration does nothing here.
            MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, m_objDoc.getActivityCtx().getText(R.string.msg_action_4).toString());
        }
    }
    // 폼 종료.
    private void formClose()    {
        // The FORM_CLOSE event carries "form close" and the reference variable list, or an empty
        // string when the attribute does not send to the parent. Exceptions are printed and not
        // rethrown, so a failed close does not reach the click handler.
        try {
            ActionAttrib actAttrib = (ActionAttrib)getAttrib();
            String strRefVar = "";
            if(actAttrib.IsSendToParent()) {
                strRefVar = actAttrib.getRefProperVar();
            } else {
                strRefVar = "";
            }
            m_objDoc.fireModelEvent( new ModelEvent(this, ModelEventType.FORM_CLOSE, new String[]{"form close", strRefVar}));
        }
        catch(NullPointerException e) {
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void	setValue(String strValue){
        // Only m_wndButton's text changes. Per-row buttons are updated through setProperty with a
        // row.
        m_strValue = strValue;
        m_wndButton.setText(strValue);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        ActionAttrib actAttrib = (ActionAttrib)getAttrib();

        switch(wNameID) {
            case 0:
            case 5:
            case 203:
            case 279:
                return get_LabelProperty( 279, pvaArgs, pRetVal);
            case 2:
            case 276:
                return get_ButtonProperty( 276, pvaArgs, pRetVal);
            case 7:
            case 265:
                return get_LabelProperty( 265, pvaArgs, pRetVal);
            case 13:
            case 286:
                return get_GdiProperty( 286, pvaArgs, pRetVal);
            case 14:
            case 287:
                return get_GdiProperty( 287, pvaArgs, pRetVal);
            case 15:
            case 253:
                return get_GdiProperty( 253, pvaArgs, pRetVal);
            case 18:
            case 302:
                return get_RefProperty( 302, pvaArgs, pRetVal);
            case 19:
            case 303:
                return get_RefProperty( 303, pvaArgs, pRetVal);
            case 20:
            case 304:
                return get_RefProperty( 304, pvaArgs, pRetVal);
            case 21:
            case 251:
                return get_AtomProperty( 251, pvaArgs, pRetVal);
            case 22:
            case 300:
                return get_AtomProperty( 300, pvaArgs, pRetVal);
            case 23:
            case 301:
                return get_AtomProperty( 301, pvaArgs, pRetVal);
            case 24:
            case 263:
                return get_WindowProperty( 263, pvaArgs, pRetVal);
            case 54:
            case 855:
                // Reads the over-image path that setProperty stored on m_wndButton for IDs 53 and
                // 855.
                pRetVal.setValue(m_wndButton.getOverimagePath());
                return 0;
            default:
                return 3;
        }
    }
    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nRow) throws PQScriptException {

        // For an ExtensionScrollAtom, the row's view is fetched without creation and registered as
        // changed even though this is a read.
        Scrollable pScrollAtom = getScrollAtom();
        if(null != pScrollAtom) {
            final ButtonofAtom wndView;
            if(pScrollAtom instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)pScrollAtom;
                wndView = (ButtonofAtom)extensionScrollAtom.getAtomView(this, nRow, false);
                extensionScrollAtom.addChangedPropertyView(nRow, (String)wndView.getTag(), wndView);
            } else {
                wndView = (ButtonofAtom)pScrollAtom.getAtomView(this, nRow);
            }
            switch(wNameID) {
                case 7:
                case 265:
                        // On an ExtensionScrollAtom, an empty string in pRetVal is replaced by the
                        // row view's image path. Any other value goes to get_LabelProperty, and 0
                        // is returned either way.
                        if(pScrollAtom instanceof ExtensionScrollAtom && pRetVal.getValue() instanceof String && ((String)pRetVal.getValue()).isEmpty()) {
                            pRetVal.setValue(wndView.getImagePath());
                        }
                        else
                            get_LabelProperty( 265, pvaArgs, pRetVal);
                    return 0;
                case 5:
                case 279:
                    return get_LabelProperty( 279, pvaArgs, pRetVal, nRow, wndView);
                case 54:
                case 855:
                    // The over-image path comes from m_wndButton, not from the row's view.
                    pRetVal.setValue(m_wndButton.getOverimagePath());
                    return 0;
                default:
                    return getProperty(wNameID, pvaArgs, pRetVal);
            }
        }

        // Without a scroll container the row form returns 3. It does not fall back to the rowless
        // getProperty.
        return 3;
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch(wNameID) {
            case 0:
            case 203:
                return set_LabelProperty(203, pvaArgs, pRetVal);
            case 5:
            case 279:
                // The attribute title changes only for a non-empty value, but set_LabelProperty
                // receives every value.
                if(!StringLib.isEmpty(pRetVal.toStringX())) {
                    ((LabelAttrib)m_pAttrib).setTitle(pRetVal.toStringX());
                }
                return set_LabelProperty(279, pvaArgs, pRetVal);
            case 7:
            case 265:
                set_LabelProperty(265, pvaArgs, pRetVal);
                // A non-empty path loads that image as the base background. An empty value
                // restores a plain background instead.
                if(!StringLib.isEmpty(pRetVal.toStringX())) {
                    makeBitmapImage(m_wndButton, pRetVal.toStringX(), false);
                } else {
                    // A back colour whose alpha is 0, such as 0x00FFFFFF, makes the current
                    // background fully transparent. Any other colour reinstates the stock button
                    // drawables and tints them with MULTIPLY.
                    int nRGB = ((ActionAttrib)m_pAttrib).getBackColor().getRGB();
                    if(Color.alpha(nRGB) == 0) {
                        Drawable backDraw = m_wndButton.getBackground();
                        if(backDraw != null) {
                            backDraw.setAlpha(0);
                        }
                    } else {
                        GraphicLib.setBackgroundDrawable(m_wndButton, R.drawable.button_small_on,
                                R.drawable.button_small, R.drawable.button_small_enable);
                        m_wndButton.getBackground().setColorFilter(nRGB, PorterDuff.Mode.MULTIPLY);
                    }
                    // Clearing the stored back drawable also stops the touch listener from
                    // re-applying it on release.
                    m_wndButton.setobjBack(null);
                    m_wndButton.setButtonBackgroundDrawable(null);
                }
                return 0;
            case 17:
            case 288:
                return set_ButtonProperty(288, pvaArgs, pRetVal);
            case 50:
            case 272:
                return set_WindowProperty(272, pvaArgs, pRetVal);
            case 53:
            case 855:
                // The same pattern as 7 and 265, applied to the over image. The path is also
                // stored on the button, where getProperty 54 and 855 read it.
                if(!StringLib.isEmpty(pRetVal.toStringX())) {
                    String strPath = pRetVal.toStringX();
                    m_wndButton.setOverimagePath(strPath);
                    makeBitmapImage(m_wndButton, strPath, true);
                } else {
                    int nRGB = ((ActionAttrib)m_pAttrib).getBackColor().getRGB();
                    if(Color.alpha(nRGB) == 0) {
                        Drawable overDraw = m_wndButton.getobjOver();
                        if(overDraw != null) {
                            overDraw.setAlpha(0);
                        }
                    } else {
                        GraphicLib.setBackgroundDrawable(m_wndButton, R.drawable.button_small_on,
                                R.drawable.button_small, R.drawable.button_small_enable);
                        m_wndButton.getBackground().setColorFilter(nRGB, PorterDuff.Mode.MULTIPLY);
                    }
                    m_wndButton.setobjOver(null);
                }
                return 0;
            case 56:
            case 370:
                return set_ButtonProperty(370, pvaArgs, pRetVal);
            case 21:
            case 251:
                return set_AtomProperty(251, pvaArgs, pRetVal);
            case 15:
            case 253:
                return set_GdiProperty(253, pvaArgs, pRetVal);
            case 24:
            case 263:
                return set_WindowProperty(263, pvaArgs, pRetVal);
            case 13:
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal);
            case 14:
            case 287:
                return set_GdiProperty(287, pvaArgs, pRetVal);
            case 19:
            case 303:
                return set_RefProperty(303, pvaArgs, pRetVal);
            case 20:
            case 304:
                return set_RefProperty(304, pvaArgs, pRetVal);
            case 22:
            case 300:
                return set_AtomProperty(300, pvaArgs, pRetVal);
            case 23:
            case 301:
                return set_AtomProperty(301, pvaArgs, pRetVal);
            default:
                return 3;
        }
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nRow) throws PQScriptException {
        Scrollable pScrollAtom = getScrollAtom();
        // checkAndMakeRowViewSize receives nRow + 1 so the view at index nRow exists; for nRow 4
        // it asks for 5 row views. Negative rows skip everything and return 0.
        if(null != pScrollAtom && nRow >= 0) {
            pScrollAtom.checkAndMakeRowViewSize(nRow + 1);
            View wndView;
            if(pScrollAtom instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)pScrollAtom;
                wndView = extensionScrollAtom.getAtomView(this, nRow, false);
                extensionScrollAtom.addChangedPropertyView(nRow, (String)wndView.getTag(), wndView);
            } else {
                wndView = pScrollAtom.getAtomView(this, nRow);
            }
            if(wndView instanceof ButtonofAtom) {
                ButtonofAtom wndButton = (ButtonofAtom)wndView;
                // Only long IDs are handled per row, so short IDs such as 5 or 7 reach the default
                // case and return 0 with no change. IDs 203 and 279 change only the row button's
                // text, not the attribute title.
                switch(wNameID) {
                    case 203:
                    case 279:
                        wndButton.setText(pValue.toStringX());
                        break;
                    case 251:
                        return set_AtomProperty(251, pvaArgs, pValue);
                    case 253:
                        return set_GdiProperty(253, pvaArgs, pValue, nRow);
                    case 263:
                        return set_WindowProperty(263, pvaArgs, pValue, nRow);
                    case 265:
                        // Unlike the rowless setter, an empty value here leaves the row's image
                        // unchanged.
                        if(!StringLib.isEmpty(pValue.toStringX())) {
                            set_LabelProperty(265, pvaArgs, pValue);
                            String strPath = pValue.toStringX();
                            wndButton.setImagePath(strPath);
                            makeBitmapImage(wndButton, strPath, false);
                        }
                        return 0;
                    case 272:
                        return set_WindowProperty(272, pvaArgs, pValue, nRow);
                    case 855:
                        if(!StringLib.isEmpty(pValue.toStringX())) {
                            String strPath = pValue.toStringX();
                            wndButton.setOverimagePath(strPath);
                            makeBitmapImage(wndButton, strPath, true);
                        }
                        return 0;
                    case 300:
                        return set_AtomProperty(300, pvaArgs, pValue);
                    case 301:
                        return set_AtomProperty(301, pvaArgs, pValue);
                    case 303:
                        return set_RefProperty(303, pvaArgs, pValue);
                    case 304:
                        return set_RefProperty(304, pvaArgs, pValue);
                    case 286:
                        return set_GdiProperty(286, pvaArgs, pValue, nRow);
                    case 287:
                        return set_GdiProperty(287, pvaArgs, pValue, nRow);
                    case 288:
                        return set_ButtonProperty(288, pvaArgs, pValue);
                    default:
                        return 0;
                }
            }
        }
        // Also reached when the row view is not a ButtonofAtom.
        return 0;
    }

    @Override
    public int set_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        // The parent handler runs for every ID. Only 263 then re-applies the land style to
        // m_wndButton and returns 0; all other IDs return 3 even after the parent has handled
        // them.
        super.set_WindowProperty(wNameID, pvaArgs, pValue);
        switch(wNameID) {
            case 263:
                m_wndButton.setLandStyle(getAttrib());
                return 0;
            default:
                return 3;
        }
    }

    @Override
    public int get_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        switch(wNameID) {
            case 263:
                LabelAttrib labelAttrib = (LabelAttrib)getAttrib();
                // Returns the back colour as an RGB int. Every other ID returns 3 without
                // consulting the parent handler.
                pRetVal.setValue(labelAttrib.getBackColor().getRGB());
                return 0;
            default:
                return 3;
        }
    }

    public int get_ButtonProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch(wNameID)
        {
            case 276:
                ActionAttrib actAttrib = (ActionAttrib)getAttrib();
                // Returns the attribute's job level, the same value isAccessExtendRight compares
                // against the user's extend level.
                pRetVal.setValue(actAttrib.getJobLevel());
                return 0;

            default:
                return 3;
        }
    }
    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Method IDs map to the raw_* handlers in short and long pairs. Unknown IDs fall through
        // to getProperty, so this entry point can also read properties.
        switch(wPropID) {
            case 16:
            case 233:
                return raw_Close(233, pvaArgs, pRetVal);
            case 25:
            case 289:
                return raw_SaveDB(pvaArgs, pRetVal);
            case 26:
            case 290:
                return raw_Close(290, pvaArgs, pRetVal);
            case 27:
            case 217:
                return raw_Delete(pvaArgs, pRetVal);
            case 28:
            case 291:
                return raw_Action(291, pvaArgs, pRetVal);
            case 29:
            case 292:
                return raw_Action(292, pvaArgs, pRetVal);
            case 30:
            case 224:
                return raw_Action(224, pvaArgs, pRetVal);
            case 32:
            case 294:
                return raw_Action(294, pvaArgs, pRetVal);
            case 33:
            case 295:
                return raw_Action(295, pvaArgs, pRetVal);
            case 34:
            case 296:
                return raw_Close(296, pvaArgs, pRetVal);
            case 35:
            case 297:
                return raw_Action(297, pvaArgs, pRetVal);
            case 37:
            case 299:
                return raw_Action(299, pvaArgs, pRetVal);
            case 38:
            case 306:
                return raw_MoveAtom(pvaArgs, pRetVal);
            case 39:
            case 344:
                return raw_LandAction(344, pvaArgs, pRetVal);
            case 40:
            case 345:
                return raw_LandAction(345, pvaArgs, pRetVal);
            case 43:
            case 546:
                return raw_Action(546, pvaArgs, pRetVal);
            case 44:
            case 548:
                return raw_Action(548, pvaArgs, pRetVal);
            case 46:
            case 822:
                return raw_Action(822, pvaArgs, pRetVal);
            case 47:
            case 823:
                return raw_Action(823, pvaArgs, pRetVal);
            case 48:
            case 567:
                return raw_Action(567, pvaArgs, pRetVal);
            case 49:
            case 568:
                return raw_Action(568, pvaArgs, pRetVal);
            case 51:
            case 578:
                return raw_Action(578, pvaArgs, pRetVal);
            case 52:
            case 580:
                return raw_Action(580, pvaArgs, pRetVal);
            case 54:
            case 584:
                return raw_Action(584, pvaArgs, pRetVal);
            default:
                return getProperty(wPropID, pvaArgs, pRetVal);

        }
    }

    public int set_ButtonProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        // Returns 3 for a null value or an unhandled ID, 9 for too few arguments, and 0 after a
        // change.
        if(pValue == null)
            return 3;
        switch(wNameID) {
            case 288:
            {
                if(pvaArgs == null || 2 > pvaArgs.length)
                    return 9;
                // Only a second argument equal to 1133 is accepted; any other value returns 3
                // without changes.
                if(pvaArgs[1].toInt() != 1133)
                    return 3;
                int nColor = pValue.toInt();
                com.bralador.pqcore.library.lightGdi.Color color = new com.bralador.pqcore.library.lightGdi.Color(nColor);
                // When the integer form is 0, the colour is rebuilt from the value's string form,
                // so black given as the number 0 also takes this path.
                if(nColor == 0) {
                    String strColor = pValue.toStringX();
                    color = new com.bralador.pqcore.library.lightGdi.Color(strColor, true);
                }
                ActionAttrib actAttrib = (ActionAttrib)getAttrib();
                ObjectFont font = actAttrib.getFont(actAttrib.getFontKey());
                // The new font keeps the current typeface with the new colour. getGDIKey(2,
                // newFont) yields the key under which the GDI manager holds it, and that key is
                // written back to the attribute before the font is applied with the current title.
                ObjectFont newFont = new ObjectFont(font.getFont(), color);
                int nFontKey = actAttrib.getGDIManager().getGDIKey(2, newFont);
                actAttrib.setFontKey(nFontKey);
                ObjectFont keyFont = actAttrib.getFont(nFontKey);
                String strTitle = actAttrib.getTitle();
                m_wndButton.setFont(keyFont, strTitle);
            }
            break;
            case 570:
            {
                boolean bSelected = pValue.toBoolean();
                // The toggle state is set first, and the EBook group atom, if any, receives the
                // button's resulting selected state.
                m_wndButton.setSelected(bSelected);
                EBookAnimationGroupAtom groupAtom = getEBookGroupAtom();
                if(groupAtom != null) {
                    groupAtom.executeToggleButton(this, m_wndButton.isSelected());
                }
            }
            break;
            default:
                return 3;
        }
        return 0;
    }

    public int	raw_Close(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        // Each case closes the form; 290 and 296 run executeSaveAction first, with modes 1 and 3.
        // Unknown IDs do nothing but still return 0.
        switch(wNameID) {
            case 233 :
            {
                formClose();
            }
            break;
            case 290 :
            {
                m_objDoc.getActionManager().executeSaveAction(1, getRefVarName(),
                        true, true, false);
                formClose();
            }
            break;
            case 296 :
            {
                m_objDoc.getActionManager().executeSaveAction(3, getRefVarName(),
                        false, false, false);
                formClose();
            }
            break;


        }
        return 0;
    }

    public int	raw_SaveDB(CVariantX[] pvaArgs, CVariantX pRetVal) {
        ActionAttrib pAttrib = (ActionAttrib)getAttrib();
        // pRetVal is set to 1 whatever executeSaveAction returns.
        m_objDoc.getActionManager().executeSaveAction(1, getRefVarName(),
                pAttrib.isAfterSave(), pAttrib.isbAfterSaveIncrease(), false);
        pRetVal.setValue(1);
        return 0;
    }

    public int	raw_Delete(CVariantX[] pvaArgs, CVariantX pRetVal) {
        // Same pattern as raw_SaveDB, with mode 2 and all flags false.
        m_objDoc.getActionManager().executeSaveAction(2, getRefVarName(),
                false, false, false);
        pRetVal.setValue(1);
        return 0;
    }

    public int	raw_Action(int nActionID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch(nActionID) {
            case 822:
                m_objDoc.executeDirectLinkAction(getRefVarName());
                break;
            case 823:
                openMapProc();
                break;
            case 297:
                String	strRefProperVar = m_pAttrib.getRefProperVar();
                if(!StringLib.isEmpty(strRefProperVar)) {
                    m_objDoc.getAtomByVarName(strRefProperVar);
                }
                break;
            case 224:
                m_objDoc.getActionManager().executeSearchAction(getRefVarName());
                break;
            case 584:
            {
                onClickAction(getAtomView());
            }
            break;
            case 580:
                onActonShare();
                break;
            case 567:
                executeAtom();
                break;
            case 578:
                onActionURLLink();
                break;
            case 568:
                executeCourseStudy();
                break;
            case 299:
            {
                // review(false)'s boolean result is returned to the script as 1 or 0.
                boolean bResult = m_objDoc.review(false);
                pRetVal.setValue(bResult?1:0);
            }
            break;
            case 291:
                // Same behaviour as action type 5 in onClickAction.
                if(m_objDoc.getActionManager().executeInquiryAction(1, m_pAttrib.getRefProperVar()) == 0) {
                    String strMsg = ((ActionAttrib)getAttrib()).getMessage();
                    if(!StringLib.isEmpty(strMsg))
                        MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, strMsg);
                    else
                        MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, m_objDoc.getActivityCtx().getText(R.string.msg_action_2).toString());
                }
                break;
            case 292:
                // Same behaviour as action type 6 in onClickAction.
                if(m_objDoc.getActionManager().executeInquiryAction(2, m_pAttrib.getRefProperVar()) == 0) {
                    String strMsg = ((ActionAttrib)getAttrib()).getMessage();
                    if(!StringLib.isEmpty(strMsg))
                        MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, strMsg);
                    else
                        MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_strAlarm, m_objDoc.getActivityCtx().getText(R.string.msg_action_3).toString());
                }
                break;
            case 294:
                // A third argument supplies the CSV file name. Without it, OnBrwsPrint() uses the
                // frame name.
                if(pvaArgs.length > 2) {
                    String filePath = pvaArgs[2].getValue().toString();
                    OnBrwsPrintwithAction(filePath);
                } else {
                    OnBrwsPrint();
                }
                // 출력 후 자식 폼 열기로 이어짐.
            case 295:
            {
                // Differs from openChildForm: no WAIT_OFF event, no book-page handling, a WebBoard
                // fallback after ReportBrowse, and a final branch that opens the form instead of
                // showing an alert.
                ActionAttrib actAttrib = (ActionAttrib)getAttrib();
                String	strFormName = actAttrib.getModelName();
                String	strReferVar = actAttrib.getRefProperVar();
                String strParam = (actAttrib.getIsProperBtnExex()) ? "MODAL" :"";

                if(actAttrib.getIsFormInput())		{
                    m_objDoc.openChildForm(strFormName, strReferVar, strParam);
                }
                else if(actAttrib.getIsFormSearch())        // 자식 Form Search.
                {
                    String fName = actAttrib.getRefProperVar();
                    Atom objAtom = m_objDoc.getAtomByVarName(fName);

                    if (objAtom == null) {
                        objAtom = m_objDoc.getFirstBrowseAtom(ReportBrowse.class);
                    }

                    if (objAtom == null) {
                        objAtom = m_objDoc.getFirstBrowseAtom(WebBoard.class);
                    }

                    if ((objAtom != null) && ((objAtom instanceof ReportBrowse) || (objAtom instanceof WebBoard))) {
                        String childFormName = objAtom.getAttrib().getModelName();
                        if (StringLib.isEmpty(strFormName))
                            strFormName = childFormName;

                        String styleVars = objAtom.getRefVarName();
                        // The atom's variable name is prepended unless the reference list already
                        // contains it, the same rule used in openChildForm.
                        if (styleVars.contains(objAtom.getVarName()))
                            styleVars = objAtom.getRefVarName();
                        else
                            styleVars = objAtom.getVarName() + "," + objAtom.getRefVarName();

                        m_objDoc.openChildForm(strFormName, styleVars, strParam);
                    }
                }
                else
                {
                    m_objDoc.openChildForm(strFormName, strReferVar, strParam);
                }
            }
            break;
            case 546:
            {
                // At least five arguments are required, otherwise 9 is returned. The third
                // argument is the file name handed to OnBrwsPrint(String), whose boolean result
                // becomes 1 or 0.
                if(pvaArgs == null || 5 > pvaArgs.length)
                    return 9;
                pvaArgs[1].toBoolean();
                String curPage = pvaArgs[2].toStringX();
                pvaArgs[3].toBoolean();
                pvaArgs[4].toBoolean();
                if(5 < pvaArgs.length)
                    pvaArgs[5].toBoolean();

                boolean bResult = OnBrwsPrint(curPage);
                pRetVal.setValue(bResult?1:0);
            }
            break;
            case 548:
            {
                // pvaArgs[0] holds the argument count. A count of 0, or a null array, opens the
                // file picker; otherwise pvaArgs[1] is the CSV path, read with the attribute's
                // UTF-8 setting. pRetVal is 1 whatever the import returns.
                int nCnt = 0;
                if(pvaArgs != null)
                    nCnt = pvaArgs[0].toInt();
                if(nCnt == 0)
                    OnImportExcel();
                else
                {
                    String strPath = pvaArgs[1].toStringX();

                    if(1<nCnt)
                        pvaArgs[2].toBoolean();
                    if(2<nCnt)
                        pvaArgs[3].toBoolean();

                    OnImportExcel(strPath, ((ActionAttrib) m_pAttrib).isExcelUTF8());
                }
                pRetVal.setValue(1);
            }
            break;
            default:
                return 3;
        }
        return 0;
    }
    private void chartProc(Atom objAtom)	{
        // A chart is requested for a Browse that reports it can make one, or for any Scrollable.
        // Any other atom only logs msg_action_6.
        if((objAtom.isKindOf(Browse.class) &&
            ((Browse)objAtom).checkChartCanMake()) ||
            (objAtom instanceof Scrollable) ) {
            try {
                // The OPEN_CHART event carries a label, the target's variable name and this
                // action's variable name.
                m_objDoc.fireModelEvent( new ModelEvent(this, ModelEventType.OPEN_CHART, new String[]{"Open Chart", objAtom.getVarName(), getVarName()}));
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Log.i("ChartAtom", m_objDoc.getActivityCtx().getText(R.string.msg_action_6).toString());
        }
    }

    private void openMapProc() {
        if( getRefVarName() == null )
            return;
        // "$" and "," both separate names. "locA$locB" gives ["locA", "locB"]: the first name is
        // the origin and the optional second the destination.
        String[] arrRefVarName = getRefVarName().replace("$", ",").split(",");
        if ( arrRefVarName.length > 0 ) {
            Atom objAtom = m_objDoc.getAtomByVarName(arrRefVarName[0]);
            Atom objDistAtom = null;
            if ( arrRefVarName.length > 1 ) {
                objDistAtom = m_objDoc.getAtomByVarName(arrRefVarName[1]);
            }
            // An IllegalStateException anywhere in this block is swallowed, and no map event is
            // fired.
            try {
                if (objAtom != null) {

                    if (objAtom.isClassOf(LocAddr.class) == true) {
                        LocAddr objLoc = (LocAddr) objAtom;

                        Address address = objLoc.getAddress();
                        // A LocAddr without a resolved address ends the method silently.
                        if (address == null)
                            return;
                        double dLat1 = address.getLatitude();
                        double dLong1 = address.getLongitude();

                        int nDisplayType = objLoc.getDisplayType();
                        // Display type 1 geocodes the text values into address lines. Other types
                        // use the stored coordinates directly.
                        if (nDisplayType == 1) {
                            Address addrObj1 = GeocoderLib.getAddressFromString(objLoc.getValue());
                            if (addrObj1 != null) {
                                String strAddr1 = addrObj1.getAddressLine(0);

                                String strAddr2 = null;
                                if (objDistAtom != null && objDistAtom.isClassOf(LocAddr.class) == true) {
                                    LocAddr objDistLoc = (LocAddr) objDistAtom;

                                    int nDisplayType1 = objDistLoc.getDisplayType();

                                    // A destination LocAddr of display type 1 is geocoded from its
                                    // text; any other type is reverse-geocoded from its
                                    // coordinates. A missing address returns without firing an
                                    // event.
                                    if (nDisplayType1 == 1) {
                                        Address addrObj2 = GeocoderLib.getAddressFromString(objDistAtom.getValue());
                                        if (addrObj2 != null)
                                            strAddr2 = addrObj2.getAddressLine(0);
                                    }
                                    else {
                                        address = objDistLoc.getAddress();
                                        if (address == null)
                                            return;
                                        double dLat2 = address.getLatitude();
                                        double dLong2 = address.getLongitude();

                                        Address addrObj2 = GeocoderLib.getAddressFromLocation(dLat2, dLong2);
                                        if (addrObj2 != null)
                                            strAddr2 = addrObj2.getAddressLine(0);
                                    }
                                } else if (objDistAtom != null && objDistAtom.isClassOf(Input.class) == true) {
                                    Address addrObj2 = GeocoderLib.getAddressFromString(objDistAtom.getValue());
                                    if (addrObj2 != null)
                                        strAddr2 = addrObj2.getAddressLine(0);
                                }

                                // The event is fired only when the origin yields an address line.
                                // A destination that fails to resolve is passed as null.
                                if (!StringLib.isEmpty(strAddr1))
                                    m_objDoc.fireMapEvent(new GMapEvent(this, "open location addr", strAddr1, strAddr2));
                            }

                        } else {
                            if (objDistAtom != null) {
                                // A LocAddr destination produces a distance event carrying both
                                // addresses and both coordinate pairs. Any other destination, or
                                // none, opens only the origin's location.
                                if (objDistAtom.isClassOf(LocAddr.class) == true) {
                                    LocAddr objDistLoc = (LocAddr) objDistAtom;

                                    address = objDistLoc.getAddress();
                                    if (address == null)
                                        return;
                                    double dLat2 = address.getLatitude();
                                    double dLong2 = address.getLongitude();

                                    m_objDoc.fireMapEvent(new GMapEvent(this, "open distanceTo", objLoc.getAddr(), objDistLoc.getAddr(), dLat1, dLong1, dLat2, dLong2));
                                } else
                                    m_objDoc.fireMapEvent(new GMapEvent(this, "open location", dLat1, dLong1));
                            } else
                                m_objDoc.fireMapEvent(new GMapEvent(this, "open location", dLat1, dLong1));
                        }

                    } else if (objAtom.isClassOf(Input.class) == true) {
                        String strVal = "";
                        String strDistVal = null;

                        // A scroll container here is treated as an ExtensionScrollAtom, and the
                        // value comes from its selected row.
                        if(objAtom.getScrollAtom()!=null) {
                            ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)objAtom.getScrollAtom();
                            int scrollindex = extensionScrollAtom.getSelectedRow();
                            strVal = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                        } else
                            strVal = objAtom.getValue();

                        if (objDistAtom != null)  {
                            if(objDistAtom.getScrollAtom()!=null) {
                                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)objDistAtom.getScrollAtom();
                                int scrollindex = extensionScrollAtom.getSelectedRow();
                                strDistVal = extensionScrollAtom.getValue(scrollindex, objDistAtom.getVarName());
                            } else
                                strDistVal = objDistAtom.getValue();
                        }
                        // An empty origin value fires no event. strDistVal stays null when there
                        // is no destination atom.
                        if (!StringLib.isEmpty(strVal))
                            m_objDoc.fireMapEvent(new GMapEvent(this, "open location addr", strVal, strDistVal));
                    }
                }
            }	catch(IllegalStateException e) { }
        }
    }
    public boolean OnImportExcel(String fullPath, boolean isUTF_8) {
        // An empty path returns true without reading anything.
        if(StringLib.isEmpty(fullPath))
            return true;
        try {
            ActionAttrib actAttrib = (ActionAttrib) getAttrib();

            Atom objPA = null;
            // The reference variable chooses the target. When it is empty, the attribute's own
            // variable is used instead.
            String strPVA = actAttrib.getRefProperVar();
            if(strPVA != null && !strPVA.isEmpty()) {
                objPA = m_objDoc.getAtomByVarName(strPVA);
            }
            else {
                strPVA = actAttrib.getProperVar();
                objPA = m_objDoc.getAtomByVarName(strPVA);
            }

            // When the target is an Action, the first atom in document order that is a DBGridEx or
            // Scrollable becomes the target. Finding none returns false.
            if (objPA instanceof Action) {
                ArrayList<Atom> atms = m_objDoc.getFirstView().getDocument().getAtomByOrder();
                int i;
                for(i=0; i<atms.size(); i++)
                {
                    if(atms.get(i) instanceof DBGridEx || atms.get(i) instanceof Scrollable) {
                        objPA = atms.get(i);
                        break;
                    }
                }
                if(i==atms.size())
                {
                    return false;
                }
            } else if(objPA == null || (!(objPA instanceof DBGridEx) && !(objPA instanceof Scrollable))) {
                return false;
            }

            // A DBGridEx without browse atoms returns true without reading the file.
            if(objPA instanceof DBGridEx) {
                DBGridExAttrib gridAttrib = (DBGridExAttrib)((DBGridEx) objPA).getAttrib();
                if( gridAttrib.getBrowseAtoms().getCount () <= 0 ) {
                    return true;
                }

            }
            XlsImport objXlsImport = new XlsImport(null);

            // A path containing "@" is resolved to a real file path first.
            if(fullPath.contains("@")) {
                fullPath = FileLib.getRealFilepath(fullPath, m_objDoc.getProjectName());
            }
            CObArray pArrayRow = objXlsImport.readCsv(m_objDoc.getContext(), fullPath, isUTF_8);

            // Rows are handed to the target starting at index 0, and only when at least one row
            // was read.
            if(pArrayRow != null && pArrayRow.size() > 0) {
                objPA.SetExcelValue(pArrayRow, 0);
            }

            pArrayRow.clear();
        }catch (Exception e){
            // Any exception during lookup, reading or filling returns false.
            return false;
        }
        return true;
    }

    public void OnImportExcel() {
        Intent intent = new Intent(m_objDoc.getActivityCtx(), FileSelectActivity.class);
        intent.putExtra("SELECT_MODE", "FileSelect");
        intent.putExtra("SMART_VAR", getVarName());
        intent.putExtra("EXCEL_PNP", m_objDoc.getEnvironmentInfo().getProjectName());

        ((Activity)m_objDoc.getActivityCtx()).startActivityForResult(intent, 19);
    }
    public void OnBrwsPrint() {
        // Offers the frame name plus ".csv" as the file name, or an empty name when the frame has
        // no name.
        String strApp = m_objDoc.getFrameAttrib().getName();
        if(strApp.length() > 0)
            strApp += ".csv";

        MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_objDoc.getActivityCtx().getText(R.string.msg_action_7).toString(),strApp, m_objDoc, getVarName());
    }

    /**
     * Same dialog as OnBrwsPrint(), but the offered file name is the given text plus ".csv".
     */
    public void OnBrwsPrintwithAction(String str) {
        String strApp = str;
        if(strApp.length() > 0)
            strApp += ".csv";

        MessageDialog.showAlertDialog(m_objDoc.getActivityCtx(), m_objDoc.getActivityCtx().getText(R.string.msg_action_7).toString(),strApp, m_objDoc, getVarName());
    }
    public boolean OnBrwsPrint(final String strPathTmp) {
        ActionAttrib actAttrib = (ActionAttrib) getAttrib();
        // Returns false without writing when the attribute is missing or Excel printing is off, or
        // when neither the referenced atom nor a ReportBrowse exists.
        if(actAttrib == null)	return false;
        if(!actAttrib.getIsExcelPrint())	return false;
        String strVarName = actAttrib.getRefProperVar();
        Atom objAtom = m_objDoc.getAtomByVarName(strVarName);
        if(objAtom == null)
            objAtom = m_objDoc.getFirstBrowseAtom(ReportBrowse.class);
        if(objAtom == null)
            return false;
        CObArray pArrayCol = new CObArray();
        int nColumnCount = 60;
        // getExcelData fills pArrayCol with nColumnCount passed as 60. Its boolean result is what
        // this method finally returns.
        boolean bLength = objAtom.getExcelData(pArrayCol, 0, nColumnCount);
        m_objDoc.getEnvironmentInfo().getProjectName();
        XlsImport objImport = new XlsImport(null);
        String strPath = "";
        try{
            // The file lives in Downloads/<project>/, named by strPathTmp or tmp.csv when that is
            // empty.
            if(!strPathTmp.isEmpty())
                strPath = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+getProjectName()+"/" + strPathTmp;
            else
                strPath = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getPath() + "/"+getProjectName()+"/tmp.csv";

            File csvFile = new File(strPath);
            // Under scoped storage, the document tree is walked as in onActonShare, an existing
            // file of the same name is deleted, and a new one is created.
            if(FileLib.isScopedStorage(m_objDoc.getActivityCtx(), csvFile)){
                Context context = m_objDoc.getActivityCtx();
                File file = new File(strPath);
                Uri path =  FileLib.getFileUri(context, file, false);
                if (path == null)
                    throw new Exception();
                DocumentFile mRoot = DocumentFile.fromTreeUri(context, path);
                String filename = strPath.substring(strPath.lastIndexOf("/") + 1);
                String road = strPath.substring(strPath.indexOf(mRoot.getName())+(mRoot.getName().length()+1));
                String[] pathParsing = road.split("/");
                for (int i = 0; i < pathParsing.length -1; i++) {
                    mRoot = mRoot.findFile(pathParsing[i]);
                }
                boolean isExist = mRoot.findFile(filename) != null;
                if(isExist)	mRoot.findFile(filename).delete();
                mRoot.createFile("*/*",filename);
            }else{
                // Without scoped storage, the project folder and the file are created when they
                // are missing. An existing file is kept for writeCsv to write to.
                File projectDir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+getProjectName());
                if(!projectDir.exists()) projectDir.mkdirs();
                if(!csvFile.exists())	csvFile.createNewFile();
            }

        }catch(Exception e){
            Log.e(TAG, "Error on Send Share : \n" + e.getMessage());
            Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.msg_saveaction_2), Toast.LENGTH_SHORT).show();
            return false;
        }

        // writeCsv receives the print flag, which is true on this path, since false returned
        // earlier.
        objImport.writeCsv(pArrayCol, strPath, actAttrib.getIsExcelPrint());

        // The result reflects getExcelData, not whether the CSV write succeeded.
        return bLength;
    }
    @Override
    public void setEnabled(boolean bEnable) {
        // After the parent updates the enabled state, the font style is re-applied so the text
        // reflects the attribute's disabled flag.
        super.setEnabled(bEnable);
        if(m_wndView != null) {
            if(m_wndView instanceof TextView) {
                TextView txtView   = (TextView)m_wndView;
                Attrib attrib = getAttrib();
                ObjectFont font = attrib.getFont(attrib.getFontKey());

                GraphicLib.setFontStyle(txtView, font, attrib.isDisable());
            }
        }
    }

    @Override
    public void startAnimation(Animation ani) {
        // Both methods act on m_wndButton only; per-row buttons are not animated or redrawn here.
        m_wndButton.startAnimation(ani);
    }

    @Override
    public void invalidate() {
        m_wndButton.invalidate();
    }

    private final static String TAG = "Action";

    private void chartSearchAction()	{
        // Fallback order: the referenced atom, then the first Browse, then the first ChartAtom. If
        // all are missing, nothing happens.
        Atom objAtom = m_objDoc.getAtomByVarName(getRefVarName());
        if(objAtom == null)	{
            objAtom = m_objDoc.getFirstBrowseAtom(Browse.class);
            if(objAtom == null) {
                objAtom = m_objDoc.getFirstChartAtom(ChartAtom.class);
            }
        }
        if (objAtom == null)
            return;

        chartProc(objAtom);
    }

    private void sendSnsMessage() {     // sns 메세지

        ActionAttrib sAttrib = (ActionAttrib)getAttrib();
        String     strMessage = sAttrib.getMessage();
        String     strUrlLink = sAttrib.getMessageUrl();
        String      strImage = sAttrib.getKakaoImageUrl();
        Atom objAtom;

        // Image, message and link may each name an atom of any kind. A scroll container is treated
        // as an ExtensionScrollAtom, and the value comes from its selected row.
        objAtom = m_objDoc.getAtomByVarName(strImage);

        if(objAtom != null){
            Scrollable scrollAtom = objAtom.getScrollAtom();
            if (scrollAtom != null) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                int scrollindex = extensionScrollAtom.getSelectedRow();
                String value = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                strImage = value;
            } else {
                strImage = objAtom.getValue();
            }
        }

        objAtom = m_objDoc.getAtomByVarName(strMessage);

        if(objAtom != null){
            Scrollable scrollAtom = objAtom.getScrollAtom();
            if (scrollAtom != null) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                int scrollindex = extensionScrollAtom.getSelectedRow();
                String value = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                strMessage = value;
            } else {
                strMessage = objAtom.getValue();
            }
        }

        objAtom = m_objDoc.getAtomByVarName(strUrlLink);

        if(objAtom != null){
            Scrollable scrollAtom = objAtom.getScrollAtom();
            if (scrollAtom != null) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom)scrollAtom;
                int scrollindex = extensionScrollAtom.getSelectedRow();
                String value = extensionScrollAtom.getValue(scrollindex, objAtom.getVarName());
                strUrlLink = value;
            } else {
                strUrlLink = objAtom.getValue();
            }

        }

        // Sends only when the message or the link is non-empty. Kakao link is used when that app
        // is present, otherwise SMS, and the image is used only on the Kakao route.
        if(!StringLib.isEmpty(strMessage) || !StringLib.isEmpty(strUrlLink)) {
            if(isExistKakaoTalkApp())		{
                sendKakaoMessage(strMessage, strUrlLink, strImage);
            }
            else {
                sendSmsMessage(strMessage, strUrlLink);
            }
        }

    }

    private boolean isExistKakaoTalkApp() {
        boolean bExistKakaoTalkApp = false;

        try {
            // getApplicationEnabledSetting throws IllegalArgumentException for a package that is
            // not installed. The catch then leaves the result false.
            m_objDoc.getActivityCtx().getPackageManager().getApplicationEnabledSetting("com.kakao.talk");
            bExistKakaoTalkApp = true;
        } catch (Exception e) {
            Log.d(TAG, "PackageManager Exception : " + e);
        }
        return bExistKakaoTalkApp;
    }

    private void sendSmsMessage( String strMessage, String strLinkURL) {

        try {
            //  phoneNumber and message
            String strURL = strMessage + "\n" + strLinkURL;
            String phoneNumber = "";
            IntentManager manager = new IntentManager(m_objDoc.getActivityCtx());
            manager.openSMS(phoneNumber, strURL);
        }
        catch (Exception e) {
            Log.d(TAG, "Sms Exception : " + e);
        }
    }

    private boolean sendKakaoMessage(String strMessage, String strURL, String strImgURL) {
        // The feed uses the message as its title and the image address, or a fixed placeholder
        // image when that is empty. Both the content link and the single button open strURL on the
        // web and on mobile.
        FeedTemplate params = FeedTemplate
                .newBuilder(ContentObject.newBuilder(strMessage,
                        StringLib.isEmpty(strImgURL) ? "http://www.share-image.example/kakaoblank.png" : strImgURL,
                        LinkObject.newBuilder().setWebUrl(strURL)
                                .setMobileWebUrl(strURL).build())
                        .build())
                .addButton(new ButtonObject(ContextApplication.getInstance().getApplicationContext().getText(R.string.action_kakaotalk_open_webview).toString(), LinkObject.newBuilder()
                        .setWebUrl(strURL)
                        .setMobileWebUrl(strURL)
                        .build()))
                .build();

        // The activity comes from the application singleton rather than m_objDoc, so this method
        // does not depend on the document.
        Activity objActivity = (Activity) ContextApplication.getInstance().getActivityContext();

        KakaoLinkService.getInstance().sendDefault(objActivity, params, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                // The failure toast appends the error code to the localized text. Success is
                // silent.
                Logger.e(errorResult.toString());

                Activity objActivity = (Activity) ContextApplication.getInstance().getActivityContext();
                Toast.makeText(objActivity, ContextApplication.getInstance().getActivityContext().getText(R.string.action_kakaotalk_send_message_failed).toString() + errorResult.getErrorCode(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(KakaoLinkResponse result) {
            }
        });

        // Returns true as soon as the request is handed to the service, before its callback runs.
        return true;
    }

    /**
     * Loads an image file into the button as its base background, or as its over background when
     * bOver is true, keeping the other drawable. Empty paths, missing files and undecodable images
     * leave the button unchanged.
     */
    private void makeBitmapImage(final ButtonofAtom wndButton, String strImgPath, boolean bOver) {
        wndButton.getScrollRowPos();

        if(!StringLib.isEmpty(strImgPath)) {
            String strRealFilePath = FileLib.getRealFilepath(strImgPath, getProjectName());
            File fileDir = new File(strRealFilePath);
            Bitmap bmpTemp;
            if(fileDir.exists()) {
                // Under scoped storage the file is read through FileLib's input stream, otherwise
                // decoded by path. Exceptions are swallowed.
                try {
                    if(FileLib.isScopedStorage(m_objDoc.getContext(),fileDir)){
                        bmpTemp = BitmapFactory.decodeStream(FileLib.openInputStream(m_objDoc.getContext(), fileDir));
                    }else {
                        bmpTemp = BitmapFactory.decodeFile(fileDir.getAbsolutePath());
                    }
                    if(bmpTemp != null) {
                        Drawable draw = new BitmapDrawable(bmpTemp);
                        // Either way the button leaves single-background mode, so the touch
                        // listener stops resetting its background.
                        if(bOver) {
                            wndButton.setobjOver(draw);
                            GraphicLib.setBackgroundDrawable(wndButton.getButtonView(), draw, wndButton.getobjBack());//Override
                            wndButton.setIsSingleBackground(false);
                        } else {
                            wndButton.setobjBack(draw);
                            GraphicLib.setBackgroundDrawable(wndButton.getButtonView(), wndButton.getobjOver(), draw);//Base
                            wndButton.setIsSingleBackground(false);
                        }
                    }
                }catch(Exception e) {}
            }
        }
    }

    @Override
    public boolean actionAtomExcute(boolean bFtrForm) {
        // A true argument starts this action's own atom execution. The return value is true only
        // once after onAtomExcute, so repeated polls by another atom see completion a single time.
        if(bFtrForm)
            executeAtom();

        if(m_bExcuteResult) {
            m_bExcuteResult = false;
            return true;
        }

        return false;
    }

    public void onAtomExcute() {
        // Called by executeAtom's polling loop when its target finishes. The next actionAtomExcute
        // call on this atom then returns true.
        m_bExcuteResult = true;
    }
}
