/*
 * Process-wide singleton that supplies SDK settings, asking a ValueResolver first and falling back
 * to an SdkConfig parsed from shared preferences. init creates the resolver: it records the
 * install time once, loads the stored config, builds the resolver and starts a thread that saves
 * the advertising ID. Before init, resolveValue returns null, so the getters can only use a config
 * already loaded, which getConfig loads lazily. The map and item getters parse resolver text with
 * the same JsonConfigParser used for the stored config.
 */
package com.simple.mpsdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.config.SdkConfig;
import com.simple.mpsdk.data.parser.ConfigParser;
import com.simple.mpsdk.data.parser.JsonConfigParser;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.utils.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class DataManager {
	public static final String installTimeKey = MpStringDecoder.decode("");
	private static final String keyFormat = MpStringDecoder.decode("");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(MpStringDecoder.decode(""), Locale.ENGLISH);

	/**
	 * Created once under the class lock and holding the context from the first getInstance call.
	 */
	private static DataManager instance = null;
	private ValueResolver resolver;
	private Context context;

	private ConfigParser parser;
	private SdkConfig config;
	
	private DataManager(Context applicationContext)
	{
		this.context = applicationContext;
		this.parser = new JsonConfigParser();
	}
	
	private static void createInstance(Context applicationContext)
	{
		synchronized (DataManager.class) {
			if(DataManager.instance==null)
			{
				DataManager.instance = new DataManager(applicationContext);
			}
		}
	}
	
	/**
	 * Only the first caller's context is kept; every later call returns the same instance whatever
	 * context it passes. The nested lock in createInstance is reentrant, so the second
	 * synchronized block does not block.
	 */
	public static DataManager getInstance(Context applicationContext)
	{
		synchronized (DataManager.class) {
			if(DataManager.instance==null)
			{
				DataManager.createInstance(applicationContext);
			}
		}
		return DataManager.instance;
	}

    /**
     * Hashes the package name, lowercases it with the English locale, keeps the first 8 characters
     * and wraps them in a decoded prefix and suffix; a hash such as "AB12CD34EF" becomes
     * "ab12cd34". Any exception, such as a hash shorter than 8 characters, is logged and yields
     * null.
     */
    private String buildPackageKey() {
        String packageName;
        try {
            packageName = PrefsUtils.hash(context.getPackageName()).toLowerCase(Locale.ENGLISH).substring(0, 8);
            packageName = MpStringDecoder.decode("") + packageName + MpStringDecoder.decode("");
        } catch (Exception e) {
            packageName = null;
            DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") +e);
        }
        return packageName;
    }

    private String buildPrefKey() {
        // Formats the decoded keyFormat pattern with one decoded argument under the English locale
        // so digits and case do not vary with the device locale.
        String prefKey = String.format(Locale.ENGLISH, keyFormat,
                MpStringDecoder.decode(""));
        return prefKey;
    }
	
	/**
	 * The keys are built and logged on every call, but preferences are read only while no config
	 * is held. The package-specific key is tried first and the general key only if that value is
	 * empty; the result, possibly null, is passed to the parser, so a null parse leaves config
	 * null and the next call retries.
	 */
	private void loadConfig()
	{
        String packageKey = buildPackageKey();
        String prefKey = buildPrefKey();
        DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") + packageKey + MpStringDecoder.decode("") + prefKey);

        if (config == null) {
            String value = PrefsUtils.getString(this.context, packageKey);
            if(TextUtils.isEmpty(value))
            {
                value = PrefsUtils.getString(this.context, prefKey);
            }

            this.config = this.parser.parseConfig(value);
        }
    }

    /**
     * Runs on a new thread because AdvertisingIdClient.getAdvertisingIdInfo blocks and cannot be
     * called on the main thread. Any failure, such as Play services being unavailable, is logged
     * and nothing is stored; each init call starts another thread.
     */
    private void fetchAdvertisingId() {
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info advertisingIdInfo
                            = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String adid = advertisingIdInfo.getId();
                    boolean isTrackEnable = advertisingIdInfo.isLimitAdTrackingEnabled();
                    DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + adid + MpStringDecoder.decode("") + isTrackEnable);

                    PrefsUtils.putString(context, MpStringDecoder.decode(""), adid);
                } catch (Exception e) {
                    DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
                }
            }
        }.start();
    }

    private void ensureInstallTime()
    {
        // Writes the current time only when nothing positive is stored, so the first init fixes
        // the install time and later calls keep it.
        long time = PrefsUtils.getLong(this.context, installTimeKey);
        if(time<=0)
        {
            PrefsUtils.putLong(this.context, installTimeKey, System.currentTimeMillis());
        }
    }

    /**
     * With no stored time the default 0 formats as the epoch date; if formatting throws, a decoded
     * fallback string is returned instead.
     */
    public String getInstallDate()
    {
        String date = null;
        try {
            long time = PrefsUtils.getLong(this.context, installTimeKey, 0);
            date = dateFormat.format(new Date(time));
        } catch (Exception e) {
            date = MpStringDecoder.decode("");
        }
        return date;
    }

    public long getInstallTimeMillis()
    {
        long time = 0;
        try {
            time = PrefsUtils.getLong(this.context, installTimeKey, 0);
        } catch (Exception e) {
            time = 0;
        }
        return time;
    }

    /**
     * Loads the stored config on first use, so callers need not run init first; if parsing yields
     * null, the next call tries again.
     */
    public SdkConfig getConfig() {
        if (this.config == null) {
            loadConfig();
        }
        return this.config;
    }

    /**
     * Resolver JSON wins when it is non-empty and parses to a map. Otherwise the overrides of an
     * already loaded config are used, or null if there is none; this reads the config field
     * directly and never triggers loading.
     */
    public Map<String,Map<String,String>> getOverrideMap()
	{
		String jsonString = this.resolveValue(MpStringDecoder.decode(""));
		Map<String,Map<String,String>> overrideMap = null;
		
		if(!TextUtils.isEmpty(jsonString) && this.parser!=null)
		{
			overrideMap = this.parser.parseNestedMap(jsonString);			
		}
		
		if(overrideMap==null && this.config!=null)
		{
			overrideMap = this.config.getOverrides();
		}
		
		return overrideMap;
	}
	

	/**
	 * Uses the same precedence as getOverrideMap, applied to the defaults map.
	 */
	public Map<String,Map<String,String>> getDefaultMap()
	{
		String jsonString = this.resolveValue(MpStringDecoder.decode(""));
		Map<String,Map<String,String>> defaultMap = null;
		
		if(!TextUtils.isEmpty(jsonString) && this.parser!=null)
		{
			defaultMap = this.parser.parseNestedMap(jsonString);			
		}
		
		if(defaultMap==null && this.config!=null)
		{
			defaultMap = this.config.getDefaults();
		}
		
		return defaultMap;
	}
	
	/**
	 * Consults only the resolver, never the loaded config, so it returns null before init and
	 * whenever the resolved text is empty.
	 */
	public ConfigItem getConfigItem(String key)
	{
		if(this.resolver!=null)
		{
			String value = this.resolver.resolve(key);
			if(!TextUtils.isEmpty(value))
			{
				return this.parser.parseItem(value);
			}
		}
		return null;
	}
	
	/**
	 * A non-empty resolved value wins; otherwise the loaded config's fallback is returned, or the
	 * empty or null resolved value if no config is held.
	 */
	public String getFallbackKey()
	{
		String fallbackValue = this.resolveValue(MpStringDecoder.decode(""));

		if(TextUtils.isEmpty(fallbackValue) && this.config!=null)
		{
			fallbackValue = this.config.getFallbackValue();
		}
		
		return fallbackValue;
	}
	
	/**
	 * Returns null until init has created the resolver.
	 */
	public  String resolveValue(String key)
	{
		if(this.resolver!=null)
		{
			return this.resolver.resolve(key);
		}
		
		return null;
	}

	/**
	 * The install time is recorded before loading the config, and the resolver is created only
	 * once, so repeated init calls keep the first resolver.
	 */
	public void init() {
        ensureInstallTime();
		this.loadConfig();
		
		if(this.resolver==null)
		{
			this.resolver = new ValueResolver(this.context);
		}

        fetchAdvertisingId();
	}
	
	/**
	 * Non-empty resolved text goes through Boolean.parseBoolean, so "TRUE" gives true and any
	 * other text, such as "yes", gives false. Empty text falls back to the loaded config's flag,
	 * and with neither source the result is true.
	 */
	public boolean isFeatureEnabled()
	{
		boolean enabled = true;
		String value = this.resolveValue(MpStringDecoder.decode(""));
		if(!TextUtils.isEmpty(value))
		{
			try{
				enabled = Boolean.parseBoolean(value);
			}catch(Exception e)
			{}
		}else if(this.config!=null)
		{
			enabled = this.config.isEnabled();
		}
		
		return enabled;
	}
	
	/**
	 * True when either the loaded config's item list or the resolver yields an item for the key;
	 * the config list is checked first and is not loaded here.
	 */
	public boolean hasConfigItem(String prefKey)
	{
		SdkConfig sdkConfig = this.config;
		ConfigItem item = null;
		if(sdkConfig!=null)
		{
			item = sdkConfig.findItem(prefKey);
		}
		
		if(item==null)
		{
			item = this.getConfigItem(prefKey);
		}
		
		return item!=null;
	}
}
