package com.project.tmdb.tmdbmoviestvshows.Bean;

/**
 * One similar title on a detail screen: its id as text, its title and its thumbnail URL.
 */
public class SimilarMovieModel {
    String id, title, thumb_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
}
