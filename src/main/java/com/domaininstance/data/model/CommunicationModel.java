package com.domaininstance.data.model;

import java.util.ArrayList;

/** A list of members that the member is in touch with, and where each conversation stands. */
public class CommunicationModel {
    public String RESPONSECODE;
    public String TOTALRESULTS;
    public ArrayList<PROFILEDETAIL> PROFILEDETAIL;

    public static class PROFILEDETAIL {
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
        public String PROFILESHORTLISTED;
        public String ONLINESTATUS;
        public String ISMASK;
        public String THUMBNAME;
        public String PAIDSTATUS;
        public String PUBLISH;
        public Communication COMMUNICATION;
    }

    public static class Communication {
        public String MSGID;
        /** "1" once the other member has accepted. */
        public String STATUS;
    }
}
