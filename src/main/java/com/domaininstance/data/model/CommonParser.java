package com.domaininstance.data.model;

public class CommonParser {
    public String RESPONSECODE;
    public String ERRORDESC;
}
