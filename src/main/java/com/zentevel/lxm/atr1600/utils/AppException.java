/*
 * Serves two roles: an Exception that carries a category byte and, for HTTP status failures, a
 * numeric code, built only through the static factories; and a process-wide crash handler from
 * getAppExceptionHandler, which remembers whichever default uncaught-exception handler existed
 * when it was built. On an uncaught throwable it logs the event, closes the main board, writes a
 * crash report and the crash time, passes the throwable to the remembered handler, then kills the
 * process. saveErrorLog separately appends stack traces to a log file on external storage.
 */
package com.zentevel.lxm.atr1600.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zentevel.lxm.atr1600.base.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Date;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

	/**
	 * Category values returned by getType; io picks TYPE_NETWORK for unknown-host and connect
	 * failures, TYPE_IO for other IOExceptions and TYPE_RUN otherwise.
	 */
	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_SOCKET = 0x02;
	/**        http请求code*/
	public final static byte TYPE_HTTP_CODE = 0x03;
	public final static byte TYPE_HTTP_ERROR = 0x04;
	public final static byte TYPE_IO = 0x06;
	public final static byte TYPE_RUN = 0x07;
	public final static byte TYPE_JSON = 0x08;
 
	String TAG = "AppException";
	private byte type;
	/**
	 * Only http(int) sets a nonzero code; every other factory passes 0.
	 */
	private int code;
	private Context mContext;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * Every factory passes a null context, and only the Context constructor below sets
	 * mDefaultHandler, so crash-handler state comes only from getAppExceptionHandler.
	 */
	private AppException(byte type, int code, Exception excp, Context context) {
		super(excp);
		this.type = type;
		this.code = code;
		this.mContext = context;
	}
	
	/**
	 * 获取APP异常崩溃处理对象
	 * 
	 * @param context
	 */
	private AppException(Context context) {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.mContext = context;
	}

	public int getCode() {
		return this.code;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * 保存异常日志
	 * 
	 * @param excp
	 */
	public void saveErrorLog(Exception excp) 
	{
		String errorlog = "errorlog.txt";
		String savePath = "";
		String logFilePath = "";
		FileWriter fw = null;
		PrintWriter pw = null;
		try 
		{
			// 判断是否挂载了SD卡
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
                savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/intech_imcc/Log/";
                File savedir = new File(savePath);
                if (!savedir.exists())
                {
                	savedir.mkdirs();
				}
                // With storage mounted the file is imcc_errorlog.txt under intech_imcc/Log/ on
                // external storage; otherwise logFilePath stays empty and nothing is written.
                logFilePath = savePath + "imcc_" + errorlog;
            }
            // 没有挂载SD卡，无法写文件
            if (logFilePath == "") { 
                return; 
            }
            File logFile = new File(logFilePath); 
            if (!logFile.exists()) 
            { 
                logFile.createNewFile(); 
            } 
            // Opened in append mode, so each call adds a dated block below earlier entries instead
            // of replacing the file.
            fw = new FileWriter(logFile, true); 
            
			pw = new PrintWriter(fw);			
			pw.println("--------------------"+(new Date().toLocaleString())+"---------------------");
			excp.printStackTrace(pw);
			pw.close();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally 
		{
			// On success both writers were already closed above; closing them again here covers
			// the path where an exception skipped those lines.
			if (pw != null)
			{ 
				pw.close(); 
			} 
			if (fw != null) 
			{ 
				try 
				{ 
					fw.close(); 
				} catch (IOException e) 
				{ 
				} 
			}
		}
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null, null);
	}
	

	public static AppException http(Exception excp) {
		return new AppException(TYPE_HTTP_ERROR, 0, excp, null);
	}

	public static AppException socket(Exception excp) {
		return new AppException(TYPE_SOCKET, 0, excp, null);
	}

	public static AppException io(Exception excp) {
		if (excp instanceof UnknownHostException || excp instanceof ConnectException)
			return new AppException(TYPE_NETWORK, 0, excp, null);
		else if (excp instanceof IOException)
			return new AppException(TYPE_IO, 0, excp, null);
		return AppException.run(excp);
	}

	public static AppException run(Exception excp) {
		return new AppException(TYPE_RUN, 0, excp, null);
	}
	
	public static AppException getAppExceptionHandler(Context context)
	{
		return new AppException(context);
	}
	
	/**
	 * 捕获系统异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) 
	{
		// Records the crash in the action log before anything else runs.
		FileUtils.saveActionInfo(AppContext.getInstance(), "发生异常");
		
		handleException(ex);
		//再交给系统默认的异常处理器来处理
		mDefaultHandler.uncaughtException(thread, ex);

		// Once the previous handler returns, the process is killed outright, so no later app code
		// runs after a crash.
		android.os.Process.killProcess(android.os.Process.myPid());
		//退出JVM(java虚拟机)，释放所占内存资源,0表示正常退出(非0的都为异常退出)
		System.exit(0);
	}
	
	/**
	 * 自定义异常处理:收集错误信息并保存.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) 
	{
		// The main board is closed first, even when the throwable or context is null and no report
		// is written.
		AppContext.getInstance().ioManager.closeMainBoard();
		
		if (ex == null)
		{
			LogE("ex == null");
			return false;
		}
		if (mContext == null)
		{
			LogE("mContext == null");
			return false;
		}
		LogE("UnCaughtException save");
		LogE(ex.getMessage());
		
		String crashReport = getCrashReport(mContext, ex);
		FileUtils.saveCrashReportInfo(mContext, crashReport);
		Log.e(TAG, "发生异常\r\n:"+ crashReport);
		
		long nowT = new Date().getTime();
		// crash_time holds the previous crash as epoch milliseconds in a string; the default "0"
		// makes the logged gap on a first crash equal the current time.
		long lastCrashT = Long.parseLong(LocalCache.getString("crash_time", "0"));
		LocalCache.putString("crash_time", nowT+"");
		LogE(nowT+"-"+lastCrashT+"="+(nowT - lastCrashT));
		return true;
	}
	
	/**
	 * 获取崩溃报告
	 * 
	 * @param ctx
	 * @param ex
	 * @return
	 */
	private String getCrashReport(Context ctx, Throwable ex) 
	{
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("Time: " + DateTimeUtil.getNowTime() + "\n");
		exceptionStr.append("Android: " + Build.VERSION.RELEASE + "("
				+ Build.MODEL + ");  " + "\n");
		
		String exception = Log.getStackTraceString(ex);
		StringBuffer exceptionSimpleStr = new StringBuffer();
		// Keeps only the text from the first "Caused by:" onward, so a wrapped exception's report
		// starts at its cause; without one, the full stack trace is used.
		final int index = exception.indexOf("Caused by:");
		if (index == -1) 
		{
			exceptionSimpleStr.append("Exception: " + exception + "\n");

		} 
		else 
		{
			exceptionSimpleStr.append("Exception: "
					+ exception.substring(index) + "\n");
			
		}
		exceptionStr.append(exceptionSimpleStr);
		return exceptionStr.toString();
	}
	
	
	void LogE(String name){
		LogUtils.LogE(TAG, name);
	}
	
	void LogD(String name){
		LogUtils.LogD(TAG, name);
	}
}
