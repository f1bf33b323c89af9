/*
 * Drives the search screen opened from the main activity's search tab: a query and a movie or TV
 * choice go out on the search button, results fill a PullToLoadView grid, and taps open the
 * matching detail screen. The chosen kind is stored as searchFor in searchPref and is removed
 * again when the screen finishes. Paging is checked by scrolling to the end, reloading by calling
 * the pull listener, and a failed page by pointing the proxy at a port nothing answers on.
 */
package com.project.tmdb.tmdbmoviestvshows;

import static com.project.tmdb.tmdbmoviestvshows.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.srx.widget.PullToLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final SearchActivity activity = openSearchTab();

    private static SearchActivity openSearchTab() {
        Updated_mainActivity main = start(Updated_mainActivity.class);
        main.findViewById(R.id.updaed_maiunactivity_search).performClick();
        return startNext(main, SearchActivity.class);
    }

    private RecyclerView search(String query, int kind) {
        ((EditText) activity.findViewById(R.id.search_query)).setText(query);
        ((RadioGroup) activity.findViewById(R.id.search_for)).check(kind);
        activity.findViewById(R.id.search_btn).performClick();
        // Results live in the RecyclerView inside the PullToLoadView; that view is there even
        // before a search, so callers can read its adapter.
        return ((PullToLoadView) activity.findViewById(R.id.search_results)).getRecyclerView();
    }

    private static String name(RecyclerView grid, int row) {
        return ((TextView) grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.gridview_txt)).getText().toString();
    }

    @Test
    public void moviesAreFoundAndOpenTheMovieScreen() throws Exception {
        // An upper-case query still finds two titles, so matching is expected to ignore case.
        RecyclerView grid = search("HARBOR", R.id.search_movies);
        assertEquals("movie", prefs("searchPref").getString("searchFor", ""));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        tapRow(grid, 1);
        assertEquals("Northern Harbor", name(grid, 1));
        startNext(activity, Gridview_layout_expanded.class);
        assertEquals(102, prefs("grid_click_movieId").getInt("movieId", 0));
    }

    @Test
    public void tvShowsAreFoundAndOpenTheTvScreen() throws Exception {
        RecyclerView grid = search("fog", R.id.search_tv);
        assertEquals("tv", prefs("searchPref").getString("searchFor", ""));
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        tapRow(grid, 0);
        assertEquals("Fogbound County", name(grid, 0));
        startNext(activity, TvDetail_Expanded.class);
        assertEquals(201, prefs("grid_click_movieId").getInt("movieId", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAPullReloadsTheFirst() throws Exception {
        RecyclerView grid = search("e", R.id.search_movies);
        waitFor(() -> grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Northern Harbor", name(grid, 0));
        int threads = volleyThreads();
        grid.scrollBy(0, 10000);
        waitFor(() -> grid.getAdapter().getItemCount() == 8 && grid.findViewHolderForAdapterPosition(5) != null);
        assertEquals("The Quiet Cartographer", name(grid, 5));
        assertEquals(threads, volleyThreads());

        // The grid sits directly inside the pull layout, whose private listener is called to
        // simulate a pull; the reload must bring back just the first page.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) grid.getParent();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Northern Harbor", name(grid, 0));
    }

    @Test
    public void aPageThatFailsIsAskedForAgainAtTheNextScroll() throws Exception {
        RecyclerView grid = search("e", R.id.search_movies);
        waitFor(() -> grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(0) != null);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // the network is down: nothing answers there
        try {
            grid.scrollBy(0, 10000);
            long end = System.currentTimeMillis() + 1000; // time for the request to fail
            // Waits through waitFor until the second has passed, giving the request time to fail
            // while the proxy still points at the dead port.
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The failed page must add nothing, so the grid still holds only the first 5 items.
        assertEquals(5, grid.getAdapter().getItemCount());
        waitFor(() -> {
            // Scrolling up one pixel and back down makes the grid reach its end again, which
            // should ask for the failed page once more until 8 items show.
            grid.scrollBy(0, -1);
            grid.scrollBy(0, 10000);
            return grid.getAdapter().getItemCount() == 8;
        });
    }

    @Test
    public void anEmptyQueryIsRefusedAndNothingIsSent() {
        RecyclerView grid = search("", R.id.search_movies);
        assertEquals("Fill Something", ((EditText) activity.findViewById(R.id.search_query)).getError().toString());
        assertFalse(prefs("searchPref").contains("searchFor"));
        // No adapter means the refused query never started a search.
        assertNull(grid.getAdapter());
    }

    @Test
    public void leavingSearchClearsTheChoice() {
        search("fog", R.id.search_tv);
        activity.finish();
        assertFalse(prefs("searchPref").contains("searchFor"));
    }
}
