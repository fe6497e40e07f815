/*
 * A response code and its list of RESULTS entries.
 */
package com.domaininstance.data.model;

import java.util.List;

public class BmLoginModel {
    public String RESPONSECODE;
    public List<RESULTS> RESULTS;
}
