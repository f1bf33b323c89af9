/*
 * Shows a list of SimilarMovieModel items as grid cells inflated from gridexpand_casting_layout,
 * each with a Glide-loaded thumbnail, a title and the item id written into a text view. Tapping a
 * thumbnail reads that id text back, parses it as an int, saves it under "movieId" in the
 * "grid_click_movieId" preferences and starts TvDetail_Expanded in a new task. The adapter keeps
 * the list it was given and reads it directly for every bind and for the item count.
 */
package com.project.tmdb.tmdbmoviestvshows.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.project.tmdb.tmdbmoviestvshows.Bean.SimilarMovieModel;
import com.project.tmdb.tmdbmoviestvshows.R;
import com.project.tmdb.tmdbmoviestvshows.TvDetail_Expanded;

import java.util.List;

public class SimilarTvAdapter extends RecyclerView.Adapter<SimilarTvAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied; onBindViewHolder and getItemCount both read this same list.
     */
    private List<SimilarMovieModel> chipsArray;
    /**
     * Used for Glide, for the preferences write and for starting the detail screen.
     */
    Context context;

    /**
     * init the items in every row
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * expandgrid_casting_id carries the item id as text so the click handler can read it back
         * at tap time.
         */
        TextView expandgrid_casting_subtitle, expandgrid_casting_title,expandgrid_casting_id;
        ImageView expandgrid_video_layout_thumb;

        public MyViewHolder(View view) {
            super(view);
            expandgrid_casting_subtitle=view.findViewById(R.id.expandgrid_casting_subtitle);
            expandgrid_casting_title=view.findViewById(R.id.expandgrid_casting_title);
            expandgrid_casting_id=view.findViewById(R.id.expandgrid_casting_id);
            expandgrid_video_layout_thumb = view.findViewById(R.id.expandgrid_casting_img);

        }
    }

    public SimilarTvAdapter(List<SimilarMovieModel> chipsArray, Context context) {
        this.chipsArray = chipsArray;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridexpand_casting_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
       // Set to GONE on every bind, so this layout's subtitle never shows in this list, even in
       // recycled rows.
       holder.expandgrid_casting_subtitle.setVisibility(View.GONE);
        SimilarMovieModel similarMovieModel=chipsArray.get(position);

        Glide.with(context).load(similarMovieModel.getThumb_img()).into(holder.expandgrid_video_layout_thumb);

        // The click handler runs Integer.parseInt on this text, so the id set here must read as a
        // decimal integer or the tap throws NumberFormatException.
        holder.expandgrid_casting_id.setText(similarMovieModel.getId());
        holder.expandgrid_casting_title.setText(similarMovieModel.getTitle());

        // The listener reads the holder's id text when tapped, not the position, so a recycled row
        // opens the item it currently shows.
        holder.expandgrid_video_layout_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply() writes the id asynchronously; the detail screen is started right after,
                // without waiting for the write to reach disk.
                SharedPreferences gridmoviePref = context.getSharedPreferences("grid_click_movieId", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = gridmoviePref.edit();
                editor.putInt("movieId", Integer.parseInt(holder.expandgrid_casting_id.getText().toString())).apply();

                // Only this instance's class goes into the Intent, which carries no extras, so the
                // id travels only through the preference saved above and this constructor
                // argument.
                TvDetail_Expanded tvDetail_expanded = new TvDetail_Expanded(Integer.parseInt(holder.expandgrid_casting_id.getText().toString()));
                Intent i = new Intent(context,tvDetail_expanded.getClass());
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(i);
            }
        });
    }

    /**
     * @return return the length of the array
     */
    @Override
    public int getItemCount() {
        return chipsArray.size();
    }
}
