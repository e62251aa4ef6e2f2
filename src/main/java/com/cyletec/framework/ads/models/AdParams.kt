/*
 * Holds ad configuration: network ids, show and child-directed flags, string-keyed settings maps
 * and a country list.
 */
package com.cyletec.framework.ads.models

data class AdParams (
    val adsNetwork: IntArray,
    val showAds: Boolean,
    val childDirected: Boolean,
    val showInterstitials: HashMap<String, Boolean>,
    val showConsts: HashMap<String, Int>,
    val admob: HashMap<String, String>,
    val facebook: HashMap<String, String>,
    val countries: Array<String>
)
