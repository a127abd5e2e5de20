/*
 * Sells and unlocks the single "remove_ads" in-app product. connectBillingClient creates a billing
 * client with this object as its purchase listener, binds to the Play billing service, and once
 * connected queries details for that product. Purchase results arrive in a(), which records the
 * unlock as "pref_remove_ads" in the default shared preferences, acknowledges purchases not yet
 * acknowledged, and shows a snackbar tinted with the user's accent color. a() reads the
 * billingClient field that connectBillingClient sets, so the connection must be started first.
 */
package app.deviceinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
import com.tornerel.deviceinfo.R;

import billing.a0_2;
import billing.z_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class PurchaseHandler implements d.j_2 {
    public final Context context;
    public final View view;
    public int accentColor;
    public final String productId;
    public d.c_2 billingClient;

    public PurchaseHandler(Context context,
                           View view) {
        this.context = context;
        this.view = view;
        productId = "remove_ads";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String accent = preferences.getString("pref_select_color", "#2F4FE3");
        // Color.parseColor throws IllegalArgumentException if the stored "pref_select_color"
        // string is not a valid color.
        accentColor = Color.parseColor(accent);
    }

    @Override
    public final void a(d.f billingResult, List<Purchase> list) {
        // Field a carries the response code. Only 0 and 7 are handled; any other code does
        // nothing.
        int responseCode = billingResult.a;
        switch (responseCode) {
            case 0: // OK
                if (list == null) {
                    break;
                }
                for (Purchase purchase : list) {
                    for (String product : purchase.a()) {
                        // A purchase state of 4 means the purchase is still pending
                        if (kotlin.jvm.internal.Intrinsics.areEqual(product, productId) && purchase.c.optInt("purchaseState", 1) != 4) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            prefs.edit().putBoolean("pref_remove_ads", true).apply();
                            // A missing "acknowledged" field defaults to true, which skips the
                            // acknowledgement.
                            boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);
                            if (!isAcknowledged) {
                                JSONObject jsonObject = purchase.c;
                                // Falls back from "token" to "purchaseToken". optString gives an
                                // empty string for a missing key, and the isEmpty check below
                                // reports that case.
                                String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }

                                d.a_2 params = new d.a_2();
                                params.a = token;
                                // This field is set by connectBillingClient, so that method must
                                // have run before a purchase arrives.
                                d.c_2 billingClient = this.billingClient;
                                k3.e_2 listener = k3.e_2.h;
                                d.f bgRes;
                                // A not-ready client, an empty token, or a false k flag each
                                // report an error result straight to the shared listener.
                                // Otherwise the acknowledgement is scheduled with a 30000 ms
                                // timeout, and a null return means scheduling failed, so the
                                // client's current result from i() is reported instead.
                                if (!billingClient.f()) {
                                    bgRes = d.u_2.j;
                                    listener.d(bgRes);
                                } else if (TextUtils.isEmpty(params.a)) {
                                    zzb.zzo("BillingClient", "Please provide a valid purchase token.");
                                    bgRes = d.u_2.g;
                                    listener.d(bgRes);
                                } else if (!billingClient.k) {
                                    bgRes = d.u_2.b;
                                    listener.d(bgRes);
                                } else if (billingClient.k(new d.p_2(billingClient, params, listener, 3), 30000L,
                                        new d.m_2(listener, 2), billingClient.g()) == null) {
                                    bgRes = billingClient.i();
                                    listener.d(bgRes);
                                }
                            }

                            // The snackbar shows right after the unlock is saved and does not wait
                            // for the acknowledgement outcome.
                            SnackbarHelper.SnackbarBuilder builder = SnackbarHelper.instance;
                            String message = context.getString(R.string.purchase_done);
                            builder.makeSnackbar(context, view, message, accentColor, 0).show();
                        }
                    }
                }
                break;

            // Code 7 grants the unlock and notifies the user without looking at the purchase list.
            case 7: // item already owned
                SnackbarHelper.SnackbarBuilder builder = SnackbarHelper.instance;
                String message = context.getString(R.string.already_a_premium_user);
                builder.makeSnackbar(context, view, message, accentColor, 0).show();
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("pref_remove_ads", true).apply();
                break;
        }
    }

    public final void connectBillingClient() {
        Context appContext = this.context;
        // The context is final and set in the constructor, so this check rejects only a null
        // context passed in at construction.
        if (appContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // Each call builds a new client and replaces the field, and this handler becomes that
        // client's purchase listener.
        d.c_2 client = new d.c_2(true, appContext, this);
        this.billingClient = client;

        d.d_2 onConnectCallback = new d.d_2() {
            @Override
            public final void a(d.f billingResult) {
                // Only a result with code 0 starts the product query; on any other code the
                // callback does nothing.
                if (billingResult.a == 0) {
                    PurchaseHandler handler = PurchaseHandler.this;
                    d.k_2.b_2.a_2 productBuilder = new d.k_2.b_2.a_2();
                    String id = productBuilder.a = handler.productId;
                    productBuilder.b = "inapp";
                    if (id == null) {
                        throw new IllegalArgumentException("Product id must be provided.");
                    }
                    // The list always holds one "inapp" product, so the empty-list and mixed-type
                    // checks below can never throw here.
                    List productParamsList = kotlin.collections.CollectionsKt.listOf(new d.k_2.b_2(productBuilder));
                    d.k_2.a_2 queryBuilder = new d.k_2.a_2();
                    if (productParamsList.isEmpty()) {
                        throw new IllegalArgumentException("Product list cannot be empty.");
                    }
                    Iterator iterator = productParamsList.iterator();
                    boolean hasInApps = false;
                    boolean hasSubs = false;
                    while (iterator.hasNext()) {
                        d.k_2.b_2 element = (d.k_2.b_2) iterator.next();
                        hasInApps |= element.b.equals("inapp");
                        hasSubs |= element.b.equals("subs");
                    }
                    if (hasInApps && hasSubs) {
                        throw new IllegalArgumentException("All products should be of the same product type.");
                    }
                    queryBuilder.a = zzu.zzk(productParamsList);
                    d.k_2 queryParams = new d.k_2(queryBuilder);
                    d.c_2 currentClient = handler.billingClient;
                    androidx.constraintlayout.core.state.b_2 responseListener =
                            new androidx.constraintlayout.core.state.b_2(handler, 13);
                    d.f productDetailsResult;
                    ArrayList productFetchErrorList;
                    // These checks mirror the acknowledgement path. A non-null return from k means
                    // the query was scheduled and its result arrives later through
                    // responseListener, so the method returns; every other case delivers an error
                    // result with an empty list immediately.
                    if (!currentClient.f()) {
                        productDetailsResult = d.u_2.j;
                        productFetchErrorList = new ArrayList<>();
                    } else if (!currentClient.o) {
                        zzb.zzo("BillingClient", "Querying product details is not supported.");
                        productDetailsResult = d.u_2.o;
                        productFetchErrorList = new ArrayList<>();
                    } else {
                        if (currentClient.k(new d.p_2(currentClient, queryParams, responseListener, 2), 30000L,
                                new d.m_2(responseListener, 1), currentClient.g()) != null) {
                            return;
                        }
                        productDetailsResult = currentClient.i();
                        productFetchErrorList = new ArrayList<>();
                    }
                    responseListener.d(productDetailsResult, productFetchErrorList);
                }
            }

            @Override
            public final void b() {
            }
        };

        d.f executionResult;
        // Field a is the connection state; the log messages show 1 as connecting and 3 as closed.
        // Any other value starts a new setup and marks it as connecting.
        if (client.f()) {
            zzb.zzn("BillingClient", "Service connection is valid. No need to re-initialize.");
            executionResult = d.u_2.i;
        } else if (client.a == 1) {
            zzb.zzo("BillingClient", "Client is already in the process of connecting to billing service.");
            executionResult = d.u_2.d_4;
        } else if (client.a == 3) {
            zzb.zzo("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            executionResult = d.u_2.j;
        } else {
            client.a = 1;
            a0_2 broadcastManager = client.d_4;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            z_2 receiver = broadcastManager.b;
            Context receiverContext = broadcastManager.a;
            // The c flag keeps the broadcast receiver from being registered twice for the same
            // manager.
            if (!receiver.c) {
                receiverContext.registerReceiver(receiver.d_4.b, filter);
                receiver.c = true;
            }
            zzb.zzn("BillingClient", "Starting in-app billing setup.");
            // The connection callback is stored in g before binding because g is the
            // ServiceConnection passed to bindService.
            client.g = new d.t_2(client, onConnectCallback);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");

            // Only the first resolved service is tried, and it must belong to
            // "com.android.vending" and name a class.
            List<ResolveInfo> resolveInfos = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String failureMessage;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent serviceIntent = new Intent(intent);
                        serviceIntent.setComponent(component);
                        serviceIntent.putExtra("playBillingLibraryVersion", client.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On a successful bind this method
                        // returns without calling onConnectCallback itself.
                        if (client.e.bindService(serviceIntent, client.g, 1)) {
                            zzb.zzn("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        failureMessage = "Connection to Billing service is blocked.";
                    } else {
                        failureMessage = "The device doesn't have valid Play Store.";
                    }
                    zzb.zzo("BillingClient", failureMessage);
                }
            }

            // Resetting the state to 0 lets a later call try the setup again.
            client.a = 0;
            zzb.zzn("BillingClient", "Billing service unavailable on device.");
            executionResult = d.u_2.c;
        }
        // Every path that does not bind reports its result synchronously through the same callback
        // used for a bound connection.
        onConnectCallback.a(executionResult);
    }

}
