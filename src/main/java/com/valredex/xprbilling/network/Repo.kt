package com.valredex.xprbilling.network

/**
 * Declares Repo, an internal class with no members or behavior.
 */
internal class Repo
