package com.domaininstance.data.model;

import java.util.ArrayList;

/** The services to explore. */
public class ExploreServiceModel {
    public ArrayList<Explore> EXPLORE;

    public static class Explore {
        /**
         * Lower-case names match lower-case reply keys; Gson matches case-sensitively.
         */
        public String title;
        public String icon;
        public String url;
        /** "0" opens the page outside the app, "3" in the app with the member's location, else in the app. */
        public String webview;
    }
}
