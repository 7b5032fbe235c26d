/*
 * Stores the Bluetooth connection settings for the BlueTooth atom: connect, pairing and protocol
 * types, MAC address, UUID, input and output methods and values, and a notify string. serialize
 * loads these fields in a fixed order only when reading. On every call it then parses the UUID
 * string into m_strBluetooth_UUID, logging instead of throwing when the string is malformed.
 * getM_strBluetooth_UUID substitutes BaseUUID whenever no UUID is held, so it never returns null.
 */
package com.bralador.pqbos.topsmartatom;

import android.util.Log;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.UUID;

public class BlueToothAttrib extends LookAttrib
{
	protected int m_nConnectType = 0;
	protected boolean m_bSimpleConnect = false;

	/**
	 * Pairing type defaults to 1 until an archive is loaded.
	 */
	protected int m_nPairingType = 1;

	protected String m_strBluetoothMAC = null;
	protected String m_strBluetoothNotify;


	protected int m_nProtocolType = 0;
    /**
     * Raw text from the archive; the parsed form lives in m_strBluetooth_UUID. The two can differ
     * after a failed parse or a call to setM_strBluetoothUUID.
     */
    protected String m_strBluetoothUUID="";
	protected UUID m_strBluetooth_UUID;

	/**
	 * Fallback returned by getM_strBluetooth_UUID when no UUID is held.
	 */
	static final UUID BaseUUID = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");

	static final UUID SerialPortProfile = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");	// SPP

	protected String m_strInputValue = null;
	protected String m_strOutputValue = null;

	protected int m_nInputMethod = 0;
	protected int m_nOutputMethod = 0;
	protected boolean autoConnect = true;


	public int getM_nConnectType() {
		return m_nConnectType;
	}

	public void setM_nConnectType(int m_nConnectType) {
		this.m_nConnectType = m_nConnectType;
	}

	public boolean isM_bSimpleConnect() {
		return m_bSimpleConnect;
	}

	public void setM_bSimpleConnect(boolean m_bSimpleConnect) {
		this.m_bSimpleConnect = m_bSimpleConnect;
	}

	public boolean isAutoConnect() {
		return autoConnect;
	}

	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	public int getM_nPairingType() {
		return m_nPairingType;
	}

	public void setM_nPairingType(int m_nPairingType) {
		this.m_nPairingType = m_nPairingType;
	}

	public String getM_strBluetoothMAC() {
		return m_strBluetoothMAC;
	}

	public void setM_strBluetoothMAC(String m_strBluetoothMAC) {
		this.m_strBluetoothMAC = m_strBluetoothMAC;
	}

	public int getM_nProtocolType() {
		return m_nProtocolType;
	}

	public void setM_nProtocolType(int m_nProtocolType) {
		this.m_nProtocolType = m_nProtocolType;
	}

	public String getStrBluetoothUUID() {
		return m_strBluetoothUUID;
	}

	/**
	 * Stores BaseUUID on first use when the field is null, so later calls keep returning it until
	 * a parse or setter replaces it.
	 */
	public UUID getM_strBluetooth_UUID() {
		if(m_strBluetooth_UUID == null)
			m_strBluetooth_UUID = BaseUUID;
		return m_strBluetooth_UUID;
	}

	/**
	 * Sets the parsed UUID, not the string that getStrBluetoothUUID returns.
	 */
	public void setM_strBluetoothUUID(UUID m_strBluetoothUUID) {
		this.m_strBluetooth_UUID = m_strBluetoothUUID;
	}

	public String getM_strInputValue() {
		return m_strInputValue;
	}

	public void setM_strInputValue(String m_strInputValue) {
		this.m_strInputValue = m_strInputValue;
	}

	public String getM_strOutputValue() {
		return m_strOutputValue;
	}

	public void setM_strOutputValue(String m_strOutputValue) {
		this.m_strOutputValue = m_strOutputValue;
	}

	public int getM_nInputMethod() {
		return m_nInputMethod;
	}

	public void setM_nInputMethod(int m_nInputMethod) {
		this.m_nInputMethod = m_nInputMethod;
	}

	public int getM_nOutputMethod() {
		return m_nOutputMethod;
	}

	public void setM_nOutputMethod(int m_nOutputMethod) {
		this.m_nOutputMethod = m_nOutputMethod;
	}

	public String getBluetoothAtomNotify() {
		return m_strBluetoothNotify;
	}

	public void setBluetoothAtomNotify(String m_strBluetoothNotify) {
		this.m_strBluetoothNotify = m_strBluetoothNotify;
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getFontKey() {
		return 0;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		int nVersion;

		super.serialize(ar);

		// The __CAttrib version is read, then replaced by the __BluetoothAttrib version when
		// loading; it goes unused when storing.
		nVersion = ar.getVersion("__CAttrib");

		if(!ar.isStored()) {

			nVersion = ar.getVersion("__BluetoothAttrib");

			// The archive fixes this order: connect type, simple-connect flag, protocol, pairing,
			// UUID text, MAC, both methods, then both values.
			m_nConnectType = ar.toInt();
			m_bSimpleConnect = ar.toBoolean();

			m_nProtocolType = ar.toInt();

			m_nPairingType = ar.toInt();
			m_strBluetoothUUID = ar.toStringX();
			m_strBluetoothMAC = ar.toStringX();

			m_nInputMethod = ar.toInt();
			m_nOutputMethod = ar.toInt();

			m_strInputValue = ar.toStringX();
			m_strOutputValue = ar.toStringX();

			// Only archives of version 100 or later hold the notify string; older ones leave it
			// null.
			if (100 <= nVersion){
				m_strBluetoothNotify = ar.toStringX();
			}
		}

		// Runs on both store and load; when the string cannot be parsed, m_strBluetooth_UUID keeps
		// its previous value.
		try {
			m_strBluetooth_UUID=UUID.fromString(m_strBluetoothUUID);
			Log.i("SilverTak", "m_strBluetooth_UUID : " + m_strBluetooth_UUID.toString());
		} catch(Exception e){
			// UUID 문자열이 잘못된 경우 강제종료 방지
			Log.i("SilverTak","m_strBluetooth_UUID make Fail");
		}
	}
}
