package d;

/**
 * Stand-in for the Play Billing library's AcknowledgePurchaseParams (obfuscated name d.a_2).
 */
public final class a_2 {
    /** Purchase token. */
    public String a;
}
