package com.evdarix.onereader.data.product

enum class BoxType { ARTICLE, SLIDESHOW, LINK, INTERNAL_LINK, MAIL_LINK, VIDEO, AUDIO, HTML, ICON, OTHER }
