/*
 * Holds an Android Context together with a PurchasesDispatcher built for the given purchases
 * listener.
 */
package billing;

import android.content.Context;

public final class BillingClientContext {
    public final PurchasesDispatcher dispatcher;
    public final Context context;

    public BillingClientContext(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        // Set before the dispatcher is built, so the context is already in place when the
        // dispatcher receives this object.
        this.context = context;
        this.dispatcher = new PurchasesDispatcher(this, purchasesUpdatedListener);
    }
}
