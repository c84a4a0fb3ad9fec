/*
 * Describes an app shortcut; icon_android is set only after construction.
 */
package com.zenlano.lib.managers.firebase.rules

class Shortcut(var title: String = "", var deep_link: String = "", var subtitle: String = "") {
    var icon_android: String = ""
}
