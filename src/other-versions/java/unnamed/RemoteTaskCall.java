/*
 * Runs a remote call through doExecute and routes each failure it catches into the shared
 * completion source as an exception.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class RemoteTaskCall<T> extends ApiCall {
  public final CompletionSource<T> completionSource;

  public RemoteTaskCall(CompletionSource completionSource) {
    super(4);
    this.completionSource = completionSource;
  }

  public abstract void doExecute(ApiConnection<?> connection) throws RemoteException;

  @Override // unnamed.ApiCall
  public final void failWithStatus(Status status) {
    this.completionSource.setException(new StatusException(status));
  }

  @Override // unnamed.ApiCall
  public final void failWithException(Exception exc) {
    this.completionSource.setException(exc);
  }

  @Override // unnamed.ApiCall
  public final void execute(ApiConnection<?> connection) throws DeadObjectException {
    try {
      doExecute(connection);
    } catch (DeadObjectException e) {
      failWithStatus(RemoteErrors.toStatus(e));
      throw e;
    } catch (RemoteException e2) {
      // Other remote errors become a status failure and are not rethrown.
      failWithStatus(RemoteErrors.toStatus(e2));
    } catch (RuntimeException e3) {
      // Runtime exceptions reach the completion source as they are and are not rethrown.
      this.completionSource.setException(e3);
    }
  }
}
