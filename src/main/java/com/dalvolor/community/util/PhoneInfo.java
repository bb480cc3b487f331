/*
 * Reads device identifiers and telephony details through the system TelephonyManager and Build
 * constants. It either returns the device ID alone or assembles all of them into one JSON-shaped
 * string. Both static methods fetch the TelephonyManager from the passed Context on each call and
 * keep no state between calls.
 */
package com.dalvolor.community.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfo 
{   
	//手机设备信息，IMEI号（唯一标示）
	public static String getDevice_ID(Context context)
	{	
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The platform value is returned as is, with no fallback when the device ID is
		// unavailable.
		String device_id = tm.getDeviceId();
		
		return device_id;
	}
	
	  public static String getPhoneInfo(Context context){  
		  String modelType = Build.MODEL;
		  String brandType = Build.BRAND;
	        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        //IMEI
	        StringBuffer sb = new StringBuffer();  
	        // The text is built by string concatenation. A getter that returns null appears as the
	        // text null inside the quotes.
	        sb.append("{");
	        sb.append("\"device_id\":\"" + tm.getDeviceId() + "\"");
	        //软件版本
	        sb.append(",\"device_software_version\":\"" + tm.getDeviceSoftwareVersion() + "\"");
	        //手机号，电话号码
	        sb.append(",\"line1_number\":\"" + tm.getLine1Number() + "\"");
	        //网络国家码
	        sb.append(",\"network_country_iso\":\"" + tm.getNetworkCountryIso() + "\"");
	        sb.append(",\"network_operator\":\"" + tm.getNetworkOperator() + "\"");
	        sb.append(",\"network_operator_name\":\"" + tm.getNetworkOperatorName() + "\"");
	        // Every field is wrapped in quotes, including the int results of network type, phone
	        // type and SIM state, so all values arrive as strings.
	        sb.append(",\"network_type\":\"" + tm.getNetworkType() + "\"");
	        sb.append(",\"phone_type\":\"" + tm.getPhoneType() + "\"");
	        sb.append(",\"simcountry_iso\":\"" + tm.getSimCountryIso() + "\"");
	        sb.append(",\"sim_operator\":\"" + tm.getSimOperator() + "\"");
	        sb.append(",\"sim_operator_name\":\"" + tm.getSimOperatorName() + "\"");
	        sb.append(",\"sim_serial_number\":\"" + tm.getSimSerialNumber() + "\"");
	        sb.append(",\"sim_state\":\"" + tm.getSimState() + "\"");
	        sb.append(",\"subscriber_id\":\"" + tm.getSubscriberId() + "\"");
	        sb.append(",\"brand\":\"" + brandType + "\"");
	        // The brand key carries Build.BRAND, while brand_type carries Build.MODEL.
	        sb.append(",\"brand_type\":\"" + modelType + "\"");
	        sb.append(",\"voice_mail_number\":\"" + tm.getVoiceMailNumber() + "\"");
	        sb.append("}");
	        return sb.toString();
	    }  
}
