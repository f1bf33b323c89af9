/*
 * Callback with one no-argument method, onLoadMore, that implementers run when more items should
 * load.
 */
package com.project.tmdb.tmdbmoviestvshows.Interface;

public interface OnLoadMoreListener {

    public void onLoadMore();
}
