/*
 * Checks the main activity's shell: the screen shown first, the tab bar that swaps fragments and
 * icons, back handling over FragmentStack, and the account screen's about, login and profile
 * buttons. Fragments are looked up by the container id, and tab icons are compared by the resource
 * id each drawable was created from. Dialog buttons are pressed through press, which runs pending
 * main-thread work so the assertions see its effects.
 */
package com.project.tmdb.tmdbmoviestvshows;

import static com.project.tmdb.tmdbmoviestvshows.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.tmdb.tmdbmoviestvshows.extra.FragmentStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Updated_mainActivity activity = start(Updated_mainActivity.class);

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.updated_mainactivity_viewpager);
    }

    private int icon(int id) {
        // Robolectric's drawable shadow records the resource a drawable was loaded from, which
        // lets a test tell a selected tab icon from a plain one.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        TestSupport.click(activity, id);
    }

    /** The launcher starts on the News tab; run alone, it prints what the first screen holds. */
    @Test
    public void startShowsNewsTabWithTheBackendsNews() throws Exception {
        assertTrue(shown() instanceof NewsFragment);
        assertEquals(R.mipmap.new1_selected, icon(R.id.news_img));
        assertEquals(R.mipmap.home, icon(R.id.home_img));
        final ListView news = activity.findViewById(R.id.news_list);
        waitFor(() -> news.getAdapter() != null && news.getChildCount() > 0);
        // Three news items are expected, and the first row's standard text view must show the
        // first headline.
        assertEquals(3, news.getAdapter().getCount());
        assertEquals("Harbor Lights tops the weekend box office",
                ((TextView) news.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        StringBuilder screen = new StringBuilder("First screen of Updated_mainActivity:\n");
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Walks the view tree depth first, appending each visible, non-empty TextView's text on its
     * own indented line; a view that is not visible is skipped along with its whole subtree.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void tabsSwapScreensAndIcons() {
        click(R.id.updaed_maiunactivity_home);
        assertTrue(shown() instanceof Updated_mainFragment);
        // The home screen hides the toolbar, while the account screen below shows it with its own
        // title.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(R.mipmap.home_selected, icon(R.id.home_img));
        assertEquals(R.mipmap.new1, icon(R.id.news_img));

        click(R.id.updaed_maiunactivity_account);
        assertTrue(shown() instanceof Update_profile_Fragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals("ACCOUNT", ((TextView) activity.findViewById(R.id.toolbar_tv)).getText().toString());
        assertEquals(R.mipmap.account1_selected, icon(R.id.account_img));
        assertEquals(R.mipmap.home, icon(R.id.home_img));

        click(R.id.updaed_maiunactivity_news);
        assertTrue(shown() instanceof NewsFragment);
        assertEquals(R.mipmap.new1_selected, icon(R.id.news_img));
        assertEquals(R.mipmap.account1, icon(R.id.account_img));

        click(R.id.updaed_maiunactivity_search);
        startNext(activity, SearchActivity.class);
    }

    @Test
    public void backPopsOneEntryAndRelaunchesElseFinishes() {
        // The stack is one process-wide instance, so entries left by earlier screens or tests are
        // popped first and the counts below start from zero.
        FragmentStack stack = FragmentStack.getInstance();
        while (stack.size() > 0) {
            stack.pop();
        }
        click(R.id.updaed_maiunactivity_home);
        click(R.id.updaed_maiunactivity_news);
        // Two tab switches are expected to leave exactly two entries.
        assertEquals(2, stack.size());
        activity.onBackPressed();
        assertEquals(1, stack.size());
        // With entries left, back pops one and is expected to start the main activity again rather
        // than finish.
        startNext(activity, Updated_mainActivity.class);

        // Empties the stack, so a fresh activity's back press finds nothing and must finish
        // instead.
        stack.pop();
        Updated_mainActivity fresh = start(Updated_mainActivity.class);
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void aboutShowsTheAboutText() {
        click(R.id.updaed_maiunactivity_account);
        click(R.id.updated_profile_about);
        assertTrue(shown() instanceof AboutUsFragment);
        assertEquals(activity.getString(R.string.about_text),
                ((TextView) activity.findViewById(R.id.about_us_text)).getText().toString());
    }

    @Test
    public void loginButtonStartsLogin() {
        click(R.id.updaed_maiunactivity_account);
        click(R.id.updated_profile_login);
        startNext(activity, Login.class);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the messages the click posted, such as the dialog's dismissal and any activity
        // start, before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void profileLoggedOutAsksToLogIn() {
        click(R.id.updaed_maiunactivity_account);
        click(R.id.updated_profile_profile);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // The negative button only closes the dialog; no activity may have been started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.updated_profile_profile);
        press(AlertDialog.BUTTON_POSITIVE);
        startNext(activity, Login.class);
        // The positive button opens Login while the account screen stays in the container behind
        // it.
        assertTrue(shown() instanceof Update_profile_Fragment);
    }

    @Test
    public void profileLoggedInShowsFavourites() {
        logIn(2, "bob@example.com");
        click(R.id.updaed_maiunactivity_account);
        click(R.id.updated_profile_profile);
        assertTrue(shown() instanceof Favorite_fragment);
        // With a stored login the profile button shows favourites, and that screen hides the
        // search icon.
        assertEquals(View.GONE, activity.findViewById(R.id.search_img).getVisibility());
    }
}
