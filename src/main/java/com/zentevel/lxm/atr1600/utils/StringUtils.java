/*
 * Static helpers for text work. They escape ten punctuation and space characters as ASCII(xx)
 * tokens and back, convert string lists to and from JSON through GsonUtils, print bytes and
 * arrays, split space-separated commands, check dates with two per-thread formats, parse numbers
 * with defaults, and read InputStreams into strings. The only shared state is the emailer pattern
 * and the two ThreadLocal date formats, so the methods can be called in any order. Many catch
 * their own exceptions and return an empty, default or partial result instead of throwing.
 */
package com.zentevel.lxm.atr1600.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Word characters with optional parts joined by -, + or ., then an @, then a domain that must
	 * contain at least one dot; isEmail matches it against the whole string.
	 */
	private final static Pattern emailer = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * Trims the input, then copies it one char at a time, replacing each of the ten characters
	 * below with an ASCII(xx) token, so "a: b" becomes "aASCII(3A)ASCII(20)b". A null source
	 * throws NullPointerException, because trim runs before the try. Text that already contains
	 * such a token is copied unchanged, so jsonSpecialStringReversal later turns that token into
	 * its character too.
	 */
	public static String jsonSpecialStringTransformation(String source)
	{
		String tempStr = source.trim();
		StringBuffer sb = new StringBuffer();
		try
		{
			for (int i = 0; i < tempStr.length(); i++)
			{
				char ch = tempStr.charAt(i);
				switch (ch)
				{
					case '[':
						sb.append("ASCII(5B)");
						break;
					case ']':
						sb.append("ASCII(5D)");
						break;
					case '{':
						sb.append("ASCII(7B)");
						break;
					case '}':
						sb.append("ASCII(7D)");
						break;
					case '=':
						sb.append("ASCII(3D)");
						break;
					case ':':
						sb.append("ASCII(3A)");
						break;
					case ';':
						sb.append("ASCII(3B)");
						break;
					case ',':
						sb.append("ASCII(2C)");
						break;
					case '/':
						sb.append("ASCII(2F)");
						break;
					case ' ':
						sb.append("ASCII(20)");
						break;
					default:
						sb.append(ch + "");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Trims, then runs one regex replaceAll per token with the parentheses escaped. Order does not
	 * matter, because no replacement produces a character that could form another token. Returns
	 * "" if anything throws, including on a null source.
	 */
	public static String jsonSpecialStringReversal(String source)
	{
		try
		{
			return source.trim().trim().replaceAll("ASCII\\(3D\\)", "=").replaceAll("ASCII\\(2F\\)", "/").replaceAll("ASCII\\(3A\\)", ":").replaceAll("ASCII\\(2C\\)", ",").replaceAll("ASCII\\(3B\\)", ";")
					.replaceAll("ASCII\\(5B\\)", "[").replaceAll("ASCII\\(5D\\)", "]").replaceAll("ASCII\\(7B\\)", "{").replaceAll("ASCII\\(7D\\)", "}").replaceAll("ASCII\\(20\\)", " ");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public static String listToJsonString(List<String> list)
	{
		String jsonString = "";
		try
		{
			// On any exception the empty string set above is returned.
			jsonString = GsonUtils.toJson(list);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Returns a new list in every case; if GsonUtils.getStringArray throws, the list stays empty.
	 */
	public static List<String> jsonStringToList(String source)
	{
		List<String> stringList = new ArrayList<String>();
		try
		{
			stringList.addAll(GsonUtils.getStringArray(source));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return stringList;
	}

	/**
	 * Formats the first len bytes as two-digit uppercase hex, each followed by a space: {10, -1}
	 * with len 2 gives "0A FF ". Returns "" when the array is shorter than len, and also when len
	 * is 0.
	 */
	public static String printHexString(byte[] b, int len)
	{
		String empty = "";
		StringBuffer strHex = new StringBuffer();
		if (b.length < len)
		{
			return empty;
		}
		for (int i = 0; i < len; i++)
		{
			// Masking with 0xFF maps negative bytes to 0-255, so -1 prints as FF rather than
			// ffffffff.
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1)
			{
				hex = '0' + hex;
			}
			strHex.append(hex.toUpperCase() + " ");
		}
		return strHex.toString();
	}

	/**
	 * Appends src[startPlace] through src[length - 1] with no separator, so length is an end
	 * index, not a count: {1.5, 2.0} with 0, 2 gives "1.52.0". An index out of range ends the
	 * loop, and the exception text is appended after what was already written.
	 */
	public static String doubleArrayToString(double[] src, int startPlace, int length)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			for (int i = startPlace; i < length; i++)
			{
				double printStr = src[i];
				sb.append(printStr);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sb.append(e.toString());
		}
		return sb.toString();
	}

	/**
	 * Works the same way for ints: {1, 23} with 0, 2 gives "123".
	 */
	public static String intArrayToString(int[] src, int startPlace, int length)
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			for (int i = startPlace; i < length; i++)
			{
				int printStr = src[i];
				sb.append(printStr);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sb.append(e.toString());
		}
		return sb.toString();
	}

	/**
	 * The first token is returned as the command and the rest are read as key/value pairs, so "set
	 * a 1 b 2" returns "set" and puts a=1 and b=2. A trailing key with no value is skipped, a
	 * repeated key keeps its last value, and two spaces in a row produce an empty token that
	 * shifts the pairs.
	 */
	public static String parserCMD(String source, Map<String, String> paramMap)
	{
		String dstStr = null;
		String[] arrayStr = source.split(" ");
		if ((arrayStr != null) && (arrayStr.length > 0))
		{
			for (int i = 1; i < arrayStr.length - 1; i += 2)
			{
				paramMap.put(arrayStr[i], arrayStr[i + 1]);
			}
			dstStr = arrayStr[0];
		}
		return dstStr;
	}

	/**
	 * Parses the "yyyy-MM-dd HH:mm:ss" form with this thread's formatter and returns null when the
	 * text does not parse.
	 */
	public static Date toDate(String dateStrString)
	{
		try
		{
			return dateFormater.get().parse(dateStrString);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * Compares only the yyyy-MM-dd parts of the parsed time and of now, in the default time zone;
	 * unparseable text gives false.
	 */
	public static boolean isToday(String dateStrString)
	{
		Date date = toDate(dateStrString);
		Date today = new Date();
		if (date != null)
		{
			String currentDate = dateFormater2.get().format(today);
			String previousDate = dateFormater2.get().format(date);
			if (currentDate.equals(previousDate))
			{
				return true;
			}
		}
		return false;
	}

	public static long getToday()
	{
		Calendar c = Calendar.getInstance();
		String date = dateFormater2.get().format(c.getTime());
		// Removing the dashes leaves the yyyyMMdd digits, which are returned as a long.
		long today = Long.parseLong(date.replace("-", ""));
		return today;
	}

	/**
	 * True for null, "", the literal "null" or "NULL", and any text made only of spaces, tabs, CR
	 * and LF; any other character makes it false.
	 */
	public static boolean isEmpty(String str)
	{
		if (str != null && str.length() > 0 && !"".equals(str) && !"null".equals(str) && !"NULL".equals(str))
		{
			for (int i = 0; i < str.length(); i++)
				if ((str.charAt(i) != ' ') && (str.charAt(i) != '\t') && (str.charAt(i) != '\r') && (str.charAt(i) != '\n'))
					return false;
		}
		return true;
	}

	public static boolean isEmail(String email)
	{
		if (email == null || email.trim().length() == 0)
			return false;
		// Trimming is used only for the blank check; the regex runs on the untrimmed text, so
		// leading or trailing spaces make it fail.
		return emailer.matcher(email).matches();
	}

	/**
	 * Returns defValue for null, non-numeric or out-of-int-range text.
	 */
	public static int toInt(String str, int defValue)
	{
		try
		{
			return Integer.parseInt(str);
		}
		catch (Exception e)
		{
		}
		return defValue;
	}

	public static int toInt(Object obj)
	{
		if (obj == null)
			return 0;
		return toInt(obj.toString(), 0);
	}

	/**
	 * Returns 0 for null, non-numeric or out-of-range text.
	 */
	public static long toLong(String obj)
	{
		try
		{
			return Long.parseLong(obj);
		}
		catch (Exception e)
		{
		}
		return 0;
	}

	/**
	 * True only for "true" in any letter case; null and everything else give false.
	 */
	public static boolean toBool(String b)
	{
		try
		{
			return Boolean.parseBoolean(b);
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Joins all lines with the line breaks removed, so "a\nb" gives "ab". Charset.forName runs
	 * before the try, so a null or unknown charset name throws to the caller. The finally block
	 * closes both readers and the caller's stream.
	 */
	public static String toConvertString(InputStream inputStream, String inputCharset)
	{
		StringBuffer res = new StringBuffer();
		BufferedReader reader = null;
		InputStreamReader isr = null;
		isr = new InputStreamReader(inputStream, Charset.forName(inputCharset));
		reader = new BufferedReader(isr);
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				res.append(line);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				isr.close();
				isr.close();
				reader.close();
				if (inputStream != null)
					inputStream.close();
			}
			catch (IOException e)
			{
			}
		}
		return res.toString();
	}

	/**
	 * Uses utf-8 when charsetName is null or empty and ends every line with "\n", so "a\r\nb"
	 * gives "a\nb\n". On failure it returns tg, which holds the last line read or "", not the
	 * partial text. The stream is left open.
	 */
	public static String Inputstr2Str_Reader(InputStream in, String charsetName)
	{
		String tg = "";
		try
		{
			if ((charsetName == null) || charsetName.equals(""))
			{
				charsetName = "utf-8";
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));
			StringBuffer sb = new StringBuffer();
			while ((tg = reader.readLine()) != null)
			{
				sb.append(tg).append("\n");
			}
			return sb.toString();
		}
		catch (UnsupportedEncodingException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return tg;
	}

	/**
	 * Collects every byte first and decodes once, so a multi-byte character split across two
	 * 1024-byte reads still decodes correctly. An unknown charset throws
	 * UnsupportedEncodingException, an IOException, so the result is "".
	 */
	public static String Inputstr2Str_byteArr(InputStream in, String charsetName)
	{
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		String str = "";
		byte[] bs = new byte[1024];
		int len = 0;
		try
		{
			if ((charsetName == null) || charsetName.equals(""))
				charsetName = "utf-8";
			while ((len = in.read(bs)) != -1)
			{
				sb.write(bs, 0, len);
			}
			str = sb.toString(charsetName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
		return str;
	}

	public static String Inputstr2Str_ByteArrayOutputStream(InputStream in, String charsetName)
	{

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try
		{
			if ((charsetName == null) || charsetName.equals(""))
				charsetName = "utf-8";
			// Same as Inputstr2Str_byteArr except the loop stops on any non-positive read count.
			while ((len = in.read(buffer)) > 0)
			{
				baos.write(buffer, 0, len);
			}
			return baos.toString(charsetName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns a memory stream over the UTF-8 bytes; a null string prints the exception and returns
	 * null.
	 */
	public static InputStream Str2Inputstr(String str)
	{
		InputStream string2InputStream = null;
		try
		{
			string2InputStream = new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return string2InputStream;
	}

	/*
	 * 读取输入流中的文本（UTF-8），读完后关闭输入流
	 * @param inputStream 输入流
	 * @return 文本内容
	 */
	public static String readTextFile(InputStream inputStream)
	{
		// Lines are joined with no line breaks. The reader and the stream are closed only when
		// reading finishes without an exception.
		String add = "";
		try
		{
			BufferedReader buff = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line = "";
			while ((line = buff.readLine()) != null)
			{
				add += line;
			}
			buff.close();
			inputStream.close();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return add;
	}

	public static CharSequence strToCharBigSequence(String str)
	{
		SpannableString ss = new SpannableString(str);
		// The whole text is drawn at three times its size.
		ss.setSpan(new RelativeSizeSpan(3f), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * SimpleDateFormat keeps parse state between calls, so each thread gets its own instance; it
	 * uses the default locale and time zone.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>()
	{
		@Override
		protected SimpleDateFormat initialValue()
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	/**
	 * Day-only pattern used by isToday and getToday, held per thread for the same reason.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>()
	{
		@Override
		protected SimpleDateFormat initialValue()
		{
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

}
