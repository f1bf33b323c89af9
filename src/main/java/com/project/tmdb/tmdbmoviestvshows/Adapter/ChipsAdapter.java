/*
 * Shows one chip per trailer key, labelled by its position starting at 1. Each chip's click sends
 * a view intent for the watch page built from its key, and the system picks the app that opens it.
 */
package com.project.tmdb.tmdbmoviestvshows.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.tmdb.tmdbmoviestvshows.R;

/**
 * One chip per trailer key; a tap opens that trailer's watch page.
 */
public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.MyViewHolder> {

    /**
     * Trailer keys in display order. The array's length is the item count, and the array is read
     * but never changed.
     */
    private String[] keys;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView video_item_label;

        public MyViewHolder(View view) {
            super(view);
            video_item_label = view.findViewById(R.id.video_item_label);
        }
    }

    public ChipsAdapter(String[] keys, Context context) {
        this.keys = keys;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String key = keys[position];
        // Position 0 shows "Trailer 1". Labels come from the position, not from the key.
        holder.video_item_label.setText("Trailer " + (position + 1));
        holder.video_item_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with a web URI lets any installed browser or app that handles such
                // links open the trailer.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + key));
                // Given the application context, so the page opens in a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }
}
