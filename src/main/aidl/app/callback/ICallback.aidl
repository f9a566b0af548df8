package app.callback;

import android.os.Bundle;

/** The binder that CallbackReceiver writes to a parcel; the reading side sends its result through it. */
interface ICallback {
    void onResult(int resultCode, in Bundle resultData);
}
