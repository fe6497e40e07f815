package com.domaininstance.data.model;

/** The reply to an interest or reminder sent to another member. */
public class EI_PM_OperationModel {
    /**
     * MSGID stays null on any reply without that key.
     */
    public String RESPONSECODE;
    public String ERRORDESC;
    /** The interest's message id, once one is sent. */
    public String MSGID;
}
