/*
 * Client-side binder proxy for the descriptor passed to BinderProxyBase: getCertData sends
 * transaction 1 and getCount transaction 2, each reading one value from the reply parcel before
 * recycling it, so the value must be read first.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertDataProxy extends BinderProxyBase implements CertDataApi {
    public CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final lo getCertData() throws RemoteException {
        Parcel parcel = a(1, f());
        lo wrapper = lo.a.f(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    @Override
    public final int getCount() throws RemoteException {
        Parcel parcel = a(2, f());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }
}
