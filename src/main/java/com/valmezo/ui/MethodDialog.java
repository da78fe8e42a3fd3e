/*
 * Shows a non-cancelable payment-method chooser and reports the chosen row through
 * IMethodDialogButtonClickListener. show fills in the title and a price line, then enables or
 * disables three rows from bit flags in availableMethods. The price is whole yuan by integer
 * division of fen, so 1999 shows as 19. The phone-bill row is active when any of bits 1, 2 or 4 is
 * set. The row behind onShenzhouBillSelected needs bit 8 and is hidden without it, and the row
 * behind onZhifubaoBillSelected needs 0x10 and is greyed out without it. For example 0x18 disables
 * the phone-bill row and shows the prompt text, while both other rows stay clickable.
 */
package com.valmezo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 支付方式对话框
 *
 */
public class MethodDialog {
	
	/**
	 * 支付方式对话框按钮的点击监听器。
	 */
	public interface IMethodDialogButtonClickListener {
		/**
		 * 选择了话费支付
		 */
		public void onPhoneBillSelected();
		/**
		 * 选择了神州支付
		 */
		public void onShenzhouBillSelected();
		/**
		 * 选择了支付宝支付
		 */
		public void onZhifubaoBillSelected();
	}
	
	// 对话框对象
	private Dialog dialog;
	
	/**
	 * 对外公开接口：销毁对话框
	 */
	public void dismiss() {
		// Throws NullPointerException before the first show; after several show calls it closes
		// only the newest dialog.
		dialog.dismiss();
	}
	
	/**
	 * 对外公开接口：显示对话框
	 * @param ctx 上下文
	 * @param note 计费点标题（计费点的名称）
	 * @param totalPrice 需要支付的价格（以分为单位）
	 * @param availableMethods 可用的支付方式（按位组合的标志）
	 * @param buttonClickListener 按钮点击监听器
	 */
	public void show(Context ctx, String note, int totalPrice, int availableMethods, IMethodDialogButtonClickListener buttonClickListener) {
		// 创建对话框对象
    	Dialog dialog = new Dialog(ctx, UiUtils.getResId("style", "SrSdkTheme_MethodDialog"));
		// 添加布局
		View view = LayoutInflater.from(ctx).inflate(UiUtils.getResId("layout", "sr_sdk_dialog_method"), null);
		// 找到标题
		TextView titleView = (TextView) view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_method_title"));
		// 设置标题
		titleView.setText(note);
		// 找到价格
		TextView priceView = (TextView) view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_method_price_tips"));
		// 设置价格
		priceView.setText("应付金额:"+(totalPrice / 100) + "元");
		// 是否禁用了话费支付
		boolean isPhoneBillDisabled = false;
		// 找到话费计费点
		View phoneBillView = view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_method_phone_bill"));
		// 如果不可用（标志位1、4、2均未设置）：
		if ((availableMethods & 1) == 0 && (availableMethods & 4) == 0 && (availableMethods & 2) == 0) {
			// 不可聚焦
			phoneBillView.setFocusable(false);
			// 找到图片视图
			ImageView phoneBillImage = (ImageView) view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_method_phone_bill_img"));
			// 替换为禁用时的图片
			phoneBillImage.setImageResource(UiUtils.getResId("drawable", "sr_sdk_method_phone_bill_disable"));
			// 标记话费支付不可用
			isPhoneBillDisabled = true;
		} else {
			// 设置监听器
			phoneBillView.setOnClickListener(new View.OnClickListener() {
				// Reports the choice, then dismisses the exact dialog built in this show call,
				// because it captures the local dialog rather than the field. When the phone-bill
				// row is disabled no listener is attached, so clicks on it do nothing.
				@Override
				public void onClick(View v) {
					// 通告监听器
					buttonClickListener.onPhoneBillSelected();
					// 隐藏对话框
					dialog.dismiss();
				}
			});
		}
		// 找到神州计费点
		View szfView = view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_method_shenzhou_bill"));
		// 如果可用：
		if ((availableMethods & 8) != 0) {
			// 设置监听器
			szfView.setOnClickListener(new View.OnClickListener() {
				// Same order as the phone-bill row: callback first, then dismissal of this call's
				// dialog.
				@Override
				public void onClick(View v) {
					// 通告监听器
					buttonClickListener.onShenzhouBillSelected();
					// 隐藏对话框
					dialog.dismiss();
				}
			});
		} else {
			// 隐藏按钮
			szfView.setVisibility(View.GONE);
		}
		// 找到支付宝计费点
		View zfbView = view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_method_zhifubao_bill"));
		// 如果可用：
		if ((availableMethods & 0x10) != 0) {
			// 设置监听器
			zfbView.setOnClickListener(new View.OnClickListener() {
				// Unlike the other two rows this handler does not dismiss. Because the dialog is
				// not cancelable, it stays on screen until dismiss is called.
				@Override
				public void onClick(View v) {
					// 通告监听器
					buttonClickListener.onZhifubaoBillSelected();
				}
			});
		} else {
			// 不可聚焦
			zfbView.setFocusable(false);
			// 找到图片视图
			ImageView zfbImage = (ImageView) view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_method_zhifubao_bill_img"));
			// 替换为禁用时的图片
			zfbImage.setImageResource(UiUtils.getResId("drawable", "sr_sdk_method_zhifubao_bill_disable"));
		}
		// 找到禁用的说明框
		TextView disablePromptView = (TextView) view.findViewById(UiUtils.getResId("id", "sr_sdk_dialog_method_disable_prompt"));
		// 如果话费支付可用
		if (false == isPhoneBillDisabled) {
			// 隐藏说明
			disablePromptView.setVisibility(View.GONE);
		} else {
			// 提示：说明未开通此计费点
			disablePromptView.setText("您所在省份暂不支持话费支付");
		}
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
		// Needs a prior show; the listener is attached only to the newest dialog.
		this.dialog.setOnKeyListener(listener);
	}
}
