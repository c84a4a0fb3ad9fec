/*
 * A single-argument function whose behaviour is chosen by the kind code stored at construction.
 * The companion exposes shared instances for kinds 0 to 9, and any other kind needs an instance
 * built directly. Several kinds are predicates or casts over declarations and resolved types. One
 * reads night mode from Resources, one counts group members, one registers a Spliterator return
 * type on a signature builder, and two return fixed values. An argument of the wrong type for the
 * kind throws ClassCastException.
 */
package evdarix.milibrisreader

import android.content.res.Configuration
import android.content.res.Resources

class DescriptorFilter : LambdaBase, Function1<Any?, Any?> {
    @JvmField
    val kind: Int

    constructor(arity: Int, kind: Int) : super(arity) {
        this.kind = kind
    }

    /**
     * The owner argument is not stored, and the arity is fixed at 1.
     */
    constructor(owner: Any?, kind: Int) : super(1) {
        this.kind = kind
    }

    override fun invoke(p1: Any?): Any? {
        when(kind) {
            0 -> {
                val fq1 = p1 as CallableMember
                var matches = false
                // Returns true only when every nested check passes: the member is a candidate, it
                // has a special member name, an overridden special member is found, and that
                // member has a non-null JVM signature. Any failing check leaves the result false.
                if (CompositionTypeBinding.isCandidate(fq1)) {
                    if (SpecialSignatures.memberNames.contains(fq1.name)) {
                        val overridden = OverrideSearch.firstOverridden(fq1, MemberPredicate.SPECIAL_MEMBER)
                        if (overridden != null) {
                            val signature = JvmSignatures.signatureOf(overridden)
                            if (signature != null) {
                                if (!SpecialSignatures.directSignatures.contains(signature)) {
                                    // only the lookup and its type check matter, the entry itself is not used
                                    MapAccess.valueFor(SpecialSignatures.signatureMap, signature) as SpecialSignatureInfo
                                }
                                matches = true
                            }
                        }
                    }
                }
                return matches
            }
            1 -> {
                p1 as Resources
                // Masks uiMode down to its night bits so that other flags, such as the UI type, do
                // not affect the comparison.
                return (p1.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
            2 -> {
                return (p1 as TypeGroup).members.size
            }
            3 -> {
                return p1 as CallableDeclaration
            }
            4 -> {
                return p1 as FunctionDeclaration
            }
            5 -> {
                return p1 as PropertyDeclaration
            }
            6 -> {
                p1 as Declaration
                // Casting to Declaration first makes a non-declaration argument throw instead of
                // returning true.
                return p1 !is SyntheticDeclaration
            }
            7 -> {
                p1 as Declaration
                return CollectionUtilsKt.toSequence((p1 as CallableDeclaration).typeParameters)
            }
            8 -> {
                val d = p1 as ResolvedType
                // True only when the type's declaration is a type parameter whose container is a
                // type alias. A null declaration gives false.
                return d.typeConstructor().declaration()
                    .run { this != null && this is TypeParameterDeclaration && this.getContainingDeclaration() is TypeAliasDeclaration }
            }
            9 -> {
                val d = p1 as ResolvedType
                return d.typeConstructor().declaration().run {
                    // True for a type alias or any type parameter. A null declaration gives false.
                    this != null && (this is TypeAliasDeclaration || this is TypeParameterDeclaration)
                }
            }
            10 -> {
                p1 as ResolutionScope
                // The cast only checks the argument type. The branch always returns null.
                return null
            }
            11 -> {
                p1 as ClassIdentity
                return StateListener.NONE
            }
            12 -> {
                with(p1 as CallableMember) {
                    // Only kind code 1 reaches the owner lookup. Any other code returns false
                    // without casting the container.
                    if (this.kindCode() == 1) {
                        val owner = this.getContainingDeclaration() as ClassDeclaration
                        return PlatformClassMap.mappedClasses.containsKey(DescriptorNames.unsafeNameOf(owner))
                    }
                    return false
                }
            }
            else -> {
                val it = p1 as FunctionSignatureBuilder
                // Builds the internal name java/util/Spliterator and registers it as the return
                // type with two AdapterBinding arguments, both the same ParamTypes.DEFAULT value.
                val internalName = "java/util/".plus("Spliterator")
                val nfs = arrayOfNulls<AdapterBinding>(2)
                nfs[0] = ParamTypes.DEFAULT
                nfs[1] = nfs[0]
                it.returns(internalName, *nfs)
                return Unit
            }
        }
    }
    companion object{
        /**
         * Shared instances, one for each kind from 0 to 9.
         */
        @JvmField val ENTRY_0 = DescriptorFilter(1, 0)
        @JvmField val ENTRY_1 = DescriptorFilter(1, 1)
        @JvmField val ENTRY_2 = DescriptorFilter(1, 2)
        @JvmField val ENTRY_3 = DescriptorFilter(1, 3)
        @JvmField val ENTRY_4 = DescriptorFilter(1, 4)
        @JvmField val ENTRY_5 = DescriptorFilter(1, 5)
        @JvmField val ENTRY_6 = DescriptorFilter(1, 6)
        @JvmField val ENTRY_7 = DescriptorFilter(1, 7)
        @JvmField val ENTRY_8 = DescriptorFilter(1, 8)
        @JvmField val ENTRY_9 = DescriptorFilter(1, 9)
    }
}
