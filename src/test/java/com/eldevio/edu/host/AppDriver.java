package com.eldevio.edu.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * 宿主: 像 Android 一样启动 BaseApplication 与启动页, 再按步骤文件替用户操作 (./run 调用, 不是测试).
 * 步骤: tap ID | type ID 文本 | item LIST_ID N | back | wait [毫秒]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        com.eldevio.server.StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle(5000);
        String steps = System.getProperty("steps");
        if (steps != null && !steps.isEmpty()) {
            for (String line : Files.readAllLines(new File(steps).toPath())) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] a = line.split("\\s+", 3);
                switch (a[0]) {
                    case "tap": find(a[1]).performClick(); break;
                    case "type": ((EditText) find(a[1])).setText(a.length > 2 ? a[2] : ""); break;
                    case "item": item(find(a[1]), Integer.parseInt(a[2])); break;
                    case "back": top().onBackPressed(); break;
                    case "wait": break;
                    default: throw new IllegalArgumentException("unknown step: " + line);
                }
                settle(a[0].equals("wait") ? (a.length > 1 ? Long.parseLong(a[1]) : 3000) : 500);
            }
        }
    }

    /** 新界面盖在上面, 下面的界面暂停并停止 */
    private void open(Intent intent) throws Exception {
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<?> c = Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(c.asSubclass(Activity.class), intent).setup());
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** 让主线程处理网络回调和跳转, 然后打印屏幕 */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            follow();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        screen();
    }

    /** 跟随应用启动的界面, 丢掉已结束的界面; 系统权限框由用户点"允许" */
    private void follow() throws Exception {
        ShadowActivity.PermissionsRequest ask = shadowOf(top()).getLastRequestedPermission();
        if (ask != null && ask != answered) {
            answered = ask;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
            int[] granted = new int[ask.requestedPermissions.length];
            top().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Intent next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                return;
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
        }
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (wasTop) {
                    stack.get(stack.size() - 1).restart().start().resume();
                }
            }
        }
    }

    private View find(String idName) throws Exception {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view " + idName);
    }

    private void item(View list, int n) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        } else {
            AbsListView lv = (AbsListView) list;
            lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, lv.getAdapter().getItemId(n));
        }
    }

    /** 当前所有窗口 (界面与对话框) 的根视图, 最上层在前 */
    @SuppressWarnings("unchecked")
    private List<View> roots() throws Exception {
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = new ArrayList<>((List<View>) f.get(global));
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
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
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
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        if (id != null || !text.isEmpty()) {
            sb.append("  ").append(id == null ? "-" : id).append(text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
