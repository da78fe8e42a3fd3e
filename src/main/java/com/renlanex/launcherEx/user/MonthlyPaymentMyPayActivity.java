/*
 * Runs monthly payment as a chain of dialogs. onCreate shows the method dialog with the pay_price
 * and pay_methods resources, and each method choice ends in pay. pay asks BillingService.charge
 * for the price and shows the paid or unpaid text in resultDialog. OK closes that dialog and
 * finishes the activity. The Shenzhou choice first opens SzfDialog and pays only when it is
 * confirmed.
 */
package com.renlanex.launcherEx.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlanex.launcherEx.R;
import com.valmezo.core.BillingService;
import com.valmezo.ui.CommonDialog;
import com.valmezo.ui.MethodDialog;
import com.valmezo.ui.SzfDialog;

/**
 * The monthly payment: the payment SDK's dialogs ask how to pay, the billing
 * service answers, and the answer shows until OK.
 */
public class MonthlyPaymentMyPayActivity extends Activity implements
		MethodDialog.IMethodDialogButtonClickListener, SzfDialog.ISzfDialogButtonClickListener,
		CommonDialog.ICommonDialogButtonClickListener {
	private final MethodDialog methodDialog = new MethodDialog();
	private final CommonDialog resultDialog = new CommonDialog();
	private SzfDialog szfDialog;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MonthlyPaymentMyPayActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		methodDialog.show(this, getString(R.string.pay_title), getResources().getInteger(R.integer.pay_price),
				getResources().getInteger(R.integer.pay_methods), this);
	}

	@Override
	public void onPhoneBillSelected() {
		pay("phone_bill");
	}

	@Override
	public void onShenzhouBillSelected() {
		// A new dialog is made on each choice. onConfirm uses this field, so onConfirm can only
		// arrive after this method has run.
		szfDialog = new SzfDialog(this, this);
		szfDialog.show();
	}

	@Override
	public void onZhifubaoBillSelected() {
		methodDialog.dismiss();
		pay("zhifubao");
	}

	@Override
	public void onConfirm(int operatorIndex, int valueIndex, String account, String password) {
		szfDialog.dismiss();
		pay("shenzhou");
	}

	private void pay(String method) {
		// Charges the same pay_price resource the method dialog showed, so the shown and charged
		// amounts stay in step.
		boolean paid = BillingService.charge(method, getResources().getInteger(R.integer.pay_price));
		resultDialog.show(this, getString(paid ? R.string.pay_paid : R.string.pay_unpaid),
				getString(R.string.pay_ok), this);
	}

	@Override
	public void onOkClicked() {
		resultDialog.dismiss();
		finish();
	}
}
