/*
 * The list starts null, so readers need a null check before iterating.
 */
package com.ellenor.wifi.nworryfree.bean

/** Reply of getConfigInfo4ASceneConfig: the per-scene switches. */
class ASceneConfig {
    var adSceneConfigVOList: List<ASceneConfigVO>? = null
}
