/*
 * Server-side binder stub for the Room multi-instance invalidation descriptor: onTransact checks
 * the caller's interface token, unpacks each call's arguments and forwards them to the
 * MultiInstanceInvalidationService$b this object must be, writing any result into the reply. Code
 * 1 returns an int, code 2 returns only a no-exception marker, and code 3 writes no reply at all.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class MultiInstanceInvalidationStub extends Binder implements IInterface {

  public MultiInstanceInvalidationStub()
  {
    attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
  }

  @Override // android.os.IInterface
  public final IBinder asBinder()
  {
    return this;
  }

  @Override // android.os.Binder
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code != 1) {
      if (code != 2) {
        if (code != 3) {
          // Code 1598968902 only answers with the descriptor string; any other unknown code is
          // left to Binder.
          if (code != 1598968902) {
            return super.onTransact(code, data, reply, flags);
          }
          reply.writeString("androidx.room.IMultiInstanceInvalidationService");
          return true;
        }
        // enforceInterface throws SecurityException when the token the caller wrote does not match
        // this descriptor.
        data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        int clientId = data.readInt();
        String[] invalidatedTables = data.createStringArray();
        // The cast fails with ClassCastException unless the concrete subclass is
        // MultiInstanceInvalidationService$b.
        MultiInstanceInvalidationService$b mServiceBinder = (MultiInstanceInvalidationService$b)this;
        mServiceBinder.a(clientId, invalidatedTables);
        return true;
      }
      data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
      MultiInstanceCallback callback = MultiInstanceCallback.CallbackProxy.a(data.readStrongBinder());
      int mClientId = data.readInt();
      MultiInstanceInvalidationService$b mServiceBinder = (MultiInstanceInvalidationService$b)this;
      mServiceBinder.E(callback, mClientId);
      reply.writeNoException();
      return true;
    }
    data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
    MultiInstanceCallback icb = MultiInstanceCallback.CallbackProxy.a(data.readStrongBinder());
    String name = data.readString();
    MultiInstanceInvalidationService$b mServiceBinder = (MultiInstanceInvalidationService$b)this;
    // The int from f is written after the no-exception marker, in the order the caller reads them.
    int clientId = mServiceBinder.f(icb, name);
    reply.writeNoException();
    reply.writeInt(clientId);
    return true;
  }

}
