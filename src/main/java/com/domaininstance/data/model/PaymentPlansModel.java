package com.domaininstance.data.model;

import java.util.ArrayList;

/** The membership plans on offer, and the bank details for paying by transfer. */
public class PaymentPlansModel {
    public String RESPONSECODE;
    public String ERRORDESC;
    /**
     * Null, not empty, when the reply lacks PLANS; check before iterating.
     */
    public ArrayList<PaymentMembershipPlans> PLANS;
    /** The bank details, as the JSON that PaymentDetailsFragment reads. */
    public Object PaymentDetails;
}
