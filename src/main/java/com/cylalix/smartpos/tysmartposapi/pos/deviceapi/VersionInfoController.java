/*
 * Collects version and identity strings for a POS device from three sources: Android build fields
 * and system properties, the kernel text in /proc/version and a board file under /sys, and
 * commands sent to the secure hardware through IPosService.transceive. System properties are read
 * through reflection on android.os.SystemProperties. All methods are static and independent, and
 * none keeps state between calls. Hardware queries first fetch the service from
 * SmartPosService.get() and return the literal text "null" when it is absent. Most of them strip a
 * two-byte prefix and the trailing 9000 status word from successful replies.
 */
package com.cylalix.smartpos.tysmartposapi.pos.deviceapi;

import android.os.Build;
import android.os.RemoteException;

import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.service.SmartPosService;
import com.cylalix.smartpos.utils.GPMethods;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取pos版本相关信息的帮助类
 * 
 */
public class VersionInfoController {
	
	// 获取版本号
	public static String getInner_Ver() {
		String inner_Ver = "";
		// Prefers the full display string when it already contains the incremental build. For
		// example, a display of "ABC.1234" with incremental "1234" returns "ABC.1234"; otherwise
		// only the incremental is returned.
		if (Build.DISPLAY.contains(Build.VERSION.INCREMENTAL)) {
			inner_Ver = Build.DISPLAY;
		} else {
			inner_Ver = Build.VERSION.INCREMENTAL;
		}
		return inner_Ver;
	}
	
	public static String getFormattedKernelVersion() {
		try {
			// Any read failure, including a missing file, yields "Unavailable" instead of an
			// exception.
			return formatKernelVersion(readLine("/proc/version"));
		} catch (IOException e) {
			return "Unavailable";
		}
	}

	/**
	 * Returns only the first line, or null if the file is empty. The finally block closes the
	 * reader even when reading throws.
	 */
	private static String readLine(String filename) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(filename),
				256);
		try {
			return reader.readLine();
		} finally {
			reader.close();
		}
	}

	/**
	 * Returns " (ENGINEERING)" if the msv file has a zero value, else returns "".
	 * @return a string to append to the model number description.
	 */
	public static String getMsvSuffix() {
		// Production devices should have a non-zero value. If we can't read it,
		// assume it's a production device so that we don't accidentally show
		// that it's an ENGINEERING device.
		try {
			// Long.parseLong throws NumberFormatException for a null line too, so an empty file
			// falls into the quiet catch. For example, "0" or "00" gives the suffix, while "1a"
			// (26) does not.
			String msv = readLine("/sys/board_properties/soc/msv");
			// Parse as a hex number. If it evaluates to a 0, then it's an engineering build.
			if (Long.parseLong(msv, 16) == 0) {
				return " (ENGINEERING)";
			}
		} catch (IOException ioe) {
			// Fail quietly, as the file may not exist on some devices.
		} catch (NumberFormatException nfe) {
			// Fail quietly, returning empty string should be sufficient
		}
		return "";
	}
	
	private static String formatKernelVersion(String rawKernelVersion) {
		// Example:
		// Linux version 3.0.31-g6fb96c9 (android-build@xxx.xxx.xxx.xxx.com) \
		//     (gcc version 4.6.x-xxx 20120106 (prerelease) (GCC) ) #1 SMP PREEMPT \
		//     Thu Jun 28 11:02:39 PDT 2012
		// 内核版本号: 3.0.31-g6fb96c9
		// version (\S+) 表示匹配到了1组不是连续空格的字符串，即上面的内核版本号：3.0.31-g6fb96c9
		final String PROC_VERSION_REGEX =
				"Linux version (\\S+) " + /* group 1: "3.0.31-g6fb96c9" */
						"\\((\\S+?)\\) " +        /* group 2: "android-build" */
						"(?:\\(gcc.+? \\)) " + /* ignore: GCC version information */
						"(#\\d+) " +              /* group 3: "#1" */
						"(?:.*?)?" +            /* ignore: optional SMP, PREEMPT, and any CONFIG_FLAGS */
						"((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)";	  /* group 4: "Thu Jun 28 11:02:39 PDT 2012" */

		// matches() requires the whole first line, starting at "Linux version", to fit the
		// pattern.
		Matcher m = Pattern.compile(PROC_VERSION_REGEX).matcher(rawKernelVersion);
		if (!m.matches()) {
			return "Unavailable";
		} else if (m.groupCount() < 4) {
			return "Unavailable";
		} else {
			// Builds three lines: the version; then the parenthesised builder text and the
			// "#1"-style build number joined by a space; then the date. For the sample above, the
			// first line is "3.0.31-g6fb96c9" and the last is "Thu Jun 28 11:02:39 PDT 2012".
			return (new StringBuilder(m.group(1)).append("\n").append(
					m.group(2)).append(" ").append(m.group(3)).append("\n")
					.append(m.group(4))).toString();
		}
	}
	/**
	 *获取正式版本号
	 */
	public static String getCustomVersion(){

		try {
			// get(key, default) returns the default when the property is unset. Any reflection or
			// cast failure makes the method return null.
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", String.class,String.class);

			Object result = m.invoke(null, "ro.mediatek.version.release","unknow");
			System.out.println("selinux: " + (String) result);

			return ((String) result);

		} catch (Exception e) {
			return null;
		}
	}
	/**
	 *获取SE版本
	 */
	public static String getSelinux(){

		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", String.class,String.class);

			// Uses the same reflective lookup as getCustomVersion, with "unknow" as the default.
			Object result = m.invoke(null, "ro.build.selinux","unknow");
			System.out.println("selinux: " + (String) result);

			return ((String) result);

		} catch (Exception e) {
			return null;
		}
	}
	/**
	 *获取ID
	 */
	public static String getEquipmentId(){

		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", String.class,String.class);

			// Uses the same lookup, again defaulting to "unknow".
			Object result = m.invoke(null, "ro.ril.fccid","unknow");
			System.out.println("equipment id: " + (String) result);

			return ((String) result);

		} catch (Exception e) {
			return null;
		}
	}
	/**
	 *获取补丁批次
	 */
	public static String getSecurityBatch(){

		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", String.class,String.class);

			// Uses the same lookup, but the default here is spelled "unknown".
			Object result = m.invoke(null, "ro.build.version.security_patch","unknown");
			System.out.println("android安全补丁程序级别: " + (String) result);

			return ((String) result);

		} catch (Exception e) {
			return null;
		}
	}
	/**
	 *获取基带版本
	 */
	public static String getBaseBandVersion(){

		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Method m = cl.getMethod("get", String.class,String.class);

			// Uses the same lookup with the "unknown" default.
			Object result = m.invoke(null, "gsm.version.baseband","unknown");
			System.out.println("基带版本: " + (String) result);

			return ((String) result);

		} catch (Exception e) {
			return null;
		}
	}
	/**
	 *获取内核版本
	 */
	public static String getKernelVersion() {


		// The empty string is returned when /proc/version cannot be opened or its text cannot be
		// parsed.
		String kernelVersion="";
		InputStream inputStream=null;
		try {
			inputStream=new FileInputStream("/proc/version");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return kernelVersion;
		}

		// All lines are concatenated without separators, so a multi-line file becomes one string.
		BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream), 8*1024);
		String info="";
		String line="";
		try {
			while ((line=bufferedReader.readLine())!=null) {
				info+=line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both the reader and the underlying stream are closed. A failure while reading still
			// keeps whatever text was read before it.
			try {
				bufferedReader.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// formatting the string
			if(info!=""){
				// Takes the word after the first "version ", so "Linux version 3.0.31-g6fb96c9
				// (..." gives "3.0.31-g6fb96c9". If no space follows it, substring throws
				// IndexOutOfBoundsException and the empty result is kept.
				final String keyword="version ";
				int index=info.indexOf(keyword);
				line=info.substring(index+keyword.length());
				index=line.indexOf(" ");
				kernelVersion=line.substring(0,index);
			}

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return kernelVersion;
	}
	/**
	 *pos服务版本
	 */
	public static String getPosServiceVersion(){
		// There are three outcomes: the text "null" when there is no service, the service's API
		// level string, or "" if the remote call throws.
		String str="";
		IPosService mIPosService= SmartPosService.get();
		if(mIPosService == null){
			return "null";
		}
		try {
			str=mIPosService.getAPILevel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return str;
	}
	/***
	 * 获取硬件当前软件版本号
	 */
	public static String getSoftVersion() {
		String version = "";
		IPosService mIPosService = SmartPosService.get();
		if(mIPosService == null){
			return "null";
		}
		try {
			byte[] cmd = new byte[]{(byte) 0xfe, (byte) 0x01, (byte) 0x01, (byte) 0x04, (byte) 0x00};
			byte[] resp = mIPosService.transceive(cmd);
			if(resp == null){
				return version;
			}
			String respStr = GPMethods.bytesToHexString(resp);
			// Only a reply ending in the 9000 status word is decoded as text. Any other reply is
			// returned as its full hex string, so callers can receive either form.
			if(respStr.endsWith("9000")){
				// Drops two leading bytes and the two status bytes. For example, a 10-byte reply
				// keeps bytes 2 to 7 as a 6-character string in the platform charset.
				version = new String(resp, 2, resp.length - 4);
			}else {
				version = respStr;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * 获取硬件当前子版本号
	 */
	public static String getSubVersion() {

		String version = "";
		IPosService mIPosService = SmartPosService.get();
		if(mIPosService == null){
			return "null";
		}
		try {
			// Uses the same exchange and decoding as getSoftVersion; only the fourth command byte
			// differs.
			byte[] cmd = new byte[]{(byte) 0xfe, (byte) 0x01, (byte) 0x01, (byte) 0x0b, (byte) 0x00};
			byte[] resp = mIPosService.transceive(cmd);
			if(resp == null){
				return version;
			}
			String respStr = GPMethods.bytesToHexString(resp);
			if(respStr.endsWith("9000")){
				version = new String(resp, 2, resp.length - 4);
			}else {
				version = respStr;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * 获取硬件当前boot版本号
	 */
	public static String getBootVersion() {
		String version = "";
		IPosService mIPosService = SmartPosService.get();
		if(mIPosService == null){
			return "null";
		}
		try {
			// Same as getSoftVersion apart from the fourth command byte.
			byte[] cmd = new byte[]{(byte) 0xfe, (byte) 0x01, (byte) 0x01, (byte) 0x0c, (byte) 0x00};
			byte[] resp = mIPosService.transceive(cmd);
			if(resp == null){
				return version;
			}
			String respStr = GPMethods.bytesToHexString(resp);
			if(respStr.endsWith("9000")){
				version = new String(resp, 2, resp.length - 4);
			}else {
				version = respStr;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * 获取终端固件序列号
	 *
	 * @return 串号
	 */
	public static String getFirmwareSN() {

		String sn = "";
		IPosService mIPosService = SmartPosService.get();
		if(mIPosService == null){
			return "null";
		}
		try {
			// Decoded exactly like the version queries: the 9000 status word strips two leading
			// and two trailing bytes, and other replies come back as hex.
			byte[] cmd = new byte[]{(byte) 0xfb, (byte) 0xc0, (byte) 0x00, (byte) 0x00, (byte) 0x00};
			byte[] resp = mIPosService.transceive(cmd);
			if(resp == null){
				return sn;
			}
			String respStr = GPMethods.bytesToHexString(resp);
			if(respStr.endsWith("9000")){
				sn = new String(resp, 2, resp.length - 4);
			}else {
				sn = respStr;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return sn;
	}
	/****
	 * 获取参数版本信息
	 * @return 参数信息(4 字节) + 校验值(状态字前 2 字节的十六进制) 或 无参数信息
	 */
	public static String getParamsInfo(){

		String paramInfo = "";
		IPosService mIPosService = SmartPosService.get();
		if(mIPosService == null){
			return "null";
		}
		try {
			byte[] cmd = new byte[]{(byte) 0xf0, (byte) 0x8a, (byte) 0x01, (byte) 0x00, (byte) 0x00};
			byte[] res = mIPosService.transceive(cmd);
			if(res == null){
				return paramInfo;
			}
			String respStr = GPMethods.bytesToHexString(res);
			if(respStr.endsWith("9000")){
				try {
					// The result is the first four bytes as text, a space, and then the hex of the
					// two bytes before the status word. For an 8-byte reply, the hex string has 16
					// characters and substring(8, 12) covers bytes 4 and 5.
					String info = new String(res,0,4);
					String valiInfo = respStr.substring(respStr.length()-8,respStr.length()-4);
					paramInfo = info + " " + valiInfo;
				} catch (Exception e) {
					// A reply too short for these offsets throws and is reported as "无参数信息".
					e.printStackTrace();
					paramInfo = "无参数信息";
				}
			}else {
				// Replies without the success status are returned as raw hex, as in the other
				// hardware queries.
				paramInfo = respStr;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return paramInfo;
	}

}
