/*
 * Holds a full set of policy settings as one immutable data class, with a nested enum or small
 * class for each setting. Most enums turn an integer id into a constant through a companion
 * fromId. fromId scans the constants in order, and for an id with no match it logs an error and
 * returns a fallback chosen per type. Types that implement ResolvedPolicy add isStricterThan,
 * which throws when given a different policy type and otherwise ranks two values of the same type.
 * Two transient lateinit fields sit outside both serialization and the generated equals, and they
 * must be assigned before they are read.
 */
package com.fenbeza.android.webapi.models.syncp

import com.google.gson.annotations.SerializedName
import com.fenbeza.android.log.Logger
import com.fenbeza.android.policy.ResolvedPolicy
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo
import java.io.Serializable

/**
 * The generated equals, hashCode, copy and toString cover only the constructor properties, so the
 * two lateinit fields below never affect equality. The plain Long and Int properties have no range
 * check in this class, so any number passed in is kept as given.
 */
data class Policy(
    val remoteWipeSyncpointPolicy: RemoteWipeSyncpointPolicy?,

    val mobileSyncPolicy: MobileSyncPolicy?,

    val mobileUnencryptedSyncPolicy: MobileUnencryptedSyncPolicy?,

    val mobileSyncLimitsPolicy: MobileSyncLimitsPolicy?,
    val mobileSyncLimitAmount: Long,
    val mobileSyncLimitBillingCycleResetDay: Int,

    val shareLinkPolicy: ShareLinkPolicy?,

    val shareLinkPasswordProtectedPolicy: ShareLinkPasswordProtectedPolicy?,

    val shareLinkPasswordComplexityPolicy: ShareLinkPasswordComplexityPolicy?,
    val shareLinkMinPasswordLength: Int,

    val shareLinkExpirationPolicy: ShareLinkExpirationPolicy?,
    val shareLinkExpireInDays: Int,

    val sharedLinkGeoLocationPolicy: ShareLinkGeoLocationPolicy?,
    val sharedFolderPolicy: SharedFolderPolicy?,

    val sharedFolderResharingPolicy: SharedFolderResharingPolicy?,

    val passcodeEnforcementPolicy: PasscodeEnforcementPolicy?,
    val passcodeFailurePolicy: PasscodeFailurePolicy?,
    val passcodeTimeoutPolicy: PasscodeTimeoutPolicy?,
    val openInPolicy: OpenInPolicy?,

    val mobileAppAccessPolicy: MobileAppAccessPolicy?,
    val mdmAccessPolicy: MdmAccessPolicy?,

    val maxAuthRetries: MaxAuthRetryPolicy?,

    val sharePointConnectorPolicy: SharePointConnectorPolicy?,

    val networkShareConnectorPolicy: NetworkShareConnectorPolicy?,
    val wopiPolicy: WopiPolicy?,

    val mobileOfficeDocumentsPolicy: MobileOfficeDocumentsPolicy?,

    val searchSettings: SearchSettings?,

    val usersVisibilityPolicy: UsersVisibilityPolicy
) : Serializable {
    // Kotlin's @Transient makes this a JVM transient field, so Java serialization skips it and
    // Gson's default exclusion of transient fields leaves it unset. It must be assigned after
    // construction or deserialization, because reading it first throws
    // UninitializedPropertyAccessException.
    @Transient
    lateinit var connectorSupportInfo: ConnectorSupportInfo

    // Follows the same lifecycle as connectorSupportInfo: it is not serialized, not part of
    // equals, and can't be read until assigned. A deserialized copy starts uninitialized again,
    // even if the original held a list.
    @Transient
    lateinit var sharePointConnectors: List<AccessPointInfo>

    companion object {
        // Both values start at -1. They can be read from anywhere, but the private setters allow
        // assignment only inside this companion.
        var UNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH = -1
            private set
        var UNKNOWN_SHARE_LINK_EXPIRE_IN_DAYS = -1
            private set

        // As a private const in the companion, this becomes a static field on Policy, where Java
        // serialization looks for it. Changing it makes Policy bytes written earlier fail to read
        // back with InvalidClassException.
        private const val serialVersionUID = 3L
    }

    // These constants carry @SerializedName, so Gson maps a JSON value of 2 or "2" to Enabled,
    // while enums without the annotation are matched by constant name. An unmatched JSON value
    // becomes null in Gson rather than passing through fromId.
    enum class RemoteWipeSyncpointPolicy(val id: Int) {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        Disabled(1),

        @SerializedName("2")
        Enabled(2);

        companion object {
            /**
             * Returns the first constant whose id equals the argument. For an id such as 7, it
             * logs an error under the enum's name and returns Unknown instead of throwing, so the
             * result is never null.
             */
            fun fromId(id: Int): RemoteWipeSyncpointPolicy {
                var result: RemoteWipeSyncpointPolicy? = null
                // values() builds a fresh array on each call, and the scan is linear over the
                // constants.
                for (entry in RemoteWipeSyncpointPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("RemoteWipeSyncpointPolicy", "Unknown Id: $id")
                    result = RemoteWipeSyncpointPolicy.Unknown
                }
                return result
            }
        }
    }

    // This enum has no @SerializedName, so Gson would match these constants by name; within this
    // file the numeric ids are read only by fromId.
    enum class MobileSyncPolicy constructor(val id: Int) {
        Always(1),
        WiFiOnly(2),
        ExceptRoaming(3),
        Disabled(4);

        companion object {
            /**
             * This enum has no Unknown constant, so an unmatched id falls back to Disabled. For
             * example, fromId(0) logs and returns Disabled.
             */
            fun fromId(id: Int): MobileSyncPolicy {
                var result: MobileSyncPolicy? = null
                for (entry in MobileSyncPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("MobileSyncPolicy", "Unknown Id: $id")
                    result = MobileSyncPolicy.Disabled
                }
                return result
            }
        }
    }

    enum class MobileUnencryptedSyncPolicy constructor(val id: Int) {
        Disabled(1),
        Enabled(2);

        companion object {
            /**
             * An unmatched id also falls back to Disabled here; fromId(3) logs and yields
             * Disabled.
             */
            fun fromId(id: Int): MobileUnencryptedSyncPolicy {
                var result: MobileUnencryptedSyncPolicy? = null
                for (entry in MobileUnencryptedSyncPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("MobileUnencryptedSyncPolicy", "Unknown Id: $id")
                    result = MobileUnencryptedSyncPolicy.Disabled
                }
                return result
            }
        }
    }

    enum class MobileSyncLimitsPolicy constructor(val id: Int) {
        None(1),
        Enforce(2);

        companion object {
            /**
             * Unlike the other lookups, an unmatched id here falls back to Enforce, so a bad id
             * such as 0 yields the limiting constant rather than None.
             */
            fun fromId(id: Int): MobileSyncLimitsPolicy {
                var result: MobileSyncLimitsPolicy? = null
                for (entry in MobileSyncLimitsPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("MobileSyncLimitsPolicy", "Unknown Id: $id")
                    result = MobileSyncLimitsPolicy.Enforce
                }
                return result
            }
        }
    }

    // Ids run from 0 to 4, with 0 for Unknown. fromId also returns Unknown for any id outside that
    // range, so Unknown can mean either a literal 0 or an unlisted id.
    enum class ShareLinkPolicy constructor(val id: Int) {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        DisallowAll(1),

        @SerializedName("2")
        InternalOnly(2),

        @SerializedName("3")
        AllowAll(3),

        @SerializedName("4")
        IntendedOnly(4);

        companion object {
            fun fromId(id: Int): ShareLinkPolicy {
                var result: ShareLinkPolicy? = null
                for (entry in ShareLinkPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("ShareLinkPolicy", "Unknown Id: $id")
                    result = ShareLinkPolicy.Unknown
                }
                return result
            }
        }
    }

    // Uses the same 0/1/2 layout as RemoteWipeSyncpointPolicy, with Unknown as the fallback for
    // unmatched ids such as 3.
    enum class ShareLinkPasswordProtectedPolicy constructor(val id: Int) {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        Disabled(1),

        @SerializedName("2")
        Enabled(2);

        companion object {
            fun fromId(id: Int): ShareLinkPasswordProtectedPolicy {
                var result: ShareLinkPasswordProtectedPolicy? = null
                for (entry in ShareLinkPasswordProtectedPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("ShareLinkPasswordProtectedPolicy", "Unknown Id: $id")
                    result = ShareLinkPasswordProtectedPolicy.Unknown
                }
                return result
            }
        }
    }

    // Has Unknown(0) but no @SerializedName, so Gson would need the constant name, while fromId
    // takes the numeric id.
    enum class SharedFolderPolicy constructor(val id: Int) {
        Unknown(0),
        DisallowAll(1),
        InternalOnly(2),
        AllowAll(3);

        companion object {
            fun fromId(id: Int): SharedFolderPolicy {
                var result: SharedFolderPolicy? = null
                for (entry in SharedFolderPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("SharedFolderPolicy", "Unknown Id: $id")
                    result = SharedFolderPolicy.Unknown
                }
                return result
            }
        }
    }

    // Four constants with ids 0 to 3; fromId maps any other id, such as -1, to Unknown after
    // logging.
    enum class SharedFolderResharingPolicy constructor(val id: Int) {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        DisallowAll(1),

        @SerializedName("2")
        ExternalEditorOnly(2),

        @SerializedName("3")
        AllowAll(3);

        companion object {
            fun fromId(id: Int): SharedFolderResharingPolicy {
                var result: SharedFolderResharingPolicy? = null
                for (entry in SharedFolderResharingPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("SharedFolderResharingPolicy", "Unknown Id: $id")
                    result = SharedFolderResharingPolicy.Unknown
                }
                return result
            }
        }
    }

    // Uses the same id layout, annotations and Unknown fallback as
    // ShareLinkPasswordProtectedPolicy.
    enum class StoragePasswordPolicy constructor(val id: Int) {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        Disabled(1),
        @SerializedName("2")
        Enabled(2);

        companion object {
            fun fromId(id: Int): StoragePasswordPolicy {
                var result: StoragePasswordPolicy? = null
                for (entry in StoragePasswordPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("StoragePasswordPolicy", "Unknown Id: $id")
                    result = StoragePasswordPolicy.Unknown
                }
                return result
            }
        }
    }

    // Same layout and fallback as StoragePasswordPolicy, with the ids mapped through its own
    // fromId.
    enum class StoragePasswordComplexityPolicy constructor(val id: Int) {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        Disabled(1),
        @SerializedName("2")
        Enabled(2);

        companion object {
            fun fromId(id: Int): StoragePasswordComplexityPolicy {
                var result: StoragePasswordComplexityPolicy? = null
                for (entry in StoragePasswordComplexityPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("StoragePasswordComplexityPolicy", "Unknown Id: $id")
                    result = StoragePasswordComplexityPolicy.Unknown
                }
                return result
            }
        }
    }

    // Each id is a single bit, so several options can be packed into one Int. Unknown is 0 and can
    // never be picked out by a mask.
    enum class PasswordComplexityOptions constructor(val id: Int) {
        Unknown(0),
        Number(1),
        Lower(2),
        Upper(4),
        SpecialCharacter(8);

        companion object {
            fun fromFlags(flags: Int): List<PasswordComplexityOptions> {
                // The infix and binds tighter than !=, so a constant is kept when its bit is set.
                // Flags 5 (binary 101) yields [Number, Upper] and flags 15 yields all four real
                // options in declaration order. Flags 0, or a value with only higher bits set,
                // yields an empty list, and unknown bits are dropped without logging.
                return PasswordComplexityOptions.values().filter { it.id and flags != 0 }
            }
        }
    }

    // Ranks by id: Enabled(2) above Disabled(1) above Unknown(0).
    enum class PasscodeEnforcementPolicy constructor(val id: Int) : ResolvedPolicy {
        Unknown(0),
        Disabled(1),
        Enabled(2);

        /*
        * The policy with the higher id is the stricter one
        * */
        override fun isStricterThan(another: ResolvedPolicy): Boolean {
            // Comparing different policy types is treated as an error: it throws
            // IllegalArgumentException naming both classes rather than returning false.
            if (another !is PasscodeEnforcementPolicy) {
                throw IllegalArgumentException(
                    "Policies of different types should never be compared. Comparison of " +
                            "${PasscodeEnforcementPolicy::class.java.name} and ${another::class.java.name}"
                )
            }
            // The comparison is strict. Enabled against Disabled gives true, Disabled against
            // Enabled gives false, and two equal values give false, so neither of them counts as
            // stricter.
            return id > another.id
        }

        companion object {
            fun fromId(id: Int): PasscodeEnforcementPolicy {
                var result: PasscodeEnforcementPolicy? = null
                for (entry in PasscodeEnforcementPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("PasscodeEnforcementPolicy", "Unknown Id: $id")
                    result = PasscodeEnforcementPolicy.Unknown
                }
                return result
            }
        }
    }

    // Pairs a status with a numeric limit. equals and hashCode are written by hand, so two
    // instances with the same status and limit are equal and interchangeable as set members or map
    // keys.
    class PasscodeFailurePolicy(
        val policyStatus: PasscodeFailurePolicyStatus,
        val failuresLimit: Int
    ) : Serializable, ResolvedPolicy {
        companion object {
            private const val serialVersionUID = 1L
        }

        /**
         * Uses the same 0/1/2 id layout as the other Unknown/Disabled/Enabled enums, with Unknown
         * returned for unmatched ids.
         */
        enum class PasscodeFailurePolicyStatus constructor(val id: Int) {
            Unknown(0),
            Disabled(1),
            Enabled(2);

            companion object {
                fun fromId(id: Int): PasscodeFailurePolicyStatus {
                    var result: PasscodeFailurePolicyStatus? = null
                    for (entry in PasscodeFailurePolicyStatus.values()) {
                        if (entry.id == id) {
                            result = entry
                            break
                        }
                    }
                    if (result == null) {
                        Logger.error(
                            "PasscodeFailurePolicyStatus",
                            "Unknown Id: $id"
                        )
                        result = PasscodeFailurePolicyStatus.Unknown
                    }
                    return result
                }
            }
        }

        override fun hashCode(): Int {
            // Multiplication binds tighter than the infix xor, so this computes (id * 127) xor
            // failuresLimit. For Enabled with a limit of 5, that is 254 xor 5 = 251. Equal objects
            // share both fields and therefore the same hash.
            return policyStatus.id * 127 xor failuresLimit
        }

        override fun equals(other: Any?): Boolean {
            return other?.let {
                // This return exits equals directly from inside let. The other branches become the
                // let result, and a null argument reaches the elvis and yields false.
                if (it === this) {
                    return true
                } else if (it is PasscodeFailurePolicy) {
                    policyStatus == it.policyStatus && failuresLimit == it.failuresLimit
                } else false
            } ?: false
        }

        /*
        * With equal status the lower failure limit is stricter, otherwise the higher status id is
        * */
        override fun isStricterThan(another: ResolvedPolicy): Boolean {
            if (another !is PasscodeFailurePolicy) {
                throw IllegalArgumentException(
                    "Policies of different types should never be compared. Comparison of " +
                            "${PasscodeFailurePolicy::class.java.name} and ${another::class.java.name}"
                )
            }
            // Status decides first and the limit only breaks ties. Enabled with limit 3 beats
            // Enabled with limit 5. Enabled with limit 10 beats Disabled with limit 3. Identical
            // pairs return false.
            return if (policyStatus.id == another.policyStatus.id) {
                failuresLimit < another.failuresLimit
            } else {
                policyStatus.id > another.policyStatus.id
            }
        }
    }

    // Built like PasscodeFailurePolicy but does not implement ResolvedPolicy, so it has no
    // isStricterThan and supports only equality checks.
    class PasscodeTimeoutPolicy(
        val policyStatus: PasscodeTimeoutPolicyStatus,
        val validityTime: Int
    ) : Serializable {
        companion object {
            private const val serialVersionUID = 1L
        }

        enum class PasscodeTimeoutPolicyStatus constructor(val id: Int) {
            Unknown(0),
            Disabled(1),
            Enabled(2);

            companion object {
                fun fromId(id: Int): PasscodeTimeoutPolicyStatus {
                    var result: PasscodeTimeoutPolicyStatus? = null
                    for (entry in PasscodeTimeoutPolicyStatus.values()) {
                        if (entry.id == id) {
                            result = entry
                            break
                        }
                    }
                    if (result == null) {
                        Logger.error(
                            "PasscodeTimeoutPolicyStatus",
                            "Unknown Id: $id"
                        )
                        result = PasscodeTimeoutPolicyStatus.Unknown
                    }
                    return result
                }
            }
        }

        override fun hashCode(): Int {
            // Evaluated as (id * 127) xor validityTime; for example, Disabled with validityTime 30
            // gives 127 xor 30 = 97.
            return policyStatus.id * 127 xor validityTime
        }

        /**
         * Equal only when both status and validityTime match; a null or differently typed argument
         * gives false.
         */
        override fun equals(other: Any?): Boolean {
            return other?.let {
                if (it === this) {
                    return true
                } else if (it is PasscodeTimeoutPolicy) {
                    policyStatus == it.policyStatus && validityTime == it.validityTime
                } else false
            } ?: false
        }
    }

    // Uses the same id ranking as PasscodeEnforcementPolicy: Enabled counts as stricter than
    // Disabled, and Unknown as the least strict.
    enum class OpenInPolicy constructor(val id: Int) : ResolvedPolicy {
        Unknown(0),
        Disabled(1),
        Enabled(2);

        /*
        * The policy with the higher id is the stricter one
        * */
        override fun isStricterThan(another: ResolvedPolicy): Boolean {
            if (another !is OpenInPolicy) {
                throw IllegalArgumentException(
                    "Policies of different types should never be compared. Comparison of " +
                            "${OpenInPolicy::class.java.name} and ${another::class.java.name}"
                )
            }
            // Enabled against Disabled returns true; Unknown against any value returns false.
            return id > another.id
        }

        companion object {
            fun fromId(id: Int): OpenInPolicy {
                var result: OpenInPolicy? = null
                for (entry in OpenInPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("OpenInPolicy", "Unknown Id: $id")
                    result = OpenInPolicy.Unknown
                }
                return result
            }
        }
    }

    // Here Enabled is 1 and Disabled is 2, so under the id ordering Disabled counts as stricter.
    // fromId(2) and the Gson value "2" both give Disabled.
    enum class WopiPolicy constructor(val id: Int) : ResolvedPolicy {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        Enabled(1),

        @SerializedName("2")
        Disabled(2);

        /*
        * The policy with the higher id is the stricter one
        * */
        override fun isStricterThan(another: ResolvedPolicy): Boolean {
            if (another !is WopiPolicy) {
                throw IllegalArgumentException(
                    "Policies of different types should never be compared. Comparison of " +
                            "${WopiPolicy::class.java.name} and ${another::class.java.name}"
                )
            }
            // Disabled(2) against Enabled(1) is true, Enabled against Disabled is false, and
            // Unknown against either is false.
            return id > another.id
        }

        companion object {
            fun fromId(id: Int): WopiPolicy {
                var result: WopiPolicy? = null
                for (entry in WopiPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("WopiPolicy", "Unknown Id: $id")
                    result = WopiPolicy.Unknown
                }
                return result
            }
        }
    }

    enum class MobileOfficeDocumentsPolicy constructor(val id: Int) : ResolvedPolicy {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        OpenInFenbeza(1),

        @SerializedName("2")
        OpenInMicrosoftApps(2),

        @SerializedName("3")
        SelectedByUser(3);

        /**
         * Higher id is stricter: SelectedByUser over OpenInMicrosoftApps over OpenInFenbeza
         * over Unknown. Equal values return false.
         */
        override fun isStricterThan(another: ResolvedPolicy): Boolean {
            if (another !is MobileOfficeDocumentsPolicy) {
                throw IllegalArgumentException(
                    "Policies of different types should never be compared. Comparison of " +
                            "${MobileOfficeDocumentsPolicy::class.java.name} and ${another::class.java.name}"
                )
            }
            // SelectedByUser against OpenInFenbeza is 3 > 1, which is true; the reverse is false.
            return id > another.id
        }

        companion object {
            fun fromId(id: Int): MobileOfficeDocumentsPolicy {
                var result: MobileOfficeDocumentsPolicy? = null
                for (entry in MobileOfficeDocumentsPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("MobileOfficeDocumentsPolicy", "Unknown Id: $id")
                    result = MobileOfficeDocumentsPolicy.Unknown
                }
                return result
            }
        }
    }

    // Default(1) and Complex(2), with Unknown(0) as the fallback. This enum defines no strictness
    // ranking, so two values can only be checked for equality.
    enum class ShareLinkPasswordComplexityPolicy constructor(val id: Int) {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        Default(1),

        @SerializedName("2")
        Complex(2);

        companion object {
            fun fromId(id: Int): ShareLinkPasswordComplexityPolicy {
                var result: ShareLinkPasswordComplexityPolicy? = null
                for (entry in ShareLinkPasswordComplexityPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("ShareLinkPasswordComplexityPolicy", "Unknown Id: $id")
                    result = ShareLinkPasswordComplexityPolicy.Unknown
                }
                return result
            }
        }
    }

    // Enabled is 1 and Disabled is 2 here, the opposite of PasscodeEnforcementPolicy, so the same
    // id carries different meanings across these enums.
    enum class ShareLinkExpirationPolicy constructor(val id: Int) {
        @SerializedName("0")
        Unknown(0),

        @SerializedName("1")
        Enabled(1),

        @SerializedName("2")
        Disabled(2);

        companion object {
            fun fromId(id: Int): ShareLinkExpirationPolicy {
                var result: ShareLinkExpirationPolicy? = null
                for (entry in ShareLinkExpirationPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("ShareLinkExpirationPolicy", "Unknown Id: $id")
                    result = ShareLinkExpirationPolicy.Unknown
                }
                return result
            }
        }
    }

    // No @SerializedName, so Gson matches constant names; fromId maps 0, 1 and 2 and sends any
    // other id to Unknown.
    enum class ShareLinkGeoLocationPolicy constructor(val id: Int) {
        Unknown(0),
        Disabled(1),
        Enabled(2);

        companion object {
            fun fromId(id: Int): ShareLinkGeoLocationPolicy {
                var result: ShareLinkGeoLocationPolicy? = null
                for (entry in ShareLinkGeoLocationPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("ShareLinkGeoLocationPolicy", "Unknown Id: $id")
                    result = ShareLinkGeoLocationPolicy.Unknown
                }
                return result
            }
        }
    }

    // Uses the plain 0/1/2 layout without @SerializedName, with Unknown as the fallback for
    // unmatched ids.
    enum class MobileAppAccessPolicy constructor(val id: Int) {
        Unknown(0),
        Disabled(1),
        Enabled(2);

        companion object {
            fun fromId(id: Int): MobileAppAccessPolicy {
                var result: MobileAppAccessPolicy? = null
                for (entry in MobileAppAccessPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("MobileAppAccessPolicy", "Unknown Id: $id")
                    result = MobileAppAccessPolicy.Unknown
                }
                return result
            }
        }
    }

    // Same layout and Unknown fallback as MobileAppAccessPolicy, logged under its own name.
    enum class MdmAccessPolicy constructor(val id: Int) {
        Unknown(0),
        Disabled(1),
        Enabled(2);

        companion object {
            fun fromId(id: Int): MdmAccessPolicy {
                var result: MdmAccessPolicy? = null
                for (entry in MdmAccessPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("MdmAccessPolicy", "Unknown Id: $id")
                    result = MdmAccessPolicy.Unknown
                }
                return result
            }
        }
    }

    // Has no fromId and only an empty companion object, so nothing here converts an int id into
    // one of these five constants.
    enum class CachedPasswordExpirationPolicy constructor(val id: Int) {
        Unknown(0),
        EnabledInDays(1),
        EnabledInHours(2),
        EnabledInMinutes(3),
        Disabled(4);

        companion object
    }

    // Holds a retry count whose stored value is never below -1. Values above 0 count as enabled,
    // while 0 and -1 count as disabled.
    class MaxAuthRetryPolicy(maxAuthRetriesCount: Int) : Serializable, ResolvedPolicy {
        /**
         * Starts as the raw argument and is overwritten by init when the argument needs clamping.
         */
        private var maxAuthRetriesCount: Int = maxAuthRetriesCount

        init {
            // Values below -1 are clamped to -1
            if (maxAuthRetriesCount < -1) {
                // For example, -5 becomes -1, while -1 and 0 are kept as given.
                this.maxAuthRetriesCount = -1
            }
        }

        /**
         * Initialisers and init blocks run top to bottom, so this copy is taken after the clamp
         * above. Moving it above init would capture the unclamped argument, such as -5.
         */
        val value: Int = this.maxAuthRetriesCount

        /**
         * Recomputed from value on each read: 3 is enabled, while 0 and -1 are not.
         */
        val isEnabled: Boolean
            get() = value > 0

        companion object {
            private const val serialVersionUID = 1L
        }

        override fun hashCode(): Int {
            // value * 127 gives equal policies equal hashes, matching equals, which compares only
            // value.
            return value * 127
        }

        override fun equals(other: Any?): Boolean {
            return other?.let {
                if (it === this) {
                    return true
                } else if (it is MaxAuthRetryPolicy) {
                    // This return exits equals directly, so a match never reaches the elvis; a
                    // null argument gives false.
                    return value == it.value
                } else false
            } ?: false
        }

        /*
        * An enabled limit is stricter than a disabled one;
        * with both enabled or both disabled the lower value is stricter
        * */
        override fun isStricterThan(another: ResolvedPolicy): Boolean {
            if (another !is MaxAuthRetryPolicy) {
                throw IllegalArgumentException(
                    "Policies of different types should never be compared. Comparison of " +
                            "${MaxAuthRetryPolicy::class.java.name} and ${another::class.java.name}"
                )
            }
            // Worked cases: 3 against -1 is true because only the first is enabled. 3 against 5 is
            // true because both are enabled and 3 is lower, while 5 against 3 is false. -1 against
            // 0 is true because both are disabled and -1 is lower. Equal values give false.
            return (isEnabled && !another.isEnabled) || (!(isEnabled xor another.isEnabled) && value < another.value)
        }
    }

    // Uses the plain 0/1/2 layout; unmatched ids log and return Unknown.
    enum class SharePointConnectorPolicy constructor(val id: Int) {
        Unknown(0),
        Disabled(1),
        Enabled(2);

        companion object {
            fun fromId(id: Int): SharePointConnectorPolicy {
                var result: SharePointConnectorPolicy? = null
                for (entry in SharePointConnectorPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("SharePointConnectorPolicy", "Unknown Id: $id")
                    result = SharePointConnectorPolicy.Unknown
                }
                return result
            }
        }
    }

    // Same layout and Unknown fallback as SharePointConnectorPolicy.
    enum class NetworkShareConnectorPolicy constructor(val id: Int) {
        Unknown(0),
        Disabled(1),
        Enabled(2);

        companion object {
            fun fromId(id: Int): NetworkShareConnectorPolicy {
                var result: NetworkShareConnectorPolicy? = null
                for (entry in NetworkShareConnectorPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("NetworkShareConnectorPolicy", "Unknown Id: $id")
                    result = NetworkShareConnectorPolicy.Unknown
                }
                return result
            }
        }
    }

    // The default of false applies when Kotlin code omits the argument. As a data class, equality
    // depends only on uiEnabled.
    data class SearchSettings(val uiEnabled: Boolean = false) : Serializable

    // Starts at Allowed(0) instead of an Unknown constant, so there is no separate unknown state.
    // This type also backs the only non-nullable enum property of Policy.
    enum class UsersVisibilityPolicy constructor(val id: Int) : ResolvedPolicy {
        @SerializedName("0")
        Allowed(0),

        @SerializedName("1")
        Limited(1),

        @SerializedName("2")
        Blocked(2);

        /*
        * Stricter means users are more blocked.
        * Allowed < Limited < Blocked
        * */
        override fun isStricterThan(another: ResolvedPolicy): Boolean {
            if (another !is UsersVisibilityPolicy) {
                throw IllegalArgumentException(
                    "Policies of different types should never be compared. Comparison of " +
                            "${UsersVisibilityPolicy::class.java.name} and ${another::class.java.name}"
                )
            }
            // Blocked against Allowed is 2 > 0, which is true; Limited against Limited is false.
            return id > another.id
        }

        companion object {
            fun fromId(id: Int): UsersVisibilityPolicy {
                var result: UsersVisibilityPolicy? = null
                for (entry in UsersVisibilityPolicy.values()) {
                    if (entry.id == id) {
                        result = entry
                        break
                    }
                }
                if (result == null) {
                    Logger.error("UsersVisibilityPolicy", "Unknown Id: $id")
                    // The fallback here is Allowed, the lowest-ranked value under isStricterThan,
                    // so an unmatched id such as 5 logs and yields the least restrictive setting.
                    result = UsersVisibilityPolicy.Allowed
                }
                return result
            }
        }
    }
}
