/*
 * Routes several unrelated callbacks through one class, with each entry point casting the untyped
 * owner and payload to the types it needs. An instance must therefore be built with the pair that
 * matches the method that will call it. onPurchasesUpdated either marks the user as premium or
 * builds, checks and launches a one-product billing flow. populateSparseArray, execute and invoke
 * each drive a Registry, a loader or a Target. In the billing path, control runs from the purchase
 * scan, through validation and client capability checks, to an asynchronous buy-intent request
 * whose PendingIntent is passed to ProxyBillingActivity. Early failures are reported through
 * billingClient.onLaunchFlowResult.
 */
package billing2

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray

import androidx.preference.PreferenceManager

import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzm
import com.google.android.gms.internal.play_billing.zzu
import com.google.android.gms.internal.play_billing.zzz
import com.safedk.android.utils.Logger
import com.tornerel.deviceinfo.R

import billing.BillingFlowParams
import billing.BillingResult
import billing.BillingResultConstants
import billing.BillingSkuCallable
import billing.ProductDetails
import billing.PurchaseQueryCallable

import app.deviceinfo.PurchaseHandler
import app.deviceinfo.SnackbarHelper

import tasks.Task
import listeners.Dispatcher
import listeners.KeyList
import playback.Registry
import playback.Target
import config.Options
import transport.Request

import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Callback shared by several call sites; [kind] selects what [invoke] does.
 */
class PurchaseCallback(val owner: Any?, val payload: Any?, val kind: Int) : Task.Executable, Dispatcher.SparseArrayPopulator, Dispatcher.Invoker {

    companion object {
        @JvmStatic
        fun safedkStartActivity(activity: Activity, intent: Intent?) {
            // The log line comes before the null check, so it is written even when nothing is
            // started; a null intent returns without starting any activity.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Expects owner to be a PurchaseHandler and payload the ProductDetails to buy; any other
     * pairing fails on the casts with ClassCastException. A non-zero response code does nothing at
     * all.
     */
    fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>
    ) {

        val purchaseHandler = this.owner as PurchaseHandler
        val productDetails = this.payload as ProductDetails

        // Every item of every purchase is compared with the handler's productId; the break leaves
        // only the inner loop, so the outer loop keeps scanning after a match.
        if (billingResult.responseCode == 0) {
            var alreadyBought = false
            for (purchase in list) {
                for (product in purchase.a()) {
                    if (product == purchaseHandler.productId) {
                        alreadyBought = true
                        break
                    }
                }
            }

            // An owned product is not bought again: the user sees the already-premium message and
            // pref_remove_ads is stored as true.
            if (alreadyBought) {
                val snackbarText = purchaseHandler.context.getString(R.string.already_a_premium_user)
                SnackbarHelper.instance.makeSnackbar(purchaseHandler.context, purchaseHandler.view, snackbarText, purchaseHandler.accentColor, 0).show()
                val preferences = PreferenceManager.getDefaultSharedPreferences(purchaseHandler.context)
                preferences.edit().putBoolean("pref_remove_ads", true).apply()
            } else {
                // offerToken is set only when offer details exist, so a product without them
                // reaches the offerToken requirement check below with the field unset.
                val productDetailsParams = BillingFlowParams.FlowParams.Builder()
                productDetailsParams.productDetails = productDetails
                if (productDetails.getOfferDetails() != null) {
                    productDetailsParams.offerToken = productDetails.getOfferDetails()!!.offerToken
                }
                zzm.zzc(productDetailsParams.productDetails, "ProductDetails is required for constructing ProductDetailsParams.")
                zzm.zzc(productDetailsParams.offerToken, "offerToken is required for constructing ProductDetailsParams.")

                // The mutable copy holds exactly one FlowParams, so the emptiness check passes and
                // result is true.
                val productDetailsParamsList = listOf(BillingFlowParams.FlowParams(productDetailsParams))
                val productDetailsParamsList1 =
                    ArrayList<BillingFlowParams.FlowParams?>(productDetailsParamsList)
                val result = !productDetailsParamsList1.isEmpty()
                if (!result) {
                    throw IllegalArgumentException("Details of the products must be provided.")
                }

                val paramsForFirstProduct = productDetailsParamsList1[0]
                for (i in productDetailsParamsList1.indices) {
                    val productDetailsParams1 = productDetailsParamsList1[i]
                    if (productDetailsParams1 == null) {
                        throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                    }

                    // Items after the first must share its product type unless they are
                    // play_pass_subs; with the single item here, the i != 0 branch never runs.
                    if (i != 0) {
                        if (!productDetailsParams1.productDetails.productType
                                .equals(paramsForFirstProduct!!.productDetails.productType) &&
                            !productDetailsParams1.productDetails.productType
                                .equals("play_pass_subs")
                        ) {
                            throw IllegalArgumentException(
                                "All products should have same ProductType."
                            )
                        }
                    }
                }

                // Package names must match the first item's unless either side is play_pass_subs;
                // the first item is compared with itself, which always passes.
                val packageName = paramsForFirstProduct!!.productDetails.getPackageName()
                for (productDetailsParams1 in productDetailsParamsList1) {
                    if (!paramsForFirstProduct.productDetails.productType.equals("play_pass_subs")
                        && !productDetailsParams1!!.productDetails.productType.equals("play_pass_subs")
                        && !packageName.equals(productDetailsParams1.productDetails.getPackageName())
                    ) {
                        throw IllegalArgumentException(
                            "All products must have the same package name."
                        )
                    }
                }

                val params_ = BillingFlowParams()
                // A non-empty package name on the first product sets hasPackageName, which later
                // counts as an extra param; a client without extra-param support then gets
                // EXTRA_PARAMS_UNSUPPORTED.
                params_.hasPackageName = result && !productDetailsParamsList1[0]!!.productDetails.getPackageName().isEmpty()
                params_.accountId = null
                params_.profileId = null

                val hasSubscriptionUpdateParams =
                    !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)

                val hasExtraParams =
                    !TextUtils.isEmpty(null)
                if (hasSubscriptionUpdateParams && hasExtraParams) {
                    throw IllegalArgumentException(
                        "Please provide Old SKU purchase information(token/id) or original"
                                + " external transaction id, not both."
                    )
                }

                // The extra params carry no purchase token and mode 0, so mode alone never marks
                // the request as needing extra params in the check below.
                val extraParams = BillingFlowParams.ExtraParams()
                extraParams.purchaseToken = null
                extraParams.mode = 0
                params_.extraParams = extraParams
                params_.skuDetailsList = ArrayList()
                params_.personalizedOffer = false
                params_.productDetailsParamsList = zzu.zzk(productDetailsParamsList1)

                val billingClient = purchaseHandler.billingClient
                // The context must be an Activity or the cast throws; this activity supplies the
                // PROXY_PACKAGE extra and starts the proxy activity.
                val activity: Activity = (purchaseHandler.context) as Activity

                // Evaluates to the result to report. A successful launch and a non-zero buy-intent
                // response both leave onPurchasesUpdated through return, which works because run
                // is inline, so the call below reports only the early-exit results.
                val launchResult: BillingResult = run launch@{
                    // A disconnected client is reported before any feature check is made.
                    if (!billingClient.isReady()) {
                        return@launch BillingResultConstants.SERVICE_DISCONNECTED
                    }

                    // params_.skuDetailsList was set to an empty list, so this copy is empty and
                    // the SKU-details branches below find no items.
                    val skuDetailsList: MutableList<SkuDetails> = ArrayList()
                    skuDetailsList.addAll(params_.skuDetailsList)
                    val productDetailsParamsList2 = params_.productDetailsParamsList
                    val skuDetails = zzz.zza(skuDetailsList, null) as SkuDetails?
                    val productDetailsParams2 = zzz.zza(productDetailsParamsList2, null) as BillingFlowParams.FlowParams

                    // These params never carry SkuDetails
                    if (skuDetails != null) {
                        throw NullPointerException()
                    }
                    val productDetails2 = productDetailsParams2.productDetails
                    val productId = productDetails2.productId
                    val productType = productDetails2.productType

                    // Feature checks run in a fixed order: subscriptions, extra params,
                    // multi-item, then product details. The first unsupported feature decides the
                    // result.
                    if (productType.equals("subs") && !billingClient.supportsSubscriptions) {
                        zzb.zzo("BillingClient", "Current client doesn't support subscriptions.")
                        return@launch BillingResultConstants.SUBSCRIPTIONS_UNSUPPORTED
                    }

                    // For example, with null accountId and profileId and mode 0, a product with a
                    // package name still makes this true through hasPackageName.
                    val extraParams2 = (params_.accountId != null
                            ||
                            params_.profileId != null
                            ||
                            params_.extraParams.mode != 0
                            ||
                            params_.hasPackageName
                            ||
                            params_.personalizedOffer)

                    if (extraParams2 && !billingClient.supportsExtraParams) {
                        zzb.zzo("BillingClient", "Current client doesn't support extra params for buy intent.")
                        return@launch BillingResultConstants.EXTRA_PARAMS_UNSUPPORTED
                    }

                    if (skuDetailsList.size > 1 && !billingClient.supportsMultiItemPurchases) {
                        zzb.zzo("BillingClient", "Current client doesn't support multi-item purchases.")
                        return@launch BillingResultConstants.MULTI_ITEM_UNSUPPORTED
                    }

                    if (!productDetailsParamsList2.isEmpty()
                        && !billingClient.supportsProductDetails) {
                        zzb.zzo("BillingClient",
                            "Current client doesn't support purchases with ProductDetails."
                        )
                        return@launch BillingResultConstants.PRODUCT_DETAILS_UNSUPPORTED
                    }

                    // Clients with extra-param support get a PurchaseQueryCallable built from a
                    // full request bundle; the others get a BillingSkuCallable built only from the
                    // client, product id, type and 1.
                    val callable: Callable<*> = if (billingClient.supportsExtraParams) {
                        val bundle = zzb.zzf(
                            params_,
                            billingClient.supportsBillingConfig,
                            billingClient.pendingPurchasesEnabled,
                            billingClient.alternativeBillingEnabled,
                            billingClient.libraryVersion
                        )

                        // Product-details launches leave skuDetailsList empty, so the else branch
                        // is the one that fills the bundle lists.
                        if (!skuDetailsList.isEmpty()) {
                            val skuDetailsTokens = ArrayList<String>()
                            ArrayList<String>()
                            ArrayList<String>()
                            ArrayList<String>()
                            ArrayList<String>()
                            val iterator = skuDetailsList.iterator()
                            if (iterator.hasNext()) {
                                Objects.requireNonNull(iterator.next())
                                throw NullPointerException()
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                            }
                            if (skuDetailsList.size > 1) {
                                val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                                val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                                if (1 < skuDetailsList.size) {
                                    Objects.requireNonNull(skuDetailsList[1])
                                    throw NullPointerException()
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus)
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                            }
                        } else {
                            // Each item adds its offer token, adds its details token when
                            // non-empty, and from the second item on adds its id and type to the
                            // additional lists. For example, with one product, additionalSkus
                            // stays empty and is left out of the bundle.
                            val additionalSkus = ArrayList<String>(productDetailsParamsList2.size - 1)
                            val additionalSkuTypes = ArrayList<String>(productDetailsParamsList2.size - 1)
                            val skuDetailsTokens = ArrayList<String>()
                            val offerTokens = ArrayList<String>()
                            for (i in productDetailsParamsList2.indices) {
                                val flowParams = productDetailsParamsList2[i]
                                val details = flowParams.productDetails
                                if (!details.detailsToken.isEmpty()) {
                                    skuDetailsTokens.add(details.detailsToken)
                                }
                                offerTokens.add(flowParams.offerToken)
                                // Products after the first one go into the additional lists
                                if (i > 0) {
                                    additionalSkus.add(productDetailsParamsList2[i].productDetails.productId)
                                    additionalSkuTypes.add(productDetailsParamsList2[i].productDetails.productType)
                                }
                            }
                            // This branch always puts SKU_OFFER_ID_TOKEN_LIST, so any launch
                            // without SKU details is subject to the offer-id support check below.
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                            }
                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus)
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                            }
                        }

                        // The bundle is already built at this point, but no request has been sent
                        // yet when OFFER_ID_UNSUPPORTED is returned.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") &&
                            !billingClient.supportsOfferIds) {
                            return@launch BillingResultConstants.OFFER_ID_UNSUPPORTED
                        }

                        if (skuDetails != null) {
                            throw NullPointerException()
                        }

                        val hasSkuPackageName: Boolean
                        // skuPackageName is added only for a non-empty package name, and
                        // hasSkuPackageName feeds the API version choice below.
                        if (!TextUtils.isEmpty(productDetailsParams2.productDetails.getPackageName())) {
                            bundle.putString("skuPackageName", productDetailsParams2.productDetails.getPackageName())
                            hasSkuPackageName = true
                        } else {
                            hasSkuPackageName = false
                        }

                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null)
                        }

                        // A PROXY_PACKAGE extra on the launching activity's intent is forwarded
                        // with that package's version name; a missing package gives the text
                        // package not found instead of an exception.
                        val intent = activity.intent
                        if (intent == null) {
                            zzb.zzo("BillingClient", "Activity's intent is null.")
                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                            val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                            bundle.putString("proxyPackage", proxyPackage)
                            try {
                                bundle.putString(
                                    "proxyPackageVersion",
                                    billingClient.context.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                                )
                            } catch (e: PackageManager.NameNotFoundException) {
                                bundle.putString("proxyPackageVersion", "package not found")
                            }
                        }

                        // The first matching rule wins: 17 for product details, 15 when a package
                        // name can be set, 9 with billing config support, otherwise 6. For
                        // example, product-details support with one product gives 17 whatever the
                        // other flags are.
                        val apiVersion: Int = if (billingClient.supportsProductDetails && !productDetailsParamsList2.isEmpty()) {
                            17
                        } else if (billingClient.supportsPackageToBeSet && hasSkuPackageName) {
                            15
                        } else if (billingClient.supportsBillingConfig) {
                            9
                        } else {
                            6
                        }
                        PurchaseQueryCallable(
                            billingClient,
                            apiVersion,
                            productId,
                            productType,
                            params_,
                            bundle
                        )
                    } else {
                        BillingSkuCallable(
                            billingClient,
                            productId,
                            productType,
                            1
                        )
                    }

                    // The same 5000 ms value is passed to submitAsync and used as the wait limit
                    // on the future below.
                    val future = billingClient.submitAsync(
                        callable,
                        5000L, null,
                        billingClient.mHandler
                    )

                    try {
                        val response = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
                        // A non-zero code from the response bundle is reported with its debug
                        // message, and return then leaves onPurchasesUpdated so the result is not
                        // reported a second time.
                        val responseCode = zzb.zzb(response, "BillingClient")
                        val debugMessage = zzb.zzk(response, "BillingClient")
                        if (responseCode != 0) {
                            zzb.zzo(
                                "BillingClient",
                                "Unable to buy item, Error response code: $responseCode"
                            )
                            val errorResult = BillingResult()
                            errorResult.responseCode = responseCode
                            errorResult.debugMessage = debugMessage
                            billingClient.onLaunchFlowResult(errorResult)
                            return
                        }
                        // On success the BUY_INTENT PendingIntent is handed to
                        // ProxyBillingActivity, which the activity starts; nothing is reported to
                        // onLaunchFlowResult on this path.
                        val intent = Intent(activity, ProxyBillingActivity::class.java)
                        intent.putExtra("BUY_INTENT", response.getParcelable<Parcelable>("BUY_INTENT") as PendingIntent?)
                        safedkStartActivity(activity, intent)
                    } catch (e: TimeoutException) {
                        zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                        return@launch BillingResultConstants.SERVICE_TIMEOUT
                    } catch (e: CancellationException) {
                        zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                        return@launch BillingResultConstants.SERVICE_TIMEOUT
                    } catch (e: Exception) {
                        zzb.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                        return@launch BillingResultConstants.SERVICE_DISCONNECTED
                    }

                    // A successful launch reports nothing back
                    val okResult = BillingResultConstants.OK
                    return
                }

                // Receives only the early-exit results, such as SERVICE_DISCONNECTED,
                // SERVICE_TIMEOUT or an unsupported-feature code.
                billingClient.onLaunchFlowResult(launchResult)
            }
        }
    }

    /**
     * Expects owner to be a Registry and listener a Target. Each key's registered entry is copied
     * into a SparseArray sized to the key count. requireNonNull throws for a key with no entry, so
     * commit runs only when every key is registered.
     */
    override fun populateSparseArray(listener: Any?, keys: KeyList) {
        val registry = this.owner as Registry
        val target = listener as Target
        val registered: SparseArray<Target.Entry> = registry.entries
        val entries = SparseArray<Target.Entry?>(keys.size())
        for (i in 0 until keys.size()) {
            val key = keys.keyAt(i)
            val entry = registered.get(key)
            Objects.requireNonNull(entry)
            entries.append(key, entry)
        }
        target.commit()
    }

    /**
     * Expects owner to be a LoadCoordinator and payload a Request; it returns whatever the
     * coordinator's loader produces for that request.
     */
    override fun execute(): Any? {
        val coordinator = this.owner as LoadCoordinator
        val request = this.payload as Request
        val loader = coordinator.loader
        return loader.load(request)
    }

    /**
     * kind selects the Target call: 2 prepares then flushes, 3 resets, 4 refreshes, 5 releases,
     * and any other value, 0 and 1 included, closes. Kind 2 also needs payload to be an Options.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            2 -> {
                val options = this.payload as Options
                val target = listener as Target
                target.prepare()
                val value = options.value
                target.flush()
            }
            3 -> {
                (listener as Target).reset()
            }
            4 -> {
                (listener as Target).refresh()
            }
            5 -> {
                (listener as Target).release()
            }
            else -> {
                (listener as Target).close()
            }
        }
    }
}
