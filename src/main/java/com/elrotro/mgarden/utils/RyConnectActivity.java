/*
 * Shows a dialog-sized Bluetooth screen that lists scanned drawing devices, lets the user pick one
 * and connect or disconnect, and closes itself once a connection is reported. onCreate wires the
 * buttons, registers the activity as both scan listener and service-connection listener on the
 * RyDrawingManagerWrap singleton, requests permissions, and then either starts a scan or sends the
 * user to the system Bluetooth settings. Scan callbacks feed DeviceAdapter, whose selected address
 * decides what Connect targets. Connection callbacks switch which of the Scan, Connect and
 * Disconnect buttons is visible. One shared main-thread handler and a LoadingDialog show progress
 * messages that time out on their own, and the waitingForBluetooth flag carries a pending scan
 * across the trip to settings.
 */
package com.elrotro.mgarden.utils;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elrotro.appstore.pstory.R;
import com.elrotro.mgarden.ui.dialog.LoadingDialog;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;
import com.elrotro.mgarden.utils.platform.IScanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every listener callback checks isFinishing first, so a scan or connection event that arrives
 * after finish() touches no views and shows no dialog.
 */
public class RyConnectActivity extends Activity implements IDrawingServiceConnectionListener, IScanListener {

    private RecyclerView deviceList;
    private DeviceAdapter deviceAdapter;
    private Button scanButton;
    private Button cancelButton;
    private Button disconnectButton;
    private Button connectButton;
    private View emptyView;
    /**
     * Bound to the main looper, so the delayed dismiss task runs on the UI thread; being static,
     * it is shared by every instance of the activity.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by showMessageWithTimeout and removed by dismissDialog, so a dialog closed early
     * leaves no pending dismissal that could close a later message.
     */
    private Runnable dismissDialogTask = new Runnable() {
        @Override
        public void run() {
            dismissDialog();
        }
    };
    private LoadingDialog messageDialog;
    /**
     * Set when the user is sent to Bluetooth settings; onResume reads and clears it to start the
     * scan that could not run while Bluetooth was off.
     */
    private boolean waitingForBluetooth;

    /**
     * Holds scanned devices as maps read by the keys "address" and "name", and tracks one selected
     * address; each row compares its address to that selection to pick the highlighted or the
     * plain colours.
     */
    static class DeviceAdapter extends RecyclerView.Adapter {
        private List<HashMap<String, String>> devices = new ArrayList<>();
        /**
         * Null until the first device is added or a row is tapped; getSelectedDevice returns null
         * while it is empty.
         */
        private String selectedAddress;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((DeviceViewHolder) holder, position);
        }

        /**
         * Linear search by address; returns null when nothing is selected or when the selected
         * address is no longer in the list, for example after clearDevices.
         */
        public HashMap<String, String> getSelectedDevice() {
            if (TextUtils.isEmpty(selectedAddress))
                return null;
            for (HashMap<String, String> device : devices) {
                // Assumes every stored map has an "address" entry, because equals is called on the
                // value it returns.
                if (device.get("address").equals(selectedAddress)) {
                    return device;
                }
            }
            return null;
        }

        public DeviceViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ry_device_layout_item, parent, false));
        }

        public void bindItem(DeviceViewHolder holder, final int position) {
            // Calling equals on the row's address still works while selectedAddress is null: the
            // comparison is false and the row gets the unselected colours.
            if (devices.get(position).get("address").equals(selectedAddress)) {
                holder.nameView.setBackground(new ColorDrawable(0xffcea535));
                holder.nameView.setTextColor(Color.WHITE);
            } else {
                holder.nameView.setBackground(new ColorDrawable(0xffb3ac9a));
                holder.nameView.setTextColor(Color.BLACK);
            }
            holder.nameView.setText(devices.get(position).get("name"));
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row moves the selection and rebinds every row, so the previously
                    // selected row loses its highlight; position is the value captured when this
                    // row was bound.
                    selectedAddress = devices.get(position).get("address");
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        /**
         * Leaves selectedAddress as it was, so getSelectedDevice returns null afterwards until a
         * device with that address is added again.
         */
        private void clearDevices() {
            if (devices != null) {
                devices.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Ignores null and merges duplicates by address, so repeated scan results for one device
         * keep a single row. Example: the list holds only A and A is found again; the loop
         * matches, size is 1, so A is reselected and the rows refresh, and the method returns
         * without adding anything.
         */
        private void addDevice(HashMap<String, String> device) {
            if (device == null)
                return;
            for (HashMap<String, String> device1 : devices) {
                if (device1.get("address").equals(device.get("address"))) {
                    if (devices.size() == 1) {
                        selectedAddress = devices.get(0).get("address");
                        notifyDataSetChanged();
                    }
                    return;
                }
            }
            devices.add(device);
            // the first device found becomes the selected one
            if (devices.size() == 1) {
                selectedAddress = devices.get(0).get("address");
            }
            notifyDataSetChanged();
        }

        /**
         * The inflated root view of each row is cast to TextView, so ry_device_layout_item must
         * have a TextView as its root.
         */
        class DeviceViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            public DeviceViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-applies the immersive flags whenever the system bars change visibility, so bars that
        // the user reveals are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi(getWindow());
            }
        });
        setContentView(R.layout.ry_connect_layout);
        // Without BLE support the activity finishes at once; none of the views below are looked up
        // and neither listener is registered.
        if (!RyDrawingManagerWrap.getInstance(getApplicationContext()).isSupportBle()) {
            ToastUtils.showToast("当前设备不支持蓝牙！");
            finish();
        } else {
            scanButton = (Button) findViewById(R.id.buttonScan);
            cancelButton = (Button) findViewById(R.id.buttonCancel);
            disconnectButton = (Button) findViewById(R.id.buttonDisconnect);
            connectButton = (Button) findViewById(R.id.buttonConnect);
            emptyView = findViewById(R.id.emptyViewLayout);
            emptyView.setVisibility(View.GONE);
            deviceList = (RecyclerView) findViewById(R.id.listDeviceView);
            deviceList.setVisibility(View.VISIBLE);
            deviceList.setLayoutManager(new LinearLayoutManager(this));
            deviceList.setAdapter(deviceAdapter = new DeviceAdapter());
            // Sizes the window to 80% of the longer screen side in width and 80% of the shorter
            // side in height, whatever the orientation. Example: a 1920x1080 screen gives a
            // 1536x864 window.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            Point screen = new Point();
            getWindow().getWindowManager().getDefaultDisplay().getSize(screen);
            attributes.width = (int) (Math.max(screen.x, screen.y) * 0.8f);
            attributes.height = (int) (Math.min(screen.x, screen.y) * 0.8f);
            getWindow().setAttributes(attributes);
            // Registered before requestBluetoothPermissions, which may start a scan straight away,
            // so the scan callbacks already have this activity as their listener.
            RyDrawingManagerWrap.getInstance(getApplicationContext()).setLeScanListener(this);
            RyDrawingManagerWrap.getInstance(getApplicationContext()).setRyDrawingServiceConnectionListener(this);
            // Connect and Disconnect stay hidden until a device is found or a connection is known.
            connectButton.setVisibility(View.GONE);
            disconnectButton.setVisibility(View.GONE);
            requestBluetoothPermissions();
            // If Bluetooth is off, the settings screen opens and the scan is deferred to onResume
            // through waitingForBluetooth.
            if (!RyDrawingManagerWrap.getInstance(getApplicationContext()).isBluetoothEnable()) {
                openBluetoothSettings();
            } else {
                // With a device already connected, the list shows only that device and only
                // Disconnect is offered; if a connected listener is registered, it is notified and
                // the screen closes immediately.
                if (RyDrawingManagerWrap.getInstance(getApplicationContext()).getConnectedDevice() != null) {
                    scanButton.setVisibility(View.GONE);
                    connectButton.setVisibility(View.GONE);
                    disconnectButton.setVisibility(View.VISIBLE);
                    deviceAdapter.addDevice(RyDrawingManagerWrap.getInstance(getApplicationContext()).getConnectedDevice());
                    if (RyDrawingManagerWrap.getInstance(getApplicationContext()).getiConnectedListener() != null) {
                        RyDrawingManagerWrap.getInstance(getApplicationContext()).getiConnectedListener().onConnected();
                        finish();
                    }
                }
            }
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!RyDrawingManagerWrap.getInstance(getApplicationContext()).isBluetoothEnable()) {
                        openBluetoothSettings();
                    } else {
                        // Results of this scan come back through onLeScanStart, onDeviceFound and
                        // onLeScanEnd.
                        RyDrawingManagerWrap.getInstance(getApplicationContext()).startScanRyDrawingDevice(5000);
                    }

                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            disconnectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectDevice2();
                }
            });
            connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectSelectedDevice();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Re-applied on every resume, including the return from the Bluetooth settings screen.
        hideSystemUi(getWindow());
        super.onResume();
        // Starts the scan deferred by openBluetoothSettings; the flag is cleared first so that
        // later resumes do not scan again. The scan starts whether or not the user actually turned
        // Bluetooth on.
        if (waitingForBluetooth) {
            waitingForBluetooth = false;
            RyDrawingManagerWrap.getInstance(getApplicationContext()).startScanRyDrawingDevice(5000);
        }
    }

    /**
     * Connects whatever device the adapter has selected at the moment of the tap; the progress
     * message closes after five seconds unless a connection callback dismisses it first.
     */
    private void connectSelectedDevice() {
        if (RyDrawingManagerWrap.getInstance(getApplicationContext()).isBluetoothEnable()) {
            showMessageWithTimeout("连接...", 5000);
            RyDrawingManagerWrap.getInstance(getApplicationContext()).connectDevice(deviceAdapter.getSelectedDevice());
        } else {
            ToastUtils.showToast("蓝牙关闭！");
        }
    }


    /**
     * The buttons switch to the scan state before the manager call rather than in a callback;
     * onDrawingServiceStateChange later hides Scan and shows Connect when the service goes from
     * CONNECTED to DISCONNECTED.
     */
    private void disconnectDevice2() {
        showMessageWithTimeout("断开设备...", 5000);
        scanButton.setVisibility(View.VISIBLE);
        disconnectButton.setVisibility(View.GONE);
        RyDrawingManagerWrap.getInstance(getApplicationContext()).disconnectDevice();
    }

    // request codes: 272 both permissions, 273 bluetooth only, 274 location only
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome is re-checked with checkSelfPermission instead of being read from
        // grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (272 == requestCode) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // Scans only when Bluetooth is on and nothing is connected, the same guard
                // requestBluetoothPermissions uses when both permissions are already held.
                if (RyDrawingManagerWrap.getInstance(getApplicationContext()).isBluetoothEnable() && RyDrawingManagerWrap.getInstance(getApplicationContext()).getConnectedDevice() == null)
                    RyDrawingManagerWrap.getInstance(getApplicationContext()).startScanRyDrawingDevice(5000);
            } else {
                // Any refusal closes the screen.
                finish();
                ToastUtils.showToast("权限不足！");
            }
        } else if ((273 == requestCode) || (274 == requestCode)) {
            // For a single-permission request only the permission that was asked for is checked,
            // because the other one was already granted when the request was made.
            if (((273 == requestCode) && (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED)) || ((274 == requestCode) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED))) {
                finish();
                ToastUtils.showToast("权限不足！");
            } else {
                if (RyDrawingManagerWrap.getInstance(getApplicationContext()).isBluetoothEnable() && RyDrawingManagerWrap.getInstance(getApplicationContext()).getConnectedDevice() == null)
                    RyDrawingManagerWrap.getInstance(getApplicationContext()).startScanRyDrawingDevice(5000);
            }
        }
    }

    /**
     * Has four outcomes: with both permissions held it may start a scan at once, and otherwise it
     * asks for whichever are missing under the request code that onRequestPermissionsResult
     * expects. Example: BLUETOOTH granted but ACCESS_COARSE_LOCATION missing skips the first three
     * branches and requests code 274.
     */
    private void requestBluetoothPermissions() {
        if ((ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
            if (RyDrawingManagerWrap.getInstance(getApplicationContext()).isBluetoothEnable() && RyDrawingManagerWrap.getInstance(getApplicationContext()).getConnectedDevice() == null)
                RyDrawingManagerWrap.getInstance(getApplicationContext()).startScanRyDrawingDevice(5000);
        } else if ((ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(RyConnectActivity.this, new String[]{"android.permission.BLUETOOTH", "android.permission.ACCESS_COARSE_LOCATION"}, 272);
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(RyConnectActivity.this, new String[]{"android.permission.BLUETOOTH"}, 273);
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(RyConnectActivity.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 274);
        }
    }

    private void openBluetoothSettings() {
        // Set before launching so that onResume starts a scan on return; if the launch throws, the
        // exception is only logged and the flag stays set.
        waitingForBluetooth = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeScanStart() {
        // The timeout is only a fallback, because onLeScanEnd dismisses the message as soon as the
        // scan reports its end.
        if (!isFinishing()) {
            showMessageWithTimeout("扫描设备...", 6000);
        }
    }

    @Override
    public void onLeScanEnd() {
        if (!isFinishing()) {
            dismissDialog();
            // When the scan found nothing, Scan is offered again and the other buttons are hidden;
            // when devices were found, the buttons set by onDeviceFound stay as they are.
            if (null != deviceAdapter && deviceAdapter.getItemCount() == 0) {
                scanButton.setVisibility(View.VISIBLE);
                connectButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDeviceFound(HashMap<String, String> device, int rssi, byte[] scanRecord) {
        if (!isFinishing()) {
            // Duplicates are merged by address in addDevice. Once a selection exists, Connect or
            // Disconnect is shown depending on whether the manager reports a connected device;
            // rssi and scanRecord are not used.
            deviceAdapter.addDevice(device);
            if (null != deviceAdapter.getSelectedDevice()) {
                if (RyDrawingManagerWrap.getInstance(getApplicationContext()).getConnectedDevice() == null) {
                    connectButton.setVisibility(View.VISIBLE);
                    scanButton.setVisibility(View.GONE);
                    disconnectButton.setVisibility(View.GONE);
                } else {
                    connectButton.setVisibility(View.GONE);
                    scanButton.setVisibility(View.GONE);
                    disconnectButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBluetoothConnectionStateChange(int connectionState, int state) {
        // Both parameters are ignored and the choice rests only on whether Bluetooth is enabled
        // now: if it is off, the list is cleared and a toast is shown; if it is on, a fresh scan
        // starts.
        if (!isFinishing()) {
            if (!RyDrawingManagerWrap.getInstance(getApplicationContext()).isBluetoothEnable()) {
                deviceAdapter.clearDevices();
                ToastUtils.showToast("蓝牙断开！");
            } else {
                RyDrawingManagerWrap.getInstance(getApplicationContext()).startScanRyDrawingDevice(5000);
            }
        }
    }

    @Override
    public void onNoDeviceFoundByMacError(String mac) {
        // Only a toast is shown here; any progress message stays until its timeout.
        if (!isFinishing())
            ToastUtils.showToast("练字板Mac地址错误!");
    }

    @Override
    public void onDrawingServiceNotFoundError() {
        if (!isFinishing()) {
            dismissDialog();
            ToastUtils.showToast("练字板服务丢失!");
        }
    }

    @Override
    public void onConnectDeviceByNameTimeout(String name) {
        if (!isFinishing()) {
            dismissDialog();
            ToastUtils.showToast("练字板连接超时!");
        }
    }

    @Override
    public void onDrawingServiceStateChange(int oldState, int newState) {
        if (!isFinishing()) {
            // Two independent checks: a drop from CONNECTED to DISCONNECTED offers Connect again
            // and rescans, while reaching CONNECTED notifies the connected listener, if one is
            // set, and closes the screen.
            if (oldState == BluetoothProfile.STATE_CONNECTED && newState == BluetoothProfile.STATE_DISCONNECTED) {
                dismissDialog();
                scanButton.setVisibility(View.GONE);
                connectButton.setVisibility(View.VISIBLE);
                disconnectButton.setVisibility(View.GONE);
                RyDrawingManagerWrap.getInstance(getApplicationContext()).startScanRyDrawingDevice(5000);
            }
            // Not tied to oldState, so any transition into CONNECTED finishes the activity.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                ToastUtils.showToast("连接完成！");
                dismissDialog();
                scanButton.setVisibility(View.GONE);
                connectButton.setVisibility(View.GONE);
                disconnectButton.setVisibility(View.VISIBLE);
                if (RyDrawingManagerWrap.getInstance(getApplicationContext()).getiConnectedListener() != null) {
                    RyDrawingManagerWrap.getInstance(getApplicationContext()).getiConnectedListener().onConnected();
                }
                finish();
            }
        }
    }

    @Override
    public void onDrawingServiceConnectError(int error) {
        if (!isFinishing()) {
            dismissDialog();
            ToastUtils.showToast("练字板连接失败!");
        }
    }

    private void showMessage(CharSequence message) {
        try {
            // Created once on first use and reused for every later message.
            if (messageDialog == null) {
                messageDialog = new LoadingDialog(this);
            }
            messageDialog.showWithMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(dismissDialogTask);
                }
            });
        }
    }

    // the dialog is dismissed automatically after the timeout, at least 3 seconds
    private void showMessageWithTimeout(CharSequence message, int timeout) {
        // Removing the task first means only the latest timeout counts. Example: a timeout of 1000
        // is raised to 3000, while 5000 stays 5000.
        handler.removeCallbacks(dismissDialogTask);
        handler.postDelayed(dismissDialogTask, timeout >= 3000 ? timeout : 3000);
        showMessage(message);
    }

    /**
     * Can be called when no dialog exists or when it is already hidden; exceptions from dismiss
     * are logged, and the pending timeout task is cancelled either way.
     */
    private void dismissDialog() {
        try {
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(dismissDialogTask);
    }

    public void hideSystemUi(Window window) {
        int option;
        // From KitKat on, the sticky immersive flag lets the bars appear briefly on a swipe and
        // hide again; older versions use LOW_PROFILE instead, because the immersive flags need API
        // 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            option = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(option);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from staying attached after the activity leaves the
        // screen, and it also cancels the pending timeout.
        dismissDialog();
    }
}
