/*
 * Checks SearchLocalRecordAdapter's rows on a RecyclerView built the way the search screen builds
 * it. One test fills it from the search history database, removes a row with its close button and
 * then clears the list. The other test feeds the adapter through each of its data methods and
 * checks the resulting order. rows() lays the list out and reads each child's name text, so it
 * reflects what is on screen, not only the adapter's data.
 */
package com.eldevio.edu.commons.widegt.recyclerview;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldevio.edu.R;
import com.eldevio.edu.adapter.SearchLocalRecordAdapter;
import com.eldevio.edu.db.EduSqLiteIOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * BaseAdapter's rows as the search screen's history list (SearchLocalRecordAdapter) shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    private Activity activity;
    private RecyclerView recyclerView;
    private SearchLocalRecordAdapter adapter;

    @Before
    public void setUp() {
        // The activity is only needed as a context and as a content holder for the list.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As CloudSearchActivity.initRecyclerAdapter builds the history list.
        recyclerView = new RecyclerView(activity);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SearchLocalRecordAdapter(activity);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
    }

    /** The texts of the rows the list shows. */
    private List<String> rows() {
        // The list only creates child views after a measure and layout at a fixed size; only rows
        // that fit within 1920 px are read.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            texts.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.txt_series_name)).getText().toString());
        }
        return texts;
    }

    @Test
    public void historyIsShownAndARowRemovedByItsCloseButtonLeavesListAndDatabase() {
        EduSqLiteIOUtils db = EduSqLiteIOUtils.getInstance(activity);
        db.delSearch(); // 单例在测试之间保留, 先清掉别的测试留下的搜索历史
        db.addSearch("数学", "1");
        db.addSearch("语文", "2");
        db.addSearch("英语", "3");
        adapter.initMDatas(db.getSearch());
        // The history is read back newest first, so the last added entry heads the list.
        assertEquals(Arrays.asList("英语", "语文", "数学"), rows());

        // Child 1 is the middle row, the second entry added.
        recyclerView.getChildAt(1).findViewById(R.id.img_cloud_close).performClick();
        assertEquals(Arrays.asList("英语", "数学"), rows());
        assertEquals(2, adapter.getItemCount());
        // The removed entry is also gone from the database, not only from the adapter.
        assertEquals(Arrays.asList("英语", "数学"), db.getSearch());

        // 清空历史
        adapter.deleteMDatas();
        // After deleteMDatas, no rows are laid out.
        assertEquals(0, rows().size());
    }

    @Test
    public void pagesReplaceAppendAndInsertRowsInOrder() {
        // HotArticleActivity hands the same accumulated list after every page.
        ArrayList<String> pages = new ArrayList<>(Arrays.asList("a1", "a2"));
        adapter.initMDatas(pages);
        pages.add("a3");
        // Passing the same grown list again replaces the rows rather than appending, so there are
        // three rows and no duplicates.
        adapter.initMDatas(pages);
        assertEquals(Arrays.asList("a1", "a2", "a3"), rows());

        // Load-more pages and single items go to the end.
        adapter.addDataModel(new ArrayList<>(Arrays.asList("b1", "b2")));
        adapter.addDataModel("c");
        assertEquals(Arrays.asList("a1", "a2", "a3", "b1", "b2", "c"), rows());

        // A new comment goes first; older chat messages go before the current ones.
        adapter.initMDataToOne("new");
        adapter.addStartDataModel(new ArrayList<>(Arrays.asList("old1", "old2")));
        // Checked on the adapter's data instead of the laid-out rows, so the result does not
        // depend on how many rows fit on screen.
        assertEquals(Arrays.asList("old1", "old2", "new", "a1", "a2", "a3", "b1", "b2", "c"), adapter.getMds());

        // A single model replaces every row, also when given twice (tab switched back).
        adapter.initMData("only");
        adapter.initMData("only");
        // Giving the same single model twice still leaves exactly one row.
        assertEquals(Arrays.asList("only"), rows());
    }
}
