/*
 * Holds a billing point's id, product id and history discount, copied from a ChannelProductExt at
 * construction. Later changes to that body are not reflected here.
 */
package com.tortevex.drain.model;

import com.tortevex.drain.message.ChannelProductExt;

/**
 * 用于承载用于计算历史折扣的相关信息
 */
public class HistoryDiscount {

    private static final String TAG = "HistoryDiscount";

    public String id;                    //计费点Id

    public String cp_product_id;		//此计费点对应的产品id

    public String history_discount;          //折扣

    public HistoryDiscount(ChannelProductExt body)
    {
        this.id = body.id;
        this.cp_product_id = body.cp_product_id;
        this.history_discount = body.history_discount;
    }

}
