/*
 * Runs a paged search inside a PullToLoadView: the constructor sets up a three-column grid backed
 * by MyRecyclerViewAdapter, registers pull callbacks and starts the first load. Refresh clears the
 * grid and loads page 0, while load-more asks for nextPage. LoadData waits 10 ms on a Handler,
 * picks the TV or movie search endpoint from the "searchFor" preference, encodes the query and
 * sends a Volley GET. The response is parsed into Grid_model items added through the adapter, and
 * the shared isLoading and hasLoadAll flags tell PullToLoadView whether another page may be
 * requested. nextPage moves forward only after a page parses without error.
 */
package com.project.tmdb.tmdbmoviestvshows.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.project.tmdb.tmdbmoviestvshows.Adapter.MyRecyclerViewAdapter;
import com.project.tmdb.tmdbmoviestvshows.Bean.Grid_model;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paginator_Search {
    PullToLoadView pullToLoadView;
    /**
     * True from the start of LoadData until the response is handled, parsing fails or the request
     * errors; reported to PullToLoadView through isLoading().
     */
    boolean isLoading = false;
    /**
     * Set from the size of each parsed page and reset to false on refresh, so a new pull can page
     * again after an earlier empty page.
     */
    boolean hasLoadAll = false;
    /**
     * Starts at the int default 0, so a load-more before any success also asks for page 0; after
     * page 0 succeeds it becomes 1, after page 1 it becomes 2.
     */
    int nextPage;
    MyRecyclerViewAdapter adapter;
    RecyclerView rv;
    Context c;
    List<Grid_model> grid_models;
    /**
     * URL and newQuery are overwritten on every LoadData run.
     */
    String query, URL,newQuery;


    public Paginator_Search(Context c, PullToLoadView pullToLoadView, String query) {
        this.c = c;
        this.pullToLoadView = pullToLoadView;
        grid_models = new ArrayList<>();
        this.query = query;
        rv = pullToLoadView.getRecyclerView();
        // Three results per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(c, 3);
        rv.setLayoutManager(layoutManager);
        adapter = new MyRecyclerViewAdapter(c, grid_models);
        rv.setAdapter(adapter);
        // Runs last so the adapter and layout manager exist before any load is triggered.
        initializePagination();

    }

    public void initializePagination() {
        pullToLoadView.isLoadMoreEnabled(true);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                LoadData(nextPage);
            }

            // Clearing here and again when page 0 arrives keeps the grid from mixing old and new
            // results.
            @Override
            public void onRefresh() {
                adapter.clear();
                hasLoadAll = false;
                LoadData(0);
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return hasLoadAll;
            }
        });
        // Called after setPullCallback, so the first load already has the callback in place.
        pullToLoadView.initLoad();
    }

    public void LoadData(final int page) {

        // Set before the delay so PullToLoadView sees a load in progress during the 10 ms wait and
        // does not start a second one.
        isLoading = true;
        // new Handler() binds to the calling thread's Looper, so LoadData must be called from a
        // thread that has one, such as the main thread.
        Handler h = new Handler();
        // The query and the preference are read when the Runnable runs, not when LoadData is
        // called.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestQueue requestQueue = VolleyQueue.getInstance(c);

                // percent-encode the whole query so characters like '&' stay inside the parameter
                newQuery=Uri.encode(query);
                SharedPreferences sharedPreferences = c.getSharedPreferences("searchPref", Context.MODE_PRIVATE);
                // Read on every load, so changing the preference between pages switches the
                // endpoint; when the key is absent the default fails the "tv" test and the movie
                // endpoint is used.
                final String searchFor = sharedPreferences.getString("searchFor", "");

                if(searchFor.equalsIgnoreCase("tv")){
                    // Uri.encode turns "a&b" into "a%26b", so page 2 of that TV search requests
                    // search_tv?query=a%26b&page=2.
                    URL = "http://www.movies-backend.example/movies/search_tv?query=" + newQuery + "&page=" + page;
                }else {
                    URL = "http://www.movies-backend.example/movies/search_movie?query=" + newQuery + "&page=" + page;
                }

                Log.e("Grid service url", URL);

                StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Page 0 replaces the grid contents; each later page is added below them.
                        if (page == 0) {
                            adapter.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if(searchFor.equalsIgnoreCase("tv")){
                                // TV results take their name from original_name and movies from
                                // original_title. A missing key throws JSONException, which keeps
                                // the items added so far and leaves nextPage as it was.
                                JSONArray array = jsonObject.getJSONObject("search_tv").getJSONArray("results");
                                // An empty page means every result has been shown.
                                hasLoadAll = array.length() == 0;

                                Log.e("page IN ASYNC TASK ", String.valueOf(page));
                                Log.e("Search response", response);
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element is expected to be a JSON object; a failed cast
                                    // is a ClassCastException, which the catch below does not
                                    // handle.
                                    JSONObject o = (JSONObject) array.get(i);
                                    Grid_model grid_model = new Grid_model();
                                    // getInt and getString throw JSONException when a key is
                                    // absent, ending the loop with earlier items already in the
                                    // grid.
                                    grid_model.setId(o.getInt("id"));
                                    grid_model.setName(o.getString("original_name"));
                                    grid_model.setImage_url(o.getString("poster_path"));
                                    adapter.add(grid_model);
                                }
                            }else {
                                JSONArray array = jsonObject.getJSONObject("search_movie").getJSONArray("results");
                                hasLoadAll = array.length() == 0;

                                Log.e("page IN ASYNC TASK ", String.valueOf(page));
                                Log.e("Search response", response);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = (JSONObject) array.get(i);
                                    Grid_model grid_model = new Grid_model();
                                    grid_model.setId(o.getInt("id"));
                                    grid_model.setName(o.getString("original_title"));
                                    grid_model.setImage_url(o.getString("poster_path"));
                                    adapter.add(grid_model);
                                }
                            }

                            // The spinner is stopped before isLoading is cleared, and both happen
                            // before nextPage moves on.
                            pullToLoadView.setComplete();
                            isLoading = false;
                            // Advancing only here means a failed page is requested again on the
                            // next load-more.
                            nextPage = page + 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // hasLoadAll keeps its previous value unless the throw came after the
                            // results array was read, in which case it already reflects this
                            // page's size.
                            pullToLoadView.setComplete();
                            isLoading = false;
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The same page is asked for again at the next scroll to the end.
                        pullToLoadView.setComplete();
                        isLoading = false;
                    }
                });

                // Nothing is sent until the request is queued; both listeners run later, after the
                // response arrives or fails.
                requestQueue.add(stringRequest);
            }
        }, 10);

    }
}
