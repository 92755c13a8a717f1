/*
 * Drives the notification cleaner screen by loading the cached notification list off the main
 * thread, removing entries from the repository either all at once or one row at a time, and
 * reporting each step to the attached view on the main thread. attachView must be called before
 * onStart, cleanAll or removeAt, because each of them dereferences view. detachView disposes the
 * shared CompositeDisposable so that pending work stops delivering to the view. A disposed
 * CompositeDisposable also disposes anything added to it later, so work started on this presenter
 * after detachView never runs.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationclean;

import android.content.Context;

import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.belnofen.cleaner.data.notificationcleaner.NotificationRepository;
import com.belnofen.cleaner.utils.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanPresenterImpl implements NotificationCleanPresenter {
    private Context context;
    private NotificationCleanView view;

    public NotificationCleanPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Collects every subscription made by onStart and cleanAll so that detachView can stop them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(NotificationCleanView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        disposables.dispose();
        this.view = null;
    }

    @Override
    public void cleanAll() {
        // Removal runs on an io thread, and each removed entry is passed one at a time to the main
        // thread. The adapter therefore loses rows one by one instead of being reset at once.
        disposables.add(Observable
                .<NotificationInfo>create(emitter -> {
                    List<NotificationInfo> notificationInfoList = NotificationRepository.getInstance(context).getNotifications();
                    // iterate over a copy, since entries are removed from the repository inside the loop
                    ArrayList<NotificationInfo> copy = new ArrayList<>();
                    copy.addAll(notificationInfoList);
                    for (NotificationInfo info : copy) {
                        NotificationRepository.getInstance(context).removeNotification(info);
                        // Emitting after the repository removal keeps the view from showing a row
                        // that the repository no longer holds.
                        emitter.onNext(info);
                    }
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    view.notifyAdapterRemove(info);
                }, e -> {
                }, () -> {
                    // Completion is reached only after every entry in the copy has been removed,
                    // so the clean button is switched off without checking the repository again.
                    view.updateCleanBtn(false);
                }));
    }


    @Override
    public void removeAt(int position) {
        // The view removes the adapter row at position and returns its item, and that same item is
        // then deleted from the repository. For example, with two cached entries, removing one
        // leaves one entry and the button stays enabled. Removing the last one makes the list
        // empty and disables the button.
        NotificationInfo info = view.notifyAdapterRemove(position);
        NotificationRepository.getInstance(context).removeNotification(info);
        view.updateCleanBtn(!NotificationRepository.getInstance(context).getNotifications().isEmpty());
    }

    @Override
    public void onStart() {
        // Without notification listener access there is nothing to load, so the user is sent to
        // the permission guide instead.
        if (!PermissionUtils.isNotificationListenerEnabled(context.getApplicationContext())) {
            view.startNotifAccessPermissionGuide();
        } else {
            disposables.add(Observable.create(emitter -> {
                NotificationRepository.getInstance(context).loadNotifications();
                // The emitted Object is only a signal that loading has finished, and the data
                // itself is read back from the repository on the main thread. The emitter never
                // completes, so the stream stays open until the disposable is disposed.
                emitter.onNext(new Object());
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        List<NotificationInfo> cacheList = NotificationRepository.getInstance(context).getNotifications();
                        view.updateCleanBtn(!cacheList.isEmpty());
                        view.resetAdapterNotifiData(cacheList);
                    }));
        }
    }
}
