/*
 * Builds a 3-column grid and requests page 0 of a backend list as soon as the view is created. TV
 * lists use a TvAdapter and movie lists use MyRecyclerViewAdapter. Each answer appends its rows to
 * the adapter and advances the page, and an empty page marks the list as complete. The scroll
 * listener and the loader share isLoading and hasLoadAll as a gate, so at most one request is in
 * flight and none is sent after the end is reached.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.project.tmdb.tmdbmoviestvshows.Interface.OnLoadMoreListener;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A see-all list: a 3-column grid of one backend list, loaded from page 0, with the next page
 * asked for when the grid is scrolled to its end. Each list names its endpoint (also the answer's
 * wrapper key), the key its titles come from, its toolbar title and whether it holds TV shows.
 */
public abstract class PagedGridFragment extends Fragment implements OnLoadMoreListener {
    /**
     * listName is both the endpoint's path segment and the key that wraps the answer's results.
     */
    private final String listName, titleKey, toolbarTitle;
    private final boolean tv;
    /**
     * Typed as TvAdapter so either adapter kind can receive rows through add.
     */
    TvAdapter adapter;
    /**
     * The next page to ask for. It advances only after an answer is parsed, so a failed request
     * leaves it unchanged and the next scroll asks for the same page.
     */
    int page;
    /**
     * isLoading is true from sending a request until its answer or error. hasLoadAll becomes true
     * once a page comes back empty, and then no further loads happen until the view is recreated.
     */
    boolean isLoading, hasLoadAll;

    protected PagedGridFragment(String listName, String titleKey, String toolbarTitle, boolean tv) {
        this.listName = listName;
        this.titleKey = titleKey;
        this.toolbarTitle = toolbarTitle;
        this.tv = tv;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paged_grid_layout, container, false);
        ((TextView) getActivity().findViewById(R.id.toolbar_tv)).setText(toolbarTitle);
        RecyclerView recyclerView = view.findViewById(R.id.paged_grid_list);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = tv ? new TvAdapter(getContext(), new ArrayList<Grid_model>())
                : new MyRecyclerViewAdapter(getContext(), new ArrayList<Grid_model>());
        recyclerView.setAdapter(adapter);
        // Also called after a layout that changes the visible rows, so a page that fits the screen
        // is followed by the next one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false when the grid is at its bottom, or when its
                // content is shorter than the screen.
                if (!recyclerView.canScrollVertically(1) && !isLoading && !hasLoadAll) {
                    onLoadMore();
                }
            }
        });
        // Fragment fields outlive the view on the back stack, so each new view starts again from
        // page 0 with a new, empty adapter.
        page = 0;
        hasLoadAll = false;
        onLoadMore();
        return view;
    }

    @Override
    public void onLoadMore() {
        // Set before sending, so scrolls during the request do not ask again.
        isLoading = true;
        RequestQueue requestQueue = VolleyQueue.getInstance(getContext());
        String URL = "http://www.movies-backend.example/movies/" + listName + "?page=" + page;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONObject(listName).getJSONArray("results");
                    Log.e("page IN ASYNC TASK ", String.valueOf(page));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectrow = jsonArray.getJSONObject(i);
                        Grid_model grid_model = new Grid_model();
                        grid_model.setId(jsonObjectrow.getInt("id"));
                        // The title key differs per list, for example "original_title" for the
                        // upcoming-movies list.
                        grid_model.setName(jsonObjectrow.getString(titleKey));
                        grid_model.setImage_url(jsonObjectrow.getString("poster_path"));
                        adapter.add(grid_model);
                    }
                    // Example: pages 0 and 1 return rows and page 2 returns none. page then
                    // becomes 3 and hasLoadAll becomes true, so no fourth request is made.
                    hasLoadAll = jsonArray.length() == 0;
                    page++;
                } catch (JSONException e) {
                    // A parse failure leaves page unchanged and the list not marked complete, so
                    // the next scroll to the bottom asks for the same page.
                    e.printStackTrace();
                }
                // Cleared after both the success and the parse-failure paths, so scrolling can
                // trigger loads again.
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An error clears the flag too, and the same page is asked for on the next scroll
                // to the bottom.
                isLoading = false;
            }
        });
        requestQueue.add(stringRequest);
    }
}
