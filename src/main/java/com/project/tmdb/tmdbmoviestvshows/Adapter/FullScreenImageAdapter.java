/*
 * Pages through a list of poster URLs. It creates a fit-centre ImageView for each page the pager
 * asks for and removes it when the pager drops that page. The ImageView itself serves as the
 * page's key object.
 */
package com.project.tmdb.tmdbmoviestvshows.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A page per poster URL: an ImageView that Glide fills.
 */
public class FullScreenImageAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> posterList;

    public FullScreenImageAdapter(Context context, ArrayList<String> posterList) {
        this.context = context;
        this.posterList = posterList;
    }

    @Override
    public int getCount() {
        return posterList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view it added, so an identity comparison matches each page
        // to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads asynchronously, so the page is added to the pager before its image arrives.
        Glide.with(context).load(posterList.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with addView in instantiateItem, so the container holds only the pages the pager
        // keeps.
        container.removeView((View) object);
    }
}
