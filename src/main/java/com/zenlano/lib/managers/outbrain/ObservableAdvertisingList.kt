package com.zenlano.lib.managers.outbrain

class ObservableAdvertisingList(list: MutableList<AdvertisingRecommendation>) : ObservableList<AdvertisingRecommendation>(list) {
    override fun addOrUpdateList(obj: AdvertisingRecommendation, position: Int) {
        if(position < 0) return

        // The existing entry is mutated in place, so observers holding it see the new values.
        // obRequest is left unchanged, and observers receive obj rather than the stored entry.
        if(position < this.list.size) {
            val advertisingRecommendation = this.list[position]
            advertisingRecommendation.recommendation = obj.recommendation
            advertisingRecommendation.advertisingIndex = obj.advertisingIndex
            advertisingRecommendation.advertisingStatus = obj.advertisingStatus
        } else {
            this.list.add(obj)
        }
        notifyChanged(obj)
    }
}
