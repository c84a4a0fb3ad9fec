/*
 * Empty open class that holds no state and that subclasses can extend.
 */
package com.zenlano.lib.objects

open class ViewModelResponse
