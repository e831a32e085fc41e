package com.tortevex.drain.model;

import android.content.Context;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.message.ChannelProduct;
import com.tortevex.drain.message.ChannelProductExt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product catalogue and pay flags from the channel-config reply.
 */
public class ProductCatalog {
    private static List<ProductInfo> mProducts = new ArrayList<ProductInfo>();
    private static List<HistoryDiscount> mHistoryDiscounts = new ArrayList<HistoryDiscount>();
    private static boolean mIsEnableLocalPay;
    private static boolean mUseRoleOfSdk;

    /**
     * A null list keeps the catalogue already loaded.
     */
    public static void setProducts(List<ChannelProduct> products) {
        if (products == null) {
            return;
        }
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        for (ChannelProduct product : products) {
            list.add(new ProductInfo(product));
        }
        mProducts = list;
    }

    public static void setHistoryDiscounts(List<ChannelProductExt> productsExt) {
        List<HistoryDiscount> list = new ArrayList<HistoryDiscount>();
        for (ChannelProductExt ext : productsExt) {
            list.add(new HistoryDiscount(ext));
        }
        mHistoryDiscounts = list;
    }

    public static void setEnableLocalPay(boolean isEnable) {
        mIsEnableLocalPay = isEnable;
    }

    public static void updateEnableLocalPay(boolean isEnable) {
        mIsEnableLocalPay = isEnable;
    }

    /**
     * Local pay (the pay chooser) is enabled.
     */
    public static boolean isEnableLocalPay() {
        return mIsEnableLocalPay;
    }

    /**
     * The product with this id, its discount replaced by a history discount when one is set for
     * it; null for an unknown id.
     */
    public static ProductInfo getProductInfo(String productId) {
        for (ProductInfo product : mProducts) {
            if (product.id.equals(productId)) {
                for (HistoryDiscount history : mHistoryDiscounts) {
                    if (product.id.equals(history.id) && history.history_discount.length() > 0) {
                        product.discount = history.history_discount;
                    }
                }
                return product;
            }
        }
        return null;
    }

    public static List<ProductInfo> getAllProductInfos() {
        return mProducts;
    }

    public static void setUseRoleOfSdk(boolean useRoleOfSdk) {
        mUseRoleOfSdk = useRoleOfSdk;
    }

    public static boolean isUseRoleOfSdk() {
        return mUseRoleOfSdk;
    }

    /**
     * The group and role of an order: from its cp_ext when that is a JSON object holding
     * cp_group_id and cp_role_id, else the role the game submitted last.
     */
    public static String[] getCpGroupIDAndCpRoleID(Context context, String cpExt) {
        try {
            JSONObject ext = new JSONObject(cpExt);
            return new String[]{ext.getString("cp_group_id"), ext.getString("cp_role_id")};
        } catch (JSONException e) {
            return new String[]{RejectShameful.getGroupId(), RejectShameful.getRoleId()};
        }
    }
}
