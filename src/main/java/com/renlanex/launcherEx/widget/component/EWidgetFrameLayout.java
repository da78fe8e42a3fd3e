/*
 * Base class for launcher widgets. When inflation from XML finishes, setupViews is called so the
 * subclass can look up its child views. The launcher then drives the widget through onResume,
 * onScreenChanged and getWidgetId.
 */
package com.renlanex.launcherEx.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A launcher widget: its views are set up once its child views exist.
 */
public abstract class EWidgetFrameLayout extends FrameLayout {
	/**
	 * Stays null until initWidget is called.
	 */
	protected Context mContext;

	public EWidgetFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initWidget() {
		mContext = getContext();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Called after super, when the children from XML already exist.
		setupViews();
	}

	public abstract void setupViews();

	public abstract void onResume();

	public abstract void onScreenChanged(int[] paramArrayOfInt);

	public abstract int getWidgetId();
}
