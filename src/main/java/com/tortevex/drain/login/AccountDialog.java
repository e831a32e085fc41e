/*
 * Builds a dialog with a title, a scrollable message and two buttons whose labels and behaviour
 * depend on the skipFlag passed in: 0 for an account login (登录) and 1 for a guest login (游客登录).
 * The confirm button calls UIUtils.setClickable when getReadProtocolView() is non-null,
 * dismisses the dialog, then hands the click to any listener from setOnConfirmListener. The other
 * button either opens RallySteak for a result or, for a guest, completes a quick login from stored
 * guest data and finishes the host. The context is cast to Activity, so it must be one.
 */
package com.tortevex.drain.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tortevex.drain.RejectShameful;
import com.tortevex.drain.TrenchIndispensable;
import com.tortevex.drain.model.AccountFacade;
import com.tortevex.drain.utils.CommonUtils;
import com.tortevex.drain.utils.QAccountInfo;
import com.tortevex.drain.utils.UIUtils;

import java.util.Hashtable;
import java.util.Map;

public class AccountDialog extends Dialog implements android.view.View.OnClickListener{


	//修改密码返回标识码
	private static final int CHANGE_PASSWORD_CODE = 1001;
	private Context mContext;

	private TextView mTextViewTitle;
	private TextView mTextViewContent;
	private TextView mButtonConfirm;
	private Button mButtonChangePwd;

	private String mAccount = "";

	private View.OnClickListener mOnClickListener;

	private static final String TAG = "AccountDialog";
	/**
	 * The value -100 matches neither branch in the constructor or onClick, and the constructor
	 * overwrites it.
	 */
	private int skipFlag = -100;


	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public AccountDialog(Context context,int skipFlag){
		super(context, UIUtils.getStyleId(context, "style_dialog"));

		mContext = context;

		CommonUtils.applyLanguage(mContext, RejectShameful.unlimitedIndispensable());

		View view = View.inflate(context, UIUtils.getLayoutId(context, "maple_indispensable"), null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(view);

		mButtonChangePwd = (Button) view.findViewById(getResId("id_button_change_password"));
		mButtonConfirm = (TextView) view.findViewById(getResId("id_button_confirm"));

		mButtonChangePwd.setOnClickListener(this);
		mButtonConfirm.setOnClickListener(this);

		mTextViewTitle = (TextView) view.findViewById(getResId("id_textview_title"));
		mTextViewContent = (TextView) view.findViewById(getResId("id_textview_content"));
		mTextViewContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		this.skipFlag = skipFlag;

		// For flag 0 the change-password button shows only when the config entry
		// IsShowChangePassword is exactly "true"; a missing entry hides it. Any flag other than 0
		// or 1 leaves both buttons as the layout defines them.
		if(skipFlag == 0)
		{//登录
			String ifShowChangePwd = TrenchIndispensable.getConfingInfo().get("IsShowChangePassword");

			if(ifShowChangePwd !=null && ifShowChangePwd.equals("true")){

				mButtonChangePwd.setVisibility(View.VISIBLE);

			}else{

				mButtonChangePwd.setVisibility(View.GONE);

			}
		
			mButtonChangePwd.setText(UIUtils.getString(mContext, "string_coffin_growl"));
			mButtonConfirm.setText(UIUtils.getString(mContext, "string_jewellery_reject"));
			
		}else if(skipFlag ==1)
		{//游客登录
			
			// For a guest the button is always visible, but it gets guest labels and an action
			// only when getBindingAccount() is "yes"; otherwise it keeps the layout text and
			// onClick does nothing for it.
			mButtonChangePwd.setVisibility(View.VISIBLE);
			
			if(TrenchIndispensable.getBindingAccount().equals("yes")){

				mButtonChangePwd.setText(UIUtils.getString(mContext, "string_concert_ashore"));
				mButtonConfirm.setText(UIUtils.getString(mContext, "string_maple_discrimination"));
			}
			
		}

	}

	/**
	 * 弹框显示标题
	 */
	@Override
	public void setTitle(CharSequence title){

		mTextViewTitle.setText(title);

	}

	/**
	 * set the content message
	 * 弹框显示内容
	 */
	public void setContentText(String s){

		mTextViewContent.setText(s);
	}

	/**
	 * 按钮确认事件
	 * @param listener
	 */
	public void setOnConfirmListener(final View.OnClickListener listener){

		mOnClickListener = listener;

	}

	private int getResId(String name)
	{
		return UIUtils.getId(mContext, name);
	}
	/**
	 * 设置默认选择的账号
	 * @param account
	 */
	public void setAccount(String account){
		this.mAccount = account;
	}

	@Override
	public void onClick(View v) {

		if(v == mButtonChangePwd){//修改按钮点击

			if(skipFlag  == 1){
				if(TrenchIndispensable.getBindingAccount().equals("yes")){
					
					finishGuestLogin();
				}
			
			}else{
				Intent intent = new Intent();
				intent.putExtra("account", mAccount);

				// Accounts containing the string_breakdown_statistics text, the same prefix
				// finishGuestLogin puts before a guest userId, get a toast instead of the password
				// screen.
				if(mAccount.contains(UIUtils.getString(mContext, "string_breakdown_statistics"))){
					Toast.makeText(mContext,  UIUtils.getString(mContext, "string_ashore_champion"),Toast.LENGTH_SHORT).show();
					return;
				}
				intent.setClass(mContext, RallySteak.class);
				
				((Activity)mContext).startActivityForResult(intent, CHANGE_PASSWORD_CODE);
			}

		}else if(v == mButtonConfirm){//确定按钮点击

			// The dialog is dismissed before the listener runs, and the listener receives the
			// confirm view, not this dialog.
			if(UIUtils.getReadProtocolView() != null)
			{
				UIUtils.setClickable(UIUtils.getReadProtocolView(), true);
			}
			dismiss();

			if(mOnClickListener != null){
				mOnClickListener.onClick(v);
			}
		}

	}

	private void finishGuestLogin() {

		finishGuestLogin("");

	}

	/**
	 * Reads the guest login saved under the keys account, userId and token, records it through
	 * AccountFacade and RejectShameful, then finishes the host activity. With getBindingAccount()
	 * "yes" the shown name is the string_breakdown_statistics text followed by the userId, so
	 * userId 123 gives that prefix plus "123". Otherwise the stored account is used as it is.
	 */
	private void finishGuestLogin(String incomeSDK) {

		Map<String, String> map = QAccountInfo.getQAccountInfo();

		String account = map.get("account");
		String pwd  = map.get("password");
		String uId = map.get("userId");
		String token = map.get("token");
		String mTempAccount = mContext.getString(UIUtils.getResId(mContext, "string", "string_breakdown_statistics")) + uId;
		if(TrenchIndispensable.getBindingAccount().equals("yes")){
	        //总渠道游客登陆，游客账号生成
			
			AccountFacade.saveAccount(mTempAccount, account, true);
		}else{
			AccountFacade.saveAccount(account, account, true);
		}
		
		AccountFacade.setLoginType(incomeSDK);

		AccountFacade.setUserAccount(account);

		AccountFacade.setCreateAccount(false);

		AccountFacade.onQuickLoginSuccess(mContext,uId, token);

		RejectShameful.logEvent("Quick login", getLoginUId(uId));

		if(TrenchIndispensable.getBindingAccount().equals("yes")){
			UIUtils.showCenteredToast(mContext, mTempAccount);
		}else{
			UIUtils.showCenteredToast(mContext, account);
		}

		((Activity)mContext).finish();


	}


	/**
	 * Hashtable rejects null values, so a null uId makes put throw NullPointerException.
	 */
	private Hashtable<String, Object> getLoginUId(String uId) {

		Hashtable<String, Object> loginInfos = new Hashtable<String, Object>();
		loginInfos.put("userId", uId);

		return loginInfos;
	}

}
