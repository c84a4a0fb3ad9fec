/*
 * String keys for settings, grouped by feature under plain comments and declared as top-level
 * const vals, so any code in this package can use them unqualified. Most AND_ names hold and_
 * values and most ALL_ names hold all_ values. Device variants come as MOB/TAB pairs, or as a
 * MOB/TAB_PORT/TAB_LANDS triple, matching the two overloads of BaseFeatureConfig.key. These are
 * compile-time constants, so each value is inlined where it is used: editing a value needs callers
 * recompiled, while renaming a Kotlin name leaves the key text unchanged.
 */
package com.zenlano.lib.managers.firebase

// generic
const val ALL_CONTACT_EMAIL = "all_contact_email"
/**
 * Three distinct keys, one for each email address kind: contact, chat info and help.
 */
const val ALL_CHAT_INFO_EMAIL = "all_chat_info_email"
const val ALL_HELP_EMAIL = "all_help_email"

// api
const val AND_API_HOME = "and_api_home"
const val AND_API_HOME_MAGAZINE = "and_api_home_magazine"
const val AND_API_FILINFO = "and_api_filinfo"
const val AND_API_CHATINFOS = "and_api_chatinfos"
const val ALL_API_LE_SEPT = "all_api_le_sept"
/**
 * The value keeps an uppercase CGU, unlike the other keys, and string matching on it is
 * case-sensitive.
 */
const val ALL_URL_CGU = "all_url_CGU"
const val ALL_URL_PERSONAL_DATA = "all_url_personal_data"
/**
 * Sits in the api group even though its name concerns a minimum version.
 */
const val AND_VERSION_MIN_API = "and_version_min_api"
const val AND_APPLE_SIGN_IN_BROWSERS = "and_apple_sign_in_browsers"

const val AND_API_MAGAZINE_BANNER = "and_api_magazine_banner"

/**
 * Also sits in the api group, though its name refers to marketing images rather than an API.
 */
const val AND_MARKETING_SUBSCRIPTION_IMAGES = "and_marketing_subscription_images"

// app version
const val AND_VERSION = "and_version"

const val AND_RUBRIC = "and_rubric"

// home
const val ALL_HOME_STREAM_SECTIONS = "all_home_stream_sections"
/**
 * Three section-name keys sit beside the stream-sections key, one for each home block.
 */
const val ALL_HOME_SLIDERS_SECTION_NAME = "all_home_sliders_section_name"
const val ALL_HOME_VIDEOS_SECTION_NAME = "all_home_videos_section_name"
const val ALL_HOME_FLASHINFO_SECTION_NAME = "all_home_flashinfo_section_name"

const val AND_HOME_MAGAZINE_BANNER_ENABLED = "and_home_magazine_banner_enabled"

/**
 * From here, the promo and LeSept banners each pair an and_ enabled flag with an all_ content key.
 */
const val AND_HOME_PROMO_BANNER_ENABLED = "and_home_promo_banner_enabled"
const val ALL_HOME_PROMO_BANNER = "all_home_promo_banner"

const val AND_HOME_LE_SEPT_BANNER_ENABLED = "and_home_le_sept_banner_enabled"
const val ALL_LE_SEPT_BANNER = "all_le_sept_banner"
/**
 * The LeSept premium requirement uses the all_ prefix, like its banner content key.
 */
const val ALL_LE_SEPT_PREMIUM_REQUIRED = "all_le_sept_premium_required"

// partenaires
const val AND_PARTENAIRES = "and_partenaires"

// cache
const val AND_CACHE_DURATION = "and_cache_duration"

// premium
const val AND_PREMIUM_OFFERS = "and_premium_offers"
/**
 * Both the name and the value carry the v3 suffix; a different suffix would be a different key.
 */
const val AND_IN_APP_PURCHASES_V3 = "and_in_app_purchases_v3"
const val AND_TRIAL_ENABLED = "and_trial_enabled"
const val AND_TRIAL_DURATION = "and_trial_duration"
const val ALL_ACCOUNT_PAPER_LINK = "all_account_paper_link"
const val ALL_ACCOUNT_EMAIL_LINK = "all_account_email_link"
const val ALL_ACCOUNT_PASSWORD_LINK = "all_account_password_link"
/**
 * Unlike the three all_ account links above, the unsubscribe link key uses the and_ prefix.
 */
const val AND_UNSUBSCRIBE_LINK = "and_unsubscribe_link"

// register
const val AND_REGEX_PASSWORD_REGISTER = "and_regex_password_register"

// update config (Popup)
const val AND_UPDATE_POPUP_ACTIVATED = "and_update_popup_activated"
/**
 * Pairs with the activated flag above for the update popup.
 */
const val AND_UPDATE_POPUP_RECURRENCE = "and_update_popup_recurrence"

// outbrain
const val AND_OUTBRAIN_ENABLED = "and_outbrain_enabled"
/**
 * Besides the single enabled flag, Outbrain has four display keys: mobile and tablet, each with a
 * _home variant.
 */
const val AND_MOB_DISPLAY_OUTBRAIN = "and_mob_display_outbrain"
const val AND_MOB_DISPLAY_OUTBRAIN_HOME = "and_mob_display_outbrain_home"
const val AND_TAB_DISPLAY_OUTBRAIN = "and_tab_display_outbrain"
const val AND_TAB_DISPLAY_OUTBRAIN_HOME = "and_tab_display_outbrain_home"

// Infeed
const val AND_MOB_DISPLAY_AUTOPROMO = "and_mob_display_autopromo"
/**
 * Each MOB/TAB pair fits BaseFeatureConfig.key(mobile, tablet): a tablet gets the TAB value, and
 * any other device gets the MOB one.
 */
const val AND_TAB_DISPLAY_AUTOPROMO = "and_tab_display_autopromo"
const val AND_MOB_DISPLAY_INFEED = "and_mob_display_infeed"
const val AND_TAB_DISPLAY_INFEED = "and_tab_display_infeed"
const val AND_MOB_DISPLAY_MARKETING_FEEDBACK = "and_mob_display_marketing_feedback"
const val AND_TAB_DISPLAY_MARKETING_FEEDBACK = "and_tab_display_marketing_feedback"
const val AND_MOB_DISPLAY_MARKETING_NEWSLETTER = "and_mob_display_marketing_newsletter"
const val AND_TAB_DISPLAY_MARKETING_NEWSLETTER = "and_tab_display_marketing_newsletter"
const val AND_MOB_DISPLAY_MARKETING_SUBSCRIPTION = "and_mob_display_marketing_subscription"
const val AND_TAB_DISPLAY_MARKETING_SUBSCRIPTION = "and_tab_display_marketing_subscription"
const val AND_MOB_DISPLAY_MARKETING_NEWSTAND = "and_mob_display_marketing_newstand"
const val AND_TAB_DISPLAY_MARKETING_NEWSTAND = "and_tab_display_marketing_newstand"

const val AND_MOB_DISPLAY_BATCH_INAPP = "and_mob_display_batch_inapp"
const val AND_TAB_DISPLAY_BATCH_INAPP = "and_tab_display_batch_inapp"

const val AND_MOB_ADTIMER = "and_mob_adtimer"
const val AND_TAB_ADTIMER = "and_tab_adtimer"

/**
 * Plain infeed ads and marketing keys; their sectioned counterparts are separate keys further
 * down.
 */
const val AND_MOB_INFEED_ADS = "and_mob_infeed_ads"
const val AND_TAB_INFEED_ADS = "and_tab_infeed_ads"

const val AND_MOB_INFEED_MARKETING = "and_mob_infeed_marketing"
const val AND_TAB_INFEED_MARKETING = "and_tab_infeed_marketing"

const val AND_MOB_DISPLAY_TEADS = "and_mob_display_teads"
/**
 * Teads has three keys that fit the three-argument key: a landscape tablet gets
 * and_tab_lands_display_teads, a portrait tablet gets the port key, and a phone gets the mob key.
 */
const val AND_TAB_PORT_DISPLAY_TEADS = "and_tab_port_display_teads"
const val AND_TAB_LANDS_DISPLAY_TEADS = "and_tab_lands_display_teads"

const val AND_MOB_INFEED_SECTIONED_MARKETING = "and_mob_infeed_sectioned_marketing"
const val AND_TAB_INFEED_SECTIONED_MARKETING = "and_tab_infeed_sectioned_marketing"

const val AND_MOB_INFEED_SECTIONED_AUTOPROMO = "and_mob_infeed_sectioned_autopromo"
const val AND_TAB_INFEED_SECTIONED_AUTOPROMO = "and_tab_infeed_sectioned_autopromo"

const val AND_MOB_INFEED_SECTIONED_ADS = "and_mob_infeed_sectioned_ads"
const val AND_TAB_INFEED_SECTIONED_ADS = "and_tab_infeed_sectioned_ads"

// Recirculateur
const val AND_DISPLAY_ARTICLE_TOASTER = "and_display_article_toaster"
/**
 * The name and value differ: this key's text is and_display_inread_subscription, so search by the
 * value.
 */
const val AND_ARTICLE_DISPLAY_IN_READ = "and_display_inread_subscription"
const val AND_ARTICLE_IN_READ_POSITION = "and_inread_subscription_position"
/**
 * The name has no AND_ or ALL_ prefix, though its value begins with all_tag_.
 */
const val ARTICLE_COMPLETION_TIMER = "all_tag_article_completion_timer"

// InRead
const val AND_GAD_MOB_ARTICLE_PAVE = "and_gad_mob_article_pave"
/**
 * Easy to confuse with AND_GAD_*_DISPLAY_ARTICLE_PAVE below, since the names differ only by
 * DISPLAY.
 */
const val AND_GAD_TAB_ARTICLE_PAVE = "and_gad_tab_article_pave"

// Pave Interstitial
const val AND_GAD_INTERSTITIAL = "and_gad_interstitial"
/**
 * These three interstitial keys have no MOB/TAB split; the device-specific display keys for
 * interstitials come further down.
 */
const val AND_GAD_INTERSTITIAL_STEP = "and_gad_interstitial_step"
const val AND_GAD_INTERSTITIAL_SESSIONS_BEFORE_DISPLAY = "and_gad_interstitial_sessions_before_display"

// Pave GDPR filter
const val AND_GAD_MOB_DISPLAY_ARTICLE_PAVE = "and_gad_mob_display_article_pave"
/**
 * Six display keys: mobile and tablet for each of article, rubric and home.
 */
const val AND_GAD_MOB_DISPLAY_RUBRIC_PAVE = "and_gad_mob_display_rubric_pave"
const val AND_GAD_MOB_DISPLAY_HOME_PAVE = "and_gad_mob_display_home_pave"
const val AND_GAD_TAB_DISPLAY_ARTICLE_PAVE = "and_gad_tab_display_article_pave"
const val AND_GAD_TAB_DISPLAY_RUBRIC_PAVE = "and_gad_tab_display_rubric_pave"
const val AND_GAD_TAB_DISPLAY_HOME_PAVE = "and_gad_tab_display_home_pave"
const val AND_GAD_MOB_DISPLAY_INTERSTITIAL = "and_gad_mob_display_interstitial"
const val AND_GAD_TAB_DISPLAY_INTERSTITIAL = "and_gad_tab_display_interstitial"

// Pave position
const val AND_GAD_MOB_RUBRIC_PAVE = "and_gad_mob_rubric_pave"
/**
 * These position keys pair MOB and TAB for rubric and home; the article position pair is under
 * InRead.
 */
const val AND_GAD_TAB_RUBRIC_PAVE = "and_gad_tab_rubric_pave"
const val AND_GAD_MOB_HOME_PAVE = "and_gad_mob_home_pave"
const val AND_GAD_TAB_HOME_PAVE = "and_gad_tab_home_pave"

// Onboarding
const val AND_ONBOARDING_ENABLED = "and_onboarding_enabled"

// PushInscription
const val AND_PUSH_INSCRIPTION = "and_push_inscription"

// Embed
const val AND_EMBED_TWITTER = "and_embed_twitter"
/**
 * Twitter in chat info has its own key, separate from general Twitter embeds.
 */
const val AND_EMBED_TWITTER_CHATINFO = "and_embed_twitter_chatinfo"
const val AND_EMBED_INSTAGRAM = "and_embed_instagram"
const val AND_EMBED_VIDEO_YOUTUBE = "and_embed_video_youtube"
const val AND_EMBED_VIDEO_DAILYMOTION = "and_embed_video_dailymotion"
/**
 * The name drops the word video that the value keeps: and_embed_video_brightcove.
 */
const val AND_EMBED_BRIGHTCOVE = "and_embed_video_brightcove"
const val AND_EMBED_FACEBOOK = "and_embed_facebook"
const val AND_EMBED_FLOURISH = "and_embed_flourish"
const val AND_EMBED_IMAGES = "and_embed_images"
const val AND_EMBED_IMGUR = "and_embed_imgur"

// Shortcuts
const val AND_SHORTCUTS = "and_shortcuts"

// Selligent
const val AND_SELLIGENT_ENABLED = "and_selligent_enabled"

// Brightcove
const val AND_BRIGHTCOVE_PLAYERS = "and_brightcove_players"

/**
 * Listed under the Brightcove heading, though its name concerns a tracklist.
 */
const val AND_TRACKLIST_ENABLED = "and_tracklist_enabled"

// Audio premium
const val ALL_AUDIO_PREMIUM_REQUIRED = "all_audio_premium_required"

// Article
const val AND_ARTICLE_BOTTOM_BARS = "and_article_bottom_bars"
