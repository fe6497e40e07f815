package com.domaininstance.data.model;

/** The reply to a saved profile field. */
public class EditprofileSaveModel {
    /**
     * EditProfileActivity treats RESPONSECODE "200" as kept and shows ERRORDESC otherwise.
     */
    public String RESPONSECODE;
    public String ERRORDESC;
}
