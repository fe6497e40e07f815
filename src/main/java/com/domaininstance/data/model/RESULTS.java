package com.domaininstance.data.model;

/** One account offered to continue as. */
public class RESULTS {
    /**
     * Gson fills these by exact key name; an absent key leaves null.
     */
    public String TITLE;
    public String NAME;
    public String MATRIID;
}
