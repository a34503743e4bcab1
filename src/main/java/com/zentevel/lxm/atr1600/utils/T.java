/*
 * Shows toast messages through one shared Toast that every method reuses. The first call creates
 * it from the application context, and later calls replace its text and show it again; hideToast
 * cancels it. A null context falls back to AppContext.getInstance(), and nothing is shown if that
 * is also null.
 */
package com.zentevel.lxm.atr1600.utils;

import android.content.Context;
import android.widget.Toast;

import com.zentevel.lxm.atr1600.base.AppContext;

public class T
{

	/**
	 * The one toast every method shows. Its duration is fixed when it is first created, because
	 * later calls change only its text, so showLong after showShort still shows for the short
	 * time.
	 */
	private static Toast toast;

	/**
	 * 短时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */

	public static void showShort(Context context, CharSequence message)
	{
		if (context == null)
		{
			context = AppContext.getInstance();
		}
		if (context == null)
			return;
		if (toast == null)
		{
			toast = Toast.makeText(context.getApplicationContext(), "" + message, Toast.LENGTH_SHORT);
		}
		else
		{
			toast.setText("" + message);
		}
		toast.show();
	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */

	public static void showShort(Context context, int message)
	{
		if (context == null)
		{
			context = AppContext.getInstance();
		}
		if (context == null)
			return;
		if (toast == null)
		{
			// The int is shown as its decimal text, not looked up as a string resource, so 42
			// shows "42".
			toast = Toast.makeText(context.getApplicationContext(), "" + message, Toast.LENGTH_SHORT);
		}
		else
		{
			toast.setText("" + message);
		}
		toast.show();
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, CharSequence message)
	{
		if (context == null)
		{
			context = AppContext.getInstance();
		}
		if (context == null)
			return;
		if (toast == null)
		{
			toast = Toast.makeText(context.getApplicationContext(), "" + message, Toast.LENGTH_LONG);
		}
		else
		{
			toast.setText("" + message);
		}
		toast.show();
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, int message)
	{
		if (context == null)
		{
			context = AppContext.getInstance();
		}
		if (context == null)
			return;
		if (toast == null)
		{
			toast = Toast.makeText(context.getApplicationContext(), "" + message, Toast.LENGTH_LONG);
		}
		else
		{
			toast.setText("" + message);
		}
		toast.show();
	}

	/**
	 * 自定义显示Toast时间
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, CharSequence message, int duration)
	{
		if (context == null)
		{
			context = AppContext.getInstance();
		}
		if (context == null)
			return;
		if (toast == null)
		{
			// The duration takes effect only when this call is the one that creates the toast.
			toast = Toast.makeText(context.getApplicationContext(), "" + message, duration);
		}
		else
		{
			toast.setText("" + message);
		}
		toast.show();
	}

	/**
	 * 自定义显示Toast时间
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, int message, int duration)
	{
		if (context == null)
		{
			context = AppContext.getInstance();
		}
		if (context == null)
			return;
		if (toast == null)
		{
			toast = Toast.makeText(context.getApplicationContext(), "" + message, duration);
		}
		else
		{
			toast.setText("" + message);
		}
		toast.show();
	}

	/**
	 * Cancels the shared toast but keeps the instance, so the next show call reuses it.
	 */
	public static void hideToast()
	{
		if (toast != null)
			toast.cancel();
	}
}
