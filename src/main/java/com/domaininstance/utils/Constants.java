package com.domaininstance.utils;

public class Constants {
    public static final String SHARED_PREFE_FILE_NAME = "CommunityPreferences";
    public static String trkReferrer = "";
}
