/*
 * Static helpers for turning throwables into debug log text, listing an object's public field
 * names, joining strings, and fetching a URL's body as text by GET or by POST with a JSON content
 * type. The POST methods record the last HTTP status in the shared static ResponsCode, which
 * getResponsCode reads back, so it holds whichever POST finished most recently across all callers.
 * Every request method reads the whole body line by line and appends a newline after each line,
 * including the last.
 */
package com.android.BillingUtil;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 
 *         reqeust web server and logging function.
 * 
 **/
public class Util {

	/**
	 * Stays at -1 until a POST completes; the GET path never updates it.
	 */
	public static int ResponsCode = -1;

	public static String CONTENT_TYPE_JSON = "application/json";

	public static String TAG = "Billing";

	public static boolean isLog = false;

	/**
	 * Prints the full trace into an in-memory buffer and returns it as one string, so it fits into
	 * a single log message.
	 */
	public static String getStackTrace(Throwable e) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(outputStream);
		e.printStackTrace(printStream);
		return outputStream.toString();
	}

	public static void writeLog(String _title, Throwable e) {

		Log.d(TAG, _title + " - StackTrace : " + getStackTrace(e));
	}

	public static String getClassFields(Object instance)
			throws IllegalArgumentException, IllegalAccessException {

		if (instance != null) {
			String fieldName = "";
			StringBuilder sb = new StringBuilder();
			// getFields returns only public fields, inherited ones included. Example: public
			// fields a and b give "a, b"; no public fields give "", and a null instance gives
			// null.
			Field[] fields = instance.getClass().getFields();

			for (Field field : fields) {
				fieldName = field.getName();
				sb.append(fieldName + ", ");
			}
			// strip the trailing ", "
			if (sb.length() >= 2) {
				sb.delete(sb.length() - 2, sb.length());
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * The separator goes only between items, tracked by index. Example: ["x","y"] with "," and
	 * quoted true gives "'x','y'"; an empty list gives "".
	 */
	public static String join(List<String> list, String seperator, boolean quoted) {
		String joinStr = "";
		int index = 0;

		for (String str : list) {
			if (index > 0) {
				joinStr += seperator;
			}
			if (quoted) {
				joinStr += "'";
			}
			joinStr += str;
			if (quoted) {
				joinStr += "'";
			}

			index++;
		}

		return joinStr;
	}

	/**
	 * A null or empty url returns null without any request; isGet picks a GET through
	 * URL.openStream, otherwise a POST with no body.
	 */
	public static String webRequest(String url, boolean isGet)	throws MalformedURLException, IOException {
		if((url != null) && (!"".equals(url))){
			if(isGet)
				return webRequest(new URL(url));
			else
				return webRequestPost(url);
		}
		return null;
	}
	
	public static String webRequest(URL url) throws IOException {
		if((url != null)){
			String results = "";
			InputStream is = url.openStream();
			BufferedReader dis = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));

			String line = "";
			// Each line read gets "\n" appended, so a body of "a" then "b" yields "a\nb\n"
			// whatever line endings the server sent.
			do {
				line = dis.readLine();
				if (line != null)
					results += line + "\n";
			} while (line != null);

			return results;
		}else{
			return null;
		}
	}

	public static String webRequestPost(String url) throws IOException {
		return webRequestPost(new URL(url));
	}

	public static String webRequestPost(String url, String data) throws Exception {
		return webRequestPost(new URL(url), data);
	}

	/**
	 * Sends a POST with no body: the writer is flushed without any write, which opens the request
	 * stream before the response is read.
	 */
	public static String webRequestPost(URL url) throws IOException {
		String results = "", line = "";
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", CONTENT_TYPE_JSON);

		OutputStreamWriter writer = new OutputStreamWriter(conn
				.getOutputStream());
		writer.flush();

		InputStream is;
		// getResponseCode sends the request and waits for the status; the later calls return the
		// same stored value.
		Log.d(TAG, "conn.getResponseCode() :" + conn.getResponseCode());

		// A status of 400 or higher is read from the error stream, so callers get the server's
		// error text instead of an IOException from getInputStream.
		if (conn.getResponseCode() >= 400) {
			// Allow reading response body from error stream.
			is = conn.getErrorStream();
		} else {
			is = conn.getInputStream();
		}

		ResponsCode = conn.getResponseCode();

		// Decodes with the platform default charset, while the other readers here name UTF-8.
		BufferedReader dis = new BufferedReader(new InputStreamReader(is));

		do {
			line = dis.readLine();
			if (line != null)
				results += line + "\n";
		} while (line != null);

		return results;
	}
	
	/**
	 * Works like the bodyless POST but first writes data when it is non-null, and decodes the
	 * reply as UTF-8.
	 */
	public static String webRequestPost(URL url, String data) throws Exception {
		String results = "", line = "";
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		 
		conn.setRequestProperty("Content-Type", CONTENT_TYPE_JSON);	

		conn.setDoOutput(true);
		conn.setRequestProperty("Accept-Charset", "utf-8");

		OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
		if (data != null) {
			writer.write(data);
		}

		writer.flush();

		InputStream is;
		Log.d(TAG, "conn.getResponseCode() :" + conn.getResponseCode());

		if (conn.getResponseCode() >= 400) {
			// Allow reading response body from error stream.
			is = conn.getErrorStream();
		} else {
			is = conn.getInputStream();
		}

		ResponsCode = conn.getResponseCode();

		BufferedReader dis = new BufferedReader(new InputStreamReader(is,
				"UTF-8"));

		do {
			line = dis.readLine();
			if (line != null)
				results += line + "\n";
		} while (line != null);

		return results;
	}

	public static int getResponsCode() {
		return ResponsCode;
	}

	/**
	 * Throws a NullPointerException whose message starts with name, for argument checks.
	 */
	public static void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(name + " - Null Reference Erorr");
		}
	}
}
