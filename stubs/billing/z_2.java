package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing library's PURCHASES_UPDATED receiver (obfuscated name
 * billing.z_2): hands the broadcast's response code and the purchases it lists to the listener.
 */
public final class z_2 extends BroadcastReceiver {
    /** Registered. */
    public boolean c;
    /** The manager that owns this receiver. */
    public final a0_2 d_4;
    private final d.j_2 listener;

    public z_2(a0_2 owner, d.j_2 listener) {
        this.d_4 = owner;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // 6: error, when the broadcast carries no response code
        int responseCode = extras != null ? extras.getInt("RESPONSE_CODE", 6) : 6;
        List<Purchase> purchases = new ArrayList<>();
        ArrayList<String> data = extras != null ? extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST") : null;
        if (data != null) {
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    android.util.Log.w("BillingClient", "Got an exception trying to decode the purchase", e);
                }
            }
        }
        listener.a(new d.f(responseCode), purchases);
    }
}
