/*
 * Shows the detail screen for one movie. onCreate binds the views, reads the movie id stored under
 * "grid_click_movieId" and the user id stored under "loginStatus", and starts GridExpanded.
 * GridExpanded queues a Volley GET, and GridExpandSetUp spreads the JSON response over the title,
 * images, date, genres, runtime, rating, trailers, cast and similar movies. The heart icon mirrors
 * the "isFavourite" flag held in fav_bit; tapping it flips the flag and sends the new value
 * through FavoriteMovie. An interstitial ad is requested on create and shown ten seconds after it
 * loads, unless onPause has already cleared the shared Handler.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.project.tmdb.tmdbmoviestvshows.Adapter.ChipsAdapter;
import com.project.tmdb.tmdbmoviestvshows.Adapter.SimilarMovieAdapter;
import com.project.tmdb.tmdbmoviestvshows.Bean.SimilarMovieModel;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gridview_layout_expanded extends AppCompatActivity {

    TextView  gridexpand_movieName, gridexpand_releaseDate, gridexpand_genres,expandgrid_ratings, gridexpand_movieRuntime, expandGrid_tagline;
    LinearLayout expand_gridlayout_castinglayout, expandGrid_similarMoviesLayout ,gridexpanded_trailerlayout;
    ImageView gridexpand_movie_poster, expandgrid_backdrop, expandgrid_share, expandgrid_back,favoriteImg;
    JustifiedTextView expandgrid_overview_txt;
    Button gridexpand_viewallepisodes;
    List<SimilarMovieModel> movieModelList;
    RecyclerView recyclerViewHorizontal;
    RecyclerView recyclerViewHorizontal1;
    /**
     * ids holds the movie id read in onCreate. fav_bit is 1 when the movie is a favourite and 0
     * when it is not; it is set from the response and flipped by each heart tap.
     */
    int id , ids , fav_bit ;
    /**
     * Created in onCreate and shared with the ad listener; onPause removes everything still queued
     * on it.
     */
    Handler handler;
    InterstitialAd mInterstitialAd;

    public Gridview_layout_expanded(int id) {
        this.id = id;
    }

    /**
     * Android creates activities through the no-argument constructor, so this one must remain.
     */
    public Gridview_layout_expanded() {

    }

    /**
     * When the ad has not finished loading, nothing is shown and no retry is scheduled.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Trailer keys from the "videos" results, kept in response order and handed to ChipsAdapter;
     * each GridExpandSetUp call replaces the whole array.
     */
    String[] id_ary;

    /**
     * Sends one favourite change to the backend. doInBackground only builds and queues the Volley
     * request, and Volley runs it on its own thread, so the task returns at once. The response is
     * only logged and errors are dropped, so a failed call leaves the heart icon showing the new
     * state.
     */
    public class FavoriteMovie extends AsyncTask<Void, Void, Void> {
        String fav;
        int movie_id;
        String poster_path;
        String title;

        /**
         * fav is "1" to add the movie or "0" to remove it, as passed by the heart click in
         * GridExpandSetUp.
         */
        public FavoriteMovie(String fav, int movie_id, String poster_path, String title) {
            this.fav = fav;
            this.movie_id = movie_id;
            this.poster_path = poster_path;
            this.title = title;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("fav", String.valueOf(fav));
            Log.e("movie id", String.valueOf(movie_id));
            Log.e("poster path", poster_path);
            Log.e("title", title);

            // Encode the title so characters like '&' or '=' cannot alter the query
            String encodedTitle = title;
            try {
                encodedTitle = URLEncoder.encode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // When no login id is stored, the user id falls back to 0. The device token is the
            // platform's ANDROID_ID. Only the title is URL-encoded; poster_path is appended as it
            // is.
            String URL = "http://www.movies-backend.example/movies/favourite?"
                    + "user_id" + "=" + getSharedPreferences("loginStatus", MODE_PRIVATE).getInt("id", 0)
                    + "&" + "device_token" + "=" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                    + "&" + "fav" + "=" + fav
                    + "&" + "movie_id" + "=" + movie_id
                    + "&" + "poster_path" + "=" + poster_path
                    + "&" + "title" + "=" + encodedTitle;

            // URLEncoder has already turned spaces in the title into '+' (for example, "Up & Away"
            // becomes "Up+%26+Away"), so this replacement only affects spaces in the other values,
            // such as poster_path.
            String url = URL.replace(" ", "%20");
            RequestQueue requestQueue = VolleyQueue.getInstance(getApplicationContext());
            Log.e("Grid service url", url);
            Log.e("Grid service url", URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("favorite response", response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @SuppressLint("HardwareIds")
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id",
                            String.valueOf( getSharedPreferences("loginStatus",MODE_PRIVATE).getInt("id",0)));
                    params.put("device_token",Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.put("fav", fav);
                    params.put("movie_id",String.valueOf( movie_id));
                    params.put("poster_path", poster_path);
                    params.put("title", title);

                    return params;

                }
            };

            requestQueue.add(stringRequest);

            return null;
        }
    }

    /**
     * Fetches the movie detail JSON. Volley delivers the response on the main thread, which lets
     * the listener update views directly. A JSONException or ParseException stops the setup at the
     * point of failure, and sections not yet filled stay as they are in the layout.
     */
    public class GridExpanded extends AsyncTask<Void, Void, Void> {
        String URL;

        public GridExpanded(String URL) {
            this.URL = URL;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestQueue requestQueue = VolleyQueue.getInstance(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("gridexpand-response", jsonObject.toString());
                                Log.e("favorite-bit", jsonObject.getString("isFavourite"));

                                // Only 0 or 1 changes the icon; any other number leaves the icon
                                // as it was. GridExpandSetUp then sets the icon again from
                                // fav_bit.
                                if (jsonObject.getInt("isFavourite") == 1) {
                                    favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.redheart));
                                } else if (jsonObject.getInt("isFavourite") == 0) {
                                    favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.greyheart));
                                }
                                GridExpandSetUp(jsonObject);

                            } catch (JSONException | ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            requestQueue.add(stringRequest);
            return null;
        }
    }


    /**
     * Needs "isFavourite" and the "movie_detail" and "similar_movies" objects. It fills the
     * sections in order: details, trailers, favourite heart, cast, similar movies. A missing
     * required key throws JSONException and skips every section after it. Each call attaches new
     * click listeners.
     */
    public void GridExpandSetUp(JSONObject mainObj) throws JSONException, ParseException {
        final JSONObject moviedetailsObj = mainObj.getJSONObject("movie_detail");

        // Reads the flag through getString and parseInt, so both a JSON number and a numeric
        // string are accepted.
        fav_bit = Integer.parseInt(mainObj.getString("isFavourite"));

//////////////  Movie_Details  /////////////

        gridexpand_movieName.setText(moviedetailsObj.getString("original_title"));

        // The poster is loaded at width 185 and the backdrop at width 500. Both paths are appended
        // after a base URL that ends in a slash.
        Glide.with(getApplicationContext())
                .load("http://image.tmdb.org/t/p/w185/" + moviedetailsObj.getString("poster_path"))
                .into(gridexpand_movie_poster);

        Glide.with(getApplicationContext())
                .load("http://image.tmdb.org/t/p/w500/" + moviedetailsObj.getString("backdrop_path"))
                .into(expandgrid_backdrop);

        // Opens FullScreenImageSlider without any extras.
        expandgrid_backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FullScreenImageSlider.class);
                startActivity(i);
            }
        });

        // The banner ad is requested again on every setup call, not in onCreate.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        expandgrid_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the movie's "homepage" value. If that key is missing, shareBody stays
                // null and the chooser still opens with only the subject.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = null;
                try {
                    shareBody = moviedetailsObj.getString("homepage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hey i found this amazing movie here.");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });

        // Indexed by Date.getMonth, which counts months from 0 (January) to 11.
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        // A release date that is missing or not yyyy-MM-dd leaves the field empty; the rest still shows.
        String date_str = moviedetailsObj.optString("release_date");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(date_str);
            Log.e("date",date.toString());
            // Date.getYear counts from 1900. For example, "2019-07-04" gives year 119 + 1900 =
            // 2019 and month index 6, so the text reads "July 4,2019", with no space after the
            // comma.
            int year = date.getYear()+1900;
            gridexpand_releaseDate.setText(months[date.getMonth()] + " " + date.getDate() + "," + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String s = "";
        // Joins the genre names with ", ", so [Action, Drama] becomes "Action, Drama". An empty
        // array leaves the text empty.
        JSONArray genresAry = moviedetailsObj.getJSONArray("genres");

        for (int i = 0; i < genresAry.length(); i++) {
            JSONObject o = (JSONObject) genresAry.get(i);

            if (s.length() > 0) {
                s = s + ", " + o.getString("name");
            }
            else {
                s = s + o.getString("name");
            }

        }
        gridexpand_genres.setText(s);

        expandgrid_overview_txt.setText(moviedetailsObj.getString("overview"));

        // An empty tagline hides the view. A missing "tagline" key throws and ends the setup here.
        if (moviedetailsObj.getString("tagline").equals("")){
            expandGrid_tagline.setVisibility(View.GONE);
        }
        else {
            expandGrid_tagline.setText(moviedetailsObj.getString("tagline"));
        }

        // Splits runtime minutes into hours and minutes; 135 becomes "2hrs 15mins". A null or
        // missing runtime makes getInt throw.
        int hours = moviedetailsObj.getInt("runtime") / 60;
        int minutes = moviedetailsObj.getInt("runtime") % 60;

        gridexpand_movieRuntime.setText(hours + "hrs" + " " + minutes + "mins");

        // vote_average is read as a string, so the number appears as the JSON gives it. For
        // example: "7.8/10 (1234 votes)".
        String r = moviedetailsObj.getString("vote_average") + "/10" + " " + "(" + moviedetailsObj.getInt("vote_count") + " votes)";

        expandgrid_ratings.setText(r);


//////////////  VideoList  /////////////

        final JSONObject videosObj = moviedetailsObj.getJSONObject("videos");
        final JSONArray videoResultAry = videosObj.getJSONArray("results");

        // If there are no trailers, the trailer section is hidden and id_ary keeps its earlier
        // value.
        if (videoResultAry.length() == 0) {
            gridexpanded_trailerlayout.setVisibility(View.GONE);
        } else {

            id_ary = new String[videoResultAry.length()];
            for (int i = 0; i < videoResultAry.length(); i++) {
                JSONObject obj = (JSONObject) videoResultAry.get(i);

                id_ary[i] = obj.getString("key");
            }

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(Gridview_layout_expanded.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewHorizontal.setLayoutManager(layoutManager);
            ChipsAdapter chipsAdapter = new ChipsAdapter(id_ary, getApplicationContext());
            recyclerViewHorizontal.setAdapter(chipsAdapter);
        }

///////////  Add_to_Favourite  ///////////

        final SharedPreferences gridmoviePref = getSharedPreferences("grid_click_movieId", MODE_PRIVATE);

        // Sets the icon again from fav_bit, which was parsed above from the same flag GridExpanded
        // used.
        if (fav_bit == 1) {
            favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.redheart));
        } else if (fav_bit == 0){
            favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.greyheart));
        }
        favoriteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences pref = getSharedPreferences("loginStatus", MODE_PRIVATE);

                // A user counts as logged in only when an "email" entry is stored. Otherwise a
                // toast is shown, Login opens, and the heart stays as it was.
                if (pref.contains("email")) {

                    // The icon and fav_bit flip before the request is sent. Two taps send "1" and
                    // then "0", one call per tap.
                    if (fav_bit == 0) {
                        favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.redheart));
                        fav_bit = 1;

                        try {
                            // The title sent is the text currently shown in the name view, not a
                            // fresh read from the JSON.
                            new FavoriteMovie(String.valueOf(fav_bit),
                                    gridmoviePref.getInt("movieId", 0),
                                    moviedetailsObj.getString("poster_path"),
                                    gridexpand_movieName.getText().toString()).execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (fav_bit == 1) {
                        favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.greyheart));
                        fav_bit = 0;
                        try {
                            new FavoriteMovie(String.valueOf(fav_bit),
                                    gridmoviePref.getInt("movieId", 0),
                                    moviedetailsObj.getString("poster_path"),
                                    gridexpand_movieName.getText().toString()).execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    } else {
                    Toast.makeText(getApplicationContext(), "You are not logged in. Login first..", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), Login.class);
                    startActivity(i);
                }

            }
        });


//////////////  Casting_list  /////////////

        final JSONObject creditsObj = moviedetailsObj.getJSONObject("credits");
        final JSONArray castAry = creditsObj.getJSONArray("cast");

        // Inflates one casting_layout row per cast entry and appends it. The layout is never
        // cleared, so calling this again adds the rows a second time.
        if (castAry.length() == 0) {
            expand_gridlayout_castinglayout.setVisibility(View.GONE);
        } else {

            for (int i = 0; i < castAry.length(); i++) {
                JSONObject obj = (JSONObject) castAry.get(i);

                // Inflated with no parent; the row becomes attached only through addView below.
                View view = getLayoutInflater().inflate(R.layout.casting_layout, null);

                ImageView expandgrid_video_layout_thumb = view.findViewById(R.id.expandgrid_casting_img);
                Glide.with(getApplicationContext())
                        .load("http://image.tmdb.org/t/p/w185"+obj.getString("profile_path"))
                        .into(expandgrid_video_layout_thumb);

                TextView expandgrid_casting_title = view.findViewById(R.id.expandgrid_casting_title);
                TextView expandgrid_casting_subtitle = view.findViewById(R.id.expandgrid_casting_subtitle);

                expandgrid_casting_title.setText(obj.getString("name"));
                expandgrid_casting_subtitle.setText(obj.getString("character"));

                expand_gridlayout_castinglayout.addView(view);
            }
        }

//////////////  Similar_movies_list  /////////////

        final JSONObject similarMoviesObj = mainObj.getJSONObject("similar_movies");
        // Similar movies come from the top-level response, not from "movie_detail". An empty list
        // hides the section.
        final JSONArray similarMoviesResult = similarMoviesObj.getJSONArray("results");

        if (similarMoviesResult.length() == 0) {
            expandGrid_similarMoviesLayout.setVisibility(View.GONE);
        } else {
            movieModelList = new ArrayList<>();
            for (int i = 0; i < similarMoviesResult.length(); i++) {
                JSONObject obj = (JSONObject) similarMoviesResult.get(i);

                final SimilarMovieModel similarMovieModel = new SimilarMovieModel();

                // Each entry becomes a model holding the id as a string, the original title, and a
                // full poster URL at width 185.
                similarMovieModel.setId(obj.getString("id"));
                similarMovieModel.setTitle(obj.getString("original_title"));
                similarMovieModel.setThumb_img("http://image.tmdb.org/t/p/w185/" + obj.getString("poster_path"));

                movieModelList.add(similarMovieModel);
            }

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(Gridview_layout_expanded.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewHorizontal1.setLayoutManager(layoutManager);
            SimilarMovieAdapter similarMovieAdapter = new SimilarMovieAdapter(movieModelList, getApplicationContext());
            recyclerViewHorizontal1.setAdapter(similarMovieAdapter);

        }

        }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback, so an interstitial that is scheduled but
        // not yet shown is dropped. It is not scheduled again on resume, because onAdLoaded fires
        // once per load.
        handler.removeCallbacksAndMessages(null);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expand_gridlayout_layout);
        // The interstitial is requested before the views are bound. The load callback arrives
        // later on the main thread, and by then handler has been assigned.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        handler = new Handler();


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Waits 10000 ms after the ad loads before showing it.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showInterstitial();
                    }
                }, 10000);   //in milliseconds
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
        gridexpand_viewallepisodes = findViewById(R.id.gridexpand_viewallepisodes);
        expandgrid_share = findViewById(R.id.expandgrid_share);
        expandgrid_back = findViewById(R.id.expandgrid_back);

        expandgrid_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both the movie id and the user id fall back to 0 when nothing has been stored.
        SharedPreferences pref = getSharedPreferences("grid_click_movieId", MODE_PRIVATE);
        ids = pref.getInt("movieId", 0);

        String URL = "http://www.movies-backend.example/movies/movie_detail?"
                + "movie_id" + "=" + ids
                + "&" + "user_id" + "=" + getSharedPreferences("loginStatus", MODE_PRIVATE).getInt("id", 0);

        Log.e("gridexpand url", URL);

        // Must run after the views are bound, because the response listener writes into these
        // fields.
        new GridExpanded(URL).execute();
    }

}
