package com.zenlano.lib.interactors

/**
 * Private log tag shared by everything in this file.
 */
private const val TAG = "MeService"
