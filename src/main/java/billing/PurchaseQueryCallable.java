/*
 * Wraps a single purchase query to the billing service as a Callable, so it can be submitted to an
 * executor and its RemoteException surfaces through the returned future.
 */
package billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class PurchaseQueryCallable implements Callable {
    public final int apiVersion;
    public final String type;
    public final Bundle extras;
    public final String continuationToken;
    public final BillingServiceClient owner;

    public PurchaseQueryCallable(BillingServiceClient client, int apiVersion, String type, String continuationToken, BillingFlowParams billingFlowParams, Bundle bundle) {
        this.owner = client;
        this.apiVersion = apiVersion;
        this.type = type;
        this.continuationToken = continuationToken;
        this.extras = bundle;
    }

    @Override
    public final Object call() throws RemoteException {
        // The package name is read from the owner's context at call time; the fifth argument is
        // always null, and the zzg result is returned unchanged.
        return this.owner.service.zzg(this.apiVersion, this.owner.context.getPackageName(), this.type, this.continuationToken, null, this.extras);
    }
}
