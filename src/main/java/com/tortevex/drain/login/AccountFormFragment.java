/*
 * Base Fragment for account forms. It resolves resource ids by name through UIUtils, finds
 * the user and password fields, and shows saved accounts in a PopupWindow under the user field.
 * Choosing a saved account fills the user field with its nickname or account name, locks the field
 * and hides the password. Choosing "other account", or deleting the last entry, returns to free
 * entry. mAccountOpen, mSeclectUserData and mLastUserData are shared across these callbacks. The
 * host must implement FragmentChangeListener, and setOnChangeEditTextStateListener must be called before
 * any selection, because mListener is used without a null check.
 */
package com.tortevex.drain.login;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.tortevex.drain.LoginPluginListener;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.model.AccountStore;
import com.tortevex.drain.model.SavedAccount;
import com.tortevex.drain.utils.FragmentChangeListener;
import com.tortevex.drain.utils.UIUtils;
import com.tortevex.drain.view.HumanityPants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class AccountFormFragment extends Fragment implements LoginPluginListener {
    public static String TAG = "AccountFormFragment";

    /**
     * Set from getActivity() in onCreate; every resource lookup depends on it.
     */
    protected Context mContext;
    /**
     * The host Activity, cast in onViewCreated. Subclasses use it to switch fragments.
     */
    protected FragmentChangeListener mChangeListener;

    protected EditText mEditText_user;
    protected EditText mEditText_password;
    private boolean mPasswordVisible = false;
    protected View mButtonForgetPassword;
    public ImageView mImageOpen;
    public ImageView mImageSee;
    public View mGap;

    private ListView mListView;

    private OnChangeEditTextStateListener mListener;
    /**
     * Filled by subclasses from the edit texts before a request is sent.
     */
    protected String mUser, mPassword;
    private PopupWindow mPopupWindow;
    /**
     * Maps the text shown in the user field (a nickname or an account) to the real account. Filled
     * by setUserText.
     */
    protected HashMap<String, String> userInfos = new HashMap<>();
    /**
     * Set to true once an item is picked from the dropdown while a password field exists.
     */
    protected boolean isSelectAccount = false;
    protected boolean mSelectedTempAccount;
    /**
     * mLastUserData is the account most recently shown in the field. mSeclectUserData is the
     * current dropdown choice and may be null after the last entry is deleted.
     */
    protected SavedAccount mLastUserData, mSeclectUserData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Registers this fragment with the model layer and TrenchIndispensable, the same way
        // ThemeThresh.init does.
        AccountFacade.setLoginResultListener(this); // 初始化下model层
        TrenchIndispensable.setLoginListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Throws ClassCastException if the host Activity does not implement FragmentChangeListener.
        mChangeListener = (FragmentChangeListener) mContext;
        mButtonForgetPassword = view.findViewById(getResId("id_button_forget_password"));

        // Created before the views are looked up so that it can be attached to mImageOpen and
        // later to the list.
        mClickListener = new EditClickListener();
        mEditText_user = (EditText) view.findViewById(getResId("id_editText_user"));
        mEditText_password = (EditText) view.findViewById(getResId("id_editText_password"));

        mImageOpen = (ImageView) view.findViewById(getResId("id_imageOpen"));
        // The dropdown button is optional, so layouts without it are allowed.
        if (mImageOpen != null) {
            mImageOpen.setOnClickListener(mClickListener);
        }
        mImageSee = (ImageView) view.findViewById(getResId("id_imageSee"));
        mGap = view.findViewById(getResId("id_gap"));

        if (mGap != null) {
            // Collapses the gap view to zero size. The cast requires its parent to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGap.getLayoutParams();
            //调整宽高
            params.width = 0;
            params.height = 0;

            if (mGap != null) {
                mGap.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onResult(int code, String tag) {

    }

    // 下拉按钮与列表项的点击监听
    private EditClickListener mClickListener;

    private class EditClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
        @Override
        public void onClick(View v) {
            // The dropdown button toggles. It opens the list of all stored accounts when closed
            // and closes it when open.
            if (v.getId() == getResId("id_imageOpen")) {
                if (!mAccountOpen) {
                    showAccountList(mEditText_user, AccountFacade.getAllAccounts());
                } else {
                    hideAccountList();
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The selected item comes from the current adapter, so mListView must still hold the
            // open list.
            mSeclectUserData = (SavedAccount) mListView.getAdapter().getItem(position);
            setUserText(mSeclectUserData);
            // mListener must already be set; a null listener throws here.
            mListener.onSelectTempAccount(mSeclectUserData.isTempAccount());
            // Forms without a password field only fill the user text and leave the dropdown open.
            if (mEditText_password != null) {
                setNeedPassword(false);
                hideAccountList();
                isSelectAccount = true;
            }
        }
    }

    /**
     * True while the dropdown is open. showAccountList sets it and hideAccountList clears it.
     */
    private boolean mAccountOpen;

    // 显示账号下拉列表
    private void showAccountList(View v, List<SavedAccount> accounts) {
        mAccountOpen = true;
        if (mImageOpen != null) {
            mImageOpen.setImageResource(getResDrawableId("whitewash_drain"));
        }

        // The raw cast needs the account list to be an ArrayList.
        AccountListAdapter adapter = new AccountListAdapter(mContext, (ArrayList) accounts);
        View contentView = LayoutInflater.from(mContext).inflate(getResLayoutId("humanity_milky"), null);
        HumanityPants textViewOt = (HumanityPants) contentView.findViewById(getResId("id_textview_other_account"));
        textViewOt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // "Other account" clears the field and reopens entry. It also resets
                // mSeclectUserData.mType when an account has been selected.
                if (mEditText_password != null) {
                    mButtonForgetPassword.setVisibility(View.VISIBLE);
                    setNeedPassword(true);
                    gotoInputUserView();
                    if (mSeclectUserData != null) {
                        mSeclectUserData.mType = "";
                    }
                }
            }
        });

        mListView = (ListView) contentView.findViewById(getResId("id_listview"));
        if (mListView != null) {
            mListView.setAdapter(adapter);
            adapter.setOnDeleteItemListener(mDeleteListener);
            // The height is set after the adapter, because setListViewHeight measures the
            // adapter's items.
            setListViewHeight(mListView);
            mListView.setOnItemClickListener(mClickListener);
            mListView.setDivider(new ColorDrawable(0xFF888888)); // 设置颜色
            mListView.setDividerHeight(1);
        }

        // The popup matches the user field's current width, so it is 0 if the field has not been
        // laid out yet.
        int width = mEditText_user.getRight() - mEditText_user.getLeft();
        Log.d(TAG, "width:" + width);
        mPopupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // The popup is placed 2 pixels below the anchor view.
        mPopupWindow.showAsDropDown(v, 0, 2);

        // Any dismissal runs hideAccountList again. The second call finds the popup no longer
        // showing, so the two calls do not loop.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideAccountList();
            }
        });
    }

    // 删除监听
    private OnDeleteListItemListener mDeleteListener = new OnDeleteListItemListener() {
        public void onDelete(int position) {
            // Removes the row and returns its account. With no accounts left, the form returns to
            // free entry and the selection is cleared.
            String account = AccountFacade.lookupAccount(position);
            if(AccountFacade.getAccountCount() <= 0) {
                gotoInputUserView();
                mSeclectUserData = null;
                return;
            }

            // If the deleted account was the one selected, the account from
            // getCurrentAccount() takes its place in the field.
            if (mSeclectUserData != null && account.equals(mSeclectUserData.getAccount())) {
                mSeclectUserData = AccountFacade.getCurrentAccount();
                setUserText(mSeclectUserData);
            }
            // The height is measured again, because the list now has one fewer row.
            setListViewHeight(mListView);
        }
    };

    private void hideAccountList() {
        // Marks the dropdown closed, dismisses it if it is showing and restores the closed icon.
        mAccountOpen = false;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mImageOpen.setImageResource(getResDrawableId("milky_milky"));
    }

    // 切换到输入新账号
    protected void gotoInputUserView() {
        mEditText_user.setText("");
        // Clears the field and tells the listener that it is editable again; mListener must be
        // set.
        mListener.onEditable(true);
        mSelectedTempAccount = false;
        getResDrawableId("ashore_algebra");
        hideAccountList();
    }

    /**
     * 设置是否需要填写第二个条目密码
     */
    public void setNeedPassword(boolean need) {
        if (need) {
            if (mEditText_password != null) {
                mEditText_password.setVisibility(View.VISIBLE);
                mImageOpen.setVisibility(View.VISIBLE);
                mEditText_user.setFocusableInTouchMode(true); //设置用户名EditText获得焦点
                mEditText_user.setEnabled(true);
                mEditText_user.requestFocus(); //设置用户名EditText获得焦点
                if (mButtonForgetPassword != null) {
                    mButtonForgetPassword.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mEditText_password != null) {
                // INVISIBLE keeps the password field's space in the layout, so the form does not
                // jump when it is hidden.
                mEditText_password.setVisibility(View.INVISIBLE);
                mImageOpen.setVisibility(View.VISIBLE);
                mEditText_user.setFocusableInTouchMode(false);
                mEditText_user.setEnabled(false);
                if (mButtonForgetPassword != null) {
                    mButtonForgetPassword.setVisibility(View.GONE);
                }
            }
        }
        // With no stored accounts, the dropdown button is hidden whatever need is.
        if(AccountStore.getAccountCount() <= 0) {
            if(mImageOpen != null) mImageOpen.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnChangeEditTextStateListener(OnChangeEditTextStateListener l) {
        mListener = l;
    }

    /**
     * Sizes the list to at most four rows. For example, six 40px rows with a 1px divider give 4*40
     * + 1*4 = 164px.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        if (count > 4) {
            count = 4;
        }
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * count);
        listView.setLayoutParams(params);
    }

    public interface OnChangeEditTextStateListener {
        void onEditable(boolean editable); // 切换时，是否可编辑

        void onSelectTempAccount(boolean isSelectTempAccount); // 是否点击游客账号
    }

    public interface OnDeleteListItemListener {
        void onDelete(int position);
    }

    /**
     * 将选中的账号显示到用户名输入框
     *
     * @param account 选中的账号
     */
    public void setUserText(SavedAccount account) {
        if(mEditText_user != null) {
            mLastUserData = account;
            String type = account.getType();
            // An account with an empty type is shown as is. A typed account shows its stored
            // nickname, or the account if there is none.
            if("" == type || "".equals(type)) {
                getResDrawableId("ashore_algebra");
                mEditText_user.setText(account.getAccount());
            } else {
                String tempName = AccountFacade.getDisplayName(account.getAccount());
                if (tempName == null || tempName.length() <= 0) {
                    tempName = account.getAccount();
                }
                if (mEditText_user != null) {
                    mEditText_user.setText(tempName);
                }
                // Records the shown text so that the real account can be recovered from it later.
                userInfos.put(tempName, account.getAccount());
                getResDrawableId("image_lump_drain_" + type);
            }
        }
    }

    /**
     * The resource helpers resolve ids by name through mContext, so they work only after onCreate.
     */
    protected int getResId(String name) {
        return UIUtils.getId(mContext, name);
    }

    protected int getResLayoutId(String name) {
        return UIUtils.getLayoutId(mContext, name);
    }

    protected int getResStringId(String name) {
        return UIUtils.getStringId(mContext, name);
    }

    protected String getResString(String name) {
        return UIUtils.getString(mContext, name);
    }

    protected int getResDrawableId(String name) {
        return UIUtils.getDrawableId(mContext, name);
    }

    protected int getResColorId(String name) {
        return UIUtils.getColorId(mContext, name);
    }

    protected SavedAccount getLastAccountInfo() {
        // Returns null until setUserText has run at least once.
        return mLastUserData;
    }

    /**
     * 将用户登陆Id加入到loginuid中用于登陆事件汇报
     */
    protected Hashtable<String, Object> getLoginUId(String uid) {
        // Builds a single-entry table keyed "userId" for login event reporting.
        Hashtable<String, Object> loginInfo = new Hashtable<>();
        loginInfo.put("userId", uid);
        return loginInfo;
    }

}
