package d;

import java.util.ArrayList;

/**
 * Stand-in for the Play Billing library's request timeout (obfuscated name d.m_2): reports a
 * service timeout to the waiting listener; kind 1 a product-details listener, kind 2 an
 * acknowledge listener.
 */
public final class m_2 implements Runnable {
    private final Object listener;
    private final int kind;

    public m_2(Object listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        // -3: service timeout
        if (kind == 1) {
            ((androidx.constraintlayout.core.state.b_2) listener).d(new f(-3), new ArrayList<>());
        } else {
            ((k3.e_2) listener).d(new f(-3));
        }
    }
}
