/*
 * Connects a scripted multimedia atom to its Android view, which shows text, image, video or audio
 * content. serialize casts the loaded attributes into m_objAttr; createControl then builds the
 * view and initialises it from those attributes, so serialize must run first. Picked gallery URIs
 * are turned into file paths, classified by extension, and pushed into either the main view, one
 * scroll-list row, or an input-dialog copy of the control. Stored paths are resolved to URLs,
 * device paths, project paths or server download links before playback. Script property calls are
 * routed by numeric id to the base class handlers or to the local get_Property and set_Property.
 */
package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;
import java.util.ArrayList;

public class EBookMultiMedia extends Touch {

    /**
     * Codes returned by getMediaType; the same values are passed as selectedTab to
     * getMediaFilePath, where image, video and audio pick a project subfolder.
     */
    public final static int MEDIATYPE_TEXT                      = 0;
    public final static int MEDIATYPE_IMAGE                     = 1;
    public final static int MEDIATYPE_VIDEO                     = 2;
    public final static int MEDIATYPE_AUDIO                     = 3;

    /**
     * Attributes cast from m_pAttrib in serialize; createControl and most value and path methods
     * read it, so it must be set before any of them run.
     */
    private EBookMultiMediaAttrib m_objAttr;
    /**
     * The single non-row view, created by createControl(context); row controls built by the row
     * overload are not kept here.
     */
    private EBookMultiMediaofAtom m_objMultiMediaView;
    private boolean isInitValue = false;

    /**
     * Kept from the last createControl call; getRealPathFromURI uses it for the content resolver,
     * so gallery picks only work after a control has been created.
     */
    private Context m_context;

    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        // Casting here gives the subclass methods typed access to the attributes the base class
        // loaded.
        m_objAttr = (EBookMultiMediaAttrib) m_pAttrib;
    }

    protected View createControl(Context context) {
        m_context = context;
        // The view receives this atom so it can call back into it; style is applied before
        // initOfAtom so the attribute setup sees a styled view.
        m_objMultiMediaView = new EBookMultiMediaofAtom(context, this);
        m_objMultiMediaView.setLandStyle(this.getAttrib());
        m_objAttr.initOfAtom(context, m_objDoc, m_objMultiMediaView);
        return m_objMultiMediaView;
    }

    protected View createControl(Context context, int nRow, int nCol) {
        m_context = context;
        // Row controls are built fresh and returned to the caller, not stored, and are finished
        // with createMultiMediaControl immediately because no later createWindowAtom call reaches
        // them.
        EBookMultiMediaofAtom multiMediaControl = new EBookMultiMediaofAtom(context, this);
        multiMediaControl.setLandStyle(this.getAttrib());
        m_objAttr.initOfAtom(context, m_objDoc, multiMediaControl);
        multiMediaControl.createMultiMediaControl(context);
        return multiMediaControl;
    }

    public void createWindowAtom(Context context, ViewGroup relativeLayout) {
        super.createWindowAtom(context, relativeLayout);
        // Runs after the base window setup, and relies on m_objMultiMediaView having been created
        // by createControl(context) beforehand.
        m_objMultiMediaView.createMultiMediaControl(context);
    }

    /**
     * Turns a stored media value into a playable location: an http, https or rtsp URL, a device path, a
     * project-relative path, or a server download URL when auto-upload is on and the local file is
     * missing.
     */
    public String getMediaFilePath(String strPath, boolean isThumbnail, int selectedTab) {

        // Empty input is passed through unchanged by the cleanup step.
        String strFilePath;
        strFilePath = strPath;

        if (!StringLib.isEmpty(strPath))
            strFilePath = StringLib.getPathString(StringLib.removePQPath(strPath));

        // With auto-upload, the last "_" segment before the extension is removed, so
        // "photo_17.jpg" becomes "photo.jpg"; a name without "_" or "." throws inside substring,
        // and the catch leaves it unchanged.
        if (!isThumbnail && m_objAttr.isAutoUpLoad()) {
            try {
                String strReplace = strFilePath.substring(strFilePath.lastIndexOf("_"), strFilePath.lastIndexOf("."));
                strFilePath =  strFilePath.replace(strReplace, "");
            } catch (Exception e) {}
        }

        // URLs and paths under /mnt or /sdcard are already absolute and skip project resolution;
        // only the /sdcard prefix is swapped for the external storage directory.
        if (strFilePath.startsWith("http:") || strFilePath.startsWith("https:") || strFilePath.startsWith("rtsp:") ||
                strFilePath.startsWith("/mnt") || strFilePath.startsWith("/sdcard")) {
            if (strFilePath.startsWith("/sdcard")) {
                strFilePath = String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), strFilePath.substring(7));
            }
        } else {
            String strPrjName = getProjectName();
            // Without a project name, or for a path already under /storage/, the value is left as
            // it is.
            if (!StringLib.isEmpty(strPrjName) && !strFilePath.contains("/storage/") ) {
                String strPrjPath = FileLib.getProjectPath(strPrjName);
                // Auto-folder places a non-thumbnail file in the subfolder for its media tab, for
                // example project path P plus "/video/" plus "a.mp4"; auto-upload suppresses this
                // layout.
                if (m_objAttr.isAutoFolder() && !isThumbnail && !m_objAttr.isAutoUpLoad()) {
                    switch (selectedTab) {
                        case EBookMultiMedia.MEDIATYPE_IMAGE:
                            strPrjPath += "/image/" + strFilePath;
                            break;
                        case EBookMultiMedia.MEDIATYPE_VIDEO:
                            strPrjPath += "/video/" + strFilePath;
                            break;
                        case EBookMultiMedia.MEDIATYPE_AUDIO:
                            strPrjPath += "/audio/" + strFilePath;
                            break;
                    }
                    strFilePath = strPrjPath;
                } else {
                    // Plain project-relative form, for example P and "a.png" give "P/a.png".
                    strFilePath = String.format("%s/%s", strPrjPath, strFilePath);
                }
            }
        }
        // A missing local file under auto-upload is fetched from the server instead; the name
        // comes from the original value after its last colon, so "C:\media\a.mp4" becomes
        // "C:/media/a.mp4" and then "/media/a.mp4" in the download query.
        if (!isThumbnail && m_objAttr.isAutoUpLoad()) {
            File file = new File(strFilePath);
            if (!file.exists()) {
                String strFileName = strPath;
                strFileName = strFileName.replace("\\", "/");
                strFileName = strFileName.substring(strPath.lastIndexOf(":") + 1);
                strFilePath = m_objDoc.getEnvironmentInfo().getServerAddress() + "/ups/DownloadSimple.do?filename=" + strFileName;
            }
        }
        return strFilePath;
    }

    /**
     * Resolves picked URIs to paths and loads them into one of three targets: an input-dialog
     * control, the main view when nRow is -1, or a scroll row's view.
     */
    public void setGalleryPicMedia(ArrayList<Uri> contentURI, ArrayList<String> strFileName, int nRow, boolean isInputDialog) {
        ArrayList<String> contentPath = getRealPathFromURI(contentURI);
        // Nothing is applied when no URI resolved to a path; the setValue overloads read element
        // 0, so this check keeps that read in range.
        if (contentPath.isEmpty()) return;
        if (isInputDialog) {
            LinearLayout inputRowLayout = ((ExtensionScrollAtom)getScrollAtom()).getInputRowLayout();
            if (inputRowLayout == null) return;
            // The dialog's controls sit in the second child of the input row, and the one whose
            // tag equals this atom's variable name is the target.
            RelativeLayout relativeLayout = (RelativeLayout)inputRowLayout.getChildAt(1);
            EBookMultiMediaofAtom multiMediaControl = null;
            for (int count=0; count<relativeLayout.getChildCount(); count++) {
                View view = relativeLayout.getChildAt(count);
                if (view instanceof EBookMultiMediaofAtom && view.getTag().equals(getVarName())) {
                    multiMediaControl = (EBookMultiMediaofAtom)view;
                    break;
                }
            }
            multiMediaControl.setStrImgPathList(contentPath);
            setValue(multiMediaControl, contentPath);
            multiMediaControl.setFileName(strFileName);
        } else {
            if (nRow == -1) {
                m_objMultiMediaView.setStrImgPathList(contentPath);
                setValue(m_objMultiMediaView, contentPath);
                m_objMultiMediaView.setFileName(strFileName);
            } else {
                ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)getScrollAtom();
                // Passing true asks the scroll atom for the row view; when it returns null the
                // pick is dropped.
                EBookMultiMediaofAtom multiMediaControl = (EBookMultiMediaofAtom) scrollAtom.getAtomView(this, nRow, true);
                if (multiMediaControl == null) return;
                multiMediaControl.setStrImgPathList(contentPath);
                setValue(contentPath, nRow);
                multiMediaControl.setFileName(strFileName);
            }
        }
    }

    public void setGalleryPicThumbnail(ArrayList<Uri> contentURI) {
        ArrayList<String> contentPath = getRealPathFromURI(contentURI);
        if (contentPath.isEmpty()) return;
        // Only the first resolved path is used as the thumbnail, even when several items were
        // picked.
        m_objMultiMediaView.setThumbnailPath(contentPath.get(0));
    }

    /**
     * Converts each URI to a file path: /storage paths are used directly, document URIs are
     * decoded or looked up by id in MediaStore files, and other URIs are queried for their DATA
     * column. A URI whose query finds no row adds nothing, so the result can be shorter than the
     * input and indices may not line up with the file-name list.
     */
    private ArrayList<String> getRealPathFromURI(ArrayList<Uri> contentURI) {
        ArrayList<String> contentPathList = new ArrayList<>();
        String[] proj = { MediaStore.Images.Media.DATA };

        for (int count = 0; count < contentURI.size(); count++) {
            Uri uri = contentURI.get(count);

            if (uri.getPath().startsWith("/storage")) {
                contentPathList.add(uri.getPath());
                continue;
            }

            if (uri.getPath().startsWith("/document")) {
                // The text between "/document/" (10 characters) and the first colon names the
                // volume, for example "/document/primary:DCIM/a.jpg" yields "primary" and the path
                // "/storage/emulated/0/DCIM/a.jpg".
                String split = uri.getPath().substring(10, uri.getPath().indexOf(":"));
                String path = "";

                switch (split) {
                    case "primary":
                        path = "/storage/emulated/0/" + uri.getPath().substring(uri.getPath().indexOf("primary:") + 8);
                        contentPathList.add(path);
                        continue;
                    case "raw":
                        // Raw documents carry the full path after "raw:", for example
                        // "raw:/storage/emulated/0/Download/a.jpg" yields
                        // "/storage/emulated/0/Download/a.jpg".
                        path = uri.getPath().substring(uri.getPath().indexOf("raw:") + 4);
                        contentPathList.add(path);
                        continue;
                }

                // Other providers use a "type:id" document id; the numeric part after the colon is
                // matched against the _ID column of external MediaStore files.
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split2 = docId.split(":");
                String id = split2[1];

                String[] proj2 = {MediaStore.Files.FileColumns.DATA};
                String selection = MediaStore.Files.FileColumns._ID + " = ?";
                Cursor cursor = m_context.getContentResolver().query(MediaStore.Files.getContentUri("external"), proj2, selection, new String[] { id }, null);

                try {
                    int column_index = cursor.getColumnIndex(proj2[0]);
                    if (cursor.moveToFirst()) {
                        contentPathList.add(cursor.getString(column_index));
                    }
                } finally {
                    // The cursor is closed in finally so a failing read does not leave it open.
                    cursor.close();
                }
            } else {
                Cursor cursor = m_context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    contentPathList.add(cursor.getString(column_index));
                }
                cursor.close();
            }
        }
        return contentPathList;
    }

    /**
     * Stores the first path as the atom value, then resets the given control and redraws it by
     * media type: an empty value hides the media tab, and a value shows it (tab state 1).
     */
    public void setValue(EBookMultiMediaofAtom multiMediaControl, ArrayList<String> strValue) {
        String strMediaPath = strValue.get(0);
        super.setValue(strMediaPath);

        multiMediaControl.resetSettings();
        if (!StringLib.isEmpty(strMediaPath)) {
            multiMediaControl.setTabVisibility(1);

            int nMediaType = getMediaType(strMediaPath);
            if (nMediaType !=  MEDIATYPE_TEXT) {
                // Only "@path" values are resolved, using the control's own selected tab to choose
                // any project subfolder.
                if (strMediaPath.startsWith("@path")) {
                    strMediaPath = getMediaFilePath(strMediaPath, false, multiMediaControl.getSelectedType());
                }
                if (m_objAttr.isSubText()) {
                    multiMediaControl.createSubTextBox();
                }
            }
            // Images take the raw first value for a thumbnail, or the whole list when no thumbnail
            // is made; other types get the single resolved path.
            if (nMediaType ==  MEDIATYPE_IMAGE) { // Image
                if (m_objAttr.isCreateThumbnail())
                    multiMediaControl.createThumbnail(0, strValue.get(0));
                else
                    multiMediaControl.setContents(strValue);
            }
            else {
                multiMediaControl.setContents(nMediaType, strMediaPath, false);
            }
        } else {
            multiMediaControl.setTabVisibility(0);
        }
    }

    /**
     * Row version of the method above: the target is the row's view, looked up through the scroll
     * atom, and nothing is drawn if that row has no view.
     */
    public void setValue(ArrayList<String> strValue, int nRow) {
        String strMediaPath = strValue.get(0);
        super.setValue(strMediaPath);

        ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom)getScrollAtom();
        EBookMultiMediaofAtom multiMediaControl = (EBookMultiMediaofAtom) scrollAtom.getAtomView(this, nRow, true);
        if (multiMediaControl == null) return;

        multiMediaControl.resetSettings();
        if (!StringLib.isEmpty(strMediaPath)) {
            multiMediaControl.setTabVisibility(1);
            int nMediaType = getMediaType(strMediaPath);
            if (nMediaType !=  MEDIATYPE_TEXT) {
                if (strMediaPath.startsWith("@path")) {
                    // Path resolution here reads the selected tab of the main view rather than the
                    // row control.
                    strMediaPath = getMediaFilePath(strMediaPath, false, m_objMultiMediaView.getSelectedType());
                }
                if (m_objAttr.isSubText()) {
                    multiMediaControl.createSubTextBox();
                }
            }
            
            if (nMediaType ==  MEDIATYPE_IMAGE) {
                if (m_objAttr.isCreateThumbnail())
                    multiMediaControl.createThumbnail(-1, strValue.get(0));
                else
                    multiMediaControl.setContents(strValue);
            } else {
                multiMediaControl.setContents(nMediaType, strMediaPath, false);
            }
        } else {
            multiMediaControl.setTabVisibility(0);
        }
    }

    /**
     * The suffix test is case-sensitive, so "clip.JPG" is classified as text; ".MP3" is the only
     * upper-case suffix listed. Anything unmatched counts as text.
     */
    public int getMediaType(String strFilePath) {
        if (strFilePath.endsWith(".jpg") || strFilePath.endsWith(".jpeg") || strFilePath.endsWith(".png") || 
                strFilePath.endsWith(".gif") || strFilePath.endsWith(".bmp") || strFilePath.endsWith(".tif")) {
            return EBookMultiMedia.MEDIATYPE_IMAGE;
        } else if (strFilePath.endsWith(".mp4") || strFilePath.endsWith(".mkv") || strFilePath.endsWith(".avi") || strFilePath.endsWith(".wav")) {
            return EBookMultiMedia.MEDIATYPE_VIDEO;
        } else if (strFilePath.endsWith(".mp3") || strFilePath.endsWith(".ogg") || strFilePath.endsWith(".MP3") || strFilePath.endsWith(".wav")) {
            return EBookMultiMedia.MEDIATYPE_AUDIO;
        } else {
            return EBookMultiMedia.MEDIATYPE_TEXT;
        }
    }

    public void setValue(String strValue) {
        // A null value is ignored so neither the atom nor the view is cleared.
        if (strValue == null)
            return;
        super.setValue(strValue);
        m_objMultiMediaView.setValue(strValue);
    }

    public void setInitValue(boolean isInitValue) {
        this.isInitValue = isInitValue;
    }

    /**
     * Clears the main view and hides its tab, and, when the sub text sits at position 0,
     * re-applies the current rectangle so the view is laid out again; it always returns true.
     */
    public boolean refresh() {
        m_objMultiMediaView.resetSettings();
        m_objMultiMediaView.setTabVisibility(0);

        if (m_objAttr.isSubText()) {
            if (m_objAttr.getSubTextPos() == 0) {
                Rectangle rect = getRect();
                setRect(rect);
                moveControl (m_objMultiMediaView, rect);
                invalidate();
            }
        }
        return true;
    }

    public String getValue() {
        String value="";
        if (getScrollAtom()!= null) {
            // Inside a scroll list the value comes from the selected row's view, and it is empty
            // when that row has no view.
            EBookMultiMediaofAtom atom = (EBookMultiMediaofAtom) getScrollAtom().getAtomView(this, getScrollAtom().getSelectedRow());
            if (atom != null)
                value = atom.getValue();
        } else {
            value = m_objMultiMediaView.getValue();
        }
        return value;
    }

    public void serverUpload() {
        m_objMultiMediaView.serverUpload();
    }

    /**
     * Ids 0 and 203 return the main view object with result 0; any other id returns 3.
     */
    public int get_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 0 :
            case 203 :
                pRetVal.setValue(m_objMultiMediaView);
                return 0;
        }
        return 3;
    }

    /**
     * Ids 1 and 286 toggle visibility, where true hides the view (GONE); ids 0 and 203 set and
     * play a media file; other ids return 3.
     */
    public int set_Property(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 1 :
            case 286 :
                boolean bHide = pRetVal.toBoolean();
                if (m_objMultiMediaView != null) {
                    m_objMultiMediaView.setVisibility(bHide ? View.GONE : View.VISIBLE);
                    m_objMultiMediaView.setVisibility(bHide);
                }
                break;
            case 0 :
            case 203 :
                String strFilePath = pRetVal.toStringX();
                // In mp3 mode only a path ending in "3" is accepted, so "song.mp3" passes and
                // "song.ogg" shows a message and returns 3 without changing the view.
                if (m_objMultiMediaView.getMp3()) {
                    if (!strFilePath.endsWith("3")) {
                        MessageDialog.showMessageDialog(MessageDialog.s_objModelContext.getText(R.string.msg_webmedia_1).toString(),
                                MessageDialog.s_objModelContext.getText(R.string.msg_webmedia_2).toString(),
                                1013, 1071);
                        return 3;
                    }
                }
                // The path is resolved like a stored value before being handed to the player.
                strFilePath = getMediaFilePath(strFilePath, false, m_objMultiMediaView.getSelectedType());
                m_objMultiMediaView.setURL(strFilePath);
                m_objMultiMediaView.setCreatePlay();
                break;
            default :
                return 3;
        }
        return 0;
    }

    public void onDestroyProc() {
        // The view is torn down before the base class cleanup runs.
        m_objMultiMediaView.onDestroyProc();
        super.onDestroyProc();
    }

    public View getAtomView(int nRow) {
        // Row -1 stands for the main view; other rows are looked up through the scroll atom.
        if (nRow == -1) {
            return m_objMultiMediaView;
        } else {
            Scrollable objScrollable = getScrollAtom();
            return objScrollable.getAtomView(this, nRow);
        }
    }

    public View getAtomView () {
        return m_objMultiMediaView;
    }

    public void onResumeProc() {
    }

    public void startAnimation(Animation animation) {
        super.startAnimation(animation);

        // For a text-wave animation isDone is called on the current animation before the view
        // starts the new one.
        if (m_Animation instanceof TextWaveAnimation) {
            m_Animation.isDone();
        }

        m_objMultiMediaView.startAnimation(animation);
    }

    public void clearAnimation() {
        super.clearAnimation();
    }

    public void invalidate() {
        // Only the media view is redrawn; the base class invalidate is not called.
        m_objMultiMediaView.invalidate();
    }

    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
        // short ids 0..21 share the handlers of their full property ids
        switch(wNameID) {

            case 0 :
            case 203 :
                // Setting the value goes through set_Property, which resolves and plays the file.
                return set_Property(203, pvaArgs, pRetVal);
            case 1 :
            case 307 :
                // Ids 1 to 4 and 15 use the empty handler for their full id.
                return set_NULL_EX(307, pvaArgs, pRetVal);
            case 2 :
            case 308 :
                return set_NULL_EX(308, pvaArgs, pRetVal);
            case 3 :
            case 309 :
                return set_NULL_EX(309, pvaArgs, pRetVal);
            case 4 :
            case 310 :
                return set_NULL_EX(310, pvaArgs, pRetVal);
            case 5 :
            case 311 :
                return set_FieldProperty(311, pvaArgs, pRetVal);
            case 6 :
            case 312 :
                return set_FieldProperty(312, pvaArgs, pRetVal);
            case 7 :
            case 313 :
                return set_FieldProperty(313, pvaArgs, pRetVal);

            case 8 :
            case 342 :
                return set_FieldProperty(342, pvaArgs, pRetVal);
            case 9 :
            case 340 :
                return set_WindowProperty(340, pvaArgs, pRetVal);

            case 10 :
            case 286 :
                return set_GdiProperty(286, pvaArgs, pRetVal);
            case 11 :
            case 287 :
                return set_GdiProperty(287, pvaArgs, pRetVal);
            case 12 :
            case 253 :
                return set_GdiProperty(253, pvaArgs, pRetVal);
            case 13 :
            case 263 :
                return set_WindowProperty(263, pvaArgs, pRetVal);
            case 14 :
            case 288 :
                return set_GdiProperty(288, pvaArgs, pRetVal);
            case 15 :
            case 302 :
                return set_NULL_EX(302, pvaArgs, pRetVal);
            case 16 :
            case 303 :
                return set_RefProperty(303, pvaArgs, pRetVal);
            case 17 :
            case 304 :
                return set_RefProperty(304, pvaArgs, pRetVal);
            case 18 :
            case 305 :
                return set_RefProperty(305, pvaArgs, pRetVal);
            case 19 :
            case 251 :
                return set_AtomProperty(251, pvaArgs, pRetVal);
            case 20 :
            case 300 :
                return set_AtomProperty(300, pvaArgs, pRetVal);
            case 21 :
            case 301 :
                return set_AtomProperty(301, pvaArgs, pRetVal);

        }
        return 3;
    }

    /**
     * Ids 9 and 13 (340 and 263) have no getter case here and return 3, though they can be set.
     */
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
    {
        // short ids share the handlers of their full property ids
        switch(wNameID) {

            case 0 :
            case 203 :
                return get_Property(203, pvaArgs, pRetVal);
            case 1 :
            case 307 :
                return get_FieldProperty(307, pvaArgs, pRetVal);
            case 2 :
            case 308 :
                return get_FieldProperty(308, pvaArgs, pRetVal);
            case 3 :
            case 309 :
                return get_FieldProperty(309, pvaArgs, pRetVal);
            case 4 :
            case 310 :
                return get_FieldProperty(310, pvaArgs, pRetVal);
            case 5 :
            case 311 :
                return get_FieldProperty(311, pvaArgs, pRetVal);
            case 6 :
            case 312 :
                return get_FieldProperty(312, pvaArgs, pRetVal);
            case 7 :
            case 313 :
                return get_FieldProperty(313, pvaArgs, pRetVal);
            case 8 :
            case 342 :
                return get_FieldProperty(342, pvaArgs, pRetVal);
            case 10 :
            case 286 :
                return get_GdiProperty(286, pvaArgs, pRetVal);
            case 11 :
            case 287 :
                return get_GdiProperty(287, pvaArgs, pRetVal);
            case 12 :
            case 253 :
                return get_GdiProperty(253, pvaArgs, pRetVal);
            case 14 :
            case 288 :
                return get_GdiProperty(288, pvaArgs, pRetVal);
            case 15 :
            case 302 :
                return get_RefProperty(302, pvaArgs, pRetVal);
            case 16 :
            case 303 :
                return get_RefProperty(303, pvaArgs, pRetVal);
            case 17 :
            case 304 :
                return get_RefProperty(304, pvaArgs, pRetVal);
            case 18 :
            case 305 :
                return get_RefProperty(305, pvaArgs, pRetVal);
            case 19 :
            case 251 :
                return get_AtomProperty(251, pvaArgs, pRetVal);
            case 20 :
            case 300 :
                return get_AtomProperty(300, pvaArgs, pRetVal);
            case 21 :
            case 301 :
                return get_AtomProperty(301, pvaArgs, pRetVal);
        }
        return 3;
    }

    /**
     * Row-level setter: before dispatch, an extension scroll list records this row's view as
     * changed, while any other scroll list loads the row's attributes into this atom so the
     * handlers work on that row's settings. Without a scroll atom, or for unlisted ids, it returns
     * 3.
     */
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nRow) throws PQScriptException
    {
        Scrollable objScrollable = getScrollAtom();
        if (objScrollable != null) {
            if (objScrollable instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom scrollAtom = (ExtensionScrollAtom) objScrollable;
                // Passing false fetches the row view without the flag used by the value setters;
                // the view and variable name are recorded for the row.
                View atomView = scrollAtom.getAtomView(this, nRow, false);
                scrollAtom.addChangedPropertyView(nRow, getVarName(), atomView);
            } else {
                Attrib attribTemp = objScrollable.getLookAtomAttrib(this, nRow);
                if (attribTemp != null)
                    setAttrib(attribTemp);
            }

            switch(wNameID) {
                // Each short id shares the handler of its full id, as in setProperty; 113 has no
                // short alias.
                case			66 :
                case			272 :
                    return set_WindowProperty(272, pvaArgs, pRetVal, nRow);
                case			113 :
                    return set_WindowProperty(113, pvaArgs, pRetVal, nRow);

                case			36 :
                case			286 :
                    return set_GdiProperty(286, pvaArgs, pRetVal, nRow);
                case			37 :
                case			287 :
                    return set_GdiProperty(287, pvaArgs, pRetVal, nRow);
                case			38 :
                case			253 :
                    return set_GdiProperty(253, pvaArgs, pRetVal, nRow);
                case			39 :
                case			263 :
                    return set_WindowProperty(263, pvaArgs, pRetVal, nRow);

                case		40 :
                case		288 :
                    return set_GdiProperty(288, pvaArgs, pRetVal, nRow);
            }
        }
        return 3;
    }
}
