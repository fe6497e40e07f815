package com.domaininstance.data.model;

import java.util.ArrayList;

/** The member's own photos, the main one first. */
public class PhotoListModel {
    public String RESPONSECODE;
    public String ERRORDESC;
    /** "1" for a prime member, whose main photo is deleted without asking. */
    public String ISPRIME;
    /**
     * Index 0 is the main photo, so sorting or filtering this list changes which one counts as
     * main.
     */
    public ArrayList<Photo> PHOTOS;

    public static class Photo {
        public String NAME;
        public String URL;
        /** "0" while the photo is under validation. */
        public String VALIDATED;
    }
}
