/*
 * Models a control policy as received through Gson. A file policy holds three access policies
 * (folder access, shared-link access and shared-link creation), and a folder policy holds one
 * (folder sharing). Each access policy gives a reaction for sensitive, insensitive and
 * unclassified content. Every class is also Parcelable: a parent writes each child with
 * writeParcelable and reads it back with the child's class loader, so the child's CREATOR rebuilds
 * it, and each write sequence must match its reading constructor field by field.
 */
package com.fenbeza.android.webapi.models.syncp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DlpControlPolicy implements Serializable, Parcelable {
    /**
     * Either child may be null when the JSON omits it; writeParcelable records the null and
     * readParcelable returns null for it.
     */
    @SerializedName("DlpFileControlPolicy")
    private DlpFileControlPolicy fileControlPolicy_;

    @SerializedName("DlpFolderControlPolicy")
    private DlpFolderControlPolicy folderControlPolicy_;

    public DlpControlPolicy() {}

    public DlpFileControlPolicy getFileControlPolicy() {
        return fileControlPolicy_;
    }

    public DlpFolderControlPolicy getFolderControlPolicy() {
        return folderControlPolicy_;
    }

    /**
     * Nothing here holds file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two children are written in this order and read in the same order by the Parcel
        // constructor.
        dest.writeParcelable(this.fileControlPolicy_, flags);
        dest.writeParcelable(folderControlPolicy_, flags);
    }

    protected DlpControlPolicy(Parcel in) {
        this.fileControlPolicy_ = in.readParcelable(DlpFileControlPolicy.class.getClassLoader());
        folderControlPolicy_ = in.readParcelable(DlpFolderControlPolicy.class.getClassLoader());
    }

    /**
     * CREATOR is the factory Android looks up by name when unparcelling this class.
     */
    public static final Creator<DlpControlPolicy> CREATOR = new Creator<DlpControlPolicy>() {
        @Override
        public DlpControlPolicy createFromParcel(Parcel source) {
            return new DlpControlPolicy(source);
        }

        @Override
        public DlpControlPolicy[] newArray(int size) {
            return new DlpControlPolicy[size];
        }
    };


    /**
     * Fields are package-private and have no setters; Gson fills them by name, or the Parcel
     * constructor does.
     */
    public static class DlpFileControlPolicy implements Serializable, Parcelable {

        @SerializedName("AccessViaFolder")
        DlpAccessPolicy accessViaFolder_;

        @SerializedName("AccessViaSharedLink")
        DlpAccessPolicy accessViaSharedLink_;

        @SerializedName("CreateSharedLink")
        DlpAccessPolicy createSharedLink_;

        public DlpFileControlPolicy() {
        }

        public DlpAccessPolicy getAccessViaFolder() {
            return accessViaFolder_;
        }

        public DlpAccessPolicy getAccessViaSharedLink() {
            return accessViaSharedLink_;
        }

        public DlpAccessPolicy getCreateSharedLink() {
            return createSharedLink_;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here, folder access then shared-link access then shared-link creation,
            // must match the three reads below.
            dest.writeParcelable(this.accessViaFolder_, flags);
            dest.writeParcelable(this.accessViaSharedLink_, flags);
            dest.writeParcelable(this.createSharedLink_, flags);
        }

        /**
         * Each child is read with DlpAccessPolicy's class loader, and a null written for a missing
         * policy is read back as null.
         */
        protected DlpFileControlPolicy(Parcel in) {
            this.accessViaFolder_ = in.readParcelable(DlpAccessPolicy.class.getClassLoader());
            this.accessViaSharedLink_ = in.readParcelable(DlpAccessPolicy.class.getClassLoader());
            this.createSharedLink_ = in.readParcelable(DlpAccessPolicy.class.getClassLoader());
        }

        public static final Creator<DlpFileControlPolicy> CREATOR = new Creator<DlpFileControlPolicy>() {
            @Override
            public DlpFileControlPolicy createFromParcel(Parcel source) {
                return new DlpFileControlPolicy(source);
            }

            @Override
            public DlpFileControlPolicy[] newArray(int size) {
                return new DlpFileControlPolicy[size];
            }
        };
    }

    /**
     * Holds one access policy for sharing a folder.
     */
    public static class DlpFolderControlPolicy implements Serializable, Parcelable {

        @SerializedName("ShareFolder")
        DlpAccessPolicy shareFolder_;

        public DlpFolderControlPolicy() {
        }

        public DlpAccessPolicy getShareFolder() {
            return shareFolder_;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.shareFolder_, flags);
        }

        protected DlpFolderControlPolicy(Parcel in) {
            this.shareFolder_ = in.readParcelable(DlpAccessPolicy.class.getClassLoader());
        }

        public static final Creator<DlpFolderControlPolicy> CREATOR = new Creator<DlpFolderControlPolicy>() {
            @Override
            public DlpFolderControlPolicy createFromParcel(Parcel source) {
                return new DlpFolderControlPolicy(source);
            }

            @Override
            public DlpFolderControlPolicy[] newArray(int size) {
                return new DlpFolderControlPolicy[size];
            }
        };
    }

    /**
     * JSON carries the reaction as a string from "0" to "3", which Gson matches to these
     * constants; code_ holds the same number.
     */
    public static enum DlpControlPolicyReaction {
        @SerializedName("0")
        Unknown(0),
        @SerializedName("1")
        Allow(1),
        @SerializedName("2")
        Disallow(2),
        @SerializedName("3")
        Warn(3);
        private final int code_;

        /**
         * Codes equal the JSON numbers and the ordinals here, but only ordinals travel in parcels.
         */
        DlpControlPolicyReaction(int code) {
            code_ = code;
        }

        public int getCode() {
            return code_;
        }
    }

    /**
     * Any field may be null when its key is absent from the JSON.
     */
    public static class DlpAccessPolicy implements Serializable, Parcelable {
        @SerializedName("Sensitive")
        DlpControlPolicyReaction sensitive_;

        @SerializedName("Insensitive")
        DlpControlPolicyReaction insensitive_;

        @SerializedName("Unclassified")
        DlpControlPolicyReaction unclassified_;

        public DlpAccessPolicy() {
        }

        public DlpControlPolicyReaction getInsensitive() {
            return insensitive_;
        }

        public DlpControlPolicyReaction getSensitive() {
            return sensitive_;
        }

        public DlpControlPolicyReaction getUnclassified() {
            return unclassified_;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes ordinals, not codes, with -1 for null. Reordering or inserting constants
            // changes how written values map back, so the writer and reader must share one
            // constant order.
            dest.writeInt(this.sensitive_ == null ? -1 : this.sensitive_.ordinal());
            dest.writeInt(this.insensitive_ == null ? -1 : this.insensitive_.ordinal());
            dest.writeInt(this.unclassified_ == null ? -1 : this.unclassified_.ordinal());
        }

        /**
         * Builds a policy directly, without Gson; nulls are allowed and parcel as -1.
         */
        public DlpAccessPolicy(DlpControlPolicyReaction sensitive, DlpControlPolicyReaction insensitive, DlpControlPolicyReaction unclassified) {
            sensitive_ = sensitive;
            insensitive_ = insensitive;
            unclassified_ = unclassified;
        }

        protected DlpAccessPolicy(Parcel in) {
            int tmpSensitive_ = in.readInt();
            // -1 restores null; any other value indexes values(), so a number outside 0 to 3
            // throws ArrayIndexOutOfBoundsException.
            this.sensitive_ = tmpSensitive_ == -1 ? null : DlpControlPolicyReaction.values()[tmpSensitive_];
            int tmpInsensitive_ = in.readInt();
            this.insensitive_ = tmpInsensitive_ == -1 ? null : DlpControlPolicyReaction.values()[tmpInsensitive_];
            int tmpUnclassified_ = in.readInt();
            this.unclassified_ = tmpUnclassified_ == -1 ? null : DlpControlPolicyReaction.values()[tmpUnclassified_];
        }

        public static final Creator<DlpAccessPolicy> CREATOR = new Creator<DlpAccessPolicy>() {
            @Override
            public DlpAccessPolicy createFromParcel(Parcel source) {
                return new DlpAccessPolicy(source);
            }

            @Override
            public DlpAccessPolicy[] newArray(int size) {
                return new DlpAccessPolicy[size];
            }
        };
    }
}
