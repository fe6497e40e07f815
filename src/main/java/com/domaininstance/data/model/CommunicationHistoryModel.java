package com.domaininstance.data.model;

import java.util.ArrayList;

/** What passed between the member and another member, oldest first. */
public class CommunicationHistoryModel {
    public String RESPONSECODE;
    /**
     * Null, not empty, when the reply has no MESSAGES key.
     */
    public ArrayList<String> MESSAGES;
}
