/*
 * Stand-in for the Bluetooth SPP/BLE helpers that were copied under topsmartatom.bluetooth (outside
 * code, not in this tree nor served by any registry): a small working replacement over Android's own
 * Bluetooth API.
 * A serial (SPP) link for the Bluetooth atom: setupService and startService make it wait for a device,
 * connect links to the address picked in DeviceList, send writes text, and each line received goes to
 * the OnDataReceivedListener on the main thread.
 */
package com.bralador.pqbos.topsmartatom.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class BluetoothSPP
{
	public interface OnDataReceivedListener
	{
		void onDataReceived(byte[] data, String message);
	}

	private final Context m_objContext;
	private SppLink m_objLink;
	private OnDataReceivedListener m_objDataListener;

	public BluetoothSPP(Context context)
	{
		m_objContext = context;
	}

	public void setOnDataReceivedListener(OnDataReceivedListener listener)
	{
		m_objDataListener = listener;
	}

	public int getServiceState()
	{
		return m_objLink == null ? BluetoothState.STATE_NONE : m_objLink.getState();
	}

	public void setupService()
	{
		if (m_objLink != null)
			return;
		m_objLink = new SppLink(new SppLink.Callback() {
			public void onStateChanged(int nState) {
			}

			public void onLineReceived(byte[] arData, String strLine) {
				if (m_objDataListener != null)
					m_objDataListener.onDataReceived(arData, strLine);
			}
		});
	}

	/** Waits for a device to connect; nDevice is BluetoothState.DEVICE_OTHER, the standard serial port profile. */
	public void startService(int nDevice)
	{
		// This stub ignores nDevice and always listens on the serial port profile UUID. The
		// library picks the service UUID by the device kind passed.
		if (m_objLink != null)
			m_objLink.listen(m_objContext.getPackageName());
	}

	public void stopService()
	{
		if (m_objLink != null)
			m_objLink.stop();
	}

	public void connect(String strAddress)
	{
		BluetoothAdapter objAdapter = BluetoothAdapter.getDefaultAdapter();
		if (m_objLink != null && objAdapter != null && BluetoothAdapter.checkBluetoothAddress(strAddress))
			m_objLink.connect(objAdapter.getRemoteDevice(strAddress));
	}

	/** Sends the text, with CR LF after it when bCRLF. */
	public void send(String strData, boolean bCRLF)
	{
		try {
			if (m_objLink == null)
				throw new IOException("not set up");
			m_objLink.write((bCRLF ? strData + "\r\n" : strData).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e("BluetoothSPP", "send failed: " + e.getMessage());
		}
	}
}
