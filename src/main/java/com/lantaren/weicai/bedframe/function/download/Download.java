/*
 * Parcelable holder for a download's status, bytes received so far and total bytes, so the
 * progress can be passed between Android components.
 */
package com.lantaren.weicai.bedframe.function.download;

import android.os.Parcel;
import android.os.Parcelable;

public class Download implements Parcelable{

    /**
     * Reads the fields in the same order that writeToParcel writes them: status as an int, then
     * the current and total byte counts as longs. Changing one order without the other would mix
     * up the values.
     */
    protected Download(Parcel in) {
        status = in.readInt();
        currentBytes = in.readLong();
        totalBytes = in.readLong();
    }

    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    private int status;//状态
    private long currentBytes;//当前的进度
    private long totalBytes;//总进度

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeLong(this.currentBytes);
        dest.writeLong(this.totalBytes);
    }

    /**
     * The no-argument constructor leaves status and both byte counts at zero until the setters are
     * called.
     */
    public Download(){

    }

}
