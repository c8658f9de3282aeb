/*
 * Static Android helpers: a connectivity check, the app's version code, a database version number
 * kept in a text file under GlobalConstant.BASE_PATH, reading an asset into one string, and
 * converting dp to pixels. getDbVersionCode and setDbVersionCode share that version.cfg file
 * through EmotionDataUtils.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NetUtils {
	public static boolean isConnect(Context context)
	{
	    try
	    {
	        if (context != null) {
		        ConnectivityManager connectivity = (ConnectivityManager) context
		                .getSystemService(Context.CONNECTIVITY_SERVICE);
		        if (connectivity != null)
		        {
		            NetworkInfo info = connectivity.getActiveNetworkInfo();
		            // True only when the context and connectivity service are present and the
		            // active network is both connected and in the CONNECTED state. Every other
		            // path, including a caught exception, falls through to false.
		            if (info != null && info.isConnected() )
		            {
		                return info.getState() == NetworkInfo.State.CONNECTED;
		            }
		        }
	        }else{
	        	 Log.v("context is null", "context is null");
	        	 System.out.println("context is null");
	        }
	    }
	    catch (Exception e)
	    {
	        Log.v("net error", e.toString());
	    }
	    return false;
	}
	
	public static int getAppVersionCode(Context con) {
		int code = 0;
		try{
			// Stays 0 if the package manager cannot find this app's own package.
			code = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	public static int getDbVersionCode() {
		int db_version = 0;
		// An empty file gives version 0. Otherwise the final character is dropped before parsing,
		// so "12\n" becomes 12. A non-numeric remainder makes parseInt throw
		// NumberFormatException, which is not caught here.
		String code = EmotionDataUtils.ReadTxtFile(GlobalConstant.BASE_PATH + "version.cfg");
		int len = code.length();
		if(len > 0) {
			code = code.substring(0, len - 1);
			db_version = Integer.parseInt(code);
		}
		return db_version;
	}
	
	public static int setDbVersionCode(int versioncode) {
		// Stores the number as decimal text. The return value is always 1.
		EmotionDataUtils.WriteTxtFile(GlobalConstant.BASE_PATH, GlobalConstant.BASE_PATH + "version.cfg", versioncode+"");
		return 1;
	}
	
	public static String getFromAssets(Context con,String fileName){ 
		try { 
			InputStreamReader inputReader = new InputStreamReader(con.getResources().getAssets().open(fileName) ); 
			BufferedReader bufReader = new BufferedReader(inputReader); 
			String line=""; 
			String Result=""; 
			// Lines are joined with no separator, so line breaks in the asset are lost. Any read
			// failure returns "".
			while((line = bufReader.readLine()) != null) 
				Result += line; 
			bufReader.close();
			return Result; 
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		
		return "";
	}
	
	public static int dip2px(Context context, float dipValue)  
	{  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    // Adding 0.5 before truncating rounds positive values: 10dp at density 1.5 gives 15.5,
	    // which becomes 15.
	    return (int) (dipValue * scale + 0.5f);  
	}  
	
}
