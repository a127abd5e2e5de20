package d;

/**
 * Stand-in for the Play Billing library's table of fixed results (obfuscated name d.u_2).
 */
public final class u_2 {
    /** Already connected: the service connection is valid. */
    public static final f i = new f(0);
    /** Feature not supported (acknowledge). */
    public static final f b = new f(-2);
    /** Feature not supported (product details). */
    public static final f o = new f(-2);
    /** Billing unavailable on this device. */
    public static final f c = new f(3);
    /** Developer error: a connection is already being set up. */
    public static final f d_4 = new f(5);
    /** Developer error: invalid purchase token. */
    public static final f g = new f(5);
    /** Service disconnected. */
    public static final f j = new f(-1);
}
