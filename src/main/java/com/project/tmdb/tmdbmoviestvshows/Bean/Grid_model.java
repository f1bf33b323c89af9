package com.project.tmdb.tmdbmoviestvshows.Bean;

/**
 * One title in a grid or row: its backend id, its name and its poster path.
 */
public class Grid_model {
    int id;
    String name, image_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
