/*
 * Copies every field of a ChannelProduct into a mutable holder at construction;
 * ProductCatalog.getProductInfo may later overwrite discount on this same instance with a history
 * discount.
 */
package com.tortevex.drain.model;

import com.tortevex.drain.message.ChannelProduct;

/**
 * A product of the channel catalogue.
 */
public class ProductInfo {
    public String id;
    public String name;
    public String describe;
    public String currency;
    public double amount;
    public double amount_usd;
    public long coin;
    public String type;
    public String discount;

    public ProductInfo(ChannelProduct body) {
        id = body.id;
        name = body.name;
        describe = body.describe;
        currency = body.currency;
        amount = body.amount;
        amount_usd = body.amount_usd;
        coin = body.coin;
        type = body.type;
        discount = body.discount;
    }
}
