/*
 * Boots the app under Robolectric from its launch intent, then replays a step file line by line as
 * user actions and prints each resulting screen. The `stack` list holds the open activities with
 * the top one last. `open` pushes onto it, and `follow` pops finished screens, delivers their
 * results and answers permission prompts and implicit intents. After every step, `settle` runs the
 * main looper for a while, calls `follow` and `pageLoaded`, then calls `screen`. `screen` prints
 * every visible window's ids and texts and any new toasts, and saves a PNG of the top screen.
 */
package com.eldevio.edu.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.ui.Screens;
import com.eldevio.server.StandInServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * 宿主: 像 Android 一样启动 BaseApplication 与启动页, 再按步骤文件替用户操作 (./run 调用, 不是测试).
 * 步骤: tap ID|文字 | long ID|文字 | type ID 文本 | item LIST_ID N [ID] | hide | back | wait [毫秒]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaScanner.class)
public class AppDriver {

    /**
     * Controllers of the open activities in start order. The last one is the visible screen that
     * `top` returns, and `follow` always keeps at least the first.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** 以 startActivityForResult 启动的界面和启动它的界面 */
    private final Map<Activity, Activity> starters = new HashMap<>();
    /**
     * Running count of saved screenshots, used as the numeric prefix of each PNG name.
     */
    private int shot;
    /**
     * How many of the application's shown toasts have already been printed, so each toast is
     * printed once.
     */
    private int toasts;
    /** 每个网页视图已报过载完的地址 */
    private final Map<WebView, String> loaded = new HashMap<>();
    /**
     * The permission request already granted. `getLastRequestedPermission` keeps returning the
     * same object on every round, so this stops `follow` from answering it again.
     */
    private ShadowActivity.PermissionsRequest answered;

    @ClassRule
    public static final TestRule BACKEND = AppSession.BACKEND;

    /**
     * Order matters: the gallery, the certificate trust and the service binders are set up before
     * the launch screen is created, so that screen's first queries, HTTPS fetches and binds find
     * them.
     */
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gallery.install();
        trustStandIn();
        // 界面绑定清单里的服务时, 系统建起服务并交出它的 binder
        for (ServiceInfo s : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            // Each service in the manifest is created once, and its binder is registered for its
            // component, so any later `bindService` to it gets that binder.
            Intent bind = new Intent().setClassName(app, s.name);
            Service service = Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class), bind).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A request code of -1 means nobody waits for a result, so no entry goes into `starters`.
        open(launch, -1);
        settle(5000);
        // Without a `steps` system property, or with an empty one, only the launch screen is
        // printed.
        String steps = System.getProperty("steps");
        if (steps != null && !steps.isEmpty()) {
            for (String line : Files.readAllLines(new File(steps).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // The limit of 3 keeps the typed text whole. For example, "type name Li Jing"
                // gives ["type", "name", "Li Jing"], and `rest` becomes "name Li Jing".
                String[] words = line.split("\\s+", 3);
                String rest = line.substring(words[0].length()).trim();
                switch (words[0]) {
                    // `tap` and `long` search with the whole rest of the line, so a visible text
                    // containing spaces still matches.
                    case "tap": press(find(roots(), rest), false); break;
                    case "long": press(find(roots(), rest), true); break;
                    case "type":
                        // `type` takes only `words[1]` as the key, and a missing text clears the
                        // field.
                        EditText edit = (EditText) find(roots(), words[1]);
                        edit.requestFocus();
                        edit.setText(words.length > 2 ? words[2] : "");
                        // The cursor is put at the end as if typed, then the keyboard shrinks the
                        // display just as on a phone.
                        edit.setSelection(edit.length());
                        Keyboard.show();
                        break;
                    case "hide": Keyboard.hide(); break;
                    case "item": item(rest.split("\\s+")); break;
                    case "back":
                        // The key goes to the topmost visible window, so an open dialog gets BACK
                        // before the screen beneath it.
                        View window = roots().get(0);
                        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    case "wait": break;
                    default: throw new IllegalArgumentException("unknown step: " + line);
                }
                // "wait 1000" settles 1000 ms, and a bare "wait" settles 3000 ms. Every other step
                // settles 500 ms.
                settle(words[0].equals("wait") ? (words.length > 1 ? Long.parseLong(words[1]) : 3000) : 500);
            }
        }
    }

    /** 手机信任替身服务器的证书 (如同装上了它的根证书), 走 HTTPS 的文件 (聊天图片) 才取得到 */
    public static void trustStandIn() throws Exception {
        // A trust manager built from `StandInServer`'s key store replaces the default socket
        // factory for every later `HttpsURLConnection` in the process, so it has to run before the
        // first HTTPS request.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(StandInServer.keyStore());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** 新界面盖在上面, 下面的界面暂停、停止并隐去窗口; 要结果的记下启动它的界面 */
    private void open(Intent intent, int requestCode) throws Exception {
        // `from` is null only for the very first screen.
        Activity from = stack.isEmpty() ? null : top();
        // A screen that is already finishing is not paused again; `follow` tears it down later.
        if (from != null && !from.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
            // Hiding the covered screen's window makes `roots` drop it, so `find` and `screen` see
            // only the top screen and its dialogs.
            from.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        Class<?> c = Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(c.asSubclass(Activity.class), intent).setup());
        if (requestCode >= 0) {
            // The key is the new activity and the value its starter, which may be null. `follow`
            // looks this up to route the result.
            starters.put(top(), from);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** 让主线程处理网络回调和跳转, 然后打印屏幕 */
    private void settle(long ms) throws Exception {
        // The do-while runs at least one round even when `ms` is 0. Each round takes roughly 100
        // ms, so 500 ms gives about five rounds.
        long end = System.currentTimeMillis() + ms;
        do {
            // Idling the looper runs posted callbacks, such as network replies and media scan
            // results. `follow` then reacts to any screens they started or finished.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            follow();
            for (View root : roots()) {
                pageLoaded(root);
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        screen();
    }

    /** 跟随应用启动的界面, 丢掉已结束的界面并把结果交给启动它的界面; 系统权限框由用户点"允许" */
    private void follow() throws Exception {
        // Permission prompts are answered first, and every requested permission is granted.
        ShadowActivity.PermissionsRequest ask = shadowOf(top()).getLastRequestedPermission();
        if (ask != null && ask != answered) {
            answered = ask;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
            // A fresh int array is all zeros, and zero is `PackageManager.PERMISSION_GRANTED`, so
            // each permission is reported as granted.
            int[] granted = new int[ask.requestedPermissions.length];
            top().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        }
        // Each call consumes one started intent. An explicit component is an app screen, and the
        // early return handles one start per round.
        ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() != null) {
            open(next.intent, next.requestCode);
            return;
        }
        if (next != null) {
            // Intents without a component, such as the camera or gallery, are answered by
            // `phoneApp`.
            phoneApp(next.intent);
        }
        // The walk goes from the top down, so removing index `i` never shifts an index not yet
        // visited. The `size > 1` bound keeps the bottom screen alive.
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                // The finished screen goes through pause, stop and destroy before its result is
                // read.
                Activity done = stack.remove(i).pause().stop().destroy().get();
                Activity from = starters.remove(done);
                if (wasTop) {
                    // The screen beneath is restarted before the result is delivered and resumed
                    // after it, matching Android's order where `onActivityResult` precedes
                    // `onResume`.
                    stack.get(stack.size() - 1).restart().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
                if (from != null && !from.isFinishing()) {
                    // The result goes to the starter only if it is still alive. It carries the
                    // starter's original intent together with the result code and data that the
                    // finished screen set.
                    shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                if (wasTop) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
    }

    /** 手机自带的相机 (写入相册的第一张照片或视频)、相册 (交出第一张照片) 和裁剪 (写入给它的图) 界面, 都答"确定"; 系统的其他界面不管 */
    private void phoneApp(Intent asked) throws Exception {
        // The crop case keeps this value, the image it was given, as the source to copy.
        Uri picture = asked.getData();
        switch (String.valueOf(asked.getAction())) {
            case MediaStore.ACTION_IMAGE_CAPTURE:
                // Both capture actions copy the first gallery file into the caller's
                // `EXTRA_OUTPUT` address below.
                picture = Uri.fromFile(new File((String) Gallery.IMAGES.get(0).get(MediaStore.MediaColumns.DATA)));
                break;
            case MediaStore.ACTION_VIDEO_CAPTURE:
                picture = Uri.fromFile(new File((String) Gallery.VIDEOS.get(0).get(MediaStore.MediaColumns.DATA)));
                break;
            case Intent.ACTION_PICK:
                // The pick answer is the asked collection address with the first image's id
                // appended, for example ".../images/media" plus "1". `Gallery.openFile` then
                // resolves it by that last segment.
                Uri photo = Uri.withAppendedPath(asked.getData(), (String) Gallery.IMAGES.get(0).get(MediaStore.MediaColumns._ID));
                shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(photo));
                return;
            case "com.android.camera.action.CROP":
                break;
            default:
                // Any other implicit intent gets no answer, and the screen sees no result.
                return;
        }
        ContentResolver resolver = top().getContentResolver();
        // The copy stops when `read` returns -1 at end of stream.
        try (InputStream in = resolver.openInputStream(picture);
             OutputStream out = resolver.openOutputStream((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The answer is OK with an empty intent, because the picture already sits at the caller's
        // output address.
        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, new Intent());
    }

    /** 网页载完时 Android 向页面的 WebChromeClient 报进度 100, Robolectric 的 WebView 不报: 每调一次 loadUrl 报一次 (同一地址重载也报, 按所传字符串对象认) */
    private void pageLoaded(View v) {
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            // `put` records the new string and returns the previous one in a single step.
            // "javascript:" calls are not reported, and neither is a view that has no
            // `WebChromeClient`.
            if (url != null && !url.startsWith("javascript:") && web.getWebChromeClient() != null && url != loaded.put(web, url)) {
                web.getWebChromeClient().onProgressChanged(web, 100);
            }
        }
        // The check recurses into every child, so web views nested anywhere in a window are
        // reached.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            pageLoaded(((ViewGroup) v).getChildAt(i));
        }
    }

    /** 看得见的、id 名或文字 (去掉首尾空白) 等于 key 的第一个视图, 最上层的窗口先找 */
    private View find(List<View> roots, String key) {
        // `getIdentifier` returns 0 when the key is no id name in this package, and then `shown`
        // matches visible text instead. When the key is an id name, text is never compared.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View root : roots) {
            View v = shown(root, id, key);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    /**
     * The search is depth-first, and an invisible view hides its whole subtree, so a match inside
     * a gone container is skipped.
     */
    private View shown(View v, int id, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id != 0 ? v.getId() == id : v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 点 (或长按) 视图或它最近的可点上级; 列表的行按列表项点 */
    private void press(View v, boolean longPress) {
        // The walk climbs parents until it meets one that is not a View, which is the window root.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A clickable view whose click reports false does not stop the search; the walk keeps
            // climbing.
            if (longPress ? v.isLongClickable() : v.isClickable()) {
                if (longPress ? v.performLongClick() : v.performClick()) {
                    return;
                }
            } else if (v.getParent() instanceof AdapterView) {
                // A non-clickable direct child of an `AdapterView` is treated as a row and clicked
                // through the list, which fires its item listener with the row's position and id.
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int n = list.getPositionForView(v);
                // A long press on a row counts only when the list has an item long-click listener
                // that returns true.
                if (longPress ? list.getOnItemLongClickListener() != null && list.getOnItemLongClickListener().onItemLongClick(list, v, n, list.getItemIdAtPosition(n))
                        : list.performItemClick(v, n, list.getItemIdAtPosition(n))) {
                    return;
                }
            }
        }
        throw new IllegalArgumentException("nothing to press");
    }

    /** 列表 LIST_ID 的第 N 行, 或行里的 ID */
    private void item(String[] args) {
        // `args` holds the list key, the row number and an optional key inside the row. The row
        // number is the adapter position.
        View list = Screens.layout(find(roots(), args[0]));
        int n = Integer.parseInt(args[1]);
        // For an `AdapterView`, the child index is relative to the first visible row. For example,
        // row 5 with first visible 3 is child 2, so rows off screen are not reached.
        View row = list instanceof RecyclerView ? Screens.row((RecyclerView) list, n)
                : ((AdapterView<?>) list).getChildAt(n - ((AdapterView<?>) list).getFirstVisiblePosition());
        if (args.length > 2) {
            // The search runs only inside the chosen row, so an id that repeats in other rows
            // still picks this one.
            press(find(java.util.Collections.singletonList(row), args[2]), false);
        } else if (list instanceof RecyclerView) {
            row.performClick();
        } else {
            ((AdapterView<?>) list).performItemClick(row, n, ((AdapterView<?>) list).getItemIdAtPosition(n));
        }
    }

    /** 当前所有窗口 (界面与对话框) 的根视图, 最上层在前 */
    private List<View> roots() {
        // The window manager lists windows oldest first. Reversing puts the newest, topmost window
        // first, and screens that `open` made invisible are dropped.
        List<View> views = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        java.util.Collections.reverse(views);
        views.removeIf(v -> v.getVisibility() != View.VISIBLE);
        return views;
    }

    private void screen() throws Exception {
        System.out.println("== " + top().getClass().getName());
        for (View root : roots()) {
            StringBuilder sb = new StringBuilder();
            dump(root, sb);
            System.out.print(sb);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Toasts are printed from the last printed index onward, so each appears once across all
        // screens.
        for (; toasts < shown.size(); toasts++) {
            // The toast's text is read from a field of its shadow through reflection.
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        View decor = top().getWindow().getDecorView();
        // A window that has not been laid out yet has zero size and is not drawn.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            // Files are named by shot number and screen class, so the third shot of a screen class
            // Main is "target/screens/3-Main.png".
            File out = new File("target/screens/" + (++shot) + "-" + top().getClass().getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        }
    }

    private void dump(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, get a name. Framework
        // ids and views without an id print as "-".
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (id != null || !text.isEmpty()) {
            // Each line is two spaces, then the id name or "-", then the trimmed text in quotes
            // with newlines turned into spaces. Views that have neither an id nor text print
            // nothing.
            sb.append("  ").append(id == null ? "-" : id).append(text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
