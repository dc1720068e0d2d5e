/*
 * Decides how share-link and storage passwords are generated, rated and checked, depending on
 * whether an access point policy is loaded. updatePolicy or setPolicy store the policy and the
 * minimum and maximum lengths, and every other method reads that shared state, so one of them must
 * run first for policy rules to apply. Ratings from 0 to 4 come from PasswordStrengthChecker,
 * either against the policy's complexity options or as a generic estimate, and are turned into an
 * acceptance decision or a strength bar description. Generated passwords take one character for
 * each required kind, are padded to minLength and shuffled, and with a policy they are regenerated
 * until no violation is reported.
 */
package com.fenbeza.android.widgets

import android.content.Context
import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.PasswordStrengthChecker
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.utils.replaceSuffix
import com.fenbeza.android.utils.shuffleString
import com.fenbeza.android.webapi.models.syncp.Policy.PasswordComplexityOptions
import com.fenbeza.android.webapi.models.syncp.Policy.ShareLinkPasswordProtectedPolicy
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy
import java.security.SecureRandom
import java.util.Locale

class PasswordPolicyHelper(private val appContext: Context,
                           private val secureRandom: SecureRandom,
                           val createPasswordHelper: PasswordStrengthChecker,
                           private val sharedLinksUtils: SharedLinksUtils) {

    /**
     * Minimum length used for generated passwords and passed to the policy compliance check;
     * replaced whenever a policy is applied.
     */
    var minLength = 0
    /**
     * Length handed to estimateStrength when no policy is loaded.
     */
    var defaultLength = 6
    /**
     * Upper bound read only by getPasswordViolations; the share-link cases set it to
     * Int.MAX_VALUE, so only storage vault limits cap the length.
     */
    private var maxLength: Int = 0

    /**
     * Null means no policy: ratings fall back to the generic estimate, any rate above 1 is
     * acceptable, and violation checks report nothing.
     */
    private var accessPointPolicy: FenbezaAccessPointPolicy? = null

    /**
     * Storage vaults always require a password; otherwise a password is required only when the
     * link belongs to another owner and the policy enables password protection.
     */
    private fun isShareLinkPasswordRequired(): Boolean {
        return if (sharedLinksUtils.isStorageVault || (sharedLinksUtils.isOtherOwner && accessPointPolicy?.shareLinkPasswordProtectedPolicy == ShareLinkPasswordProtectedPolicy.Enabled)) {
            true
        } else {
            false
        }
    }

    /**
     * Builds a password with one random character for each listed complexity option, pads it with
     * characters from the union of those kinds until it reaches length, then shuffles it so the
     * required characters are not at the front. Example: options Number and Upper with length 6
     * give one digit and one capital, then four more characters drawn from digits plus capitals.
     * Padding never trims, so a length below the number of required kinds yields a longer result.
     * A repeated option adds its character set twice, which weights the pool toward that kind.
     */
    private fun generatePassword(length: Int): String {
        var result = ""
        var allowedChars = ""

        with(accessPointPolicy) {
            if (this != null) {

                for (passwordComplexityOptions in passwordComplexityOptionsList) {
                    // Null entries in the options list are skipped.
                    if (passwordComplexityOptions == null) {
                        continue
                    }
                    when (passwordComplexityOptions) {
                        PasswordComplexityOptions.Number -> {
                            allowedChars += "1234567890"
                            result += pickRandomChar("1234567890")
                        }
                        PasswordComplexityOptions.Lower -> {
                            allowedChars += "abcdefghijklmnopqrstuvwxyz"
                            result += pickRandomChar("abcdefghijklmnopqrstuvwxyz")
                        }
                        PasswordComplexityOptions.Upper -> {
                            allowedChars += "abcdefghijklmnopqrstuvwxyz".uppercase(Locale.US)
                            result += pickRandomChar("abcdefghijklmnopqrstuvwxyz".uppercase(Locale.US))
                        }
                        PasswordComplexityOptions.SpecialCharacter -> {
                            allowedChars += "~`!@#$%^&*()_-+={}[]|\\;:\"'/?.>,<"
                            result += pickRandomChar("~`!@#$%^&*()_-+={}[]|\\;:\"'/?.>,<")
                        }
                        else -> continue
                    }
                }
            }
        }

        // no complexity options: one character of every kind
        if (result.isEmpty()) {
            // Reached when there is no policy or the policy lists none of the four kinds, so
            // allowedChars would otherwise be empty and padding would have nothing to draw from.
            allowedChars = "abcdefghijklmnopqrstuvwxyz" + "abcdefghijklmnopqrstuvwxyz".uppercase(Locale.US) + "1234567890~`!@#$%^&*()_-+={}[]|\\;:\"'/?.>,<"
            result = pickRandomChar("abcdefghijklmnopqrstuvwxyz").toString() +
                    pickRandomChar("abcdefghijklmnopqrstuvwxyz".uppercase(Locale.US)) +
                    pickRandomChar("1234567890") +
                    pickRandomChar("~`!@#$%^&*()_-+={}[]|\\;:\"'/?.>,<")
        }
        // allowedChars is never empty here, because result only becomes non-empty after some
        // character set has been appended.
        while(result.length < length) {
            result += pickRandomChar(allowedChars)
        }

        return result.shuffleString(SecureRandom())
    }

    /**
     * Uniform pick from source; source must not be empty, since nextInt(0) throws.
     */
    private fun pickRandomChar(source: String) = source[secureRandom.nextInt(source.length)]

    /**
     * A rate of 2 or more passes without a policy, while a policy demands the top rate of 4.
     */
    fun isPasswordAcceptable(passwordString: String): Boolean {
        val passwordRate = evaluateStrength(passwordString)

        return if (accessPointPolicy == null) {
            passwordRate > 1
        } else {
            passwordRate == 4
        }
    }

    /**
     * Maps the 0 to 4 rate onto a progress value in steps of 25, a text and a color, and any other
     * rate throws. Rate 2 is yellow without a policy but red with one, matching
     * isPasswordAcceptable, where 2 is acceptable only without a policy.
     */
    fun getPasswordStrength(password: String): PasswordStrengthProperties {
        val passwordRate = evaluateStrength(password)
        val progress: Int
        val desc: String
        val colorIndicatorRes: Int

        when (passwordRate) {
            0 -> {
                progress = 0
                desc = appContext.getString(R.string.password_strength_too_short)
                // 0 means no color indicator, the same as the data class default.
                colorIndicatorRes = 0
            }
            1 -> {
                progress = 25
                desc = appContext.getString(R.string.password_strength_too_short)
                colorIndicatorRes = R.color.password_strength_line_red
            }
            2 -> {
                progress = 50
                desc = appContext.getString(R.string.password_strength_weak)
                colorIndicatorRes = if (accessPointPolicy == null) {
                    R.color.password_strength_line_yellow
                } else {
                    R.color.password_strength_line_red
                }
            }
            3 -> {
                progress = 75
                desc = appContext.getString(R.string.password_strength_good)
                colorIndicatorRes = R.color.password_strength_line_light_green
            }
            4 -> {
                progress = 100
                desc = appContext.getString(R.string.password_strength_strong)
                colorIndicatorRes = R.color.password_strength_line_green
            }
            else -> throw IllegalStateException("Unknown Password Rate")
        }

        return PasswordStrengthProperties(progress, desc, colorIndicatorRes)
    }

    /**
     * With a policy, this draws fresh passwords until getPasswordViolations returns null; without
     * one the first password is returned, since no violations are checked then.
     */
    fun generateCompliantPassword(): String {
        var password = generatePassword(minLength)

        if (accessPointPolicy != null) {
            while (getPasswordViolations(password, minLength) != null) {
                password = generatePassword(minLength)
            }
        }

        return password
    }

    /**
     * Returns null when the password complies, otherwise the requirement header followed by one
     * text for each unmet rule; without a policy it always returns null. Each Regex check uses
     * matches, so the pattern must cover the whole string, and the special check counts any
     * character outside ASCII letters and digits, spaces included.
     */
    fun getPasswordViolations(newPassword: String, minPasswordLength: Int): String? {
        val hasUppercase = Regex(".*[A-Z].*$").matches(newPassword)
        val hasLowercase = Regex(".*[a-z].*$").matches(newPassword)
        val hasDigit = Regex(".*[0-9].*$").matches(newPassword)
        val hasSpecial = Regex("^.*[^a-zA-Z0-9].*$").matches(newPassword)

        var result = appContext.getString(R.string.create_password_to_access_folder_pass_requirment)
        var hasViolation = false

        with(accessPointPolicy) {
            if (this != null) {
                //check length
                if (newPassword.length > maxLength) {
                    hasViolation = true
                    result += appContext.getString(R.string.create_password_to_access_folder_max_character, minLength, maxLength)
                } else if (newPassword.length < minPasswordLength) {
                    hasViolation= true
                    result += appContext.getString(R.string.create_password_to_access_folder_min_character, minLength)
                }


                //check symbols
                for (passwordComplexityOptions in passwordComplexityOptionsList) {
                    when {
                        passwordComplexityOptions == PasswordComplexityOptions.Upper && !hasUppercase -> {
                            hasViolation = true
                            result += appContext.getString(R.string.uppercase_sv)
                        }

                        passwordComplexityOptions == PasswordComplexityOptions.Lower && !hasLowercase -> {
                            hasViolation = true
                            result += appContext.getString(R.string.lowercase_sv)
                        }

                        passwordComplexityOptions == PasswordComplexityOptions.Number && !hasDigit -> {
                            hasViolation = true
                            result += appContext.getString(R.string.number_sv)
                        }

                        passwordComplexityOptions == PasswordComplexityOptions.SpecialCharacter && !hasSpecial -> {
                            hasViolation = true
                            result += appContext.getString(R.string.special_character_sv)
                        }
                    }
                }
            }
        }
        return if (hasViolation) result.replaceSuffix(",", ".") else null
    }

    /**
     * Returns the checker's rate, which getPasswordStrength expects to lie between 0 and 4.
     */
    private fun evaluateStrength(password: String): Int {
        val passwordRate = with(accessPointPolicy) {
            if (this != null) {
                createPasswordHelper.checkPolicyCompliance(password, minLength, passwordComplexityOptionsList)
            } else {
                createPasswordHelper.estimateStrength(password, defaultLength)
            }
        }
        return passwordRate
    }


    /**
     * The policy is stored even when no password is required, so ratings and violation checks
     * still use it while the lengths come from policyManager.
     */
    fun updatePolicy(policy: FenbezaAccessPointPolicy?, policyManager: PolicyManager) {
        this.accessPointPolicy = policy

        // isShareLinkPasswordRequired reads accessPointPolicy, so the assignment above must come
        // first. Storage vaults take the storage limits through setPolicy, while the other cases
        // read the minimum directly; share link policies set no maximum.
        if ((policy != null) && isShareLinkPasswordRequired()) {
            if (sharedLinksUtils.isStorageVault) {
                setPolicy(policy, policy.storagePasswordMinLength, policy.storagePasswordMaxLength)
            } else {
                minLength = policy.minShareLinkPasswordLength
                maxLength = Int.MAX_VALUE
            }

        } else {
            minLength = policyManager.getShareLinkMinPasswordLength()
            maxLength = Int.MAX_VALUE
        }
    }

    /**
     * Replaces the policy and both limits at once; updatePolicy uses it for storage vaults.
     */
    fun setPolicy(accessPointPolicy: FenbezaAccessPointPolicy, minPasswordLength: Int, maxPasswordLength: Int) {
        this.accessPointPolicy = accessPointPolicy
        minLength = minPasswordLength
        maxLength = maxPasswordLength
    }
}
