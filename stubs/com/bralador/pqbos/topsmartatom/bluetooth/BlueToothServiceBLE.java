/*
 * Stand-in for the Bluetooth SPP/BLE helpers that were copied under topsmartatom.bluetooth (outside
 * code, not in this tree nor served by any registry): a small working replacement over Android's own
 * Bluetooth API.
 * The Bluetooth LE (GATT) service of the BLE atom: a view binds, calls initialize and connect with an
 * address, and hears back by broadcasts to this app: ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED,
 * ACTION_GATT_SERVICES_DISCOVERED, and ACTION_DATA_AVAILABLE (a read) or ACTION_NOTI_AVAILABLE (a
 * notification), whose extras hold, under each characteristic UUID the view named with
 * setCharahteristicUUID, the last text received from it (UTF-8).
 */
package com.bralador.pqbos.topsmartatom.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BlueToothServiceBLE extends Service
{
	public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public static final String ACTION_NOTI_AVAILABLE = "com.example.bluetooth.le.ACTION_NOTI_AVAILABLE";

	/** The Bluetooth SIG's Client Characteristic Configuration descriptor, which turns notifications on and off. */
	private static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public class LocalBinder extends Binder
	{
		public BlueToothServiceBLE getService()
		{
			return BlueToothServiceBLE.this;
		}
	}

	private final IBinder m_objBinder = new LocalBinder();
	private final HashMap<UUID, String> m_mapValues = new HashMap<UUID, String>();
	private List<UUID> m_alCharacteristicUUIDs = new ArrayList<UUID>();
	private BluetoothAdapter m_objAdapter;
	private BluetoothGatt m_objGatt;

	private final BluetoothGattCallback m_objGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcast(new Intent(ACTION_GATT_CONNECTED));
				try {
					gatt.discoverServices();
				} catch (SecurityException e) {
					// no services without the permission
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
				broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
				received(ACTION_DATA_AVAILABLE, characteristic.getUuid(), value);
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
				received(ACTION_DATA_AVAILABLE, characteristic.getUuid(), characteristic.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			received(ACTION_NOTI_AVAILABLE, characteristic.getUuid(), value);
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			received(ACTION_NOTI_AVAILABLE, characteristic.getUuid(), characteristic.getValue());
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return m_objBinder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		disconnect();
		return super.onUnbind(intent);
	}

	public boolean initialize()
	{
		BluetoothManager objManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		m_objAdapter = objManager == null ? null : objManager.getAdapter();
		return m_objAdapter != null;
	}

	public boolean connect(String strAddress)
	{
		if (m_objAdapter == null || !BluetoothAdapter.checkBluetoothAddress(strAddress))
			return false;
		disconnect();
		try {
			m_objGatt = m_objAdapter.getRemoteDevice(strAddress).connectGatt(this, false, m_objGattCallback);
		} catch (SecurityException e) {
			return false;
		}
		return m_objGatt != null;
	}

	/** Asks the device to disconnect; ACTION_GATT_DISCONNECTED follows. */
	public void senddisconnect()
	{
		try {
			if (m_objGatt != null)
				m_objGatt.disconnect();
		} catch (SecurityException e) {
			// not connected without the permission
		}
	}

	/** Closes the link, so that the next connect starts afresh. */
	public void disconnect()
	{
		if (m_objGatt == null)
			return;
		try {
			m_objGatt.close();
		} catch (SecurityException e) {
			// nothing to close without the permission
		}
		m_objGatt = null;
	}

	public BluetoothGatt getConnectedGatt()
	{
		return m_objGatt;
	}

	public List<BluetoothGattService> getSupportedGattServices()
	{
		return m_objGatt == null ? null : m_objGatt.getServices();
	}

	/** The characteristics whose last values the data broadcasts carry. */
	public void setCharahteristicUUID(List<UUID> alUUIDs)
	{
		m_alCharacteristicUUIDs = new ArrayList<UUID>(alUUIDs);
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic)
	{
		try {
			if (m_objGatt != null)
				m_objGatt.readCharacteristic(characteristic);
		} catch (SecurityException e) {
			// no read without the permission
		}
	}

	@SuppressWarnings("deprecation")
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean bEnabled)
	{
		if (m_objGatt == null)
			return;
		try {
			m_objGatt.setCharacteristicNotification(characteristic, bEnabled);
			BluetoothGattDescriptor objDescriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
			if (objDescriptor != null) {
				objDescriptor.setValue(bEnabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				m_objGatt.writeDescriptor(objDescriptor);
			}
		} catch (SecurityException e) {
			// no notifications without the permission
		}
	}

	private void received(String strAction, UUID objUUID, byte[] arValue)
	{
		Intent intent = new Intent(strAction);
		synchronized (m_mapValues) {
			m_mapValues.put(objUUID, arValue == null ? "" : new String(arValue, StandardCharsets.UTF_8));
			for (UUID objKnown : m_alCharacteristicUUIDs) {
				if (m_mapValues.containsKey(objKnown))
					intent.putExtra(objKnown.toString(), m_mapValues.get(objKnown));
			}
			intent.putExtra(objUUID.toString(), m_mapValues.get(objUUID));
		}
		broadcast(intent);
	}

	/** Sent to this app only, whose receivers need not be exported. */
	private void broadcast(Intent intent)
	{
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
}
