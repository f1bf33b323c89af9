/*
 * Shows Grid_model items as poster cards, each with a name, a hidden-style id text and an image
 * loaded by Glide from the TMDB image path with rounded corners applied. add and clear change the
 * caller's list in place and then refresh every row. Tapping a card parses the id text back to an
 * int, saves it under "movieId" in the "grid_click_movieId" preferences and opens
 * TvDetail_Expanded.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.project.tmdb.tmdbmoviestvshows.Bean.Grid_model;
import com.project.tmdb.tmdbmoviestvshows.R;
import com.project.tmdb.tmdbmoviestvshows.TvDetail_Expanded;
import com.project.tmdb.tmdbmoviestvshows.extra.RoundedCornersTransformation;

import java.util.List;

public class TvAdapter extends RecyclerView.Adapter<TvAdapter.ViewHolder> {
        /**
         * Kept by reference, so add and clear also change the list the caller passed to the
         * constructor.
         */
        List<Grid_model> array;
        Context context;
        /**
         * notifyDataSetChanged rebinds every row, so adding n items one at a time triggers n full
         * refreshes.
         */
        public void add(Grid_model g) {
            array.add(g);
            notifyDataSetChanged();
        }
        /**
         * Empties the caller's list too, since it is the same object.
         */
        public void clear() {
            array.clear();
            notifyDataSetChanged();
        }
        public TvAdapter(Context context, List<Grid_model> array) {
            // Built once from the constructor's context and reused for every row.
            mInflater = LayoutInflater.from(context);
            this.array = array;
            this.context = context;
        }

        private LayoutInflater mInflater;
        @Override
        public TvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.gridview_layout, parent, false);

            TvAdapter.ViewHolder viewHolder = new TvAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final TvAdapter.ViewHolder holder, final int position) {
            Grid_model obj=array.get(position);
            holder.gridview_txt.setText(obj.getName());
            // String.valueOf keeps the id round-trippable: id 1399 is shown as "1399" and parsed
            // back to 1399 on tap.
            holder.gridview_id.setText(String.valueOf(obj.getId()));
            // image_url is appended as is after the w1920 path segment; Glide's bitmapTransform
            // applies the rounded-corner transformation to the loaded bitmap before it is shown.
            Glide.with(context).load("http://image.tmdb.org/t/p/w1920/"+obj.getImage_url()).bitmapTransform(new RoundedCornersTransformation(context, 10, 5)).into(holder.gridview_img);
            // The whole card layout takes the tap, and the listener is replaced on each bind; it
            // reads the holder's id text at click time, so a recycled card opens its current item.
            holder.gridview_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences gridmoviePref = context.getSharedPreferences("grid_click_movieId", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = gridmoviePref.edit();
                    editor.putInt("movieId", Integer.parseInt(holder.gridview_id.getText().toString())).apply();
                    TvDetail_Expanded tvDetail_expanded = new TvDetail_Expanded(Integer.parseInt(holder.gridview_id.getText().toString()));
                    // No FLAG_ACTIVITY_NEW_TASK is set here, so the context given to the
                    // constructor has to be an Activity for startActivity to succeed.
                    Intent i = new Intent(context,tvDetail_expanded.getClass());
                    context.startActivity(i);

                }
            });
        }


        @Override
        public int getItemCount() {
            return array.size();
        }

        /**
         * Looks up the four row views once per row so binds reuse them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView gridview_txt,gridview_id;
            public ImageView gridview_img;
            public LinearLayout gridview_main_layout;

            public ViewHolder(View itemView) {
                super(itemView);

                gridview_txt = itemView.findViewById(R.id.gridview_txt);
                gridview_id = itemView.findViewById(R.id.gridview_id);
                gridview_img = itemView.findViewById(R.id.gridview_img);
                gridview_main_layout=itemView.findViewById(R.id.gridview_main_layout);


            }
        }

}
