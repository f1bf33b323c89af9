package com.galvovik.gridview;

/**
 * Wrapper class for R.*.* resource IDs.
 *
 */
public final class R {

    /**
     * Wrapper class for resource string IDs.
     */
    public static final class string {

        public static final int loading = 2131624031;
    }

    /**
     * Wrapper class for resource layout IDs.
     */
    public static final class layout {

        public static final int loading_view =  2131427401;

    }

    /**
     * Wrapper class for resource view IDs.
     */
    public static final class id {

        public static final int video_item_image = 2131296606;
        public static final int video_item_label = 2131296607;
    }

    /**
     * Wrapper class for resource dimension IDs.
     */
    public static final class dimen {

        public static final int loading_view_margin_layout = 2131165337;
        public static final int loading_view_margin_right = 2131165338;
        public static final int loading_view_progress_size = 2131165339;
    }

}
