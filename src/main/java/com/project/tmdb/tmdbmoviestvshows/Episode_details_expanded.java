/*
 * Shows one TV episode's details by reusing the movie detail layout. The episode is read as JSON
 * from the "allEpisode" preferences key "episodeObj". Its name, still image, season and episode
 * numbers, formatted air date, overview and rating fill the text and image views. The share,
 * tagline, favorite, trailer, cast and similar-movie sections are then hidden. An interstitial ad
 * is loaded alongside and shown 10 seconds after it finishes loading, unless onPause cancels it
 * first.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.project.tmdb.tmdbmoviestvshows.Bean.SimilarMovieModel;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Episode_details_expanded extends AppCompatActivity {
    LinearLayout expand_gridlayout_castinglayout, expandGrid_similarMoviesLayout, gridexpanded_trailerlayout;
    TextView gridexpand_movieName, gridexpand_releaseDate, gridexpand_genres,expandgrid_ratings,expandGrid_tagline;
    JustifiedTextView expandgrid_overview_txt;
    TextView gridexpand_movieRuntime;
    ImageView gridexpand_movie_poster, favoriteImg,expandgrid_backdrop,expandgrid_share,expandgrid_back;
    int ids, id, fav_bit;
    String[] id_ary;
    RecyclerView recyclerViewHorizontal, recyclerViewHorizontal1;
    List<SimilarMovieModel> movieModelList;
    Button gridexpand_viewallepisodes;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onPause() {
        super.onPause();
        // Passing null drops every pending runnable on this handler, including the delayed
        // interstitial. Without this the ad could appear after the user has left the screen.
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Does nothing if the ad has not finished loading, so an early call is harmless.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    Handler handler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expand_gridlayout_layout);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id));


        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
         // The handler is created on the main thread in onCreate, so the delayed runnable also
         // runs on the main thread. onCreate always runs before onPause, so the handler exists
         // when onPause clears it.
         handler = new Handler();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The delay is 10000 ms, counted from when the ad loads, not from when the screen
                // opens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial();
                    }
                }, 10000);


            }
        });

        expand_gridlayout_castinglayout = findViewById(R.id.expand_gridlayout_castinglayout);
        expandGrid_similarMoviesLayout = findViewById(R.id.expandGrid_similarMoviesLayout);
        gridexpanded_trailerlayout = findViewById(R.id.gridexpanded_trailerlayout);

        gridexpand_movieName = findViewById(R.id.gridexpand_movieName);
        gridexpand_releaseDate = findViewById(R.id.gridexpand_releaseDate);
        gridexpand_genres = findViewById(R.id.gridexpand_genres);
        expandgrid_overview_txt = findViewById(R.id.expandgrid_overview_txt);
        gridexpand_movieRuntime = findViewById(R.id.gridexpand_movieRuntime);
        expandgrid_ratings = findViewById(R.id.expandgrid_ratings);
        expandGrid_tagline = findViewById(R.id.expandGrid_tagline);

        recyclerViewHorizontal = findViewById(R.id.recyclerViewHorizontal);
        recyclerViewHorizontal1 = findViewById(R.id.recyclerViewHorizontal1);

        gridexpand_movie_poster = findViewById(R.id.gridexpand_movie_poster);
        favoriteImg = findViewById(R.id.favoriteImg);
        expandgrid_backdrop = findViewById(R.id.expandgrid_backdrop);
        gridexpand_viewallepisodes= findViewById(R.id.gridexpand_viewallepisodes);
        expandgrid_share = findViewById(R.id.expandgrid_share);
        expandgrid_back = findViewById(R.id.expandgrid_back);

        expandgrid_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        expandgrid_share.setVisibility(View.GONE);
        try {
            SharedPreferences pref2 = getSharedPreferences("allEpisode", Context.MODE_PRIVATE);
            // If the key is missing or the stored text is not a JSON object, this throws straight
            // to the outer catch. The screen then keeps its layout defaults and none of the
            // sections are hidden.
            final JSONObject obj = new JSONObject(pref2.getString("episodeObj",""));
            Log.e("episode obj",obj.toString());

            gridexpand_movieName.setText(obj.getString("name"));
            Glide.with(getApplicationContext()).load("http://image.tmdb.org/t/p/w1920/" + obj.getString("still_path")).into(gridexpand_movie_poster);
            gridexpand_releaseDate.setText("Season - " + obj.getString("season_number"));
            gridexpand_genres.setText("Episod - " + obj.getString("episode_number"));
            TextView runtine_tv = findViewById(R.id.runtine_tv);
            runtine_tv.setText("Air Date");

            // Indexed by Date.getMonth(), which runs from 0 to 11, so index 0 is January.
            String[] months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
            // An air date that is missing or not yyyy-MM-dd leaves the field empty; the rest still shows.
            String date_str = obj.optString("air_date");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = format.parse(date_str);
                Log.e("date", date.toString());
                // Trace for "2019-03-07": getYear() returns years since 1900, so 119 + 1900 =
                // 2019. getMonth() returns 2, giving "March", and getDate() returns 7. The field
                // reads "March 7,2019", with no space after the comma.
                int year = date.getYear() + 1900;
                gridexpand_movieRuntime.setText(months[date.getMonth()] + " " + date.getDate() + "," + year);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            expandgrid_overview_txt.setText(obj.getString("overview"));

            expandGrid_tagline.setVisibility(View.GONE);
            // vote_average is read as text and vote_count as an int, giving for example "7.5/10
            // (120 votes)". A non-numeric vote_count throws, so the hiding steps below are
            // skipped.
            String r = obj.getString("vote_average") + "/10 (" + obj.getInt("vote_count") + " votes)";
            expandgrid_ratings.setText(r);

            LinearLayout expand_runtime_rating_layout = findViewById(R.id.expand_runtime_rating_layout);
            LinearLayout expand_fav_layout = findViewById(R.id.expand_fav_layout);
            expand_fav_layout.setVisibility(View.GONE);
            // The new params replace whatever the XML gave this row. The 150 top margin is in
            // pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 150, 0, 0);
            expand_runtime_rating_layout.setLayoutParams(layoutParams);

            gridexpanded_trailerlayout.setVisibility(View.GONE);
            LinearLayout expandGrid_castingLayout = findViewById(R.id.expandGrid_castingLayout);
            expandGrid_castingLayout.setVisibility(View.GONE);

            expandGrid_similarMoviesLayout.setVisibility(View.GONE);


        } catch (JSONException e) {
            // Fields set before the failing getString stay filled. Every step after it, including
            // hiding the unused sections, does not run.
            e.printStackTrace();
        }
    }
}
