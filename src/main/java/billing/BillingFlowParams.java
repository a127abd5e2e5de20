/*
 * Mutable holder for purchase-flow settings, plus a nested FlowParams whose final fields are
 * copied once from a FlowParamsBuilder.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

public final class BillingFlowParams {
    public boolean isPersonalized;
    public boolean isVrPurchase;
    public String accountId;
    public String obfuscatedProfileId;
    public ExtraParams extraParams;
    public zzu skuDetailsList;
    public ArrayList skuDetails;

    public static final class ExtraParams
    {
        public String name;
        /**
         * Stays 0 until a caller assigns it.
         */
        public int code = 0;
    }

    public static final class FlowParams {
        public final ProductEntry extras;
        public final String tag;

        /**
         * Both builder fields are copied here, so later builder edits don't reach this instance,
         * though the ProductEntry object itself is shared by reference.
         */
        public FlowParams(FlowParamsBuilder flowParamsBuilder) {
            this.extras = flowParamsBuilder.extras;
            this.tag = flowParamsBuilder.tag;
        }

        public static final class FlowParamsBuilder {
            public ProductEntry extras;
            public String tag;
        }
    }
}
