package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.pay.PayLogger;
import com.common.pay.ResultCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Google Play 结算封装(Play Billing): 商品信息、购买、已购查询、恢复、订阅状态
 * 商品类型: 1 消耗品(inapp), 3 订阅(subs)
 */
public class GooglePayUtil implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePayUtil";
    /**
     * Type codes returned by getProductType and compared in consume and getSubscriptionResult.
     */
    private static final int TYPE_INAPP = 1;
    private static final int TYPE_SUBS = 3;

    private BillingClient billingClient;
    private String publicKey;
    private GooglePayCallback payCallback;
    /**
     * Maps sku to details and is filled by loadProductInfo; for a sku missing here, the getters
     * return empty values and buy fails.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new ConcurrentHashMap<>();
    // 已购买未消耗/有效订阅 sku -> purchase
    private final Map<String, Purchase> ownedPurchases = new ConcurrentHashMap<>();
    /**
     * Kept because failed or cancelled results carry no purchase to read the order number from;
     * setFailedOrderStateMachine clears it.
     */
    private String buyingOrderNo = "";
    /**
     * Set once queryOwned has answers to both the inapp and the subs query; isNeedRestore returns
     * its inverse.
     */
    private boolean restoreQueried;

    public void initSDK(Activity act, String base64PublicKey, GooglePayCallback callback) {
        this.publicKey = base64PublicKey;
        this.payCallback = callback;
        // enablePendingPurchases lets pending purchases come back, and handlePurchase leaves them
        // for a later query.
        billingClient = BillingClient.newBuilder(act).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                PayLogger.log(TAG, "onBillingSetupFinished---code:" + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Loads purchases already owned as soon as the connection is usable, which
                    // also sets restoreQueried.
                    queryOwned(null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                PayLogger.log(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    public boolean isHaveGooglePlay(Context context) {
        try {
            // The package lookup throws NameNotFoundException when the Play Store is not
            // installed.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @param skus 逗号分隔的商品id
     */
    public void loadProductInfo(String skus) {
        if (billingClient == null || TextUtils.isEmpty(skus)) {
            return;
        }
        // The same ids go to both an inapp and a subs query, and each query adds only the details
        // returned for its type.
        List<String> list = Arrays.asList(skus.split(","));
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null) {
                    for (SkuDetails d : details) {
                        skuDetailsMap.put(d.getSku(), d);
                    }
                }
            }
        };
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(list).setType(BillingClient.SkuType.INAPP).build(), listener);
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(list).setType(BillingClient.SkuType.SUBS).build(), listener);
    }

    public String getProductName(String sku) {
        SkuDetails d = skuDetailsMap.get(sku);
        return d == null ? "" : d.getTitle();
    }

    public String getProductDesc(String sku) {
        SkuDetails d = skuDetailsMap.get(sku);
        return d == null ? "" : d.getDescription();
    }

    public String getProductInfo(String sku) {
        SkuDetails d = skuDetailsMap.get(sku);
        return d == null ? "" : d.getPrice();
    }

    /**
     * Converts micros to units, for example 990000 micros gives 0.99; an unknown sku gives 0.
     */
    public float getProductPrice(String sku) {
        SkuDetails d = skuDetailsMap.get(sku);
        return d == null ? 0f : d.getPriceAmountMicros() / 1000000f;
    }

    public int getProductType(String sku) {
        SkuDetails d = skuDetailsMap.get(sku);
        // A sku with no cached details counts as inapp.
        return d != null && BillingClient.SkuType.SUBS.equals(d.getType()) ? TYPE_SUBS : TYPE_INAPP;
    }

    /**
     * @param fresh false: 已购买过, 只回调币种, 不再拉起支付
     */
    public void buy(Activity act, String sku, String name, float price, String orderNo, int type,
                    GooglePayCurrencyCallback currencyCallback, boolean fresh) {
        SkuDetails d = skuDetailsMap.get(sku);
        if (currencyCallback != null) {
            // The currency goes out first, even when fresh is false; without details or a currency
            // code it is USD.
            currencyCallback.onGetCurrency(d == null || TextUtils.isEmpty(d.getPriceCurrencyCode()) ? "USD" : d.getPriceCurrencyCode());
        }
        if (!fresh) {
            return;
        }
        // Fails through payCallback with status 0 if the details were never loaded or initSDK has
        // not run.
        if (d == null || billingClient == null) {
            payCallback.onFail(orderNo, 0, PayManager.PAY_FAILED_TIPS, "product not found: " + sku);
            return;
        }
        buyingOrderNo = orderNo;
        billingClient.launchBillingFlow(act, BillingFlowParams.newBuilder().setSkuDetails(d).setObfuscatedAccountId(orderNo).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        PayLogger.log(TAG, "onPurchasesUpdated---code:" + code + ",msg:" + result.getDebugMessage());
        // Each purchase in a successful result is handled on its own; cancel and other codes are
        // reported against buyingOrderNo.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase p : purchases) {
                handlePurchase(p);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            payCallback.onFail(buyingOrderNo, code, PayManager.USER_CANCELED_TIPS, result.getDebugMessage());
        } else {
            payCallback.onFail(buyingOrderNo, code, PayManager.PAY_FAILED_TIPS, result.getDebugMessage());
        }
    }

    /**
     * Only a purchase in state PURCHASED goes on. A bad signature fails with ERROR, and the
     * purchase is neither recorded nor passed on. A good one is recorded under each of its skus
     * and passed to doServerResult with its first sku, the Google order id, our order number, the
     * token and the quantity.
     */
    private void handlePurchase(final Purchase p) {
        String orderNo = orderNoOf(p);
        // 1 = PURCHASED; 待支付(pending)的订单等下次查询
        if (p.getPurchaseState() != 1) {
            return;
        }
        if (!verifySignature(p.getOriginalJson(), p.getSignature())) {
            payCallback.onFail(orderNo, BillingClient.BillingResponseCode.ERROR, PayManager.PAY_FAILED_TIPS, "signature verify failed");
            return;
        }
        for (String sku : p.getSkus()) {
            ownedPurchases.put(sku, p);
        }
        Map<String, String> data = new HashMap<>();
        data.put("platOrderNo", p.getOrderId());
        data.put("dbtOrderNo", orderNo);
        data.put("productId", p.getSkus().isEmpty() ? "" : p.getSkus().get(0));
        data.put("token", p.getPurchaseToken());
        data.put("quantity", String.valueOf(p.getQuantity()));
        // The caller runs this after its server accepts the purchase; until then the purchase
        // stays owned.
        payCallback.doServerResult(true, data, new Runnable() {
            @Override
            public void run() {
                consume(p);
            }
        });
    }

    /** 服务器确认后消耗消耗品, 订阅保留 */
    private void consume(final Purchase p) {
        // The type comes from skuDetailsMap, so a subs sku with no cached details is treated as
        // inapp here.
        if (p.getSkus().isEmpty() || getProductType(p.getSkus().get(0)) == TYPE_SUBS) {
            return;
        }
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String token) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // After a successful consume, restore and checkIsAlreadyBuy stop reporting the
                    // purchase; a failed consume keeps it.
                    ownedPurchases.values().remove(p);
                }
            }
        });
    }

    /**
     * Returns our order number stored at buy time, or an empty string when the purchase carries
     * none.
     */
    private static String orderNoOf(Purchase p) {
        if (p.getAccountIdentifiers() == null || p.getAccountIdentifiers().getObfuscatedAccountId() == null) {
            return "";
        }
        return p.getAccountIdentifiers().getObfuscatedAccountId();
    }

    /** Google Play 购买签名校验(RSA SHA1) */
    private boolean verifySignature(String signedData, String signature) {
        // An empty data string, key or signature rejects the purchase outright.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is a Base64 X.509 public key, and the signature covers the UTF-8 bytes of
            // the purchase's original JSON; any exception counts as a failed check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            PayLogger.log(TAG, "verifySignature error:" + e);
            return false;
        }
    }

    /**
     * Runs the inapp and subs purchase queries and calls done once both have answered. Only
     * purchased entries are added, and the map is never cleared here, so entries leave only
     * through consume or clearRefundData. Without a client, done runs at once and restoreQueried
     * stays false.
     */
    private void queryOwned(final Runnable done) {
        if (billingClient == null) {
            if (done != null) {
                done.run();
            }
            return;
        }
        // Counts the queries still outstanding; a failed query also counts down, so done runs even
        // after errors.
        final int[] left = {2};
        PurchasesResponseListener listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase p : purchases) {
                        if (p.getPurchaseState() == 1) {
                            for (String sku : p.getSkus()) {
                                ownedPurchases.put(sku, p);
                            }
                        }
                    }
                }
                // Decrementing under the lock lets only the last of the two callbacks see zero and
                // run done.
                synchronized (left) {
                    if (--left[0] == 0) {
                        restoreQueried = true;
                        if (done != null) {
                            done.run();
                        }
                    }
                }
            }
        };
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, listener);
    }

    /**
     * Needs a ready connection, or it fails with SERVICE_UNAVAILABLE. After the refresh, an owned
     * sku comes back as a DBTGoogleBean; otherwise buying is allowed.
     */
    public void checkIsAlreadyBuy(final String sku, int type, final GooglePreviousCallback callback) {
        if (billingClient == null || !billingClient.isReady()) {
            callback.onFail(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, PayManager.PAY_FAILED_TIPS);
            return;
        }
        queryOwned(new Runnable() {
            @Override
            public void run() {
                Purchase p = ownedPurchases.get(sku);
                if (p != null) {
                    callback.isAlreadyBuy(new DBTGoogleBean(sku, p.getOrderId(), p.getPurchaseToken()));
                } else {
                    callback.allowBuy();
                }
            }
        });
    }

    /**
     * Builds one map per owned sku after a refresh, so a purchase covering two skus appears twice;
     * a null callback is allowed.
     */
    public void startRestore(final ResultCallback<List<Map<String, String>>> callback) {
        queryOwned(new Runnable() {
            @Override
            public void run() {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map.Entry<String, Purchase> e : ownedPurchases.entrySet()) {
                    Map<String, String> m = new HashMap<>();
                    m.put("productId", e.getKey());
                    m.put("platOrderNo", e.getValue().getOrderId());
                    m.put("dbtOrderNo", orderNoOf(e.getValue()));
                    m.put("token", e.getValue().getPurchaseToken());
                    list.add(m);
                }
                if (callback != null) {
                    callback.result(list);
                }
            }
        });
    }

    /** @return 该商品已购买订单的订单号, 没有则"" */
    public String restoreProduct(String sku) {
        // Reads the cache without querying, so the answer reflects the last refresh.
        Purchase p = ownedPurchases.get(sku);
        return p == null ? "" : orderNoOf(p);
    }

    /** 已购查询未结束时需等待 */
    public boolean isNeedRestore() {
        return !restoreQueried;
    }

    public void getSubscriptionResult(final String sku, final SubscriptionResultCallback callback) {
        queryOwned(new Runnable() {
            @Override
            public void run() {
                Purchase p = ownedPurchases.get(sku);
                // Status 1 with the token only when the sku is owned and its cached details say
                // subs; otherwise 0 and an empty token.
                if (p != null && getProductType(sku) == TYPE_SUBS) {
                    callback.getSubscriptionResultCallBack(sku, p.getPurchaseToken(), 1, "subscribed");
                } else {
                    callback.getSubscriptionResultCallBack(sku, "", 0, "not subscribed");
                }
            }
        });
    }

    public void clearRefundData(String orderNo) {
        // Removes every sku whose purchase carries this order number; ConcurrentHashMap allows
        // removal while iterating. A null order number removes nothing.
        for (Map.Entry<String, Purchase> e : ownedPurchases.entrySet()) {
            if (orderNo != null && orderNo.equals(orderNoOf(e.getValue()))) {
                ownedPurchases.remove(e.getKey());
            }
        }
    }

    public void setFailedOrderStateMachine(String orderNo) {
        // Clears the stored order only while it is still the one being bought, so a failure for an
        // older order does not clear a newer one.
        if (orderNo != null && orderNo.equals(buyingOrderNo)) {
            buyingOrderNo = "";
        }
    }

    /** 回到前台时补查已购订单(如pending转为已支付) */
    public void onResume() {
        // Skipped while disconnected; the refresh only adds or replaces entries.
        if (billingClient != null && billingClient.isReady()) {
            queryOwned(null);
        }
    }
}
