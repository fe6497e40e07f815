package com.domaininstance.data.model;

import java.util.ArrayList;

/** A list of members that the member is in touch with, and where each conversation stands. */
public class CommunicationModel {
    public String RESPONSECODE;
    /**
     * TOTALRESULTS arrives as a string; parse it before any numeric use.
     */
    public String TOTALRESULTS;
    public ArrayList<PROFILEDETAIL> PROFILEDETAIL;

    /** A member as in a list, with the conversation. */
    public static class PROFILEDETAIL extends SearchResultsModel.PROFILE {
        public String PUBLISH;
        public Communication COMMUNICATION;
    }

    public static class Communication {
        public String MSGID;
        /** "1" once the other member has accepted. */
        public String STATUS;
    }
}
