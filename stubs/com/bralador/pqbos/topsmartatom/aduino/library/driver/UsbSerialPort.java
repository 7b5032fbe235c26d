/*
 * Stand-in for the USB-serial driver that was copied under topsmartatom.aduino.library (outside code,
 * not in this tree nor served by any registry): a small working replacement over Android's own USB
 * host API.
 * One serial port of a USB device: a bulk IN and a bulk OUT endpoint. On a CDC ACM device (the
 * standard USB class of Arduino boards) the line coding is set with the class requests
 * SET_LINE_CODING and SET_CONTROL_LINE_STATE (DTR and RTS on); on any other bulk device the device
 * keeps its own setting.
 */
package com.bralador.pqbos.topsmartatom.aduino.library.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

public class UsbSerialPort
{
	private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
	private static final int SET_LINE_CODING = 0x20;
	private static final int SET_CONTROL_LINE_STATE = 0x22;
	private static final int CONTROL_DTR_RTS = 0x03;
	private static final int CONTROL_TIMEOUT = 5000;

	private final UsbDevice m_objDevice;
	private final int m_nPortNumber;
	private final boolean m_bCdcAcm;

	private UsbDeviceConnection m_objConnection;
	private UsbInterface m_objControlInterface;
	private UsbInterface m_objDataInterface;
	private UsbEndpoint m_objReadEndpoint;
	private UsbEndpoint m_objWriteEndpoint;

	UsbSerialPort(UsbDevice objDevice, int nPortNumber, boolean bCdcAcm)
	{
		m_objDevice = objDevice;
		m_nPortNumber = nPortNumber;
		m_bCdcAcm = bCdcAcm;
	}

	public int getPortNumber()
	{
		return m_nPortNumber;
	}

	public void open(UsbDeviceConnection objConnection) throws IOException
	{
		for (int i = 0; i < m_objDevice.getInterfaceCount(); i++) {
			UsbInterface objInterface = m_objDevice.getInterface(i);
			if (objInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && m_objControlInterface == null)
				m_objControlInterface = objInterface;
			UsbEndpoint objIn = findBulk(objInterface, UsbConstants.USB_DIR_IN);
			UsbEndpoint objOut = findBulk(objInterface, UsbConstants.USB_DIR_OUT);
			if (objIn != null && objOut != null && m_objDataInterface == null) {
				m_objDataInterface = objInterface;
				m_objReadEndpoint = objIn;
				m_objWriteEndpoint = objOut;
			}
		}
		if (m_objDataInterface == null)
			throw new IOException("No bulk in/out endpoints on the device");
		if (m_objControlInterface != null && !objConnection.claimInterface(m_objControlInterface, true))
			throw new IOException("Can't claim the control interface");
		if (!objConnection.claimInterface(m_objDataInterface, true))
			throw new IOException("Can't claim the data interface");
		m_objConnection = objConnection;
		if (m_bCdcAcm && m_objControlInterface != null)
			control(SET_CONTROL_LINE_STATE, CONTROL_DTR_RTS, null);
	}

	/**
	 * @param nStopBits 1 or 2 stop bits; any other value gives 1.5
	 * @param nParity 0 none, 1 odd, 2 even, 3 mark, 4 space
	 */
	public void setParameters(int nBaudRate, int nDataBits, int nStopBits, int nParity) throws IOException
	{
		if (m_objConnection == null)
			throw new IOException("Port not open");
		// On a device that is not CDC ACM this stub returns without setting baud rate, data bits,
		// stop bits or parity. The library's chip drivers set them on those devices with the
		// chip's own requests.
		if (!m_bCdcAcm || m_objControlInterface == null)
			return;
		byte[] arCoding = {
				(byte) nBaudRate, (byte) (nBaudRate >> 8), (byte) (nBaudRate >> 16), (byte) (nBaudRate >> 24),
				(byte) (nStopBits == 1 ? 0 : nStopBits == 2 ? 2 : 1), (byte) nParity, (byte) nDataBits };
		control(SET_LINE_CODING, 0, arCoding);
	}

	/** Reads what has come within nTimeout ms; 0 when nothing has. */
	public int read(byte[] arBuffer, int nTimeout) throws IOException
	{
		if (m_objConnection == null)
			throw new IOException("Port not open");
		int nRead = m_objConnection.bulkTransfer(m_objReadEndpoint, arBuffer, arBuffer.length, nTimeout);
		return Math.max(nRead, 0);
	}

	public void write(byte[] arData, int nTimeout) throws IOException
	{
		if (m_objConnection == null)
			throw new IOException("Port not open");
		int nOffset = 0;
		while (nOffset < arData.length) {
			int nWritten = m_objConnection.bulkTransfer(m_objWriteEndpoint, arData, nOffset, arData.length - nOffset, nTimeout);
			if (nWritten <= 0)
				throw new IOException("USB write failed after " + nOffset + " of " + arData.length + " bytes");
			nOffset += nWritten;
		}
	}

	public void close()
	{
		if (m_objConnection == null)
			return;
		if (m_objControlInterface != null)
			m_objConnection.releaseInterface(m_objControlInterface);
		m_objConnection.releaseInterface(m_objDataInterface);
		m_objConnection.close();
		m_objConnection = null;
	}

	private void control(int nRequest, int nValue, byte[] arData) throws IOException
	{
		int nResult = m_objConnection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, nRequest, nValue, m_objControlInterface.getId(),
				arData, arData == null ? 0 : arData.length, CONTROL_TIMEOUT);
		if (nResult < 0)
			throw new IOException("USB control request " + nRequest + " failed");
	}

	static UsbEndpoint findBulk(UsbInterface objInterface, int nDirection)
	{
		for (int i = 0; i < objInterface.getEndpointCount(); i++) {
			UsbEndpoint objEndpoint = objInterface.getEndpoint(i);
			if (objEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && objEndpoint.getDirection() == nDirection)
				return objEndpoint;
		}
		return null;
	}
}
