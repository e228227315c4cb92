/*
 * Manages a Bluetooth LE link to a drawing device. It scans, filtered by the transfer service UUID
 * or by device name, then connects over GATT, enables notifications on four characteristics one at
 * a time, writes command packets, and turns the device's notifications into listener callbacks.
 * GATT and scan callbacks arrive on Bluetooth threads. Notification payloads are copied and queued
 * to gattHandler, so reassembly and parsing run serially on gatt_worker_thread, and each result is
 * posted as a numbered Message to mainHandler, which calls the listeners on the main looper.
 * init() must run before any scan or adapter query, and destroy() tears the same pieces down.
 * connectionState goes from 0 to 1 on connectGatt, from 1 to 2 once every notification is enabled,
 * and back to 0 on disconnect or failure; each change is emitted as message 103 carrying the old
 * and new state.
 */
package com.calnefen.drawinglib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calnefen.drawinglib.util.DebugUtils;
import com.calnefen.drawinglib.data.BigDataPacket;
import com.calnefen.drawinglib.data.ByteUtils;
import com.calnefen.drawinglib.data.CommandPacket;
import com.calnefen.drawinglib.data.EventPacket;
import com.calnefen.drawinglib.data.PointData;
import com.calnefen.drawinglib.interfaces.IConnectionManager;
import com.elrotro.mgarden.utils.platform.IDrawingBusinessListener;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;
import com.elrotro.mgarden.utils.platform.IPushEventListener;
import com.calnefen.drawinglib.interfaces.IScanListener;
import com.calnefen.drawinglib.interfaces.IUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawingConnectionManager implements IConnectionManager {

    /**
     * Stays false, so startScan and stopLeScan do call the adapter's scan methods.
     */
    private static final boolean scanDisabled;

    static {
        DebugUtils.isLollipopOrLater();
        // scanning always stays enabled
        scanDisabled = false;
    }

    /**
     * Passed to startLeScan by startScanRyDrawingDevice when userUuidFilterEnabled is true, so
     * only devices advertising the transfer service are reported.
     */
    private static final UUID[] transferServiceUuids = {
            Constant.ServiceUUID.TRANSFER_SERVICE_UUID
    };

    private static final UUID[] dfuServiceUuids = {
            Constant.ServiceUUID.DFU_SERVICE_UUID
    };

    /**
     * Both stay null until init(); checkAdapterReady throws if a scan or adapter query runs before
     * that.
     */
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Current GATT client, set by connectToDevice and nulled by disconnectDevice. sendCommand and
     * the 116 handler dereference it, so they rely on a live connection.
     */
    private BluetoothGatt gatt;
    /**
     * The service and its characteristics are filled in by onServicesDiscovered and cleared by
     * resetConnectionState; sendCommand writes nothing while writeCommandCharacteristic is null.
     */
    private BluetoothGattService transferService;
    private BluetoothGattCharacteristic realtimeDataCharacteristic;
    private BluetoothGattCharacteristic smallDataCharacteristic;
    private BluetoothGattCharacteristic bigDataCharacteristic;
    private BluetoothGattCharacteristic eventCharacteristic;
    private BluetoothGattCharacteristic writeCommandCharacteristic;
    /**
     * Compared against scan results in handleDfuScanResult; while it is null no scanned device can
     * match.
     */
    private BluetoothDevice lastConnectedDevice;

    private IScanListener scanListener;
    private IDrawingServiceConnectionListener serviceConnectionListener;
    private IDrawingDataListener drawingDataListener;
    private IPushEventListener pushEventListener;
    private IUpdateListener updateListener;
    private IDrawingBusinessListener drawingBusinessListener;

    private Context context;

    private boolean debugLogEnabled = false;

    /**
     * Response from the big-data characteristic while it is being reassembled; null between
     * transfers. handleNotifyData writes it on gatt_worker_thread, but the GATT callback and
     * resetConnectionState also null it from other threads, hence volatile.
     */
    volatile BigDataPacket bigDataPacket = null;
    /**
     * Same reassembly slot for the small-data characteristic. It has no cancel flag and sends no
     * progress messages.
     */
    volatile BigDataPacket smallDataPacket = null;
    /**
     * Set by a successful cancel-note-sync reply or write. While true, every big-data chunk is
     * dropped, and only resetConnectionState clears it again.
     */
    volatile boolean dataTransferCancelled = false;
    /**
     * Queue of notify characteristics still to enable. Its head is the one whose descriptor write
     * is outstanding, and onDescriptorWrite removes it before starting the next.
     */
    ArrayList<BluetoothGattCharacteristic> pendingNotifyCharacteristics = new ArrayList<>(5);
    /**
     * Devices already rejected during a connect-by-name scan, so each advertiser is checked once
     * even though scan results repeat.
     */
    private ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();
    /**
     * Devices already rejected while dfuAutoFindEnabled is set; cleared when that search ends.
     */
    private ArrayList<BluetoothDevice> autoFoundDevices = new ArrayList<>();
    /**
     * targetName, scanStartTime and scanTimeout belong to a connect-by-name scan: prepareNameScan
     * sets them and resetScanState clears them.
     */
    private String targetName = "";
    private long scanStartTime = 0;
    private int scanTimeout = 0;
    /**
     * Last command whose write was accepted by the stack. onCharacteristicWrite reads it to route
     * the write result; a later send replaces it.
     */
    private CommandPacket pendingCommand = null;

    // 是否在扫描
    private volatile boolean scanning = false;

    // 蓝牙连接状态
    private int connectionState = 0;

    /**
     * nameFilterEnabled and dfuAutoFindEnabled pick how message 102 treats a scan result, and the
     * name filter wins when both are set.
     */
    private volatile boolean nameFilterEnabled = false;
    private volatile boolean dfuAutoFindEnabled = false;

    // 蓝牙连接状态的广播监听器
    private int bluetoothAdapterState = -1;
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // EXTRA_STATE falls back to 0 if the broadcast lacks it.
                    int curState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (scanListener != null)
                        scanListener.onBluetoothConnectionStateChange(bluetoothAdapterState, curState);
                    // Stored after the callback so the next change reports this one as its
                    // previous state.
                    bluetoothAdapterState = curState;
                    break;
            }
        }
    };

    /**
     * Bluetooth GATT worker thread.
     */
    private HandlerThread gattWorkerThread = null;
    /**
     * Looper handler of gatt_worker_thread; null before init and after stopGattWorkerThread.
     */
    private Handler gattHandler = null;


    /**
     * Runs on gatt_worker_thread for each queued notification and dispatches on the characteristic
     * UUID. Null or empty payloads are ignored. Realtime points go out as message 106. Events go
     * to handlePushEvent. Big and small data are reassembled from chunks into a BigDataPacket and
     * passed to handleResponseData once complete.
     */
    void handleNotifyData(UUID uuid, byte[] data) {
        if(data != null && data.length > 0) {
            if(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_REALTIME_DATA_NOTIFY.equals(uuid)) {
                // parseData returning null drops the sample without emitting anything.
                PointData.Point point = PointData.parseData(data);
                if (point == null) {
                    return;
                }
                Log.d("work_handler_point", "x=" + point.x + ", y=" + point.y + ", p=" + point.pressure
                        + ", t=" + point.time + ", phone_time = " + System.currentTimeMillis());
                // The point is copied into a Bundle because the listener runs on the main looper,
                // where message 106 hands x, y, p and t to onDrawingDataChange.
                Bundle bundle = new Bundle();
                bundle.putInt("x", point.x);
                bundle.putInt("y", point.y);
                bundle.putInt("p", point.pressure);
                bundle.putLong("t", point.time);
                Message msg = Message.obtain();
                msg.what = 106;
                msg.setData(bundle);
                mainHandler.sendMessage(msg);
            } else if(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_EVENT_NOTIFY.equals(uuid)) {
                try {
                    // A parse or dispatch failure is only logged; no error message reaches the
                    // listeners.
                    handlePushEvent(EventPacket.parse(data));
                } catch (Throwable e) {
                    Log.e("ConnectionManagerImpl", "TRANSFER_CHARACTERISTIC_UUID_EVENT_NOTIFY: ", e);
                }
            } else if(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_BIG_DATA_NOTIFY.equals(uuid)) {
                try {
                    // After a cancel, chunks are discarded here instead of starting a new packet.
                    if(!dataTransferCancelled) {
                        if (bigDataPacket == null) {
                            // The first chunk creates the packet. A response that fits in one
                            // chunk is handled and cleared at once.
                            bigDataPacket = BigDataPacket.parse(data);
                            if (bigDataPacket.isComplete()) {
                                handleResponseData(bigDataPacket);
                                bigDataPacket = null;
                            }
                        } else {
                            // appendChunk returns true when the last chunk arrives. Until then
                            // each chunk emits progress message 119 with received length and total
                            // dataLength.
                            if (bigDataPacket.appendChunk(data)) {
                                handleResponseData(bigDataPacket);
                                bigDataPacket = null;
                            } else {
                                int progress = bigDataPacket.getProgress();
                                Message.obtain(mainHandler, 119, progress,
                                        bigDataPacket.getReceivedLength(), bigDataPacket.dataLength).sendToTarget();
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Also catches exceptions thrown inside handleResponseData for a completed big
                    // packet. The partial packet is discarded and a generic -10000 failure is sent
                    // as message 110.
                    Log.e("ConnectionManagerImpl", "handleCharacteristicData: ", e);
                    bigDataPacket = null;
                    Message.obtain(mainHandler, 110, -10000, -10000).sendToTarget();
                }
            } else if(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_SMALL_DATA_NOTIFY.equals(uuid)) {
                try {
                    // Same reassembly as the big-data branch, but a failure here is only logged
                    // and the packet dropped, with no failure message.
                    if (smallDataPacket == null) {
                        smallDataPacket = BigDataPacket.parse(data);
                        if (smallDataPacket.isComplete()) {
                            handleResponseData(smallDataPacket);
                            smallDataPacket = null;
                        }
                    } else {
                        if (smallDataPacket.appendChunk(data)) {
                            handleResponseData(smallDataPacket);
                            smallDataPacket = null;
                        }
                    }
                } catch (Throwable e) {
                    Log.e("ConnectionManagerImpl", "TRANSFER_CHARACTERISTIC_UUID_SMALL_DATA_NOTIFY: ", e);
                    smallDataPacket = null;
                }
            }
        }
    }

    /**
     * Decodes device-initiated events into main-looper messages keyed by event.command. Multi-byte
     * fields are read as 4-byte unsigned integers through ByteUtils and cast to int. Unknown
     * commands are ignored.
     */
    void handlePushEvent(EventPacket event) {
        if(event == null) {
            Log.e("ConnectionManagerImpl", "handlePushEvent: error event");
        } else {
            switch(event.command) {
                case 1:
                    mainHandler.obtainMessage(129).sendToTarget();
                    break;
                case 0:
                    // The first data byte is read unsigned, so 0xFF arrives as 255, and sent as
                    // both args of message 132, which calls onLowPowerEvent.
                    int batteryPower = ByteUtils.toUnsignedInt(event.data[0]);
                    Message.obtain(mainHandler, 132, batteryPower, batteryPower).sendToTarget();
                    break;
                case 2:
                    // Three consecutive 4-byte fields at offsets 0, 4 and 8; the third is boxed
                    // into msg.obj because Message carries only two int args. data must hold at
                    // least 12 bytes or arraycopy throws, and the caller's catch logs it.
                    byte[] wifiStatusBytes = new byte[4];
                    System.arraycopy(event.data, 0, wifiStatusBytes, 0, wifiStatusBytes.length);
                    int wifiOn = (int)ByteUtils.readUnsignedInt(wifiStatusBytes);

                    System.arraycopy(event.data, 4, wifiStatusBytes, 0, wifiStatusBytes.length);
                    int gateActive = (int)ByteUtils.readUnsignedInt(wifiStatusBytes);

                    System.arraycopy(event.data, 8, wifiStatusBytes, 0, wifiStatusBytes.length);
                    int appActive = (int)ByteUtils.readUnsignedInt(wifiStatusBytes);

                    Message.obtain(mainHandler, 130, wifiOn, gateActive, appActive).sendToTarget();
                    break;
                case 3:
                    // Two 4-byte fields at offsets 0 and 4, so at least 8 bytes are needed.
                    byte[] blueStatusBytes = new byte[4];
                    System.arraycopy(event.data, 0, blueStatusBytes, 0, blueStatusBytes.length);
                    int blueMode = (int)ByteUtils.readUnsignedInt(blueStatusBytes);
                    System.arraycopy(event.data, 4, blueStatusBytes, 0, blueStatusBytes.length);
                    int blueValue = (int)ByteUtils.readUnsignedInt(blueStatusBytes);
                    Message.obtain(mainHandler, 133, blueMode, blueValue).sendToTarget();
                    break;
                case 4:
                    // Reads the whole data array through readUnsignedInt instead of copying a
                    // fixed 4-byte slice.
                    int updateFailedCode = (int)ByteUtils.readUnsignedInt(event.data);
                    Message.obtain(mainHandler, 131, updateFailedCode, updateFailedCode).sendToTarget();
                    break;
                case 5:
                    // Old and new value come from offsets 0 and 4 and are sent as the two args of
                    // message 134.
                    byte[] versionBytes = new byte[4];
                    System.arraycopy(event.data, 0, versionBytes, 0, versionBytes.length);
                    int oldVersion = (int)ByteUtils.readUnsignedInt(versionBytes);
                    System.arraycopy(event.data, 4, versionBytes, 0, versionBytes.length);
                    int newVersion = (int)ByteUtils.readUnsignedInt(versionBytes);
                    Message.obtain(mainHandler, 134, oldVersion, newVersion).sendToTarget();
                    break;
                case 6:
                    // button A clicked
                    Message.obtain(mainHandler, 135, 1, 1).sendToTarget();
                    break;
                case 7:
                    // button B clicked
                    Message.obtain(mainHandler, 135, 2, 2).sendToTarget();
                    break;
                case 8:
                    Message.obtain(mainHandler, 136).sendToTarget();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns a complete response packet into a main-looper message chosen by its command byte.
     * data[0] is a result code; most branches map 0 to 10000, so 10000 marks the path that carries
     * payload and any other value is passed through as an error. Most cases return directly. Only
     * commands 0 and 1 break to the shared tail that sends result and a command flag.
     */
    void handleResponseData(BigDataPacket dataPacket) {
        int what = -1;
        switch (dataPacket.command) {
            // Ping and command 1 set what and fall through to the common tail below the switch.
            case 0: // ping
                what = 107;
                break;
            case 1:
                what = -1;
                break;
            case 2: // battery info
                // A one-byte reply still works: life and state stay -1 unless at least 3 bytes
                // arrived.
                int res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                int life = -1, state = -1;
                if (dataPacket.data.length >= 3) {
                    life = ByteUtils.toUnsignedInt(dataPacket.data[1]);
                    state = ByteUtils.toUnsignedInt(dataPacket.data[2]);
                }

                // state is autoboxed into msg.obj, so the 115 handler's null check on obj does not
                // trigger for this message.
                Message.obtain(mainHandler, 115, res, life,
                        state).sendToTarget();
                return;
            case 3: // memory info
                // Unlike most cases, a nonzero code is sent as is and 0 is not remapped before the
                // check.
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res != 0) {
                    Message.obtain(mainHandler, 109, res, res).sendToTarget();
                    return;
                }

                int totalMemBytes = -1, usedMemBytes = -1, pageCount = -1;
                // 13 bytes are one result byte plus three 4-byte fields at offsets 1, 5 and 9. A
                // shorter reply reports all three as -1.
                if (dataPacket.data.length >= 13) {
                    byte[] memoryInfoBytes = new byte[4];
                    System.arraycopy(dataPacket.data, 1, memoryInfoBytes, 0, memoryInfoBytes.length);
                    totalMemBytes = (int)ByteUtils.readUnsignedInt(memoryInfoBytes);

                    System.arraycopy(dataPacket.data, 5, memoryInfoBytes, 0, memoryInfoBytes.length);
                    usedMemBytes = (int)ByteUtils.readUnsignedInt(memoryInfoBytes);

                    System.arraycopy(dataPacket.data, 9, memoryInfoBytes, 0, memoryInfoBytes.length);
                    pageCount = (int)ByteUtils.readUnsignedInt(memoryInfoBytes);
                }

                // arg1 carries 10000, while the bundle's rc holds the raw result, which is 0 on
                // this path.
                Message msg = Message.obtain(mainHandler, 109, 10000, 10000);
                Bundle bundle = new Bundle();
                bundle.putInt("rc", res);
                bundle.putInt("tbs", totalMemBytes);
                bundle.putInt("ubs", usedMemBytes);
                bundle.putInt("pc", pageCount);
                msg.setData(bundle);
                msg.sendToTarget();
                return;
            case 4: // device description
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                int majorVersionCode = 0;
                int minorVersionCode = 0;
                int revisionVersionCode = 0;
                if (dataPacket.data.length >= 4) {
                    // Subtracting 48, the character code of '0', turns ASCII digit bytes into
                    // numbers. For example bytes 0x31 0x32 0x33 give "1.2.3"; a reply shorter than
                    // 4 bytes yields "0.0.0".
                    majorVersionCode = ByteUtils.toUnsignedInt(dataPacket.data[1]) - 48;
                    minorVersionCode = ByteUtils.toUnsignedInt(dataPacket.data[2]) - 48;
                    revisionVersionCode = ByteUtils.toUnsignedInt(dataPacket.data[3]) - 48;
                }

                StringBuilder versionStr = new StringBuilder();
                versionStr.append(majorVersionCode).append(".").append(minorVersionCode).append(".").append(revisionVersionCode);

                int buildNumber = 0;
                if (dataPacket.data.length >= 5) {
                    buildNumber = ByteUtils.toUnsignedInt(dataPacket.data[4]);
                }

                // Two bytes at offsets 5 and 6 are read as an unsigned short, so the value stays
                // in 0 to 65535.
                int fwCode = 0;
                if (dataPacket.data.length >= 7) {
                    byte[] fwcodeBytes = new byte[2];
                    System.arraycopy(dataPacket.data, 5, fwcodeBytes, 0, fwcodeBytes.length);
                    fwCode = ByteUtils.readUnsignedShort(fwcodeBytes);
                }

                // The version string travels in obj and the build number in arg2; the 116 handler
                // adds the connected device's name from gatt.
                Message msg3 = Message.obtain(mainHandler, 116, res, buildNumber, versionStr.toString());
                Bundle bundle3 = new Bundle();
                bundle3.putInt("firmwareCode", fwCode);
                msg3.setData(bundle3);
                msg3.sendToTarget();
                return;
            case 5:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                if (res != 10000) {
                    Message.obtain(mainHandler, 123, res, res).sendToTarget();
                    return;
                }

                // The string length comes from dataLength minus the result byte, not from
                // data.length. The bytes are decoded with the platform default charset.
                byte[] snnoBytes = new byte[dataPacket.dataLength - 1];
                System.arraycopy(dataPacket.data, 1, snnoBytes, 0, snnoBytes.length);
                String snno = new String(snnoBytes);

                Message msg2 = Message.obtain(mainHandler, 123, res, res, snno);
                msg2.sendToTarget();
                return;
            case 6:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                if (res != 10000) {
                    Message.obtain(mainHandler, 124, res, res).sendToTarget();
                    return;
                }

                // Same layout as command 5: one result byte followed by the text.
                byte[] uidBytes = new byte[dataPacket.dataLength - 1];
                System.arraycopy(dataPacket.data, 1, uidBytes, 0, uidBytes.length);
                String uid = new String(uidBytes);

                Message msg22 = Message.obtain(mainHandler, 124, res, res, uid);
                msg22.sendToTarget();
                return;
            case 7:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                // arg2 is fixed at 2 on this message. handleDfuScanResult sends the same what with
                // arg2 4 and the found device.
                Message.obtain(mainHandler, 121, res, 2).sendToTarget();
                return;
            case 8:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                Message.obtain(mainHandler, 122, res, res).sendToTarget();
                return;
            case 9:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                Message.obtain(mainHandler, 127, res, res).sendToTarget();
                return;
            case 10:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                Message.obtain(mainHandler, 128, res, res).sendToTarget();
                return;
            case 49: // note data
                // pageId is declared here and the following cases assign the same local variable,
                // which is why they can write "pageId = -1" without a declaration.
                int pageId = -1;
                try {
                    // Marks the end of the transfer so getDuration below can report its length.
                    dataPacket.markEndTime();
                    res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                    byte[] realData = null;

                    // Nonzero result: pageId is read from bytes 1 to 4 when present and sent with
                    // the code in message 110, without page data.
                    if (res != 0) {
                        if (dataPacket.data.length >= 5) {
                            byte[] pageIdBytes = new byte[4];
                            System.arraycopy(dataPacket.data, 1, pageIdBytes, 0, pageIdBytes.length);
                            pageId = (int) ByteUtils.readUnsignedInt(pageIdBytes);

                            // With debugLogEnabled set, the packet head and body are written as
                            // hex to a file named after the page id and current time.
                            // getConnectedDevice returns a device only in state 2.
                            if(debugLogEnabled) {
                                String heads = DebugUtils.toHexString(dataPacket.heads);
                                String data = DebugUtils.toHexString(dataPacket.data);
                                String content = heads + data;
                                String deviceName = getConnectedDevice().getName();
                                String fileName = "page_" + pageId + "_time_"
                                        + DebugUtils.formatTimestamp(System.currentTimeMillis()) + "_pressed";

                                DebugUtils.writeFile(content, deviceName, fileName);
                            }
                        }

                        Message.obtain(mainHandler, 110, res, pageId).sendToTarget();
                        return;
                    }

                    // Success layout: result byte, 4-byte page id at offset 1, 4-byte page size at
                    // offset 5, then the page bytes from offset 9. Shorter replies skip this
                    // block, so realData stays null and the message reports size 0 and page id -1.
                    if (dataPacket.data.length >= 9) {
                        byte[] sizeBytes = new byte[4];
                        System.arraycopy(dataPacket.data, 1, sizeBytes, 0, sizeBytes.length);
                        pageId = (int) ByteUtils.readUnsignedInt(sizeBytes);

                        if(debugLogEnabled) {
                            String heads = DebugUtils.toHexString(dataPacket.heads);
                            String data = DebugUtils.toHexString(dataPacket.data);
                            String content = heads + data;
                            String deviceName = getConnectedDevice().getName();
                            String fileName = "page_" + pageId + "_time_"
                                    + DebugUtils.formatTimestamp(System.currentTimeMillis()) + "_pressed";

                            DebugUtils.writeFile(content, deviceName, fileName);
                        }

                        System.arraycopy(dataPacket.data, 5, sizeBytes, 0, sizeBytes.length);
                        int pageSize = (int) ByteUtils.readUnsignedInt(sizeBytes);
                        // A size larger than what arrived, or one that turned negative in the int
                        // cast of an unsigned value of 2^31 or more, throws and is reported by the
                        // catch below. For example, 109 data bytes allow a page size of up to 100.
                        if (pageSize < 0 || pageSize > dataPacket.data.length - 9) {
                            throw new IndexOutOfBoundsException("page size " + pageSize
                                    + " exceeds received data length " + (dataPacket.data.length - 9));
                        }

                        realData = new byte[pageSize];
                        System.arraycopy(dataPacket.data, 9, realData, 0, pageSize);
                        // Debug builds replace realData with whatever createFullData builds from
                        // the packet.
                        if(BuildConfig.DEBUG) {
                            realData = dataPacket.createFullData(realData);
                        }
                        // A non-empty page declared but no bytes produced is treated as a failure:
                        // full progress, then message 110 with rc -10000, the page id and the
                        // packet's dataLength.
                        if (realData == null || realData.length == 0) {
                            if(pageSize > 0) {
                                int progress = dataPacket.getProgress();
                                Message.obtain(mainHandler, 119, progress,
                                        dataPacket.dataLength, dataPacket.dataLength).sendToTarget();

                                Message msg4 = Message.obtain(mainHandler, 110, -10000, -10000);
                                Bundle bundle4 = new Bundle();
                                bundle4.putInt("rc", -10000);
                                bundle4.putInt("pi", pageId);
                                bundle4.putInt("ps", dataPacket.dataLength);
                                msg4.setData(bundle4);
                                msg4.sendToTarget();
                                return;
                            }
                        }
                    }

                    // Success reports 100% progress first, then message 110 with 10000 in both
                    // args and rc, pi and ps in the bundle.
                    int progress = dataPacket.getProgress();
                    Message.obtain(mainHandler, 119, progress,
                            dataPacket.dataLength, dataPacket.dataLength).sendToTarget();

                    Message msg33 = Message.obtain(mainHandler, 110, 10000, 10000);
                    Bundle bundle33 = new Bundle();
                    bundle33.putInt("rc", res);
                    bundle33.putInt("pi", pageId);
                    bundle33.putInt("ps", realData == null ? 0 : realData.length);
                    // The page bytes are kept in the static lastResponseData rather than in the
                    // message; the bundle carries only their length.
                    lastResponseData = realData;
                    msg33.setData(bundle33);
                    msg33.sendToTarget();

                    // getDuration uses the end time set by markEndTime at the top of this case,
                    // and the toast is posted to the main looper.
                    final long duration = dataPacket.getDuration();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "trans time is : " + duration, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Throwable e) {
                    // Any failure in this case, including the size check above, reports full
                    // progress and then message 110 with rc -10000, the page id read so far (else
                    // -1) and dataLength.
                    int progress = dataPacket.getProgress();
                    Message.obtain(mainHandler, 119, progress,
                            dataPacket.dataLength, dataPacket.dataLength).sendToTarget();

                    Message msg4 = Message.obtain(mainHandler, 110, -10000, -10000);
                    Bundle bundle4 = new Bundle();
                    bundle4.putInt("rc", -10000);
                    bundle4.putInt("pi", pageId);
                    bundle4.putInt("ps", dataPacket.dataLength);
                    msg4.setData(bundle4);
                    msg4.sendToTarget();
                }
                return;
            case 50: // note list and size
                // A nonzero result is passed through unchanged. A zero result is not remapped
                // here; 10000 is sent explicitly on the success path.
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);

                pageId = -1;
                if (res != 0) {
                    if (dataPacket.data.length >= 5) {
                        byte[] pageIdBytes = new byte[4];
                        System.arraycopy(dataPacket.data, 1, pageIdBytes, 0, pageIdBytes.length);
                        pageId = (int) ByteUtils.readUnsignedInt(pageIdBytes);
                    }
                    Message.obtain(mainHandler, 111, res, pageId).sendToTarget();
                    return;
                }

                // The success path reads bytes 1 to 8 without a length check, so a reply shorter
                // than 9 bytes throws. handleNotifyData's catch then handles it.
                byte[] pageIdBytes = new byte[4];
                System.arraycopy(dataPacket.data, 1, pageIdBytes, 0, pageIdBytes.length);
                pageId = (int) ByteUtils.readUnsignedInt(pageIdBytes);

                int pageSize = -1;
                System.arraycopy(dataPacket.data, 5, pageIdBytes, 0, pageIdBytes.length);
                pageSize = (int) ByteUtils.readUnsignedInt(pageIdBytes);

                // pageSize goes in arg2, and pageId is boxed into obj.
                Message.obtain(mainHandler, 111,
                        10000, pageSize,
                        pageId).sendToTarget();
                return;
            case 51: // cancel note sync
                Log.e("ConnectionManagerImpl", "handleResponseData: Constant.Command.CANCEL_NOTE_SYNC");
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                pageId = -1;
                if (dataPacket.data.length >= 5) {
                    pageIdBytes = new byte[4];
                    System.arraycopy(dataPacket.data, 1, pageIdBytes, 0, pageIdBytes.length);
                    pageId = (int) ByteUtils.readUnsignedInt(pageIdBytes);
                }

                // A confirmed cancel also drops any partial big packet and sets
                // dataTransferCancelled, which blocks further chunks until the next disconnect
                // reset.
                if(res == 10000) {
                    dataTransferCancelled = true;
                    if(bigDataPacket != null)
                        bigDataPacket = null;
                }

                Message.obtain(mainHandler, 114, res, pageId).sendToTarget();
                return;
            case 52:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                pageId = -1;
                if (dataPacket.data.length >= 5) {
                    pageIdBytes = new byte[4];
                    System.arraycopy(dataPacket.data, 1, pageIdBytes, 0, pageIdBytes.length);
                    pageId = (int) ByteUtils.readUnsignedInt(pageIdBytes);
                }

                Message.obtain(mainHandler, 118, res, pageId).sendToTarget();
                return;
            case 53:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                pageId = -1;
                if (dataPacket.data.length >= 5) {
                    pageIdBytes = new byte[4];
                    System.arraycopy(dataPacket.data, 1, pageIdBytes, 0, pageIdBytes.length);
                    pageId = (int) ByteUtils.readUnsignedInt(pageIdBytes);
                }

                Message.obtain(mainHandler, 117, res, pageId).sendToTarget();
                return;
            case 54:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                pageId = -1;
                if (dataPacket.data.length >= 5) {
                    pageIdBytes = new byte[4];
                    System.arraycopy(dataPacket.data, 1, pageIdBytes, 0, pageIdBytes.length);
                    pageId = (int) ByteUtils.readUnsignedInt(pageIdBytes);
                }

                Message.obtain(mainHandler, 112, res, pageId).sendToTarget();
                return;
            case 55:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                // The device's zero result is sent as 10000 and any nonzero code as is, the same
                // shape as the other cases.
                if (res != 0) {
                    Message.obtain(mainHandler, 113, res, res).sendToTarget();
                    return;
                }
                Message.obtain(mainHandler, 113, 10000, 10000).sendToTarget();
                return;
            case 56:
                res = ByteUtils.toUnsignedInt(dataPacket.data[0]);
                if (res == 0)
                    res = 10000;

                if (res != 10000) {
                    Message.obtain(mainHandler, 126, res, res).sendToTarget();
                    return;
                }

                // The status byte at offset 1 is sent both in arg2 and boxed in obj.
                int status = ByteUtils.toUnsignedInt(dataPacket.data[1]);
                Message.obtain(mainHandler, 126, res, status, status).sendToTarget();
                return;
            default:
                return;
        }

        // Reached only from commands 0 and 1. Command 1 keeps -1 from its case and becomes 108
        // here.
        if(what == -1) {
            what = 108;
        }

        int result = ByteUtils.toUnsignedInt(dataPacket.data[0]);
        if (result == 0)
            result = 10000;

        int commandId = -1;
        if (dataPacket.data.length >= 2) {
            commandId = ByteUtils.toUnsignedInt(dataPacket.data[1]);
        }
        // Collapses the second byte to a flag: 0 stays 0 and any other value becomes 1. A one-byte
        // reply, where commandId is -1, also becomes 1. For example data {0, 5} sends result 10000
        // and flag 1.
        commandId = commandId == 0 ? 0 : 1;

        Message.obtain(mainHandler, what, result, commandId).sendToTarget();
    }

    /**
     * Does nothing without a context, so init must set context first. The previous-state tracker
     * restarts at -1.
     */
    private void registerBluetoothStateReceiver() {
        if(context != null) {
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(bluetoothStateReceiver, intentFilter);
            bluetoothAdapterState = -1;
        }
    }

    /**
     * Looks up the BluetoothManager and adapter from the context, then registers the adapter-state
     * receiver and starts the worker thread. With a null context the adapter stays null and later
     * adapter calls throw from checkAdapterReady.
     */
    @Override
    public void init(Context ctx) {
        context = ctx;
        if(context != null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            new RuntimeException("Context can not be null!!");
        }
        registerBluetoothStateReceiver();

        // The worker thread must exist before any connection, because onCharacteristicChanged
        // posts every notification to gattHandler.
        startGattWorkerThread();

    }

    private void unregisterBluetoothStateReceiver() {
        if(context != null) {
            try {
                context.unregisterReceiver(bluetoothStateReceiver);
            } catch(Exception e) {
                Log.e("ConnectionManagerImpl", "unregisterBluetoothStateReceiver: ", e);
            }
        }
    }

    /**
     * Creates the thread that runs handleNotifyData. All reassembly therefore happens on one
     * thread in arrival order.
     */
    private void startGattWorkerThread() {
        gattWorkerThread = new HandlerThread("gatt_worker_thread");
        gattWorkerThread.start();
        gattHandler = new Handler(gattWorkerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what)
                {
                    case 1:
                        Bundle bundle = msg.getData();
                        // Message 1 carries the characteristic UUID and a copy of its value, taken
                        // in onCharacteristicChanged.
                        handleNotifyData((UUID)bundle.getSerializable("uuid"), bundle.getByteArray("data"));
                        break;

                }
            }
        };
    }

    /**
     * HandlerThread.quit drops messages still queued, so notifications not yet parsed are lost.
     */
    private void stopGattWorkerThread() {
        if(gattWorkerThread != null && gattWorkerThread.isAlive()) {
            gattWorkerThread.quit();
            gattWorkerThread = null;
            gattHandler = null;
        }
    }


    /**
     * Disconnects and clears scan state before the receiver and worker thread go away. Context,
     * the service, business, push, data and update listeners and the event characteristic are
     * nulled afterwards.
     */
    @Override
    public void destroy() {
        disconnectDevice();
        resetScanState();
        unregisterBluetoothStateReceiver();
        stopGattWorkerThread();
        context = null;
        serviceConnectionListener = null;
        drawingBusinessListener = null;
        eventCharacteristic = null;
        pushEventListener = null;
        drawingDataListener = null;
        updateListener = null;
    }

    @Override
    public void disconnectDevice() {
        // Synchronized so that a concurrent disconnect cannot see gatt half cleared. It does
        // nothing when gatt is already null.
        synchronized(this) {
            if (gatt != null) {
                gatt.disconnect();
                gatt = null;
                // Emits 103 with the old state and 0 before zeroing, so listeners see the
                // transition; if the state is already 0 nothing is sent. The callback's own gatt
                // reference is closed later in onConnectionStateChange.
                if(connectionState != 0) {
                    Message.obtain(mainHandler, 103,
                            connectionState, 0).sendToTarget();
                    connectionState = 0;
                }
                resetConnectionState();
            }
        }
    }

    /**
     * Drops all per-connection data: characteristics, the pending command, queued notify enables,
     * partial packets and the cancel flag, and ends with the name-scan fields. It does not touch
     * connectionState or gatt.
     */
    void resetConnectionState() {
        realtimeDataCharacteristic = null;
        smallDataCharacteristic = null;
        bigDataCharacteristic = null;
        writeCommandCharacteristic = null;
        eventCharacteristic = null;
        transferService = null;
        pendingCommand = null;
        targetName = "";
        pendingNotifyCharacteristics.clear();
        bigDataPacket = null;
        smallDataPacket = null;
        dataTransferCancelled = false;
        resetScanState();
    }

    /**
     * Clears the connect-by-name state; the DFU search flag is reset only in stopLeScan.
     */
    private void resetScanState() {
        targetName = "";
        nameFilterEnabled = false;
        foundDevices.clear();
        scanStartTime = 0;
        scanTimeout = 0;
    }

    @Override
    public int getRyConnectionState() {
        return connectionState;
    }

    /**
     * Defaults the scan to 10000 ms.
     */
    @Override
    public boolean startScanRyDrawingDevice() {
        return startScanRyDrawingDevice(10000);
    }

    @Override
    public boolean startScanRyDrawingDevice(int scanTimeout) {
        return startScan(transferServiceUuids, scanTimeout);
    }

    /**
     * Throws before init. Message 100 signals scan start, and a timeout runnable calls stopLeScan
     * after scanTimeout ms. While a scan runs, a second call neither restarts it nor moves the
     * timeout, yet still returns true.
     */
    private boolean startScan(UUID[] uuids, int scanTimeout) {
        checkAdapterReady();
        if (!scanning) {
            mainHandler.sendEmptyMessage(100);
            // Removing any earlier timeout first keeps only one pending stop for this scan.
            mainHandler.removeCallbacks(scanTimeoutRunnable);
            mainHandler.postDelayed(scanTimeoutRunnable, scanTimeout);

            scanning = true;
            // A null uuids array (from startScanAllLeDevice) or a disabled UUID filter falls back
            // to an unfiltered scan.
            if(userUuidFilterEnabled && uuids != null) {
                if(!scanDisabled) {
                    bluetoothAdapter.startLeScan(uuids, leScanCallback);
                }
            } else {
                if(!scanDisabled) {
                    bluetoothAdapter.startLeScan(leScanCallback);
                }
            }
        }
        // Returns true in every case; whether the scan really started is not checked.
        return true;
    }

    private final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopLeScan();
        }
    };

    private void checkAdapterReady() {
        if(bluetoothAdapter == null) {
            throw new RuntimeException("bluetooth adapter can not be null!! Please check if called the init() method.");
        }
    }

    /**
     * Exceptions, including checkAdapterReady's, are caught and printed, so calling this before
     * init only logs. Stopping sends message 101 once, clears the name-scan and DFU search state
     * and stops the adapter scan.
     */
    @Override
    public void stopLeScan() {
        try {
            checkAdapterReady();
            if (scanning) {
                scanning = false;
                // Removing a queued 101 first stops onLeScanEnd from firing twice for the same
                // stop.
                mainHandler.removeMessages(101);
                mainHandler.sendEmptyMessage(101);
                resetScanState();
                dfuAutoFindEnabled = false;
                autoFoundDevices.clear();
                if(!scanDisabled && bluetoothAdapter != null)
                    bluetoothAdapter.stopLeScan(leScanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportBle() {
        // Needs init even though only the package manager is queried, because checkAdapterReady
        // runs first.
        checkAdapterReady();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isBluetoothEnable() {
        checkAdapterReady();
        return bluetoothAdapter.isEnabled();
    }

    @Override
    public boolean startScanAllLeDevice() {
        return startScan(null, 10000);
    }

    @Override
    public boolean startScanAllLeDevice(int scanTimeout) {
        return startScan(null, scanTimeout);
    }

    /**
     * Builds a CommandPacket and writes it to the command characteristic; it does nothing until
     * that characteristic is found. The what argument is stored as the packet sequence so a failed
     * write can be reported on the message code the reply would have used. obj becomes the signal
     * value if it is an Integer or the label if it is a String.
     */
    private void sendCommand(byte commandId, byte[] data, int what, Object obj) {
        if(writeCommandCharacteristic != null) {
            CommandPacket packet = new CommandPacket.Builder().setCommand(commandId).setData(data).build();
            packet.setSequence(what);
            if(obj != null) {
                if(obj instanceof Integer) {
                    packet.setSignalValue((int) obj);
                } else if(obj instanceof String) {
                    packet.setLabel((String) obj);
                }
            }
            writeCommandCharacteristic.setValue(packet.toBytes());
            // Only a write the stack accepts becomes pendingCommand. A rejected write is reported
            // at once as that what with -10000 in both args.
            if (gatt.writeCharacteristic(writeCommandCharacteristic)) {
                this.pendingCommand = packet;
            } else {
                Message.obtain(mainHandler, packet.getSequence(), -10000, -10000).sendToTarget();
            }
        }
    }

    @Override
    public void connectDevice(BluetoothDevice device) {
        connectToDevice(device);
    }

    /**
     * Ignored while a connection attempt is in progress (state 1) or without a device or context.
     * A previous gatt is closed before connectGatt is called with autoConnect false.
     */
    private void connectToDevice(BluetoothDevice device) {
        if (device != null && context != null && connectionState != 1) {
            if (gatt != null) {
                gatt.close();
            }

            gatt = device.connectGatt(context, false, gattCallback);
            if (gatt != null) {
                // State moves to 1 only if connectGatt returned a client. The rest of the link is
                // driven by gattCallback.
                Message.obtain(mainHandler, 103,
                        connectionState, 1).sendToTarget();
                connectionState = 1;
            }
        }
    }

    /**
     * A non-positive timeout becomes 10000 ms. A running scan is stopped first because stopLeScan
     * clears the name-scan fields, so prepareNameScan must come after it. Message 105, sent with
     * the name after the timeout, ends the search with onConnectDeviceByNameTimeout unless a match
     * removes it first.
     */
    @Override
    public void connectDeviceByName(String name, int deviceScanTimeout) {
        if (!TextUtils.isEmpty(name)) {
            if (deviceScanTimeout <= 0) {
                deviceScanTimeout = 10000;
            }
            if (isLeScanning())
                stopLeScan();

            prepareNameScan(name, deviceScanTimeout);
            startScanRyDrawingDevice(deviceScanTimeout);
            mainHandler.sendMessageDelayed(Message.obtain(mainHandler, 105, name), deviceScanTimeout);
        }
    }

    @Override
    public boolean isLeScanning() {
        return scanning;
    }

    /**
     * scanStartTime plus scanTimeout lets handleNameScanResult end the search on its own, in
     * addition to the delayed 105.
     */
    private void prepareNameScan(String deviceName, int deviceScanTimeout) {
        targetName = deviceName;
        nameFilterEnabled = true;
        foundDevices.clear();
        scanStartTime = System.currentTimeMillis();
        scanTimeout = deviceScanTimeout;
    }

    /**
     * Called from message 102 for each scan result while the name filter is on. A match stops the
     * scan, connects and cancels the timeout message. Otherwise the device is recorded as seen,
     * unless the time since prepareNameScan has reached scanTimeout, in which case the scan is
     * stopped.
     */
    private void handleNameScanResult(BluetoothDevice newDev) {
        if(!nameFilterEnabled || foundDevices.contains(newDev)) {
            return;
        }

        String foundDeviceName = newDev.getName();
        // Advertised names are cut to their first 11 characters before comparing.
        if(foundDeviceName != null && foundDeviceName.length() >= 11) {
            foundDeviceName = foundDeviceName.substring(0, 11);
        }

        // Matching checks that the target starts with the advertised name. For example target
        // "ABCDEFGHIJKLMN" matches advertised "ABCDEFGHIJKZZ" after truncation to "ABCDEFGHIJK".
        // Any shorter advertised name that is a prefix of the target also matches.
        if(foundDeviceName != null && targetName.startsWith(foundDeviceName)) {
            stopLeScan();
            connectToDevice(newDev);
            mainHandler.removeMessages(105);
        } else {
            // The elapsed-time check runs only when a new non-matching device shows up.
            boolean currentScanTimeout = System.currentTimeMillis() - scanStartTime >= scanTimeout;
            if(currentScanTimeout) {
                stopLeScan();
                mainHandler.removeMessages(105);
            } else {
                foundDevices.add(newDev);
            }
        }
    }

    /**
     * Scan results arrive on a Bluetooth thread. They are moved to the main looper as message 102
     * so the filters and the listener run on one thread.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Message msg = Message.obtain();
            msg.what = 102;
            Bundle bundle = new Bundle();
            bundle.putParcelable("dev", device);
            bundle.putInt("rssi", rssi);
            bundle.putByteArray("array", scanRecord);
            msg.setData(bundle);
            mainHandler.sendMessage(msg);
        }
    };

    /**
     * Also sent automatically when connectionState reaches 2 (the 103 handler) and from
     * prepareDevice. The ping reply arrives as message 107.
     */
    public void sendPingCommand() {
        sendCommand((byte) 0, new byte[]{0}, 107, null);
    }

    @Override
    public boolean setCouldUserUuidFilter(boolean couldUserUuidFilter) {
        // Returns the value just assigned. It takes effect on the next startScan; a running scan
        // is not restarted.
        return this.userUuidFilterEnabled = couldUserUuidFilter;
    }

    /**
     * Splits a raw page into fixed 10-byte records and parses each one. Null or empty input
     * returns null, not an empty list. Records that fail to parse are skipped. The length must be
     * a multiple of 10: with 25 bytes, the copy at offset 20 needs 30 bytes and throws.
     */
    @Override
    public List<PointData.Point> parseRawDataToPointList(byte[] rawData) {
        if(rawData == null || rawData.length <= 0) {
            return null;
        } else {
            int pageDataLen = rawData.length;
            // every point takes 10 bytes
            List<PointData.Point> pointList = new ArrayList<>((pageDataLen / 10) + 1);
            byte[] onePointRawBytes = new byte[10];
            for(int i=0; i<pageDataLen; ) {
                System.arraycopy(rawData, i, onePointRawBytes, 0, 10);
                i += 10;
                PointData.Point point = PointData.parseData(onePointRawBytes);
                if(point != null) {
                    pointList.add(point);
                }
            }
            return pointList;
        }
    }

    @Override
    public void getBatteryInfo() {
        sendCommand((byte) 2, null, 115, null);
    }

    @Override
    public void getDeviceDescInfo() {
        sendCommand((byte) 4, null, 116, null);
    }

    /**
     * A device is returned only in state 2, after every notification is enabled; during connecting
     * this returns null.
     */
    @Override
    public BluetoothDevice getConnectedDevice() {
        return gatt != null && getRyConnectionState() == 2 ? gatt.getDevice() : null;
    }

    @Override
    public void setPushEventListener(IPushEventListener pushEventListener) {
        this.pushEventListener = pushEventListener;
    }

    @Override
    public void setDrawingBusinessListener(IDrawingBusinessListener drawingBusinessListener) {
        this.drawingBusinessListener = drawingBusinessListener;
    }

    @Override
    public void setLeScanListener(IScanListener scanListener_) {
        this.scanListener = scanListener_;
    }

    @Override
    public void setDrawingDataListener(IDrawingDataListener drawingListener) {
        this.drawingDataListener = drawingListener;
    }

    @Override
    public void setRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener serviceConnectionListener) {
        this.serviceConnectionListener = serviceConnectionListener;
    }


    /**
     * Width and height return -1 without a fully ready connection and fixed values otherwise.
     */
    @Override
    public int getDeviceWidth() {
        return getConnectedDevice() == null ? -1 : 9035;
    }

    @Override
    public int getDeviceHeight() {
        return getConnectedDevice() == null ? -1 : 12649;
    }

    /**
     * Does nothing unless the connection is fully set up.
     */
    @Override
    public void prepareDevice() {
        if(getRyConnectionState() == 2)
            sendPingCommand();
    }

    /**
     * Static, so the last note page is shared by all instances and survives disconnects until the
     * next successful note transfer overwrites it.
     */
    static byte[] lastResponseData = null;

    /**
     * Runs every listener callback on the main looper. The what codes are the ones produced by the
     * parsing and GATT code above. Codes with no case here are consumed without effect.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: // scan started
                    if (scanListener != null) {
                        scanListener.onLeScanStart();
                    }
                    break;
                case 101: // scan ended
                    if (scanListener != null) {
                        scanListener.onLeScanEnd();
                    }
                    break;
                case 102: // device found while scanning
                    Bundle bundle = msg.getData();
                    BluetoothDevice newDev = bundle.getParcelable("dev");

                    // The name filter takes priority over the DFU search. Only when neither is
                    // active does the scan listener see the raw RSSI and advertisement bytes.
                    if(nameFilterEnabled) {
                        handleNameScanResult(newDev);
                    } else if(dfuAutoFindEnabled) {
                        handleDfuScanResult(newDev);
                    } else {
                        int rssi = bundle.getInt("rssi");
                        byte[] rawAdvData = bundle.getByteArray("array");
                        if (scanListener != null)
                            scanListener.onDeviceFound(newDev, rssi, rawAdvData);
                    }
                    break;
                case 103: // connection error or connection state change
                    if(serviceConnectionListener != null) {
                        // Message 103 is overloaded: a String obj reports a device-not-found
                        // error, an Integer obj a GATT status error, and otherwise arg1 and arg2
                        // are the old and new connection state.
                        if(msg.obj != null && msg.obj instanceof String) {
                            String deviceName = (String)msg.obj;
                            serviceConnectionListener.onNoDeviceFoundByMacError(deviceName);
                        } else if(msg.obj != null && msg.obj instanceof Integer) {
                            int errorCode = ((Integer) msg.obj).intValue();
                            serviceConnectionListener.onDrawingServiceConnectError(errorCode);
                        } else {
                            serviceConnectionListener.onDrawingServiceStateChange(msg.arg1, msg.arg2);

                            // Reaching state 2 sends a ping at once, so every fresh connection
                            // starts with one command exchange.
                            if(msg.arg2 == 2) {
                                sendPingCommand();
                            }
                        }
                    }
                    break;
                case 104: // transfer service not found
                    if(serviceConnectionListener != null) {
                        serviceConnectionListener.onDrawingServiceNotFoundError();
                    }
                    break;
                // Ends the connect-by-name search; handleNameScanResult removes this message when
                // it finds a match first.
                case 105: // connect by name timed out
                    stopLeScan();
                    if(serviceConnectionListener != null) {
                        serviceConnectionListener.onConnectDeviceByNameTimeout((String)msg.obj);
                    }
                    break;
                case 106: // realtime point data
                    bundle = msg.getData();
                    if(drawingDataListener != null) {
                        drawingDataListener.onDrawingDataChange(bundle.getInt("x"), bundle.getInt("y"), bundle.getInt("p"),
                                bundle.getLong("t"));
                    }
                    break;
                case 116: // device version response
                    if(drawingBusinessListener != null) {
                        bundle = msg.getData();
                        int firmwareCode = bundle.getInt("firmwareCode");
                        // The device name is read from gatt at delivery time, so this needs gatt
                        // still set when the message arrives.
                        drawingBusinessListener.onGetDeviceVersionResponse(msg.arg1, gatt.getDevice().getName(), (String)msg.obj, msg.arg2, firmwareCode);
                    }
                    break;
                case 115: // battery info response
                    if(drawingBusinessListener != null) {
                        // obj holds the state value boxed by handleResponseData; 0 is used if a
                        // message arrives without it.
                        drawingBusinessListener.onGetBatteryInfoResponse(msg.arg1, msg.arg2, msg.obj == null? 0 : (int)msg.obj);
                    }
                    break;
                case 135: // button click
                    if(pushEventListener != null) {
                        if(msg.arg1 == 1) {
                            pushEventListener.onButtonAClick();
                        } else if(msg.arg1 == 2) {
                            pushEventListener.onButtonBClick();
                        }
                    }
                    break;
                case 132: // low power
                    if(pushEventListener != null) {
                        pushEventListener.onLowPowerEvent(msg.arg1);
                    }
                    break;
                case 136: // flash formatted
                    if(pushEventListener != null) {
                        pushEventListener.onFormatFlashDone();
                    }
                    break;
            }
        }
    };

    /**
     * Defaults to true, so device scans filter on the transfer service until
     * setCouldUserUuidFilter turns it off.
     */
    private boolean userUuidFilterEnabled = true;

    /**
     * Looks for a device whose name matches lastConnectedDevice. Names are cut to 11 characters:
     * an exactly 11-character result must be a prefix of the old name, and a shorter one must
     * equal it. A match stops the scan, cancels message 125 and sends 121 with arg1 10000, arg2 4
     * and the device as obj.
     */
    private void handleDfuScanResult(BluetoothDevice newDev) {
        if(!dfuAutoFindEnabled || autoFoundDevices.contains(newDev)) {
            return;
        }

        Log.d("ConnectionManagerImpl", "checkAutoFoundDFUDevice: last dev name = " + (lastConnectedDevice == null? "null" : lastConnectedDevice.getName()) + ", found dev name = " + newDev.getName());
        boolean found = false;
        if(lastConnectedDevice != null && newDev.getName() != null) {
            String curFoundDevName = newDev.getName();
            if(curFoundDevName.length() > 11) {
                curFoundDevName = curFoundDevName.substring(0, 11);
            }

            if(curFoundDevName.length() == 11) {
                found = lastConnectedDevice.getName().startsWith(curFoundDevName);
            } else {
                found = lastConnectedDevice.getName().equals(curFoundDevName);
            }
        }
        if(found) {
            // 已经找到dfu设备
            stopLeScan();
            mainHandler.removeMessages(125);
            Message.obtain(mainHandler, 121, 10000, 4, newDev).sendToTarget();
            dfuAutoFindEnabled = false;
            autoFoundDevices.clear();
        } else {
            autoFoundDevices.add(newDev);
        }
    }


    /**
     * Runs on a Bluetooth binder thread. It drives connect, service discovery and the
     * notify-enable chain, and hands data to gattHandler and results to mainHandler.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d("ConnectionManagerImpl", "onConnectionStateChange:status = " + status + " newState = " + newState);
            // On a successful connect, service discovery starts; state 2 is reached only after all
            // notifications are enabled. A clean disconnect closes the client and resets
            // per-connection data.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close();
                    if (connectionState != 0) {
                        Message.obtain(mainHandler, 103,
                                connectionState, 0).sendToTarget();
                        connectionState = 0;
                    }
                    resetConnectionState();
                }
            } else {
                // On a failed status, the raw status is sent first (boxed into obj, so the 103
                // handler reports onDrawingServiceConnectError), then the state change to 0.
                Message.obtain(mainHandler, 103, status).sendToTarget();
                gatt.close();
                if (connectionState != 0) {
                    Message.obtain(mainHandler, 103,
                            connectionState, 0).sendToTarget();
                    connectionState = 0;
                }
                resetConnectionState();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A missing transfer service or failed discovery sends message 104, and the
                // connection stays in state 1.
                transferService = gatt.getService(Constant.ServiceUUID.TRANSFER_SERVICE_UUID);

                if (transferService == null) {
                    mainHandler.sendEmptyMessage(104);
                } else {
                    List<BluetoothGattCharacteristic> characteristics = transferService.getCharacteristics();
                    for(BluetoothGattCharacteristic character : characteristics) {
                        Log.e("ConnectionManagerImpl", "onServicesDiscovered = " + character.getUuid());
                    }

                    // The write characteristic is looked up before the notify chain starts, so
                    // commands can be sent as soon as state 2 is announced.
                    initWriteCharacteristic();
                    loadNotifyCharacteristics(gatt);
                }
            } else {
                mainHandler.sendEmptyMessage(104);
            }
        }

        void initWriteCharacteristic() {
            writeCommandCharacteristic = transferService.getCharacteristic(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_WRITE_CMD);
        }

        // Queues each notify characteristic the service offers, in a fixed order (realtime, small
        // data, big data, event), and starts the chain. Missing characteristics are simply left
        // out.
        void loadNotifyCharacteristics(BluetoothGatt gatt) {
            realtimeDataCharacteristic = transferService.getCharacteristic(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_REALTIME_DATA_NOTIFY);
            if (realtimeDataCharacteristic != null)
                pendingNotifyCharacteristics.add(realtimeDataCharacteristic);

            smallDataCharacteristic = transferService.getCharacteristic(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_SMALL_DATA_NOTIFY);
            if (smallDataCharacteristic != null)
                pendingNotifyCharacteristics.add(smallDataCharacteristic);

            bigDataCharacteristic = transferService.getCharacteristic(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_BIG_DATA_NOTIFY);
            if (bigDataCharacteristic != null)
                pendingNotifyCharacteristics.add(bigDataCharacteristic);

            eventCharacteristic = transferService.getCharacteristic(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_EVENT_NOTIFY);
            if(eventCharacteristic != null)
                pendingNotifyCharacteristics.add(eventCharacteristic);

            enableNextNotify(gatt);
        }

        // Enables the head of the queue. Android allows one descriptor write at a time, so the
        // next enable is started from onDescriptorWrite. An entry that cannot be written is
        // removed at once and the next one tried. An empty queue means setup is done: state 2 is
        // announced.
        void enableNextNotify(BluetoothGatt gatt) {
            synchronized(pendingNotifyCharacteristics) {
                if(pendingNotifyCharacteristics.size() > 0) {
                    if (!enableNotify(gatt, pendingNotifyCharacteristics.get(0))) {
                        pendingNotifyCharacteristics.remove(0);
                        enableNextNotify(gatt);
                    }
                } else {
                    Message.obtain(mainHandler, 103,
                            connectionState, 2).sendToTarget();
                    connectionState = 2;
                }
            }
        }

        // Turns on local notification delivery, then writes the client configuration descriptor.
        // The result is false only when that descriptor is missing; a descriptor write the stack
        // rejects still returns true.
        boolean enableNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            boolean blnResult = true;
            if (characteristic != null) {
                BluetoothGattDescriptor descriptor;
                descriptor = characteristic.getDescriptor(Constant.ServiceUUID.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
                gatt.setCharacteristicNotification(characteristic, true); //设置监听

                if (descriptor != null) {
                    // ENABLE_NOTIFICATION_VALUE is set only for characteristics with the notify
                    // property; otherwise the descriptor is written with its current value.
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }

                    // The characteristic's write type is set to default for the descriptor write
                    // and restored afterwards, so later writes keep their previous type.
                    int writeType = characteristic.getWriteType();
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    boolean writeResult = gatt.writeDescriptor(descriptor);

                    Log.e("ConnectionManagerImpl", "enableNotify: result = " + writeResult + ", uuid = " + characteristic.getUuid());
                    characteristic.setWriteType(writeType);
                } else {
                    blnResult = false;
                }
            }
            return blnResult;
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only client configuration descriptor writes move the notify chain forward.
            if (descriptor.getUuid().equals(Constant.ServiceUUID.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Success removes the head of the queue, the entry whose write just finished,
                    // before the next one starts.
                    pendingNotifyCharacteristics.remove(0);
                    enableNextNotify(gatt);
                } else {
                    // The status is sent as an error, and connectionState is zeroed before
                    // disconnectDevice so that call does not also emit a state change.
                    Message.obtain(mainHandler, 103, status).sendToTarget();
                    connectionState = 0;
                    disconnectDevice();
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value is copied into a Bundle here because Android can overwrite the
            // characteristic's value buffer when the next notification arrives.
            byte[] data = characteristic.getValue();
            UUID uuid = characteristic.getUuid();
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            bundle.putSerializable("uuid", uuid);

            if(Constant.ServiceUUID.TRANSFER_CHARACTERISTIC_UUID_REALTIME_DATA_NOTIFY.equals(uuid)) {

            }
            // All notification kinds go through gattHandler's single queue, so chunk order is kept
            // for reassembly.
            Message msg = Message.obtain(gattHandler, 1);
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Write results are matched to pendingCommand, the last command the stack accepted.
            if(pendingCommand != null)
                Log.d("ConnectionManagerImpl", "onCharacteristicWrite: status = " + status + "commandId = " + pendingCommand.command);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if(pendingCommand != null) {
                    // For command 8, success is reported as message 122 with 10000 after a 300 ms
                    // delay rather than from a device reply.
                    if(pendingCommand.command == 8) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message.obtain(mainHandler, 122, 10000, 10000).sendToTarget();
                            }
                        }, 300);
                    } else if(pendingCommand.command == 51) {
                        // A successful cancel write stops big-data reassembly at once and reports
                        // both the ended transfer (110 with -10000) and the cancel (120 with
                        // 10000).
                        dataTransferCancelled = true;
                        if(bigDataPacket != null)
                            bigDataPacket = null;

                        Message.obtain(mainHandler, 110, -10000, -10000).sendToTarget();
                        Message.obtain(mainHandler, 120, 10000, 10000).sendToTarget();
                    }
                }
            } else {
                if(pendingCommand != null) {
                    // A failed write is reported on the command's stored sequence code, with
                    // -10000 and its signal value, and pendingCommand is cleared.
                    Message.obtain(mainHandler, pendingCommand.getSequence(), -10000, pendingCommand.getSignalValue()).sendToTarget();
                    pendingCommand = null;
                }
            }
        }
    };

}
