package com.valmezo.core;

/**
 * Stand-in for the payment SDK's billing service (billing is not rebuilt): no
 * charge can be made here, so every charge answers unpaid, unless a test has set
 * the answer with its own call.
 */
public final class BillingService {
	private static boolean answerPaid;

	/** For tests only. */
	public static void setAnswerForTest(boolean paid) {
		answerPaid = paid;
	}

	public static boolean charge(String method, int priceInFen) {
		return answerPaid;
	}
}
