package com.belnofen.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The app's start, as Android does it, in Robolectric (not a test: surefire's default patterns leave it out):
 * BaseApp from the manifest, then the activity of the manifest's MAIN/LAUNCHER filter, run for -Dstart.seconds of
 * app time, following the activities and services the app starts. -Dstart.taps=a,b,... taps, in order, each view (by id name
 * or text) once it shows and handles taps. Prints the foreground activity and its visible texts and draws the
 * screen to start-screen.png in the build directory.
 * The phone's part: a primary shared-storage volume in start-storage in the build directory, filled from
 * -Dstart.files=DIR, and -Dstart.grant=runtime,all-files,usage grants what a user grants in the system's Settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /** Android's dangerous (runtime) permissions that this manifest can ask for; Robolectric holds no framework PermissionInfo to ask. */
    private static final List<String> RUNTIME_PERMISSIONS = Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);

    private final List<ActivityController<?>> stack = new ArrayList<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // frames follow the app clock instead of advancing it
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        phone(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(launcher);
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("start.taps", "").split(",")));
        taps.remove("");
        long steps = (long) (Double.parseDouble(System.getProperty("start.seconds", "10")) * 10);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5); // lets background threads hand their results to the main thread
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                open(started);
            }
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                startService(started);
            }
            while ((started = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<?> stopped = services.remove(started.getComponent().getClassName());
                if (stopped != null) {
                    System.out.println("stop service " + started.getComponent().getClassName());
                    stopped.destroy();
                }
            }
            stack.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed());
            Activity top = foreground();
            if (top == null) {
                break;
            }
            View tap = taps.isEmpty() ? null : find(root(top), taps.get(0));
            while (tap != null && !tap.hasOnClickListeners() && !(tap instanceof Checkable)) {
                tap = tap.getParent() instanceof View ? (View) tap.getParent() : null; // a touch reaches the handling parent
            }
            if (tap != null) {
                System.out.println("tap " + taps.remove(0) + " at " + i / 10.0 + " s");
                tap.performClick();
            }
        }
        Activity top = foreground();
        System.out.println("Foreground activity: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            printTexts(root(top));
            screenshot(top);
        }
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            System.out.println("Notification " + shown.getId() + " shows");
        }
        if (!taps.isEmpty()) {
            System.out.println("not tapped (not shown or not handling taps): " + taps);
        }
    }

    /** A new phone's shared storage, with the files given, and the accesses the user grants in Settings. */
    private static void phone(Application app) throws Exception {
        Path storage = buildDir().toPath().resolve("start-storage");
        delete(storage);
        Files.createDirectories(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.addExternalDir(storage.toString());
        String files = System.getProperty("start.files", "");
        if (!files.isEmpty()) {
            Path from = new File(files).toPath();
            try (Stream<Path> walk = Files.walk(from)) {
                for (Path path : (Iterable<Path>) walk::iterator) {
                    Path to = storage.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            System.out.println("Storage: " + storage + " with the files of " + from);
        }
        List<String> grant = Arrays.asList(System.getProperty("start.grant", "").split(","));
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(),
                grant.contains("all-files") ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                grant.contains("usage") ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        if (grant.contains("runtime")) {
            for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                if (RUNTIME_PERMISSIONS.contains(permission)) {
                    shadowOf(app).grantPermissions(permission);
                }
            }
        }
    }

    private static void delete(Path path) throws IOException {
        if (Files.isDirectory(path)) {
            try (Stream<Path> children = Files.list(path)) {
                for (Path child : (Iterable<Path>) children::iterator) {
                    delete(child);
                }
            }
        }
        Files.deleteIfExists(path);
    }

    private static File buildDir() throws Exception {
        return new File(StartApp.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
    }

    private void open(Intent intent) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : found.isEmpty() ? null : found.get(0).activityInfo.name;
        if (name == null) {
            System.out.println("(no activity here for " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            System.out.println("start " + name);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("(no class " + name + ")");
        }
    }

    /** Creates the service on its first start, then hands it each start command, as Android does. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            if (!services.containsKey(name)) {
                System.out.println("start service " + name);
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            System.out.println("(no class " + name + ")");
        }
    }

    private Activity foreground() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The showing dialog's window if there is one, else the activity's. */
    private static View root(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static View find(View view, String token) {
        if (!view.isShown()) {
            return null;
        }
        if (token.equals(idName(view)) || view instanceof TextView && token.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), token);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return; // hidden, or off the screen (another pager page)
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = idName(view);
            System.out.println("  " + (id.isEmpty() ? "" : id + ": ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        View top = root(activity);
        if (top != decor) {
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File out = new File(buildDir(), "start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen: " + out);
    }
}
