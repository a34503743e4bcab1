/*
 * Controls the device's power and clock. Power-off and reboot each start a new thread that passes
 * a reboot command line to Command.command, so the caller returns at once and failures are only
 * printed. Date, time and time zone changes go through the AlarmManager from AppContext, while
 * setTime writes date and clock commands to a su shell.
 */
package com.zentevel.lxm.atr1600.utils;

import android.app.AlarmManager;
import android.content.Context;

import com.zentevel.lxm.atr1600.base.AppContext;

import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class SystemControl
{

	public static void setPowerDown()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				shutDownSU();
			}
		});
		thread.start();
	}

	public static void setPowerReset()
	{
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				rebootSU();
			}
		});
		thread.start();
	}

	/**
	 * 重启
	 */
	private static void rebootSU()
	{
		try
		{
			Command.command("/system/bin/reboot");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 关机
	 */
	private static void shutDownSU()
	{
		try
		{
			Command.command("/system/bin/reboot -p");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the current time of day and changes only the date. Month is zero-based as in Calendar,
	 * so 0 is January.
	 */
	public static void setSysDate(int year, int month, int day)
	{

		Calendar when = Calendar.getInstance();
		when.set(Calendar.YEAR, year);
		when.set(Calendar.MONTH, month);
		when.set(Calendar.DAY_OF_MONTH, day);

		long millis = when.getTimeInMillis();

		// The time is applied only when its value in seconds fits in an int.
		if (millis / 1000 < Integer.MAX_VALUE)
		{
			((AlarmManager) AppContext.getInstance().getSystemService(Context.ALARM_SERVICE)).setTime(millis);
		}
	}

	/**
	 * Keeps today's date and zeroes seconds and milliseconds, so 14, 5 gives 14:05:00.000.
	 */
	public static void setSysTime(int hour, int minute)
	{
		Calendar when = Calendar.getInstance();

		when.set(Calendar.HOUR_OF_DAY, hour);
		when.set(Calendar.MINUTE, minute);
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);

		long millis = when.getTimeInMillis();

		if (millis / 1000 < Integer.MAX_VALUE)
		{
			((AlarmManager) AppContext.getInstance().getSystemService(Context.ALARM_SERVICE)).setTime(millis);
		}
	}

	public static void setTimeZone(String timeZone)
	{
		((AlarmManager) AppContext.getInstance().getSystemService(Context.ALARM_SERVICE)).setTimeZone(timeZone);
	}

	public static String getDefaultTimeZone()
	{
		return TimeZone.getDefault().getDisplayName();
	}

	public static void setTime(long timeStamp)
	{
		try
		{
			// The timestamp is formatted in the default zone; the su process gets date -s, clock
			// -w and exit, and the method returns without waiting for it.
			SimpleDateFormat sp = new SimpleDateFormat("yyyyMMdd.HHmmss");
			Process p = Runtime.getRuntime().exec("su");
			String date = sp.format(timeStamp);
			DataOutputStream os = new DataOutputStream(p.getOutputStream());
			os.writeBytes("/system/bin/date -s " + date + "\n");
			os.writeBytes("clock -w\n");
			os.writeBytes("exit\n");
			os.flush();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
