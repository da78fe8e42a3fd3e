/*
 * Shows a non-cancelable card-payment form and submits the entries through
 * ISzfDialogButtonClickListener.onConfirm. The user picks one of three operators and one of six
 * face values, then types an account and password. The constructor only stores the context and
 * callback. show builds the views and resets the selection state kept in the fields below, so each
 * show starts with the first operator and first value highlighted at index 0. Both selection
 * groups use a shared click listener that resets every button in its list to the normal
 * background, highlights the clicked one and stores its list position. operatorCodes and
 * valueAmounts are filled in the same order as the view lists, so index i in one matches index i
 * in the other.
 */
package com.valmezo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 神州付充值卡支付对话框
 *
 */
public class SzfDialog {
	
	/**
	 * 充值卡支付对话框按钮的点击监听器。
	 */
	public interface ISzfDialogButtonClickListener {
		/** 支付
		 * @param operatorIndex 运营商索引
		 * @param valueIndex 面额索引
		 * @param account 账号
		 * @param password 密码
		 */
		public void onConfirm(int operatorIndex, int valueIndex, String account, String password);
	}
	
	// 对话框对象
	private Dialog dialog;
	// 上下文对象
	private Context context;
	// 回调接口
	ISzfDialogButtonClickListener callback;
	
	/**
	 * 构造方法
	 * @param ctx 上下文
	 * @param callback 回调接口
	 */
	public SzfDialog(Context ctx, ISzfDialogButtonClickListener callback) {
		// 记录上下文
		this.context = ctx;
		// 记录回调
		this.callback = callback;
	}
	
	/**
	 * 对外公开接口：显示对话框
	 */
	public void show() {
		// 创建对话框对象
    	Dialog dialog = new Dialog(context, UiUtils.getResId("style", "SrSdkTheme_MethodDialog"));
		// 添加布局
		View view = LayoutInflater.from(context).inflate(UiUtils.getResId("layout", "sr_sdk_dialog_szf"), null);
		
		// ================================================================================
		// ===  1.运营商处理开始
		// ================================================================================

		// 初始化选中运营商
		selectedOperatorIndex = 0;
		// 创建运营商视图列表（用来保存所有运营商）
		operatorViews = new ArrayList<View>();
		// 创建运营商代码列表
		operatorCodes = new ArrayList<Integer>();
		// 创建运营商点击响应处理函数
		operatorClickListener = new View.OnClickListener() {
			// Finds the clicked button's position by comparing its view id with each listed
			// button, so every button in the group needs a distinct id. If none matches, selIndex
			// stays 0. The raw List forces the cast to View. Only one button ends up highlighted,
			// because all are reset before the clicked one gets the focus background. Example:
			// clicking the third operator button sets selectedOperatorIndex to 2, which lines up
			// with code 3 in operatorCodes.
			@Override
			public void onClick(View v) {
				// 缓存id
				int id = v.getId();
				// 初始化选中索引
				int selIndex = 0;
				// 遍历所有运营商视图
				for (int i = 0; i < operatorViews.size(); i++) {
					// 找到视图
					View oView = (View) operatorViews.get(i);
					// 设置背景
					oView.setBackgroundResource(UiUtils.getResId("drawable", "sr_sdk_szf_card_op_nor"));
					// 记录和id一样，就是选中项
					if (id == oView.getId()) {
						// 记录
						selIndex = i;
					}
				}
				// 设置背景，公示选中
				v.setBackgroundResource(UiUtils.getResId("drawable", "sr_sdk_szf_card_op_focus"));
				// 记录
				selectedOperatorIndex = selIndex;
			}
		};
		// 找到移动按钮
		View btnOpCMCC = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_button_op_cmcc"));
		// 设置背景，公示选中
		btnOpCMCC.setBackgroundResource(UiUtils.getResId("drawable", "sr_sdk_szf_card_op_focus"));
		// 设置点击响应处理器
		btnOpCMCC.setOnClickListener(operatorClickListener);
		// 添加到运营商视图列表
		operatorViews.add(btnOpCMCC);
		// 添加到运营商代码列表
		operatorCodes.add(1);
		// 找到联通按钮
		View btnOpCUCC = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_button_op_cucc"));
		// 设置点击响应处理器
		btnOpCUCC.setOnClickListener(operatorClickListener);
		// 添加到运营商视图列表
		operatorViews.add(btnOpCUCC);
		// 添加到运营商代码列表
		operatorCodes.add(2);
		// 找到电信按钮
		View btnOpCTCC = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_button_op_ctcc"));
		// 设置点击响应处理器
		btnOpCTCC.setOnClickListener(operatorClickListener);
		// 添加到运营商视图列表
		operatorViews.add(btnOpCTCC);
		// 添加到运营商代码列表
		operatorCodes.add(3);
		
		// ================================================================================
		// ===  1.运营商处理结束
		// ================================================================================

		
		// ================================================================================
		// ===  2.面额处理开始
		// ================================================================================

		// 面额选择说明文本：
		TextView selectOperatorTitleText = (TextView)view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_select_value_title"));
		// 设置提示
		selectOperatorTitleText.setText("请选择面额，如：您的充值卡面额是10元，请选择10元，如：您的充值卡面额是30元，请选择30元，本次只扣除当前需要支付的金额，剩余的余额会保存在充值卡中");
		// 初始化选中面额
		selectedValueIndex = 0;
		// 创建面额视图列表（用来保存所有面额）
		valueViews = new ArrayList<View>();
		// 创建面额值列表
		valueAmounts = new ArrayList<Integer>();
		// 创建面额点击响应处理函数
		valueClickListener = new View.OnClickListener() {
			// Mirrors the operator listener for the six value buttons. Example: clicking the
			// fourth button sets selectedValueIndex to 3, matching 5000 in valueAmounts; amounts
			// are in fen, so this is 50 yuan.
			@Override
			public void onClick(View v) {
				// 缓存id
				int id = v.getId();
				// 初始化选中索引
				int selIndex = 0;
				// 遍历所有面额视图
				for (int i = 0; i < valueViews.size(); i++) {
					// 找到视图
					View oView = (View) valueViews.get(i);
					// 设置背景
					oView.setBackgroundResource(UiUtils.getResId("drawable", "sr_sdk_szf_value_nor"));
					// 记录和id一样，就是选中项
					if (id == oView.getId()) {
						// 记录
						selIndex = i;
					}
				}
				// 设置背景，公示选中
				v.setBackgroundResource(UiUtils.getResId("drawable", "sr_sdk_szf_value_focus"));
				// 记录
				selectedValueIndex = selIndex;
			}
		};
		// 找到10元面额按钮
		View btnValue10Yuan = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_value_10"));
		// 设置背景，公示选中
		btnValue10Yuan.setBackgroundResource(UiUtils.getResId("drawable", "sr_sdk_szf_value_focus"));
		// 设置点击响应处理器
		btnValue10Yuan.setOnClickListener(valueClickListener);
		// 添加到面额视图列表
		valueViews.add(btnValue10Yuan);
		// 添加到面额值列表
		valueAmounts.add(1000);
		// 找到20元面额按钮
		View btnValue20Yuan = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_value_20"));
		// 设置点击响应处理器
		btnValue20Yuan.setOnClickListener(valueClickListener);
		// 添加到面额视图列表
		valueViews.add(btnValue20Yuan);
		// 添加到面额值列表
		valueAmounts.add(2000);
		// 找到30元面额按钮
		View btnValue30Yuan = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_value_30"));
		// 设置点击响应处理器
		btnValue30Yuan.setOnClickListener(valueClickListener);
		// 添加到面额视图列表
		valueViews.add(btnValue30Yuan);
		// 添加到面额值列表
		valueAmounts.add(3000);
		// 找到50元面额按钮
		View btnValue50Yuan = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_value_50"));
		// 设置点击响应处理器
		btnValue50Yuan.setOnClickListener(valueClickListener);
		// 添加到面额视图列表
		valueViews.add(btnValue50Yuan);
		// 添加到面额值列表
		valueAmounts.add(5000);
		// 找到100元面额按钮
		View btnValue100Yuan = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_value_100"));
		// 设置点击响应处理器
		btnValue100Yuan.setOnClickListener(valueClickListener);
		// 添加到面额视图列表
		valueViews.add(btnValue100Yuan);
		// 添加到面额值列表
		valueAmounts.add(10000);
		// 找到300元面额按钮
		View btnValue300Yuan = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_value_300"));
		// 设置点击响应处理器
		btnValue300Yuan.setOnClickListener(valueClickListener);
		// 添加到面额视图列表
		valueViews.add(btnValue300Yuan);
		// 添加到面额值列表
		valueAmounts.add(30000);
		
		// ================================================================================
		// ===  2.面额处理结束
		// ================================================================================
		
		// 找到账号输入框
		accountEditor = (EditText)view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_editor_act"));
		// 找到密码输入框
		passwordEditor = (EditText)view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_editor_pwd"));
		// 找到神州卡按钮
		View szfButton = view.findViewById(UiUtils.getResId("id", "sr_sdk_szf_bill"));
		// 设置点击监听器
		szfButton.setOnClickListener(new View.OnClickListener() {
			// Passes list indices, not operator codes or amounts. Both editors are read at click
			// time, so the callback gets whatever text is typed when pressed, and an empty field
			// arrives as an empty string. The dialog stays open until dismiss is called.
			@Override
			public void onClick(View v) {
				// 通告监听器
				callback.onConfirm(selectedOperatorIndex, selectedValueIndex, accountEditor.getText().toString(), passwordEditor.getText().toString());
			}
		});
		// 设置对话框内容
		dialog.setContentView(view);
		// 获取窗口对象
		Window dialogWindow = dialog.getWindow();
	    //窗口的属性
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 窗口宽度
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		// 窗口高度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置窗口
		dialogWindow.setAttributes(lp);
		// 设置不可取消
		dialog.setCancelable(false);
    	// 显示对话框
    	dialog.show();
		// 赋值一次对话框
		this.dialog = dialog;
	}
	
	/**
	 * 对外公开接口：设置监听器
	 * @param listener 按键监听器
	 */
	public void setKeyListener(DialogInterface.OnKeyListener listener) {
		// Needs a prior show, since dialog is set only at the end of show; the listener attaches
		// to the newest dialog only.
		this.dialog.setOnKeyListener(listener);
	}
	
	/**
	 * 对外公开接口：销毁对话框
	 */
	public void dismiss() {
		// Throws NullPointerException before the first show; closes only the dialog from the
		// latest show.
		dialog.dismiss();
	}
	
	/**
	 * 运营商按钮列表
	 */
	List operatorViews;
	/**
	 * 选中运营商索引
	 */
	int selectedOperatorIndex;
	/**
	 * 运营商点击事件监听器
	 */
	private View.OnClickListener operatorClickListener;
	/**
	 * 运营商代码列表
	 */
	List operatorCodes;
	/**
	 * 面额按钮列表
	 */
	List valueViews;
	/**
	 * 选中面额索引
	 */
	int selectedValueIndex;
	/**
	 * 面额点击事件监听器
	 */
	private View.OnClickListener valueClickListener;
	/**
	 * 面额值列表
	 */
	List valueAmounts;
	
	/**
	 * 账号输入框
	 */
	EditText accountEditor;
	/**
	 * 密码输入框
	 */
	EditText passwordEditor;
}
