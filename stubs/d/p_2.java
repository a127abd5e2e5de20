package d;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Play Billing library's service request task (obfuscated name d.p_2): kind 2
 * queries product details, kind 3 acknowledges a purchase. Without a billing service no product
 * is listed and no purchase is owned; the answer is posted on the client's handler.
 */
public final class p_2 implements Callable<Object> {
    private final c_2 client;
    private final Object params;
    private final Object listener;
    private final int kind;

    public p_2(c_2 client, Object params, Object listener, int kind) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 2) {
            client.g().post(() -> ((androidx.constraintlayout.core.state.b_2) listener).d(new f(0), new ArrayList<>()));
        } else {
            // 8: item not owned
            client.g().post(() -> ((k3.e_2) listener).d(new f(8)));
        }
        return null;
    }
}
