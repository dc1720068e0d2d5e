/*
 * Holds a user's identity and company strings plus an account type, and derives a display name, a
 * masked email and a business flag from them. AccountType turns a server account number into an
 * edition. Numbers below 1000 are business types, and higher numbers are personal types offset by
 * 1000. The raw number is stored on the returned enum constant. Instances travel as Parcelable or
 * Serializable, but the parcel carries only the six strings.
 */
package com.fenbeza.android.webapi.models.syncp

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class UserInfo @JvmOverloads constructor(
    val guid: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val companyId: String?,
    val companyName: String?,
    val accountType: AccountType = AccountType.UNKNOWN
) : Parcelable, Serializable {

    constructor(userInfo: UserInfo) : this(
        userInfo.guid,
        userInfo.firstName,
        userInfo.lastName,
        userInfo.email,
        userInfo.companyId,
        userInfo.companyName,
        userInfo.accountType
    )

    /**
     * accountType is not in the parcel, so it takes the default UNKNOWN here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * edition is only the label that toString returns; UNKNOWN and BUSINESS_EDITION share "BE".
     */
    enum class AccountType constructor(
        private val edition: String
    ) {
        UNKNOWN("BE"), BUSINESS_EDITION("BE"), ENTERPRISE_EDITION("EE"), DEPARTMENT_EDITION("DE"), PERSONAL_EDITION_FREE(
            "PE Free"
        ),
        PERSONAL_EDITION_PAID("PE Paid");
        // value is set only by create and lives on the shared enum constant. It holds the number
        // from the latest create call that returned that constant, or 0 before any such call.
        var value = 0
            private set
        // Business editions report value unchanged, while personal ones drop the 1000 offset, so a
        // value of 1002 gives 2.
        val serverValue: Int
            get() = when (this@AccountType) {
                UNKNOWN, BUSINESS_EDITION, ENTERPRISE_EDITION, DEPARTMENT_EDITION -> value
                PERSONAL_EDITION_FREE, PERSONAL_EDITION_PAID -> value - PERSONAL_ACCOUNT_PREFIX
            }

        override fun toString(): String {
            return edition
        }

        companion object {
            private const val BE_ACCOUNT_TYPE = 1
            private const val PE_ACCOUNT_TYPE = 2
            private const val EE_ACCOUNT_TYPE = 3
            private const val AE_ACCOUNT_TYPE = 4
            private const val DE_ACCOUNT_TYPE = 5
            private const val PERSONAL_ACCOUNT_PREFIX = 1000
            private const val PERSONAL_FREE = 1
            private const val PERSONAL_LIMITED_FREE = 2

            // values below the personal prefix are business types, the rest are personal types offset by the prefix
            fun fromValue(accountType: Int): AccountType {
                // For example, 3 goes to create(true, 3) and gives ENTERPRISE_EDITION, while 1002
                // goes to create(false, 2) and gives PERSONAL_EDITION_FREE.
                return if (accountType < PERSONAL_ACCOUNT_PREFIX) create(
                    true,
                    accountType
                ) else create(
                    false, accountType - PERSONAL_ACCOUNT_PREFIX
                )
            }

            /**
             * Unknown business numbers fall back to BUSINESS_EDITION, and personal numbers other
             * than 1 or 2 map to PERSONAL_EDITION_PAID.
             */
            fun create(isBusiness: Boolean, accountType: Int): AccountType {
                val type: AccountType
                if (isBusiness) {
                    type = when (accountType) {
                        BE_ACCOUNT_TYPE -> BUSINESS_EDITION
                        PE_ACCOUNT_TYPE -> BUSINESS_EDITION
                        EE_ACCOUNT_TYPE -> ENTERPRISE_EDITION
                        AE_ACCOUNT_TYPE -> ENTERPRISE_EDITION
                        DE_ACCOUNT_TYPE -> DEPARTMENT_EDITION
                        else -> BUSINESS_EDITION
                    }
                    type.value = accountType
                } else {
                    type = when (accountType) {
                        PERSONAL_FREE, PERSONAL_LIMITED_FREE -> PERSONAL_EDITION_FREE
                        else -> PERSONAL_EDITION_PAID
                    }
                    // The 1000 offset is restored, so fromValue(1005) stores 1005 and serverValue
                    // gives 5.
                    type.value = accountType + PERSONAL_ACCOUNT_PREFIX
                }
                return type
            }
        }
    }

    /**
     * Keeps the first two characters and pads with stars to the original length, so "abcd" gives
     * "ab**"; a single character stays unmasked and null or blank gives "".
     */
    private fun maskText(text: String?): String {
        if (text.isNullOrBlank()) {
            return ""
        }

        if (text.length <= 1) {
            return text
        } else {
            return text.substring(0, 2).padEnd(text.length, '*')
        }
    }

    /**
     * Falls back to email when both names are null or empty, and otherwise joins the names with a
     * space.
     */
    val fullName: String?
        get() {
        if ((firstName == null || firstName.isEmpty()) && (lastName == null || lastName.isEmpty())) {
            return email
        }
        return "$firstName $lastName"
    }

    val maskedEmail: String?
        get() {
            if (email.isNullOrEmpty()) return email
            if (!email.contains('@') || !email.contains('.')) return email

            val name = email.substringBefore('@')
            val rest = email.substringAfter('@')
            // The domain ends at the first dot after '@', and everything after that dot stays
            // visible as the extension.
            val domain = rest.substringBefore('.')
            val extension = rest.substringAfter('.')

            val maskedName = maskText(name)
            val maskedDomain = maskText(domain)
            // Appends the email's hash in uppercase hex, so masked forms of different addresses
            // usually differ; a negative hash prints as eight digits.
            val tag = String.format("%X", (email.hashCode()))

            return "$maskedName@$maskedDomain.$extension/$tag"
        }

    /**
     * Depends only on companyName being non-empty, not on accountType.
     */
    val isBusinessUser: Boolean
        get() = !(companyName == null || companyName.isEmpty())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nulls are written as empty strings, so they come back from the parcel as "" rather than
        // null.
        parcel.writeString(guid ?: "")
        parcel.writeString(firstName ?: "")
        parcel.writeString(lastName ?: "")
        parcel.writeString(email ?: "")
        parcel.writeString(companyId ?: "")
        parcel.writeString(companyName ?: "")
    }

    override fun toString(): String {
        return "UserInfo{" +
                "firstName_='" + firstName + '\'' +
                ", lastName_='" + lastName + '\'' +
                ", email_='" + email + '\'' +
                ", companyId_='" + companyId + '\'' +
                ", companyName_='" + companyName + '\'' +
                ", GUID='" + guid + '\'' +
                ", accountType_=" + accountType +
                '}'
    }

    companion object {
        private const val serialVersionUID = -7434528741246903461L

        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                return UserInfo(parcel)
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
