/*
 * Wraps a multimedia view (MultiMediaofAtom) as a screen atom that shows text, image, video or
 * audio depending on its value. createControl builds the view and createWindowAtom then asks it to
 * build its media controls; setValue, getValue, the property handlers and the lifecycle methods
 * all work through m_wndMultiMedia afterwards. setValue classifies a value by its file extension,
 * turns "@path" values for non-text media into full file paths with getMediaFilePath, and hands
 * the type and path to the view. strAtomValue is shared by setValue, getValue and setProperty, and
 * getValue prefers text typed into the view over it. Script calls arrive through getProperty,
 * setProperty and action as paired numeric IDs; play, restart and URL changes first call
 * m_objDoc.stopMediaAtom(this).
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.control.MultiMediaofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class MultiMediaAtom extends Touch
{
    /**
     * Type codes returned by getMediaType and passed to the view's setContents;
     * MultiMediaGalleryActivity uses IMAGE, VIDEO and AUDIO as map keys, and getMediaType never
     * returns THUMBNAIL.
     */
    public static final int MEDIATYPE_TEXT          = 0;
    public static final int MEDIATYPE_IMAGE         = 1;
    public static final int MEDIATYPE_VIDEO         = 2;
    public static final int MEDIATYPE_AUDIO         = 3;
	public static final int MEDIATYPE_THUMBNAIL		= 4;

    /**
     * Typed reference to m_pAttrib, assigned in serialize once the base class has read the
     * attributes.
     */
    protected MultiMediaAttrib m_objAttr;

    protected MultiMediaofAtom m_wndMultiMedia;
    private String strAtomValue = "";
    /**
     * When true, refreshData shows an empty value instead of reloading a non-empty stored one.
     */
    private boolean isInitValue = false;

    /**
     * Kept for getRealPathFromURI's content resolver query, and null until createControl runs.
     */
    private Context m_context;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        super.serialize(ar);

        // Read after super.serialize because the base class fills m_pAttrib; the cast requires the
        // attribute object to be a MultiMediaAttrib.
        m_objAttr = (MultiMediaAttrib)m_pAttrib;
    }

    @Override
    protected View createControl(Context context)
    {
        this.m_context = context;
        // The view is built with the document's activity context rather than the passed one, and
        // gets this atom as a back-reference.
        m_wndMultiMedia = new MultiMediaofAtom(m_objDoc.getActivityCtx(), this);
        m_wndMultiMedia.setLandStyle(getAttrib());
        return m_wndMultiMedia;
    }

    @Override
    public void createWindowAtom(Context pParentWnd, ViewGroup rootLayout)
    {
        super.createWindowAtom(pParentWnd, rootLayout);

        MultiMediaAttrib attrib = (MultiMediaAttrib)m_pAttrib;

        // Relies on m_wndMultiMedia having been created by createControl.
        m_wndMultiMedia.createMultiMediaControl(pParentWnd);
    }

    /**
     * Strips the PQ path marker, keeps http:, rtsp:, /mnt and /sdcard paths absolute, and prefixes
     * anything else with the project folder, or the deploy folder when there is no project name.
     * For example "/sdcard/a.mp4" becomes the external storage root, a slash, then "/a.mp4".
     */
    private String getMediaFilePath(String mediaPath)
    {
        if ( !StringLib.isEmpty(mediaPath) )
        {
            mediaPath = StringLib.removePQPath(mediaPath);
            mediaPath = StringLib.getPathString(mediaPath);
        }

        if( mediaPath.startsWith("http:") ||
            mediaPath.startsWith("rtsp:") ||
            mediaPath.startsWith("/mnt") ||
            mediaPath.startsWith("/sdcard") )
        {
            if ( mediaPath.startsWith("/sdcard") )
            {
                String real_src = Environment.getExternalStorageDirectory().getAbsolutePath();
                mediaPath = String.format("%s/%s", real_src, mediaPath.substring("/sdcard".length()));
            }
        }

        else
        {
            // Relative names, including an empty path, are joined to a base folder with "/".
            String strProject = this.getProjectName();
            if ( !StringLib.isEmpty(strProject) )
                mediaPath = String.format("%s/%s", FileLib.getProjectPath(strProject), mediaPath);
            else
                mediaPath = String.format("%s/%s", FileLib.getDeployPath(), mediaPath);
        }

        return mediaPath;
    }

    /**
     * Turns a content Uri picked from the gallery into a file path and shows it as a normal value.
     */
    public void setGalleryPicMedia(Uri media)
    {
        String filePath = getRealPathFromURI(media);
        setValue(filePath);
    }

    /**
     * Reads the MediaStore DATA column of the first row; it needs m_context, so createControl must
     * have run.
     */
    private String getRealPathFromURI(Uri contentUri)
    {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = m_context.getContentResolver().query(contentUri, projection, null, null, null);
        cursor.moveToFirst();
        String imageUrl = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();

        return imageUrl;
    }

    @Override
    public void setValue(String value)
    {
        super.setValue(value);

        String strValue = value;
        strAtomValue = value;

        // Cleared before every new value so contents of a previous media type do not remain.
        m_wndMultiMedia.resetSettings();

        if(StringLib.isEmpty(strAtomValue))
        {
        	m_wndMultiMedia.setTabVisibility(0);

        }
        else
        {
        	m_wndMultiMedia.setTabVisibility(1);
        	// The type comes from the raw value's extension, before any path resolution.
        	int nMediaType = getMediaType(strValue);

            if(nMediaType != MEDIATYPE_TEXT)
            {
                // Only non-text values starting with "@path" are resolved; URLs, absolute paths
                // and plain text pass through unchanged.
                if(strAtomValue.startsWith("@path"))
                    strAtomValue = getMediaFilePath(strAtomValue);
            }

            m_wndMultiMedia.setContents(nMediaType, strAtomValue);
        }
    }

    /**
     * Matches lower-case suffixes only, so "clip.MP4" or "a.mp4?x=1" is classed as TEXT; ".wav" is
     * grouped with video, not audio.
     */
    public int getMediaType(String strUrl)
    {
        int nType = MEDIATYPE_TEXT;

        if(strUrl.endsWith(".jpg") || strUrl.endsWith(".jpeg") || strUrl.endsWith(".png") ||
                strUrl.endsWith(".gif") || strUrl.endsWith(".bmp") || strUrl.endsWith(".svg"))	// 이미지
            nType = MEDIATYPE_IMAGE;
        else if(strUrl.endsWith(".mp4") || strUrl.endsWith(".wav") || strUrl.endsWith(".avi") ||
                strUrl.endsWith(".ogv") || strUrl.endsWith(".mpeg") || strUrl.endsWith(".webm"))	// 비디오
            nType = MEDIATYPE_VIDEO;
        else if(strUrl.endsWith(".mp3") || strUrl.endsWith(".ogg") || strUrl.endsWith(".oga") ||
                strUrl.endsWith(".weba"))	// 오디오
            nType = MEDIATYPE_AUDIO;

        return nType;
    }

    public void setInitValue(boolean isInit)
    {
        isInitValue = isInit;
    }

    @Override
    public boolean refresh()
    {
        // m_wndView is the base class's view, so nothing is reloaded before the atom has a window.
        if (m_wndView != null)
            refreshData();

        return true;
    }

    /**
     * Reapplies the stored value through setValue, so the same path resolution and type detection
     * run again; with isInitValue set, a non-empty stored value is replaced by an empty display.
     */
    public void refreshData()
    {
        if ( !StringLib.isEmpty(m_strValue) )
        {
            if(!isInitValue)
               setValue(m_strValue);
            else
               setValue("");

        }
        else
        {
            setValue(m_strValue);
        }
    }

    public void resetValue()
    {
        strAtomValue = "";
    }

    /**
     * Text typed into the view wins and also overwrites strAtomValue; otherwise the last set value
     * is returned, which is "" after resetValue.
     */
    public String getValue()
    {
        String strRetValue = "";

        String strGetValue = m_wndMultiMedia.getInputText();
        if(!StringLib.isEmpty(strGetValue))
            strRetValue = strAtomValue = strGetValue;
        else
            strRetValue = strAtomValue;

        return strRetValue;
    }

    @Override
    public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Returns 3 for unhandled IDs and 0 when handled; IDs 0 and 203 both return the view
        // object itself.
        int nResult = 3;

        switch(wPropID)
        {
            case 0:
            case 203:

                pRetVal.setValue(m_wndMultiMedia);
                nResult = 0;
                break;
        }

        return nResult;
    }

    @Override
    public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        int nResult = 3;

        switch(wPropID)
        {
            case 0:
            case 203:
                // The new path is read from pRetVal, not from pvaArgs.
                String path = pRetVal.toStringX();
                // When the view reports mp3 mode, a path not ending in "3" shows a message dialog
                // and returns 3 without touching the URL, so "song.mp3" is accepted and "clip.mp4"
                // is refused.
                if(m_wndMultiMedia.getMp3())
                {
                    if(!path.endsWith("3"))
                    {
                        MessageDialog.showMessageDialog(MessageDialog.s_objModelContext.getText(R.string.msg_webmedia_1).toString(), MessageDialog.s_objModelContext.getText(R.string.msg_webmedia_2).toString(), 1013, 1071);
                        return nResult;
                    }
                }
                // Unlike setValue, every path goes through getMediaFilePath here, not only "@path"
                // ones.
                path = getMediaFilePath(path);
                m_wndMultiMedia.setURL(path);
                strAtomValue = path;

                // Media is stopped through the document before the new URL is set up to play.
                m_objDoc.stopMediaAtom(this);
                m_wndMultiMedia.setCreatePlay();
                nResult = 0;
                break;

            case 1:
            case 286:
                boolean bEnabled = pRetVal.toBoolean();

                if(m_wndMultiMedia != null)
                {
                    // Sets both the platform View visibility and the view's own boolean visibility
                    // overload.
                    m_wndMultiMedia.setVisibility((bEnabled) ? View.GONE : View.VISIBLE);
                    m_wndMultiMedia.setVisibility(bEnabled);
                }
                nResult = 0;
                break;
        }

        return nResult;
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        int nResult = 3;

        // IDs come in pairs that share one branch, and unmatched IDs fall through to getProperty,
        // so action with 0 or 203 returns the view and any other unknown ID returns 3.
        switch(wPropID)
        {
            case 3:
            case 231:
                m_objDoc.stopMediaAtom(this);
                m_wndMultiMedia.setPlay();
                nResult = 0;
                break;

            case 5:
            case 195:
                // Pause and stop act on this view only and do not call stopMediaAtom.
                m_wndMultiMedia.setPause();
                nResult = 0;
                break;

            case 4:
            case 184:
                m_wndMultiMedia.setStop();
                nResult = 0;
                break;

            case 6:
			case 345:
                m_objDoc.stopMediaAtom(this);
                m_wndMultiMedia.setRestart();
                nResult = 0;
                break;

            default:
                nResult = getProperty(wPropID, pvaArgs, pRetVal);
                break;
        }

        return nResult;
    }

    public void onDestroyProc()
    {
        // The view releases its own resources before the base class tears the atom down.
        m_wndMultiMedia.onDestroyProc();

        super.onDestroyProc();
    }

    public void onResumeProc()
    {
    }

    @Override
    public void setVisibility(boolean bShow)
    {
        // Only the media view is shown or hidden; the base implementation is not called.
        m_wndMultiMedia.setVisibility(bShow);
    }

    @Override
    public View getAtomView()
    {
        return m_wndMultiMedia;
    }

    @Override
    public void startAnimation(Animation animation)
    {
    	super.startAnimation(animation);

        if(m_Animation instanceof TextWaveAnimation)
            m_Animation.isDone();

        // The same animation is also started on the media view.
        m_wndMultiMedia.startAnimation(animation);
    }

    @Override
    public void clearAnimation()
    {
        super.clearAnimation();
    }

    @Override
    public void invalidate()
    {
        // Redraws the media view directly instead of going through the base class.
        m_wndMultiMedia.invalidate();
    }
}
