/*
 * Maps the app's integer request codes to where a request goes: a base server address, and a path
 * under that address. getRetrofitBaseUrl accepts four codes and returns the same address for each
 * of them. getRetrofitRequestUrlForPost turns a request code into a relative path that Retrofit
 * resolves against that base. Both methods throw IllegalArgumentException for a code they do not
 * list. A new request therefore needs an entry here, and its form fields need one in
 * WebServiceUrlParameters.
 */
package com.domaininstance.utils;

public class UrlGenerator {

    /** The server is a setting: the system property server.url, by default the stand-in server on this machine. */
    public static String getRetrofitBaseUrl(int code) {
        switch (code) {
            case 0:
            case 1:
            case 1000:
            case 20051:
                // The default ends in a slash, which Retrofit requires of a base URL so that
                // relative paths such as "login" are appended to it.
                return System.getProperty("server.url", "http://localhost:8080/");
            default:
                throw new IllegalArgumentException("No server for code " + code);
        }
    }

    /**
     * The cases are not in numeric order, but each code appears once, so order has no effect. For
     * example, 20109 gives "verifyotp", whose form fields are ID and OTP in
     * WebServiceUrlParameters.
     */
    public static String getRetrofitRequestUrlForPost(int requestCode) {
        switch (requestCode) {
            case 1:
                return "login";
            case 5:
                return "profileinfo";
            case 7:
                return "forgotpassword";
            case 9:
                return "feedback";
            case 204:
                return "dashboard";
            case 2044:
                return "dashboardsection";
            case 2038:
                return "lists";
            case 20088:
                return "communicationhistory";
            case 23:
                return "photolist";
            case 24:
                return "reorderphotos";
            case 25:
                return "addphoto";
            case 26:
                return "deletephoto";
            case 301:
                return "sendinterest";
            case 302:
                return "sendmail";
            case 303:
                return "ignoreprofile";
            case 304:
                return "shortlist";
            case 305:
                return "sendreminder";
            case 310:
                return "paymentplans";
            case 309:
                return "autorenew";
            case 306:
                return "phonedetail";
            case 307:
                return "viewprofile";
            case 308:
                return "reqprotectedphone";
            case 2017:
                return "rateus";
            case 2068:
                return "editprofile";
            case 20108:
                return "sendotp";
            case 20109:
                return "verifyotp";
            case 20110:
                return "setpassword";
            default:
                throw new IllegalArgumentException("No path for request " + requestCode);
        }
    }
}
