/*
 * Connects to the address and port in the atom's SmartSocketAttrib on a background thread and
 * shows the link with an online or offline icon. The receive thread opens a TCP socket read line
 * by line, or a connected UDP socket read one datagram at a time. Each message is posted to a
 * main-looper Handler, so the output atom and the receive event run on the UI thread. Each send
 * runs on its own new thread, and socketClose clears the running flag and closes both sockets.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topsmartatom.SmartSocketAtom;
import com.bralador.pqbos.topsmartatom.SmartSocketAttrib;
import com.bralador.pqcore.define.EVS_TYPE;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Socket of the smart socket atom, to the address and port of its attributes: type 0 is a TCP
 * connection that sends and receives lines, any other type sends and receives UDP datagrams.
 * Received text goes to the atom named by the output value and to the receive event.
 */
public class SmartSocketofAtom extends ImageView {
	private SmartSocketAtom m_objAtom;
	private Socket m_tcpSocket;
	private DatagramSocket m_udpSocket;
	private volatile Thread m_receiveThread;
	/**
	 * The receive loops check this flag, and the catch logs only while it is set, so an error
	 * raised by socketClose goes unlogged.
	 */
	private volatile boolean m_bRunning = false;
	private final Handler m_handler = new Handler(Looper.getMainLooper());

	public SmartSocketofAtom(Context context, SmartSocketAtom objAtom) {
		super(context);
		m_objAtom = objAtom;
		setScaleType(ScaleType.FIT_CENTER);
		setImageResource(android.R.drawable.presence_offline);
	}

	private SmartSocketAttrib getSocketAttrib() {
		return (SmartSocketAttrib) m_objAtom.getAttrib();
	}

	public boolean isConnected() {
		return m_bRunning;
	}

	/** Opens the socket and starts receiving, off the main thread; a running socket is closed first. */
	public void startSocketManager() {
		socketClose();
		final SmartSocketAttrib attrib = getSocketAttrib();
		m_bRunning = true;
		m_receiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A port that is not a number throws here and ends the thread through the
					// catch.
					int nPort = Integer.parseInt(attrib.getPortNumber().trim());
					if (attrib.getSocketType() == 0) {
						Socket socket = new Socket();
						// Gives up after 10000 ms if the server does not accept.
						socket.connect(new InetSocketAddress(attrib.getIPAddress().trim(), nPort), 10000);
						m_tcpSocket = socket;
						showConnected(true);
						BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
						String strLine;
						// readLine returns null when the peer closes the connection, which ends
						// the loop and marks the socket disconnected below.
						while (m_bRunning && (strLine = reader.readLine()) != null)
							onReceive(strLine);
					} else {
						DatagramSocket socket = new DatagramSocket();
						// Connecting the UDP socket fixes the peer, so sends need no address and
						// only that peer's datagrams are received.
						socket.connect(InetAddress.getByName(attrib.getIPAddress().trim()), nPort);
						m_udpSocket = socket;
						showConnected(true);
						// 65507 bytes is the largest UDP payload over IPv4 (65535 minus 8 UDP and
						// 20 IP header bytes), so no datagram is cut short.
						byte[] buffer = new byte[65507];
						while (m_bRunning) {
							DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
							socket.receive(packet);
							onReceive(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
						}
					}
				} catch (Exception e) {
					if (m_bRunning)
						Log.e("SmartSocketofAtom", "socket : " + e.getMessage());
				}
				// Only the current receive thread clears the flag and icon, so a thread replaced
				// by a newer startSocketManager cannot mark the new connection closed.
				if (Thread.currentThread() == m_receiveThread) {
					m_bRunning = false;
					showConnected(false);
				}
			}
		});
		m_receiveThread.start();
	}

	/**
	 * Sends one message; over TCP it ends with a line break. The destination, when given, is put
	 * before the data as "destination:data".
	 */
	public void sendSocketData(String strDestination, String strData) {
		// For example, destination A1 with data ON sends A1:ON, while a null or empty destination
		// sends ON alone.
		final String strMessage = (strDestination == null || strDestination.isEmpty()) ? strData : strDestination + ":" + strData;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] arData = strMessage.getBytes(StandardCharsets.UTF_8);
					// TCP is used when both sockets exist; with neither open nothing is sent.
					if (m_tcpSocket != null && m_tcpSocket.isConnected()) {
						OutputStream out = m_tcpSocket.getOutputStream();
						out.write(arData);
						out.write('\n');
						out.flush();
					} else if (m_udpSocket != null) {
						m_udpSocket.send(new DatagramPacket(arData, arData.length));
					}
				} catch (Exception e) {
					Log.e("SmartSocketofAtom", "send : " + e.getMessage());
				}
			}
		}).start();
	}

	public void socketClose() {
		m_bRunning = false;
		try {
			if (m_tcpSocket != null)
				m_tcpSocket.close();
			if (m_udpSocket != null)
				m_udpSocket.close();
		} catch (Exception e) {
			Log.e("SmartSocketofAtom", "close : " + e.getMessage());
		}
		m_tcpSocket = null;
		m_udpSocket = null;
	}

	private void showConnected(final boolean bConnected) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				setImageResource(bConnected ? android.R.drawable.presence_online : android.R.drawable.presence_offline);
			}
		});
	}

	private void onReceive(final String strData) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (m_objAtom.getDocument() == null)
					return;
				String strOutput = getSocketAttrib().getOutputValue();
				if (strOutput != null && !strOutput.isEmpty()) {
					Atom objOutput = m_objAtom.getDocument().getAtomByVarName(strOutput);
					if (objOutput != null)
						objOutput.setValue(strData);
				}
				m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_RECEIVE_RESULT, new String[]{strData}, true);
			}
		});
	}
}
