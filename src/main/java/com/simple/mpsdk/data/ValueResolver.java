/*
 * Looks up a string by key from two sources in order: a method reached by reflection on a class
 * named by a decoded string, then shared preferences through PrefsUtils. resolve takes the first
 * non-empty answer and logs the key, the value and a label for the source that gave it.
 */
package com.simple.mpsdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.utils.PrefsUtils;

import java.lang.reflect.Method;

public class ValueResolver {
	private Context context;
	
	public ValueResolver(Context context)
	{
		this.context = context;
	}
	
	
	/**
	 * Loads the class, calls its no-argument method for an instance, then calls a
	 * one-String-argument method on that instance with the key. Any Exception or Error is caught,
	 * logged, and turned into a null result: a missing class, a missing method, or a non-String
	 * result that fails the cast.
	 */
	private String lookupByReflection(String key)
	{
		String value = null;
		String errorMessage = null;
		
		try{
			Class<?> managerClass = Class.forName(MpStringDecoder.decode(""));
			Method getInstance = managerClass.getMethod(MpStringDecoder.decode(""));
			Object mpManager = getInstance.invoke(null);
			Method getConfig = managerClass.getMethod(MpStringDecoder.decode(""), String.class);
			Object invoke = getConfig.invoke(mpManager, key);
			if (invoke != null) {
				value = (String) invoke;
			}
		}catch(Exception e)
		{
			errorMessage = String.valueOf(e);
		}catch(Error e)
		{
			errorMessage = String.valueOf(e);
		}
		
		if(!TextUtils.isEmpty(errorMessage))
		{
			DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + errorMessage);
		}
		
		return value;
	}
	
	private String lookupInPrefs(String key)
	{
		String value = PrefsUtils.getString(this.context, key);
		return value;
	}
	
	/**
	 * The reflected value wins whenever it is non-empty; otherwise preferences are read. If both
	 * are empty, the source label keeps its first decoded value and the empty or null value is
	 * still returned.
	 */
	public String resolve(String key)
	{
		String source = MpStringDecoder.decode("");
		
		String value = this.lookupByReflection(key);
		
		if(TextUtils.isEmpty(value))
		{
			value = this.lookupInPrefs(key);
			if(!TextUtils.isEmpty(value))
			{
				source = MpStringDecoder.decode("");
			}
		}else
		{
			source = MpStringDecoder.decode("");
		}
		
		DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + source + MpStringDecoder.decode("") + key + MpStringDecoder.decode("") + value);
		
		return value;
	}
}
