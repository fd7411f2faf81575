package com.lanvarel.best;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Plays the device, the host and the user: launches the app from its launcher as Android would (granting the
 * permissions it asks for, as a user tapping Allow), calls the game screen's methods by name as Unity does, finds
 * views by id name, types, taps, presses back and lets time pass. Used by the tests and by {@link Start}.
 */
public class AppDriver {
    public static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    public static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    public final Application app = RuntimeEnvironment.getApplication();
    public Activity launcher;
    public UnityPlayerPlugin game;
    private final Set<Object> seenDialogs = new HashSet<>();
    private int seenToasts;
    private boolean printing;

    /** Manifest meta-data as a build flavour would set it, before the SDK reads it. */
    public AppDriver meta(Map<String, String> values) {
        Bundle metaData = app.getApplicationInfo().metaData;
        try {
            Bundle packaged = shadowOf(app.getPackageManager())
                    .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
            for (Map.Entry<String, String> e : values.entrySet()) {
                put(metaData, e.getKey(), e.getValue());
                put(packaged, e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    private static void put(Bundle bundle, String key, String value) {
        if (value.matches("-?\\d+")) {
            bundle.putInt(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            bundle.putBoolean(key, Boolean.parseBoolean(value));
        } else {
            bundle.putString(key, value);
        }
    }

    public AppDriver printing() {
        printing = true;
        return this;
    }

    /** LaunchActivity from the launcher intent; the permission request it makes is allowed. */
    public AppDriver launch() {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        settle();
        Intent request = peekStarted(launcher);
        if (request != null && REQUEST_PERMISSIONS.equals(request.getAction())) {
            answerPermissions(true, false);
        }
        return this;
    }

    /** The pending permission request answered: granted, or refused (with the rationale flag). */
    public void answerPermissions(boolean grant, boolean rationale) {
        ShadowActivity shadow = shadowOf(launcher);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PERMISSION_NAMES);
        for (String name : names) {
            if (grant) {
                shadowOf(app).grantPermissions(name);
            } else {
                shadowOf(app).denyPermissions(name);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, rationale);
            }
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        settle();
    }

    /** Lets LaunchActivity's delay pass and starts the game screen it asks for. */
    public AppDriver startGame() {
        passTime(600);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        game = Robolectric.buildActivity(UnityPlayerPlugin.class, intent).setup().get();
        settle();
        return this;
    }

    private static Intent peekStarted(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /** A method of the game screen called by name, as Unity's AndroidJavaObject.Call does. */
    public Object call(String name, Object... args) {
        for (Method m : UnityPlayerPlugin.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    Object result = m.invoke(game, args);
                    settle();
                    return result;
                } catch (Exception e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + args.length + " arguments");
    }

    /** The shown view with this id name, in the window on top first. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (View r : roots) {
            View v = id == 0 ? null : r.findViewById(id);
            sb.append("\n root " + r + " found=" + v + (v == null ? "" : " shown=" + v.isShown() + " vis=" + v.getVisibility()));
            dump(r, "  ", sb);
        }
        throw new AssertionError("no view shown with id " + idName + " (" + id + ")" + sb);
    }

    private void dump(View v, String indent, StringBuilder sb) {
        String name = v.getId() > 0 ? app.getResources().getResourceEntryName(v.getId()) : "";
        sb.append("\n" + indent + v.getClass().getSimpleName() + " " + name + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        settle();
    }

    public void tap(String idName) {
        find(idName).performClick();
        settle();
    }

    public void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                settle();
                return;
            }
        }
        game.onBackPressed();
        settle();
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper with its clock following real time, so answers from the server arrive. */
    public void passTime(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
            report();
        }
    }

    /** Lets time pass until nothing more reaches the server or Unity for a while (30 s at most). */
    public void settle() {
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        int last = -1;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
            int now = StandInServer.requests().size() + UnityPlayer.sentMessages.size()
                    + shadowOf(app).getShownToasts().size();
            quiet = now == last ? quiet + 1 : 0;
            last = now;
        }
        report();
    }

    /** Waits up to timeoutMillis for the condition, letting time pass. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            passTime(40);
        }
        return true;
    }

    /** The last message sent to GameMgr by this method, or null. */
    public static String lastMessage(String method) {
        String found = null;
        String prefix = "UnitySendMessage GameMgr." + method + " ";
        synchronized (UnityPlayer.sentMessages) {
            for (String m : UnityPlayer.sentMessages) {
                if (m.startsWith(prefix)) {
                    found = m.substring(prefix.length());
                }
            }
        }
        return found;
    }

    /** Each toast and each dialog that opened since the last report (printed when printing). */
    public List<String> report() {
        List<String> lines = new ArrayList<>();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; seenToasts < toasts.size(); seenToasts++) {
            lines.add("toast: " + text(toasts.get(seenToasts)));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && seenDialogs.add(dialog)) {
                lines.add("dialog: " + describe(dialog));
            }
        }
        if (printing) {
            for (String line : lines) {
                System.out.println(line);
            }
        }
        return lines;
    }

    /** A toast's text, as Robolectric keeps it. */
    public static String text(Toast toast) {
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            String shown = (String) text.get(shadowOf(toast));
            if (shown == null && toast.getView() != null) {
                shown = texts(toast.getView());
            }
            return shown;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private String describe(Dialog dialog) {
        for (Activity activity : new Activity[]{game, launcher}) {
            if (activity == null) {
                continue;
            }
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == dialog) {
                    return f.getClass().getSimpleName();
                }
            }
        }
        CharSequence title = shadowOf(dialog).getTitle();
        return dialog.getClass().getSimpleName() + (title == null ? "" : " " + title);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
