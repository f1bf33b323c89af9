package com.project.tmdb.tmdbmoviestvshows.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.project.tmdb.tmdbmoviestvshows.Bean.SimilarMovieModel;
import com.project.tmdb.tmdbmoviestvshows.Gridview_layout_expanded;

import java.util.List;

/**
 * Similar movies, shown as SimilarTvAdapter shows similar shows; a tap on the thumbnail saves the
 * id and opens the movie screen instead.
 */
public class SimilarMovieAdapter extends SimilarTvAdapter {

    public SimilarMovieAdapter(List<SimilarMovieModel> chipsArray, Context context) {
        super(chipsArray, context);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.expandgrid_video_layout_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.getSharedPreferences("grid_click_movieId", Context.MODE_PRIVATE).edit()
                        .putInt("movieId", Integer.parseInt(holder.expandgrid_casting_id.getText().toString())).apply();
                // The adapter is given the application context, so the screen starts in a new task.
                Intent i = new Intent(context, Gridview_layout_expanded.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }
}
