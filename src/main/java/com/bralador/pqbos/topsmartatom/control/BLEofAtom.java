/*
 * Runs a Bluetooth LE link for one screen atom, shown as an image that switches between a
 * connected and a not-connected icon. A click enables Bluetooth, asks for location permission,
 * disconnects, or opens the device list, depending on the current state. connect() registers the
 * GATT broadcast receiver and binds BlueToothServiceBLE, and the service connection then connects
 * to the stored address. Broadcasts move the state forward: connected stores the GATT handle,
 * services-discovered records UUIDs and queues one read per readable characteristic, and data
 * broadcasts fill Input atoms and fire script events. Static fields hold the device, the UUIDs and
 * the receiver list, and every instance shares them.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.BlueTooth;
import com.bralador.pqbos.topsmartatom.BlueToothAttrib;
import com.bralador.pqbos.topsmartatom.aduino.library.SerialService;
import com.bralador.pqbos.topsmartatom.bluetooth.BlueToothServiceBLE;
import com.bralador.pqbos.topsmartatom.bluetooth.DeviceList;
import com.bralador.pqcore.define.EVS_TYPE;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * The superclass provides the shared fields m_BlueToothAtom, context, m_wndImageView, m_objAttrib
 * and the input/output atoms; this class fills them in and uses them.
 */
public class BLEofAtom extends BlueToothofAtom {

    /**
     * Set by connect() and read again on the next click, which passes them to the device list only
     * when they are non-empty; onServiceConnected connects to the address.
     */
    public static String EXTRAS_DEVICE_NAME = "";
    public static String EXTRAS_DEVICE_ADDRESS = "";
    /**
     * Stays empty until displayGattServices finds the configured service; until then
     * UUID.fromString fails, so reading, writing and notification setup return early.
     */
    public static String serviceStrUUID = "";
    /**
     * Characteristic UUIDs of the matched service, in discovery order; they key both the read
     * queue and the extras that displayData looks up.
     */
    public static ArrayList<String> characteristicStrUUID = new ArrayList<>();
    /**
     * Receivers registered through connect(), kept so that a repeated connect does not register
     * the same receiver twice.
     */
    private static List<BroadcastReceiver> receivers = new ArrayList<>();

    private final Handler mHandler = new Handler();
    private final String TAG = BLEofAtom.class.getSimpleName();

    private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the broadcast handlers call
     * it without a null check.
     */
    private BlueToothServiceBLE mBluetoothLeService;
    /**
     * Flipped only by the connected and disconnected broadcasts; it picks the click branch and the
     * icon.
     */
    private boolean mConnected = false;
    /**
     * The characteristic last handed to setCharacteristicNotification, so that enabling another
     * one can first switch this one off.
     */
    private BluetoothGattCharacteristic mNotifyCharacteristic;

    private final LightJDoc objDoc;

    /**
     * Pending reads from the latest discovery; commandQueueBusy stays true while one read waits
     * for its data broadcast.
     */
    private Queue<Runnable> commandQueue = new LinkedList<Runnable>();
    private boolean commandQueueBusy;

    /**
     * Builds the image view before setEventListener, because the click listeners are attached to
     * that view.
     */
    public BLEofAtom(Context context, BlueTooth blueToothAtom) 
    {
        super(context, blueToothAtom);
        m_BlueToothAtom = blueToothAtom;
        this.context = context;

        if (btScanner == null) {
            btManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            btAdapter = btManager.getAdapter();
            btScanner = btAdapter.getBluetoothLeScanner();
            setBluetoothListener();
        }

        // Kept for displayData, which fires the receive script event through it.
        objDoc = blueToothAtom.getDocument();
        createImageView(context);
        setEventListener();
    }

    @Override
    public void createImageView(Context srcContext) {
        // The icon fills the whole atom; setLandStyle later sets it to FIT_CENTER.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndImageView = new ImageView(srcContext);
        m_wndImageView.setImageResource(R.drawable.bluetooth_notconnect);
        addView(m_wndImageView, lp);
    }

    @Override
    public void setLandStyle(Attrib objAttrib) {
        // The attrib must be a BlueToothAttrib, or the cast throws; drawItem reads brush and pen
        // from this field.
        m_objAttrib = (BlueToothAttrib) objAttrib;
        m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * The attrib is read again on each click, so property changes take effect without rebuilding
     * the atom.
     */
    @Override
    public void clickEvent() {
        if (m_outputAtom == null)
            initReceiveTextBox();

        m_objAttrib = (BlueToothAttrib) m_BlueToothAtom.getAttrib();
        m_bSimpleConnect = m_objAttrib.isM_bSimpleConnect();
        String strVal = m_objAttrib.getProperVar();

        // When Bluetooth is off, the click only asks the system to enable it; the user must click
        // again afterwards.
        if (btAdapter != null && !btAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.putExtra("BLUETOOTH_VAR", strVal);
            ((Activity) m_BlueToothAtom.getDocument().getActivityCtx()).startActivity(intent);
        } else {
            // A missing location permission triggers a request. From Android Q on, fine
            // location is checked and requested, before that coarse location, both with request code 0x1; the
            // click does nothing else until the user clicks again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? ((Activity)context).checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    : ((Activity)context).checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ActivityCompat.requestPermissions((Activity)context, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, 0x1);
                }
                else
                {
                    ActivityCompat.requestPermissions((Activity)context, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 0x1);
                }
            }
            else if (mConnected) {
                // After the disconnect request, the receiver stays registered for 3000 ms, so a
                // disconnected broadcast in that window still clears mConnected and resets the
                // icon.
                mBluetoothLeService.senddisconnect();
                Context activity = ContextApplication.getInstance().getActivityContext();
                new Handler().postDelayed(() -> {
                    try {
                        activity.unregisterReceiver(mGattUpdateReceiver);
                        activity.unbindService(mServiceConnection);
                        receivers.remove(mGattUpdateReceiver);
                    } catch (Exception ex) {
                        // unregisterReceiver throws when the receiver is not registered; that case
                        // is logged and ignored.
                        Log.e(TAG, "Already UnRegistered");
                    }
                }, 3000);
            } else {
                strVal = m_objAttrib.getProperVar();
                // Not connected: opens DeviceList for a result with request code 384, marking it
                // as a BLE search and passing the configured service UUID.
                Intent intent = new Intent(m_BlueToothAtom.getDocument().getActivityCtx(), DeviceList.class);
                intent.putExtra("BLUETOOTH_VAR", strVal);
                intent.putExtra("BLUETOOTH_UUID", m_objAttrib.getStrBluetoothUUID());

                if (!EXTRAS_DEVICE_NAME.isEmpty())
                    intent.putExtra("EXTRAS_DEVICE_NAME", EXTRAS_DEVICE_NAME);
                if (!EXTRAS_DEVICE_ADDRESS.isEmpty())
                    intent.putExtra("EXTRAS_DEVICE_ADDRESS", EXTRAS_DEVICE_ADDRESS);

                intent.putExtra("ISLEBLUTOOTH", true);

                ((Activity) ContextApplication.getInstance().getActivityContext()).startActivityForResult(intent, 384);
            }
        }
    }

    /**
     * Only output method 0 binds a receive atom, and only when the named atom is an Input;
     * otherwise m_outputAtom stays null, and received data then only fires script events.
     */
    private void initReceiveTextBox() {
        if (m_objAttrib.getM_nOutputMethod() == 0) {
            String strOutputValue = m_objAttrib.getM_strOutputValue();
            Atom objInputAtom = m_BlueToothAtom.getDocument().getAtomByVarName(strOutputValue);
            if (objInputAtom != null && objInputAtom instanceof Input)
                m_outputAtom = (Input) objInputAtom;
        }
    }

    private void setEventListener() {
        m_wndImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A plain tap runs the same logic as clickEvent(); the long-click handler returns
                // false, so long presses are not consumed.
                clickEvent();
            }
        });

        m_wndImageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public void drawItem(Paint pt, Canvas canvas, Rect rcView) {
        // Fill is drawn before the border on the same rectangle, so the border stays visible on
        // top.
        if (canvas == null)
            return;

        BlueToothAttrib pAttrib = m_objAttrib;

        // check background
        if (pAttrib.isBrushFill()) {
            GraphicLib.setBrushStyle(pt, pAttrib.getBrush(pAttrib.getBrushKey()));
            canvas.drawRect(rcView, pt);
        }

        // check border
        if (pAttrib.isPenFill()) {
            GraphicLib.setPenStyle(pt, pAttrib.getPen(pAttrib.getPenKey()));
            canvas.drawRect(rcView, pt);
        }
    }

    /**
     * The actual GATT connect is asynchronous: binding leads to onServiceConnected, which connects
     * to the address stored here.
     */
    public void connect(String strDeviceName, String strDeviceAddress) {
        // Every connect clears the discovered service and characteristic UUIDs,
        // since they are static and would otherwise mix with those of the new device;
        // displayGattServices refills them after discovery.
        serviceStrUUID = "";
        characteristicStrUUID.clear();
        EXTRAS_DEVICE_NAME = strDeviceName;
        EXTRAS_DEVICE_ADDRESS = strDeviceAddress;

        Context activity = ContextApplication.getInstance().getActivityContext();
        // The static list guards against a second registration when connect() runs again without a
        // disconnect.
        if (!isReceiverRegistered(mGattUpdateReceiver)) {
            ContextCompat.registerReceiver(activity, mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            receivers.add(mGattUpdateReceiver);
        }

        Intent gattServiceIntent = new Intent(activity, BlueToothServiceBLE.class);

        activity.startService(new Intent(activity, SerialService.class));
        // BIND_AUTO_CREATE creates the BLE service if it is not running; SerialService is started
        // separately, without binding.
        activity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the BLE service's LocalBinder, so the bound service must run
            // in this process.
            mBluetoothLeService = ((BlueToothServiceBLE.LocalBinder) service).getService();

            // If initialization fails, no connect is attempted and mConnected stays false.
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                return;
            }

            mBluetoothLeService.connect(EXTRAS_DEVICE_ADDRESS);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    // Handles connection changes, discovered services and incoming data broadcast by the BLE service.
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // This handle is what receiveMessage, sendMessage and activateReceiveNotification
                // use; it stays null until this broadcast arrives.
                bluetoothGatt = mBluetoothLeService.getConnectedGatt();
                mConnected = true;
                updateConnectionState();
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                mConnected = false;
                mBluetoothLeService.disconnect();
                updateConnectionState();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // UUIDs must be recorded first, because receiveMessage parses them to build the
                // read queue.
                displayGattServices(mBluetoothLeService.getSupportedGattServices());
                receiveMessage();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                displayData(intent);
                // A data broadcast answers the pending queued read, so the queue is released for
                // the next one.
                completedCommand();
            } else if ("com.example.bluetooth.le.ACTION_NOTI_AVAILABLE".equals(action)) {
                // Notifications are not replies to queued reads, so they leave the queue
                // untouched.
                displayData(intent);
            }
        }
    };

    // Records the service matching the configured UUID and all of its characteristics.
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        // A null list records nothing. The comparison ignores case because UUID.toString() gives
        // lowercase while the configured UUID may not. If no service matches, serviceStrUUID stays
        // empty.
        if (gattServices == null) return;

        for (BluetoothGattService gattService : gattServices) {
            String uuid = gattService.getUuid().toString();
            if (m_objAttrib.getStrBluetoothUUID().equalsIgnoreCase(uuid)) {
                Log.e(TAG, "Service discovered: " + uuid);
                serviceStrUUID = uuid;

                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String charUuid = gattCharacteristic.getUuid().toString();
                    Log.e(TAG, "Characteristic discovered for service: " + charUuid);
                    characteristicStrUUID.add(charUuid);
                }
            }
        }
        Log.e(TAG, "Data set has been finished");
    }

    /**
     * These must be the actions BlueToothServiceBLE broadcasts; an action left out here never
     * reaches the receiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_NOTI_AVAILABLE");
        return intentFilter;
    }

    /**
     * BroadcastReceiver does not override equals, so the check is by identity; each instance's own
     * receiver counts separately.
     */
    public boolean isReceiverRegistered(BroadcastReceiver receiver) {
        boolean registered = receivers.contains(receiver);
        Log.i(getClass().getSimpleName(), "is receiver " + receiver + " registered? " + registered);
        return registered;
    }

    /**
     * View changes must run on the UI thread, so the icon switch is posted to the current
     * activity.
     */
    private void updateConnectionState() {
        ((Activity) ContextApplication.getInstance().getActivityContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mConnected) {
                    m_wndImageView.setImageResource(R.drawable.bluetooth_connected);
                } else {
                    m_wndImageView.setImageResource(R.drawable.bluetooth_notconnect);
                }
            }
        });
    }

    /**
     * Set in the constructor from the system Bluetooth service.
     */
    BluetoothManager btManager;
    BluetoothAdapter btAdapter;
    BluetoothLeScanner btScanner;

    /**
     * Null until the connected broadcast; the read, write and notify methods log "lost connection"
     * and return while it is null.
     */
    BluetoothGatt bluetoothGatt;
    /**
     * Example: with three discovered characteristics, one lacking PROPERTY_READ, two reads are
     * queued; the first runs at once and the second when the first one's data broadcast calls
     * completedCommand().
     */
    public void receiveMessage() {
        ArrayList<UUID> uuids = new ArrayList<UUID>();
        UUID serviceUUID;
        try {
            // Any unparsable UUID ends the method before the service receives the list or any read
            // is queued.
            serviceUUID = UUID.fromString(serviceStrUUID);
            for (String uuid : characteristicStrUUID) {
                uuids.add(UUID.fromString(uuid));
            }
            mBluetoothLeService.setCharahteristicUUID(uuids);
        } catch (Exception nfe) {
            return;
        }

        if (bluetoothGatt == null) {
            Log.e(TAG, "lost connection");
            return;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
        if (service == null) {
            Log.e(TAG, "service not found!");
            return;
        }

        if (m_outputAtom == null)
            initReceiveTextBox();

        // GATT serves one request at a time, so the reads are queued and each one is issued once
        // the data of the one before has arrived; a new discovery starts a fresh queue.
        commandQueue.clear();
        commandQueueBusy = false;
        // Characteristics missing from the service, or without the read property, are skipped, so
        // the queue may end up empty.
        for (UUID uuid : uuids) {
            BluetoothGattCharacteristic charac = service.getCharacteristic(uuid);
            if (charac == null) {
                Log.e(TAG, "char not found!");
                continue;
            }

            int charaProp = charac.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                Log.e(TAG, "Characteristic cannot be read");
                continue;
            }

            commandQueue.add(new Runnable() {
                @Override
                public void run() {
                    boolean status = false;
                    // The runnable holds its own characteristic and runs later, once nextCommand()
                    // reaches it.
                    status = bluetoothGatt.readCharacteristic(charac);
                    Log.e(TAG, "Status : " + status);
                    // A refused read brings no data broadcast, so the next one starts now.
                    if (!status)
                        completedCommand();
                }
            });
        }
        // Starts the first read; nothing else starts the queue after a discovery.
        nextCommand();

        if (m_objAttrib.getM_nInputMethod() == 0) {
            initsendTextBox();
            String strValue = (m_inputAtom != null) ? m_inputAtom.getValue() : "";
        }
    }

    // Issues the next queued GATT request when none is pending.
    private void nextCommand() {
        // At most one read is outstanding; poll() takes them in the order they were queued.
        if (commandQueueBusy || commandQueue.isEmpty())
            return;
        commandQueueBusy = true;
        commandQueue.poll().run();
    }

    // The pending GATT request has finished: the next one may go.
    private void completedCommand() {
        // Called on each data broadcast and on each refused read, so a refused read does not stall
        // the queue.
        commandQueueBusy = false;
        nextCommand();
    }

    /**
     * Sets up notifications on one characteristic of the discovered service; each failure
     * (unparsable service or characteristic UUID, no GATT, missing service or characteristic)
     * returns after logging or silently.
     */
    public void activateReceiveNotification(String strCharUUID, boolean bStatus) {
        UUID serviceUUID;
        try {
            serviceUUID = UUID.fromString(serviceStrUUID);
        } catch (Exception nfe) {
            return;
        }

        if (bluetoothGatt == null) {
            Log.e(TAG, "lost connection");
            return;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
        if (service == null) {
            Log.e(TAG, "service not found!");
            return;
        }
        // Notification data goes to the Input atom named by the notify variable; with no notify
        // variable and no receive atom yet, the receive atom is resolved instead.
        String strAtomNotify = m_objAttrib.getBluetoothAtomNotify();
        if (m_outputAtom == null && strAtomNotify.isEmpty()) {
            initReceiveTextBox();
        } else {
            Atom objInputAtom = m_BlueToothAtom.getDocument().getAtomByVarName(strAtomNotify);
            if (objInputAtom != null && objInputAtom instanceof Input)
                m_outputNotifyAtom = (Input) objInputAtom;
        }

        UUID characUUID;
        try {
            characUUID = UUID.fromString(strCharUUID);
        } catch (Exception nfe) {
            return;
        }

        BluetoothGattCharacteristic charac = service.getCharacteristic(characUUID);
        if (charac == null) {
            Log.e(TAG, "char not found!");
            return;
        }

        int charaProp = charac.getProperties();
        boolean status = true;

        // When enabling, the earlier tracked characteristic is switched off and the new one is
        // read, then tracked, and notifications are enabled on it; disabling only switches
        // notifications off on the given characteristic.
        if (bStatus) {
            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                if (mNotifyCharacteristic != null) {
                    mBluetoothLeService.setCharacteristicNotification(mNotifyCharacteristic, false);
                    mNotifyCharacteristic = null;
                }
                mBluetoothLeService.readCharacteristic(charac);
            }
            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                mNotifyCharacteristic = charac;
                mBluetoothLeService.setCharacteristicNotification(charac, true);
            } else {
                status = false;
            }
        } else {
            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                mNotifyCharacteristic = charac;
                mBluetoothLeService.setCharacteristicNotification(charac, false);
            } else {
                status = false;
            }
        }
        // The status is only logged; the caller gets no result.
        Log.e(TAG, "Status for Noti : " + status);
    }

    @Override
    public void sendMessage(String strCharUUID) {
        List<UUID> uuids = new ArrayList<UUID>();
        UUID serviceUUID;
        try {
            serviceUUID = UUID.fromString(serviceStrUUID);
            for (String uuid : characteristicStrUUID) {
                uuids.add(UUID.fromString(uuid));
            }
        } catch (Exception nfe) {
            return;
        }

        if (bluetoothGatt == null) {
            Log.e(TAG, "lost connection");
            return;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
        if (service == null) {
            Log.e(TAG, "service not found!");
            return;
        }

        // With input method other than 0, or no send atom, strSend stays empty and zero bytes are
        // written.
        String strSend = "";
        if (m_objAttrib.getM_nInputMethod() == 0) {
            initsendTextBox();
            if (m_inputAtom != null)
                strSend = m_inputAtom.getValue();
        }

        boolean status = false;
        if (strCharUUID.isEmpty()) {
            for (UUID uuid : uuids) {
                BluetoothGattCharacteristic charac = service.getCharacteristic(uuid);
                if (charac == null) {
                    Log.e(TAG, "char not found!");
                    continue;
                }

                charac.setValue(strSend.getBytes(StandardCharsets.UTF_8));
                // Only the last write's status is kept: with results true, true, false the event
                // gets "False".
                status = bluetoothGatt.writeCharacteristic(charac);
                Log.e(TAG, "Status : " + status);
            }
        } else {
            try {
                BluetoothGattCharacteristic charac = service.getCharacteristic(UUID.fromString(strCharUUID));
                if (charac == null) {
                    Log.e(TAG, "char not found!");
                    // A named but missing characteristic returns here, so no send-end event fires,
                    // unlike an unparsable UUID, which reports "False".
                    return;
                }

                charac.setValue(strSend.getBytes(StandardCharsets.UTF_8));
                status = bluetoothGatt.writeCharacteristic(charac);
                Log.e(TAG, "Status : " + status);

            } catch (Exception nfe) {
                // invalid characteristic UUID: reported as a failed write below
            }

        }
        String args[] = new String[]{(status ? "True" : "False")};
        // 1513: script event for a finished write
        m_BlueToothAtom.getDocument().executeScriptAction(m_BlueToothAtom.getScriptIndex(), EVS_TYPE.EVS_A_SEND_END, args, true);
    }

    /**
     * Each recorded UUID is looked up as a string extra of the broadcast. The first UUID with no
     * extra ends the method, so for UUIDs [A, B] and an intent carrying only B, nothing is shown.
     */
    private void displayData(Intent intent) {
        if (intent != null) {
            for (String uuid : characteristicStrUUID) {
                String data = intent.getStringExtra(uuid);
                if (data == null) return;
                // The action picks the target: read replies go to the receive atom, notifications
                // to the notify atom; either way the value also fires the receive-end event with
                // the UUID and data.
                if (m_outputAtom != null
                        && "com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
                    m_outputAtom.setValue(data);
                }else if (m_outputNotifyAtom != null
                        && "com.example.bluetooth.le.ACTION_NOTI_AVAILABLE".equals(intent.getAction())) {
                    m_outputNotifyAtom.setValue(data);
                }
                if (this.objDoc != null) {
                    String[] args = new String[]{
                        uuid,
                        data
                    };
                    // 1511: script event for received data
                    this.objDoc.executeScriptAction(m_BlueToothAtom.getScriptIndex(), EVS_TYPE.EVS_A_RECEIVE_END, args, true);
                }
            }

        }
    }

    @Override
    public void onDrawReport(Paint pt, Canvas canvas, Rect rcView) {
    }


    /**
     * This atom has no value of its own: getValue gives null, setValue and the scroll and report
     * hooks do nothing, and scroll positions read 0.
     */
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void hideSoftInputWindow() {
    }

    @Override
    public void setValue(String strValue) {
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

    /**
     * Left empty, though the constructor calls it after setting up the adapter; connection events
     * arrive through mGattUpdateReceiver instead.
     */
    @Override
    public void setBluetoothListener() {
    }
}
