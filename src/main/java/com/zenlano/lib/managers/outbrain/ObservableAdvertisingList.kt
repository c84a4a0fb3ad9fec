package com.zenlano.lib.managers.outbrain

class ObservableAdvertisingList(list: MutableList<AdvertisingRecommendation>) : ObservableList<AdvertisingRecommendation>(list) {
    override fun addOrUpdateList(obj: AdvertisingRecommendation, position: Int) {
        if(position < 0) return
        // Slots below this one whose reply has not come yet are held, so each reply keeps its index.
        while(this.list.size < position) this.list.add(AdvertisingRecommendation(AdvertisingStatus.LOADING, null, this.list.size, null))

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
