/*
 * Links a document atom to the first USB serial device found, with SerialService holding the open
 * connection. The constructor copies baud rate, data bits, stop bits and parity from the atom's
 * attributes, resolves optional input and output atoms by variable name, registers USB broadcast
 * receivers, and starts and binds the service. When the service binds, connect() runs once on the
 * UI thread: it probes drivers, asks for permission if needed, opens the port and hands a
 * SerialSocket to the service. The service calls back through SerialListener, so reads flow into
 * receive() and errors end in disconnect(). send() works only in state True, which only
 * onSerialConnect sets.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.SerialCom;
import com.bralador.pqbos.topsmartatom.SerialComAttrib;
import com.bralador.pqbos.topsmartatom.aduino.library.CustomProber;
import com.bralador.pqbos.topsmartatom.aduino.library.SerialService;
import com.bralador.pqbos.topsmartatom.aduino.library.SerialSocket;
import com.bralador.pqbos.topsmartatom.aduino.library.driver.UsbSerialDriver;
import com.bralador.pqbos.topsmartatom.aduino.library.driver.UsbSerialPort;
import com.bralador.pqbos.topsmartatom.aduino.library.driver.UsbSerialProber;
import com.bralador.pqbos.topsmartatom.aduino.library.util.SerialListener;
import com.bralador.pqbos.topsmartatom.aduino.library.util.TextUtil;
import com.bralador.pqbos.topverbalatom.component.SpeechRecognize;
import com.bralador.pqcore.define.EVS_TYPE;

import java.util.List;

public class SerialComofAtom extends FrameLayout implements TouchControl, ShapeControl, ServiceConnection, SerialListener {
    /**
     * Whether broadcastReceiver is registered: the constructor sets it, disconnect clears it after
     * unregistering, and the public connect() registers again while it is false.
     */
    private boolean isRegistered = false;
    private enum Connected { False, Pending, True }
    /**
     * False until a port opens, Pending while connect(Boolean) opens the port and hands it to the
     * service, True after onSerialConnect; send refuses any state but True.
     */
    private Connected connected = Connected.False;
    /**
     * Makes onServiceConnected start a connection only on the first bind, so a later rebind does
     * not open the port again.
     */
    private boolean initialStart = true;
    /**
     * When true, send parses hex text into bytes and receive shows bytes as hex; at false both
     * sides use plain text.
     */
    private boolean hexEnabled = false;
    /**
     * Kept across receive calls: true when the last chunk ended in a lone CR, so a CRLF split over
     * two chunks can be found.
     */
    private boolean pendingNewline = false;
    /**
     * receive turns CRLF into LF only when this equals "\r\n", and tells TextUtil.toCaretString
     * whether it is nonempty.
     */
    private String newline = "\r\n";
    /**
     * One action serves both the permission PendingIntent in connect and a receiver filter, so the
     * grant result comes back to broadcastReceiver.
     */
    private String USB_PERMISSION = "com.bralador.pqandroid.permission.USB_PERMISSION";
    /**
     * Defaults only; the constructor overwrites the three framing values with attribute values
     * before any port is opened.
     */
    private int dataBit = 8;
    private int stopBit = 1;
    private int parity = 0;

    private String TAG = "SerialComofAtom";
    private SerialCom m_ArduinoAtom;
    private Context context;
    /**
     * Holds the text of the latest received chunk only, since receive makes a new builder on each
     * call.
     */
    private StringBuilder receiveText;
    /**
     * For any of the three registered actions it reads the "permission" extra, false when absent,
     * and calls connect(Boolean); a non-null argument stops connect from asking for permission
     * again.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bralador.pqandroid.GRANT_USB") || intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED") || intent.getAction().equals(USB_PERMISSION)) {
                Boolean granted = intent.getBooleanExtra("permission", false);
                connect(granted);
            }
        }
    };

    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; connect and send call it
     * without a null check once a port is opening.
     */
    private SerialService service;
    private ImageView m_wndImageView;
    private Context actContext;

    private SerialComAttrib m_objAttrib;            ///< 속성객체 포인터
    /**
     * deviceId and portNum come from the first probed driver in connect; baudRate is copied from
     * the attribute at construction.
     */
    private int deviceId, portNum, baudRate;
    /**
     * m_outputAtom receives incoming text and m_inputAtom supplies outgoing text; each stays null
     * when its attribute name is empty or names an atom that is not an Input.
     */
    private Input m_outputAtom;
    private Input m_inputAtom;

    private SpeechRecognize m_speechRecognize;


    public SerialComofAtom(Context context, SerialCom atom) {
        super(context);
        m_ArduinoAtom = atom;
        this.context = context;
        receiveText = new StringBuilder();
        // The receiver is registered with the constructor's context for each of the three actions
        // before isRegistered is set.
        context.registerReceiver(broadcastReceiver, new IntentFilter("com.bralador.pqandroid.GRANT_USB"));
        context.registerReceiver(broadcastReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED"));
        context.registerReceiver(broadcastReceiver, new IntentFilter(USB_PERMISSION));
        isRegistered = true;

        // Service start and bind, the USB system service and the UI-thread post use this activity
        // context; onServiceConnected casts it to Activity.
        actContext = m_ArduinoAtom.getActivityContext();
        this.context = context;

        m_objAttrib = (SerialComAttrib) m_ArduinoAtom.getAttrib();

        deviceId = 0;
        portNum = 0;
        baudRate = m_objAttrib.get_nBaudRate();
        dataBit = m_objAttrib.get_nDataBits();
        stopBit = m_objAttrib.get_nStopBits();
        parity = m_objAttrib.get_nParity();

        if(!m_objAttrib.getM_strInputValue().isEmpty()) {
            Atom input = m_ArduinoAtom.getDocument().getAtomByVarName(m_objAttrib.getM_strInputValue());
            if(input instanceof Input) {
                m_inputAtom = (Input)input;
            }
        }

        if(!m_objAttrib.getM_strOutputValue().isEmpty()) {
            Atom output = m_ArduinoAtom.getDocument().getAtomByVarName(m_objAttrib.getM_strOutputValue());
            if(output instanceof Input) {
                m_outputAtom = (Input)output;
            }
        }

        // Starting the service before binding keeps it alive as a started service even when this
        // binding goes away.
        if(service != null)
            service.attach(this);
        else
            actContext.startService(new Intent(actContext, SerialService.class));

        // Binding is asynchronous, so the first connection attempt happens later in
        // onServiceConnected, not in this constructor.
        actContext.bindService(new Intent(actContext, SerialService.class), this, Context.BIND_AUTO_CREATE);

        createImageView(context);

        setEventListener();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.e(TAG, "Service Started.");
        // The binder must be a SerialService.SerialBinder; attach passes this view as the listener
        // for the service's callbacks.
        service = ((SerialService.SerialBinder) binder).getService();
        service.attach(this);

        if(initialStart) {
            initialStart = false;
            ((Activity) actContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            });
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        service = null;
    }

    /**
     * Registers the receiver again if disconnect removed it, then connects with a null permission
     * result, which allows a permission request.
     */
    public void connect() {
        if (!isRegistered) {
            context.registerReceiver(broadcastReceiver, new IntentFilter("com.bralador.pqandroid.GRANT_USB"));
            context.registerReceiver(broadcastReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED"));
            context.registerReceiver(broadcastReceiver, new IntentFilter(USB_PERMISSION));
        }
        connect(null);
    }

    /**
     * null means a direct call and a Boolean means a broadcast result. Each failure logs and
     * returns. On success the state becomes Pending, the port opens with the stored framing, a
     * SerialSocket goes to the service, and onSerialConnect sets True; any exception goes to
     * onSerialConnectError, which disconnects.
     */
    private void connect(Boolean permissionGranted){
        Log.e(TAG, "Start Connection");

        UsbDevice device;
        UsbManager usbManager = (UsbManager) actContext.getSystemService(Context.USB_SERVICE);
        // Only the first driver and its first port are used, so with several devices attached the
        // prober's order decides which one is opened.
        List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
        if (availableDrivers.isEmpty()) {
            Log.e(TAG, "connection failed: no available drivers");
            return;
        }
        UsbSerialDriver driver = availableDrivers.get(0);

        if(driver == null) {
            Log.e(TAG, "connection failed: That is not a Driver");
            return;
        }
        device = driver.getDevice();
        deviceId = device.getDeviceId();
        portNum = driver.getPorts().get(0).getPortNumber();

        // Asks only when not answering a broadcast, so a denied result (false) does not prompt
        // again. It does not return: the hasPermission check below then fails and nothing more
        // happens until the broadcast comes.
        if (device != null && permissionGranted == null && !usbManager.hasPermission(device)) {
            Log.e(TAG, "connection failed: Requesting Permissions");
            usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, new Intent(USB_PERMISSION), 0));
        }

        if (device!= null && usbManager.hasPermission(device)) {
            // Looks the device up again by id in the current device list before probing it a
            // second time.
            for (UsbDevice v : usbManager.getDeviceList().values()) {
                if (v.getDeviceId() == deviceId) {
                    device = v;
                }
            }
            if (device == null) {
                status("connection failed: device not found");
                Log.e(TAG, "connection failed: device not found");
                return;
            }
            UsbSerialDriver driver1 = UsbSerialProber.getDefaultProber().probeDevice(device);
            // When the default prober has no driver for the device, the custom prober gets a try.
            if (driver1 == null) {
                driver1 = CustomProber.getCustomProber().probeDevice(device);
            }
            if (driver1 == null) {
                status("connection failed: no driver for device");
                Log.e(TAG, "connection failed: no driver for device");
                return;
            }
            if (driver1.getPorts().size() < portNum) {
                status("connection failed: not enough ports at device");
                Log.e(TAG, "connection failed: not enough ports at device");
                return;
            }
            usbSerialPort = driver1.getPorts().get(portNum);
            UsbDeviceConnection usbConnection = usbManager.openDevice(driver1.getDevice());
            // A null connection without permission asks once more with the GRANT_USB action and
            // stops, and the broadcast re-enters here.
            if (usbConnection == null && permissionGranted == null && !usbManager.hasPermission(driver1.getDevice())) {
                PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(actContext, 0, new Intent("com.bralador.pqandroid.GRANT_USB"), 0);
                usbManager.requestPermission(driver1.getDevice(), usbPermissionIntent);
                return;
            }
            // Sorts a null connection into permission denied or open failed for the status log.
            if (usbConnection == null) {
                if (!usbManager.hasPermission(driver1.getDevice())) {
                    status("connection failed: permission denied");
                    Log.e(TAG, "connection failed: permission denied");
                }
                else {
                    status("connection failed: open failed");
                    Log.e(TAG, "connection failed: open failed");
                }
                return;
            }

            // Pending keeps send refusing until onSerialConnect sets True.
            connected = Connected.Pending;
            try {
                Log.e(TAG, "USB Opened");
                usbSerialPort.open(usbConnection);
                // Order is baud, data bits, stop bits, parity, e.g. 9600, 8, 1, 0 when those are
                // the attribute values.
                usbSerialPort.setParameters(baudRate, dataBit, stopBit, parity);
                SerialSocket socket = new SerialSocket(actContext.getApplicationContext(), usbConnection, usbSerialPort);
                service.connect(socket);
                onSerialConnect();
            } catch (Exception e) {
                Log.e(TAG, "USB Connection Error : " + e.getMessage());
                onSerialConnectError(e);
            }
        }
    }

    public void disconnect() {
        if(connected != Connected.False)
            connected = Connected.False;

        if(service != null) {
            service.disconnect();
        }
        usbSerialPort = null;
        actContext.unregisterReceiver(broadcastReceiver);
        isRegistered = false;
    }

    /**
     * Shows a short toast and sends nothing unless connected is True; a bound input atom's value
     * takes precedence over the data argument.
     */
    public void send(String data) {
        if(connected != Connected.True) {
            Toast.makeText(actContext, "not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String str;
            byte[] DataToSend;
            // Hex mode takes the input atom's value, else data, and converts that text through
            // TextUtil.fromHexString.
            if (hexEnabled) {
                StringBuilder sb = new StringBuilder();
                if(m_inputAtom != null) {
                    sb.append(m_inputAtom.getValue());
                }
                else if(!data.isEmpty())
                    sb.append(data);
                else
                    sb.append("");

                DataToSend = TextUtil.fromHexString(sb.toString());
            } else {
                // Text mode turns a null value or null data into empty text and encodes it with
                // the platform default charset.
                if(m_inputAtom != null) {
                    str = m_inputAtom.getValue();
                    if(str ==null)
                        str="";
                    DataToSend = str.getBytes();
                }
                else {
                    if (data == null)
                        data = "";
                    DataToSend = data.getBytes();
                }
            }
            // After the write, the send-end script event runs; any result other than -1 is logged
            // as a rule that ran.
            service.write(DataToSend);

            // 송신완료 업무규칙 실행
            if(-1 != m_ArduinoAtom.getDocument().executeScriptAction(m_ArduinoAtom.getScriptIndex(), EVS_TYPE.EVS_A_SEND_END, null, true))
                Log.e(TAG, "송신완료 업무규칙 실행");
        } catch (Exception e) {
            // Any exception while building or writing bytes counts as an I/O error and
            // disconnects.
            onSerialIoError(e);
        }
    }

    /**
     * Converts one chunk into text, stores it in the output atom, then fires the receive-end
     * script event with that text as the only argument.
     */
    private void receive(byte[] data) {
        receiveText = new StringBuilder();

        if (hexEnabled) {
            receiveText.append(TextUtil.toHexString(data) + '\n');
        } else {
            String msg = new String(data);
            // Example: chunk "AB\r" is followed by chunk "\nCD"; the first sets pendingNewline,
            // and the second starts with LF, which triggers the trim below.
            if (newline.equals("\r\n") && msg.length() > 0) {
                msg = msg.replace("\r\n", "\n");
                // a message ending in CR followed by one starting with LF: drop the trailing pair
                if (pendingNewline && msg.charAt(0) == '\n') {
                    if(receiveText != null && receiveText.length() > 1) {
                        receiveText.replace(receiveText.length() - 2, receiveText.length(), "");
                    }
                }
                // Checked after CRLF becomes LF, so "AB\r\n" gives false while "AB\r" gives true.
                pendingNewline = msg.charAt(msg.length() - 1) == '\r';
            }
            receiveText.append(TextUtil.toCaretString(msg, newline.length() != 0));
        }
        if(m_outputAtom != null)
            m_outputAtom.setValue(receiveText.toString());

        String[] strValue = new String[1];
        strValue[0] = receiveText.toString();
        m_ArduinoAtom.getDocument().executeScriptAction(m_ArduinoAtom.getScriptIndex(), EVS_TYPE.EVS_A_RECEIVE_END, strValue, true);
    }

    void status(String str) {
        Log.e(TAG, "Serial Status : "+str);
    }

    @Override
    public void onSerialConnect() {
        String[] strArg = new String[1];
        strArg[0] = "true";
        if(-1 != m_ArduinoAtom.getDocument().executeScriptAction(m_ArduinoAtom.getScriptIndex(), EVS_TYPE.EVS_A_CONNECT_END, strArg, true))
            Log.e(TAG, "연결완료 업무규칙 실행");
        status("connected");
        connected = Connected.True;
    }

    @Override
    public void onSerialConnectError(Exception e) {
        String[] strArg = new String[1];
        strArg[0] = "false";
        if(-1 != m_ArduinoAtom.getDocument().executeScriptAction(m_ArduinoAtom.getScriptIndex(), EVS_TYPE.EVS_A_CONNECT_END, strArg, true))
            Log.e(TAG, "연결실패 업무규칙 실행");
        status("connection failed: " + e.getMessage());
        disconnect();
    }

    @Override
    public void onSerialRead(byte[] data) {
        receive(data);
    }

    @Override
    public void onSerialIoError(Exception e) {
        status("connection lost: " + e.getMessage());
        disconnect();
    }

    /**
     * Fills the layout with an icon image that stands for the serial atom on screen.
     */
    public void createImageView(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndImageView = new ImageView(context);
        m_wndImageView.setImageResource(R.drawable.arduino_serial_icon);
        addView(m_wndImageView, params);
    }

    /**
     * Replaces the attribute object that drawItem reads; the serial settings were copied in the
     * constructor and are not read again here.
     */
    public void setLandStyle(Attrib objAttrib) {
        m_objAttrib = (SerialComAttrib)objAttrib;

        m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * A click does nothing, and the long-click handler returns false so the event is not consumed.
     */
    private void setEventListener() {
        m_wndImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        m_wndImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

    }
    /**
     * Uses the one Paint for the brush fill first and then the pen, so the pen stroke lies over
     * the fill on the same rectangle; a null canvas draws nothing.
     */
    public void drawItem(Paint paint, Canvas canvasMem, Rect rc)
    {
        if(canvasMem == null)
            return;
        SerialComAttrib pstAttrib = m_objAttrib;

        ////< Draw Rectangle
        if(pstAttrib.isBrushFill()) {
            // Set Color & Filled Type of Brush
            GraphicLib.setBrushStyle(paint, pstAttrib.getBrush(pstAttrib.getBrushKey()));
            canvasMem.drawRect(rc, paint);
        }

        ////< Draw Rectangle
        if(pstAttrib.isPenFill()) {
            // Set Color & Filled Type of Pen
            GraphicLib.setPenStyle(paint, pstAttrib.getPen(pstAttrib.getPenKey()));
            canvasMem.drawRect(rc, paint);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Serial data Adapter (USB)
    //----------------------------------------------------------------------------------------------
    private UsbSerialPort usbSerialPort;

    /**
     * These interface members do nothing here; the getters return 0 or null.
     */
    @Override
    public void resetBackgroundResource(Rect rcView) {

    }

    @Override
    public void setValue(String strValue) {

    }

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect viewRC) {

    }

    @Override
    public void setScrollRect(Rect rc) {

    }

    @Override
    public void setScrollPosition(int nScrollRowPos, int nScrollColPos) {

    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void hideSoftInputWindow() {

    }
}
