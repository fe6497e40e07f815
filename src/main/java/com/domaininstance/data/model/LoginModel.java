package com.domaininstance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** The log-in reply; it travels in a Parcel as its own JSON. */
public class LoginModel implements Parcelable {
    public String RESPONSECODE;
    public String ERRORDESC;
    public String MATRIID;
    public String COMMUNITYID;
    public String GENDER;
    public String PAIDSTATUS;
    /** "1" while the member's profile is shown to others. */
    public String PUBLISH;
    public String ACCOUNTTYPE;
    public String DVMAPPUPDATE;
    public String APPFORCEUPGRADE;
    public String PAYMENTDASHBANNER;
    public String SOCKETTIMEOUT;
    /** The key that sets a new password after a log-in by one-time password. */
    public String MOBKEY;
    public ACCOUNTDETAILS ACCOUNTDETAILS;

    public static class ACCOUNTDETAILS {
        public List<Account> ACCOUNTDETAIL;
    }

    public static class Account {
        public String MATRIID;
        public String DOMAINNAME;
        public String SALT;
        public String COMMUNITYID;
        public String PASSWORD;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested accounts included, travels as one JSON string, so
        // createFromParcel must read exactly one string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel source) {
            // Fields are restored by name, so a field renamed since the parcel was written comes
            // back null.
            return new Gson().fromJson(source.readString(), LoginModel.class);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };
}
