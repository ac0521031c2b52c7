/*
 * Binder stub for a text-recognizer creator interface. asInterface returns the in-process
 * implementation when the binder has one and wraps the binder in a proxy otherwise. onTransact
 * reads an object wrapper for code 1, and a wrapper plus optional options for code 2. It then
 * creates the recognizer and writes its binder back after a no-exception header.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class TextRecognizerCreatorStub extends BinderBase implements TextRecognizerCreator {
    public static TextRecognizerCreator asInterface(IBinder iBinder) {
        // A null binder gives null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface local = iBinder.queryLocalInterface("com.google.mlkit.vision.text.aidls.ITextRecognizerCreator");
        if (local instanceof TextRecognizerCreator) {
            return (TextRecognizerCreator) local;
        }
        return new TextRecognizerCreatorProxy(iBinder);
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel result) throws RemoteException {
        // Codes other than 1 and 2 return false and write nothing to the reply.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            ObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            Parcelable.Creator<TextRecognizerOptions> creator = TextRecognizerOptions.CREATOR;
            int helperInit = ParcelHelper.INIT;
            // An int of 0 marks absent options, which are passed on as null; any other value means
            // a parcelled TextRecognizerOptions follows.
            TextRecognizerOptions textRecognizerOptions = parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
            ParcelHelper.validateParcel(parcel);
            TextRecognizer textRecognizerWithOptions = newTextRecognizerWithOptions(wrapper, textRecognizerOptions);
            result.writeNoException();
            // A null recognizer is written as a null binder, so the caller sees success without an
            // object.
            result.writeStrongBinder(textRecognizerWithOptions == null ? null : ((BinderBase)textRecognizerWithOptions).asBinder());
            return true;
        }
        ObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.validateParcel(parcel);
        TextRecognizer textRecognizer = newTextRecognizer(wrapper);
        result.writeNoException();
        result.writeStrongBinder(textRecognizer == null ? null : ((BinderBase)textRecognizer).asBinder());
        return true;
    }

    public TextRecognizerCreatorStub(String descriptor) {
        super(descriptor);
    }
}
