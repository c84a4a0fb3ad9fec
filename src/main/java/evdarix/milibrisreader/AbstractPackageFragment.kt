/*
 * Base class for package fragments of a module. The short name of the qualified name becomes the
 * declaration name, and the module becomes the containing declaration.
 */
package evdarix.milibrisreader

abstract class AbstractPackageFragment(module: ModuleNode, @JvmField val fqName: QualifiedName) :
    NonRootDeclaration(module, AnnotationSet.EMPTY,
        fqName.shortName(), StateListener.NONE), PackageFragment {
    final override fun getContainingDeclaration(): ModuleNode =
        super.getContainingDeclaration() as ModuleNode

    @JvmField
    val description = "package $fqName of $module"

    override fun getSource(): StateListener = StateListener.NONE

    override fun toString(): String = description

    final override fun <R, D> accept(visitor: DeclarationVisitor<R, D>, d: D): R = visitor.visitPackageFragment(this, d)
}
