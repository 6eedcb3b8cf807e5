/*
 * Binder interface returning an id and a limit-ad-tracking flag, each able to throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdInfo extends IInterface {
   boolean isLimitAdTrackingEnabled() throws RemoteException;

   String getId() throws RemoteException;
}
