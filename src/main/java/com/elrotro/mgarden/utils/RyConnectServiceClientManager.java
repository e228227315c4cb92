/*
 * Client-side IRyDrawingManager that binds to the ".RY_CONNECT_SERVICE" service in its own package
 * and exchanges numeric message codes with it through a pair of Messengers. A lazily created
 * singleton starts the bind. Once connected, it registers its own messenger for state pushes and
 * drawing samples. Replies arrive on a main-thread handler that updates the cached status, passes
 * each event to weakly held listeners, runnables or callbacks, and releases the latch that
 * getRyConnectionState waits on. Shared sets and fields are guarded by the class lock. Only
 * connection state, drawing data and opening the connect window go through the service; the
 * scanning, device and battery methods return fixed values or do nothing.
 */
package com.elrotro.mgarden.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.badlogic.gdx.Application;
import com.elrotro.mgarden.utils.platform.IConnectedListener;
import com.elrotro.mgarden.utils.platform.IDrawingBusinessListener;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;
import com.elrotro.mgarden.utils.platform.IPushEventListener;
import com.elrotro.mgarden.utils.platform.IRyDrawingManager;
import com.elrotro.mgarden.utils.platform.IScanListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RyConnectServiceClientManager implements IRyDrawingManager {
    /**
     * These codes must match the raw numbers the service uses: 272 opens the window, 273 is a
     * state push, 274 a state query, 275 its answer, 276 a drawing sample, and 277 and 278
     * register for pushes and samples.
     */
    private static final int MSG_WHAT_SHOW_CONNECT_WINDOW = 272;
    private static final int MSG_WHAT_CONNECT_STATUS_UPDATE = 273;
    private static final int MSG_WHAT_GET_CONNECT_STATUS = 274;
    private static final int MSG_WHAT_SEND_CONNECT_STATUS = 275;
    private static final int MSG_WHAT_SEND_DRAWING_DATA = 276;
    private static final int MSG_WHAT_BIND_CONNECT_STATUS_UPDATE = 277;
    private static final int MSG_WHAT_BIND_DRAWING_DATA = 278;
    /**
     * Set in onServiceConnected and cleared on disconnect; every sending method checks it and
     * sends nothing while it is null.
     */
    private Messenger mServiceMessenger;
    private Context context;
    private static RyConnectServiceClientManager instance;
    /**
     * Set by destroy so that a connection completing afterwards is unbound at once instead of
     * used.
     */
    private boolean isDestroy;
    /**
     * Latch of the latest getRyConnectionState call; both a 273 push and a 275 answer count it
     * down.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * The sets hold weak references, so a listener no longer referenced elsewhere stops being
     * called once collected, though its empty reference stays in the set. WeakReference uses
     * identity equality, so adding the same listener twice stores two entries and calls it twice.
     */
    private final HashSet<WeakReference<ConnectStatusCallback>> mOnCallbackRyConnectStatusSet = new HashSet<>();
    private final HashSet<WeakReference<Runnable>> mRyConnectStatusUpdateRunnable = new HashSet<>();

    private RyConnectServiceClientManager(Context context) {
        this.context = context;
        // Binding is asynchronous; calls made before onServiceConnected find mServiceMessenger
        // null and send nothing. BIND_AUTO_CREATE starts the service if it is not already running.
        Intent intent = new Intent(context.getPackageName() + ".RY_CONNECT_SERVICE");
        intent.setPackage(context.getPackageName());
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Last known connection state; it starts at 0 and is overwritten by each 273 or 275 reply.
     */
    private int status = 0;
    private final HashSet<WeakReference<IDrawingServiceConnectionListener>> mIDrawingServiceConnectionListenerHashSet = new HashSet<>();
    private final HashSet<WeakReference<IDrawingDataListener>> mIDrawingDataListenerSet = new HashSet<>();

    /**
     * Handling runs under the same class lock as the registration methods, so no set changes
     * during iteration. Each callback has its own try, so one throwing listener does not stop the
     * others.
     */
    private final Messenger mClientMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (RyConnectServiceClientManager.class) {
                switch (msg.what) {
                    // Runnables run first, then connection listeners; the old state is always
                    // passed as 0 because the previous value is not kept.
                    case MSG_WHAT_CONNECT_STATUS_UPDATE: {
                        status = msg.arg1;
                        Iterator<WeakReference<Runnable>> iterator = mRyConnectStatusUpdateRunnable.iterator();
                        while (iterator.hasNext()) {
                            WeakReference<Runnable> next = iterator.next();
                            Runnable runnable = next.get();
                            if (runnable != null) {
                                try {
                                    runnable.run();
                                } catch (Exception e) {
                                }
                            }
                        }
                        Iterator<WeakReference<IDrawingServiceConnectionListener>> listeners = mIDrawingServiceConnectionListenerHashSet.iterator();
                        while (listeners.hasNext()) {
                            WeakReference<IDrawingServiceConnectionListener> next = listeners.next();
                            IDrawingServiceConnectionListener connectionListener = next.get();
                            if (connectionListener != null) {
                                try {
                                    connectionListener.onDrawingServiceStateChange(0, status);
                                } catch (Exception e) {
                                }
                            }
                        }
                        try {
                            if (mCountDownLatch != null) {
                                mCountDownLatch.countDown();
                            }
                        } catch (Exception e) {
                        }
                        break;
                    }
                    // Answers go only to ConnectStatusCallbacks. Callbacks are never removed, so
                    // each later answer reaches every callback registered earlier.
                    case MSG_WHAT_SEND_CONNECT_STATUS: {
                        status = msg.arg1;
                        Iterator<WeakReference<ConnectStatusCallback>> iterator = mOnCallbackRyConnectStatusSet.iterator();
                        while (iterator.hasNext()) {
                            WeakReference<ConnectStatusCallback> next = iterator.next();
                            ConnectStatusCallback onCallbackRyConnectStatus = next.get();
                            if (onCallbackRyConnectStatus != null) {
                                try {
                                    onCallbackRyConnectStatus.onStatusChanged(status);
                                } catch (Exception e) {
                                }
                            }
                        }
                        try {
                            if (mCountDownLatch != null)
                                mCountDownLatch.countDown();
                        } catch (Exception e) {
                        }
                        break;
                    }
                    case MSG_WHAT_SEND_DRAWING_DATA: {
                        // The service packs {depth, x, y, pressed}; the first three are narrowed
                        // back to int.
                        long[] data = msg.getData().getLongArray("data");
                        Iterator<WeakReference<IDrawingDataListener>> listeners = mIDrawingDataListenerSet.iterator();
                        while (listeners.hasNext()) {
                            WeakReference<IDrawingDataListener> next = listeners.next();
                            IDrawingDataListener listener = next.get();
                            if (listener != null) {
                                try {
                                    listener.onDrawingDataChange((int) data[0], (int) data[1], (int) data[2], data[3]);
                                } catch (Exception e) {
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    });

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // If destroy ran before the bind completed, the new connection is released right away.
            if (isDestroy) {
                context.unbindService(connection);
                return;
            }
            mServiceMessenger = new Messenger(service);
            // Passing null only sends the 278 and 277 registrations without adding a listener.
            // Because the service clears its reply targets on each bind, this is what makes pushes
            // and samples resume after a reconnect.
            setDrawingDataListener(null);
            setRyConnectStatusUpdateListener(null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process is lost; sends are skipped until onServiceConnected
            // runs again.
            mServiceMessenger = null;
        }
    };


    @Override
    public void init() {

    }

    @Override
    public void destroy() {
        // unbindService is called only when a connection exists. The singleton instance stays in
        // place afterwards.
        try {
            isDestroy = true;
            if (mServiceMessenger != null)
                context.unbindService(connection);
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked lazy singleton; only the first caller's context is kept and used for binding
     * and unbinding, and later contexts are ignored.
     */
    public static RyConnectServiceClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RyConnectServiceClientManager.class) {
                if (instance == null) {
                    instance = new RyConnectServiceClientManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Asks the service to start RyConnectActivity; does nothing while not connected.
     */
    public synchronized void showRyConnectWindows() {
        if (mServiceMessenger == null)
            return;
        try {
            Message obtain = Message.obtain();
            obtain.what = MSG_WHAT_SHOW_CONNECT_WINDOW;
            obtain.replyTo = mClientMessenger;
            mServiceMessenger.send(obtain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    interface ConnectStatusCallback {
        void onStatusChanged(int status);
    }

    @Override
    public void setDrawingDataListener(IDrawingDataListener iDrawingDataListener) {
        // The registration message is sent on every call, even when already registered. The
        // listener is added even without a connection and starts receiving samples once
        // onServiceConnected registers this client.
        synchronized (RyConnectServiceClientManager.class) {
            if (mServiceMessenger != null) {
                try {
                    Message obtain = Message.obtain();
                    obtain.what = MSG_WHAT_BIND_DRAWING_DATA;
                    obtain.replyTo = mClientMessenger;
                    mServiceMessenger.send(obtain);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (iDrawingDataListener != null)
                mIDrawingDataListenerSet.add(new WeakReference<IDrawingDataListener>(iDrawingDataListener));
        }
    }

    @Override
    public void setDrawingBusinessListener(IDrawingBusinessListener iDrawingBusinessListener) {

    }

    @Override
    public void setLeScanListener(IScanListener iScanListener) {

    }

    @Override
    public synchronized void setRyDrawingServiceConnectionListener(IDrawingServiceConnectionListener iDrawingServiceConnectionListener) {
        synchronized (RyConnectServiceClientManager.class) {
            if (iDrawingServiceConnectionListener != null)
                mIDrawingServiceConnectionListenerHashSet.add(new WeakReference<IDrawingServiceConnectionListener>(iDrawingServiceConnectionListener));
        }
    }

    @Override
    public HashMap<String, String> getConnectedDevice() {
        return null;
    }

    @Override
    public boolean setCouldUserUuidFilter(boolean couldUse) {
        return false;
    }

    @Override
    public int getDeviceWidth() {
        return 0;
    }

    @Override
    public int getDeviceHeight() {
        return 0;
    }

    @Override
    public void prepareDevice() {

    }

    @Override
    public synchronized void showConnectDialog(Application application) {
        showRyConnectWindows();
    }

    @Override
    public void showParentConnectDialog(Application application) {

    }

    /**
     * Works like setDrawingDataListener, but for status pushes: it sends 277 if connected and
     * stores a non-null runnable weakly.
     */
    public synchronized void setRyConnectStatusUpdateListener(Runnable rynode) {
        synchronized (RyConnectServiceClientManager.class) {
            if (mServiceMessenger != null) {
                try {
                    Message obtain = Message.obtain();
                    obtain.what = MSG_WHAT_BIND_CONNECT_STATUS_UPDATE;
                    obtain.replyTo = mClientMessenger;
                    mServiceMessenger.send(obtain);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (rynode != null)
                mRyConnectStatusUpdateRunnable.add(new WeakReference<Runnable>(rynode));
        }

    }

    @Override
    public synchronized int getRyConnectionState() {
        CountDownLatch latch;
        synchronized (RyConnectServiceClientManager.class) {
            // Sends the query and then waits at most 50 ms for a reply. On timeout, or when no
            // service is connected, the last known status is returned, starting at 0.
            // The latch is created before the query is sent, so a fast reply still counts it down.
            latch = new CountDownLatch(1);
            mCountDownLatch = latch;
            getRyConnectStatus(null);
        }
        try {
            // The wait runs outside the class lock so the handler can take it; called from the
            // main thread, the reply is only handled afterwards, so it waits the full 50 ms.
            latch.await(50, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
        // Reading under the lock sees the latest value written by the handler, whether it arrived
        // in time or not.
        synchronized (RyConnectServiceClientManager.class) {
            return status;
        }
    }

    /**
     * No message code exists for scanning or device control, so these methods answer false or do
     * nothing.
     */
    @Override
    public boolean startScanRyDrawingDevice() {
        return false;
    }

    @Override
    public boolean startScanRyDrawingDevice(int timeout) {
        return false;
    }

    @Override
    public boolean startScanAllLeDevice() {
        return false;
    }

    @Override
    public boolean startScanAllLeDevice(int timeout) {
        return false;
    }

    @Override
    public void stopLeScan() {

    }

    @Override
    public boolean isLeScanning() {
        return false;
    }

    @Override
    public void connectDevice(HashMap<String, String> map) {

    }

    @Override
    public void connectDeviceByName(String deviceMac, int timeout) {

    }

    @Override
    public void disconnectDevice() {

    }

    @Override
    public boolean isSupportBle() {
        return false;
    }

    @Override
    public boolean isBluetoothEnable() {
        return false;
    }

    @Override
    public void getBatteryInfo() {

    }

    @Override
    public void getDeviceDescInfo() {

    }

    @Override
    public void setPushEventListener(IPushEventListener iPushEventListener) {

    }

    /**
     * Sends a 274 query; the answer arrives later as 275, updates status and reaches every stored
     * callback. With a null callback only the query is sent, as getRyConnectionState does.
     */
    public void getRyConnectStatus(ConnectStatusCallback connectStatusCallback) {
        synchronized (RyConnectServiceClientManager.class) {
            if (mServiceMessenger != null) {
                try {
                    Message obtain = Message.obtain();
                    obtain.what = MSG_WHAT_GET_CONNECT_STATUS;
                    obtain.replyTo = mClientMessenger;
                    mServiceMessenger.send(obtain);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (connectStatusCallback != null)
                mOnCallbackRyConnectStatusSet.add(new WeakReference<ConnectStatusCallback>(connectStatusCallback));
        }
    }

    @Override
    public void didFinishConnect(IConnectedListener iConnectedListener) {

    }
}
