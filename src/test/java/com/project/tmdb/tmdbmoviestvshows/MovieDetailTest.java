/*
 * Checks the movie detail screen against the backend's data for one movie: header fields, the cast
 * row, the trailer and similar-movie lists, sharing, the favourite heart and the full-screen
 * poster slider. open selects a title with openTitle, starts the screen and waits until the name
 * is filled, the sign that the detail reply was applied. The heart's state is read both from its
 * drawable and from the backend, through the addresses in FAVS and DETAIL.
 */
package com.project.tmdb.tmdbmoviestvshows;

import static com.project.tmdb.tmdbmoviestvshows.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailTest {

    /**
     * Both are fetched with backend to see what the server now stores for user 1: the favourites
     * list, and movie 101's detail with its isFavourite flag.
     */
    private static final String FAVS = "http://www.movieserver.example/movies/list_favourite?user_id=1";
    private static final String DETAIL = "http://www.movies-backend.example/movies/movie_detail?movie_id=101&user_id=1";

    /** Opens the movie screen as the grids do; waits for movie_detail to fill it. */
    private static Gridview_layout_expanded open(int id) throws Exception {
        openTitle(id);
        Gridview_layout_expanded a = start(Gridview_layout_expanded.class);
        // The name view stays empty until the detail reply is shown, so a non-empty name is the
        // ready signal.
        waitFor(() -> text(a, R.id.gridexpand_movieName).length() > 0);
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Gridview_layout_expanded a, int id) {
        // Searches from the window's decor view, so the same lookup as the View overload covers
        // the whole activity.
        return text(a.getWindow().getDecorView(), id);
    }

    private static int heart(Gridview_layout_expanded a) {
        return shadowOf(((ImageView) a.findViewById(R.id.favoriteImg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsAndCastShowTheMovie() throws Exception {
        Gridview_layout_expanded a = open(101);
        assertEquals("Harbor Lights", text(a, R.id.gridexpand_movieName));
        assertEquals("March 8,2024", text(a, R.id.gridexpand_releaseDate));
        assertEquals("Drama, Romance", text(a, R.id.gridexpand_genres));
        assertTrue(text(a, R.id.expandgrid_overview_txt).startsWith("A ferry pilot returns"));
        assertEquals("Every light leads someone home.", text(a, R.id.expandGrid_tagline));
        // The runtime is shown as hours and minutes, so for example 135 minutes reads as 2hrs
        // 15mins.
        assertEquals("2hrs 15mins", text(a, R.id.gridexpand_movieRuntime));
        assertEquals("7.4/10 (1820 votes)", text(a, R.id.expandgrid_ratings));
        // A tag on an image view means Glide was given a load request for it; the image itself is
        // not checked.
        assertNotNull(a.findViewById(R.id.gridexpand_movie_poster).getTag());
        assertNotNull(a.findViewById(R.id.expandgrid_backdrop).getTag());

        ViewGroup cast = a.findViewById(R.id.expand_gridlayout_castinglayout);
        assertEquals(3, cast.getChildCount());
        // Child 1 is the second cast card; its title and subtitle views hold the two names that
        // card shows.
        View tobin = cast.getChildAt(1);
        assertEquals("Tobin Reyes", text(tobin, R.id.expandgrid_casting_title));
        assertEquals("Walt Calder", text(tobin, R.id.expandgrid_casting_subtitle));
        assertNotNull(tobin.findViewById(R.id.expandgrid_casting_img).getTag());
    }

    @Test
    public void trailerTapOpensItsWatchPage() throws Exception {
        RecyclerView trailers = open(101).findViewById(R.id.recyclerViewHorizontal);
        assertEquals(2, trailers.getAdapter().getItemCount());
        tapRow(trailers, 1);
        Intent watch = nextStartedByApp();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=vidm101bb02", watch.getDataString());
        // The trailer intent must carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from a context that is not an activity.
        assertNotEquals(0, watch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** A similar movie opens the movie screen for its own id; 103's empty tagline is hidden. */
    @Test
    public void similarMovieTapOpensThatMovie() throws Exception {
        RecyclerView similar = open(101).findViewById(R.id.recyclerViewHorizontal1);
        assertEquals(4, similar.getAdapter().getItemCount());
        waitFor(() -> similar.findViewHolderForAdapterPosition(1) != null);
        View row = similar.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("The Glass Orchard", text(row, R.id.expandgrid_casting_title));
        row.findViewById(R.id.expandgrid_casting_img).performClick();
        Intent next = nextStartedByApp();
        assertEquals(Gridview_layout_expanded.class.getName(), next.getComponent().getClassName());
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Builds the next screen from the captured intent, so what it carries must be enough to
        // load the similar movie.
        Gridview_layout_expanded b = Robolectric.buildActivity(Gridview_layout_expanded.class, next).setup().get();
        waitFor(() -> text(b, R.id.gridexpand_movieName).equals("The Glass Orchard"));
        // That movie's tagline is empty, and the view must then be gone rather than leave blank
        // space.
        assertEquals(View.GONE, b.findViewById(R.id.expandGrid_tagline).getVisibility());
    }

    @Test
    public void shareOffersTheHomepage() throws Exception {
        Gridview_layout_expanded a = open(101);
        a.findViewById(R.id.expandgrid_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and its text must be the
        // movie's homepage.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://harbor-lights.example/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouriteNeedsLoginThenTogglesTheBackend() throws Exception {
        Gridview_layout_expanded a = open(101);
        a.findViewById(R.id.favoriteImg).performClick();
        assertEquals("You are not logged in. Login first..", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A refused tap must leave the heart grey.
        assertEquals(R.drawable.greyheart, heart(a));

        logIn(1, "ann@example.com");
        a.findViewById(R.id.favoriteImg).performClick();
        // The heart turns red at once on the tap, before the backend confirms; waitFor then polls
        // both addresses until the server shows the change.
        assertEquals(R.drawable.redheart, heart(a));
        waitFor(() -> backend(FAVS).contains("\"movie_id\": 101") && backend(DETAIL).contains("\"isFavourite\": 1"));

        Gridview_layout_expanded b = open(101);
        assertEquals(R.drawable.redheart, heart(b));
        // Tapping again on a newly opened screen removes the favourite, which also leaves the
        // backend as the test found it.
        b.findViewById(R.id.favoriteImg).performClick();
        assertEquals(R.drawable.greyheart, heart(b));
        waitFor(() -> !backend(FAVS).contains("\"movie_id\": 101") && backend(DETAIL).contains("\"isFavourite\": 0"));
    }

    @Test
    public void backdropTapShowsEveryPoster() throws Exception {
        Gridview_layout_expanded a = open(101);
        a.findViewById(R.id.expandgrid_backdrop).performClick();
        // Measured after the tap but before the slider loads, so the later check covers only the
        // slider's requests.
        int threads = volleyThreads();
        FullScreenImageSlider slider = startNext(a, FullScreenImageSlider.class);
        ViewPager pager = slider.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(threads, volleyThreads());
        assertEquals(3, pager.getAdapter().getCount());
        slider.findViewById(R.id.expan_back).performClick();
        assertTrue(slider.isFinishing());
    }
}
