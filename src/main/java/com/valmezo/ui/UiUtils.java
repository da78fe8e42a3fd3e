/*
 * Resolves Android resource ids from name strings through reflection on the app's generated R
 * class. Both getResId overloads first make sure resourcePackage holds the package name plus ".R".
 * They then read the static int field named name from the nested class className, returning -1 on
 * any failure. The package is set once and shared: whichever init call runs first wins, and
 * setResourcePackage can overwrite it. checkResources and hasAllResources walk the same list of
 * names the three dialogs use; the first throws on a miss and the second returns false.
 */
package com.valmezo.ui;

import android.content.Context;

import com.valmezo.core.SrCoreApp;

/**
 * UI部分使用的公用方法
 *
 */
public class UiUtils {
	/**
	 * The context only supplies the package name, and only while resourcePackage is still null;
	 * otherwise ctx is ignored.
	 */
	public static int getResId(Context context, String className, String name) {  
        int id = -1;  
        initResourcePackage(context);
        if(resourcePackage == null || className == null || name == null) {
        	return -1;
        }
        try {  
            // Nested classes load by binary name with '$', e.g. package com.example.game and
            // className layout give com.example.game.R$layout.
            Class<?> dclass = Class.forName(resourcePackage + "$" + className);  
            // An instance is created only to reach getClass(); if the class cannot be
            // instantiated, the exception is caught below and -1 is returned.
            Object instance = dclass.newInstance();  
            java.lang.reflect.Field field = instance.getClass().getField(name);  
              
            id = field.getInt(null);
        }   
        catch (Exception e) {  
            // Unknown class, missing field or any reflection error is logged and leaves id at -1,
            // the value the check methods test for.
            e.printStackTrace();  
        }   
          
        return id;  
    }
	
	/**
	 * Same lookup, but the package comes from SrCoreApp.instance, which must be non-null at first use
	 * unless the package is already set.
	 */
	public static int getResId(String className, String name) {  
        int id = -1;  
        initResourcePackage();
        if(resourcePackage == null || className == null || name == null) {
        	return -1;
        }
        try {  
            Class<?> dclass = Class.forName(resourcePackage + "$" + className);  
            Object instance = dclass.newInstance();  
            java.lang.reflect.Field field = instance.getClass().getField(name);  
              
            id = field.getInt(null);
        }   
        catch (Exception e) {  
            e.printStackTrace();  
        }   
          
        return id;  
    }
	
	/**
	 * Shared by both getResId overloads; it stays null until an init or set call fills it.
	 */
	public static String resourcePackage;
	
	public static void initResourcePackage() {
		if(null == resourcePackage) {
			setResourcePackage(SrCoreApp.instance.getPackageName());
		}
	}
	
	public static void initResourcePackage(Context ctx) {
		if(null == resourcePackage) {
			// ctx must be non-null while resourcePackage is still null, or getPackageName throws.
			setResourcePackage(ctx.getPackageName());
		}
	}
	
	public static void setResourcePackage(String packageName) {
		// Unlike the init methods this always overwrites. A null packageName becomes the text
		// "null.R", since StringBuffer appends null as "null".
		StringBuffer sb = new StringBuffer();
		sb.append(packageName);
		sb.append(".R");
		resourcePackage = sb.toString();
	}
	
	/**
	 * 检查UI对话框需要使用的资源，缺失时抛出异常
	 */
	public static void checkResources(Context ctx) {
		// Grouped by dialog: these four names serve CommonDialog, the next block MethodDialog and
		// the last SzfDialog. Repeated entries such as the shared style only repeat the lookup.
		// The first missing name stops the check with an exception.
		checkResource(ctx, "style", "SrSdkTheme_MethodDialog");
		checkResource(ctx, "layout", "sr_sdk_common_dialog");
		checkResource(ctx, "id", "sr_sdk_dialog_common_message");
		checkResource(ctx, "id", "sr_sdk_dialog_common_button_ok");
		
		
		checkResource(ctx, "style", "SrSdkTheme_MethodDialog");
		checkResource(ctx, "layout", "sr_sdk_dialog_method");
		checkResource(ctx, "id", "sr_sdk_dialog_method_title");
		checkResource(ctx, "id", "sr_sdk_dialog_method_price_tips");
		checkResource(ctx, "id", "sr_sdk_dialog_method_phone_bill");
		checkResource(ctx, "id", "sr_sdk_dialog_method_phone_bill_img");
		checkResource(ctx, "drawable", "sr_sdk_method_phone_bill_disable");
		checkResource(ctx, "id", "sr_sdk_dialog_method_shenzhou_bill");
		checkResource(ctx, "id", "sr_sdk_dialog_method_zhifubao_bill");
		checkResource(ctx, "id", "sr_sdk_dialog_method_zhifubao_bill_img");
		checkResource(ctx, "drawable", "sr_sdk_method_zhifubao_bill_disable");
		checkResource(ctx, "id", "sr_sdk_dialog_method_disable_prompt");
		
		
		checkResource(ctx, "style", "SrSdkTheme_MethodDialog");
		checkResource(ctx, "layout", "sr_sdk_dialog_szf");
		checkResource(ctx, "drawable", "sr_sdk_szf_card_op_nor");
		checkResource(ctx, "drawable", "sr_sdk_szf_card_op_focus");
		checkResource(ctx, "id", "sr_sdk_szf_button_op_cmcc");
		checkResource(ctx, "drawable", "sr_sdk_szf_card_op_focus");
		checkResource(ctx, "id", "sr_sdk_szf_button_op_cucc");
		checkResource(ctx, "id", "sr_sdk_szf_button_op_ctcc");
		checkResource(ctx, "drawable", "sr_sdk_szf_value_nor");
		checkResource(ctx, "drawable", "sr_sdk_szf_value_focus");
		checkResource(ctx, "id", "sr_sdk_szf_select_value_title");
		checkResource(ctx, "id", "sr_sdk_szf_value_10");
		checkResource(ctx, "drawable", "sr_sdk_szf_value_focus");
		checkResource(ctx, "id", "sr_sdk_szf_value_20");
		checkResource(ctx, "id", "sr_sdk_szf_value_30");
		checkResource(ctx, "id", "sr_sdk_szf_value_50");
		checkResource(ctx, "id", "sr_sdk_szf_value_100");
		checkResource(ctx, "id", "sr_sdk_szf_value_300");
		checkResource(ctx, "id", "sr_sdk_szf_editor_act");
		checkResource(ctx, "id", "sr_sdk_szf_editor_pwd");
		checkResource(ctx, "id", "sr_sdk_szf_bill");
	}
	
	/**
	 * Turns a -1 lookup into java.lang.Exception with a message such as "Resource id
	 * sr_sdk_szf_bill missing!". It rethrows through sneakyThrow, so callers get a checked
	 * exception that checkResources does not declare. A NullPointerException from a null ctx
	 * passes through unchanged.
	 */
	private static void checkResource(Context ctx, String className, String resName) {
		try {
			if(getResId(ctx, className, resName) == -1) {
				throw new Exception("Resource " + className + " " + resName + " missing!");
			}
		} catch (Throwable t) {
			// sneakyThrow never returns; the throw keyword here only satisfies the compiler's flow
			// analysis.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Non-throwing counterpart of checkResources with the same list. It takes the package from
	 * SrCoreApp.instance when none is set.
	 */
	public static boolean hasAllResources() {
		// Returns false at the first missing name, so later names are not looked up.
		if(!has("style", "SrSdkTheme_MethodDialog")){return false;}
		if(!has("layout", "sr_sdk_common_dialog")){return false;}
		if(!has("id", "sr_sdk_dialog_common_message")){return false;}
		if(!has("id", "sr_sdk_dialog_common_button_ok")){return false;}
		
		
		if(!has("style", "SrSdkTheme_MethodDialog")){return false;}
		if(!has("layout", "sr_sdk_dialog_method")){return false;}
		if(!has("id", "sr_sdk_dialog_method_title")){return false;}
		if(!has("id", "sr_sdk_dialog_method_price_tips")){return false;}
		if(!has("id", "sr_sdk_dialog_method_phone_bill")){return false;}
		if(!has("id", "sr_sdk_dialog_method_phone_bill_img")){return false;}
		if(!has("drawable", "sr_sdk_method_phone_bill_disable")){return false;}
		if(!has("id", "sr_sdk_dialog_method_shenzhou_bill")){return false;}
		if(!has("id", "sr_sdk_dialog_method_zhifubao_bill")){return false;}
		if(!has("id", "sr_sdk_dialog_method_zhifubao_bill_img")){return false;}
		if(!has("drawable", "sr_sdk_method_zhifubao_bill_disable")){return false;}
		if(!has("id", "sr_sdk_dialog_method_disable_prompt")){return false;}
		
		
		if(!has("style", "SrSdkTheme_MethodDialog")){return false;}
		if(!has("layout", "sr_sdk_dialog_szf")){return false;}
		if(!has("drawable", "sr_sdk_szf_card_op_nor")){return false;}
		if(!has("drawable", "sr_sdk_szf_card_op_focus")){return false;}
		if(!has("id", "sr_sdk_szf_button_op_cmcc")){return false;}
		if(!has("drawable", "sr_sdk_szf_card_op_focus")){return false;}
		if(!has("id", "sr_sdk_szf_button_op_cucc")){return false;}
		if(!has("id", "sr_sdk_szf_button_op_ctcc")){return false;}
		if(!has("drawable", "sr_sdk_szf_value_nor")){return false;}
		if(!has("drawable", "sr_sdk_szf_value_focus")){return false;}
		if(!has("id", "sr_sdk_szf_select_value_title")){return false;}
		if(!has("id", "sr_sdk_szf_value_10")){return false;}
		if(!has("drawable", "sr_sdk_szf_value_focus")){return false;}
		if(!has("id", "sr_sdk_szf_value_20")){return false;}
		if(!has("id", "sr_sdk_szf_value_30")){return false;}
		if(!has("id", "sr_sdk_szf_value_50")){return false;}
		if(!has("id", "sr_sdk_szf_value_100")){return false;}
		if(!has("id", "sr_sdk_szf_value_300")){return false;}
		if(!has("id", "sr_sdk_szf_editor_act")){return false;}
		if(!has("id", "sr_sdk_szf_editor_pwd")){return false;}
		if(!has("id", "sr_sdk_szf_bill")){return false;}
		
		
		return true;
	}
	
	private static boolean has(String className, String resName) {
		// -1 is the failure value from getResId, covering both an unknown name and any reflection
		// error.
		if(getResId(className, resName) == -1) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 不声明即抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased at run time,
		// so the original Throwable, checked or not, is thrown as-is without a throws clause.
		throw (T) thrown;
	}
}
