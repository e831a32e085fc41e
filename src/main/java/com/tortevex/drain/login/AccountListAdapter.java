/*
 * Adapts a list of stored user records into rows, each showing an account name, an icon and a
 * delete control. The adapter holds the caller's list object itself, so a delete also changes that
 * list. Tapping delete removes the entry, tells the listener set through setOnDeleteItemListener,
 * and refreshes the view. That listener must be set before any delete control is tapped.
 */
package com.tortevex.drain.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.SavedAccount;
import com.tortevex.drain.utils.UIUtils;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {
    private ArrayList<SavedAccount> mDataList;
    private Context mContext;
    private AccountFormFragment.OnDeleteListItemListener mDeleteListener;
    public static final String TAG = "AccountListAdapter";

    public AccountListAdapter(Context context, ArrayList<SavedAccount> list) {
        super();
        mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mDataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Row ids are the positions themselves, so they shift after a deletion.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // Rows are inflated and wired only when no recycled view is given; a recycled row reuses
        // the holder stored in its tag, so the view lookups run once per row view.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    getLayoutRes("champion_ashore"), null);
            vHolder = new ViewHolder();
            vHolder.textView = (TextView) convertView.findViewById(getIdRes("id_textView"));
            vHolder.imageView = (ImageView) convertView.findViewById(getIdRes("id_image_account"));
            convertView.findViewById(getIdRes("id_image_delete")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current position, set at each bind, since rows are recycled.
                    int current = (Integer) v.getTag();
                    mDataList.remove(current);
                    mDeleteListener.onDelete(current);
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        convertView.findViewById(getIdRes("id_image_delete")).setTag(position);
        SavedAccount userData = mDataList.get(position);
        // A non-empty cached display name for the account takes precedence over the stored
        // account.
        String offlineAccount = AccountFacade.getDisplayName(userData.getAccount());
        if (offlineAccount != null && offlineAccount.length() > 0) {
            vHolder.textView.setText(offlineAccount);
        } else {
            vHolder.textView.setText(userData.getAccount());
        }

        // A record with a type uses a drawable named from it, e.g. type "abc" looks up
        // "image_lump_drain_abc"; records with no type use "ashore_algebra".
        if (userData.getType() != null && userData.getType().length() > 0 && !userData.getType().equals("")) {
            vHolder.imageView.setImageResource(getDrawableRes("image_lump_drain_" + userData.getType()));
        } else {
            vHolder.imageView.setImageResource(getDrawableRes("ashore_algebra"));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    /**
     * Must be called before any delete tap, because the click handler calls the listener without a
     * null check.
     */
    public void setOnDeleteItemListener(AccountFormFragment.OnDeleteListItemListener listener) {
        this.mDeleteListener = listener;
    }

    private int getIdRes(String resName) {
        return UIUtils.getId(mContext, resName);
    }

    private int getDrawableRes(String resName) {
        return UIUtils.getDrawableId(mContext, resName);
    }

    private int getLayoutRes(String resName) {
        return UIUtils.getLayoutId(mContext, resName);
    }
}
