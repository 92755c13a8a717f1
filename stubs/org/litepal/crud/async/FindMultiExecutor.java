// Stand-in for LitePal's FindMultiExecutor (org.litepal, not served by any registry): runs a find on a worker
// thread once a callback listens, and hands the rows to the callback on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor {

    private final Callable<List<?>> query;

    public FindMultiExecutor(Callable<List<?>> query) {
        this.query = query;
    }

    public void listen(final FindMultiCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final List<?> rows = query.call();
                mainHandler.post(() -> callback.onFinish(rows));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
