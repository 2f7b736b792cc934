/*
 * Describes one selected item for which menu items are requested: its URI, its MIME string and a
 * long state value. It is parcelled into the request bundle sent to menu providers. MenuBuilder
 * compares the MIME values of its items and queries providers by the first item's MIME.
 */
package com.garrobex.menu;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class RequestedItem implements Parcelable {
    
    private Uri mItem;
    private String mMime;
    private long mState;
    
    public RequestedItem(Uri item, String mime) {
        // The state defaults to -1 when the caller gives none.
        this(item, mime, -1);
    }
    
    public RequestedItem(Uri item, String mime, long state) {
        mItem = item;
        mMime = mime;
        mState = state;
    }
    
    public Uri getItem() {
        return mItem;
    }
    
    public String getMime() {
        return mMime;
    }
    
    public long getState() {
        return mState;
    }

    ////////////////////////////////// Parcelable boilerplate /////////////////////////////////////////
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        // The item URI must be non-null here. It travels as its string form, and readFromParcel
        // rebuilds it with Uri.parse.
        dest.writeString(mItem.toString());
        dest.writeString(mMime);
        dest.writeLong(mState);
    }
    
    /**
     * Creates a RequestedItem instance from a parcel. Call <code>RequestedItem.CREATOR.createFromParcel()</code>
     * instead to create an instance of this class.
     */
    protected RequestedItem(Parcel in) {
        readFromParcel(in);
    }
    
    public void readFromParcel(Parcel in) {
        // Fields are read in the order writeToParcel wrote them: item, MIME, then state. Changing
        // one order without the other misreads every field.
        mItem = Uri.parse(in.readString());
        mMime = in.readString();
        mState = in.readLong();
    }
    
    public static final Parcelable.Creator<RequestedItem> CREATOR = new Parcelable.Creator<RequestedItem>() {

        @Override
        public RequestedItem createFromParcel(Parcel source) {
            return new RequestedItem(source);
        }

        @Override
        public RequestedItem[] newArray(int size) {
            return new RequestedItem[size];
        }
        
    };
}
