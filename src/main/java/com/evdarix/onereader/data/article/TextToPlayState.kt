package com.evdarix.onereader.data.article

enum class TextToPlayState { LOADING, STARTED, STOPPED, COMPLETED }
