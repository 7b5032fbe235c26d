/*
 * Lets the caller pick media files with the system document picker and hands the picks back in its
 * result. onCreate reads the media type and three pass-through values from the launching intent's
 * extras, then starts the picker chosen by that type. onActivityResult appends each picked URI,
 * its path component and the last path segment to three lists, returns them with the pass-through
 * values, and always finishes the activity. The three lists are kept in step, so index i in each
 * describes the same pick.
 */
package com.bralador.pqbos.topebookatom;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.util.ArrayList;

public class EBookMultiMediaGalleryActivity extends Activity
{
    private boolean m_bIsInputRowDialog;
    private int m_nMediaType, m_nScrollPos;
    private String m_strProperVar;
    /**
     * Filled together with m_alFilePath and m_alFileName, one entry each per picked item.
     */
    private ArrayList<Uri> m_strMediaUri = new ArrayList<Uri>();
    private ArrayList<String> m_alFilePath = new ArrayList<String>();
    private ArrayList<String> m_alFileName = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before openGallery, which branches on m_nMediaType; with no extras the type
        // stays 0 and the fallback picker is used.
        getBundleInfo();
        openGallery();
    }

    private void getBundleInfo()
    {
        final Bundle objBundle = getIntent().getExtras();
        if (objBundle != null)
        {
            // getInt gives 0 for a missing key, and 0 has no entry in either lookup table.
            m_nMediaType = objBundle.getInt("MULTIMEDIA_TYPE");
            m_strProperVar = objBundle.getString("MULTIMEDIA_VAR");
            m_nScrollPos = objBundle.getInt("MULTIMEDIA_SCROLL_POS");
            m_bIsInputRowDialog = objBundle.getBoolean("INPUTROW_DIALOG");
        }
    }

    private void openGallery()
    {
        // For a type outside 1 to 4, get returns null, so the fallback keeps ACTION_PICK with no
        // data URI and request code 0.
        Intent objIntent = new Intent(Intent.ACTION_PICK, intentMediaType.get(m_nMediaType));
        // Type 1 is the only branch that allows several picks, so it is the usual source of
        // ClipData results.
        if (1 == m_nMediaType)
        {
            objIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // Each numbered branch replaces the constructor's ACTION_PICK with
            // ACTION_OPEN_DOCUMENT, and the MIME type decides which files are offered.
            objIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            objIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            objIntent.setType("image/*");
            startActivityForResult(objIntent, intentReqCode.get(m_nMediaType));
        }
        else if (2 == m_nMediaType)
        {
            objIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            objIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            objIntent.setType("video/*");
            startActivityForResult(objIntent, intentReqCode.get(m_nMediaType));
        }
        else if (3 == m_nMediaType)
        {
            objIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            objIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            objIntent.setType("audio/*");
            startActivityForResult(objIntent, intentReqCode.get(m_nMediaType));
        }
        else if (4 == m_nMediaType)
        {
            objIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            objIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            objIntent.setType("image/*");
            // Same image filter as type 1 but single selection; the literal equals the type-4
            // entry in intentReqCode.
            startActivityForResult(objIntent, 1007);
        }
        else
            startActivityForResult(objIntent, intentReqCode.get(m_nMediaType, 0));
    }

    /**
     * Keys are the media types 1 to 4; the URI is only the constructor data for the picker intent.
     */
    private final SparseArray<Uri> intentMediaType = new SparseArray<Uri>()
    {
        {
            append(1, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);        // 이미지
            append(2, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);         // 동영상
            append(3, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            append(4, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
    };

    /**
     * onActivityResult never reads requestCode, so these codes do not change how a result is
     * handled.
     */
    private final SparseArray<Integer> intentReqCode = new SparseArray<Integer>()
    {
        {
            append(1, 1004);// 이미지
            append(2, 1005);// 동영상
            append(3, 1006);
            append(4, 1007);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data leaves the result unset, so the caller gets the default RESULT_CANCELED;
        // resultCode itself is not checked.
        if (data != null)
        {
            if (data.getClipData() == null)     // 파일이 하나인 경우
            {
                if (data.getData() != null)
                {
                    m_strMediaUri.add(data.getData());
                    String strPath = data.getData().getPath();
                    m_alFilePath.add(strPath);
                    // For a path "/a/b/photo.jpg", lastIndexOf gives 4 and the name is
                    // "photo.jpg"; a path with no slash gives -1 + 1 = 0 and keeps the whole
                    // string.
                    m_alFileName.add(strPath.substring(strPath.lastIndexOf("/") + 1));
                }
            }
            else // 파일이 여러개인 경우
            {
                ClipData objClipData = data.getClipData();
                for (int i = 0; i < objClipData.getItemCount(); i++)
                {
                    m_strMediaUri.add(objClipData.getItemAt(i).getUri());
                    // getPath is the URI's path component, not necessarily a file-system path.
                    String strPathList = objClipData.getItemAt(i).getUri().getPath();
                    m_alFilePath.add(strPathList);
                    m_alFileName.add(strPathList.substring(strPathList.lastIndexOf("/") + 1));
                }
            }
            Bundle objBundle = new Bundle();
            Intent objIntent = new Intent();
            // The variable name, scroll position and dialog flag are echoed back unchanged from
            // the launching extras.
            objBundle.putString("MULTIMEDIA_VAR", m_strProperVar);
            objBundle.putStringArrayList("MULTIMEDIA_FILE_NAME", m_alFileName);
            objBundle.putStringArrayList("MULTIMEDIA_FILE_PATH", m_alFilePath);
            objBundle.putParcelableArrayList("EBOOKMULTIMEDIA_URI", m_strMediaUri);
            objBundle.putInt("MULTIMEDIA_SCROLL_POS", m_nScrollPos);
            objBundle.putBoolean("INPUTROW_DIALOG", m_bIsInputRowDialog);
            objIntent.putExtras(objBundle);
            setResult(RESULT_OK, objIntent);
        }
        // Runs whether or not a result was set, so the activity never stays open after the picker
        // returns.
        finish();
    }
}
