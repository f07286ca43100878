/*
 * The only field, appSource, stays null until it is assigned.
 */
package com.ellenor.wifi.nworryfree.bean

/** Body of getAType / getAConfig. */
class GetATypeRequest {
    var appSource: String? = null
}
