/*
 * mustUpdate is Boolean?; NewVersionDialog treats null the same as false.
 */
package com.ellenor.wifi.nworryfree.bean

/** The version info parsed from [UpdateBean.configValue]. */
class UpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
