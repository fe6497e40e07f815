package com.domaininstance.data.model;

/** A way to discover members: its icon and name, and the listing it opens. */
public class DiscoverModel {
    /**
     * icon and name hold resource ids, not drawables or text.
     */
    public int icon;
    public int name;
    public int code;

    public DiscoverModel(int icon, int name, int code) {
        this.icon = icon;
        this.name = name;
        this.code = code;
    }
}
