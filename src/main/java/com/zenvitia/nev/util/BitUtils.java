/*
 * Keeps one lazily created xUtils BitmapUtils; the first caller's Context builds it, and later
 * Contexts are ignored.
 */
package com.zenvitia.nev.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitUtils {
 private static BitmapUtils bitmapUtils;
 private BitUtils()
 {	 
 }
 
 public static BitmapUtils getBitmapUtils(Context context)
 {
	 if(bitmapUtils==null)
	 {
	  bitmapUtils=new BitmapUtils(context);
	  return bitmapUtils;
	 }
	 return bitmapUtils;	 
 }
}
