// Stand-in for the device (there is no phone or emulator here): Robolectric hosts the app, and
// this launcher plays the screen and the touch. It starts the API stand-in on the address that
// url2_link names, launches the manifest's launcher activity, starts the services and activities
// that the app asks for, answers the VPN consent as told, prints each screen, and reads commands
// from standard input: tap <id> [row], back, wait <s>, shot <file.png>, allow, deny, quit.
package device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.VpnService;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private ShadowActivity.IntentForResult pendingConsent;
    private int toasts;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(failure -> System.out.println("! " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Gives the installed package a signing certificate, as an installed app has. */
    public static void install(Application app) {
        // Every run gets this one fixed certificate, whereas a device reads the signature from the
        // installed package's signing key.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("308201a53082010ea003020102020451c1a6f1300d06092a864886f70d")};
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app);
        String link = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("url2_link");
        ApiServer api = ApiServer.start(link, new File("stubs/host/api"));
        System.out.println("API stand-in on " + link);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle(1500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            if (words[0].equals("quit")) break;
            try {
                command(words);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            print();
        }
        api.stop();
    }

    private void command(String[] words) throws Exception {
        switch (words[0]) {
            case "tap":
                tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : -1);
                settle(1500);
                break;
            case "back":
                back();
                settle(1000);
                break;
            case "wait":
                settle((long) (Double.parseDouble(words[1]) * 1000));
                break;
            case "allow":
            case "deny":
                answerConsent(words[0].equals("allow"));
                settle(1500);
                break;
            case "shot":
                shot(words[1]);
                break;
            default:
                System.out.println("! unknown command; use tap, back, wait, shot, allow, deny, quit");
        }
    }

    private Activity top() {
        return activities.peek().get();
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void open(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        if (!activities.isEmpty()) {
            activities.peek().pause().stop();
        }
        activities.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper for the given time (its clock too), handing on what the app asks. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // App time moves in 50 ms steps alongside the wall clock, so posted work runs only at
            // these steps, not at its exact due time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            followApp();
        } while (System.currentTimeMillis() < end);
    }

    /** Starts what the app started, finishes what it finished. */
    private void followApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            System.out.println("* service started: " + cls.getSimpleName());
            // The start id is one more than the count of live services, so it can repeat after a
            // stop, unlike Android's rising ids.
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1));
        }
        services.removeIf(controller -> {
            // Only stopSelf is followed; a service stopped with stopService stays here, unlike on
            // a device.
            if (!shadowOf(controller.get()).isStoppedBySelf()) return false;
            System.out.println("* service stopped: " + controller.get().getClass().getSimpleName());
            controller.destroy();
            return true;
        });
        if (activities.isEmpty()) return;
        ShadowActivity shadow = shadowOf(top());
        for (ShadowActivity.IntentForResult forResult; (forResult = shadow.getNextStartedActivityForResult()) != null; ) {
            // No system dialog is shown: the request waits in pendingConsent until an allow or
            // deny command answers it.
            if (isVpnConsent(forResult.intent)) {
                pendingConsent = forResult;
                System.out.println("* the system asks for VPN consent: type allow or deny");
            } else {
                handle(forResult.intent);
            }
        }
        ActivityController<? extends Activity> oldTop = activities.peek();
        activities.removeIf(controller -> {
            if (!controller.get().isFinishing()) return false;
            (controller == oldTop ? controller.pause().stop() : controller).destroy();
            return true;
        });
        if (activities.isEmpty()) {
            System.out.println("* the app closed");
        } else if (activities.peek() != oldTop) {
            activities.peek().restart().resume();
        }
    }

    private boolean isVpnConsent(Intent intent) {
        Intent consent = VpnService.prepare(top());
        return consent != null && consent.filterEquals(intent);
    }

    private void handle(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(top().getPackageName())) {
            open(intent);
            System.out.println("* opened " + intent.getComponent().getShortClassName());
        } else {
            // Implicit intents and those for other apps are only printed, where a device would
            // resolve and open them.
            System.out.println("* intent sent (not opened here): " + intent);
        }
    }

    private void answerConsent(boolean allow) {
        if (pendingConsent == null) {
            System.out.println("! no consent is asked");
            return;
        }
        if (allow) {
            // Later prepare calls then return null, as they do on a device once the user has
            // granted consent.
            ShadowVpnService.setPrepareResult(null);
        }
        shadowOf(top()).receiveResult(pendingConsent.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        pendingConsent = null;
    }

    private void tap(String idName, int row) {
        View view = find(idName);
        if (view instanceof RecyclerView && row >= 0) {
            RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(row);
            if (holder == null) throw new IllegalArgumentException("no row " + row);
            view = holder.itemView;
        }
        // A finger taps only a shown, clickable view.
        if (!view.isShown() || !view.isClickable() || !view.performClick()) System.out.println("! " + idName + " took no tap");
    }

    private View find(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException(idName + " is not on the screen");
        return view;
    }

    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void print() {
        if (activities.isEmpty()) return;
        Activity activity = top();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("== " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (name != null || (text != null && text.length() > 0)) {
            StringBuilder line = new StringBuilder(indent).append(name == null ? "-" : name)
                    .append(' ').append(view.getClass().getSimpleName());
            if (text != null) line.append(" \"").append(text).append('"');
            if (view instanceof Button && !view.isEnabled()) line.append(" [disabled]");
            System.out.println(line);
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(indent + "  row " + list.getChildAdapterPosition(list.getChildAt(i)) + ":");
                print(list.getChildAt(i), indent + "    ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + (name != null ? "  " : ""));
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            // The dialog is drawn centred over the activity, wherever its window attributes would
            // place it on a device.
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("* saved " + file);
    }
}
