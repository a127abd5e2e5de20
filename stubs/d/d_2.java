package d;

/**
 * Stand-in for the Play Billing library's BillingClientStateListener (obfuscated name d.d_2).
 */
public interface d_2 {
    /** Setup finished with the given result. */
    void a(f billingResult);

    /** The billing service disconnected. */
    void b();
}
