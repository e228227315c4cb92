package com.elrotro.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface (what aidl generates from AIDLCallback.aidl): the events that
 * RemotePlaybackService broadcasts to its registered clients.
 */
public interface AIDLCallback extends IInterface {

    abstract class Stub extends Binder implements AIDLCallback {
        private static final String DESCRIPTOR = "com.elrotro.media.AIDLCallback";

        static final int TRANSACTION_onCompletion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onPlaybackStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setCurrentMediaId = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_playProgress = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_playModeChanged = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AIDLCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AIDLCallback) {
                return (AIDLCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCompletion();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlaybackStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlaybackStatusChanged(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCurrentMediaId: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setCurrentMediaId(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    this.playProgress(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playModeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    this.playModeChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AIDLCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCompletion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onCompletion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPlaybackStatusChanged(String trackId, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(trackId);
                    data.writeInt(state);
                    remote.transact(TRANSACTION_onPlaybackStatusChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(error);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCurrentMediaId(String mediaId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(mediaId);
                    remote.transact(TRANSACTION_setCurrentMediaId, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playProgress(int position, int duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(duration);
                    remote.transact(TRANSACTION_playProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playModeChanged(int playMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(playMode);
                    remote.transact(TRANSACTION_playModeChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    void onCompletion() throws RemoteException;

    void onPlaybackStatusChanged(String trackId, int state) throws RemoteException;

    void onError(String error) throws RemoteException;

    void setCurrentMediaId(String mediaId) throws RemoteException;

    void playProgress(int position, int duration) throws RemoteException;

    void playModeChanged(int playMode) throws RemoteException;

}
