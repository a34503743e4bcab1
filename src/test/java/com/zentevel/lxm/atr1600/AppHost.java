/*
 * Drives a Robolectric app the way the Android system would. launch resolves and starts the
 * manifest's launcher activity. settle then idles the main looper and answers what the app queued
 * (permission requests, service starts, activity starts and finishing activities), repeating until
 * a round finds nothing to do. Activities sit in a stack of controllers whose last entry is the
 * top, and each keeps its request code and intent so a finishing activity's result can reach the
 * one beneath it. Started services are kept by class name, while bound ones are read from
 * Robolectric's real bound-service records.
 */
package com.zentevel.lxm.atr1600;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays Android's part around the app under Robolectric, and nothing else: it starts the launcher
 * activity that the manifest names, launches each activity the app starts (with its request code),
 * creates each service the app starts (Robolectric's real bound services bind the ones it binds),
 * grants the permissions the app asks for as a user would, and hands activity results back.
 */
public class AppHost {
    static {
        // Set in a static block so it is in place before Robolectric binds any service; service()
        // later reads those real bindings back.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in start order, so the last one is the top activity; finishActivities may remove
     * an entry from any position.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Holds -1 for an activity started without a result request; finishActivities reads it to
     * decide whether the activity beneath gets a result.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * The starting intent is handed back with the result so that receiveResult can match it to the
     * caller's request.
     */
    private final Map<Activity, Intent> requestIntents = new HashMap<>();
    /**
     * Keyed by class name, so a second start of the same service reuses its controller and only
     * sends another start command.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * ShadowActivity keeps returning the last request, so without this record settle would answer
     * the same request in every round and never end.
     */
    private final Set<Object> answeredPermissionRequests = new HashSet<>();
    private final File screens;
    /**
     * Gives each PNG a two-digit prefix in the order the screens were reached.
     */
    private int screenCount;

    /** screens: where a PNG of each screen reached goes, or null for none. */
    public AppHost(File screens) {
        this.screens = screens;
    }

    /** Starts the manifest's launcher activity and lets the app run until it waits for something. */
    public Activity launch() {
        // Limited to the app's package so that queryIntentActivities only finds the app's own
        // launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; an empty result would throw here.
        main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // -1 marks a start without a result request, so nothing is delivered when the launcher
        // finishes.
        start(main, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The running activity of that class, or null. */
    public <T extends Activity> T find(Class<T> cls) {
        // Searches from the bottom, so with two stacked instances of one class the lower one is
        // returned.
        for (ActivityController<? extends Activity> c : stack) {
            if (cls.isInstance(c.get())) return cls.cast(c.get());
        }
        return null;
    }

    /** The service of that class the app started or bound, or null. */
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        if (c != null) return cls.cast(c.get());
        try {
            // Failing a started one, reads Robolectric's private realBoundServices records by
            // reflection, keyed by component name; if those fields are missing or renamed, the
            // call fails with IllegalStateException.
            Field f = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            f.setAccessible(true);
            Object bound = f.get(Shadow.extract(ShadowInstrumentation.getInstrumentation()));
            Field records = bound.getClass().getDeclaredField("records");
            records.setAccessible(true);
            Object record = ((Map<?, ?>) records.get(bound)).get(new ComponentName(app, cls));
            // No record means the service was neither started nor bound.
            if (record == null) return null;
            Field service = record.getClass().getDeclaredField("service");
            service.setAccessible(true);
            return cls.cast(service.get(record));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the main looper, doing Android's part as the app asks for it. */
    public void idleFor(Duration time) {
        // Advances the looper clock by time, running every task that falls due within it, then
        // answers whatever those tasks asked for.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    /** Runs the main looper until the app asks for nothing more. */
    public void settle() {
        // Each round idles once and then tries the four answers in order; the && chain stops at
        // the first that acted, so the looper idles again before any other kind of work. Example:
        // a permission grant whose callback starts a service takes round one for the grant, round
        // two for the service, and round three finds nothing and returns. The 100-round cap makes
        // a caller that never stops asking return instead of hanging.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!answerPermissions() && !startServices() && !startActivities() && !finishActivities()) return;
        }
    }

    private boolean answerPermissions() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // Set.add returns false for a request that was already answered, which counts as nothing
        // to do.
        if (request == null || !answeredPermissionRequests.add(request)) return false;
        // Granted app-wide before the callback, so permission checks made inside
        // onRequestPermissionsResult already see them granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    @SuppressWarnings("unchecked")
    private boolean startServices() {
        boolean any = false;
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop drains every queued
        // start.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                // A service that service() finds but that is missing from services is only bound;
                // skipping it avoids building a second instance.
                if (service(cls) != null && !services.containsKey(name)) continue; // bound, not started
                ServiceController<? extends Service> c = services.get(name);
                if (c == null) {
                    // Created once, on the first start; later starts of the same class reuse this
                    // controller.
                    c = Robolectric.buildService(cls, intent).create();
                    services.put(name, c);
                }
                c.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            any = true;
        }
        return any;
    }

    private boolean startActivities() {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Stays -1 for a plain startActivity; it takes the caller's request code only when the
            // caller's next for-result record has an intent equal under filterEquals, which
            // compares action, data, type, class and categories but not extras.
            int requestCode = -1;
            Activity caller = top();
            if (caller != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(intent)) requestCode = forResult.requestCode;
            }
            // An implicit intent gets a class only when it resolves inside the app's own package;
            // any other stays implicit and is treated as a system screen below.
            if (intent.getComponent() == null) {
                ResolveInfo in = app.getPackageManager().resolveActivity(intent, 0);
                if (in != null && app.getPackageName().equals(in.activityInfo.packageName)) {
                    intent.setClassName(app.getPackageName(), in.activityInfo.name);
                }
            }
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                systemActivity(caller, intent, requestCode);
            } else {
                start(intent, requestCode);
            }
            any = true;
        }
        return any;
    }

    /** A system screen outside the app: the user accepts Bluetooth's enable request; others are left. */
    private void systemActivity(Activity caller, Intent intent, int requestCode) {
        System.out.println("system activity: " + intent);
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
            BluetoothAdapter.getDefaultAdapter().enable();
            // A result goes back only to a caller that asked for one; for example, request code 2
            // delivers RESULT_OK with the original intent.
            if (requestCode >= 0) shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, null);
        } else if (requestCode >= 0) {
            // Any other system screen behaves as if the user backed out of it.
            shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Activity caller = top();
        // The current top is paused and stopped first, as in a real launch; a finishing top is
        // skipped because finishActivities tears it down.
        if (caller != null && !caller.isFinishing()) stack.get(stack.size() - 1).pause().stop();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            // Recorded before setup, so that top() already returns the new activity while onCreate
            // and onResume run, and any starts made there are credited to it.
            stack.add(c);
            requestCodes.put(c.get(), requestCode);
            requestIntents.put(c.get(), intent);
            c.setup();
            snapshot(c.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean finishActivities() {
        // Scans from the top down and handles one finishing activity per call, then returns true
        // so that settle idles again before the next one.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity activity = c.get();
            if (!activity.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            // Only the top activity is resumed; lower ones were already stopped when something
            // started over them.
            if (wasTop) c.pause();
            c.stop().destroy();
            int requestCode = requestCodes.remove(activity);
            Intent request = requestIntents.remove(activity);
            // Only a finished top passes a result to, and resumes, the activity beneath it; a
            // finishing lower activity is destroyed without either.
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
                if (requestCode >= 0) {
                    shadowOf(under.get()).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                // A finishing activity beneath is left for the next round, where it is removed as
                // the new top.
                if (!under.get().isFinishing()) {
                    under.restart().resume();
                    snapshot(under.get());
                }
            }
            return true;
        }
        return false;
    }

    /** Re-creates the top activity as Android does on a configuration change such as a rotation; returns the new one. */
    public Activity recreate() {
        // Works only on the top activity and fails on an empty stack.
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        Activity old = c.get();
        // The controller swaps in a new instance, so entries keyed by the old instance are moved
        // to the new one.
        c.recreate();
        requestCodes.put(c.get(), requestCodes.remove(old));
        requestIntents.put(c.get(), requestIntents.remove(old));
        settle();
        return c.get();
    }

    /** Writes a PNG of the activity's window under the screens folder. */
    public void snapshot(Activity activity) {
        if (screens == null) return;
        View root = activity.getWindow().getDecorView();
        // A fixed 720x1280 portrait frame, measured and laid out exactly, so every screen image
        // has the same size.
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        // For example, the third snapshot, taken of MainActivity, becomes 03-MainActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++screenCount, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen: " + file);
    }

    /** Lets the app's background work (AsyncTask, threads) run and reach the main thread until done holds; fails after 60 s, room for a slow machine. */
    public void waitFor(java.util.function.BooleanSupplier done) {
        // Uses a wall-clock deadline because the looper's clock only moves when idleFor advances
        // it.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The real sleep gives background threads time to post; idleFor then moves the
                // looper 20 ms and runs what they posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idleFor(Duration.ofMillis(20));
        }
    }

    /** The MaterialDialog shown last that is still showing, or null. */
    public static com.afollestad.materialdialogs.MaterialDialog latestMaterialDialog() {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Walks from the newest dialog, so newer dialogs that have already been dismissed are
        // passed over.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof com.afollestad.materialdialogs.MaterialDialog && dialogs.get(i).isShowing()) {
                return (com.afollestad.materialdialogs.MaterialDialog) dialogs.get(i);
            }
        }
        return null;
    }

    /** The views of that class in the tree under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> found = new ArrayList<>();
        // Pre-order and depth-first: each parent comes before its children, and the children
        // follow in index order.
        if (cls.isInstance(root)) found.add(cls.cast(root));
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), cls));
        }
        return found;
    }
}
