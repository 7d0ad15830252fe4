package com.eldevio.edu.commons.widegt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /** Tags added as the screens add them: fixed-size TextViews with LinearLayout params. */
    private static TextView addTag(FlowLayout flow, int width, int height) {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        flow.addView(tv, new LinearLayout.LayoutParams(width, height));
        return tv;
    }

    private static void layout(FlowLayout flow, int width) {
        flow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
    }

    @Test
    public void tagsWrapOntoNewLinesWhenTheWidthRunsOut() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setmHorizontalSpacing(26);
        flow.setmVerticalSpacing(30);
        TextView a = addTag(flow, 100, 40);
        TextView b = addTag(flow, 100, 40);
        TextView c = addTag(flow, 100, 40);
        TextView d = addTag(flow, 250, 40);

        layout(flow, 300);

        // 100 + 26 + 100 fits in 300; a third tag would need 352, so it starts a new line.
        assertEquals(0, a.getLeft());
        assertEquals(0, a.getTop());
        assertEquals(126, b.getLeft());
        assertEquals(0, b.getTop());
        assertEquals(0, c.getLeft());
        assertEquals(70, c.getTop());
        // 100 + 26 + 250 does not fit either: the wide tag gets a third line.
        assertEquals(0, d.getLeft());
        assertEquals(140, d.getTop());
        assertEquals(180, flow.getMeasuredHeight());

        // With room for all four, they stay on one line.
        layout(flow, 700);
        assertEquals(378, d.getLeft());
        assertEquals(0, d.getTop());
        assertEquals(40, flow.getMeasuredHeight());
    }
}
