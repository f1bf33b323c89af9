/*
 * Fills a GridView from a JSON array of favourites, each cell showing a favourite's title and
 * poster. A tap stores the favourite's "movie_id" under "movieId" in the "grid_click_movieId"
 * preferences and then starts the movie screen. That preference is how the movie screen learns
 * which id to show. Cells the grid hands back for reuse are refilled in place.
 */
package com.project.tmdb.tmdbmoviestvshows.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.project.tmdb.tmdbmoviestvshows.Gridview_layout_expanded;
import com.project.tmdb.tmdbmoviestvshows.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A cell per favourite (poster and title, on the grid's cell layout); a tap saves the movie id and
 * opens the movie screen.
 */
public class FavoriteGridAdapter extends BaseAdapter {
    /**
     * Favourite objects, read through their "title", "poster_path" and "movie_id" keys.
     */
    JSONArray favourites;
    Context context;
    FragmentManager fragmentManager;

    public FavoriteGridAdapter(JSONArray favourites, Context context, FragmentManager fragmentManager) {
        this.favourites = favourites;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return favourites.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null for an entry that is not an object or a position out of
        // range; it does not throw.
        return favourites.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the array changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell keeps its views; the text, image and click listener below overwrite what
        // it showed before.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.gridview_layout, parent, false);
        // The opt getters return defaults instead of throwing: optString gives "" for a missing
        // title or poster path, and optInt gives 0 for a missing movie_id.
        final JSONObject favourite = favourites.optJSONObject(position);
        ((TextView) cell.findViewById(R.id.gridview_txt)).setText(favourite.optString("title"));
        // Posters load at the 185-pixel-wide size.
        Glide.with(context).load("http://image.tmdb.org/t/p/w185/" + favourite.optString("poster_path"))
                .into((ImageView) cell.findViewById(R.id.gridview_img));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.getSharedPreferences("grid_click_movieId", Context.MODE_PRIVATE).edit()
                        .putInt("movieId", favourite.optInt("movie_id")).apply();
                context.startActivity(new Intent(context, Gridview_layout_expanded.class));
            }
        });
        return cell;
    }
}
