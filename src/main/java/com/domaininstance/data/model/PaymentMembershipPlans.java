/*
 * Holds one membership plan's fields as strings that nothing here sets, since the class has no
 * setters and no constructor. PaymentOffersActivityNew reads the name, price, daily offer and
 * product id to build its tabs and its payment request.
 */
package com.domaininstance.data.model;

/** A membership plan: its name, price and "~"-separated benefits with their icon keys. */
public class PaymentMembershipPlans {
    private String PRODUCTID;
    private String PACKAGENAME;
    private String PRICE;
    /**
     * PaymentOffersActivityNew calls isNotEmpty on this, so it must be present for every plan it
     * lists.
     */
    private String DAILYOFFER;
    private String PACKAGEBENEFITS;
    private String PACKAGEBENEFITSICON;

    public String getPRODUCTID() {
        return PRODUCTID;
    }

    public String getPACKAGENAME() {
        return PACKAGENAME;
    }

    public String getPRICE() {
        return PRICE;
    }

    public String getDAILYOFFER() {
        return DAILYOFFER;
    }

    public String getPACKAGEBENEFITS() {
        return PACKAGEBENEFITS;
    }

    public String getPACKAGEBENEFITSICON() {
        return PACKAGEBENEFITSICON;
    }
}
