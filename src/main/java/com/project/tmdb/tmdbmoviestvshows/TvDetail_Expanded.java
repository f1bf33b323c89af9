/*
 * Shows the detail screen for one TV show. It reads the show id that an earlier screen stored in
 * preferences, requests the show's details and the user's favourite flag from the backend, and
 * fills the views from the JSON reply. onCreate binds the views, starts the banner and
 * interstitial ads and queues the GridExpanded request. That request's response listener calls
 * GridExpandSetUp, which fills text, images, trailer chips, cast rows and similar shows and wires
 * the heart button. A heart tap flips fav_bit and sends the new value through FavoriteMovie, while
 * the handler field links the delayed interstitial to onPause, which cancels it.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.project.tmdb.tmdbmoviestvshows.Adapter.SimilarTvAdapter;
import com.project.tmdb.tmdbmoviestvshows.Bean.SimilarMovieModel;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.io.IOException;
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

public class TvDetail_Expanded extends AppCompatActivity {

    LinearLayout expand_gridlayout_castinglayout, expandGrid_similarMoviesLayout;
    int id;
    InterstitialAd mInterstitialAd;
    /**
     * 1 when the show is a favourite and 0 when not, first taken from isFavourite; the heart
     * listener flips it and sends the new value.
     */
    int fav_bit;
    RecyclerView recyclerViewHorizontal,recyclerViewHorizontal1;
    ImageView gridexpand_movie_poster, favoriteImg, expandgrid_backdrop, expandgrid_share, expandgrid_back;
    TextView gridexpand_movieName, gridexpand_releaseDate, gridexpand_genres,
            gridexpand_movieRuntime, expandgrid_ratings, expandGrid_tagline;
    JustifiedTextView expandgrid_overview_txt;
    /**
     * Video keys from videos.results in reply order, handed to ChipsAdapter to build the trailer
     * chips.
     */
    String id_ary[];
    List<SimilarMovieModel> movieModelList;
    /**
     * Holds the delayed interstitial runnable so that onPause can drop it.
     */
    Handler handler;

    Button gridexpand_viewallepisodes;
    LinearLayout Trailer;


    /**
     * Only sets id; the show that onCreate loads comes from the grid_click_movieId preference, not
     * from this field.
     */
    public TvDetail_Expanded(int id) {
        this.id = id;
    }

    public TvDetail_Expanded() {


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending runnable on this handler, including the delayed interstitial, so
        // the ad does not appear after the user has left the screen; onCreate always runs first,
        // so handler is set.
        handler.removeCallbacksAndMessages(null);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expand_gridlayout_layout);
        expand_gridlayout_castinglayout = findViewById(R.id.expand_gridlayout_castinglayout);
        expandGrid_similarMoviesLayout = findViewById(R.id.expandGrid_similarMoviesLayout);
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

        gridexpand_viewallepisodes.setVisibility(View.VISIBLE);
        // The interstitial starts loading at once but is only shown later, through the listener
        // below.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        handler = new Handler();

        // Show the interstitial 10 seconds after it has loaded
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // showInterstitial checks isLoaded again before it shows anything.
                        showInterstitial();
                    }
                }, 10000);


            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Trailer = findViewById(R.id.gridexpanded_trailerlayout);


        TextView similarMovies = findViewById(R.id.similarMovies);

        similarMovies.setText("SIMILAR TV SHOWS");

        expandgrid_share = findViewById(R.id.expandgrid_share);
        expandgrid_back = findViewById(R.id.expandgrid_back);

        expandgrid_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        expandgrid_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a fixed plain-text subject and body through the system share chooser; no
                // show data is added to it.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Share content body";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // Shared with the earlier screen: the show id it wrote under movieId is read here, and
        // again later by the heart listener.
        SharedPreferences gridmoviePref = getSharedPreferences("grid_click_movieId", MODE_PRIVATE);

        // Show id chosen on the previous screen, or 0 if none was stored; it feeds the details URL
        // and the episodes screen.
        final int ids = gridmoviePref.getInt("movieId", 0);


        gridexpand_viewallepisodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the show id and the current title text to AllEpisodeTabLayout through the
                // allEpisode preferences; a tap before the reply arrives passes whatever the title
                // view held initially.
                SharedPreferences sharedPreferences = getApplicationContext()
                        .getSharedPreferences("allEpisode", MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("tvid", ids);
                editor.putString("tvname", gridexpand_movieName.getText().toString()).apply();

                Intent i = new Intent(getApplicationContext(), AllEpisodeTabLayout.class);
                startActivity(i);
            }
        });


        // The logged-in user's id from loginStatus, 0 when absent, goes in the query along with
        // the show id.
        String URL = "http://www.tvbackend.example/movies/get_tv_details?tv_id=" + ids + "&user_id=" + getApplicationContext().getSharedPreferences("loginStatus", MODE_PRIVATE).getInt("id", 0);
        Log.e("gridexpand url", URL);
        new GridExpanded(URL).execute();
    }


    /**
     * doInBackground only adds the details request to the shared Volley queue and returns null;
     * all parsing happens later in the response listener, not in doInBackground.
     */
    public class GridExpanded extends AsyncTask<Void, Void, Void> {

        String URL;

        public GridExpanded(String URL) {

            this.URL = URL;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // VolleyQueue.getInstance supplies the queue that FavoriteMovie also uses.
            RequestQueue requestQueue = VolleyQueue.getInstance(getApplicationContext());
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("gridexpand-response", jsonObject.toString());
                        Log.e("favorite-bit", jsonObject.getString("isFavourite"));
                        // getInt also accepts a numeric string, so both 1 and "1" match; any value
                        // other than 0 or 1 leaves the heart icon unchanged.
                        if (jsonObject.getInt("isFavourite") == 1) {

                            favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.redheart));
                        } else if (jsonObject.getInt("isFavourite") == 0) {


                            favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.greyheart));
                        }


                        // A missing or wrongly typed key inside GridExpandSetUp throws
                        // JSONException, which stops filling at that point; views already set
                        // stay, and the error is only printed.
                        GridExpandSetUp(jsonObject);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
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
     * Fills the screen in a fixed order: title and images, date, genres, overview, runtime,
     * rating, trailer keys, heart state and listener, cast, then similar shows. Every getX call
     * throws on a missing key, so a failure stops everything after it. For example, a reply
     * without credits still shows trailers and a working heart, but no cast and no similar shows.
     */
    public void GridExpandSetUp(JSONObject mainObj) throws JSONException, ParseException, IOException {

        JSONObject moviedetailsObj = mainObj.getJSONObject("tv_details");
        // Stored in a field because the heart listener reads and flips it long after this method
        // returns.
        fav_bit = Integer.parseInt(mainObj.getString("isFavourite"));

        gridexpand_movieName.setText(moviedetailsObj.getString("name"));
        // Poster and backdrop paths from the reply are appended to a fixed image base URL and
        // loaded by Glide.
        Glide.with(getApplicationContext()).load("http://image.tmdb.org/t/p/w1920/" + moviedetailsObj.getString("poster_path")).into(gridexpand_movie_poster);
        Glide.with(getApplicationContext()).load("http://image.tmdb.org/t/p/w1920/" + moviedetailsObj.getString("backdrop_path")).into(expandgrid_backdrop);


        // Indexed by Date.getMonth(), which counts from 0, so index 0 is January.
        String months[] = new String[12];

        months[0] = "January";
        months[1] = "February";
        months[2] = "March";
        months[3] = "April";
        months[4] = "May";
        months[5] = "June";
        months[6] = "July";
        months[7] = "August";
        months[8] = "September";
        months[9] = "October";
        months[10] = "November";
        months[11] = "December";

        // A first air date that is missing or not yyyy-MM-dd leaves the field empty; the rest still shows.
        String date_str = moviedetailsObj.optString("first_air_date");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(date_str);
            Log.e("date", date.toString());

            // Date.getYear counts from 1900 and getMonth from 0; for 2019-04-07 this gives 2019,
            // months[3] April, and the text April 7,2019.
            int year = date.getYear() + 1900;
            gridexpand_releaseDate.setText(months[date.getMonth()] + " " + date.getDate() + "," + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SharedPreferences preferences = this.getSharedPreferences("allEpisode",
                MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // Stores the title under tvName in allEpisode; the episodes button writes the separate key
        // tvname when tapped.
        editor.putString("tvName", gridexpand_movieName.getText().toString()).apply();


        JSONArray GenresObjAry = moviedetailsObj.getJSONArray("genres");
        String str = "";
        // Joins genre names with a comma and a space: Drama then Crime gives Drama, Crime, and an
        // empty genres array gives empty text.
        for (int i = 0; i < GenresObjAry.length(); i++) {

            // Each genre entry must be an object with a name, or the cast throws
            // ClassCastException.
            JSONObject o = (JSONObject) GenresObjAry.get(i);

            if (str.length() > 0) {

                str = str + ", " + o.getString("name");
            } else {

                str = str + o.getString("name");

            }


        }
        gridexpand_genres.setText(str);

        expandgrid_overview_txt.setText(moviedetailsObj.getString("overview"));
        // The tagline is always hidden on this screen; no reply field is read for it.
        expandGrid_tagline.setVisibility(View.GONE);


        int runtime = 0;

        // Sums every listed episode length. For 45 and 50 the total is 95, which is over 60 and
        // shows as 1hrs 35mins; exactly 60 shows as 60mins. An empty array leaves the runtime view
        // untouched.
        JSONArray runtimeAry = moviedetailsObj.getJSONArray("episode_run_time");
        if (runtimeAry.length() > 0) {

            for (int i = 0; i < runtimeAry.length(); i++) {

                runtime = runtime + runtimeAry.getInt(i);
            }
            if (runtime > 60) {
                int hours = runtime / 60;
                int minutes = runtime % 60;
                gridexpand_movieRuntime.setText(hours + "hrs " + minutes + "mins");
            } else {
                gridexpand_movieRuntime.setText(runtime + "mins");
            }
        }


        // vote_average keeps the reply's text form: 8.1 with 1200 votes becomes 8.1 /10 (1200
        // votes).
        String info = moviedetailsObj.getString("vote_average") + " /10 (" + moviedetailsObj.getInt("vote_count") + " votes)";
        expandgrid_ratings.setText(info);


        JSONObject videoObj = moviedetailsObj.getJSONObject("videos");
        JSONArray videoResult = videoObj.getJSONArray("results");

        // With no videos the trailer section is hidden, and ChipsAdapter below still receives an
        // empty array.
        if (videoResult.length() == 0) {
            Trailer.setVisibility(View.GONE);
        }
        id_ary = new String[videoResult.length()];

        for (int i = 0; i < videoResult.length(); i++) {

            JSONObject obj = (JSONObject) videoResult.get(i);
            id_ary[i] = obj.getString("key");


        }

        LinearLayoutManager horizontalLayoutManagaer =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal, not reversed, so the chips run left to right in reply order.
        recyclerViewHorizontal.setLayoutManager(horizontalLayoutManagaer);

        ChipsAdapter chipsAdapter = new ChipsAdapter(id_ary, getApplicationContext());
        recyclerViewHorizontal.setAdapter(chipsAdapter);

        // The favourite request takes its show id from this preference, read at the moment of each
        // tap.
        final SharedPreferences gridmoviePref = getSharedPreferences("grid_click_movieId", MODE_PRIVATE);

        // Repeats the icon choice made in the response listener, this time from the parsed
        // fav_bit.
        if (fav_bit == 1) {
            favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.redheart));
        } else if (fav_bit == 0) {
            favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.greyheart));
        }


        // A login counts when the email key exists in loginStatus; without it the user goes to
        // Login and nothing changes. With it, the icon and fav_bit flip first and the new value is
        // sent; the reply is only logged, so the icon shows the new state even if the request
        // fails.
        favoriteImg.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {


                                               SharedPreferences lpref = getSharedPreferences("loginStatus", MODE_PRIVATE);

                                               if (lpref.contains("email")) {

                                                   if (fav_bit == 0) {

                                                       favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.redheart));
                                                       fav_bit = 1;

                                                       try {
                                                           // poster_path is read again from the captured
                                                           // moviedetailsObj on each tap.
                                                           new FavoriteMovie(String.valueOf(fav_bit), gridmoviePref.getInt("movieId", 0), moviedetailsObj.getString("poster_path"), gridexpand_movieName.getText().toString()).execute();
                                                       } catch (JSONException e) {
                                                           e.printStackTrace();
                                                       }


                                                   } else if (fav_bit == 1) {
                                                       favoriteImg.setImageDrawable(getResources().getDrawable(R.drawable.greyheart));
                                                       fav_bit = 0;

                                                       try {

                                                           new FavoriteMovie(String.valueOf(fav_bit), gridmoviePref.getInt("movieId", 0), moviedetailsObj.getString("poster_path"), gridexpand_movieName.getText().toString()).execute();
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
                                       }
        );


        JSONObject creditsObj = moviedetailsObj.getJSONObject("credits");
        JSONArray castAry = creditsObj.getJSONArray("cast");

        // An empty cast array hides the whole casting section.
        if (castAry.length() == 0) {
            expand_gridlayout_castinglayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < castAry.length(); i++) {

                JSONObject obj = (JSONObject) castAry.get(i);

                // Each cast member gets its own inflated casting_layout row, appended in reply
                // order; this method only adds rows and never clears existing ones.
                View view1 = getLayoutInflater().inflate(R.layout.casting_layout, null);
                ImageView expandgrid_video_layout_thumb = view1.findViewById(R.id.expandgrid_casting_img);
                Glide.with(getApplicationContext()).load("http://image.tmdb.org/t/p/w1920/" + obj.getString("profile_path")).into(expandgrid_video_layout_thumb);
                TextView expandgrid_casting_title = view1.findViewById(R.id.expandgrid_casting_title);
                TextView expandgrid_casting_subtitle = view1.findViewById(R.id.expandgrid_casting_subtitle);
                expandgrid_casting_title.setText(obj.getString("name"));
                expandgrid_casting_subtitle.setText(obj.getString("character"));
                expand_gridlayout_castinglayout.addView(view1);


            }
        }
        // similar_tv sits on the top-level reply, not inside tv_details.
        JSONObject similar_moviesObj = mainObj.getJSONObject("similar_tv");
        JSONArray similarMovieResult = similar_moviesObj.getJSONArray("results");

        if (similarMovieResult.length() == 0) {

            expandGrid_similarMoviesLayout.setVisibility(View.GONE);
        } else {
            // A new list is built for each reply and handed to SimilarTvAdapter.
            movieModelList = new ArrayList<>();
            for (int i = 0; i < similarMovieResult.length(); i++) {

                JSONObject obj = (JSONObject) similarMovieResult.get(i);
                SimilarMovieModel similarMovieModel = new SimilarMovieModel();
                // The id is kept as text, and the title comes from original_name rather than name.
                similarMovieModel.setId(obj.getString("id"));
                similarMovieModel.setTitle(obj.getString("original_name"));
                similarMovieModel.setThumb_img("http://image.tmdb.org/t/p/w1920/" + obj.getString("poster_path"));

                movieModelList.add(similarMovieModel);

            }


            // A fresh layout manager is needed because a RecyclerView layout manager can be
            // attached to only one RecyclerView.
            horizontalLayoutManagaer =
                    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewHorizontal1.setLayoutManager(horizontalLayoutManagaer);
            SimilarTvAdapter similarMovieAdapter = new SimilarTvAdapter(movieModelList, getApplicationContext());
            recyclerViewHorizontal1.setAdapter(similarMovieAdapter);


        }


    }

    /**
     * Sends one favourite change for a show: fav carries the new fav_bit as text, and the show's
     * id, poster path and title go with it.
     */
    public class FavoriteMovie extends AsyncTask<Void, Void, Void> {

        String fav;
        int movie_id;
        String poster_path;
        String title;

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
            // All values travel in the query string; poster_path and title are percent-encoded
            // with Uri.encode, and device_token is the device's ANDROID_ID.
            String URL = "http://www.tvbackend.example/movies/favourite_tv?user_id=" + getSharedPreferences("loginStatus", MODE_PRIVATE).getInt("id", 0) + "&device_token=" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "&fav=" + fav + "&movie_id=" + movie_id + "&poster_path=" + Uri.encode(poster_path) + "&title=" + Uri.encode(title);
            // Any spaces still left in the built URL become %20; after Uri.encode, the title and
            // poster path contain no raw spaces.
            String url = URL.replace(" ", "%20");
            RequestQueue requestQueue = VolleyQueue.getInstance(getApplicationContext());
            Log.e("Grid service url", url);
            Log.e("Grid service url", URL);
            // The reply is only logged; nothing on screen depends on it.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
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
                    params.put("user_id", String.valueOf(getSharedPreferences("loginStatus", MODE_PRIVATE).getInt("id", 0)));
                    params.put("device_token", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    params.put("fav", fav);
                    params.put("movie_id", String.valueOf(movie_id));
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
     * Shows the interstitial only if it has finished loading; otherwise it does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();


        }


    }
}
