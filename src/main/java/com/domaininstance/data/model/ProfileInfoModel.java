package com.domaininstance.data.model;

/** The reply to request 5: the logged-in member's own profile, membership and offer banner. */
public class ProfileInfoModel {
    /**
     * Both objects stay null when the reply lacks them.
     */
    public CookieInfo COOKIEINFO;
    public PaymentBannerResult PAYMENTBANNERRESULT;
    /**
     * The only int field. An absent or null value leaves 0. A non-numeric string fails the whole
     * parse.
     */
    public int PCSVALUE;
    public String DASHBOARDMACTHESCOUNT;
    public String HOTLINE;
    public String ASSISTEDBANNER;

    public static class CookieInfo {
        public String MATRIID;
        public String NAME;
        public String ISDVM;
        public String WVMP_MASK;
        public String WSMP_MASK;
        public String RESIDING_STATE;
        public String PAYMENTREDIRECTION;
        public String PHOTOCOUNT;
        public String PHOTOTHUMBURL;
        public String MEMBERSHIPNAME;
        /**
         * Day and number counts arrive as strings; parse them before comparing.
         */
        public String VALIDDAYSLEFT;
        public String FREEDAYSLEFT;
        public String NUMBERSLEFT;
        public String TOTALPHONENOS;
        /** "2" while the member's trust badge rests on the member's photo. */
        public String PROFILEBADGESTATUS;
        /** "1" while the membership renews by itself. */
        public String AUTORENEW;
        /** "1" once the member has set partner preferences. */
        public String PPSTATUS;
    }

    public static class PaymentBannerResult {
        public PaymentBanner PAYMENTBANNER;
        public String SHOWUPGRADENOW;
        public String UPGRADECONTENT;
    }

    public static class PaymentBanner {
        public String LANDING;
        public String OFFERDESCRIPTION;
    }
}
