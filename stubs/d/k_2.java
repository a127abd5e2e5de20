package d;

import com.google.android.gms.internal.play_billing.zzu;

/**
 * Stand-in for the Play Billing library's QueryProductDetailsParams and its builders (obfuscated
 * names d.k_2, d.k_2.a_2, d.k_2.b_2 = Product, d.k_2.b_2.a_2 = Product builder).
 */
public final class k_2 {
    /** The products asked for. */
    public final zzu a;

    public k_2(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        public zzu a;
    }

    public static final class b_2 {
        /** Product id. */
        public final String a;
        /** Product type: "inapp" or "subs". */
        public final String b;

        public b_2(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class a_2 {
            public String a;
            public String b;
        }
    }
}
