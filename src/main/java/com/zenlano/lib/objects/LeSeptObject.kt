package com.zenlano.lib.objects

/**
 * Le Sept edition as decoded from le-sept.json: a summary, the stories and an outro. Missing
 * fields stay at their defaults.
 */
class LeSeptObject {

    var summary = Summary()
    var outro = Outro()
    var stories = ArrayList<Story>()

    class Summary {
        var intro: String? = null
        var title: String? = null
        var body: String? = null
    }

    class Outro {
        var title: String? = null
        var body: String? = null
    }

    inner class Story {
        var subhead: String? = null
        var title: String? = null
        var link: Link? = null
        var body: String? = null
        var image: String? = null
    }
}
