package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeTextRecognizerProxy extends BaseProxy implements TextRecognizerCreator {
    public NativeTextRecognizerProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final NativeTextRecognizer newTextRecognizer(WrappedObject wrapper, RecognizerOptions options) throws RemoteException {
        Parcel data = obtainData();
        int flags = ParcelCodec.FLAGS;
        data.writeStrongBinder(wrapper);
        data.writeInt(1);
        options.writeToParcel(data, 0);
        Parcel reply = transact(data, 1);
        IBinder readStrongBinder = reply.readStrongBinder();
        NativeTextRecognizer recognizer = null;
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.vision.text.internal.client.INativeTextRecognizer");
            if (queryLocalInterface instanceof NativeTextRecognizer) {
                recognizer = (NativeTextRecognizer) queryLocalInterface;
            } else {
                recognizer = new NativeTextRecognizer(readStrongBinder, "com.google.android.gms.vision.text.internal.client.INativeTextRecognizer", 2);
            }
        }
        reply.recycle();
        return recognizer;
    }
}
