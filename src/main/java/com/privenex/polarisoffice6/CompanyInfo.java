/*
 * Holds one build-wide company constant, taken from B2BConfig's company list.
 */
package com.privenex.polarisoffice6;

import com.privenex.porting.B2BConfig;

public final class CompanyInfo {
    public static final B2BConfig.COMPANY_LIST company = B2BConfig.COMPANY_LIST.FENBEZA;
}
