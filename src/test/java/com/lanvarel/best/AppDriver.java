package com.lanvarel.best;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;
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
    public static final String WECHAT = "com.tencent.mm";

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
                if (metaData != null) {
                    put(metaData, e.getKey(), e.getValue());
                }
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
        open();
        Intent request = peekStarted(launcher);
        if (request != null && REQUEST_PERMISSIONS.equals(request.getAction())) {
            answerPermissions(true, false);
        }
        return this;
    }

    /** LaunchActivity from the launcher intent, its permission request left for answerPermissions. */
    public AppDriver open() {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        settle();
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

    /** Lets LaunchActivity's delay pass and starts the game screen it asks for, until the SDK's init is through. */
    public AppDriver startGame() {
        passTime(600);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        int news = StandInServer.requests("news").size();
        game = Robolectric.buildActivity(UnityPlayerPlugin.class, intent).setup().get();
        // the init ends by asking for the announcement
        waitFor(() -> StandInServer.requests("news").size() > news, 30000);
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
            if (m.getName().equals(name) && m.getParameterCount() == args.length && accepts(m, args)) {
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

    private static boolean accepts(Method m, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Class<?> type = m.getParameterTypes()[i];
            if (args[i] != null && !type.isPrimitive() && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /** Other apps installed on the device, e.g. the hosts WeChat (com.tencent.mm) and QQ (com.tencent.mobileqq). */
    public AppDriver install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        return this;
    }

    /**
     * Plays WeChat answering the request the app last sent it (through the OpenSDK's own channel): the WeChat user
     * agrees (an auth answer carries the code the server issued for him), or, with null, refuses. Returns the request.
     */
    public Intent wechat(String user) {
        Intent request = nextStarted(WECHAT).intent;
        BaseResp resp = new SendMessageToWX.Resp();
        if (request.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = request.getStringExtra("_wxapi_sendauth_req_state");
            auth.code = user == null ? null : StandInServer.issueWxCode(user);
            resp = auth;
        }
        resp.transaction = request.getStringExtra("_wxapi_basereq_transaction");
        resp.errCode = user == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra("_mmessage_appPackage");
        args.content = request.getStringExtra("_mmessage_content");
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        }, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(answer.getComponent(), 0);
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), answer).setup();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        settle();
        return request;
    }

    /** Plays QQ answering the request the game screen sent it: the QQ user agrees, or, with null, cancels. Returns it. */
    public Intent qq(String user) {
        ShadowActivity.IntentForResult request = nextStarted(Tencent.QQ_PACKAGE);
        Intent answer = new Intent();
        if (user != null) {
            answer.putExtra(Tencent.KEY_RESPONSE, Tencent.ACTION_LOGIN.equals(request.intent.getAction())
                    ? "{\"ret\":0,\"openid\":\"qq-" + user + "\",\"access_token\":\"t-" + user + "\",\"expires_in\":7776000}"
                    : "{\"ret\":0}");
        }
        shadowOf(game).receiveResult(request.intent, user == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        settle();
        return request.intent;
    }

    /** The next activity the app starts in that package (waiting up to 5 s), passing over others. */
    private ShadowActivity.IntentForResult nextStarted(String pkg) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
            if (next == null) {
                passTime(40);
            } else if (pkg.equals(next.intent.getComponent() != null
                    ? next.intent.getComponent().getPackageName() : next.intent.getPackage())) {
                return next;
            }
        }
        throw new AssertionError("nothing was sent to " + pkg);
    }

    /** The shown view with this id name, in the window on top first; waits up to 20 s for it, as a user would. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        long end = System.currentTimeMillis() + 20000;
        View shown;
        while ((shown = shown(id)) == null && id != 0 && System.currentTimeMillis() < end) {
            passTime(40);
        }
        if (shown != null) {
            return shown;
        }
        List<View> roots = roots();
        StringBuilder sb = new StringBuilder();
        for (View r : roots) {
            View v = id == 0 ? null : r.findViewById(id);
            sb.append("\n root " + r + " found=" + v + (v == null ? "" : " shown=" + v.isShown() + " vis=" + v.getVisibility()));
            dump(r, "  ", sb);
        }
        throw new AssertionError("no view shown with id " + idName + " (" + id + ")" + sb);
    }

    /** Whether a view with this id name is shown now, without waiting. */
    public boolean shown(String idName) {
        return shown(app.getResources().getIdentifier(idName, "id", app.getPackageName())) != null;
    }

    private static View shown(int id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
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

    /** Taps the shown text view (a list row, a popup's item) that reads this text, in the window on top first. */
    public void tapText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView v = withText(roots.get(i), text);
            if (v != null) {
                v.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no view shown with text " + text);
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
            // the clock stands while a request is on its way, as on a fast network, however slow this machine is
            boolean busy = requestOnItsWay();
            if (busy) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            sleep(20);
            int now = StandInServer.requests().size() + UnityPlayer.sentMessages.size()
                    + shadowOf(app).getShownToasts().size();
            quiet = now == last && !busy ? quiet + 1 : 0;
            last = now;
        }
        report();
    }

    /** Whether a request is on its way: a thread of the app's HTTP pool, its report bus or the stand-in is at work. */
    private static boolean requestOnItsWay() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if (t.getState() == Thread.State.RUNNABLE
                    && (name.equals("xx-http") || name.equals("ReportBus") || name.equals("standin-conn"))) {
                return true;
            }
        }
        return false;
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
