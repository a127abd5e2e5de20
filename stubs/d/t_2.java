package d;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for the Play Billing library's service connection (obfuscated name d.t_2). The
 * stand-in cannot talk the billing service's protocol, so even a bound service leaves the client
 * disconnected and setup ends with billing unavailable.
 */
public final class t_2 implements ServiceConnection {
    private final c_2 client;
    private final d_2 listener;

    public t_2(c_2 client, d_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 0;
        listener.a(u_2.c);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
        listener.b();
    }
}
