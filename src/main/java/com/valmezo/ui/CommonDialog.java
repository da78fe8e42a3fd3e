/*
 * Builds and shows a one-message dialog whose button is optional. show inflates the layout, wires
 * the button to the stored listener and sets the window to 90% of the display width (a 1080 px
 * display gives 972). It keeps the Dialog and message TextView in fields, so the other public
 * methods work only after show has run. Each show replaces both fields, which then refer to the
 * newest dialog.
 */
package com.valmezo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * 通用对话框类
 */
public class CommonDialog {
	
	/**
	 * 通用对话框按钮的点击监听器。
	 */
	public interface ICommonDialogButtonClickListener {
		
		/**
		 * 按钮被单击了
		 */
		public void onOkClicked();
	}
	
	// 对话框对象
	private Dialog dialog;
	// 消息框
	private TextView messageText;
	// 按钮点击监听器
	ICommonDialogButtonClickListener buttonClickListener;
	
	/**
	 * 对外公开接口：销毁对话框
	 */
	public void dismiss() {
		// Throws NullPointerException if show has not run yet, because dialog is assigned only at
		// the end of show.
		dialog.dismiss();
	}
	
	/**
	 * 对外公开接口：显示对话框
	 * @param ctx 上下文
	 * @param message 消息
	 * @param buttonText 按钮文字，如果为null则没有按钮
	 * @param buttonClickListener 按钮点击监听器
	 */
	public void show(Context ctx, String message, String buttonText, ICommonDialogButtonClickListener buttonClickListener) {
		// 设置按钮点击监听器
		this.buttonClickListener = buttonClickListener;
		
		// 创建对话框对象
    	Dialog dialog = new Dialog(ctx, UiUtils.getResId("style", "SrSdkTheme_MethodDialog"));
		// 添加布局
		View view = LayoutInflater.from(ctx).inflate(UiUtils.getResId("layout", "sr_sdk_common_dialog"), null);
		// 找到消息框
		messageText = (TextView) view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_common_message"));
		// 设置消息框文本
		messageText.setText(message);
		// 按钮
		Button button = (Button) view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_common_button_ok"));
		// 如果有按钮
		if (buttonText != null) {
			// 设置文字
			button.setText(buttonText);
			// 添加监听器
			button.setOnClickListener(new View.OnClickListener() {
				// The listener is read from the field at click time, not when the button is wired.
				// Calling show again with another listener therefore also redirects the button of
				// an earlier dialog. The dialog is not dismissed here.
				@Override
				public void onClick(View v) {
					// 通告监听器
					CommonDialog.this.buttonClickListener.onOkClicked();
				}
			});
		} else {
			// 隐藏按钮
			button.setVisibility(View.GONE);
		}
		// 设置对话框内容
		dialog.setContentView(view);
		// 获取窗口对象
		Window dialogWindow = dialog.getWindow();
	    //窗口的属性
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 窗口宽度
		lp.width = (int) (dialogWindow.getWindowManager()
				.getDefaultDisplay()
				.getWidth() * 0.9);
		// 窗口高度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置窗口
		dialogWindow.setAttributes(lp);
    	// 显示对话框
    	dialog.show();
		// 赋值一次对话框
		this.dialog = dialog;
	}
	
	/**
	 * 对外公开接口：设置对话框取消监听器
	 * @param listener 取消监听器
	 */
	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		// Needs a prior show. show never calls setCancelable, so the dialog keeps its default
		// cancelable state and this listener can fire.
		this.dialog.setOnCancelListener(listener);
	}
	/**
	 * 对外公开接口：设置对话框键盘监听器
	 * @param listener 键盘监听器
	 */
	public void setKeyListener(DialogInterface.OnKeyListener listener) {
		this.dialog.setOnKeyListener(listener);
	}
	/**
	 * 设置消息
	 * @param text 显示的消息文本
	 */
	public void setMessage(String text) {
		// Changes only the dialog from the latest show; before any show messageText is null.
		this.messageText.setText(text);
	}
}
