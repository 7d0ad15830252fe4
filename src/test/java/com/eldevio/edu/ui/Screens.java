/*
 * Gestures shared by the UI tests. A view tree is laid out at a fixed size so lists bind their
 * rows. Visible TextViews are then searched depth-first by exact (trimmed) or contained text. From
 * a hit, the helpers climb to a clickable or listening ancestor or the enclosing list row. Waiting
 * helpers repeat layout and search inside AppSession.await. open takes the next intent an activity
 * started and starts it. shoot and albumPhoto stand in for the camera and the photo picker with
 * real files.
 */
package com.eldevio.edu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.eldevio.edu.AppSession;
import com.eldevio.edu.commons.model.EduFileModel;
import com.eldevio.edu.host.Gallery;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 界面测试用的手势: 像屏幕那样排版, 读出用户看得见的文字, 按文字找控件和列表行, 点它们, 等文字出现, 打开下一个界面
 */
public final class Screens {

    private Screens() {
    }

    /** 按屏幕宽度量一遍排一遍, 高度放足 (列表这才建出行) */
    public static View layout(View root) {
        // Both specs are EXACTLY: 1080 wide and 12000 tall. The tall height lets a RecyclerView
        // bind far more rows than a phone would, but rows below 12000 px still get no holder.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 12000);
        return root;
    }

    public static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    /** 看得见的文字 */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Returns early on any view that is not VISIBLE, so every child of a GONE or INVISIBLE parent
     * is skipped. Texts are collected parent first, then children by index.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** 视图树里第一个看得见且合条件的 TextView, 没有返回 null */
    private static TextView first(View view, Predicate<TextView> wanted) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Pre-order search: a matching view is returned before any later sibling is examined, so
        // the first match in child-index order wins.
        if (view instanceof TextView && wanted.test((TextView) view)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = first(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean says(TextView view, String text) {
        // Only the shown text is trimmed; the wanted text is compared as given. A view showing " 1
        // " matches "1", but " 1" as the wanted text matches nothing.
        return text.equals(view.getText().toString().trim());
    }

    /** 文字 (去掉首尾空白) 等于 text 的可见 TextView, 没有返回 null */
    public static TextView find(View root, String text) {
        return first(root, view -> says(view, text));
    }

    /** 排好界面再找 */
    public static TextView find(Activity screen, String text) {
        // Lays out the activity's decor view first, so rows that were added since the last pass
        // are bound before the search.
        return find(layout(screen), text);
    }

    public static TextView find(Dialog dialog, String text) {
        return find(layout(dialog.getWindow().getDecorView()), text);
    }

    /** 文字里含 text 的可见 TextView, 没有返回 null */
    public static TextView findContaining(View root, String text) {
        // Any text contains the empty string, so an empty argument matches the first visible
        // TextView.
        return first(root, view -> view.getText().toString().contains(text));
    }

    /** 视图里有含 text 的可见文字 */
    public static boolean shows(View root, String text) {
        return findContaining(root, text) != null;
    }

    /** 等到界面上出现 text */
    public static TextView awaitText(Activity screen, String text) {
        // The search runs once in the condition and once more for the return value. If the text
        // vanished in between, null is returned.
        AppSession.await(() -> find(screen, text) != null);
        return find(screen, text);
    }

    /** 等列表出现含 text 的行 */
    public static void awaitRow(Activity screen, View list, String text) {
        AppSession.await(() -> {
            // Each check lays out the screen again so rows that loaded since the last check are
            // bound before the list is searched.
            layout(screen);
            return shows(list, text);
        });
    }

    /** 点显示这段文字的那个控件 (或它可点的上级) */
    public static void clickText(Activity screen, String text) {
        View hit = find(screen, text);
        // Climbs from the matched text to the first clickable ancestor; a clickable text view is
        // clicked itself. Each parent is cast to View, so the climb expects a clickable view below
        // the window root.
        while (hit != null && !hit.isClickable()) {
            hit = (View) hit.getParent();
        }
        if (hit == null) {
            throw new AssertionError("no clickable " + text);
        }
        hit.performClick();
    }

    /** 在最上层的窗口 (界面、对话框、弹出菜单) 里点显示 text 的那一项 */
    public static void tap(String text) {
        // A one-slot array lets the lambda store the hit, since a lambda cannot assign a local
        // variable.
        View[] found = new View[1];
        AppSession.await(() -> {
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            // Windows are searched from the end of the list, so a dialog or popup at the end is
            // searched before the activity.
            for (int i = windows.size() - 1; i >= 0 && found[0] == null; i--) {
                // A text only counts if it or an ancestor has a click listener. listening then
                // returns that ancestor, so the click reaches the handler, not the label.
                found[0] = listening(first(layout(windows.get(i)), view -> says(view, text) && listening(view) != null));
            }
            return found[0] != null;
        });
        found[0].performClick();
    }

    /** 自己或上层里有点击监听的那一层, 没有 (或 view 为 null) 返回 null */
    private static View listening(View view) {
        // The climb stops at the first parent that is not a View, such as the window root, and
        // returns null there.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        return null;
    }

    /** 把列表按屏幕大小排好, 返回位置 n 的行 (XRecyclerView 的位置 0 是刷新头) */
    public static View row(RecyclerView list, int n) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        // Fails with "no row n" when position n has no bound holder, for example a row below the
        // laid-out height.
        assertNotNull("no row " + n, holder);
        return holder.itemView;
    }

    /** 点列表第 n 行 */
    public static void clickRow(Activity screen, RecyclerView list, int n) {
        // Lays out the whole screen, not just the list, so the list takes its size from its
        // parents.
        layout(screen);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        assertNotNull("no row " + n, holder);
        holder.itemView.performClick();
    }

    /** 列表里合条件的行, 没有则 null */
    private static View rowWhere(RecyclerView list, Predicate<View> wanted) {
        layout(list);
        // Visits adapter positions in order and skips those without a bound holder; the first row
        // that matches wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && wanted.test(holder.itemView)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** 列表里有一段文字等于 text 的行, 没有则 null */
    public static View rowWith(RecyclerView list, String text) {
        // Matches when any visible TextView in the row shows exactly the text after trimming.
        return rowWhere(list, row -> find(row, text) != null);
    }

    /** 列表里有文字含 text 的行, 没有则 null */
    public static View rowContaining(RecyclerView list, String text) {
        return rowWhere(list, row -> shows(row, text));
    }

    /** 等到界面上出现 text, 返回显示它的列表行 */
    public static View row(Activity screen, String text) {
        View view = awaitText(screen, text);
        // Climbs to the list's direct child. If the text is not inside a RecyclerView, the climb
        // reaches a parent that is not a View and the cast throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** 显示 text 的那一行里 id 对应的视图 */
    public static View inRow(Activity screen, String text, int id) {
        // findViewById gives null if that row has no view with this id.
        return row(screen, text).findViewById(id);
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // Returns the raw text, untrimmed, unlike find. A view with this id that is not a TextView
        // throws a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 打开 from 启动的下一个界面, 它须是 screen */
    public static <A extends Activity> A open(Activity from, Class<A> screen) {
        Intent next = AppSession.next(from);
        // The match is on the class name only; extras pass unchanged to the started screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppSession.start(screen, next);
    }

    public static <A extends Activity> A open(Class<A> screen) {
        return AppSession.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** 手机的相机把相册的第一张照片写到界面给它的地址, 答"确定" */
    public static void shoot(Activity screen) throws Exception {
        // Takes the camera intent the screen started and copies the first Gallery image's DATA
        // file to its EXTRA_OUTPUT uri. It then delivers RESULT_OK with no data, the way a camera
        // app that writes to the given uri answers.
        Intent shoot = AppSession.next(screen);
        try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(new File((String) Gallery.IMAGES.get(0).get(MediaStore.MediaColumns.DATA)).toPath(), out);
        }
        shadowOf(screen).receiveResult(shoot, Activity.RESULT_OK, null);
    }

    /** 相册页选中的一张小照片 (写在界面的缓存目录里): 文件名作 id, 路径是 file:// 地址 */
    public static EduFileModel albumPhoto(Activity screen, String name) throws IOException {
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 20 image compressed as a JPEG at quality 90 gives a small file that
            // decodes as an image.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        EduFileModel photo = new EduFileModel();
        photo.setFileId(name);
        photo.setFilePath("file://" + file.getPath());
        return photo;
    }
}
