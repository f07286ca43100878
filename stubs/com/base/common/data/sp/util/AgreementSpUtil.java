/*
 * Stand-in for the common data library's AgreementSpUtil (com.base.common.data.sp.util): that
 * library is not served; keeps whether the user accepted the agreement in Blankj SPUtils under
 * "isFirst", the key MainActivity.onStart reads.
 */
package com.base.common.data.sp.util;

import com.blankj.utilcode.util.SPUtils;

public class AgreementSpUtil {

    private static final String KEY_AGREEMENT = "isFirst";

    public static boolean getAgreementStatus() {
        return SPUtils.getInstance().getBoolean(KEY_AGREEMENT, false);
    }

    public static void setAgreementStatus(boolean agreed) {
        SPUtils.getInstance().put(KEY_AGREEMENT, agreed);
    }
}
