/*
 * Stand-in for the Bluetooth SPP/BLE helpers that were copied under topsmartatom.bluetooth (outside
 * code, not in this tree nor served by any registry): a small working replacement over Android's own
 * Bluetooth API.
 * The device picker: lists the paired devices and those found nearby (a classic discovery, or a Bluetooth
 * LE scan when ISLEBLUTOOTH), the last chosen one first. A tap returns RESULT_OK with the device's
 * address (BluetoothState.EXTRA_DEVICE_ADDRESS) and name ("devicename"), and hands back BLUETOOTH_VAR
 * and ISLEBLUTOOTH as they came.
 */
package com.bralador.pqbos.topsmartatom.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class DeviceList extends Activity
{
	private final ArrayList<String> m_alAddresses = new ArrayList<String>();
	private final ArrayList<String> m_alNames = new ArrayList<String>();
	private ArrayAdapter<String> m_objAdapter;
	private BluetoothAdapter m_objBluetooth;
	private boolean m_bLe;
	private boolean m_bReceiverRegistered = false;

	private final BroadcastReceiver m_objFoundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		}
	};

	private final ScanCallback m_objScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			addDevice(result.getDevice());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("Bluetooth");
		m_bLe = getIntent().getBooleanExtra("ISLEBLUTOOTH", false);

		m_objAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView objList = new ListView(this);
		objList.setAdapter(m_objAdapter);
		objList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
		setContentView(objList);

		String strLastAddress = getIntent().getStringExtra("EXTRAS_DEVICE_ADDRESS");
		if (strLastAddress != null)
			add(strLastAddress, getIntent().getStringExtra("EXTRAS_DEVICE_NAME"));

		m_objBluetooth = BluetoothAdapter.getDefaultAdapter();
		if (m_objBluetooth == null)
			return;
		try {
			for (BluetoothDevice objDevice : m_objBluetooth.getBondedDevices())
				addDevice(objDevice);
			if (m_bLe) {
				BluetoothLeScanner objScanner = m_objBluetooth.getBluetoothLeScanner();
				if (objScanner != null)
					objScanner.startScan(m_objScanCallback);
			} else {
				registerReceiver(m_objFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), Context.RECEIVER_NOT_EXPORTED);
				m_bReceiverRegistered = true;
				m_objBluetooth.startDiscovery();
			}
		} catch (SecurityException e) {
			// without the Bluetooth permissions only the last chosen device is listed
		}
	}

	@Override
	protected void onDestroy()
	{
		stopSearch();
		super.onDestroy();
	}

	private void addDevice(BluetoothDevice objDevice)
	{
		if (objDevice == null)
			return;
		String strName;
		try {
			strName = objDevice.getName();
		} catch (SecurityException e) {
			strName = null;
		}
		add(objDevice.getAddress(), strName);
	}

	private void add(String strAddress, String strName)
	{
		if (m_alAddresses.contains(strAddress))
			return;
		m_alAddresses.add(strAddress);
		m_alNames.add(strName == null || strName.isEmpty() ? "Unknown Device" : strName);
		m_objAdapter.add(m_alNames.get(m_alNames.size() - 1) + "\n" + strAddress);
	}

	private void choose(int nPosition)
	{
		stopSearch();
		Intent objResult = new Intent();
		objResult.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, m_alAddresses.get(nPosition));
		objResult.putExtra("devicename", m_alNames.get(nPosition));
		objResult.putExtra("BLUETOOTH_VAR", getIntent().getStringExtra("BLUETOOTH_VAR"));
		objResult.putExtra("ISLEBLUTOOTH", m_bLe);
		setResult(Activity.RESULT_OK, objResult);
		finish();
	}

	private void stopSearch()
	{
		if (m_objBluetooth == null)
			return;
		try {
			if (m_bLe) {
				BluetoothLeScanner objScanner = m_objBluetooth.getBluetoothLeScanner();
				if (objScanner != null)
					objScanner.stopScan(m_objScanCallback);
			} else {
				m_objBluetooth.cancelDiscovery();
			}
		} catch (SecurityException e) {
			// nothing was started
		}
		if (m_bReceiverRegistered) {
			unregisterReceiver(m_objFoundReceiver);
			m_bReceiverRegistered = false;
		}
	}
}
