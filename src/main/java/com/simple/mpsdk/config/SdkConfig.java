/*
 * Groups a parsed SDK configuration: two nested string maps, a list of ConfigItem entries, a
 * fallback value and an enabled flag that starts as true. DataManager reads the maps, the fallback
 * and the flag when its resolver yields nothing, and calls findItem to scan the list by key.
 */
package com.simple.mpsdk.config;

import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;

import java.util.List;
import java.util.Map;

public class SdkConfig {
	private Map<String,Map<String,String>> overrides;
	
	private Map<String,Map<String,String>> defaults;

	private List<ConfigItem> items;
	
	private String fallbackValue;
	
	private boolean enabled = true;

	public Map<String,Map<String,String>> getOverrides() {
		return overrides;
	}

	public Map<String,Map<String,String>> getDefaults() {
		return defaults;
	}

	public String getFallbackValue()
	{
		return this.fallbackValue;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean b) {
		this.enabled = b;
	}
	
	public void setOverrides(Map<String,Map<String,String>> overrides)
	{
		this.overrides = overrides;
	}
	
	public void setDefaults(Map<String,Map<String,String>> defaults) {
		this.defaults = defaults;
	}
	
	public void setItems(List<ConfigItem> items) {
		this.items = items;
	}

	public void setFallbackValue(String fallbackValue) {
		this.fallbackValue = fallbackValue;
	}
	
	/**
	 * Returns the first item whose key equals the argument, in list order, so with duplicate keys
	 * the later entries are never returned. A null or empty list, a null or empty key, or no match
	 * all give null, and null entries in the list are skipped.
	 */
	public ConfigItem findItem(String key)
	{
		if(this.items==null || this.items.isEmpty() || TextUtils.isEmpty(key))
		{
			return null;
		}
		
		for(ConfigItem item: this.items)
		{
			if(item!=null && key.equals(item.getKey()))
			{
				return item;
			}
		}
		
		return null;
	}
		
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();
		strb.append(MpStringDecoder.decode("")).append(this.items);
		strb.append("}");
		return strb.toString();
	}
	
}
