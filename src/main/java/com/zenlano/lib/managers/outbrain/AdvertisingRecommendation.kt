/*
 * One advertising slot: its status, optional recommendation, index and request, all mutable for
 * in-place updates.
 */
package com.zenlano.lib.managers.outbrain

import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.FetchRecommendations.OBRequest

class AdvertisingRecommendation(var advertisingStatus: AdvertisingStatus, var recommendation: OBRecommendation?, var advertisingIndex: Int, var obRequest: OBRequest?)
