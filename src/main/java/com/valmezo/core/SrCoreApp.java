/*
 * Keeps the running Application in the static instance from onCreate on; it stays null before
 * that.
 */
package com.valmezo.core;

import android.app.Application;

/**
 * 应用对象：启动时记下自己，UI 对话框由此找到应用的资源包。
 */
public class SrCoreApp extends Application {
	public static SrCoreApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
