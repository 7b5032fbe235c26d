/*
 * Bluetooth atom view: each tap rereads the atom's attributes, looks up the output Input atom, and
 * then either asks for Bluetooth to be enabled, stops a live link, or starts the serial service
 * and opens the device list. The serial link is created on first need and kept in m_BlueToothSPP;
 * until then isConnected reports false. Incoming text flows from the link's listener into
 * receiveData, and sendMessage sends text only while connected but reports the outcome to the
 * script either way. drawItem paints the attribute's fill and then its border over the same
 * rectangle.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.BlueTooth;
import com.bralador.pqbos.topsmartatom.BlueToothAttrib;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothSPP;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothState;
import com.bralador.pqbos.topsmartatom.bluetooth.DeviceList;
import com.bralador.pqcore.define.EVS_TYPE;

/**
 * View of the Bluetooth atom over a classic serial (SPP) link. A tap asks to turn Bluetooth on,
 * disconnects a connected device, or opens the device list (result 384) to pick one. Received
 * text goes to the output Input atom and to script event 1511; a send raises event 1513.
 */
public class BlueToothofAtom extends FrameLayout implements TouchControl, ShapeControl {
	protected BlueTooth m_BlueToothAtom;
	protected BlueToothAttrib m_objAttrib;
	protected Context context;
	protected ImageView m_wndImageView;
	protected Input m_outputAtom;
	protected Input m_outputNotifyAtom;
	protected Input m_inputAtom;
	protected boolean m_bSimpleConnect = false;

	protected BluetoothManager btManager;
	protected BluetoothAdapter btAdapter;
	protected BluetoothLeScanner btScanner;

	protected BluetoothSPP m_BlueToothSPP;

	public BlueToothofAtom(Context context, BlueTooth blueToothAtom) {
		super(context);
		this.context = context;
		m_BlueToothAtom = blueToothAtom;
		// Null on hardware without Bluetooth; clickEvent then skips the enable request.
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickEvent();
			}
		});
	}

	public void createImageView(Context srcContext) {
		m_wndImageView = new ImageView(srcContext);
		m_wndImageView.setImageResource(R.drawable.bluetooth_notconnect);
		addView(m_wndImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setLandStyle(Attrib objAttrib) {
		// The cast assumes the atom carries a BlueToothAttrib; any other type throws
		// ClassCastException.
		m_objAttrib = (BlueToothAttrib) objAttrib;
		// Creates the image on demand, so styling works even if createImageView was not called
		// first.
		if (m_wndImageView == null)
			createImageView(context);
		m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	/** The serial link, made on first use, with received text handed to receiveData. */
	public BluetoothSPP getM_BlueToothSPP() {
		// The listener is attached only when the link is created, so every later call returns the
		// same wired instance.
		if (m_BlueToothSPP == null) {
			m_BlueToothSPP = new BluetoothSPP(context);
			m_BlueToothSPP.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
				@Override
				public void onDataReceived(byte[] data, String message) {
					receiveData(message);
				}
			});
		}
		return m_BlueToothSPP;
	}

	public boolean isConnected() {
		return m_BlueToothSPP != null && m_BlueToothSPP.getServiceState() == BluetoothState.STATE_CONNECTED;
	}

	public void clickEvent() {
		// Read fresh on every tap, so attribute changes apply from the next tap.
		m_objAttrib = (BlueToothAttrib) m_BlueToothAtom.getAttrib();
		m_bSimpleConnect = m_objAttrib.isM_bSimpleConnect();
		initReceiveTextBox();
		String strVar = m_objAttrib.getProperVar();

		// When Bluetooth is off, the tap only asks for it to be enabled; connecting takes another
		// tap.
		if (btAdapter != null && !btAdapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			intent.putExtra("BLUETOOTH_VAR", strVar);
			((Activity) m_BlueToothAtom.getDocument().getActivityCtx()).startActivity(intent);
		} else if (isConnected()) {
			// A tap while connected disconnects, and the icon goes back to the not-connected
			// image.
			m_BlueToothSPP.stopService();
			m_wndImageView.setImageResource(R.drawable.bluetooth_notconnect);
		} else {
			BluetoothSPP spp = getM_BlueToothSPP();
			// The service is set up and started before the device list opens; the picked device
			// comes back to the activity with request code 384.
			spp.setupService();
			spp.startService(BluetoothState.DEVICE_OTHER);
			Intent intent = new Intent(m_BlueToothAtom.getDocument().getActivityCtx(), DeviceList.class);
			intent.putExtra("BLUETOOTH_VAR", strVar);
			intent.putExtra("BLUETOOTH_UUID", m_objAttrib.getStrBluetoothUUID());
			((Activity) m_BlueToothAtom.getDocument().getActivityCtx()).startActivityForResult(intent, 384);
		}
	}

	// 출력 방식 0: 출력 값에 적힌 이름의 Input 아톰에 받은 값을 넣는다.
	private void initReceiveTextBox() {
		// The lookup repeats on each tap until an Input atom is found, and only for output method
		// 0.
		if (m_outputAtom == null && m_objAttrib.getM_nOutputMethod() == 0) {
			Atom objAtom = m_BlueToothAtom.getDocument().getAtomByVarName(m_objAttrib.getM_strOutputValue());
			if (objAtom instanceof Input)
				m_outputAtom = (Input) objAtom;
		}
	}

	// 입력 방식 0: 입력 값에 적힌 이름의 Input 아톰 값을 보낸다.
	protected void initsendTextBox() {
		if (m_inputAtom == null && m_objAttrib.getM_nInputMethod() == 0) {
			Atom objAtom = m_BlueToothAtom.getDocument().getAtomByVarName(m_objAttrib.getM_strInputValue());
			if (objAtom instanceof Input)
				m_inputAtom = (Input) objAtom;
		}
	}

	protected void receiveData(String strData) {
		// Without an output atom, the text reaches only the script event.
		if (m_outputAtom != null)
			m_outputAtom.setValue(strData);
		if (m_BlueToothAtom.getDocument() != null)
			m_BlueToothAtom.getDocument().executeScriptAction(m_BlueToothAtom.getScriptIndex(), EVS_TYPE.EVS_A_RECEIVE_END, new String[]{"", strData}, true);
	}

	public void sendMessage(String strData) {
		// 입력 방식 0: 스크립트 인자 대신 입력 아톰의 값을 보낸다 (BLEofAtom.sendMessage 와 같다).
		if (m_objAttrib.getM_nInputMethod() == 0) {
			initsendTextBox();
			if (m_inputAtom != null)
				strData = m_inputAtom.getValue();
		}
		// When not connected, nothing is sent, but the event still fires with "False".
		boolean bSent = isConnected();
		if (bSent)
			m_BlueToothSPP.send(strData, true);
		m_BlueToothAtom.getDocument().executeScriptAction(m_BlueToothAtom.getScriptIndex(), EVS_TYPE.EVS_A_SEND_END, new String[]{bSent ? "True" : "False"}, true);
	}

	public void setBluetoothListener() {
	}

	public void drawItem(Paint pt, Canvas canvas, Rect rcView) {
		// Nothing is drawn until setLandStyle or a tap has set the attributes.
		if (canvas == null || m_objAttrib == null)
			return;
		if (m_objAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(pt, m_objAttrib.getBrush(m_objAttrib.getBrushKey()));
			canvas.drawRect(rcView, pt);
		}
		// The pen is drawn after the brush, so the border lies on top of the fill.
		if (m_objAttrib.isPenFill()) {
			GraphicLib.setPenStyle(pt, m_objAttrib.getPen(m_objAttrib.getPenKey()));
			canvas.drawRect(rcView, pt);
		}
	}

	@Override
	public void onDrawReport(Paint pt, Canvas canvas, Rect rcView) {
	}

	@Override
	public String getValue() {
		// The view has no text value; setValue below ignores its input.
		return null;
	}

	@Override
	public void setValue(String strValue) {
	}

	@Override
	public void hideSoftInputWindow() {
	}

	@Override
	public int getScrollRowPos() {
		return 0;
	}

	@Override
	public int getScrollColPos() {
		return 0;
	}

	@Override
	public void setScrollPosition(int nRowPos, int nColPos) {
	}

	@Override
	public void setScrollRect(Rect rcView) {
	}

	@Override
	public void resetBackgroundResource(Rect rcView) {
	}
}
