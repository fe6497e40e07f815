package com.domaininstance.data.model;

/** A step that completes the member's profile: desc takes "her" or "him"; code names the action. */
public class PCSModel {
    /**
     * icon and desc are resource ids. code is a string, unlike the int codes of QuickModel and
     * DiscoverModel.
     */
    public int icon;
    public int desc;
    public String code;
    /** True where the member types the detail into the card. */
    public boolean input;

    public PCSModel(int icon, int desc, String code, boolean input) {
        this.icon = icon;
        this.desc = desc;
        this.code = code;
        this.input = input;
    }
}
