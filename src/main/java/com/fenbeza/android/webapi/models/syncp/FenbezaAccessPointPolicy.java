/*
 * Models a set of access-point policy settings. Gson fills it from the JSON keys named by
 * @SerializedName, and it can travel between Android components as a Parcelable or go through Java
 * serialization. Most settings are Policy values, which are converted to and from integer ids when
 * parcelled. The storage password options, minimum length and maximum length are grouped in the
 * nested StoragePasswordComplexity object, and their getters read through it. copyToEmptyFields
 * merges a second instance into the unset fields, and equals and hashCode both cover the same
 * thirteen fields.
 */
package com.fenbeza.android.webapi.models.syncp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class FenbezaAccessPointPolicy implements Parcelable, Serializable {

    @SerializedName("RemoteWipeSyncpointPolicy")
    private Policy.RemoteWipeSyncpointPolicy remoteWipeSyncpointPolicy_;
    @SerializedName("ShareLinkPolicy")
    private Policy.ShareLinkPolicy shareLinkPolicy_;
    @SerializedName("ShareLinkPasswordProtectedPolicy")
    private Policy.ShareLinkPasswordProtectedPolicy shareLinkPasswordProtectedPolicy_;
    @SerializedName("ShareLinkPasswordComplexity")
    private Policy.ShareLinkPasswordComplexityPolicy shareLinkPasswordComplexityPolicy_;
    /**
     * The JSON key ShareLinkPasswordLength feeds the minimum share-link password length, and
     * copyToEmptyFields treats 0 here as unset.
     */
    @SerializedName("ShareLinkPasswordLength")
    private int minShareLinkPasswordLength_;
    @SerializedName("ShareLinkExpirationPolicy")
    private Policy.ShareLinkExpirationPolicy shareLinkExpirationPolicy_;
    @SerializedName("ShareLinkExpireInDays")
    private int shareLinkExpireInDays_;
    @SerializedName("ResharingPolicy")
    private Policy.SharedFolderResharingPolicy sharedFolderResharingPolicy_;
    @SerializedName("StoragePasswordPolicy")
    private Policy.StoragePasswordPolicy storagePasswordPolicy_;
    @SerializedName("StoragePasswordComplexityPolicy")
    private Policy.StoragePasswordComplexityPolicy storagePasswordComplexityPolicy_;
    /**
     * Read from a nested JSON object with keys Options, MinimumLength and MaximumLength, kept
     * separate from the StoragePasswordComplexityPolicy value above.
     */
    @SerializedName("StoragePasswordComplexity")
    private StoragePasswordComplexity storagePasswordComplexity_;
    /**
     * The only field that is not a Policy value or an int: equals compares it by value, and it is
     * parcelled as a nested Parcelable rather than as an id.
     */
    @SerializedName("DlpControlPolicy")
    private DlpControlPolicy dlpControlPolicy_;
    @SerializedName("WopiPolicy")
    private Policy.WopiPolicy wopiPolicy_;

    public FenbezaAccessPointPolicy(
            Policy.RemoteWipeSyncpointPolicy remoteWipeSyncpointPolicy,
            Policy.ShareLinkPolicy shareLinkPolicy,
            Policy.ShareLinkPasswordProtectedPolicy shareLinkPasswordProtectedPolicy,
            Policy.ShareLinkPasswordComplexityPolicy shareLinkPasswordComplexityPolicy,
            int minShareLinkPasswordLength,
            Policy.ShareLinkExpirationPolicy shareLinkExpirationPolicy,
            int shareLinkExpireInDays,
            Policy.SharedFolderResharingPolicy sharedFolderResharingPolicy,
            Policy.StoragePasswordPolicy storagePasswordPolicy,
            Policy.StoragePasswordComplexityPolicy storagePasswordComplexityPolicy,
            int passwordComplexityOptions,
            int storagePasswordMinLength,
            int storagePasswordMaxLength,
            Policy.WopiPolicy wopiPolicy) {
        // Delegates with a null DLP control policy, so copyToEmptyFields will take the DLP policy
        // from its source, and equals separates this instance from an otherwise identical one that
        // has a DLP policy.
        this(remoteWipeSyncpointPolicy, shareLinkPolicy, shareLinkPasswordProtectedPolicy, shareLinkPasswordComplexityPolicy, minShareLinkPasswordLength, shareLinkExpirationPolicy, shareLinkExpireInDays, sharedFolderResharingPolicy, storagePasswordPolicy, storagePasswordComplexityPolicy, passwordComplexityOptions, storagePasswordMinLength, storagePasswordMaxLength, null, wopiPolicy);
    }

    public FenbezaAccessPointPolicy(
            Policy.RemoteWipeSyncpointPolicy remoteWipeSyncpointPolicy,
            Policy.ShareLinkPolicy shareLinkPolicy,
            Policy.ShareLinkPasswordProtectedPolicy shareLinkPasswordProtectedPolicy,
            Policy.ShareLinkPasswordComplexityPolicy shareLinkPasswordComplexityPolicy,
            int minShareLinkPasswordLength,
            Policy.ShareLinkExpirationPolicy shareLinkExpirationPolicy,
            int shareLinkExpireInDays,
            Policy.SharedFolderResharingPolicy sharedFolderResharingPolicy,
            Policy.StoragePasswordPolicy storagePasswordPolicy,
            Policy.StoragePasswordComplexityPolicy storagePasswordComplexityPolicy,
            int passwordComplexityOptions,
            int storagePasswordMinLength,
            int storagePasswordMaxLength,
            DlpControlPolicy dlpControlPolicy,
            Policy.WopiPolicy wopiPolicy) {
        remoteWipeSyncpointPolicy_ = remoteWipeSyncpointPolicy;
        shareLinkPolicy_ = shareLinkPolicy;
        shareLinkPasswordProtectedPolicy_ = shareLinkPasswordProtectedPolicy;
        shareLinkPasswordComplexityPolicy_ = shareLinkPasswordComplexityPolicy;
        minShareLinkPasswordLength_ = minShareLinkPasswordLength;
        shareLinkExpirationPolicy_ = shareLinkExpirationPolicy;
        shareLinkExpireInDays_ = shareLinkExpireInDays;
        sharedFolderResharingPolicy_ = sharedFolderResharingPolicy;
        storagePasswordPolicy_ = storagePasswordPolicy;
        storagePasswordComplexityPolicy_ = storagePasswordComplexityPolicy;
        // The three storage password integers are packed into a fresh StoragePasswordComplexity,
        // so after construction the getters that read through it find an object.
        storagePasswordComplexity_ = new StoragePasswordComplexity();
        storagePasswordComplexity_.options_ = passwordComplexityOptions;
        storagePasswordComplexity_.minimumLength_ = storagePasswordMinLength;
        storagePasswordComplexity_.maximumLength_ = storagePasswordMaxLength;
        dlpControlPolicy_ = dlpControlPolicy;
        wopiPolicy_ = wopiPolicy;
    }

    /**
     * Fills each unset field of this object from source and leaves set fields alone: reference
     * fields count as unset when null, and the two int fields when 0. For example, if
     * minShareLinkPasswordLength_ is 0 and the source holds 8, the result is 8, while a value of 6
     * would stay 6. source must be non-null because its fields are read directly. Reference fields
     * end up shared with source rather than duplicated.
     */
    public void copyToEmptyFields(FenbezaAccessPointPolicy source) {
        if (remoteWipeSyncpointPolicy_ == null) {
            remoteWipeSyncpointPolicy_ = source.remoteWipeSyncpointPolicy_;
        }
        if (shareLinkPolicy_ == null) {
            shareLinkPolicy_ = source.shareLinkPolicy_;
        }
        if (shareLinkPasswordProtectedPolicy_ == null) {
            shareLinkPasswordProtectedPolicy_ = source.shareLinkPasswordProtectedPolicy_;
        }
        if (shareLinkPasswordComplexityPolicy_ == null) {
            shareLinkPasswordComplexityPolicy_ = source.shareLinkPasswordComplexityPolicy_;
        }
        // An explicit length of 0 cannot be told apart from unset here, so the source value always
        // replaces it.
        if (minShareLinkPasswordLength_ == 0) {
            minShareLinkPasswordLength_ = source.minShareLinkPasswordLength_;
        }
        if (shareLinkExpirationPolicy_ == null) {
            shareLinkExpirationPolicy_ = source.shareLinkExpirationPolicy_;
        }
        if (shareLinkExpireInDays_ == 0) {
            shareLinkExpireInDays_ = source.shareLinkExpireInDays_;
        }
        if (sharedFolderResharingPolicy_ == null) {
            sharedFolderResharingPolicy_ = source.sharedFolderResharingPolicy_;
        }
        if (storagePasswordPolicy_ == null) {
            storagePasswordPolicy_ = source.storagePasswordPolicy_;
        }
        if (storagePasswordComplexityPolicy_ == null) {
            storagePasswordComplexityPolicy_ = source.storagePasswordComplexityPolicy_;
        }
        // Every constructor here creates this object, so this branch fills it only on instances
        // built without them. The source's object is then shared, and later writes to its public
        // fields show in both instances.
        if (storagePasswordComplexity_ == null) {
            storagePasswordComplexity_ = source.storagePasswordComplexity_;
        }
        if (dlpControlPolicy_ == null) {
            dlpControlPolicy_ = source.dlpControlPolicy_;
        }
        if (wopiPolicy_ == null) {
            wopiPolicy_ = source.wopiPolicy_;
        }
    }

    /**
     * Compares the two ints first, then the Policy fields by reference, then the DLP policy and
     * storage password complexity by their own equals. Because the method is final, a subclass
     * cannot change it, and because it uses instanceof, a subclass instance can equal a plain one
     * that holds the same values.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FenbezaAccessPointPolicy)) {
            return false;
        }

        FenbezaAccessPointPolicy other = (FenbezaAccessPointPolicy) o;
        if (minShareLinkPasswordLength_ != other.minShareLinkPasswordLength_) {
            return false;
        }
        if (shareLinkExpireInDays_ != other.shareLinkExpireInDays_) {
            return false;
        }
        // These are reference comparisons: two Policy values match only when they are the same
        // instance, and two nulls match.
        if (remoteWipeSyncpointPolicy_ != other.remoteWipeSyncpointPolicy_) {
            return false;
        }
        if (shareLinkPolicy_ != other.shareLinkPolicy_) {
            return false;
        }
        if (shareLinkPasswordProtectedPolicy_ != other.shareLinkPasswordProtectedPolicy_) {
            return false;
        }
        if (shareLinkPasswordComplexityPolicy_ != other.shareLinkPasswordComplexityPolicy_) {
            return false;
        }
        if (shareLinkExpirationPolicy_ != other.shareLinkExpirationPolicy_) {
            return false;
        }
        if (sharedFolderResharingPolicy_ != other.sharedFolderResharingPolicy_) {
            return false;
        }
        if (storagePasswordPolicy_ != other.storagePasswordPolicy_) {
            return false;
        }
        if (storagePasswordComplexityPolicy_ != other.storagePasswordComplexityPolicy_) {
            return false;
        }
        if (!Objects.equals(dlpControlPolicy_, other.dlpControlPolicy_)) {
            return false;
        }
        if (wopiPolicy_ != other.wopiPolicy_) {
            return false;
        }
        return Objects.equals(storagePasswordComplexity_, other.storagePasswordComplexity_);
    }

    public DlpControlPolicy getDlpControlPolicy() {
        return dlpControlPolicy_;
    }

    public int getMinShareLinkPasswordLength() {
        return minShareLinkPasswordLength_;
    }

    /**
     * Reads through storagePasswordComplexity_, so that object must be present.
     */
    public int getPasswordComplexityOptions() {
        return storagePasswordComplexity_.options_;
    }

    /**
     * Decodes the packed options integer into a list through the fromFlags method of the
     * PasswordComplexityOptions companion.
     */
    public List<Policy.PasswordComplexityOptions> getPasswordComplexityOptionsList() {
        return Policy.PasswordComplexityOptions.Companion.fromFlags(storagePasswordComplexity_.options_);
    }

    public Policy.RemoteWipeSyncpointPolicy getRemoteWipeSyncpointPolicy() {
        return remoteWipeSyncpointPolicy_;
    }

    public Policy.ShareLinkExpirationPolicy getShareLinkExpirationPolicy() {
        return shareLinkExpirationPolicy_;
    }

    public int getShareLinkExpireInDays() {
        return shareLinkExpireInDays_;
    }

    public Policy.ShareLinkPasswordComplexityPolicy getShareLinkPasswordComplexityPolicy() {
        return shareLinkPasswordComplexityPolicy_;
    }

    public Policy.ShareLinkPasswordProtectedPolicy getShareLinkPasswordProtectedPolicy() {
        return shareLinkPasswordProtectedPolicy_;
    }

    public Policy.ShareLinkPolicy getShareLinkPolicy() {
        return shareLinkPolicy_;
    }

    public Policy.SharedFolderResharingPolicy getSharedFolderResharingPolicy() {
        return sharedFolderResharingPolicy_;
    }

    public Policy.StoragePasswordComplexityPolicy getStoragePasswordComplexityPolicy() {
        return storagePasswordComplexityPolicy_;
    }

    public int getStoragePasswordMaxLength() {
        return storagePasswordComplexity_.maximumLength_;
    }

    public int getStoragePasswordMinLength() {
        return storagePasswordComplexity_.minimumLength_;
    }

    public Policy.StoragePasswordPolicy getStoragePasswordPolicy() {
        return storagePasswordPolicy_;
    }

    public Policy.WopiPolicy getWopiPolicy() {
        return wopiPolicy_;
    }

    /**
     * Folds all thirteen fields in declaration order, multiplying by 31 at each step, and a null
     * reference adds 0. It uses the same fields as equals. For example, with a result of 2 before
     * the min-length step and a length of 8, that step gives 31*2+8 = 70.
     */
    @Override
    public final int hashCode() {
        int result = remoteWipeSyncpointPolicy_ != null ? remoteWipeSyncpointPolicy_.hashCode() : 0;
        result = 31 * result + (shareLinkPolicy_ != null ? shareLinkPolicy_.hashCode() : 0);
        result = 31 * result + (shareLinkPasswordProtectedPolicy_ != null ? shareLinkPasswordProtectedPolicy_.hashCode() : 0);
        result = 31 * result + (shareLinkPasswordComplexityPolicy_ != null ? shareLinkPasswordComplexityPolicy_.hashCode() : 0);
        result = 31 * result + minShareLinkPasswordLength_;
        result = 31 * result + (shareLinkExpirationPolicy_ != null ? shareLinkExpirationPolicy_.hashCode() : 0);
        result = 31 * result + shareLinkExpireInDays_;
        result = 31 * result + (sharedFolderResharingPolicy_ != null ? sharedFolderResharingPolicy_.hashCode() : 0);
        result = 31 * result + (storagePasswordPolicy_ != null ? storagePasswordPolicy_.hashCode() : 0);
        result = 31 * result + (storagePasswordComplexityPolicy_ != null ? storagePasswordComplexityPolicy_.hashCode() : 0);
        result = 31 * result + (storagePasswordComplexity_ != null ? storagePasswordComplexity_.hashCode() : 0);
        result = 31 * result + (dlpControlPolicy_ != null ? dlpControlPolicy_.hashCode() : 0);
        result = 31 * result + (wopiPolicy_ != null ? wopiPolicy_.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five ints, then eight Policy ids, then the DLP policy as a nested Parcelable, then
     * the WOPI id. The private Parcel constructor must read in exactly this order, which is not
     * the field declaration order. Every Policy field and storagePasswordComplexity_ must be
     * non-null here, since their members are read directly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minShareLinkPasswordLength_);
        dest.writeInt(shareLinkExpireInDays_);
        dest.writeInt(storagePasswordComplexity_.options_);
        dest.writeInt(storagePasswordComplexity_.minimumLength_);
        dest.writeInt(storagePasswordComplexity_.maximumLength_);
        dest.writeInt(remoteWipeSyncpointPolicy_.getId());
        dest.writeInt(sharedFolderResharingPolicy_.getId());
        dest.writeInt(shareLinkExpirationPolicy_.getId());
        dest.writeInt(shareLinkPasswordComplexityPolicy_.getId());
        dest.writeInt(shareLinkPasswordProtectedPolicy_.getId());
        dest.writeInt(shareLinkPolicy_.getId());
        dest.writeInt(storagePasswordComplexityPolicy_.getId());
        dest.writeInt(storagePasswordPolicy_.getId());
        // Unlike the other fields, this one goes through writeParcelable, which also encodes a
        // null value that readParcelable turns back into null.
        dest.writeParcelable(dlpControlPolicy_, 0);
        dest.writeInt(wopiPolicy_.getId());
    }

    /**
     * Reads the values in the order writeToParcel wrote them, and maps each id back through its
     * type's fromId. The DLP policy is loaded with its own class loader so that the nested
     * Parcelable class can be resolved.
     */
    private FenbezaAccessPointPolicy(Parcel parcel) {
        minShareLinkPasswordLength_ = parcel.readInt();
        shareLinkExpireInDays_ = parcel.readInt();
        storagePasswordComplexity_ = new StoragePasswordComplexity();
        storagePasswordComplexity_.options_ = parcel.readInt();
        storagePasswordComplexity_.minimumLength_ = parcel.readInt();
        storagePasswordComplexity_.maximumLength_ = parcel.readInt();
        remoteWipeSyncpointPolicy_ = Policy.RemoteWipeSyncpointPolicy.Companion.fromId(parcel.readInt());
        sharedFolderResharingPolicy_ = Policy.SharedFolderResharingPolicy.Companion.fromId(parcel.readInt());
        shareLinkExpirationPolicy_ = Policy.ShareLinkExpirationPolicy.Companion.fromId(parcel.readInt());
        shareLinkPasswordComplexityPolicy_ = Policy.ShareLinkPasswordComplexityPolicy.Companion.fromId(parcel.readInt());
        shareLinkPasswordProtectedPolicy_ = Policy.ShareLinkPasswordProtectedPolicy.Companion.fromId(parcel.readInt());
        shareLinkPolicy_ = Policy.ShareLinkPolicy.Companion.fromId(parcel.readInt());
        storagePasswordComplexityPolicy_ = Policy.StoragePasswordComplexityPolicy.Companion.fromId(parcel.readInt());
        storagePasswordPolicy_ = Policy.StoragePasswordPolicy.Companion.fromId(parcel.readInt());
        dlpControlPolicy_ = parcel.readParcelable(DlpControlPolicy.class.getClassLoader());
        wopiPolicy_ = Policy.WopiPolicy.Companion.fromId(parcel.readInt());
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds instances
     * from a Parcel.
     */
    public static final Creator<FenbezaAccessPointPolicy> CREATOR = new Creator<FenbezaAccessPointPolicy>() {
        @Override
        public FenbezaAccessPointPolicy createFromParcel(Parcel in) {
            return new FenbezaAccessPointPolicy(in);
        }

        @Override
        public FenbezaAccessPointPolicy[] newArray(int size) {
            return new FenbezaAccessPointPolicy[size];
        }
    };

    /**
     * Holds the storage password options integer and the length bounds. Its fields are public: the
     * outer constructors set them directly, and copyToEmptyFields can leave one instance shared by
     * two policies.
     */
    @Contract(threading = ThreadingBehavior.IMMUTABLE)
    public static final class StoragePasswordComplexity implements Serializable {

        @SerializedName("Options")
        public int options_;

        @SerializedName("MinimumLength")
        public int minimumLength_;

        @SerializedName("MaximumLength")
        public int maximumLength_;

        public StoragePasswordComplexity() {
        }

        public StoragePasswordComplexity(int options, int minimumLength, int maximumLength) {
            options_ = options;
            minimumLength_ = minimumLength;
            maximumLength_ = maximumLength;
        }

        /**
         * Value comparison of all three ints, so it agrees with hashCode below.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StoragePasswordComplexity)) {
                return false;
            }

            StoragePasswordComplexity other = (StoragePasswordComplexity) o;
            if (options_ != other.options_) {
                return false;
            }
            if (minimumLength_ != other.minimumLength_) {
                return false;
            }
            return maximumLength_ == other.maximumLength_;
        }

        /**
         * For example, options 3, minimum 8 and maximum 64 give 3, then 31*3+8 = 101, then
         * 31*101+64 = 3195.
         */
        @Override
        public final int hashCode() {
            int result = options_;
            result = 31 * result + minimumLength_;
            result = 31 * result + maximumLength_;
            return result;
        }
    }
}
