/*
 * Shows an external document inside a frame. A PDF (type 4) is rendered page by page into an image
 * view. Other types show a type logo with the file name below it, and a tap opens the file in an
 * outside app. createDocumentViewer must run first, because it builds the image view that
 * setDocumentFile and the paging methods draw into. For a PDF, the file descriptor, renderer and
 * current page stay open between calls so that setSliding can move through pages, and close
 * releases all three.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.topview.FrameAtomLayout;

import java.io.File;
import java.io.IOException;

public class ExternDocumentViewerofAtom extends FrameAtomLayout
{
	private ImageView m_objImageViewer;
	private TextView m_objFileName;
	private LinearLayout m_objLinearLayout;
	private IntentManager m_objIntentMan;
	
	private Context mContext;

	/**
	 * Both stay null for non-PDF types; only openRenderer sets them.
	 */
	private ParcelFileDescriptor mFileDescriptor = null;
	private PdfRenderer mPdfRenderer = null;
	private PdfRenderer.Page mCurrentPage;
	/**
	 * Zero-based index of the page on screen; it starts at 0, so the first showPage draws the
	 * first page.
	 */
	private int m_nPageCount = 0;

    public ExternDocumentViewerofAtom(Context context)
	{
        super(context);
		mContext = context;
    }

    public void createDocumentViewer(Context context, final int nDocumentType, final String strDocumentPath)
    {
		m_objImageViewer = new ImageView(context);
		m_objImageViewer.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// 4: PDF, rendered directly into the image view
		if(4 == nDocumentType)
		{
			addView(m_objImageViewer);
		}
		else
		{
			// Builds the vertical layout that holds the image view and the file name, so here the
			// image view is wrapped instead of being added directly.
			initDocViewer();
			setOpenViewerListener(nDocumentType, strDocumentPath);

			addView(m_objLinearLayout);
		}
	}
	
	private void initDocViewer()
	{
		m_objLinearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		m_objLinearLayout.setOrientation(LinearLayout.VERTICAL);
		m_objLinearLayout.setGravity(Gravity.CENTER);
		m_objLinearLayout.setLayoutParams(lp);

		m_objFileName = new TextView(mContext);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 18, 0, 0);
		m_objFileName.setLayoutParams(p);

		m_objLinearLayout.addView(m_objImageViewer);
		m_objLinearLayout.addView(m_objFileName);
	}

	private void setOpenViewerListener(final int nDocumentType, final String strDocumentPath)
	{
		m_objImageViewer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The Activity comes from a static context held by MessageDialog and is read at
				// tap time, not at construction; the cast throws if that context is not an
				// Activity.
				m_objIntentMan = new IntentManager((Activity) MessageDialog.s_objModelContext);
				m_objIntentMan.openExternDocument(nDocumentType, strDocumentPath);
			}
		});
	}

	public void setDocumentFile(int nDocumentType, String strDocumentFile)
	{
		if(4 == nDocumentType)
		{
			File pdfFile = new File(strDocumentFile);
			// A missing path or a directory leaves the viewer blank with no error, and an
			// IOException from opening or rendering is only printed.
			if(pdfFile.exists() && pdfFile.isFile())
			{
				try
				{
					openRenderer(strDocumentFile);
					showPage(m_nPageCount);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			setLogoImage(nDocumentType);
			setFileName(strDocumentFile);
		}
	}

	private void openRenderer(String strFilePath) throws IOException
	{
		mFileDescriptor = ParcelFileDescriptor.open(new File(strFilePath), ParcelFileDescriptor.MODE_READ_ONLY);

		if(mFileDescriptor != null)
		{
			mPdfRenderer = new PdfRenderer(mFileDescriptor);
		}
	}

	public void setSliding(int nSlide)
	{
		// A positive nSlide moves forward, a negative one moves back and zero does nothing. The
		// bounds keep the index between 0 and page count minus 1, so with 5 pages it stops at 4. A
		// PDF must already be opened by setDocumentFile.
		if(0 < nSlide && (mPdfRenderer.getPageCount()-1) > m_nPageCount)
		{
			showPage(++m_nPageCount);
		}
		else if(0 > nSlide && 0 < m_nPageCount)
		{
			showPage(--m_nPageCount);
		}
	}
	
	private void showPage(int nPage)
	{
		if (mCurrentPage != null)
		{
			// PdfRenderer allows only one page open at a time, so the previous page must be closed
			// before the next one is opened.
			mCurrentPage.close();
		}
		mCurrentPage = mPdfRenderer.openPage(nPage);

		// The bitmap takes the page size PdfRenderer reports, and a new one is made for each page
		// shown.
		Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);

		mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

		m_objImageViewer.setImageBitmap(bitmap);
	}

	private void setLogoImage(int nDocumentType)
	{
		// Types 0 to 3 each pick a logo; any other value leaves the image view unchanged.
		switch(nDocumentType)
		{
			case 1 :
				m_objImageViewer.setImageResource(R.drawable.externdocumentviewer_word);
				break;

			case 2 :
				m_objImageViewer.setImageResource(R.drawable.externdocumentviewer_powerpoint);
				break;

			case 0 :
				m_objImageViewer.setImageResource(R.drawable.externdocumentviewer_excel);
				break;

			case 3 :
				m_objImageViewer.setImageResource(R.drawable.ic_config_app_file_manager_pressed);
				break;
		}
	}

	private void setFileName(String strFileName)
	{
		m_objFileName.setText("파일명 : " + strFileName);
	}
	
	public void close() throws IOException
	{
		// Releases in reverse order of opening: the page, then the renderer, then the descriptor
		// it reads from.
		if(mCurrentPage != null)
		{
			mCurrentPage.close();
		}
		if(mPdfRenderer != null)
		{
			mPdfRenderer.close();
		}
		if(mFileDescriptor != null)
		{
			mFileDescriptor.close();
		}
	}
}
