/*
 * Binder proxy that asks a remote service to create a text recognizer. It writes the wrapper
 * binder, a marker and the options into a parcel, sends transaction code 1 and wraps the returned
 * binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeTextRecognizerProxy extends BaseProxy implements TextRecognizerCreator {
    public NativeTextRecognizerProxy(IBinder remote, String descriptor, int kind) {
        super(remote, descriptor, kind);
    }

    public final NativeTextRecognizer newTextRecognizer(WrappedObject wrapper, RecognizerOptions options) throws RemoteException {
        Parcel data = obtainData();
        int flags = ParcelCodec.FLAGS;
        data.writeStrongBinder(wrapper);
        // 1 marks that a non-null options parcelable follows, as the reading side expects.
        data.writeInt(1);
        options.writeToParcel(data, 0);
        Parcel reply = transact(data, 1);
        IBinder binder = reply.readStrongBinder();
        NativeTextRecognizer recognizer = null;
        if (binder != null) {
            // A binder from the same process yields its local implementation, which is used
            // directly; otherwise a new proxy wraps the remote binder. A null binder gives a null
            // result.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.vision.text.internal.client.INativeTextRecognizer");
            if (local instanceof NativeTextRecognizer) {
                recognizer = (NativeTextRecognizer) local;
            } else {
                recognizer = new NativeTextRecognizer(binder, "com.google.android.gms.vision.text.internal.client.INativeTextRecognizer", 2);
            }
        }
        // The reply is recycled only after the binder has been read from it.
        reply.recycle();
        return recognizer;
    }
}
