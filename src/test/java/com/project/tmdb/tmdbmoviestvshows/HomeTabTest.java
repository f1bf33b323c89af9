/*
 * Drives the home tab of the main activity against the test backend and checks its five horizontal
 * rows: what each row lists first, which poster Glide is asked for, which detail screen a tap
 * opens and with which id, and what each see-all link shows. ROWS and COUNTS are parallel arrays,
 * and every per-row table in the tests uses the same index order, so entry r of one matches entry
 * r of the others. Each test gets a freshly started activity from the field initializer.
 */
package com.project.tmdb.tmdbmoviestvshows;

import static com.project.tmdb.tmdbmoviestvshows.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.tmdb.tmdbmoviestvshows.Adapter.MyRecyclerViewAdapter;
import com.project.tmdb.tmdbmoviestvshows.Adapter.TvAdapter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private final Updated_mainActivity activity = start(Updated_mainActivity.class);
    private static final int[] ROWS = {R.id.movies_intheatre_list, R.id.movies_Upcoming_list,
            R.id.tv_now_running_list, R.id.tv_top_rated_list, R.id.tv_popular_list};
    /**
     * Item count each row must reach before it counts as loaded; filled waits for exactly this
     * number, so a row with more or fewer items never passes.
     */
    private static final int[] COUNTS = {5, 2, 4, 5, 5};

    private void click(int id) {
        TestSupport.click(activity, id);
    }

    /**
     * Polls with waitFor until the row has an adapter, holds exactly count items and has bound its
     * first view holder, so name and poster can read row 0 without a null holder.
     */
    private RecyclerView filled(int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.gridview_txt)).getText().toString();
    }

    /** The image address Glide was asked to load into row 0's poster. */
    private static Object poster(RecyclerView list) throws Exception {
        // The image view's tag holds the request Glide built; its model field is private, so
        // reflection opens it.
        Object request = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gridview_img).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void rowsShowTheBackendListsInOrder() throws Exception {
        // Taken before the home tab loads, so the last check shows that loading all five rows left
        // the volleyThreads value unchanged.
        int threads = volleyThreads();
        click(R.id.updaed_maiunactivity_home);
        String[][] names = {{"Harbor Lights", "Northern Harbor"}, {"Lanterns of Veymar", "Orbit of Small Things"},
                {"Fogbound County", "Kitchen Frontier"}, {"Starlane Couriers", "Fogbound County"},
                {"Kitchen Frontier", "Mossgrove Academy"}};
        String[] posters = {"/poster_m101.jpg", "/poster_m109.jpg", "/poster_t201.jpg", "/poster_t203.jpg", "/poster_t202.jpg"};
        for (int r = 0; r < ROWS.length; r++) {
            RecyclerView list = filled(ROWS[r], COUNTS[r]);
            assertEquals(names[r][0], name(list, 0));
            assertEquals(names[r][1], name(list, 1));
            // The expected address is the fixed image base with the row's poster path appended
            // unchanged, so the row's Glide request must use exactly this concatenation.
            assertEquals("http://image.tmdb.org/t/p/w1920/" + posters[r], poster(list));
        }
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void tapsOpenMovieOrTvScreenWithTheId() throws Exception {
        click(R.id.updaed_maiunactivity_home);
        // Ids of the item at position 1 in each row, in ROWS order; the two movie rows open the
        // movie screen and the three TV rows the TV screen.
        int[] ids = {102, 110, 202, 201, 205};
        Class<? extends Activity>[] screens = new Class[] {Gridview_layout_expanded.class, Gridview_layout_expanded.class,
                TvDetail_Expanded.class, TvDetail_Expanded.class, TvDetail_Expanded.class};
        for (int r = 0; r < ROWS.length; r++) {
            tapRow(filled(ROWS[r], COUNTS[r]), 1);
            startNext(activity, screens[r]);
            // The tapped item's id is expected under movieId in grid_click_movieId; the default 0
            // is read only when nothing was written.
            assertEquals(ids[r], prefs("grid_click_movieId").getInt("movieId", 0));
        }
    }

    @Test
    public void movieTapOpensTvScreenWhenSearchingTvInAnyCase() throws Exception {
        // Stored in upper case while the search screen writes lower-case values, so the test
        // expects the home row to compare case-insensitively and open the TV screen for a movie
        // row.
        prefs("searchPref").edit().putString("searchFor", "TV").apply();
        click(R.id.updaed_maiunactivity_home);
        tapRow(filled(R.id.movies_intheatre_list, 5), 0);
        startNext(activity, TvDetail_Expanded.class);
        assertEquals(101, prefs("grid_click_movieId").getInt("movieId", 0));
    }

    @Test
    public void seeAllOpensEachFullListAndScrollingLoadsTheNextPage() throws Exception {
        int[] links = {R.id.movies_intheatre_seeall, R.id.movies_Upcoming_seeall, R.id.tv_now_running_seeall,
                R.id.tv_top_rated_seeall, R.id.tv_popular_seeall};
        Class<?>[] screens = {Movies_inTheaters_fragment.class, Movies_upcoming_fragment.class,
                Television_child_fragment.class, TvTopRated_frgament.class, TvPopular_fragment.class};
        String[] titles = {"MOVIES IN THEATRE", "UPCOMING MOVIES", "TV NOW RUNNING", "TOP RATED TV", "POPULAR TV"};
        String[] firsts = {"Harbor Lights", "Lanterns of Veymar", "Fogbound County", "Starlane Couriers", "Kitchen Frontier"};
        // Walks the links from last to first, so the pass with i = 0 leaves the in-theatre grid
        // open for the paging check after the loop.
        for (int i = 4; i >= 0; i--) { // now_running last: its grid then pages on
            click(R.id.updaed_maiunactivity_home);
            click(links[i]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.updated_mainactivity_viewpager);
            assertEquals(screens[i], shown.getClass());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.toolbar_tv)).getText().toString());
            RecyclerView grid = activity.findViewById(R.id.paged_grid_list);
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // The first two links are movie lists and take the movie adapter; the other three take
            // the TV adapter.
            assertEquals(i < 2 ? MyRecyclerViewAdapter.class : TvAdapter.class, grid.getAdapter().getClass());
            waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
            assertEquals(firsts[i], name(grid, 0));
        }
        RecyclerView grid = activity.findViewById(R.id.paged_grid_list);
        assertEquals(5, grid.getAdapter().getItemCount());
        // Each poll scrolls far down again, so the grid keeps reaching its end until the next page
        // arrives and position 7 is bound; the count then grows from 5 to 8.
        waitFor(() -> {
            grid.scrollBy(0, 10000);
            return grid.findViewHolderForAdapterPosition(7) != null;
        });
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Saltwater Crowns", name(grid, 7));
    }
}
