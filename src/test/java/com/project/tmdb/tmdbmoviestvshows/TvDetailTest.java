/*
 * Robolectric tests that drive three screens against the backend: the TV detail screen, the
 * all-episodes tab screen and the episode detail screen. Private helpers build on each other.
 * details() opens show 201 and waits for its name to load. allEpisodes() clicks through from
 * details() to the tab screen and waits for its first season fragment. secondSeason() switches
 * that screen to the second tab. The favourite test reads the stored flag straight from the
 * backend, so it checks what was saved and not only the icon.
 */
package com.project.tmdb.tmdbmoviestvshows;

import static com.project.tmdb.tmdbmoviestvshows.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** TV show 201 (two seasons): details, favourite, episodes by season, episode details. */
@RunWith(RobolectricTestRunner.class)
public class TvDetailTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /**
     * Storing 201 with openTitle before start() matters because the screen loads on its own Volley
     * threads. The wait on the name ends only when the details response has been applied, so
     * callers can read every field at once.
     */
    private static TvDetail_Expanded details() throws Exception {
        openTitle(201);
        TvDetail_Expanded a = start(TvDetail_Expanded.class);
        waitFor(() -> text(a, R.id.gridexpand_movieName).equals("Fogbound County"));
        return a;
    }

    private static AllEpisodeTabLayout allEpisodes() throws Exception {
        TvDetail_Expanded d = details();
        // The click must come before startNext, which checks that the click started
        // AllEpisodeTabLayout and builds it from that same intent, so the intent's extras reach
        // the new screen.
        d.findViewById(R.id.gridexpand_viewallepisodes).performClick();
        AllEpisodeTabLayout a = startNext(d, AllEpisodeTabLayout.class);
        // episodes() returns null until a fragment sits in the container, so this wait ends once
        // the first season's list exists.
        waitFor(() -> episodes(a) != null);
        return a;
    }

    /** The season list in the container; null until the first one shows. */
    private static RecyclerView episodes(AllEpisodeTabLayout a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.all_episode_container);
        return f == null ? null : ((AllEpisodes_recyclarview) f).recyclerView;
    }

    /**
     * Tab index 1 is "Season 2". The wait for exactly 2 rows tells it apart from season 1's 3
     * rows, since the list changes only after the new season loads.
     */
    private static RecyclerView secondSeason(AllEpisodeTabLayout a) throws Exception {
        ((TabLayout) a.findViewById(R.id.all_episode_tabs)).getTabAt(1).select();
        waitFor(() -> episodes(a).getAdapter().getItemCount() == 2);
        // The list is looked up again after the wait, because episodes() reads whichever fragment
        // the container holds at that moment.
        return episodes(a);
    }

    private static boolean isFavourite() throws Exception {
        // Queried for user 1, the same id that logIn stores in the heart test, so this reads that
        // user's saved flag.
        String url = "http://www.tvbackend.example/movies/get_tv_details?tv_id=201&user_id=1";
        return new JSONObject(backend(url)).getInt("isFavourite") == 1;
    }

    private static int heart(ImageView img) {
        // The shadow gives the resource id the drawable was created from, so callers can compare
        // it with R.drawable.redheart or greyheart.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailsShowTheShowAndSimilarShowsOpenTheirDetails() throws Exception {
        TvDetail_Expanded a = details();
        assertEquals("September 12,2022", text(a, R.id.gridexpand_releaseDate));
        assertEquals("Crime, Drama", text(a, R.id.gridexpand_genres));
        assertTrue(text(a, R.id.expandgrid_overview_txt).startsWith("A rural sheriff"));
        assertEquals("1hrs 35mins", text(a, R.id.gridexpand_movieRuntime));
        assertEquals("8.6 /10 (2410 votes)", text(a, R.id.expandgrid_ratings));
        LinearLayout cast = a.findViewById(R.id.expand_gridlayout_castinglayout);
        assertEquals(2, cast.getChildCount());
        assertEquals("Harlan Vey", text(cast.getChildAt(0).findViewById(R.id.expandgrid_casting_title)));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerViewHorizontal)).getAdapter().getItemCount());

        assertEquals("SIMILAR TV SHOWS", text(a, R.id.similarMovies));
        RecyclerView similar = a.findViewById(R.id.recyclerViewHorizontal1);
        assertEquals(3, similar.getAdapter().getItemCount());
        waitFor(() -> similar.findViewHolderForAdapterPosition(0) != null);
        View row = similar.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("The Lighthouse Accords", text(row.findViewById(R.id.expandgrid_casting_title)));
        // Clicking the image of row 0 ("The Lighthouse Accords") opens its details. The start is
        // looked for on the application and must carry FLAG_ACTIVITY_NEW_TASK, which a start from
        // a non-activity context needs. The id 204 is what the pref then holds.
        row.findViewById(R.id.expandgrid_casting_img).performClick();
        Intent next = nextStartedByApp();
        assertEquals(TvDetail_Expanded.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(204, prefs("grid_click_movieId").getInt("movieId", 0));
    }

    @Test
    public void heartTogglesTheFavouriteAndLoggedOutAsksToLogIn() throws Exception {
        logIn(1, "ann@example.com");
        TvDetail_Expanded a = details();
        ImageView img = a.findViewById(R.id.favoriteImg);
        // The starting state is read from the backend rather than assumed, so the test holds
        // whichever way the flag was left. Each click swaps the icon at once, while the backend
        // changes later, hence the polling waits.
        boolean was = isFavourite();
        assertEquals(was ? R.drawable.redheart : R.drawable.greyheart, heart(img));
        img.performClick();
        assertEquals(was ? R.drawable.greyheart : R.drawable.redheart, heart(img));
        waitFor(() -> isFavourite() != was);
        img.performClick();
        assertEquals(was ? R.drawable.redheart : R.drawable.greyheart, heart(img));
        waitFor(() -> isFavourite() == was);

        // Clearing the login prefs sends the next click down the logged-out path: a toast, then
        // the Login screen.
        prefs("loginStatus").edit().clear().apply();
        img.performClick();
        assertEquals("You are not logged in. Login first..", ShadowToast.getTextOfLatestToast());
        startNext(a, Login.class);
    }

    @Test
    public void allEpisodesHasATabPerSeasonAndListsTheSelectedOne() throws Exception {
        AllEpisodeTabLayout a = allEpisodes();
        assertEquals("Fogbound County", text(a, R.id.all_episode_tvname));
        TabLayout tabs = a.findViewById(R.id.all_episode_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Season 1", tabs.getTabAt(0).getText().toString());
        assertEquals("Season 2", tabs.getTabAt(1).getText().toString());
        assertEquals(3, episodes(a).getAdapter().getItemCount());

        secondSeason(a);
        // After the switch, the selected season's episodes are kept as a JSON array under
        // "SeasonArray" in the "allEpisode" prefs, and its first entry is season 2's first
        // episode.
        JSONArray season = new JSONArray(prefs("allEpisode").getString("SeasonArray", ""));
        assertEquals("Second Fog", season.getJSONObject(0).getString("name"));
    }

    @Test
    public void episodeRowShowsNumberAndNameAndTapOpensItsDetails() throws Exception {
        AllEpisodeTabLayout a = allEpisodes();
        RecyclerView list = episodes(a);
        // tapRow waits for row 0 to be laid out before tapping, so the same row can be read back
        // right after.
        tapRow(list, 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Episode 1", text(row.findViewById(R.id.episode_number)));
        assertEquals("White Morning", text(row.findViewById(R.id.episode_name)));
        startNext(a, Episode_details_expanded.class);
    }

    @Test
    public void episodeDetailsShowTheTappedEpisode() throws Exception {
        AllEpisodeTabLayout a = allEpisodes();
        tapRow(secondSeason(a), 0);
        Episode_details_expanded e = startNext(a, Episode_details_expanded.class);
        assertEquals("Second Fog", text(e, R.id.gridexpand_movieName));
        assertEquals("Season - 2", text(e, R.id.gridexpand_releaseDate));
        assertEquals("Episod - 1", text(e, R.id.gridexpand_genres));
        assertEquals("September 11,2023", text(e, R.id.gridexpand_movieRuntime));
        assertTrue(text(e, R.id.expandgrid_overview_txt).startsWith("A stranger arrives"));
        assertEquals("8.5/10 (276 votes)", text(e, R.id.expandgrid_ratings));
    }

    @Test
    public void episodeWithoutAnAirDateStillShowsTheRest() throws Exception {
        // The episode is written straight into the "allEpisode" prefs under "episodeObj" and the
        // screen is started without the list. With an empty air_date the date field stays empty,
        // zero votes give "0/10 (0 votes)", and the similar section is hidden.
        JSONObject episode = new JSONObject("{\"name\":\"Pilot\",\"still_path\":\"/s.jpg\",\"season_number\":3,"
                + "\"episode_number\":1,\"air_date\":\"\",\"overview\":\"Not aired yet.\",\"vote_average\":0,\"vote_count\":0}");
        prefs("allEpisode").edit().putString("episodeObj", episode.toString()).apply();
        Episode_details_expanded e = start(Episode_details_expanded.class);
        assertEquals("", text(e, R.id.gridexpand_movieRuntime));
        assertEquals("Not aired yet.", text(e, R.id.expandgrid_overview_txt));
        assertEquals("0/10 (0 votes)", text(e, R.id.expandgrid_ratings));
        assertEquals(View.GONE, e.findViewById(R.id.expandGrid_similarMoviesLayout).getVisibility());
    }
}
