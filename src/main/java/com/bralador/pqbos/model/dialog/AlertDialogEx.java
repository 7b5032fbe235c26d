/*
 * Builds and shows pop-up dialogs on one inflated layout whose title, message, custom view, item
 * list and up to three buttons are each shown or hidden by what the Builder was given. The Builder
 * constructor inflates a layout picked by GraphicLib device checks and hides every button; text,
 * icon, view and flag setters only store values, while setItems and the button setters wire the
 * list adapter and click handlers at once. create() makes the dialog, applies width and style
 * rules, fills each section and adds a dismiss hook that releases drawables. show() runs create()
 * and displays the result; m_dialog stays null until then, so handlers read it when clicked.
 */
package com.bralador.pqbos.model.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.utils.RecycleUtils;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pop-up window of common form
 * @see android.app.Dialog
 * @see com.bralador.pqbos.model.dialog.AlertDialogEx.Builder
 */
public class AlertDialogEx extends Dialog
{
	/**
	 * Every dialog from this class uses the Theme_DialogEx style.
	 */
	public AlertDialogEx(Context context)
	{
		super(context, R.style.Theme_DialogEx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * This is a class object production helper to AlertDialogEx.
	 */
	public static class Builder
	{
		protected View m_alertView = null;
		protected Context m_context = null;
		/**
		 * Null until create(); button and list click handlers, getDialog() and close() read it at
		 * the moment they run.
		 */
		protected AlertDialogEx m_dialog = null;
		protected Drawable m_objImage = null;
		protected View m_objView = null;
		protected int[] m_nIconItems = null;
		protected String[] m_strItems = null;
		protected String m_strMessage = null;
		protected String m_strTitle = null;
		/**
		 * When true, a button click dismisses the dialog after its listener runs; list item clicks
		 * dismiss whatever this holds.
		 */
		protected boolean m_bAutoDismiss = true;
		protected boolean m_bDatePicker = false;
		/**
		 * A value of 0 or less leaves the container width to the other style methods.
		 */
		protected int m_nFixedWidth = 0;
		protected boolean m_bEXCEL = false;
		protected RelativeLayout m_DivLine;
		
		/**
		 * The default layout applies unless GraphicLib reports one of the matched devices, which
		 * then get their own layout variants.
		 */
		public Builder(Context context)
		{
			this.m_context = context;
			int nLayoutId = R.layout.alert_dialog_entry;
			
			if (GraphicLib.isGalLte() || GraphicLib.isGalNote())
			{
				nLayoutId = R.layout.alert_dialog_entry_lte;
			}
			else if (GraphicLib.isGalTab() || GraphicLib.isGalTab7())
			{
				nLayoutId = R.layout.alert_dialog_entry_125;
			}
			
			m_alertView = LayoutInflater.from(context).inflate(nLayoutId, null);
						
			initButtonStatus();
		}
		
		/**
		 * Always inflates the excel layout and sets EXCEL mode, so message text is read back from
		 * the edit field.
		 */
		public Builder(Context context, boolean bEXCEL)
		{
			this.m_context = context;
			this.m_bEXCEL = bEXCEL;
			
			m_alertView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_excel_entry, null);
						
			initButtonStatus();
		}
		
		public AlertDialogEx getDialog()
		{
			return m_dialog;
		}

		public View getDivLine(){
			return m_DivLine;
		}

		/**
		 * Hides all buttons and the button bar; setButtonEvent shows them again one by one, so
		 * only the buttons that were set appear.
		 */
		protected void initButtonStatus()
		{
			Button btnPositive = getPositiveButton();
			Button btnNeutral = getNeutralButton();
			Button btnNegative = getNegativeButton();			
			
			btnPositive.setVisibility(View.GONE);
			btnNeutral.setVisibility(View.GONE);
			btnNegative.setVisibility(View.GONE);
			
			getLinearLayoutButton().setVisibility(View.GONE);
			getLinearLayoutButtonSpace().setVisibility(View.GONE);
			
			m_DivLine = (RelativeLayout)m_alertView.findViewById(R.id.DivLine);
			// The divider line is kept only when LauncherDefine.isSmartLauncher() is true.
			if(!LauncherDefine.isSmartLauncher()){
				m_DivLine.setVisibility(View.GONE);
			}
		}
		
		protected LinearLayout getLinearLayoutContainer()
		{
			return (LinearLayout)m_alertView.findViewById(R.id.LinearLayoutContainer);
		}

		protected LinearLayout getLinearLayoutTitle()
		{
			return (LinearLayout)m_alertView.findViewById(R.id.LinearLayoutTitle);
		}

		protected LinearLayout getLinearLayoutMessage()
		{
			return (LinearLayout)m_alertView.findViewById(R.id.LinearLayoutMessage);
		}
			
		protected LinearLayout getLinearLayoutItems()
		{
			return (LinearLayout)m_alertView.findViewById(R.id.LinearLayoutItems);
		}
		
		protected LinearLayout getLinearLayoutButton()
		{
			return (LinearLayout)m_alertView.findViewById(R.id.LinearLayoutButton);
		}
		
		protected LinearLayout getLinearLayoutButtonSpace()
		{
			return (LinearLayout)m_alertView.findViewById(R.id.LinearLayoutButtonSpace);
		}
		
		protected TextView getTitleView()
		{
			return (TextView)m_alertView.findViewById(R.id.TextViewTitle);
		}
		
		protected TextView getMessageView()
		{
			return (TextView)m_alertView.findViewById(R.id.TextViewMessage);
		}
		
		protected EditText getEditView()
		{
			return (EditText)m_alertView.findViewById(R.id.TextViewMessage);
		}
		
		protected ListView getListView()
		{
			return (ListView)m_alertView.findViewById(R.id.ListViewItems);
		}

		protected Button getPositiveButton()
		{
			return (Button)m_alertView.findViewById(R.id.ButtonPositive);
		}
		
		protected Button getNeutralButton()
		{
			return (Button)m_alertView.findViewById(R.id.ButtonNeutral);
		}
		
		protected Button getNegativeButton()
		{
			return (Button)m_alertView.findViewById(R.id.ButtonNegative);
		}

		/**
		 * Returns null for any value other than the three DialogInterface button constants.
		 */
		protected Button getButton(int nWhich)
		{
			Button btn = null;
			
			switch (nWhich)
			{
				case DialogInterface.BUTTON_POSITIVE:
					btn = getPositiveButton(); break;
	
				case DialogInterface.BUTTON_NEUTRAL:
					btn = getNeutralButton(); break;
					
				case DialogInterface.BUTTON_NEGATIVE:
					btn = getNegativeButton(); break;
			}
					
			return btn;
		}

		/**
		 * nWhich must be BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE, because getButton
		 * returns null for anything else and the next call would fail.
		 */
		protected Builder setButtonEvent(final int nWhich, CharSequence strText, final DialogInterface.OnClickListener listener)
		{
			Button btn = getButton(nWhich);

			btn.setText(strText);

			btn.setVisibility(View.VISIBLE);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
			
			getLinearLayoutButton().setVisibility(View.VISIBLE);
			
			// The spacer row is shown only for the positive button, and only under the smart
			// launcher.
			if (nWhich == Dialog.BUTTON_POSITIVE && LauncherDefine.isSmartLauncher())
			{
				getLinearLayoutButtonSpace().setVisibility(View.VISIBLE);
			}
			
			// The Message is only a holder: its what is the button id and its obj is the listener,
			// and it is never sent.
			final Message msg =  new Handler(Looper.getMainLooper()).obtainMessage(nWhich, listener);
	
			btn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Copies the edited text into m_strMessage before the listener runs, so the
					// listener can read it through getMessage().
					if(m_bEXCEL)
					{
						EditText editView = getEditView();
						m_strMessage = editView.getText().toString();
					}

					// A null listener means the click does nothing except the optional dismiss.
					if (msg.obj != null)
					{
						((DialogInterface.OnClickListener)msg.obj).onClick(m_dialog, nWhich);
					}
					if (m_bAutoDismiss)
					{
						m_dialog.dismiss();
					}
				}
			});
	
			return this;
		}

		public void setIcon(Drawable icon)
		{
			m_objImage = icon;
		}

		public void setIcon(int nID)
		{
			setIcon(m_context.getResources().getDrawable(nID));
		}
		
		public void setView(View view)
		{
			m_objView = view;
		}
		
		public void setTitle(int nTitleID)
		{
			setTitle(m_context.getText(nTitleID));
		}

		public void setTitle(CharSequence strTitle)
		{
			// Any CharSequence is stored as a plain String, so styling such as that from
			// getText() is dropped.
			m_strTitle = (strTitle == null) ? null : strTitle.toString();
		}

		public void setMessage(int nMessageID)
		{
			setMessage(m_context.getText(nMessageID));
		}
		
		public void setMessage(CharSequence strTitle)
		{
			// Has the same rule as setTitle: the text is stored as a plain String.
			m_strMessage = (strTitle == null) ? null : strTitle.toString();
		}
		
		public String getMessage()
		{
			return m_strMessage;
		}
		
		public void setEXCEL(boolean bEXCEL) {
			m_bEXCEL = bEXCEL;
		}
		
		public void setItems(int nItemsID, final DialogInterface.OnClickListener listener)
		{
			setItems(m_context.getResources().getStringArray(nItemsID), listener);
		}

		public void setItems(CharSequence[] strokeColorTitle, final DialogInterface.OnClickListener listener)
		{
			// The cast needs the array's runtime type to be String[], as getStringArray returns.
			m_strItems = (String[]) strokeColorTitle;
			setArrayAdapterEx(listener);
		}
		
		/**
		 * Icons are matched to titles by index; see setArrayAdapterEx for what happens when there
		 * are fewer icons than titles.
		 */
		public void setItems(CharSequence[] strokeColorTitle, int[] strokeColorIndex, final DialogInterface.OnClickListener listener){
			m_strItems = (String[])strokeColorTitle;
			m_nIconItems = strokeColorIndex;
			setArrayAdapterEx(listener);
		}
		
		public void setAutoDismiss(boolean bDismiss)
		{
			m_bAutoDismiss = bDismiss;
		}
		
		public void setDatePicker(boolean bDatePicker)
		{
			m_bDatePicker = bDatePicker;
		}
		
		public void setFixedWidth(int nFixedWidth)
		{
			m_nFixedWidth = nFixedWidth;
		}
		
		public Builder setPositiveButton(int nTextID, final DialogInterface.OnClickListener listener)
		{
			return setPositiveButton(m_context.getText(nTextID), listener);
		}

		public Builder setNegativeButton(int nTextID, final DialogInterface.OnClickListener listener)
		{
			return setNegativeButton(m_context.getText(nTextID), listener);
		}

		public Builder setNeutralButton(int nTextID, final DialogInterface.OnClickListener listener)
		{
			return setNeutralButton(m_context.getText(nTextID), listener);
		}
		
		public Builder setPositiveButton(CharSequence strText, final DialogInterface.OnClickListener listener)
		{
			return setButtonEvent(DialogInterface.BUTTON_POSITIVE, strText, listener);
		}

		public Builder setNeutralButton(CharSequence strText, final DialogInterface.OnClickListener listener)
		{
			return setButtonEvent(DialogInterface.BUTTON_NEUTRAL, strText, listener);
		}

		public Builder setNegativeButton(CharSequence strText, final DialogInterface.OnClickListener listener)
		{
			return setButtonEvent(DialogInterface.BUTTON_NEGATIVE, strText, listener);
		}
		
		/**
		 * A null title hides the whole title row; an empty string keeps it.
		 */
		protected void setTitleLayout()
		{
			// Title	
			if (m_strTitle != null)
			{
				getTitleView().setText(m_strTitle);
			}
			else
			{
				getLinearLayoutTitle().setVisibility(View.GONE);
			}
		}
		
		/**
		 * In EXCEL mode the message row stays visible even with a null message; otherwise a
		 * trailing newline is added to the text, and a null message hides the row.
		 */
		protected void setMessageLayout()
		{
			// Message
			if(m_bEXCEL)
			{
				getEditView().setText(m_strMessage);
			}
			else
			{
				if (m_strMessage != null) {
					getMessageView().setText(m_strMessage + "\n");
				} else {
					getLinearLayoutMessage().setVisibility(View.GONE);
				}
			}	
		}
		
		/**
		 * The custom view gets full width, wrapped height and pixel margins of 10 left and 20
		 * bottom before it is added to the container.
		 */
		protected void setContainerLayout()
		{
			// Container
			if (m_objView != null)
			{
				LinearLayout layoutContainer = getLinearLayoutContainer();
				int width = LinearLayout.LayoutParams.MATCH_PARENT;
				int height = LinearLayout.LayoutParams.WRAP_CONTENT;
				
				if (GraphicLib.isLgG3() || GraphicLib.isGalFHD())
				{
				}
								
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				params.setMargins(10,0,0,20);
				m_objView.setLayoutParams(params);
				
				layoutContainer.addView(m_objView);
			}
		}
		
		protected void setListViewLayout()
		{
			// List view
			if (m_strItems != null && m_strItems.length > 0)
			{
				LinearLayout layoutItems = getLinearLayoutItems();
	
				// More than 8 items gives the list a fixed height of two fifths of the device
				// height, so it scrolls: with s_nDeviceHeight 1281, 1281 / 5 = 256 under integer
				// division, times 2 gives 512, which is then passed through getMetricPixel.
				if (8 < m_strItems.length)
				{
					int nHeight = GraphicLib.s_nDeviceHeight / 5 * 2;
					ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GraphicLib.getMetricPixel(nHeight));
					layoutItems.setLayoutParams(param);
					GraphicLib.setPadding(layoutItems, 10, 0, 0, 10);
					
				}
				else
				{
					ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutItems.setLayoutParams(param);
					GraphicLib.setPadding(layoutItems, 10, 0, 0, 10);
				}
			}
			else
			{
				getLinearLayoutItems().setVisibility(View.GONE);
			}
		}
		
		/**
		 * Needs m_strItems to be set first; each row maps "icon" and "name" onto android.R.id.icon
		 * and text1.
		 */
		protected void setArrayAdapterEx(final DialogInterface.OnClickListener listener)
		{
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			
			for (int i = 0; i < m_strItems.length; i++)
			{
				String metroString = m_strItems[i];
				
				HashMap<String, Object> item = new HashMap<String, Object>();
				
				// Rows past the end of the icon array fall back to the gray bullet: with 3 titles
				// and 2 icons, the third row gets the bullet.
				if(m_nIconItems != null && i < m_nIconItems.length){
					item.put("icon", m_nIconItems[i]);
				} else {
					item.put("icon", R.drawable.mbiz_bullet_7px_gray);
				}
				item.put("name", metroString);
				
				list.add(item);
			}
			
			int nLayoutId = R.layout.alert_dialog_item;
			
			if (GraphicLib.isGalTab())
			{
				nLayoutId = R.layout.alert_dialog_item_125;
			}
					
			SimpleAdapterEx adapter = new SimpleAdapterEx(m_context, list, nLayoutId,	
														new String[] {"icon", "name"}, 
														new int[] {android.R.id.icon, android.R.id.text1});
						
			ListView listView = getListView();
			listView.setAdapter(adapter);
			listView.setDividerHeight(0);
			// The listener must be non-null; it gets the row position as which, and the dialog is
			// then dismissed whatever m_bAutoDismiss holds.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					listener.onClick(m_dialog, position);
					m_dialog.dismiss();
				}
			});
		}
		
		/**
		 * Runs after m_dialog is assigned in create(), because it sets cancel-on-touch-outside on
		 * that dialog.
		 */
		protected void setPopupMenuStyle()
		{
			m_dialog.setCanceledOnTouchOutside(true);
						
			LinearLayout layoutContainer = getLinearLayoutContainer();
			GraphicLib.setPadding(layoutContainer, 10, 0, 0, 10);
			
			if (GraphicLib.isGalTab() || GraphicLib.isGalTab2014())
			{
			}
			else if (GraphicLib.isLgG3() || GraphicLib.isGalFHD())
			{
			}
			else if (GraphicLib.isGalLte() || GraphicLib.isGalNote())
			{
			}
		}
		
		/**
		 * Called only when a message is present, so m_strMessage.length() has a string to read.
		 */
		protected void setPopupAlertStyle()
		{
			LinearLayout layoutContainer = getLinearLayoutContainer();
			GraphicLib.setPadding(layoutContainer, 10, 0, 0, 10);
			
			if (GraphicLib.isGalTab() || GraphicLib.isGalTab2014())
			{
			}
			else if (GraphicLib.isLgG3() || GraphicLib.isGalFHD())
			{
			}
			else if (GraphicLib.isGalLte() || GraphicLib.isGalNote())
			{
			}
			
			// The width is 70% of GraphicLib.s_nWidth, for example 720 gives 504, then converted
			// through getMetricPixel; it becomes 600 when isGalTab2014() holds, or when isGalTab()
			// holds and the message is longer than 18 characters.
			int nWidth = (int)(GraphicLib.s_nWidth * 0.7);
			
			if ((GraphicLib.isGalTab() && 18 < m_strMessage.length()) || GraphicLib.isGalTab2014())
			{
				nWidth = 600;
			}
			
			layoutContainer.setLayoutParams(new LinearLayout.LayoutParams(GraphicLib.getMetricPixel(nWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		/**
		 * Leaves the container at wrapped width and centers its children horizontally.
		 */
		protected void setDatePickerStyle()
		{
			LinearLayout layoutContainer = getLinearLayoutContainer();
			
			int nWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			if (GraphicLib.isGalTab() || GraphicLib.isGalLte() || GraphicLib.isGalNote())
			{
				nWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
						
			layoutContainer.setLayoutParams(new LinearLayout.LayoutParams(nWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		
		protected void setFixedWidthStyle()
		{
			LinearLayout layoutContainer = getLinearLayoutContainer();
			
			// The width given to setFixedWidth, before getMetricPixel converts it.
			int nWidth = m_nFixedWidth;
			layoutContainer.setLayoutParams(new LinearLayout.LayoutParams(GraphicLib.getMetricPixel(nWidth), LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		/**
		 * The style methods each replace the container's layout params, so the last one that
		 * applies wins; a fixed width, applied last, overrides both the alert width and the date
		 * picker width.
		 */
		protected AlertDialogEx create()
		{
			final AlertDialogEx dialog = new AlertDialogEx(m_context);	

			// Assigned before the style methods run, since setPopupMenuStyle and the click
			// handlers use m_dialog.
			this.m_dialog = dialog;
									
			if (m_strItems != null && 0 < m_strItems.length)
			{
				setPopupMenuStyle();
			}
					
			// The alert sizing applies only to a text-only dialog, meaning no custom view and a
			// message StringLib treats as non-empty.
			if (m_objView == null && !StringLib.isEmpty(m_strMessage))
			{
				setPopupAlertStyle();
			}
			
			if (m_bDatePicker)
			{
				setDatePickerStyle();
			}
			
			if (m_nFixedWidth > 0)
			{
				setFixedWidthStyle();
			}
					
			setTitleLayout();
			
			setMessageLayout();						
			
			setContainerLayout();
			
			setListViewLayout();
						
			dialog.setContentView(m_alertView);
									
			// Dismissing clears the icon's callback and passes the inflated layout to
			// RecycleUtils.unbindDrawables, so the Builder's view is not meant to be shown again
			// after a dismiss.
			m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				public void onDismiss(DialogInterface arg0)
				{
					if (m_objImage != null)
					{
						m_objImage.setCallback(null);
					}
					
					RecycleUtils.unbindDrawables(m_alertView);
				}
			});
						
			return dialog;
		}
		
		/**
		 * An exception from dialog.show() is printed and swallowed, and the created dialog is
		 * still returned.
		 */
		public AlertDialogEx show()
		{
			AlertDialogEx dialog = create();
						
			try
			{
				dialog.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
					
			return dialog;
		}
		
		/**
		 * Replaces the built content with atomLayout, so the built title, message and buttons are
		 * not shown; on cancel, atomLayout's parent is emptied, which detaches atomLayout from the
		 * dialog.
		 */
		public AlertDialogEx show(final View atomLayout)
		{
			AlertDialogEx dialog = create();
			
			dialog.setContentView(atomLayout);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialogInterface)
				{
					ViewGroup vCurrent = (ViewGroup)atomLayout.getParent();
					vCurrent.removeAllViews();
				}
			});
			dialog.show();
			
			return dialog;
		}
		
		/**
		 * Does nothing before create() has run.
		 */
		public void close()
		{
			if(m_dialog != null)
			{
				m_dialog.dismiss();
			}
		}
	}
}
