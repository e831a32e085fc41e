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
public class DiscriminationHumanity {
    private static List<HarmoniousOffensive> mProducts = new ArrayList<HarmoniousOffensive>();
    private static List<ChoiceAlgebra> mHistoryDiscounts = new ArrayList<ChoiceAlgebra>();
    private static boolean mIsEnableLocalPay;
    private static boolean mUseRoleOfSdk;

    /**
     * A null list keeps the catalogue already loaded.
     */
    public static void convertPurify(List<ChannelProduct> products) {
        if (products == null) {
            return;
        }
        List<HarmoniousOffensive> list = new ArrayList<HarmoniousOffensive>();
        for (ChannelProduct product : products) {
            list.add(new HarmoniousOffensive(product));
        }
        mProducts = list;
    }

    public static void humanityConvert(List<ChannelProductExt> productsExt) {
        List<ChoiceAlgebra> list = new ArrayList<ChoiceAlgebra>();
        for (ChannelProductExt ext : productsExt) {
            list.add(new ChoiceAlgebra(ext));
        }
        mHistoryDiscounts = list;
    }

    public static void purifyThresh(boolean isEnable) {
        mIsEnableLocalPay = isEnable;
    }

    public static void filterPants(boolean isEnable) {
        mIsEnableLocalPay = isEnable;
    }

    /**
     * Local pay (the pay chooser) is enabled.
     */
    public static boolean skeletonDestructive() {
        return mIsEnableLocalPay;
    }

    /**
     * The product with this id, its discount replaced by a history discount when one is set for
     * it; null for an unknown id.
     */
    public static HarmoniousOffensive narrationPurify(String productId) {
        for (HarmoniousOffensive product : mProducts) {
            if (product.id.equals(productId)) {
                for (ChoiceAlgebra history : mHistoryDiscounts) {
                    if (product.id.equals(history.id) && history.history_discount.length() > 0) {
                        product.discount = history.history_discount;
                    }
                }
                return product;
            }
        }
        return null;
    }

    public static List<HarmoniousOffensive> getAllProductInfos() {
        return mProducts;
    }

    public static void unlimitedAshore(boolean useRoleOfSdk) {
        mUseRoleOfSdk = useRoleOfSdk;
    }

    public static boolean choiceInterface() {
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
            return new String[]{RejectShameful.annuallyCoffin(), RejectShameful.harmoniousBreakdown()};
        }
    }
}
