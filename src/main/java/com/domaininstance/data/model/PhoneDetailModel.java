package com.domaininstance.data.model;

/** The reply to a phone number asked for: the numbers, and the member's count of numbers left and viewed. */
public class PhoneDetailModel {
    public String RESPONSECODE;
    public String ERRORDESC;
    public String OPPMEMERNAME;
    public PhoneDetail PHONEDETAIL;

    public static class PhoneDetail {
        /**
         * Counts arrive as strings; parse before arithmetic and expect null where a key is absent.
         */
        public String PHNUMBERSLEFT;
        public String PHNUMBERSVIEWED;
        public String CONTACTNUM;
        public String PARENTCONTACTNUM;
    }
}
