/*
 * On creation, sets the host's toolbar title and requests the news list from the backend. When the
 * answer arrives, each result's title and description become a two-line row in a platform list
 * layout. The view is returned before the request finishes, so the list starts empty and fills in
 * later.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.project.tmdb.tmdbmoviestvshows.extra.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The News tab: each news item's title and description, from the backend's news list.
 */
public class NewsFragment extends Fragment {
    ListView news_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_layout, container, false);
        ((TextView) getActivity().findViewById(R.id.toolbar_tv)).setText("NEWS");
        news_list = view.findViewById(R.id.news_list);

        RequestQueue requestQueue = VolleyQueue.getInstance(getContext());
        String URL = "http://www.movies-backend.example/movies/news";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object whose "news" holds a "results" array. Any other shape
                    // throws, and the list stays empty.
                    JSONArray jsonArray = new JSONObject(response).getJSONObject("news").getJSONArray("results");
                    List<Map<String, String>> items = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectrow = jsonArray.getJSONObject(i);
                        Map<String, String> item = new HashMap<>();
                        // A missing title or description throws for the whole answer, so no rows
                        // are shown, not just that one.
                        item.put("title", jsonObjectrow.getString("title"));
                        item.put("description", jsonObjectrow.getString("description"));
                        items.add(item);
                    }
                    // The answer can arrive after the fragment is detached. getContext() is then
                    // null, and no adapter is set.
                    if (getContext() != null) {
                        // Keys and view ids pair up by index: "title" goes to text1 and
                        // "description" goes to text2.
                        news_list.setAdapter(new SimpleAdapter(getContext(), items, android.R.layout.simple_list_item_2,
                                new String[]{"title", "description"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed request leaves the list empty.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        requestQueue.add(stringRequest);
        return view;
    }
}
