/*
 * Bound service that relays connection state and drawing samples from the RyDrawingManagerWrap
 * singleton to client apps over Messenger. On creation it registers itself with the wrapper as
 * both connection listener and drawing-data listener. Clients send numeric codes through the
 * binder returned by onBind: 277 and 278 register reply targets for state pushes and samples, 274
 * asks for the current state, and 272 opens RyConnectActivity. Each wrapper connection callback
 * pushes the wrapper's current state as code 273, and each sample is forwarded as code 276. The
 * reply targets are cleared on every bind, so a client must register again after each bind.
 */
package com.elrotro.mgarden.utils;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.mgarden.utils.platform.IDrawingServiceConnectionListener;

public class RyConnectService extends Service implements IDrawingDataListener,
        IDrawingServiceConnectionListener {
    /**
     * One Bundle is reused to build every data message, so it is cleared before each fill and each
     * message carries its own copy; this relies on all sends happening on one thread.
     */
    private final Bundle bundle = new Bundle();
    /**
     * Reply target for drawing samples, set by a 278 message; while it is null, samples are
     * dropped.
     */
    private Messenger drawingDataMessenger;
    /**
     * Reply target for state pushes, set by a 277 message; while it is null, pushes are skipped.
     */
    private Messenger statusMessenger;

    /**
     * Answers a 274 query by sending code 275 with the wrapper's current state in arg1 to the
     * query's own replyTo, so the query must carry a replyTo.
     */
    private void sendConnectionState(Message msg) {
        try {
            Message obtain = Message.obtain();
            obtain.what = 275;
            obtain.arg1 = RyDrawingManagerWrap.getInstance(getApplicationContext()).getRyConnectionState();
            msg.replyTo.send(obtain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RyDrawingManagerWrap.getInstance(getApplicationContext()).setRyDrawingServiceConnectionListener(this);
        RyDrawingManagerWrap.getInstance(getApplicationContext()).setDrawingDataListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new bind drops both reply targets, so samples and pushes stop until the client sends
        // 277 and 278 again.
        drawingDataMessenger = null;
        statusMessenger = null;
        return messenger.getBinder();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        drawingDataMessenger = null;
        statusMessenger = null;
    }

    /**
     * The handler runs on the main looper, so registrations, queries and the activity launch are
     * all processed on the main thread in arrival order.
     */
    private Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 277: {
                    statusMessenger = msg.replyTo;
                    // Pushing at once gives the new client the current state without waiting for
                    // the next change.
                    notifyConnectionState();
                    break;
                }
                case 272: {
                    Intent dialogIntent = new Intent(RyConnectService.this, RyConnectActivity.class);
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                    break;
                }
                case 274: {
                    sendConnectionState(msg);
                    break;
                }
                case 278: {
                    drawingDataMessenger = msg.replyTo;
                    break;
                }
            }
        }
    });


    /**
     * Sends code 273 with the wrapper's state read at call time, not a value passed in by the
     * callback.
     */
    private void notifyConnectionState() {
        try {
            if (statusMessenger != null) {
                Message obtain = Message.obtain();
                obtain.what = 273;
                obtain.arg1 = RyDrawingManagerWrap.getInstance(getApplicationContext()).getRyConnectionState();
                statusMessenger.send(obtain);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * These connection callbacks ignore their arguments; each one makes the service re-read the
     * state and push it.
     */
    @Override
    public void onNoDeviceFoundByMacError(final String mac) {
        notifyConnectionState();
    }

    @Override
    public void onDrawingServiceNotFoundError() {
        notifyConnectionState();
    }

    @Override
    public void onConnectDeviceByNameTimeout(final String name) {
        notifyConnectionState();
    }

    @Override
    public void onDrawingServiceStateChange(int oldState, int neState) {
        notifyConnectionState();
    }

    @Override
    public void onDrawingServiceConnectError(int connectErrCode) {
        notifyConnectionState();
    }

    @Override
    public void onDrawingDataChange(int depthdata, int x, int y, long isPressed) {
        sendDrawingData(depthdata, x, y, isPressed);
    }

    private void sendDrawingData(int depthdata, int x, int y, long isPressed) {
        try {
            if (drawingDataMessenger!=null) {
                Message obtain = Message.obtain();
                obtain.what = 276;
                bundle.clear();
                // The ints are widened so all four values fit in one long array, and the client
                // narrows the first three back; for example depth 5, x 10, y 20, pressed 1 becomes
                // {5, 10, 20, 1}.
                bundle.putLongArray("data", new long[]{depthdata, x, y, isPressed});
                // The copy lets the shared bundle be cleared on the next sample without changing a
                // message already sent.
                obtain.setData(new Bundle(bundle));
                drawingDataMessenger.send(obtain);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each removal has its own try, so a failure in the first still lets the second run.
        try {
            RyDrawingManagerWrap.getInstance(getApplicationContext()).removeDrawingDataListener(RyConnectService.this);
        } catch (Exception e) {
        }
        try {
            RyDrawingManagerWrap.getInstance(getApplicationContext()).
                    removeRyDrawingServiceConnectionListener(RyConnectService.this);
        } catch (Exception e) {
        }
    }
}
