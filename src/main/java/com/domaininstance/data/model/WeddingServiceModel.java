/*
 * Each service carries its name, its link and an image address as strings.
 */
package com.domaininstance.data.model;

import java.util.ArrayList;

/** The wedding services offered. */
public class WeddingServiceModel {
    public ArrayList<Services> SERVICES;

    public static class Services {
        public String name;
        public String url;
        public String image672X240;
    }
}
