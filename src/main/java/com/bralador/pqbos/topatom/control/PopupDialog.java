/*
 * Shows rows in an alert dialog and hands the focused row to a BindPopup, with an optional select
 * listener, or to a SearchRowDialog, depending on the constructor used. Construction creates the
 * list view and registers a listener for scroll-to-end events. On those events, more rows are
 * pulled from the BindPopup's cursor until an empty batch marks it exhausted. Rows come in through
 * setPopupData or setCursorResult, and showPopupDialog builds and shows the dialog around the
 * list. selectPopupDialog dismisses the dialog, so the dialog must have been shown first.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.event.PopupEvent;
import com.bralador.pqbos.model.event.PopupEventListener;
import com.bralador.pqbos.model.event.PopupSelectEvent;
import com.bralador.pqbos.model.event.PopupSelectEventListener;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.control.search.SearchRowDialog;

public class PopupDialog
{
	protected BindPopup 	m_objPopup;
	protected SearchRowDialog m_objSearchRowDialog;
	protected ListViewEx	m_listView;
	protected Dialog		m_thisDialog;

	private PopupEventListener			m_objPopupEvent;
	private PopupSelectEventListener	m_objPopupSelectEvent;

	/**
	 * Column selection passed with every added row. It stays null when the SearchRowDialog
	 * constructor is used.
	 */
	private int[]	m_arFieldShow;
	/**
	 * Set once a cursor fetch or setCursorResult yields no rows, which stops further fetches. A
	 * non-empty setCursorResult clears it.
	 */
	private boolean m_bNoMoreCursor = false;

	public PopupDialog(Context objContext, BindPopup objPopup, PopupSelectEventListener objListener, int[] arFieldShow)
	{
		m_objPopup = objPopup;

		initPopupDialog(objContext);
		m_objPopupSelectEvent = objListener;
		m_arFieldShow = arFieldShow;
	}

	public PopupDialog(Context objContext, SearchRowDialog objDialog)
	{
		m_objSearchRowDialog = objDialog;
		initPopupDialog(objContext);
	}

	/**
	 * Factory that subclasses can override. It is called from initPopupDialog during construction,
	 * before subclass field initializers have run.
	 */
	protected ListViewEx createListView(Context objContext)
	{
		return new ListViewEx(objContext);
	}

	protected void initPopupDialog(Context objContext)
	{
		m_listView = createListView(objContext);

		m_objPopupEvent = new PopupEventListener()
		{
			@Override
			public void popupEventOccured(PopupEvent objEvent)
			{
				// type 4: the list was scrolled to its end, load more rows
				if (objEvent.getType() == 4)
				{
					objEvent.getIndex();
					onScrollBottom();
				}
			}
		};

		m_listView.setPopupEventListener(m_objPopupEvent);
	}

	/**
	 * popup dialog create
	 *
	 * @param obContext
	 * @param strTitle
	 */
	protected void createPopupDialog(Context obContext, String strTitle)
	{
		// Inflated without a root, then the shared list view is inserted into the layout's
		// LinearLayout02.
		View 			view = LayoutInflater.from(obContext).inflate(R.layout.popup_dialog_entry, null);
		LinearLayout	layout = (LinearLayout) view.findViewById(R.id.LinearLayout02);

		layout.addView(m_listView);

		if (obContext != null)
		{
			Display display = null;

			if (obContext instanceof Activity)
			{
				Window window = ((Activity) obContext).getWindow();
				WindowManager m = window.getWindowManager();
				display = m.getDefaultDisplay();

				int nDisplayWidth = display.getWidth();
				int nDisplayHeight = display.getHeight();

				// In landscape the list is half the display height, for example 540 on a 1920x1080
				// display. In portrait it is set to a third only when isGalTab is true; otherwise
				// it keeps its inflated size.
				if (nDisplayWidth > nDisplayHeight)
				{
					layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nDisplayHeight / 2));
				}
				else
				{
					if (GraphicLib.isGalTab())
						layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nDisplayHeight / 3));
				}
			}
		}

		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(obContext);

		builder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		builder.setView(view);
		builder.setTitle(strTitle);

		// OK passes the focused row on. Cancel's empty handler just lets the dialog close.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				selectPopupDialog();
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});
		// The shown dialog is kept so selectPopupDialog can dismiss it.
		m_thisDialog = builder.show();
	}

	public void showPopupDialog(Context objContext, String strTitle)
	{
		createPopupDialog(objContext, strTitle);
	}

	/**
	 * Appends rows without clearing earlier ones. arResult must not be null.
	 */
	public void setPopupData(Object[][] arResult)
	{
		int nRows = arResult.length;

		for (int i = 0; i < nRows; i++)
			m_listView.addListViewItem(arResult[i], m_arFieldShow);
	}

	/**
	 * When no item has focus, nothing is passed on and the dialog stays open. A BindPopup takes
	 * precedence over a SearchRowDialog.
	 */
	public void selectPopupDialog()
	{
		String[] arData = m_listView.getFocusItemText();
		if (arData != null)
		{
			if (m_objPopup != null)
			{
				m_objPopup.setSelectResult(arData, false);
				if (m_objPopupSelectEvent != null)
					m_objPopupSelectEvent.popupSelectEventOccured(new PopupSelectEvent("popup", 1, arData));
			}
			else if (m_objSearchRowDialog != null)
				m_objSearchRowDialog.setSelectResult(arData);

			m_thisDialog.dismiss();
		}
	}

	public void nextItemRow()
	{
		m_listView.nextItemRow();
	}

	public void prevItemRow()
	{
		m_listView.prevItemRow();
	}

	/**
	 * Only a BindPopup supplies more rows. A batch is fetched only while the popup reports a
	 * cursor and no empty batch has been seen.
	 */
	private void onScrollBottom()
	{
		if (m_objPopup == null)
			return;

		if (m_bNoMoreCursor == false && m_objPopup.getCursor())
		{
			Object[][] arResult = m_objPopup.getPopupCursorData();
			if (arResult == null || arResult.length == 0)
			{
				m_bNoMoreCursor = true;
				return;
			}

			int nCount = arResult.length;

			for (int i = 0; i < nCount; i++)
				m_listView.addListViewItem(arResult[i], m_arFieldShow);
		}
	}

	public void setCursorResult(Object[][] arResult)
	{
		if (arResult == null || arResult.length == 0)
		{
			m_bNoMoreCursor = true;
			return;
		}

		m_bNoMoreCursor = false;
		int nCount = arResult.length;

		for (int i = 0; i < nCount; i++)
			m_listView.addListViewItem(arResult[i], m_arFieldShow);
	}
}
