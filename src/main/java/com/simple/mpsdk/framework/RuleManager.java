/*
 * Evaluates a list of reporting rules read as JSON from a DataManager config value. For each rule
 * whose conditions hold, it sends a stat named by the rule's filled-in template through
 * StatReporter. refresh drives the path: loadRules reparses the config only when no rules are
 * cached or its hash changed, then processRules hands every rule to processRule. processRule
 * rejects incomplete or disabled rules, fills the template, and enforces a once-per-day or
 * once-within-hours-of-install limit. It then checks types and tags and picks one of three
 * LocalStore checks by event name. A positive check stores the current day under a template-based
 * key, which later runs read to suppress repeats.
 */
package com.simple.mpsdk.framework;

import android.content.Context;
import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.db.LocalStore;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.stat.StatReporter;
import com.simple.mpsdk.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleManager {
    private static RuleManager instance;
    /**
     * Key under which DataManager holds the rules JSON.
     */
    private static final String configKey = MpStringDecoder.decode("");
    /**
     * One of the three event names processRule accepts; each selects a different LocalStore check,
     * and any other name is only logged.
     */
    private static final String typeOne = MpStringDecoder.decode("");
    private static final String typeTwo = MpStringDecoder.decode("");
    private static final String typeThree = MpStringDecoder.decode("");
    /**
     * Used only to format the install and current times in a log line.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(MpStringDecoder.decode(""), Locale.ENGLISH);
    /**
     * Names a rule's types are checked against; see isValidType for how many entries are compared.
     */
    private static final List<String> validTypes = Arrays.asList(
            MpStringDecoder.decode(""), MpStringDecoder.decode(""),
            MpStringDecoder.decode(""), MpStringDecoder.decode(""),
            MpStringDecoder.decode(""), MpStringDecoder.decode("")
    );
    /**
     * Tags a rule may carry; a rule with any tag outside this list is skipped.
     */
    public static final List<String> allowedActions = Arrays.asList(
            MpStringDecoder.decode(""), MpStringDecoder.decode(""),
            MpStringDecoder.decode(""), MpStringDecoder.decode(""),
            MpStringDecoder.decode("")
    );
    /**
     * Hash of the config text last taken up for parsing, compared by loadRules to skip reparsing
     * unchanged text.
     */
    private String configHash;
    private Context context;
    /**
     * Cached parsed rules, kept between refresh calls and replaced only when loadRules reparses.
     */
    private List<Rule> rules;

    private RuleManager(Context context) {
        this.context = context;
    }

    /**
     * 处理单条规则
     */
    private void processRule(Rule rule) {
        // Each guard below logs and skips the rule. A rule whose JSON lacked the enabled key is
        // skipped as disabled, since the field defaults to false.
        if (rule == null) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
            return;
        }

        String eventName = rule.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
            return;
        }

        if (!rule.isEnabled()) {
            DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
            return;
        }

        String template = rule.getTemplate();
        if (TextUtils.isEmpty(template)) {
            DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
            return;
        }

        int count = rule.getCount();
        // parseRule leaves absent numbers at 0, so a missing count, like a missing value below,
        // skips the rule.
        if (count <= 0) {
            DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
            return;
        }

        double value = rule.getValue();
        if (value <= 0) {
            DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
            return;
        }

        // Ratio has no guard; 0 is passed on when absent.
        double ratio = rule.getRatio();

        try {
            // Value and ratio are cut to whole numbers first, so 9.8 becomes "9" and 0.5 becomes
            // "0". If any replacement throws, the assignment never happens and the template stays
            // unfilled.
            template = template
                    .replace(MpStringDecoder.decode(""), String.valueOf((int) value))
                    .replace(MpStringDecoder.decode(""), String.valueOf(count))
                    .replace(MpStringDecoder.decode(""), String.valueOf((int) ratio));
        } catch (Exception ignore) {
        }

        boolean once = rule.isOnce();
        // Stays 0 for once rules, which have no install-time window; LocalStore receives it either
        // way.
        long limitTime = 0;
        if (once) {
            // The filled template, passed through formatText, is the storage key, so rules whose
            // templates fill to the same text share one record. A once rule is skipped only when
            // the stored day is today, so it can fire again on a later day.
            if (CommonUtils.currentDay() == CommonUtils.getLong(context, formatText(template))) {
                //当天已经上报过
                DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
                return;
            }
        } else {
            // Without once, any stored value above zero skips the rule for good, not just for
            // today.
            if (CommonUtils.getLong(context, formatText(template)) > 0) {
                //已经上报过
                DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
                return;
            }

            int hours = rule.getHours();
            // Non-once rules need a positive window; a missing hours key means 0 and a skip.
            if (hours <= 0) {
                DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
                return;
            } else {
                long currentTime = System.currentTimeMillis();
                long installedTime = DataManager.getInstance(context).getInstallTimeMillis();
                // The cast to long comes before multiplying, so large windows don't overflow int:
                // 720 hours gives 2,592,000,000 ms, past int's maximum of 2,147,483,647.
                long interval = (long) hours * 3600 * 1000;
                //观察时间区间的最后截止点
                limitTime = installedTime + interval;
                DebugLog.verbose(MpStringDecoder.decode(""),
                        MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + dateFormat.format(new Date(installedTime)) + MpStringDecoder.decode("") + dateFormat.format(new Date(currentTime)));
                //是否在安装应用后的规定时间范围内
                if (hours > 0) {
                    // Outside the window the rule is skipped: with hours 24 and an install 30
                    // hours ago, 108,000,000 ms exceeds 86,400,000 ms.
                    if (currentTime - installedTime > interval) {
                        DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
                        return;
                    }
                }
            }
        }

        // Types are checked before tags; both come from parseStringList and may be null.
        List<String> types = rule.getTypes();
        //校验type
        if (!isValidType(types)) {
            DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
            return;
        }

        //获取标签
        List<String> tags = rule.getTags();
        // A null or empty tag list passes, so untagged rules are not limited by tags.
        if (!isAllowedAction(tags)) {
            //不在可用的action,不触发
            DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
            return;
        }

        // Dispatch by event name; only this first check gets no ratio.
        if (TextUtils.equals(eventName, typeOne)) {
            // LocalStore receives the raw thresholds, tags, once flag, window end and event name,
            // and returns whether to report.
            boolean report = LocalStore.getInstance(context).checkCount(value, count, tags, once, limitTime, eventName);
            if (report) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + template + MpStringDecoder.decode("") + types);
                // Writes the day that the once and non-once checks above read on later runs. It is
                // written even if no listed type matches a reporter.
                CommonUtils.putLong(context, formatText(template), CommonUtils.currentDay());
                // Raw values are always null on this path.
                reportStats(types, template, null);
            }
        } else if (TextUtils.equals(eventName, typeTwo)) {
            // Same flow as the branch above, but the ratio is passed as well.
            boolean report = LocalStore.getInstance(context).checkSumAndCountRange(value, count, tags, once, limitTime, eventName, ratio);
            if (report) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + template + MpStringDecoder.decode("") + types);
                CommonUtils.putLong(context, formatText(template), CommonUtils.currentDay());
                reportStats(types, template, null);
            }
        } else if (TextUtils.equals(eventName, typeThree)) {
            // Differs from the branch above only in which LocalStore check it calls.
            boolean report = LocalStore.getInstance(context).checkSumAndCount(value, count, tags, once, limitTime, eventName, ratio);
            if (report) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + template + MpStringDecoder.decode("") + types);
                CommonUtils.putLong(context, formatText(template), CommonUtils.currentDay());
                reportStats(types, template, null);
            }
        } else {
            // Any other event name is only logged; nothing is stored or reported.
            DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), eventName));
        }
    }

    /**
     * 规则就绪，后续处理
     */
    private void processRules() {
        // Reached, for example, when the config value has been empty since startup.
        if (rules == null || rules.isEmpty()) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
            return;
        }
        // Rules run in JSON order and independently; one reporting does not stop the rest.
        for (Rule rule : rules) {
            processRule(rule);
        }
    }

    private static void createInstance(Context context) {
        synchronized (RuleManager.class) {
            if (instance == null) {
                instance = new RuleManager(context);
            }
        }
    }

    /**
     * The first caller's context is stored as given, not converted to the application context;
     * later contexts are ignored.
     */
    public static RuleManager getInstance(Context context) {
        synchronized (RuleManager.class) {
            if (instance == null) {
                createInstance(context);
            }
        }
        return instance;
    }

    /**
     * Wraps the filled template in a decoded format pattern to build the CommonUtils storage key.
     */
    private String formatText(String text) {
        return String.format(Locale.ENGLISH, MpStringDecoder.decode(""), text);
    }

    /**
     * 维护事件的可用范围
     */
    private boolean isAllowedAction(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return true;
        } else {
            // Every tag must be allowed; the first one outside allowedActions rejects the rule.
            for (String tag : tags) {
                if (!allowedActions.contains(tag)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isValidType(List<String> qTypes) {
        // Null or empty type lists fail.
        if (qTypes == null || qTypes.isEmpty()) {
            return false;
        } else {
            // The loop returns on its first pass, so only the first entry decides: ["a","b"] with
            // "a" unknown is rejected even if "b" is valid.
            for (String qType : qTypes) {
                return validTypes.contains(qType);
            }
        }
        return false;
    }

    /**
     * 规则解析
     */
    private Rule parseRule(JSONObject object) {
        if (object == null) {
            return null;
        }
        Rule rule = null;
        // Each key is read only when present, so absent ones keep Java defaults: false, 0, 0.0 or
        // null. A value of the wrong type throws, ending parsing and returning the fields set so
        // far.
        try {
            rule = new Rule();

            if (object.has(MpStringDecoder.decode(""))) {
                rule.setEnabled(object.getBoolean(MpStringDecoder.decode("")));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                rule.setCount(object.getInt(MpStringDecoder.decode("")));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                rule.setValue(object.getDouble(MpStringDecoder.decode("")));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                rule.setRatio(object.getDouble(MpStringDecoder.decode("")));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                rule.setEventName(object.getString(MpStringDecoder.decode("")));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                rule.setHours(object.getInt(MpStringDecoder.decode("")));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                rule.setTemplate(object.getString(MpStringDecoder.decode("")));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                rule.setOnce(object.getBoolean(MpStringDecoder.decode("")));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                // Types and tags are read as text and then parsed again as a JSON array by
                // parseStringList.
                rule.setTypes(parseStringList(object.getString(MpStringDecoder.decode(""))));
            }
            if (object.has(MpStringDecoder.decode(""))) {
                rule.setTags(parseStringList(object.getString(MpStringDecoder.decode(""))));
            }

        } catch (Exception ignore) {
        }
        return rule;
    }

    private void loadRules() {
        // An empty config value keeps whatever rules are already cached.
        String config = DataManager.getInstance(context).resolveValue(configKey);
        if (!TextUtils.isEmpty(config)) {
            String hash = CommonUtils.hash(config);
            // Reparses when nothing usable is cached or the text changed; the same text with three
            // cached rules means no work.
            if (rules == null || rules.isEmpty() || !TextUtils.equals(hash, configHash)) {
                // The hash is stored before parsing. If new text fails to parse while older rules
                // are cached, those stay in use and the same text isn't retried. A failure after
                // the new list is created leaves it empty or partial, and an empty list is
                // reparsed on the next call.
                configHash = hash;
                try {
                    JSONObject jObject = new JSONObject(config);
                    rules = new ArrayList<>();
                    JSONArray array = jObject.getJSONArray(MpStringDecoder.decode(""));
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = array.getJSONObject(i);
                        Rule rule = parseRule(object);
                        rules.add(rule);
                    }
                } catch (Exception ignore) {
                }
            }
        }
        // Logs the cached list through Rule.toString whether or not it was reparsed.
        DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + rules);
    }

    /**
     * Returns null for unparsable text or an empty array. Empty strings are dropped, so ["", "x"]
     * yields ["x"] and [""] yields an empty list rather than null.
     */
    private List<String> parseStringList(String jsonList) {
        List<String> list = null;
        JSONArray array;
        try {
            array = new JSONArray(jsonList);
            if (array.length() <= 0) {
                return list;
            }
            list = new ArrayList<>(array.length());
        } catch (Exception ignore) {
            return list;
        }
        // entries read before a failure are kept
        try {
            for (int i = 0; i < array.length(); i++) {
                String string = array.getString(i);
                if (!TextUtils.isEmpty(string)) {
                    list.add(string);
                }
            }
        } catch (Exception ignore) {
        }
        return list;
    }


    /**
     * Each of the six decoded names found in the list sends the template through its StatReporter
     * method. Several can fire for one rule, in this fixed order, and a name listed twice still
     * fires once.
     */
    private void reportStats(List<String> types, String template,Map<String, Object> rawValues) {
        if (types == null || types.isEmpty()) {
            return;
        }

        if (types.contains(MpStringDecoder.decode(""))) {
            StatReporter.reportStringsDefault(context, template, null, rawValues);
        }
        if (types.contains(MpStringDecoder.decode(""))) {
            StatReporter.reportBundleAltDefault(context, template, null, rawValues);
        }
        if (types.contains(MpStringDecoder.decode(""))) {
            StatReporter.reportMapDefault(context, template, null, rawValues);
        }
        if (types.contains(MpStringDecoder.decode(""))) {
            StatReporter.reportBundleDefault(context, template, null, rawValues);
        }
        if (types.contains(MpStringDecoder.decode(""))) {
            StatReporter.reportDeclaredDefault(context, template, null, rawValues);
        }
        if (types.contains(MpStringDecoder.decode(""))) {
            StatReporter.reportJsonDefault(context, template, null, rawValues);
        }
    }

    /**
     * 触发规则加载-->处理规则
     */
    public void refresh() {
        // processRules works on whatever loadRules left cached, so an empty config value
        // reprocesses the previous rules.
        loadRules();
        processRules();
    }

    /**
     * Plain holder filled by parseRule; nothing is validated here, processRule does that.
     */
    private class Rule {
        //是否启用
        boolean enabled;
        //触发条件-次数
        int count;
        //触发条件-统计价值
        double value;
        //触发条件-比例值
        double ratio;
        //触发条件-事件名
        String eventName;
        //触发条件-时间
        int hours;
        //上报模板
        String template;
        //上报类型列表
        List<String> types;
        //规则可用范围
        List<String> tags;
        //每日上报一次
        boolean once;

        public List<String> getTags() {
            return tags;
        }

        public double getValue() {
            return value;
        }

        public String getTemplate() {
            return template;
        }

        public int getCount() {
            return count;
        }

        public double getRatio() {
            return ratio;
        }

        public String getEventName() {
            return eventName;
        }

        public List<String> getTypes() {
            return types;
        }

        public int getHours() {
            return hours;
        }

        public boolean isOnce() {
            return once;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public void setOnce(boolean once) {
            this.once = once;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setTypes(List<String> types) {
            this.types = types;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        @Override
        public String toString() {
            // Used by the log in loadRules; enabled is not included.
            return MpStringDecoder.decode("") + count +
                    MpStringDecoder.decode("") + value +
                    MpStringDecoder.decode("") + ratio +
                    MpStringDecoder.decode("") + eventName + '\'' +
                    MpStringDecoder.decode("") + hours +
                    MpStringDecoder.decode("") + template + '\'' +
                    MpStringDecoder.decode("") + types +
                    MpStringDecoder.decode("") + tags +
                    MpStringDecoder.decode("") + once +
                    '\n' + '}';
        }
    }
}
