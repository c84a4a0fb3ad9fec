package com.evdarix.onereader.repository

/**
 * Supplies adverts shown between the pages. The app opens the reader without one.
 */
interface PageAdRepository
