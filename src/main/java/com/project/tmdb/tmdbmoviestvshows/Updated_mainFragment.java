/*
 * Builds a home screen of five horizontal rows, two for movies and three for TV, each filled by
 * its own GET request on the queue returned by VolleyQueue.getInstance. onCreateView binds the
 * views, creates an empty Grid_model list per row plus an adapter wrapping that list, and then
 * calls the five loader methods. Each loader enqueues a request whose response is parsed into
 * Grid_model items, appended to the row's list, and followed by attaching the adapter. Each loader
 * also wires the row's "see all" TextView to push an Updated_mainFragment onto FragmentStack, show
 * the toolbar and replace the activity's container with a full-list fragment. While this fragment
 * creates its view, it hides the status bar and the activity's toolbar.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.project.tmdb.tmdbmoviestvshows.Adapter.MyRecyclerViewAdapter;
import com.project.tmdb.tmdbmoviestvshows.Adapter.TvAdapter;
import com.project.tmdb.tmdbmoviestvshows.Bean.Grid_model;
import com.project.tmdb.tmdbmoviestvshows.extra.FragmentStack;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Updated_mainFragment extends Fragment {


    /**
     * Rows are linked by a shared name prefix across the RecyclerView, TextView, list and adapter
     * field groups.
     */
    RecyclerView movies_intheatre_list, movies_Upcoming_list, movies_action_list, movies_adventure_list, movies_Animation_list, movies_Comedy_list, movies_Documentary_list, tv_now_running_list, tv_popular_list, tv_top_rated_list;

    TextView movies_intheatre_seeall, movies_Upcoming_seeall, movies_action_seeall, movies_adventure_seeall, movies_Animation_seeall, movies_Comedy_seeall, movies_Documentary_seeall, tv_now_running_seeall, tv_popular_seeall, tv_top_rated_seeall;
    View view;
    /**
     * These lists are shared by reference with their adapters; the response handlers append to
     * them, which is how parsed items reach the screen.
     */
    List<Grid_model> movies_intheatre_Arraylist, movies_Upcoming_Arraylist, movies_action_Arraylist, movies_adventure_Arraylist, movies_Animation_Arraylist, movies_Comedy_Arraylist, movies_Documentary_Arraylist, tv_now_running_Arraylist, tv_popular_Arraylist, tv_top_rated_Arraylist;

    MyRecyclerViewAdapter movies_intheatre_adapter, movies_Upcoming_adapter, movies_action_adapter, movies_adventure_adapter,movies_Animation_adapter,movies_Comedy_adapter,movies_Documentary_adapter;
    /**
     * TV rows use TvAdapter and movie rows use MyRecyclerViewAdapter, but both are built from the
     * same Grid_model lists.
     */
    TvAdapter tv_now_running_adapter, tv_top_rated_adapter, tv_popular_adapter;
    FragmentStack stack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // SYSTEM_UI_FLAG_FULLSCREEN is set on the activity's window, not on this fragment's view,
        // so the status bar stays hidden after another fragment replaces this one.
        View decorView = getActivity().getWindow().getDecorView();
// Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.updated_main_fragment_layout, container, false);
        // The toolbar is hidden while this screen is shown; the activity's tab handlers and the
        // see-all handlers here make it visible again before switching fragments.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        movies_intheatre_list = view.findViewById(R.id.movies_intheatre_list);
        // Each row scrolls sideways with its own LinearLayoutManager; one manager instance cannot
        // be shared between RecyclerViews.
        movies_intheatre_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        movies_Upcoming_list = view.findViewById(R.id.movies_Upcoming_list);
        movies_Upcoming_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tv_now_running_list = view.findViewById(R.id.tv_now_running_list);
        tv_now_running_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tv_top_rated_list = view.findViewById(R.id.tv_top_rated_list);
        tv_top_rated_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tv_popular_list = view.findViewById(R.id.tv_popular_list);
        tv_popular_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The lists must exist before the adapters are built, because each adapter is given its
        // list at construction.
        movies_intheatre_Arraylist = new ArrayList<Grid_model>();
        movies_Upcoming_Arraylist = new ArrayList<Grid_model>();
        tv_now_running_Arraylist = new ArrayList<>();
        tv_top_rated_Arraylist = new ArrayList<>();
        tv_popular_Arraylist = new ArrayList<>();


        // Adapters are created now but only attached inside the response handlers, so a row stays
        // blank until its data has been parsed.
        movies_intheatre_adapter = new MyRecyclerViewAdapter(getContext(), movies_intheatre_Arraylist);
        movies_Upcoming_adapter = new MyRecyclerViewAdapter(getContext(), movies_Upcoming_Arraylist);
        tv_now_running_adapter = new TvAdapter(getContext(), tv_now_running_Arraylist);
        tv_top_rated_adapter = new TvAdapter(getContext(), tv_top_rated_Arraylist);
        tv_popular_adapter = new TvAdapter(getContext(), tv_popular_Arraylist);


        // The see-all views must be found before the loaders run, because each loader sets a click
        // listener on its view.
        movies_intheatre_seeall = view.findViewById(R.id.movies_intheatre_seeall);
        movies_Upcoming_seeall = view.findViewById(R.id.movies_Upcoming_seeall);
        tv_now_running_seeall = view.findViewById(R.id.tv_now_running_seeall);
        tv_top_rated_seeall = view.findViewById(R.id.tv_top_rated_seeall);
        tv_popular_seeall = view.findViewById(R.id.tv_popular_seeall);

        stack = FragmentStack.getInstance();
        // The five requests are enqueued one after another but complete independently, so rows
        // fill in whatever order their responses arrive.
        Movie_InTheatre();
        movie_UpComing();


        Tv_NowRunning();
        Tv_top_rated();
        Tv_popular();
        return view;
    }


    /**
     * Loads the in-theatre movie row and sets up its see-all link.
     */
    public void Movie_InTheatre() {
        RequestQueue requestQueue = VolleyQueue.getInstance(getContext());
        // Concatenating the int gives a query ending in "?page=0"; only that first page is
        // requested.
        String URL = "http://www.movies-backend.example/movies/now_running?page=" + 0;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The expected shape is an object under "now_running" holding a "results"
                    // array whose items each carry id, original_title and poster_path.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONObject("now_running").getJSONArray("results");
                    Log.e("movies intheatre ", String.valueOf(0));
                    // An empty results array adds nothing, but the adapter is still attached. A
                    // missing key in any item throws partway through: the items already added stay
                    // in the list, but setAdapter is skipped and the row stays unattached.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectrow = (JSONObject) jsonArray.get(i);
                        Grid_model grid_model = new Grid_model();
                        grid_model.setId(jsonObjectrow.getInt("id"));
                        grid_model.setName(jsonObjectrow.getString("original_title"));
                        grid_model.setImage_url(jsonObjectrow.getString("poster_path"));
                        movies_intheatre_Arraylist.add(grid_model);
                    }
                    // Attaching the adapter after the loop means it sees the full list at once, so
                    // no change notification is needed.
                    movies_intheatre_list.setAdapter(movies_intheatre_adapter);
                } catch (JSONException e) {

                    // Parse failures are only printed; the row stays empty and nothing is retried.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, leaving the row empty with no message shown.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // Volley delivers the response on the main thread, so the handler can touch the list and
        // the RecyclerView directly.
        requestQueue.add(stringRequest);

        // The listener is set at once, whatever the request's outcome, so see-all works even when
        // the row failed to load.
        movies_intheatre_seeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This push gives the activity's onBackPressed an entry to pop when leaving the
                // full list.
                FragmentStack.getInstance().push(new Updated_mainFragment());
                getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                // The fragment's own manager replaces the content of the activity's container by
                // its id, which puts the full-list fragment in place of this screen.
                getFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager, new Movies_inTheaters_fragment()).commit();
            }
        });
    }

    /**
     * Same pattern as Movie_InTheatre, reading the "upcoming_movies" key and feeding the upcoming
     * row.
     */
    public void movie_UpComing() {
        RequestQueue requestQueue = VolleyQueue.getInstance(getContext());
        String URL = "http://www.movies-backend.example/movies/upcoming_movies?page=" + 0;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Movie items carry their title under original_title, as in the in-theatre
                    // row.
                    JSONArray jsonArray = jsonObject.getJSONObject("upcoming_movies").getJSONArray("results");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectrow = (JSONObject) jsonArray.get(i);
                        Grid_model grid_model = new Grid_model();
                        grid_model.setId(jsonObjectrow.getInt("id"));
                        grid_model.setName(jsonObjectrow.getString("original_title"));
                        grid_model.setImage_url(jsonObjectrow.getString("poster_path"));
                        movies_Upcoming_Arraylist.add(grid_model);
                    }
                    movies_Upcoming_list.setAdapter(movies_Upcoming_adapter);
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

        movies_Upcoming_seeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentStack.getInstance().push(new Updated_mainFragment());
                getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager, new Movies_upcoming_fragment()).commit();
            }
        });
    }

    /**
     * Loads the currently running TV row; unlike the other loaders, its URL has no page parameter.
     */
    public void Tv_NowRunning() {
        RequestQueue requestQueue = VolleyQueue.getInstance(getContext());
        String URL = "http://www.movies-backend.example/movies/now_running_tv";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Responses are keyed by the endpoint's own name, so each handler reads a
                    // different top-level object.
                    JSONArray jsonArray = jsonObject.getJSONObject("now_running_tv").getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectrow = (JSONObject) jsonArray.get(i);
                        Grid_model grid_model = new Grid_model();
                        grid_model.setId(jsonObjectrow.getInt("id"));
                        // This handler takes the title from "name", while the top-rated and
                        // popular TV handlers read "original_name".
                        grid_model.setName(jsonObjectrow.getString("name"));
                        grid_model.setImage_url(jsonObjectrow.getString("poster_path"));
                        tv_now_running_Arraylist.add(grid_model);
                    }
                    tv_now_running_list.setAdapter(tv_now_running_adapter);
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


        tv_now_running_seeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentStack.getInstance().push(new Updated_mainFragment());
                getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                // Television_child_fragment serves as the full-list screen for this row.
                getFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager, new Television_child_fragment()).commit();
            }
        });
    }

    /**
     * Loads the top-rated TV row from page 0 and wires its see-all link to TvTopRated_frgament.
     */
    public void Tv_top_rated() {
        RequestQueue requestQueue = VolleyQueue.getInstance(getContext());
        String URL = "http://www.movies-backend.example/movies/top_rated_tv?page=" + 0;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONObject("top_rated_tv").getJSONArray("results");
                    // This logs the constant 0, not a value taken from the response.
                    Log.e("page IN ASYNC TASK ", String.valueOf(0));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectrow = (JSONObject) jsonArray.get(i);
                        Grid_model grid_model = new Grid_model();
                        grid_model.setId(jsonObjectrow.getInt("id"));
                        grid_model.setName(jsonObjectrow.getString("original_name"));
                        grid_model.setImage_url(jsonObjectrow.getString("poster_path"));
                        // Items are appended, so a second call without recreating the list would
                        // show each show twice.
                        tv_top_rated_Arraylist.add(grid_model);
                    }
                    tv_top_rated_list.setAdapter(tv_top_rated_adapter);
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


        tv_top_rated_seeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentStack.getInstance().push(new Updated_mainFragment());
                getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager, new TvTopRated_frgament()).commit();
            }
        });

    }

    /**
     * Loads the popular TV row in the same way, reading the "popular_tv" object and the
     * original_name field.
     */
    public void Tv_popular() {
        RequestQueue requestQueue = VolleyQueue.getInstance(getContext());
        String URL = "http://www.movies-backend.example/movies/popular_tv?page=" + 0;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONObject("popular_tv").getJSONArray("results");
                    Log.e("page IN ASYNC TASK ", String.valueOf(0));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectrow = (JSONObject) jsonArray.get(i);
                        Grid_model grid_model = new Grid_model();
                        grid_model.setId(jsonObjectrow.getInt("id"));
                        grid_model.setName(jsonObjectrow.getString("original_name"));
                        grid_model.setImage_url(jsonObjectrow.getString("poster_path"));
                        tv_popular_Arraylist.add(grid_model);
                    }
                    // As in every loader, the adapter is attached only after a full, successful
                    // parse.
                    tv_popular_list.setAdapter(tv_popular_adapter);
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

        tv_popular_seeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each see-all tap pushes one new entry, so the activity's back press pops one and
                // relaunches the activity.
                FragmentStack.getInstance().push(new Updated_mainFragment());
                getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().replace(R.id.updated_mainactivity_viewpager, new TvPopular_fragment()).commit();
            }
        });
    }
}
