/*
 * Reads an identifier from a bound system service using raw Binder transactions. getAdvertisingId
 * binds to the service and waits on BinderConnection for the IBinder that onServiceConnected
 * delivers. It then wraps that IBinder in IdServiceProxy to make the call, and unbinds in a
 * finally block. The method must run off the main thread, because the wait for the connection
 * blocks.
 */
package app.util;

import codec.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdHelper {

    public static String getAdvertisingId(Context context) throws Exception {
        // On the main thread the method returns a decoded fallback at once. The later take() would
        // block the very thread that has to deliver onServiceConnected.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        // getPackageInfo throws NameNotFoundException when the package is not installed, so the
        // method leaves by exception before it tries to bind.
        context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, ""), 0);
        BinderConnection connection = new BinderConnection();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setPackage(StringDecoder.decode(new byte[]{}, ""));
        // If bindService returns false, nothing was bound and the method returns an empty string.
        // Once binding succeeds, the finally block unbinds even if the transaction throws.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                return new IdServiceProxy(connection.getBinder()).getId();
            } finally {
                context.unbindService(connection);
            }
        }
        return "";
    }

    /**
     * Each method writes the interface token and sends one transaction code,
     * FIRST_CALL_TRANSACTION or the next code after it, then reads the reply. These codes must
     * match the order of the methods on the service side.
     */
    private static final class IdServiceProxy implements IInterface {
        private IBinder binder;

        IdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, ""));
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // readException rethrows any exception the remote side wrote ahead of the result,
                // so a failed call surfaces as an exception instead of an empty read.
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels come from a shared pool, and the finally block returns them whether
                // the call succeeds or throws.
                reply.recycle();
                data.recycle();
            }
        }

        public boolean setLimitAdTracking(boolean isLimitAdTrackingEnabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, ""));
                // Binder carries the boolean as an int, 1 or 0. The reply is decoded the same way,
                // with any non-zero value meaning true.
                data.writeInt(isLimitAdTrackingEnabled ? 1 : 0);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Hands the IBinder from the connection callback to the blocked caller through a queue that
     * holds at most one element.
     */
    private static final class BinderConnection implements ServiceConnection {
        boolean retrieved = false;
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // Blocks until the service is connected; may only be called once.
        IBinder getBinder() throws InterruptedException {
            // This flag makes a second call fail with IllegalStateException instead of waiting
            // again on the queue.
            if (retrieved) {
                throw new IllegalStateException();
            }
            this.retrieved = true;
            return this.binderQueue.take();
        }
    }
}
