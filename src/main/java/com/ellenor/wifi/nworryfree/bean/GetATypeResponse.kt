/*
 * advertisers starts null, and its entries are ABean, which exposes no fields.
 */
package com.ellenor.wifi.nworryfree.bean

/** Reply of getAType. */
class GetATypeResponse {
    var advertisers: List<ABean>? = null
}
