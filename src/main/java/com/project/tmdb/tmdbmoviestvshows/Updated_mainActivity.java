/*
 * Runs a bottom tab bar whose four LinearLayout tabs swap fragments into the
 * updated_mainactivity_viewpager container, starting with NewsFragment shown and the news icon
 * marked as selected. The home, news and account tabs each reset all four icons to mark the tapped
 * one, show the toolbar, push a new Updated_mainFragment onto the stack from
 * FragmentStack.getInstance(), and then replace the container's fragment. The search tab only
 * starts SearchActivity and leaves the stack alone. On back, one stack entry is popped and this
 * activity is relaunched as the root of a new task; when the stack is empty the activity finishes
 * instead.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.project.tmdb.tmdbmoviestvshows.extra.FragmentStack;

public class Updated_mainActivity extends AppCompatActivity {

    /**
     * The four tab views receive click listeners; updated_mainactivity_viewpager is only looked up
     * here, while transactions address its id directly.
     */
    LinearLayout updaed_maiunactivity_home,updaed_maiunactivity_news,updated_mainactivity_viewpager,updaed_maiunactivity_search,updaed_maiunactivity_account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout.activity_updated_main);
        updated_mainactivity_viewpager = findViewById(R.id.updated_mainactivity_viewpager);
        ((ImageView)findViewById(R.id.home_img)).setImageDrawable(getResources().getDrawable(R.mipmap.home));
        ((ImageView)findViewById(R.id.news_img)).setImageDrawable(getResources().getDrawable(R.mipmap.new1_selected));
        ((ImageView)findViewById(R.id.search)).setImageDrawable(getResources().getDrawable(R.mipmap.search));
        ((ImageView)findViewById(R.id.account_img)).setImageDrawable(getResources().getDrawable(R.mipmap.account1));

        // NewsFragment is the starting content, which matches the news icon being set to its
        // selected drawable just above.
        getSupportFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager,new NewsFragment()).commit();

        updaed_maiunactivity_home = findViewById(R.id.updaed_maiunactivity_home);
        updaed_maiunactivity_news = findViewById(R.id.updaed_maiunactivity_news);
        updaed_maiunactivity_search = findViewById(R.id.updaed_maiunactivity_search);
        updaed_maiunactivity_account = findViewById(R.id.updaed_maiunactivity_account);
        // Declared final so the anonymous listeners below can capture it; every tab handler pushes
        // onto this same object.
        final FragmentStack stack = FragmentStack.getInstance();
        updaed_maiunactivity_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView)findViewById(R.id.home_img)).setImageDrawable(getResources().getDrawable(R.mipmap.home_selected));
                ((ImageView)findViewById(R.id.news_img)).setImageDrawable(getResources().getDrawable(R.mipmap.new1));
                ((ImageView)findViewById(R.id.search)).setImageDrawable(getResources().getDrawable(R.mipmap.search));
                ((ImageView)findViewById(R.id.account_img)).setImageDrawable(getResources().getDrawable(R.mipmap.account1));
                // The toolbar is made visible here because Updated_mainFragment hides it in its
                // onCreateView.
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                // The pushed fragment is never shown again; onBackPressed only checks the stack's
                // size and logs the popped entry's class.
                stack.push(new Updated_mainFragment());
                getSupportFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager,new Updated_mainFragment()).commit();
            }
        });

        updaed_maiunactivity_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView)findViewById(R.id.home_img)).setImageDrawable(getResources().getDrawable(R.mipmap.home));
                ((ImageView)findViewById(R.id.news_img)).setImageDrawable(getResources().getDrawable(R.mipmap.new1_selected));
                ((ImageView)findViewById(R.id.search)).setImageDrawable(getResources().getDrawable(R.mipmap.search));
                ((ImageView)findViewById(R.id.account_img)).setImageDrawable(getResources().getDrawable(R.mipmap.account1));
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                // This pushes an Updated_mainFragment just as the home tab does, so each tab tap
                // adds exactly one entry, whichever tab it is.
                stack.push(new Updated_mainFragment());
                getSupportFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager,new NewsFragment()).commit();
            }
        });

        updaed_maiunactivity_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens a separate activity and pushes nothing, so returning from it does
                // not use up a stack entry.
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));

            }
        });
        updaed_maiunactivity_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView)findViewById(R.id.home_img)).setImageDrawable(getResources().getDrawable(R.mipmap.home));
                ((ImageView)findViewById(R.id.news_img)).setImageDrawable(getResources().getDrawable(R.mipmap.new1));
                ((ImageView)findViewById(R.id.search)).setImageDrawable(getResources().getDrawable(R.mipmap.search));
                ((ImageView)findViewById(R.id.account_img)).setImageDrawable(getResources().getDrawable(R.mipmap.account1_selected));
                stack.push(new Updated_mainFragment());
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager,new Update_profile_Fragment()).commit();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs before the stack is checked.
        super.onBackPressed();

        FragmentStack fragments = FragmentStack.getInstance();
        // For example, after two tab taps the size is 2: the first back pops it to 1 and
        // relaunches, and the next pops it to 0 and relaunches; only a back press with 0 entries
        // reaches finish().
        if(fragments.size() > 0)
        {
            Fragment fragment=(Fragment) fragments.pop();
            Log.e("fragment stack name ",fragment.getClass().toString());
        Intent intent = new Intent(getApplicationContext(),Updated_mainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing task, so the relaunched instance is the
        // only one left, and its onCreate shows NewsFragment again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
}
        else {
            finish();
        }
    }
}
