package d;

/**
 * Stand-in for the Play Billing library's BillingResult (obfuscated name d.f): a response code.
 */
public final class f {
    /** Response code: 0 OK, 3 billing unavailable, 7 item already owned, … */
    public int a;

    public f(int responseCode) {
        this.a = responseCode;
    }
}
