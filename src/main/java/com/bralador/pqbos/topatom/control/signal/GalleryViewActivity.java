/*
 * Shows one image file, named by the FILE_PATH extra, filling the screen inside a ViewTouchImage
 * with no title bar. onCreate builds the layout and loads the image only when the intent has
 * extras, so without them the activity shows nothing.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

public class GalleryViewActivity extends Activity
{
    private ViewTouchImage m_objImageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView in initLayout, since Android rejects window features
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle nExtras = this.getIntent().getExtras();
        if (nExtras != null)
        {
            this.initLayout();
            this.openImage(nExtras.getString("FILE_PATH"));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initLayout()
    {
        LinearLayout nLayout = new LinearLayout(getApplicationContext());
        nLayout.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(nLayout);

        m_objImageView = new ViewTouchImage(this);
        LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        nLayout.addView(m_objImageView, nParams);
    }

    /**
     * Skips missing paths and folders, leaving the view empty.
     */
    private void openImage(String strFilePath)
    {
        File objFile = new File(strFilePath);
        if (objFile.exists() == true && objFile.isDirectory() == false)
        {
            this.setImage(strFilePath);
        }
    }

    private void setImage(String strFilePath)
    {
        try
        {
            Uri nFileUri = Uri.fromFile(new File(strFilePath));
            // Decodes the whole file from a file Uri through the content resolver; an IOException
            // is only printed, and the view stays empty.
            Bitmap nBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), nFileUri);
            if (nBitmap != null)
            {
                m_objImageView.setImageBitmap(nBitmap);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

}
