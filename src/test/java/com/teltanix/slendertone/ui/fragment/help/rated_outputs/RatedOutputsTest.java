/*
 * Checks the rated-outputs screens under Help by reading back the text of every list row, not just
 * the rows laid out on screen. rows() binds each adapter position into a fresh view holder, and
 * collectTexts walks the bound view tree, so rows scrolled out of view are read too. The test
 * opens the program list and then the first program's detail, and it asserts the detail's headers,
 * value rows and footer by position.
 */
package com.teltanix.slendertone.ui.fragment.help.rated_outputs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;
import com.teltanix.slendertone.ui.fragment.help.rated_outputs.detail.RatedOutputsDetailFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.teltanix.slendertone.ui.ScreenSteps.idle;
import static com.teltanix.slendertone.ui.ScreenSteps.row;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rated outputs, from Help: the programs, then one program's three resistance tables.
 */
@RunWith(RobolectricTestRunner.class)
public class RatedOutputsTest {

    @Rule
    public final User user = User.onMainWithController();

    @Test
    public void showsTheThreeTablesOfAProgram() {
        user.openDrawerItem(R.id.nav_help);
        tap(row(user.main, R.id.rvHelpMain, 4));
        // There are five programs, and each row holds only the program's name.
        assertEquals(5, rows().size());
        assertEquals(Arrays.asList("Core Start"), rows().get(0));

        tap(row(user.main, R.id.rvRecyclerView, 0));
        assertTrue(user.current() instanceof RatedOutputsDetailFragment);
        assertEquals("Core Start", user.title());
        String[] titles = user.main.getResources().getStringArray(R.array.help_rated_outputs_title);
        List<List<String>> rows = rows();
        // There are 28 rows: three tables of a resistance header plus eight value rows (3 x 9 =
        // 27), then one footer. The headers sit at 0, 9 and 18 and the footer at 27.
        assertEquals(28, rows.size());
        assertEquals(Arrays.asList("500\u2126"), rows.get(0));
        // Each value row pairs a title from help_rated_outputs_title with its reading. titles[7]
        // at row 17 is the last of the second table's eight rows.
        assertEquals(Arrays.asList(titles[0], "10.4 V"), rows.get(1));
        assertEquals(Arrays.asList("1k\u2126"), rows.get(9));
        assertEquals(Arrays.asList(titles[7], "90 mA"), rows.get(17));
        assertEquals(Arrays.asList("1k5\u2126"), rows.get(18));
        // Row 20 is the third table's second row and uses titles[1] again, so the same titles
        // repeat in each table.
        assertEquals(Arrays.asList(titles[1], "12.1 mA"), rows.get(20));
        assertEquals(Arrays.asList(user.main.getString(R.string.rated_outputs_footer)), rows.get(27));
    }

    /** The texts of every row of the list on screen, as its adapter draws them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<List<String>> rows() {
        // idle runs first so that the adapter reflects the navigation just performed.
        idle();
        RecyclerView list = user.main.findViewById(R.id.rvRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created for each position and parented to the list but never attached,
            // so the result does not depend on which rows the layout has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collectTexts(holder.itemView, texts);
            rows.add(texts);
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Empty TextViews are skipped, so a header row yields one text and a value row yields its
        // title and value.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first with children in index order, so the texts come out in layout
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
