/*
 * Hands BillingResults.FALLBACK_RESULT to a stored callback, with kind choosing the callback type
 * and the call.
 */
package billing;

import billing2.PurchaseCallback;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        // With kind 0 the target is cast to PurchaseCallback and given zzu.zzl(); with 1, d is
        // called on a b_2 target with a new empty ArrayList; any other value calls
        // ResultCallback.onResult. A target of the wrong type throws ClassCastException.
        if (i == 0) {
            ((PurchaseCallback) this.target).onPurchasesUpdated(BillingResults.FALLBACK_RESULT, zzu.zzl());
        } else if (i == 1) {
            ((androidx.constraintlayout.core.state.b_2) this.target).d(BillingResults.FALLBACK_RESULT, new ArrayList<>());
        } else {
            ((callbacks.ResultCallback) this.target).onResult(BillingResults.FALLBACK_RESULT);
        }
    }
}
