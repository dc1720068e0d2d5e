/*
 * Wraps a shareable link with its file, recipients, usage records, download count and follow
 * state. Instances sort by a per-object filter order that starts as Date and changes through
 * setFilterOrder. They travel as Parcelables through CREATOR, whose private constructor reads the
 * fields back in exactly the order writeToParcel writes them. The follow flag and the filter order
 * are the only mutable state.
 */
package com.fenbeza.android.webapi.models.syncp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.utils.ObjectDescribable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailedShareableLink implements Comparable<DetailedShareableLink>, ObjectDescribable, Parcelable, Serializable {

    private static final long serialVersionUID = 2L;

    public DetailedShareableLink(final ShareableLink shareableLink,
                          final int endpointId,
                          final int numDownloads,
                          final Date sharedDate,
                          final String message,
                          final FileInfo file,
                          final int shareLinkPolicy,
                          final int passwordProtectPolicy,
                          final List<UserInfo> arrayOfUsers,
                          final List<LinkUsageInfo> arrayOfLinkUsage,
                          final boolean isFollowed
    ) {
        shareableLink_ = shareableLink;
        endpointId_ = endpointId;
        numDownloads_ = numDownloads;
        sharedDate_ = sharedDate;
        message_ = message;
        file_ = file;
        shareLinkPolicy_ = shareLinkPolicy;
        passwordProtectPolicy_ = passwordProtectPolicy;
        arrayOfUsers_ = arrayOfUsers;
        arrayOfLinkUsage_ = arrayOfLinkUsage;
        isFollowed_ = isFollowed;
        filterOrder_ = SharedLinkViewModel.SharedLinkFilter.Date;
    }

    /**
     * Only the receiver's filterOrder_ is used, so every item in a list should get the same order
     * before sorting. Downloads sorts ascending; Name is case-insensitive but descending, because
     * rhs is compared against this; Date sorts oldest first. A null date or file name throws.
     */
    public int compareTo(final DetailedShareableLink rhs) {
        switch (filterOrder_) {
            case Downloads:
                return Integer.compare(numDownloads_, rhs.numDownloads_);
            case Name:
                return rhs.getFile().getFileName().toLowerCase(Locale.getDefault()).compareTo(getFile().getFileName().toLowerCase(Locale.getDefault()));
            // Any other filter value falls through to the date order.
            default:
            case Date:
                return sharedDate_.compareTo(rhs.sharedDate_);
        }
    }

    public int describeContents() {
        return 0;
    }

    public int getEndpointId() {
        return endpointId_;
    }

    public FileInfo getFile() {
        return file_;
    }

    public List<LinkUsageInfo> getLinkUsageList() {
        return arrayOfLinkUsage_;
    }

    public String getMessage() {
        return message_;
    }

    public int getNumDownloads() {
        return numDownloads_;
    }

    @Override
    public String getObjectDescription() {
        // Example: file "Report.pdf" with users Ann Lee and Bo Park gives
        // "report.pdfannleebopark". Names are joined with no separator, and a null name part is
        // appended as "null".
        String desc = getFile().getFileName();
        final List<UserInfo> users = getUsersList();
        if ((users != null) && (users.size() > 0)) {
            for (int i = 0; i < users.size(); ++i) {
                UserInfo u = users.get(i);
                desc += u.getFirstName() + u.getLastName();
            }
        }
        return desc.toLowerCase(Locale.getDefault());
    }

    public int getPasswordProtectPolicy() {
        return passwordProtectPolicy_;
    }

    public int getShareLinkPolicy() {
        return shareLinkPolicy_;
    }

    public ShareableLink getShareableLink() {
        return shareableLink_;
    }

    public Date getSharedDate() {
        return sharedDate_;
    }

    /**
     * Throws NullPointerException when the link is null, including when a parcel carried a null
     * link.
     */
    public Long getSyncpointId() {
        return shareableLink_.getSyncpointId();
    }

    public List<UserInfo> getUsersList() {
        return arrayOfUsers_;
    }

    public boolean isFollowed() {
        return isFollowed_;
    }

    /**
     * Accepts every filter index, so filtering through this interface never hides a link.
     */
    @Override
    public boolean isCorrespondFilter(int shareLinkFilterIndex) {
        return true;
    }

    /**
     * Changes how compareTo orders this instance only.
     */
    public void setFilterOrder(SharedLinkViewModel.SharedLinkFilter order) {
        filterOrder_ = order;
    }

    public void setFollowedFlag(final boolean isFollowed) {
        isFollowed_ = isFollowed;
    }

    public void switchFollowFlag() {
        isFollowed_ = !isFollowed_;
    }

    /**
     * The write order is the parcel format: any field added or moved here must be read at the same
     * position in the parcel constructor.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(shareableLink_, 0);
        dest.writeInt(endpointId_);
        dest.writeInt(numDownloads_);
        // A null date is written as 0, and the reader turns 0 back into null, so a date at the
        // epoch itself also comes back as null.
        dest.writeLong((null != sharedDate_) ? sharedDate_.getTime() : 0);
        dest.writeString(message_);
        dest.writeParcelable(file_, 0);
        dest.writeInt(shareLinkPolicy_);
        dest.writeInt(passwordProtectPolicy_);
        // Each list is written as a count followed by its items; a null list writes a count of 0
        // and so comes back as an empty list, not null.
        if (null != arrayOfUsers_) {
            dest.writeInt(arrayOfUsers_.size());
            for (int i = 0; i < arrayOfUsers_.size(); i++) {
                dest.writeParcelable(arrayOfUsers_.get(i), 0);
            }
        } else {
            dest.writeInt(0);
        }
        if (null != arrayOfLinkUsage_) {
            dest.writeInt(arrayOfLinkUsage_.size());
            for (int i = 0; i < arrayOfLinkUsage_.size(); i++) {

                dest.writeParcelable(arrayOfLinkUsage_.get(i), 0);
            }
        } else {
            dest.writeInt(0);
        }
        // The boolean goes as one byte, 1 or 0, and is read back by comparing it with 1.
        dest.writeByte((byte)(isFollowed_ ? 1 : 0));
        dest.writeParcelable(filterOrder_,0);
    }

    private DetailedShareableLink(final Parcel parcel)
    {
        shareableLink_ = parcel.readParcelable(ShareableLink.class.getClassLoader());
        endpointId_ = parcel.readInt();
        numDownloads_ = parcel.readInt();
        final long time = parcel.readLong();
        if (0L == time) {
            sharedDate_ = null;
        } else {
            sharedDate_= new Date(time);
        }
        message_= parcel.readString();
        file_ = parcel.readParcelable(FileInfo.class.getClassLoader());
        shareLinkPolicy_ = parcel.readInt();
        passwordProtectPolicy_= parcel.readInt();
        int numberOfItems = parcel.readInt();
        // The count from the parcel sizes the list; items are read with UserInfo's class loader so
        // that their own creators are found.
        arrayOfUsers_ = new ArrayList<>(numberOfItems);
        for (int i=0; i<numberOfItems;i++)
        {
            arrayOfUsers_.add((UserInfo)parcel.readParcelable(UserInfo.class.getClassLoader()));
        }
        numberOfItems = parcel.readInt();
        arrayOfLinkUsage_ = new ArrayList<>(numberOfItems);
        for (int i=0; i<numberOfItems;i++)
        {
            arrayOfLinkUsage_.add((LinkUsageInfo)parcel.readParcelable(LinkUsageInfo.class.getClassLoader()));
        }
        isFollowed_ = (parcel.readByte()== 1);
        filterOrder_ = parcel.readParcelable(SharedLinkViewModel.SharedLinkFilter.class.getClassLoader());
    }

    private final int endpointId_;
    private final FileInfo file_;
    private final List<LinkUsageInfo> arrayOfLinkUsage_;
    private final String message_;
    private final int numDownloads_;
    private final int passwordProtectPolicy_;
    private final ShareableLink shareableLink_;
    private final int shareLinkPolicy_;
    private final Date sharedDate_;
    private final List<UserInfo> arrayOfUsers_;
    private boolean isFollowed_;
    /**
     * Selects the comparison used by compareTo; the public constructor sets it to Date, and
     * parcels carry it.
     */
    private SharedLinkViewModel.SharedLinkFilter filterOrder_;

    public static final Parcelable.Creator<DetailedShareableLink> CREATOR = new Creator<DetailedShareableLink>() {
        public DetailedShareableLink createFromParcel(Parcel source) {
            return new DetailedShareableLink(source);
        }

        public DetailedShareableLink[] newArray(int size) {
            return new DetailedShareableLink[size];
        }
    };

}
