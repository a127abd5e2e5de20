package d;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the Play Billing library's PurchasesUpdatedListener (obfuscated name d.j_2).
 */
public interface j_2 {
    void a(f billingResult, List<Purchase> purchases);
}
