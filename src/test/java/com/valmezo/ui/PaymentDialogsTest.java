/*
 * Checks the payment SDK dialogs on the app's monthly payment screen, which is built anew for each
 * test. Each dialog is found as Robolectric's latest dialog, and the helpers read its texts, image
 * resources and background resources. Listener calls go into calls in order, so one list assertion
 * covers which buttons reached a listener.
 */
package com.valmezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlanex.launcherEx.R;
import com.renlanex.launcherEx.user.MonthlyPaymentMyPayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The payment SDK's dialogs, as the app's payment screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogsTest {
	/**
	 * setup() already shows the method dialog, which is why the first test finds it without
	 * opening it.
	 */
	private final MonthlyPaymentMyPayActivity screen =
			Robolectric.buildActivity(MonthlyPaymentMyPayActivity.class).setup().get();
	/**
	 * A fresh list for each test, as JUnit builds a new instance of the class for every test.
	 */
	private final List<String> calls = new ArrayList<String>();

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static int image(Dialog dialog, int id) {
		return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int background(Dialog dialog, int id) {
		return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private MethodDialog.IMethodDialogButtonClickListener methodListener() {
		return new MethodDialog.IMethodDialogButtonClickListener() {
			public void onPhoneBillSelected() { calls.add("phone"); }
			public void onShenzhouBillSelected() { calls.add("szf"); }
			public void onZhifubaoBillSelected() { calls.add("zfb"); }
		};
	}

	@Test
	public void paymentScreenAnswersUnpaidUntilOk() {
		Dialog method = ShadowDialog.getLatestDialog();
		assertEquals("包月阅读", text(method, R.id.sr_sdk_dialog_method_title));
		// Choosing Shenzhou opens the card dialog; paying there closes it and shows a common
		// dialog with the answer 未支付.
		method.findViewById(R.id.sr_sdk_dialog_method_shenzhou_bill).performClick();
		Dialog szf = ShadowDialog.getLatestDialog();
		szf.findViewById(R.id.sr_sdk_szf_bill).performClick();
		assertFalse(szf.isShowing());
		Dialog answer = ShadowDialog.getLatestDialog();
		assertEquals("未支付", text(answer, R.id.sr_sdk_dialog_common_message));
		// OK closes that answer dialog and finishes the payment screen.
		answer.findViewById(R.id.sr_sdk_dialog_common_button_ok).performClick();
		assertFalse(answer.isShowing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void commonDialogShowsMessageAndOk() {
		CommonDialog common = new CommonDialog();
		// show takes a message, a button text and an OK action; setMessage changes the text of the
		// dialog already shown.
		common.show(screen, "m", "OK", () -> calls.add("ok"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sr_sdk_dialog_common_button_ok).performClick();
		common.setMessage("n");
		assertEquals("n", text(dialog, R.id.sr_sdk_dialog_common_message));
		common.setCancelListener(d -> calls.add("cancel"));
		// The cancel listener runs through a posted message, so the looper is idled before calls
		// is checked.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("ok", "cancel"), calls);

		// With no button text the OK button is hidden; dismiss closes the dialog.
		common.show(screen, "m", null, null);
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.sr_sdk_dialog_common_button_ok).getVisibility());
		common.dismiss();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void methodDialogRowsFollowTheFlags() {
		// The price is given in hundredths of a yuan: 1500 shows as 15元. With flags 0x18 the phone
		// row has its disabled image and the disabled prompt shows.
		new MethodDialog().show(screen, "t", 1500, 0x18, methodListener());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("应付金额:15元", text(dialog, R.id.sr_sdk_dialog_method_price_tips));
		assertEquals(R.drawable.sr_sdk_method_phone_bill_disable, image(dialog, R.id.sr_sdk_dialog_method_phone_bill_img));
		assertEquals("您所在省份暂不支持话费支付", text(dialog, R.id.sr_sdk_dialog_method_disable_prompt));
		// Phone is disabled here and records nothing; Zhifubao records zfb but leaves the dialog
		// open, and Shenzhou records szf and closes it.
		dialog.findViewById(R.id.sr_sdk_dialog_method_phone_bill).performClick();
		dialog.findViewById(R.id.sr_sdk_dialog_method_zhifubao_bill).performClick();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.sr_sdk_dialog_method_shenzhou_bill).performClick();
		assertFalse(dialog.isShowing());

		// With flags 4 the Shenzhou row and the prompt are hidden and Zhifubao is disabled, so
		// only the phone click records.
		new MethodDialog().show(screen, "t", 100, 4, methodListener());
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.sr_sdk_dialog_method_shenzhou_bill).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.sr_sdk_dialog_method_disable_prompt).getVisibility());
		assertEquals(R.drawable.sr_sdk_method_zhifubao_bill_disable, image(dialog, R.id.sr_sdk_dialog_method_zhifubao_bill_img));
		dialog.findViewById(R.id.sr_sdk_dialog_method_zhifubao_bill).performClick();
		dialog.findViewById(R.id.sr_sdk_dialog_method_phone_bill).performClick();
		assertEquals(List.of("zfb", "szf", "phone"), calls);
	}

	@Test
	public void szfDialogHighlightsAndPassesTheChoice() {
		// The listener receives the operator code, the value code, the account and the password,
		// joined by spaces here.
		new SzfDialog(screen, (op, value, account, password) -> calls.add(op + " " + value + " " + account + " " + password)).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sr_sdk_szf_button_op_ctcc).performClick();
		dialog.findViewById(R.id.sr_sdk_szf_value_50).performClick();
		// The picked operator and value get the focus backgrounds, and the other operators keep
		// the normal one.
		assertEquals(R.drawable.sr_sdk_szf_card_op_focus, background(dialog, R.id.sr_sdk_szf_button_op_ctcc));
		assertEquals(R.drawable.sr_sdk_szf_card_op_nor, background(dialog, R.id.sr_sdk_szf_button_op_cmcc));
		assertEquals(R.drawable.sr_sdk_szf_value_focus, background(dialog, R.id.sr_sdk_szf_value_50));
		((EditText) dialog.findViewById(R.id.sr_sdk_szf_editor_act)).setText("123");
		dialog.findViewById(R.id.sr_sdk_szf_bill).performClick();
		// China Telecom and the 50 value arrive as codes 2 and 3 with account 123 and an empty
		// password.
		assertEquals(List.of("2 3 123 "), calls);
	}

	@Test
	public void resourcesAreFoundThroughTheAppsR() {
		// getResId looks names up in the app's resource package and returns -1 for a name that is
		// not there.
		assertEquals(R.id.sr_sdk_szf_bill, UiUtils.getResId("id", "sr_sdk_szf_bill"));
		assertEquals(-1, UiUtils.getResId("id", "missing"));
		UiUtils.checkResources(screen);
		assertTrue(UiUtils.hasAllResources());
		String own = UiUtils.resourcePackage;
		// Pointed at a package that does not exist, the resources are reported missing and
		// checkResources throws, naming the first missing style.
		UiUtils.setResourcePackage("android.missing");
		try {
			assertFalse(UiUtils.hasAllResources());
			UiUtils.checkResources(screen);
			fail();
		} catch (Exception e) {
			assertEquals("Resource style SrSdkTheme_MethodDialog missing!", e.getMessage());
		} finally {
			// The field is restored directly in finally so that later tests use the app's own
			// package again.
			UiUtils.resourcePackage = own;
		}
	}
}
