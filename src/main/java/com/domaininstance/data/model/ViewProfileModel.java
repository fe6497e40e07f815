package com.domaininstance.data.model;

/** Another member's profile as the member sees it, with what the phone-number popup needs. */
public class ViewProfileModel {
    public String RESPONSECODE;
    public String ERRORDESC;
    public String MATRIID;
    public String NAME;
    public String PHOTO;
    /**
     * The phone fields arrive as strings; compare them as text, and expect null where a key is
     * absent.
     */
    public String PHONE_VERIFIED;
    public String PHONE_PROTECTED;
    public String PRIVACY_PHONE_STATUS;
    public String PHONEGRANTREQSENT;
    /** The member's own phone numbers left and viewed this month. */
    public String NUMBERSLEFT;
    public String NUMBERSVIEWED;
}
