/*
 * Builds an attribute map from holders keyed by each holder's runtime class. It uses the smallest
 * map form that fits: empty, a single entry, or an array map once a second distinct key appears. A
 * null holder throws at the non-null assertion.
 */
package evdarix.milibrisreader

class AttributeSet2(holders: List<AttributeHolder?>) : AttributeArrayOwner() {

    companion object {
        private val keyFactory = AttributeKeyFactory(15)
        val EMPTY = AttributeSet2(listOf())
    }

    init {
        var props: AttributeMap = EmptyAttributeMap

        holders.forEach {
            val key = keyFactory.keyOf(it!!::class)
            when (props.size) {
                0 -> props = SingleAttributeMap(key, it as Any)
                1 -> {
                    val other = props as SingleAttributeMap
                    // A repeated key replaces the entry, so for two holders of class A only the
                    // second is kept.
                    if (other.key != key) {
                        props = ArrayAttributeMap().also {
                            it[other.key] = other.value
                        }
                        props[key] = it
                    } else {
                        props = SingleAttributeMap(key, it as Any)
                    }
                }

                else -> {
                    props[key] = it
                }
            }
        }

        attributes = props
    }

}
