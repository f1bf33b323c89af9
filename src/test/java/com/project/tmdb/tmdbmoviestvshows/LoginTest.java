/*
 * Exercises the login screen reached from the account tab, its local field checks, the
 * forgot-password post and the favourites grid a logged-in user sees. Each test starts a new main
 * activity, and openLogin taps through account and login and expects Login to be the next activity
 * started. Results are read from shared preferences, field errors, toasts and log output.
 */
package com.project.tmdb.tmdbmoviestvshows;

import static com.project.tmdb.tmdbmoviestvshows.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Updated_mainActivity main = start(Updated_mainActivity.class);

    private Login openLogin() {
        click(main, R.id.updaed_maiunactivity_account);
        click(main, R.id.updated_profile_login);
        return startNext(main, Login.class);
    }

    private static void submit(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /**
     * Returns the field's error text, or null when no error is set, so comparing with an expected
     * message fails cleanly instead of throwing.
     */
    private static String error(android.app.Activity activity, int field) {
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aRightPasswordLogsInAndCloses() throws Exception {
        Login login = openLogin();
        submit(login, "ann@example.com", "ann-pass-1");
        // The reply arrives asynchronously, so the test waits until the screen is finishing before
        // reading the stored email and id.
        waitFor(login::isFinishing);
        assertEquals("ann@example.com", prefs("loginStatus").getString("email", ""));
        assertEquals(1, prefs("loginStatus").getInt("id", 0));
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() throws Exception {
        Login login = openLogin();
        submit(login, "ann@example.com", "wrong");
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused login must leave no email in loginStatus, so the app still treats the user as
        // logged out.
        assertFalse(prefs("loginStatus").contains("email"));
    }

    @Test
    public void emptyFieldsAndAMalformedEmailAreRefused() {
        Login login = openLogin();
        // No waitFor here: each refusal is expected on the field synchronously, before any request
        // could go out.
        submit(login, "", "ann-pass-1");
        assertEquals("Fill Something", error(login, R.id.login_email));
        submit(login, "ann@example.com", "");
        assertEquals("Fill Something", error(login, R.id.login_password));
        submit(login, "ann.example.com", "ann-pass-1");
        assertEquals("Invalid Email address", error(login, R.id.login_email));
    }

    @Test
    public void forgotPasswordChecksTheEmailThenPostsIt() throws Exception {
        Login login = openLogin();
        login.findViewById(R.id.login_forgot).performClick();
        Forgot_pass forgot = startNext(login, Forgot_pass.class);
        forgot.findViewById(R.id.forgot_pass_btn).performClick();
        assertEquals("Fill Something", error(forgot, R.id.forgot_pass_email));
        ((EditText) forgot.findViewById(R.id.forgot_pass_email)).setText("bob@");
        forgot.findViewById(R.id.forgot_pass_btn).performClick();
        assertEquals("Invalid Email address", error(forgot, R.id.forgot_pass_email));
        ((EditText) forgot.findViewById(R.id.forgot_pass_email)).setText("bob@example.com");
        // Read just before the post, so the check after it shows that sending the request left the
        // volleyThreads value unchanged.
        int threads = volleyThreads();
        forgot.findViewById(R.id.forgot_pass_btn).performClick();
        // The post changes nothing visible, so the reply is read from the log under this tag; its
        // first entry must carry a status of 1.
        waitFor(() -> !ShadowLog.getLogsForTag("forgot pass response").isEmpty());
        assertEquals(threads, volleyThreads());
        assertTrue(ShadowLog.getLogsForTag("forgot pass response").get(0).msg.contains("\"status\": 1"));
    }

    @Test
    public void favouritesListTheUsersMoviesOpenThemAndReloadOnAPull() throws Exception {
        String favourite = "http://www.movies-backend.example/movies/favourite?user_id=2&poster_path=/p.jpg&title=T&movie_id=";
        // Marks one movie as a favourite of user 2 on the backend before the test; the finally
        // block sends fav=0 for both movies so other tests start without them.
        backend(favourite + "105&fav=1");
        try {
            logIn(2, "bob@example.com");
            click(main, R.id.updaed_maiunactivity_account);
            click(main, R.id.updated_profile_profile);
            GridView grid = main.findViewById(R.id.favorite_grid);
            waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
            assertEquals(View.GONE, main.findViewById(R.id.favorite_progressbar_layout).getVisibility());
            assertEquals("T", ((TextView) grid.getChildAt(0).findViewById(R.id.gridview_txt)).getText().toString());
            grid.getChildAt(0).performClick();
            startNext(main, Gridview_layout_expanded.class);
            assertEquals(105, prefs("grid_click_movieId").getInt("movieId", 0));

            backend(favourite + "106&fav=1");
            SwipeRefreshLayout swipe = main.findViewById(R.id.main_swipe);
            int threads = volleyThreads();
            // The pull is simulated: the spinner is turned on and the layout's private listener is
            // called directly; the reload must then reach two items and turn the spinner off.
            swipe.setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            waitFor(() -> grid.getAdapter().getCount() == 2);
            assertFalse(swipe.isRefreshing());
            assertEquals(threads, volleyThreads());
        } finally {
            backend(favourite + "105&fav=0");
            backend(favourite + "106&fav=0");
        }
    }
}
