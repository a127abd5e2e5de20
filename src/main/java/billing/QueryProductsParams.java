/*
 * Query parameters copied from mutable builders: a list of products, and one id and type pair per
 * product.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzu;

public final class QueryProductsParams {
    public final zzu productList;

    public static final class ProductParams {
        public final String productId;
        public final String productType;

        /**
         * Values are taken once, so builder changes made afterwards don't affect this instance.
         */
        public ProductParams(ProductParamsBuilder productParamsBuilder) {
            this.productId = productParamsBuilder.productId;
            this.productType = productParamsBuilder.productType;
        }

        public static final class ProductParamsBuilder {
            public String productId;
            public String productType;
        }
    }

    public QueryProductsParams(QueryProductsParamsBuilder queryProductsParamsBuilder) {
        // Only the zzu reference is copied, not its contents.
        this.productList = queryProductsParamsBuilder.productList;
    }

    public static final class QueryProductsParamsBuilder {
        public zzu productList;
    }
}
