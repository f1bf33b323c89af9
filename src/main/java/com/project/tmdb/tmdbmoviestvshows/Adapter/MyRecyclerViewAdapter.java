package com.project.tmdb.tmdbmoviestvshows.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.project.tmdb.tmdbmoviestvshows.Bean.Grid_model;
import com.project.tmdb.tmdbmoviestvshows.Gridview_layout_expanded;
import com.project.tmdb.tmdbmoviestvshows.TvDetail_Expanded;

import java.util.List;

/**
 * Grid of movies, drawn as TvAdapter draws its shows. A tap saves the id as TvAdapter does, then
 * opens the TV screen when "searchPref"'s "searchFor" is "tv" in any case (the rule
 * Paginator_Search uses) and the movie screen otherwise.
 */
public class MyRecyclerViewAdapter extends TvAdapter {

    public MyRecyclerViewAdapter(Context context, List<Grid_model> array) {
        super(context, array);
    }

    @Override
    public void onBindViewHolder(final TvAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.gridview_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.getSharedPreferences("grid_click_movieId", Context.MODE_PRIVATE).edit()
                        .putInt("movieId", Integer.parseInt(holder.gridview_id.getText().toString())).apply();
                String searchFor = context.getSharedPreferences("searchPref", Context.MODE_PRIVATE).getString("searchFor", "");
                Class<?> screen = searchFor.equalsIgnoreCase("tv") ? TvDetail_Expanded.class : Gridview_layout_expanded.class;
                context.startActivity(new Intent(context, screen));
            }
        });
    }
}
