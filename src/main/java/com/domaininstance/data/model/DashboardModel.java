package com.domaininstance.data.model;

import java.util.ArrayList;

/** One section of the dashboard: its view type, which is also its place in the list, and what it shows. */
public class DashboardModel {
    /**
     * viewType doubles as the section's position, so no two sections may share one.
     */
    public int viewType;
    public ArrayList<?> list;
    /** True for a section that scrolls sideways. */
    public boolean orientation;
    /** The section's title, a string resource. */
    public int title;
    /** The number of members the section stands for, or "" where it shows none. */
    public String profileCount = "";

    /**
     * profileCount is left ""; set it afterwards for a section that shows a count.
     */
    public DashboardModel(int viewType, ArrayList<?> list, boolean orientation, int title) {
        this.viewType = viewType;
        this.list = list;
        this.orientation = orientation;
        this.title = title;
    }

    public ArrayList<?> getList() {
        return list;
    }
}
