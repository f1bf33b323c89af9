/*
 * Lists one season's episodes from a JSON array, one row each with the episode number, name and
 * still image. Each bind reads the episode object at its position. A tap writes that whole object,
 * as text, under "episodeObj" in the "allEpisode" preferences and then starts the episode details
 * screen. That shared preference is how the tapped episode reaches the next screen.
 */
package com.project.tmdb.tmdbmoviestvshows.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.project.tmdb.tmdbmoviestvshows.Episode_details_expanded;
import com.project.tmdb.tmdbmoviestvshows.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row per episode of one season; a tap saves that episode as "episodeObj" in "allEpisode" and
 * opens its details.
 */
public class Adapter_allEpisodes extends RecyclerView.Adapter<Adapter_allEpisodes.ViewHolder> {
    /**
     * The season's episode objects. The array's length is the row count, and the adapter only
     * reads it.
     */
    JSONArray episodes;
    Context context;

    public Adapter_allEpisodes(JSONArray episodes, Context context) {
        this.episodes = episodes;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout episode_row_layout;
        ImageView episode_still;
        TextView episode_number, episode_name;

        public ViewHolder(View view) {
            super(view);
            episode_row_layout = view.findViewById(R.id.episode_row_layout);
            episode_still = view.findViewById(R.id.episode_still);
            episode_number = view.findViewById(R.id.episode_number);
            episode_name = view.findViewById(R.id.episode_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Final so the click listener below can capture it. A new listener is made on every
            // bind, so a recycled row opens the episode it now shows.
            final JSONObject episode = episodes.getJSONObject(position);
            // Episode number 3 shows as "Episode 3". A missing key makes getInt throw, which skips
            // the rest of this bind.
            holder.episode_number.setText("Episode " + episode.getInt("episode_number"));
            holder.episode_name.setText(episode.getString("name"));
            // The still path is appended to the 300-pixel-wide image base. A missing "still_path"
            // throws here, so the row gets no new image or click listener.
            Glide.with(context).load("http://image.tmdb.org/t/p/w300/" + episode.getString("still_path")).into(holder.episode_still);
            holder.episode_row_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apply() updates the in-memory preferences at once, so the details screen
                    // started next can read the episode.
                    context.getSharedPreferences("allEpisode", Context.MODE_PRIVATE).edit()
                            .putString("episodeObj", episode.toString()).apply();
                    context.startActivity(new Intent(context, Episode_details_expanded.class));
                }
            });
        } catch (JSONException e) {
            // A malformed episode is only logged. Its row keeps whatever fields were set before
            // the failure, and the rest of the list still binds.
            Log.e("episode row", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return episodes.length();
    }
}
