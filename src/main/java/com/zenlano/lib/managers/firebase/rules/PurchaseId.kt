/*
 * Plain holder for a purchase product id with display text defaults.
 */
package com.zenlano.lib.managers.firebase.rules

class PurchaseId(var id: String, var description: String, var defaultPrice: String, var defaultPeriod: String)
