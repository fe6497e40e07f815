package com.domaininstance.viewmodel.payment;

import java.util.Observable;

/** The membership screen's notices, such as the member's tap on the auto-renew link ("ARONOFF"). */
public class MemberShipInfoModel extends Observable {

    /** Marks the model changed, so that the next notice reaches its observers. */
    public static void markChanged(MemberShipInfoModel model) {
        // setChanged is protected in Observable, and notifyObservers sends nothing unless it has
        // been called first.
        model.setChanged();
    }
}
