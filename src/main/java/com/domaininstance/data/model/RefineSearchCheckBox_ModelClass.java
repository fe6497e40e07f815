package com.domaininstance.data.model;

/** One row of a picker list: the text shown and the key that is stored. */
public class RefineSearchCheckBox_ModelClass {
    public String value;
    public String position;

    /**
     * The shown text comes first, the stored key second; swapping them would store the label.
     */
    public RefineSearchCheckBox_ModelClass(String value, String position) {
        this.value = value;
        this.position = position;
    }
}
