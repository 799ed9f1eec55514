/*
 * Memory helpers: the total is read from the first line of /proc/meminfo, available memory comes
 * from ActivityManager, and usage is a percent of the total rounded to two decimals.
 * getMemoryUsagePercent reads the total again on each call.
 */
package com.ss.arison.monitor;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigDecimal;

public class MemoryUtils {

	//计算占系统总内存的百分比，保留两位小数
	public static float getMemoryUsagePercent(long userMemory) {
		long total = getTotalMemory();
		// A zero total gives NaN or Infinity, which the BigDecimal constructor rejects with
		// NumberFormatException.
		double num = (double) userMemory / (double) total;
		BigDecimal bigDecimal = new BigDecimal(num * 100);
		// Rounding is half up to two places, so a ratio of 0.45678 becomes 45.68.
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	//获取系统总内存,返回值以字节为单位
	public static long getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] tokens;
		long initial_memory = 0;
		try {
			FileReader localFileReader = new FileReader(memInfoPath);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			tokens = firstLine.split("\\s+");
			//total Memory
			initial_memory = Integer.valueOf(tokens[1]).intValue();
			localBufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return initial_memory * 1024L;// 返回Byte
	}

	//获得Android系统可用内存
	public static long getAvailableMemory(Context context) {// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}


}
