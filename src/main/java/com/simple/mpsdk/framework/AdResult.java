package com.simple.mpsdk.framework;

import java.util.HashMap;
import java.util.Map;

public class AdResult {

    private int errorCode;
    private int retryCount;

    private int rank;
    private int state;
    private int ttl;

    private int weight;
    private int latency;
    private int timeout;

    private int sequence;
    private int flags;

    private Map<String, Integer> counters = new HashMap<>();

    private Map<String, Integer> extras = new HashMap<>();

    public int getErrorCode() {
        return errorCode;
    }

    public int getRank() {
        return rank;
    }

    public int getState() {
        return state;
    }

    public int getTtl() {
        return ttl;
    }

    public int getLatency() {
        return latency;
    }

    public int getFlags() {
        return flags;
    }

    public int getWeight() {
        return weight;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getSequence() {
        return sequence;
    }

    public int getCounter(String type) {

        int count = 0;
        try {
            count = this.extras.get(type);
        } catch (Exception e) {
        }

        return count;
    }

    public int getExtra(String type) {

        int count = 0;
        try {
            count = this.counters.get(type);
        } catch (Exception e) {
        }

        return count;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

}
