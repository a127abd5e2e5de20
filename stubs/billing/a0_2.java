package billing;

import android.content.Context;

/**
 * Stand-in for the Play Billing library's broadcast manager (obfuscated name billing.a0_2): the
 * context and the PURCHASES_UPDATED receiver the app's inlined startConnection code registers.
 */
public final class a0_2 {
    public final Context a;
    public final z_2 b;

    public a0_2(Context context, d.j_2 listener) {
        this.a = context;
        this.b = new z_2(this, listener);
    }
}
