/*
 * Shows the logged-in user's favorites in a grid with pull-to-refresh. Creating the view hides the
 * host activity's search icon, clears "searchPref" and reads the user id from "loginStatus". It
 * then runs GridViewSetUp, which queues a Volley GET for the favorites list. The response array
 * under "list_favourite" becomes ary, and setGrid builds a fresh FavoriteGridAdapter over it.
 * Pulling to refresh sends the same request again, and each response path stops the refresh
 * indicator.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.project.tmdb.tmdbmoviestvshows.Adapter.FavoriteGridAdapter;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favorite_fragment extends Fragment {
    public GridView movie_favorite_grid;
    View view;
    /**
     * Holds the favorites currently in the grid. When page is 0, each response replaces it whole.
     */
    JSONArray ary;
    /**
     * page chooses between replacing and appending the response. onPause resets both fields to 0.
     */
    int page,total_grid_item;
    LinearLayout favorite_progressbar_layout;
    WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.favorite_grid_frag_layout, null);
        // Reaches into the host activity's layout, so that activity must contain a search_img
        // view.
        getActivity().findViewById(R.id.search_img).setVisibility(View.GONE);

        SharedPreferences pref = getContext().getSharedPreferences("searchPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every entry in "searchPref" each time this view is created.
        editor.clear().apply();

        movie_favorite_grid = view.findViewById(R.id.favorite_grid);

        SharedPreferences loginStatus = getContext().getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
        // Defaults to 0 when no id is stored, and the request is still sent with user_id=0.
        final int userId = loginStatus.getInt("id", 0);
        ary = new JSONArray();
        favorite_progressbar_layout = view.findViewById(R.id.favorite_progressbar_layout);
        favorite_progressbar_layout.setVisibility(View.VISIBLE);

        String URL = "http://www.movieserver.example/movies/list_favourite?user_id=" + userId ;
        new GridViewSetUp(URL).execute();

        mWaveSwipeRefreshLayout = view.findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setWaveColor(Color.parseColor("#FF9400"));
        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Reuses the userId captured at view creation, so a login change is not seen until
                // the view is rebuilt.
                new GridViewSetUp("http://www.movieserver.example/movies/list_favourite?user_id=" + userId ).execute();


            }
        });



        return view;
    }
    /**
     * doInBackground only builds the request and adds it to the shared queue, then returns at
     * once. Volley calls the listeners later on the main thread. As a result, onPostExecute
     * usually runs before any response arrives.
     */
    public class GridViewSetUp extends AsyncTask<Void, Void, Void> {
        public GridViewSetUp(String URL) {
            this.URL = URL;
        }
        String URL;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            favorite_progressbar_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Hides the progress as soon as the request is queued. setGrid hides it again when
            // data arrives.
            favorite_progressbar_layout.setVisibility(View.GONE);

        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            // Both cancellation overloads hide the progress, so it cannot stay visible after a
            // cancel.
            favorite_progressbar_layout.setVisibility(View.GONE);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            favorite_progressbar_layout.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            RequestQueue requestQueue = VolleyQueue.getInstance(getContext());

            Log.e("Grid service url", URL);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("favorite response", response);
                                // A missing "list_favourite" key throws. The grid is left as it
                                // was, but the indicator is still stopped below.
                                JSONArray array = jsonObject.getJSONArray("list_favourite");

                                // With page at 0, the response array replaces ary whole before the
                                // grid is rebuilt.
                                if (page == 0) {
                                    ary = array;
                                    setGrid();

                                } else if (page > 0) {


                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject o = (JSONObject) array.get(i);
                                        ary.put(ary.length() + i, o);
                                        setGrid();

                                        Log.e("ary", ary.toString());
                                    }


                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after both a successful parse and a JSON failure, so the wave
                            // indicator always stops on a response.
                            mWaveSwipeRefreshLayout.setRefreshing(false);


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the grid keeps its current items, and only the refresh
                    // indicator is stopped.
                    mWaveSwipeRefreshLayout.setRefreshing(false);

                }
            });

            // Add the request to the RequestQueue.
            requestQueue.add(stringRequest);
            return null;
        }
    }

    public void setGrid() {
        favorite_progressbar_layout.setVisibility(View.GONE);

        // A new adapter is built on every call, so it always reflects the current ary.
        FavoriteGridAdapter gridLayoutAdapter = new FavoriteGridAdapter(ary, getContext(),getFragmentManager());
        movie_favorite_grid.setAdapter(gridLayoutAdapter);

        gridLayoutAdapter.notifyDataSetChanged();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets paging and drops the list. The next response with page 0 assigns a fresh array,
        // and onCreateView also creates one.
        page=0;
        total_grid_item=0;
        ary=null;
    }
}
