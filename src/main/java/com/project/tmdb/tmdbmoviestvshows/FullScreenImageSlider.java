/*
 * Pages full-screen through a movie's posters. The movie id comes from the "grid_click_movieId"
 * preferences. A banner ad and an interstitial are loaded, and the interstitial shows 10 seconds
 * after it loads unless onPause cancels it. GridExpanded queues a GET for the poster list. Its
 * listener turns each poster's file_path into a full image URL and sets a FullScreenImageAdapter
 * on the ViewPager.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.project.tmdb.tmdbmoviestvshows.Adapter.FullScreenImageAdapter;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenImageSlider extends AppCompatActivity {
    ViewPager pager;
    ArrayList<String> PosterList;
    ImageView expandgrid_back;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending interstitial runnable so the ad does not appear after the screen is
        // left.
        handler.removeCallbacksAndMessages(null);
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_slider);
        expandgrid_back= findViewById(R.id.expan_back);
        expandgrid_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SharedPreferences pref = getSharedPreferences("grid_click_movieId", Context.MODE_PRIVATE);
        // Defaults to 0 when no id was stored, and the request is still sent with movie_id=0.
        int ids = pref.getInt("movieId", 0);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);


        handler = new Handler();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Waits 10000 ms after the ad loads before trying to show it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial();
                    }
                }, 10000);
            }
        });

        String URL = "http://www.movieserver.example/movies/posters?movie_id=" + ids;
        new GridExpanded(URL).execute();
        // PosterList and pager are assigned after execute(). This is still in time because Volley
        // posts its callbacks to the main thread, so they cannot run until onCreate has returned.
        PosterList = new ArrayList<>();

        pager = findViewById(R.id.pager);




    }public class GridExpanded extends AsyncTask<Void, Void, Void> {
        public GridExpanded(String URL) {
            this.URL = URL;
        }

        String URL;

        /**
         * Only queues the request and returns immediately. All parsing happens in the listener on
         * the main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            RequestQueue requestQueue = VolleyQueue.getInstance(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("Poster response", jsonObject.toString());
                                JSONArray posterAry = jsonObject.getJSONArray("posters");

                                for (int i = 0; i < posterAry.length(); i++) {
                                    JSONObject obj = (JSONObject) posterAry.get(i);
                                    // The base URL has no trailing slash, so the joined URL
                                    // depends on file_path starting with one. For example,
                                    // "/abc.jpg" gives ".../w1920/abc.jpg".
                                    PosterList.add("http://image.tmdb.org/t/p/w1920" + obj.getString("file_path"));

                                }

                                // The adapter is set only after every poster parses. A
                                // JSONException part way through leaves the pager with no adapter.
                                FullScreenImageAdapter fullScreenImageAdapter = new FullScreenImageAdapter(getApplicationContext(), PosterList);
                                pager.setAdapter(fullScreenImageAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network failure the pager stays empty, and only this short toast tells
                    // the user.
                    Toast.makeText(getApplicationContext(), "Posters could not be loaded..", Toast.LENGTH_SHORT).show();
                }
            });

            // Add the request to the RequestQueue.
            requestQueue.add(stringRequest);
            return null;
        }
    }
}
