/*
 * Holds one page of member summaries for a listing. TOTALRESULTS and RESPONSECODE come as strings
 * beside the page, and each PROFILE entry gives one member's display fields (name, age, place,
 * education, work) and status flags, all as strings.
 */
package com.domaininstance.data.model;

import java.util.ArrayList;

/** A list of members, as a dashboard section or a search gives it. */
public class SearchResultsModel {
    public String RESPONSECODE;
    public String TOTALRESULTS;
    /**
     * Nothing here creates the list, so it stays null until the reply fills it, and readers must
     * check it before iterating.
     */
    public ArrayList<PROFILE> PROFILE;

    public static class PROFILE {
        public String MATRIID;
        public String MASKEDMATRIID;
        public String NAME;
        public String AGE;
        public String HEIGHT;
        public String CITY;
        public String STATE;
        public String COUNTRY;
        public String CASTE;
        public String EDUCATION;
        public String OCCUPATION;
        public String GRADUATION;
        public String POSTGRADUATION;
        public String SPECIALISATION;
        public String SUPERSPECIALISATION;
        public String EDUCATIONSTATUS;
        public String EMPLOYEMENTSTATUS;
        public String PROFILESTATUS;
        public String PROFILEHIGHLIGHTER;
        public String PROFILESHORTLISTED;
        public String ONLINEFLAG;
        public String ONLINESTATUS;
        public String MSGINT;
        public String PAIDSTATUS;
        public String PRIVILAGE;
        public String ISNRI;
        public String THUMBNAME;
        public String PHOTOSTATUS;
        public String PHOTOPROTECTED;
        public String ISMASK;
    }
}
