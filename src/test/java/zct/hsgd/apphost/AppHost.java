package zct.hsgd.apphost;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResFragmentActivity;
import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.wincrm.frame.main.StartFragmentActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for runs and tests: starts the app from its launcher activity, opens each
 * activity the app starts, hands results back to the activity that asked, and works the views.
 */
public class AppHost {
    private static final long WAIT_MS = 15000;
    private static final int QUIET_ROUNDS = 5;

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent request;
        int requestCode = -1;
        /** Results for this activity, handed over when it comes back to the front. */
        final List<Runnable> results = new ArrayList<>();
    }

    private final List<Entry> mStack = new ArrayList<>();
    private final List<String> mOutside = new ArrayList<>();
    private Toast mLastToast;

    public static AppHost launch() {
        AppHost host = new AppHost();
        preparePhone();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Entry entry = new Entry();
        // the window in front has the focus, as on a phone
        entry.controller = Robolectric.buildActivity(StartFragmentActivity.class, intent).setup()
                .windowFocusChanged(true);
        host.mStack.add(entry);
        host.settle();
        return host;
    }

    public Activity activity() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
    }

    /** The screen fragment shown by the top activity, or null. */
    public Fragment fragment() {
        Activity activity = activity();
        return activity instanceof WinResFragmentActivity ? ((WinResFragmentActivity) activity).getFragment() : null;
    }

    /** Intents the app sent outside itself (dialer, other apps), oldest first. */
    public List<String> outside() {
        return mOutside;
    }

    /** Runs the main thread until it and the network are idle, following every activity change. */
    public void settle() {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        int quiet = 0;
        // done when, for QUIET_ROUNDS rounds in a row, nothing was waiting on the main thread or
        // the network and no activity came or went: work on other threads (images) gets its turn
        while (quiet < QUIET_ROUNDS && System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || WinParserHelper.pendingCalls() > 0;
            shadowOf(Looper.getMainLooper()).idle();
            busy |= followStarted() | removeFinished() | followServices();
            quiet = busy ? 0 : quiet + 1;
            sleep();
        }
    }

    private boolean followStarted() {
        boolean changed = false;
        Activity top = activity();
        if (top == null) {
            return false;
        }
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top).getNextStartedActivityForResult()) != null) {
            changed = true;
            Intent intent = started.intent;
            Class<? extends Activity> cls = appActivity(intent);
            if (cls == null) {
                mOutside.add(intent.toUri(0));
                rememberAsked(top, intent);
                continue;
            }
            if (!top.isFinishing()) {
                mStack.get(mStack.size() - 1).controller.windowFocusChanged(false).pause().stop();
            }
            Entry entry = new Entry();
            entry.caller = top;
            entry.request = intent;
            entry.requestCode = started.requestCode;
            entry.controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
            mStack.add(entry);
            shadowOf(Looper.getMainLooper()).idle();
            top = activity();
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> appActivity(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private boolean removeFinished() {
        boolean changed = false;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Entry entry = mStack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == mStack.size() - 1;
            mStack.remove(i);
            entry.controller.pause().stop().destroy();
            Entry caller = entryOf(entry.caller);
            if (entry.requestCode >= 0 && caller != null && !entry.caller.isFinishing()) {
                ShadowActivity shadow = shadowOf(activity);
                int resultCode = shadow.getResultCode();
                Intent data = shadow.getResultIntent();
                // by the entry's own request code: every screen's host is the same activity class,
                // so looking the code up by the intent finds the newest such request instead
                caller.results.add(() -> deliverResult(entry.caller, entry.requestCode, resultCode, data));
            }
            if (wasTop && !mStack.isEmpty()) {
                Entry below = mStack.get(mStack.size() - 1);
                if (!below.controller.get().isFinishing()) {
                    // as on a phone, the results wait until the caller is in front, before its onResume
                    below.controller.restart();
                    for (Runnable result : below.results) {
                        result.run();
                    }
                    below.results.clear();
                    below.controller.resume().windowFocusChanged(true);
                }
            }
        }
        return changed;
    }

    private Entry entryOf(Activity activity) {
        for (Entry entry : mStack) {
            if (entry.controller.get() == activity) {
                return entry;
            }
        }
        return null;
    }

    private static void deliverResult(Activity caller, int requestCode, int resultCode, Intent data) {
        try {
            java.lang.reflect.Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class,
                    int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(caller, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The shown screen starts the activity className (for a screen nothing in the app starts),
     * each "KEY=VALUE" of pairs an extra: a boolean for true or false, else a string.
     */
    public void startActivity(String className, String... pairs) {
        Intent intent = new Intent().setClassName(activity(), className);
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) {
                intent.putExtra(pair.substring(0, eq), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(pair.substring(0, eq), value);
            }
        }
        activity().startActivity(intent);
        settle();
    }

    // The phone's own part: the permission dialog, the camera and gallery apps, the media store,
    // the system context and running the app's services.

    private static final String ACTION_REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String EXTRA_PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String EXTRA_PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final java.util.Map<String, ServiceController<? extends Service>> mServices = new java.util.HashMap<>();
    private int mStartId;
    private Activity mPermissionAsker;
    private Intent mPermissionRequest;
    private Activity mPictureAsker;
    private Intent mPictureRequest;

    /**
     * What the emulated phone lacks and an app finds on a phone: the system context (that starting
     * an embedded activity reads) and a media store that takes the file path of a row, as a phone
     * does for an app of the app's target SDK.
     */
    private static void preparePhone() {
        Object thread = RuntimeEnvironment.getActivityThread();
        if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
            ReflectionHelpers.setField(thread, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /**
     * Runs each service that the app starts, as the phone does: created at its first start (again
     * once it has stopped itself), then handed each start.
     */
    private boolean followServices() {
        boolean changed = false;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            changed = true;
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            ServiceController<? extends Service> running = mServices.get(name);
            if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
                if (running != null) {
                    running.destroy();
                }
                Class<? extends Service> cls;
                try {
                    cls = Class.forName(name).asSubclass(Service.class);
                } catch (ClassNotFoundException e) {
                    mOutside.add(started.toUri(0));
                    continue;
                }
                running = Robolectric.buildService(cls, started).create();
                mServices.put(name, running);
            }
            running.withIntent(started).startCommand(0, ++mStartId);
        }
        return changed;
    }

    /** The running service of this class that the app started, or null. */
    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> running = mServices.get(cls.getName());
        return running == null ? null : running.get();
    }

    /** Keeps the last permission request and the last request to the camera or gallery app. */
    private void rememberAsked(Activity asker, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REQUEST_PERMISSIONS.equals(action)) {
            mPermissionAsker = asker;
            mPermissionRequest = intent;
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_PICK.equals(action)) {
            mPictureAsker = asker;
            mPictureRequest = intent;
        }
    }

    /**
     * Answers the last permission request as the phone's dialog does: each permission granted
     * (allow) or refused, the answer handed to the activity that asked.
     */
    public void answerPermissions(boolean allow) {
        if (mPermissionRequest == null) {
            throw new IllegalStateException("no permission request to answer");
        }
        String[] names = mPermissionRequest.getStringArrayExtra(EXTRA_PERMISSION_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra(EXTRA_PERMISSION_NAMES, names).putExtra(EXTRA_PERMISSION_RESULTS, results);
        shadowOf(mPermissionAsker).receiveResult(mPermissionRequest, Activity.RESULT_OK, answer);
        mPermissionRequest = null;
        settle();
    }

    /**
     * The user holds up the picture in this file: the last request to the camera or gallery app
     * gets it as those apps answer (written to the request's output file, or its uri returned),
     * and from now on the in-app cameras and the scanner see it, for a second of the clock.
     */
    public void photo(java.io.File file) throws java.io.IOException {
        if (!file.isFile()) {
            throw new java.io.FileNotFoundException(file.getPath());
        }
        System.setProperty("winretail.camera.image", file.getAbsolutePath());
        System.setProperty("winscanner.image", file.getAbsolutePath());
        if (mPictureRequest != null) {
            Intent answer = null;
            android.net.Uri output = mPictureRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                // a file:// output reaches the camera as the media store's uri of that file
                try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                        .openOutputStream(output)) {
                    java.nio.file.Files.copy(file.toPath(), out);
                }
            } else {
                answer = new Intent().setData(android.net.Uri.fromFile(file));
            }
            shadowOf(mPictureAsker).receiveResult(mPictureRequest, Activity.RESULT_OK, answer);
            mPictureRequest = null;
        }
        later(1);
    }

    /** The view with this id name on the shown dialog or the top activity, or null; "ID#N" names the
     * N-th (from 0) of the shown views with that id, as in a list or a grid. */
    public View view(String idName) {
        int hash = idName.indexOf('#');
        if (hash > 0) {
            List<View> found = new ArrayList<>();
            for (View root : roots()) {
                collect(root, idName.substring(0, hash), found);
            }
            int index = Integer.parseInt(idName.substring(hash + 1));
            return index < found.size() ? found.get(index) : null;
        }
        for (View root : roots()) {
            View found = find(root, idName, null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view tagged with this text (an image tile of a menu), or null. */
    public View viewWithTag(String tag) {
        for (View root : roots()) {
            View found = root.findViewWithTag(tag);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** The view tagged with this text once it is shown (an image that loads on other threads), or null. */
    public View awaitTag(String tag) {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        View view;
        while ((view = viewWithTag(tag)) == null && System.currentTimeMillis() < deadline) {
            settle();
        }
        return view;
    }

    public void clickTag(String tag) {
        clickView(require(viewWithTag(tag), tag));
    }

    /** The shown view whose text is this text, or null. */
    public View viewWithText(String text) {
        for (View root : roots()) {
            View found = find(root, null, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void type(String idName, String text) {
        View view = require(view(idName), idName);
        // the user taps the field first: it takes the focus, and its window is visible (Robolectric
        // keeps every window hidden, as a shown one would redraw for ever on its still clock), so a
        // field with suggestions shows them
        ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    public void click(String idName) {
        clickView(require(view(idName), idName));
    }

    public void clickText(String text) {
        clickView(require(viewWithText(text), text));
    }

    private void clickView(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                // a row of a list: the list handles its click
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            target = (View) target.getParent();
        }
        if (!target.isEnabled()) {
            throw new IllegalStateException("the view is disabled");
        }
        target.performClick();
        settle();
    }

    // The phone's scrolling, keyboard action key, long press, clock and popups (steps scroll, enter,
    // longclick, longclicktext, later; the printed popup).

    /**
     * Scrolls down by one screen (its own height) the scroll view, list or RecyclerView with this id
     * name, or the first one inside it (a RecyclerView in a pull-to-refresh frame).
     */
    public void scroll(String idName) {
        View view = scrollable(require(view(idName), idName));
        if (view == null) {
            throw new IllegalArgumentException(idName + " does not scroll");
        }
        if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).scrollListBy(view.getHeight());
        } else {
            view.scrollBy(0, view.getHeight());
        }
        settle();
    }

    private static View scrollable(View view) {
        if (view instanceof android.widget.ScrollView || view instanceof android.widget.AbsListView
                || view instanceof android.support.v4.view.ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = group.getChildAt(i).isShown() ? scrollable(group.getChildAt(i)) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The keyboard's action key on the text field with this id name: the action that the field asks
     * the keyboard for (its imeOptions, else Next or Done as Android fills it in).
     */
    public void enter(String idName) {
        TextView field = (TextView) require(view(idName), idName);
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        if (field.onCreateInputConnection(info) == null) {
            throw new IllegalStateException(idName + " takes no typing");
        }
        field.onEditorAction(info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle();
    }

    public void longClick(String idName) {
        longClickView(require(view(idName), idName));
    }

    public void longClickText(String text) {
        longClickView(require(viewWithText(text), text));
    }

    private void longClickView(View view) {
        View target = view;
        while (!target.isLongClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isLongClickable()) {
            throw new IllegalStateException("nothing takes a long press there");
        }
        target.performLongClick();
        settle();
    }

    /**
     * Moves the main clock on by this many seconds, a second at a time with a settle after each, so
     * that what a timer starts (a network call, another screen) is done before the next second.
     */
    public void later(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            settle();
        }
    }

    /** The popup window that is shown (the newest), or null. */
    public PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null ? popup : null;
    }

    public void back() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            activity().onBackPressed();
        }
        settle();
    }

    private static View require(View view, String what) {
        if (view == null) {
            throw new IllegalArgumentException("no shown view " + what);
        }
        return view;
    }

    public Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of the newest toast, once: null when no new toast was shown since the last call. */
    public String newToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == mLastToast) {
            return null;
        }
        mLastToast = toast;
        View view = toast.getView();
        if (view != null) {
            StringBuilder sb = new StringBuilder();
            collectTexts(view, sb);
            return sb.toString().trim();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collectTexts(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), sb);
            }
        }
    }

    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shownPopup();
        if (popup != null) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        return roots;
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void collect(View view, String idName, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (idName.equals(idName(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), idName, found);
            }
        }
    }

    private static View find(View view, String idName, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (idName != null && idName.equals(idName(view))) {
            return view;
        }
        if (text != null && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
