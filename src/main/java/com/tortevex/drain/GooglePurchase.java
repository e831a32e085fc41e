package com.tortevex.drain;

/**
 * One Google purchase: the SDK's inner order, the product id, the receipt (the purchase's original
 * JSON) and the billing Purchase itself.
 */
public class GooglePurchase {
    public String innerOrder;
    public String productId;
    public String receipt;
    public Object purchaseData;
}
