/*
 * Reads a show's name and id from the "allEpisode" preferences, fetches its seasons from the
 * backend and adds one tab per season. Selecting a tab writes that season's episodes array, as
 * text, under "SeasonArray" in the same preferences. It then swaps in a new
 * AllEpisodes_recyclarview, which is created after the write so it reads that season. Once the
 * tabs exist, the first one is selected, so the first season in the answer shows without a tap.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All episodes of the show saved in "allEpisode": a tab per season; the selected season's episodes
 * are saved as "SeasonArray" and listed by AllEpisodes_recyclarview.
 */
public class AllEpisodeTabLayout extends AppCompatActivity {
    TabLayout all_episode_tabs;
    /**
     * Set only when the answer arrives. showSeason reads it, and its only caller is a tab listener
     * that is attached after this is set.
     */
    JSONArray seasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_episode_tab_layout);
        SharedPreferences pref = getSharedPreferences("allEpisode", MODE_PRIVATE);
        ((TextView) findViewById(R.id.all_episode_tvname)).setText(pref.getString("tvname", ""));
        all_episode_tabs = findViewById(R.id.all_episode_tabs);

        RequestQueue requestQueue = VolleyQueue.getInstance(getApplicationContext());
        // The id defaults to 0 when no "tvid" was saved.
        String URL = "http://www.tvbackend.example/movies/tv_episodes?tv_id=" + pref.getInt("tvid", 0);
        Log.e("episodes url", URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    seasons = new JSONObject(response).getJSONArray("seasons");
                    for (int i = 0; i < seasons.length(); i++) {
                        // Adding with false keeps the first tab from being selected before the
                        // listener is attached. The select() call below then fires onTabSelected
                        // instead of onTabReselected.
                        all_episode_tabs.addTab(all_episode_tabs.newTab().setText("Season " + seasons.getJSONObject(i).getInt("season_number")), false);
                    }
                    // Only selection acts; reselecting the current tab does nothing, since its
                    // season is already shown.
                    all_episode_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            showSeason(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                    // With no seasons there are no tabs, and getTabAt(0) would return null.
                    if (seasons.length() > 0) {
                        all_episode_tabs.getTabAt(0).select();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        requestQueue.add(stringRequest);
    }

    void showSeason(int position) {
        try {
            getSharedPreferences("allEpisode", MODE_PRIVATE).edit()
                    .putString("SeasonArray", seasons.getJSONObject(position).getJSONArray("episodes").toString()).apply();
            // replace drops the previous season's fragment, and the new instance reads the
            // "SeasonArray" value written just above.
            getSupportFragmentManager().beginTransaction().replace(R.id.all_episode_container, new AllEpisodes_recyclarview()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
