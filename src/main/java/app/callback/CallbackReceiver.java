/*
 * Carries a result callback across a Parcel as a binder object. Writing a receiver creates its
 * ReceiverStub on first use and writes that binder, while reading one back through CREATOR wraps
 * the received binder as an ICallback proxy. When the reading side calls onResult on that proxy,
 * the writing side's stub hands the code and bundle to onReceiveResult. It posts them as a
 * ResultTask when handler is set and calls onReceiveResult directly otherwise. Subclasses override
 * onReceiveResult, which does nothing here.
 */
package app.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class CallbackReceiver implements Parcelable {
    final Handler handler = null;

    ICallback callback;

    public static final Creator<CallbackReceiver> CREATOR = new Creator<CallbackReceiver>() {
        @Override
        public CallbackReceiver createFromParcel(Parcel parcel) {
            return new CallbackReceiver(parcel);
        }

        @Override
        public CallbackReceiver[] newArray(int i) {
            return new CallbackReceiver[i];
        }
    };

    CallbackReceiver(Parcel parcel) {
        callback = ICallback.Stub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The lock makes concurrent writes share one stub, so every parcel written from this
        // receiver carries the same binder.
        synchronized (this) {
            if (callback == null) {
                callback = new ReceiverStub();
            }
            parcel.writeStrongBinder(callback.asBinder());
        }
    }

    protected void onReceiveResult(int i, Bundle bundle) {

    }

    class ReceiverStub extends ICallback.Stub {

        ReceiverStub() {
        }

        @Override
        public void onResult(int i, Bundle bundle) {
            if (CallbackReceiver.this.handler != null) {
                CallbackReceiver.this.handler.post(new ResultTask(i, bundle));
            } else
                CallbackReceiver.this.onReceiveResult(i, bundle);
        }

    }

    class ResultTask implements Runnable {
        final int resultCode;

        final Bundle resultData;

        ResultTask(int i, Bundle bundle) {
            this.resultCode = i;
            this.resultData = bundle;
        }

        @Override
        public void run() {
            CallbackReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }

    }

}
