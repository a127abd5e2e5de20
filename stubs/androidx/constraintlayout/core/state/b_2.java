package androidx.constraintlayout.core.state;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's ProductDetailsResponseListener (obfuscated lambda class b_2, made with
 * the PurchaseHandler and kind 13). The step it would start next, the owned-purchase check and
 * purchase flow of billing2.PurchaseCallback, is not in the build: the result reaches the
 * handler's purchases listener with no purchase.
 */
public final class b_2 {
    private final Object target;

    public b_2(Object target, int kind) {
        this.target = target;
    }

    public void d(d.f billingResult, List<?> productDetails) {
        ((d.j_2) target).a(billingResult, new ArrayList<>());
    }
}
