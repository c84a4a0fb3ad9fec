/*
 * Resolves the endpoint URLs used for content by taking each one from
 * rc.firebaseValueManager.stringValue and using the built-in URL when that returns null. Every
 * call queries the value manager again rather than keeping a result.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.ApiConfigInterface
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface

/**
 * Implementation of [ApiConfigInterface] providing default values
 * and remote config support.
 */
class ApiConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), ApiConfigInterface {

    override fun urlAPIChatInfos(): String = rc.firebaseValueManager.stringValue("and_api_chatinfos") ?: "https://api.newsapp.example/v1/contents/actualite/ed-chat"
    override fun urlAPIHome(): String = rc.firebaseValueManager.stringValue("and_api_home") ?: "https://api.newsapp.example/v1/contents/actualite/ed-une"
    override fun newsFeedAPI(): String = rc.firebaseValueManager.stringValue("and_api_filinfo") ?: "https://api.newsapp.example/v1/contents/actualite/derniere-minute"
    override fun urlAPIHomeMagazine(): String = rc.firebaseValueManager.stringValue("and_api_home_magazine") ?: "https://api.newsapp.example/v1/contents/actualite/magazine"
    override fun urlAPIMagazineBanner(): String = rc.firebaseValueManager.stringValue("and_api_magazine_banner") ?: "https://api.newsapp.example/v1/contents/actualite/kiosque"
    /**
     * Unlike the other keys in this class, this one has the all_ prefix, and its default is a JSON
     * document outside the v1 API path.
     */
    override fun urlAPILeSept(): String = rc.firebaseValueManager.stringValue("all_api_le_sept") ?: "https://www.newsapp.example/uploads/documents/le-sept.json"
}
