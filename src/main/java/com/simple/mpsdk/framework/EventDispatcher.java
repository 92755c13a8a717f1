/*
 * Runs saves and deletions of ad records on one shared background thread, in the order they are
 * submitted. saveRecord checks a per-unit gate, inserts the record into LocalStore, waits 100 ms
 * and then asks RuleManager to refresh. deleteRecord clears the stored records for one unit id.
 * The singleton keeps the context from its first getInstance call.
 */
package com.simple.mpsdk.framework;

import android.content.Context;
import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.AdInfoBase;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.db.LocalStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventDispatcher {

    private Context context;

    /**
     * Static and single-threaded, so every instance's tasks run one at a time. A delete submitted
     * after a save runs only after that save, including its pause and refresh.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Created lazily under the class lock. Contexts passed to later getInstance calls are ignored.
     */
    private static EventDispatcher instance;

    private EventDispatcher(Context context) {
        this.context = context;
    }

    private static void createInstance(Context context) {

        synchronized (EventDispatcher.class) {
            if (instance == null) {
                instance = new EventDispatcher(context);
            }
        }
    }

    public static EventDispatcher getInstance(Context context) {

        synchronized (EventDispatcher.class) {

            if (instance == null) {
                createInstance(context);
            }

            return instance;
        }
    }

    /**
     * Only one particular unit id is gated, by comparing a DataManager value with a decoded
     * string. Every other id, including null, is allowed.
     */
    private boolean isUploadAllowed(String unitId) {

        boolean allowed = true;
        if (TextUtils.equals(unitId, MpStringDecoder.decode(""))) {
            String segment = DataManager.getInstance(context).resolveValue(MpStringDecoder.decode(""));
            allowed = TextUtils.equals(segment, MpStringDecoder.decode(""));
        }
        return allowed;
    }

    public void saveRecord(AdInfoBase record) {

        executor.execute(new Runnable() {

            @Override
            public void run() {

                // A null record is dropped silently on the worker thread.
                if (record != null) {
                    boolean allowed = isUploadAllowed(record.getUnitId());
                    if (allowed) {
                        LocalStore.getInstance(context).insert(record);
                        // Blocks the worker for 100 ms after the insert, which delays both the
                        // RuleManager refresh and any task queued behind it.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        RuleManager rManger = RuleManager.getInstance(context);
                        rManger.refresh();
                    }
                }
            }
        });
    }

    public void deleteRecord(String unitId) {

        executor.execute(new Runnable() {

            @Override
            public void run() {

                // Runs with no null check. A null unitId is passed straight to LocalStore.
                LocalStore.getInstance(context).clearRecords(unitId);
            }
        });
    }
}
