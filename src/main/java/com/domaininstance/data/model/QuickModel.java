package com.domaininstance.data.model;

/** A count of what awaits the member, such as new interests; quickTxt takes "" or "s". */
public class QuickModel {
    /**
     * quickTxt and icon are resource ids; count is the text shown as given.
     */
    public int quickTxt;
    public String count;
    public int icon;
    public int code;

    public QuickModel(int quickTxt, String count, int icon, int code) {
        this.quickTxt = quickTxt;
        this.count = count;
        this.icon = icon;
        this.code = code;
    }
}
