/*
 * Stand-in for the Bluetooth SPP/BLE helpers that were copied under topsmartatom.bluetooth (outside
 * code, not in this tree nor served by any registry): a small working replacement over Android's own
 * Bluetooth API.
 * The serial (SPP) link of the document's script functions: startSppServer waits for a device,
 * connectSppClient connects to one, writeSppData sends text. What happens is sent to the handler:
 * MESSAGE_CONNECTED, MESSAGE_DISCONNECTED, and MESSAGE_READ with the line received as obj.
 */
package com.bralador.pqbos.topsmartatom.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class BlueToothManager
{
	public static final int MESSAGE_CONNECTED = 3001;
	public static final int MESSAGE_DISCONNECTED = 3002;
	public static final int MESSAGE_READ = 3003;

	private final Context m_objContext;
	private final SppLink m_objLink;

	public BlueToothManager(Context context, final Handler handler)
	{
		m_objContext = context;
		m_objLink = new SppLink(new SppLink.Callback() {
			private boolean m_bConnected = false;

			public void onStateChanged(int nState) {
				boolean bConnected = nState == BluetoothState.STATE_CONNECTED;
				if (bConnected != m_bConnected) {
					m_bConnected = bConnected;
					handler.obtainMessage(bConnected ? MESSAGE_CONNECTED : MESSAGE_DISCONNECTED).sendToTarget();
				}
			}

			public void onLineReceived(byte[] arData, String strLine) {
				handler.obtainMessage(MESSAGE_READ, strLine).sendToTarget();
			}
		});
	}

	public void startSppServer()
	{
		m_objLink.listen(m_objContext.getPackageName());
	}

	public void connectSppClient(BluetoothDevice objDevice)
	{
		m_objLink.connect(objDevice);
	}

	/** Sends the text as one line (CR LF after it). */
	public void writeSppData(String strData)
	{
		try {
			m_objLink.write((strData + "\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e("BlueToothManager", "write failed: " + e.getMessage());
		}
	}
}
