package d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the Play Billing library's BillingClientImpl (obfuscated name d.c_2): the state
 * the app's inlined startConnection code reads and writes, and the task submission it uses. It
 * speaks no billing protocol, so it never becomes ready (see {@link t_2}) and reports no purchase.
 */
public final class c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Library version sent with the bind intent. */
    public final String b = "5.0.0";
    /** Receiver of the PURCHASES_UPDATED broadcast. */
    public final billing.a0_2 d_4;
    public final Context e;
    /** Connection to the billing service, set by the caller before binding. */
    public t_2 g;
    /** Acknowledging purchases is supported. */
    public boolean k;
    /** Querying product details is supported. */
    public boolean o;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public c_2(boolean enablePendingPurchases, Context context, j_2 listener) {
        this.e = context.getApplicationContext();
        this.d_4 = new billing.a0_2(this.e, listener);
    }

    /** Ready: connected to the billing service. */
    public boolean f() {
        return a == 2 && g != null;
    }

    /**
     * Runs the task on the client's worker; if it has not finished after the timeout, cancels it
     * and posts onTimeout. Returns null when the task cannot be submitted.
     */
    public Object k(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler callbackHandler) {
        try {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            final Future<?> future = executor.submit(task);
            callbackHandler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMillis);
            return future;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Handler results are delivered on. */
    public Handler g() {
        return handler;
    }

    /** Result for a request that could not be submitted in the current state. */
    public f i() {
        return a == 0 || a == 3 ? u_2.j : new f(6);
    }
}
