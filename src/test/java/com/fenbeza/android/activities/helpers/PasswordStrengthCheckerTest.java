package com.fenbeza.android.activities.helpers;

import static org.junit.Assert.assertEquals;

import com.fenbeza.android.webapi.models.syncp.Policy;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password rules the sign-up and storage-password screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PasswordStrengthCheckerTest {
    private final PasswordStrengthChecker checker = new PasswordStrengthChecker();

    @Test
    public void strengthCountsCharacterKindsOnceLongEnough() {
        assertEquals(0, checker.estimateStrength("", 8));
        assertEquals(1, checker.estimateStrength("Ab1!", 8));
        assertEquals(4, checker.estimateStrength("Abcdef1!", 8));
    }

    @Test
    public void policyComplianceNeedsEveryRequiredKind() {
        assertEquals(1, checker.checkPolicyCompliance("short", 8, Collections.emptyList()));
        assertEquals(4, checker.checkPolicyCompliance("longenough", 8, Collections.emptyList()));
        assertEquals(2, checker.checkPolicyCompliance("longenough", 8,
                Arrays.asList(Policy.PasswordComplexityOptions.Upper, Policy.PasswordComplexityOptions.Number)));
        assertEquals(4, checker.checkPolicyCompliance("Longenough1", 8,
                Arrays.asList(Policy.PasswordComplexityOptions.Upper, Policy.PasswordComplexityOptions.Number)));
    }
}
