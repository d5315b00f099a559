/*
 * Classifies the SIM's carrier by the prefix of its IMSI and returns one of the int constants, or
 * UNKNOW when no prefix matches or the read fails.
 */
package com.rallalia.game.xtqj.sanwang;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rallalia.game.xtqj.Deb;

public class Global {

	public static final int UNKNOW = -1;
	public static final int YD = 0;
	public static final int DX = 1;
	public static final int LT = 2;
	private static String IMSI = null;

	public static int getProviders(Context context) {
		int provider = UNKNOW;
		try {
			// The IMSI is cached after the first non-null read. A null result is read again on the
			// next call, and in the meantime startsWith throws, which the catch turns into UNKNOW.
			if (IMSI == null) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				IMSI = telephonyManager.getSubscriberId();
			}
			Deb.d(IMSI);
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				// 46000 和 46002 都属于中国移动
				provider = YD;
			} else if (IMSI.startsWith("46001")) {
				provider = LT;
			} else if (IMSI.startsWith("46003")) {
				provider = DX;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provider;
	}
	
}
