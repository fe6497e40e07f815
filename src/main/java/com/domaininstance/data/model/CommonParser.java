package com.domaininstance.data.model;

public class CommonParser {
    public String RESPONSECODE;
    /**
     * Filled by Gson by exact key; keys absent from a reply stay null.
     */
    public String ERRORDESC;
    /** The labels of the actions that a refusal offers, where it offers any. */
    public String CTABUTTON1;
    public String CTABUTTON2;
}
