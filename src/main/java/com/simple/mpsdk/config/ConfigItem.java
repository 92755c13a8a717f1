/*
 * Holds one configuration entry as a plain mutable bean whose fields are read and written only
 * through getters and setters, with no validation or copying. Entries come from a parser and are
 * looked up by their key through SdkConfig.findItem, so the key field is what identifies an entry;
 * toString renders the key, value and label.
 */
package com.simple.mpsdk.config;

import com.mp.md.simple.MpStringDecoder;

import java.util.List;

public class ConfigItem {
	private String key;
	private String value;
	private boolean cached;
	
	private String token;
	
	private String type;
	private long timestamp;
	private String contentType;
	private List<String> tags;
	private double weight;
	private String url;
	
	private String contentHash;
	/**
	 * These defaults stay in force whenever a parser never calls the matching setter: priority 1,
	 * active, a 15000 millisecond timeout and 3 retries.
	 */
	private int priority = 1;  
	private boolean active = true;
	private int timeoutMillis = 15000;
	private int retryCount = 3;
	/**
	 * With no initializer, expiryTime stays 0 until setExpiryTime is called.
	 */
	private long expiryTime;
	private String label;
	
	private boolean required;  
	
	public String getToken() {
		return token;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setDeprecatedKey(String key) {
		
	}
	public void setDeprecatedTags(List<String> tags) {

	}

	public String getType() {
		return type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this item's tags too.
	 */
	public List<String> getTags() {
		return tags;
	}

	public double getWeight() {
		return weight;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public String getContentType() {
		return contentType;
	}

	public String getUrl() {
		return url;
	}

	public int getPriority() {
		return priority;
	}

	public int getTimeoutMillis() {
		return timeoutMillis;
	}

	public String getValue() {
		return value;
	}

	public String getContentHash() {
		return contentHash;
	}

	public boolean isCached() {
		return cached;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isRequired() {
		return required;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getTags.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * Stores the value as given; nothing compares it with timestamp or the current time.
	 */
	public void setExpiryTime(long expiryts) {
		this.expiryTime = expiryts;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setTimeoutMillis(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setContentHash(String contentHash) {
		this.contentHash = contentHash;
	}
	
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();
		strb.append(MpStringDecoder.decode(""));
		strb.append(this.key).append("'");
		strb.append(MpStringDecoder.decode(""));
		strb.append(this.value).append("'");
		strb.append(MpStringDecoder.decode(""));
		strb.append(this.label).append("'");
		strb.append("}");
		return strb.toString();
	}
}
