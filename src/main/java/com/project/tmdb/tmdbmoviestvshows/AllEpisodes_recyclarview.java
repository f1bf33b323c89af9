/*
 * Shows a vertical list of episodes inside a fragment. The list is always read from the JSON array
 * stored under "SeasonArray" in the "allEpisode" preferences, and that array is handed to
 * Adapter_allEpisodes.
 */
package com.project.tmdb.tmdbmoviestvshows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.tmdb.tmdbmoviestvshows.Adapter.Adapter_allEpisodes;

import org.json.JSONArray;
import org.json.JSONException;

public class AllEpisodes_recyclarview extends Fragment {
    public RecyclerView recyclerView;
    JSONArray jsonArray;

    public AllEpisodes_recyclarview() {
    }

    /**
     * The array passed here is kept in jsonArray, but onCreateView reassigns that field before
     * reading it. The adapter therefore only ever receives the array read from preferences.
     */
    @SuppressLint("ValidFragment")
    public AllEpisodes_recyclarview(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.episodes_recyclarview, null);
        recyclerView = view.findViewById(R.id.allEpisodes_recyclarview);
        SharedPreferences pref = getContext().getSharedPreferences("allEpisode", Context.MODE_PRIVATE);


        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager must be set before the adapter, or RecyclerView has nothing to lay
        // the rows out with.
        recyclerView.setLayoutManager(llm);


        try {
            // When the key is missing or its text is not a JSON array, the constructor throws. The
            // catch below then logs it, no adapter is set and the list stays empty.
            jsonArray = new JSONArray(pref.getString("SeasonArray", ""));
            Log.e("adapter array", jsonArray.toString());
            Log.e("array length", String.valueOf(jsonArray.length()));
            Adapter_allEpisodes adapter_allEpisodes = new Adapter_allEpisodes(jsonArray, getContext());
            recyclerView.setAdapter(adapter_allEpisodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return view;
    }
}
