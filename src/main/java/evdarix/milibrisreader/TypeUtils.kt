/*
 * Static helpers kept in the companion of an abstract callback class: Java reflection type
 * utilities, unsigned decimal parsing, index and radix checks, integer hashing, error-message
 * builders, and thin adapters for Android, coroutines and compiler descriptors. The type helpers
 * form one path. getSupertype walks the interfaces and superclasses of a raw class to find the
 * generic form of a wanted supertype. resolveType replaces type variables in that form with the
 * context type's actual arguments, and getMapSupertype chains the two for Map subtypes. The
 * companion fields are shared state: invokeDefaultMethod fills lookupConstructor lazily, and
 * emptyTypes and emptyAdapters are single empty arrays handed out instead of new ones.
 */
package evdarix.milibrisreader

import android.graphics.PorterDuff
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.invisible
import com.evdarix.onereader.utils.show

import java.io.Serializable
import java.lang.invoke.MethodHandles
import java.lang.reflect.Constructor
import java.lang.reflect.GenericArrayType
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutorService

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class TypeUtils {
  abstract fun onError(error: Throwable)

  abstract fun onResult(classes: NotFoundClasses)

  abstract fun getKey(): String

  companion object {
    @JvmField
    val lock = Any()
    @JvmField
    var callbackExecutor: ExecutorService? = null
    @JvmField
    val cache = ValueCache(CacheLoader(11))
    @JvmField
    var enabled = true
    /**
     * compactArray returns this one zero-length array for null or empty input, so callers may
     * receive the same instance more than once.
     */
    @JvmField
    val emptyAdapters = arrayOf<Descriptor>()
    /**
     * resolveType uses this array as the lower bounds when it rebuilds an upper-bounded wildcard.
     */
    @JvmField
    val emptyTypes = arrayOf<Type>()
    /**
     * invokeDefaultMethod fills this on its first call, so the declared Lookup constructor is
     * looked up and made accessible only once.
     */
    @JvmField
    var lookupConstructor: Constructor<*>? = null

    /**
     * On API 34 and later the read goes through BundleCompatApi34. Older releases read the
     * Parcelable and keep it only if it is a StoredParcelable, so a missing key and a value of
     * another class both give null.
     */
    @JvmStatic
    fun getParcelable(bundle: Bundle, key: String): Any? {
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        BundleCompatApi34.getParcelable(bundle, key)
      } else {
        val parcelable = bundle.getParcelable<Parcelable>(key)
        if (StoredParcelable::class.java.isInstance(parcelable)) parcelable else null
      }
    }

    /**
     * Returns the Class erasure of any reflected Type. For example, List<String> gives List. T[]
     * erases its component to Object first, and a zero-length array of that component supplies the
     * Object[] class. A type variable gives Any, and ? extends Number gives Number through its
     * first upper bound. A null input fails at requireNonNull with "type == null".
     */
    @JvmStatic
    fun getRawType2(input: Type?): Class<*> {
      val type = Objects.requireNonNull<Type>(input, "type == null")
      when (type) {
        is Class<*> -> return type
        is ParameterizedType -> {
          val rawType = type.rawType
          if (rawType !is Class<*>) {
            throw IllegalArgumentException()
          }
          return rawType
        }

        is GenericArrayType -> {
          val componentRawType = getRawType2(type.genericComponentType)
          return java.lang.reflect.Array.newInstance(componentRawType, 0).javaClass
        }

        is TypeVariable<*> -> return Any::class.java
        is WildcardType -> {
          return getRawType2(type.upperBounds[0])
        }

        else -> {
          val className = type.javaClass.name
          throw IllegalArgumentException(
            "Expected a Class, ParameterizedType, or "
              + "GenericArrayType, but <" + type + "> is of type " + className,
          )
        }
      }
    }

    /**
     * Example: for context HashMap<String, Integer>, getSupertype finds Map<K, V> among HashMap's
     * generic interfaces. resolveType then maps K and V by their positions in HashMap's type
     * parameters, which yields Map<String, Integer>. A raw type that is not a Map is rejected
     * first with an exception that carries no message.
     */
    @JvmStatic
    fun getMapSupertype(context: Type?, contextRawType: Class<*>): Type? {
      if (!Map::class.java.isAssignableFrom(contextRawType)) {
        throw IllegalArgumentException()
      }
      return resolveType(context, contextRawType, getSupertype(context, contextRawType, Map::class.java))
    }

    /**
     * Returns true as soon as any nested part is a type variable or a wildcard, so List<? extends
     * T> and Map<String, T> are unresolvable while List<String[]> is not. Class types end the
     * recursion with false.
     */
    @JvmStatic
    fun hasUnresolvableType(type: Type?): Boolean {
      if (type is Class<*>) {
        return false
      }
      if (type is ParameterizedType) {
        for (typeArgument in type.actualTypeArguments) {
          if (hasUnresolvableType(typeArgument)) {
            return true
          }
        }
        return false
      }
      if (type is GenericArrayType) {
        return hasUnresolvableType(type.genericComponentType)
      }
      if (type is TypeVariable<*>) {
        return true
      }
      if (type !is WildcardType) {
        // A null type also reaches this branch. It is reported with the class name "null" instead
        // of failing with a NullPointerException.
        val className = if (type == null) "null" else type.javaClass.name
        throw IllegalArgumentException(
          "Expected a Class, ParameterizedType, or "
            + "GenericArrayType, but <" + type + "> is of type " + className,
        )
      }
      return true
    }

    @JvmStatic
    @Throws(
      IllegalAccessException::class,
      InstantiationException::class,
      NoSuchMethodException::class,
      InvocationTargetException::class,
    )
    /**
     * The Lookup is created from a reflected private constructor, and the constructor is cached in
     * lookupConstructor. A new Lookup is still built on every call, one per declaringClass.
     */
    fun invokeDefaultMethod(method: Method, declaringClass: Class<*>, instance: Any, args: Array<Any?>): Any? {
      var constructor: Constructor<*>
      // A Lookup created with all access modes (-1) can call the default method directly.
      val lookup = lookupConstructor
      if (lookup == null) {
        constructor = MethodHandles.Lookup::class.java.getDeclaredConstructor(
          Class::class.java,
          Int::class.javaPrimitiveType)
        constructor.isAccessible = true
        lookupConstructor = constructor
      } else {
        constructor = lookup
      }
      // With declaringClass as the special caller, unreflectSpecial runs the body declared in that
      // class rather than dispatching to an override. bindTo fixes the receiver, and
      // invokeWithArguments spreads args and lets the target's exceptions propagate.
      return (constructor.newInstance(declaringClass, -1) as MethodHandles.Lookup)
        .unreflectSpecial(method, declaringClass)
        .bindTo(instance)
        .invokeWithArguments(*args)
    }

    @JvmStatic
    fun containsAnnotation(
      annotations: Array<Annotation>,
      annotationClass: Class<*>,
    ): Boolean {
      // Uses isInstance, so an annotation whose class is a subtype of annotationClass also counts.
      // An empty array gives false.
      for (annotation in annotations) {
        if (annotationClass.isInstance(annotation)) {
          return true
        }
      }
      return false
    }

    @JvmStatic
    fun isWhitespaceOrSpace(c: Char): Boolean {
      // isSpaceChar adds the Unicode space separators that isWhitespace leaves out, such as the
      // non-breaking space U+00A0. A character passing either test returns true.
      return Character.isWhitespace(c) || Character.isSpaceChar(c)
    }

    @JvmStatic
    fun <T> wrapArray(array: Array<T>): ArrayWrapper<T> {
      return ArrayWrapper(array)
    }

    @JvmStatic
    fun produceFlow(context: CoroutineContext, function: Function2<*, *, *>): DeferredValue {
      return Deferreds.start(DeferredBlock(context, StartMode.DEFAULT, function))
    }

    @JvmStatic
    fun wrapSerializable(obj: ValueSupplier): ValueSupplier {
      // Wrapping is idempotent. An object already of either wrapper type comes back unchanged, so
      // repeated calls never nest wrappers. A Serializable object gets the serializable wrapper,
      // and anything else gets the plain one.
      return if (obj !is MemoizingSupplier) {
        if (obj is SerializableMemoizingSupplier) {
          obj
        } else if (obj is Serializable) {
          SerializableMemoizingSupplier(obj)
        } else {
          MemoizingSupplier(obj)
        }
      } else {
        obj
      }
    }

    /**
     * Creates an IllegalArgumentException with all the contextual information of a Method.
     *
     * @param method the service method where an exception occurred
     * @param cause  the original exception
     * @param message the error message
     * @param args the message parameters
     * @return the new IllegalArgumentException
     */
    @JvmStatic
    fun methodError(
      method: Method,
      cause: Exception?,
      message: String,
      vararg args: Any?,
    ): IllegalArgumentException {
      var modifiedMessage = message
      modifiedMessage = java.lang.String.format(modifiedMessage, *args)
      // Example: message "Missing %s" with args "id", for method get in class Api, gives "Missing
      // id", then a newline, four spaces and "for method Api.get". cause is attached as the
      // exception's cause, and null leaves it empty.
      return IllegalArgumentException(
        "$modifiedMessage\n    for method ${method.declaringClass.simpleName}.${method.name}",
        cause,
      )
    }

    @JvmStatic
    fun serializerNotFoundMessage(classDescriptor: ClassReference): String {
      // simpleName() may return null. The text "<local class name not available>" then replaces
      // the class name.
      val className = classDescriptor.simpleName()
      return "Serializer for class '${className ?: "<local class name not available>"}' is not found.\n" +
        "Please ensure that class is marked as '@Serializable' and that the serialization compiler " +
        "plugin is applied.\n"
    }

    /**
     * Creates an IllegalArgumentException with all the contextual information of a Method
     * parameter.
     *
     * @param method the service method where an exception occurred
     * @param p      the parameter position
     * @param message the error message
     * @param args the message parameters
     * @return the new IllegalArgumentException
     */
    @JvmStatic
    fun parameterError(
      method: Method,
      p: Int,
      message: String,
      vararg args: Any?,
    ): IllegalArgumentException {
      // The parameter description is appended in parentheses before formatting, and the whole text
      // goes to methodError with no cause. parameterErrorWithCause differs only by passing its
      // cause along.
      return methodError(method, null, "$message (${ReflectionPlatform.reflection.describeMethodParameter(method, p)})", *args)
    }

    /**
     * Creates an IllegalArgumentException with all the contextual information of a Method
     * parameter.
     *
     * @param method the service method where an exception occurred
     * @param cause  the original exception
     * @param p      the parameter position
     * @param message the error message
     * @param args the message parameters
     * @return the new IllegalArgumentException
     */
    @JvmStatic
    fun parameterErrorWithCause(
      method: Method,
      cause: Exception?,
      p: Int,
      message: String,
      vararg args: Any?,
    ): IllegalArgumentException {
      return methodError(method, cause, "$message (${ReflectionPlatform.reflection.describeMethodParameter(method, p)})", *args)
    }

    /**
     * Accumulates values without allocating for the first one. appendValue(null, "a") returns "a"
     * itself. appendValue("a", "b") returns a new list [a, b]. A later call with that list appends
     * to it in place and returns the same instance. A first value that is itself an ArrayList is
     * treated as the accumulator in the same way.
     */
    @JvmStatic
    fun appendValue(allValues: Any?, newValue: Any?): Any? {
      if (allValues == null) return newValue
      if (allValues is ArrayList<*>) {
        @Suppress("UNCHECKED_CAST")
        (allValues as ArrayList<Any?>).add(newValue)
        return allValues
      }
      val list = ArrayList<Any?>(4)
      list.add(allValues)
      list.add(newValue)
      return list
    }

    /**
     * The cast still throws ClassCastException when scopeOwner is not a PackageFragment.
     */
    @JvmStatic
    fun LookupTracker.recordLookup(from: LookupLocation, scopeOwner: ScopeOwner, name: Name) {
      // Nothing is recorded; only the names are computed.
      (scopeOwner as PackageFragment).fqName.asString()
      name.asString()
    }

    /**
     * INITIALIZED is rejected outright. A lifecycle already DESTROYED returns Unit at once without
     * running block. Otherwise the work runs in a coroutine scope built from a
     * RepeatOnLifecycleBlock.
     */
    @JvmStatic
    fun repeatOnLifecycle(
      owner: LifecycleOwner,
      state: LifecycleState,
      block: Function2<*, *, *>,
      continuation: RepeatContinuation,
    ): Any? {
      val lifecycle = owner.lifecycle
      if (state === LifecycleState.INITIALIZED) {
        throw IllegalArgumentException(
          "repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state."
        )
      }
      if (lifecycle.currentState === LifecycleState.DESTROYED) {
        return Unit
      }
      val result = SharedSupport.coroutineScope(RepeatOnLifecycleBlock(lifecycle, state, block, null), continuation)
      // Only the suspension marker passes through. Any value the scope completes with is replaced
      // by Unit.
      return if (result === COROUTINE_SUSPENDED) result else Unit
    }

    @JvmStatic
    fun resolveType(
      context: Type?,
      contextRawType: Class<*>,
      type: Type?,
    ): Type? {
      // Resolves type against the context type. Parts that do not change come back as the same
      // instances, so callers can detect "nothing resolved" with identity checks.
      var toResolve: Type? = type
      // The loop serves only type variables. A variable that resolves to another variable is
      // processed again, and every other kind of type returns on its first pass.
      while (true) {
        if (toResolve is TypeVariable<*>) {
          val typeVariable = toResolve
          var resolved: Type = typeVariable
          // Only variables declared by a class can be resolved. A variable declared by a method or
          // constructor keeps resolved equal to itself and is returned unchanged.
          val declaredByRaw = typeVariable.genericDeclaration as? Class<*>
          if (declaredByRaw != null) {
            val declaredBy = getSupertype(context, contextRawType, declaredByRaw)
            // If the context does not reach declaredByRaw as a ParameterizedType, for example
            // because it is a raw class, the variable stays unresolved.
            if (declaredBy is ParameterizedType) {
              val index = declaredByRaw.typeParameters.indexOfFirst { typeVariable == it }
              if (index < 0) {
                throw NoSuchElementException()
              }
              resolved = declaredBy.actualTypeArguments[index]
            }
          }
          toResolve = resolved
          // Identity with the starting variable means no progress was made, so the method returns
          // here.
          if (toResolve === typeVariable) {
            return toResolve
          }
        } else if (toResolve is Class<*> && toResolve.isArray) {
          val original = toResolve
          val componentType = original.componentType
          val newComponentType = resolveType(context, contextRawType, componentType)
          // The component of an array class is itself a Class, and a Class resolves to itself, so
          // this branch returns original.
          return if ((componentType === newComponentType)) original else GenericArrayTypeImpl(newComponentType)
        } else if (toResolve is GenericArrayType) {
          val original = toResolve
          val componentType = original.genericComponentType
          val newComponentType = resolveType(context, contextRawType, componentType)
          return if ((componentType === newComponentType)) original else GenericArrayTypeImpl(newComponentType)
        } else if (toResolve is ParameterizedType) {
          val original = toResolve
          val ownerType = original.ownerType
          val newOwnerType = resolveType(context, contextRawType, ownerType)
          var changed = newOwnerType !== ownerType

          // args is cloned only on the first changed argument. The original array is never
          // written, and an unchanged type is returned as the same instance.
          var args = original.actualTypeArguments
          val length = args.size
          for (t in 0 until length) {
            val resolvedTypeArgument = resolveType(context, contextRawType, args[t])
            if (resolvedTypeArgument !== args[t]) {
              if (!changed) {
                args = args.clone()
                changed = true
              }
              args[t] = resolvedTypeArgument
            }
          }

          return if (changed) ParameterizedTypeImpl(newOwnerType, original.rawType, args) else original
        } else if (toResolve is WildcardType) {
          val original: WildcardType = toResolve
          val originalLowerBound = original.lowerBounds
          val originalUpperBound = original.upperBounds
          // A single lower bound (? super X) is checked first, and a changed one yields a wildcard
          // with upper bound Any and that lower bound. Otherwise a single upper bound (? extends
          // X) is resolved, with emptyTypes as the lower bounds. Unchanged bounds return original.
          if (originalLowerBound.size == 1) {
            val lowerBound = resolveType(context, contextRawType, originalLowerBound[0])
            if (lowerBound !== originalLowerBound[0]) {
              return WildcardTypeImpl(arrayOf<Type>(Any::class.java), arrayOf<Type?>(lowerBound))
            }
          } else if (originalUpperBound.size == 1) {
            val upperBound = resolveType(context, contextRawType, originalUpperBound[0])
            if (upperBound !== originalUpperBound[0]) {
              return WildcardTypeImpl(arrayOf<Type?>(upperBound), emptyTypes)
            }
          }
          return original
        } else {
          return toResolve
        }
      }
    }

    /**
     * Multipliers for hashInt. Both are odd, so each multiplication is invertible over Int.
     */
    private val C1 = -0x3361d2af
    private val C2 = 0x1b873593

    /**
     * Used to scramble the hash code [element]. This
     * step helps reduce collisions by spreading the bits of a hash.
     */
    @JvmStatic
    fun hashInt(element: Int): Int {
      // Every step wraps on overflow as Int arithmetic does, and the rotation is also invertible.
      // hashInt is therefore a bijection: distinct inputs never collide, and hashInt(0) is 0.
      var k1 = element
      k1 *= C1
      k1 = Integer.rotateLeft(k1, 15)
      k1 *= C2
      return k1
    }

    /**
     * Computes the hash code for [element], based on [hashInt].
     */
    @JvmStatic
    fun hashObject(element: Any?): Int {
      // Null hashes as 0, and hashInt keeps it at 0.
      val elementHash = element?.hashCode() ?: 0
      return hashInt(elementHash)
    }

    /**
     * Sometimes it is helpful to detect fatal errors and ignore all other errors which are most
     * likely a consequence of the fatal one.
     * Treat as fatal [VirtualMachineError], [ThreadDeath], and [LinkageError], so that they are
     * always rethrown immediately.
     */
    @JvmStatic
    fun rethrowFatal(t: Throwable) {
      // Any other Throwable returns normally, so the caller goes on with its own handling after
      // this call.
      when (t) {
        is VirtualMachineError -> throw t
        is ThreadDeath -> throw t
        is LinkageError -> throw t
      }
    }

    @JvmStatic
    fun toUIntOrNull(string: String): UInt? {
      // The radix is fixed at 10, so this check always passes. The parse accepts an optional
      // leading '+' and then decimal digits only.
      checkRadix(10)
      val length = string.length
      if (length == 0) return null

      var result = 0
      val start: Int
      val firstChar = string[0]
      // Any first character below '0', such as '-' or '+', takes the sign path. A lone "+" and
      // every sign other than '+' give null, so "-5" is null and "+5" is 5.
      if (firstChar < '0') {
        start = 1
        if (length == 1 || firstChar != '+') return null
      } else {
        start = 0
      }

      // Largest value that can be multiplied by any radix up to 36; narrowed to radix 10 on first need.
      var limitBeforeMul = 119304647
      for (i in start until length) {
        val digit = Character.digit(string[i].code, 10)
        if (digit < 0) return null
        // The wide limit avoids a division on short inputs. Example: before the tenth digit of
        // "4294967295", result is 429496729 and exceeds 119304647. The limit then narrows once to
        // 429496729, which result does not exceed, so parsing continues. Exceeding the already
        // narrowed limit means the next multiply by 10 would overflow, so that returns null.
        if (Integer.compareUnsigned(result, limitBeforeMul) > 0) {
          if (limitBeforeMul != 119304647) {
            return null
          }
          limitBeforeMul = Integer.divideUnsigned(-1, 10)
          if (Integer.compareUnsigned(result, limitBeforeMul) > 0) {
            return null
          }
        }
        val beforeAdding = result * 10
        result = digit + beforeAdding
        // A sum that is smaller unsigned than beforeAdding has wrapped. "4294967295" ends at
        // 4294967290 + 5 and is kept, while "4294967296" wraps to 0 and gives null.
        if (Integer.compareUnsigned(result, beforeAdding) < 0) return null
      }

      return result.toUInt()
    }

    @JvmStatic
    fun toULongOrNull(string: String): ULong? {
      // Same algorithm as toUIntOrNull on 64 bits. "18446744073709551615" parses, while
      // "18446744073709551616" wraps on its last addition and gives null.
      checkRadix(10)
      val length = string.length
      if (length == 0) return null

      var start = 0
      val firstChar = string[0]
      if (firstChar < '0') {
        start = 1
        if (length == 1 || firstChar != '+') return null
      }

      val radix = 10L
      var result = 0L
      // Largest value that can be multiplied by any radix up to 36; narrowed to radix 10 on first need.
      var limitBeforeMul = 512409557603043100L
      for (i in start until length) {
        val digit = Character.digit(string[i].code, 10)
        if (digit < 0) return null
        if (java.lang.Long.compareUnsigned(result, limitBeforeMul) > 0) {
          if (limitBeforeMul != 512409557603043100L) {
            return null
          }
          limitBeforeMul = java.lang.Long.divideUnsigned(-1L, radix)
          if (java.lang.Long.compareUnsigned(result, limitBeforeMul) > 0) {
            return null
          }
        }
        val beforeAdding = result * radix
        // digit is between 0 and 9 here, so the mask leaves it unchanged.
        result = (digit.toLong() and 0xffffffffL) + beforeAdding
        if (java.lang.Long.compareUnsigned(result, beforeAdding) < 0) return null
      }

      return result.toULong()
    }

    /**
     * A Class gives getName, for example java.lang.String, or [Ljava.lang.String; for a String
     * array. Every other kind uses toString.
     */
    @JvmStatic
    fun Type.typeName(): String = when (this) {
      is Class<*> -> this.name
      else -> this.toString()
    }

    @JvmStatic
    suspend fun ProducerChannel.awaitClose(block: Function0<*>) {
      // The Job in the caller's context must be this channel itself. Otherwise check throws before
      // the try, and block does not run.
      check(coroutineContext[JobElement.Key] === this) {
        "awaitClose() can only be invoked from the producer context"
      }
      try {
        // Suspends until the close handler registered through invokeOnClose resumes the
        // cancellable continuation. getResult returns the suspension marker while the channel is
        // still open.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
          val cancellable = CancellableResume(1, continuation.intercepted())
          cancellable.initCancellability()
          (this as ProducerCoroutine).invokeOnClose(CloseResumer(cancellable, 0))
          cancellable.getResult()
        }
      } finally {
        // block runs in finally, so it runs both after the channel closes and when the wait is
        // cancelled.
        block.invoke()
      }
    }

    @JvmStatic
    fun Descriptor.toSet(): Set<Any?> = when (this) {
      is NamedDescriptor -> names()
      else -> {
        // For other descriptors, names are collected by index into a HashSet sized to
        // elementCount. Duplicate names collapse, so the set may hold fewer entries than
        // elementCount.
        elementCount().let { size ->
          HashSet<Any?>(size).also { set ->
            repeat(size) { index ->
              set.add(elementName(index))
            }
          }
        }
      }
    }

    @JvmStatic
    fun checkStartEndIndices(startIndex: Int, endIndex: Int, size: Int) {
      // Bounds are checked before order, so (-1, 5, 3) throws IndexOutOfBoundsException rather
      // than IllegalArgumentException. startIndex equal to endIndex is an allowed empty range, for
      // example (5, 5, 5).
      if (startIndex < 0 || endIndex > size) {
        throw IndexOutOfBoundsException("startIndex: $startIndex, endIndex: $endIndex, size: $size")
      }
      if (startIndex > endIndex) {
        throw IllegalArgumentException("startIndex: $startIndex > endIndex: $endIndex")
      }
    }

    @JvmStatic
    fun checkNotPrimitive(type: Type?) {
      // Only primitive classes such as int fail. Integer, generic types and null pass.
      if (type is Class<*> && type.isPrimitive) {
        throw IllegalArgumentException()
      }
    }

    @JvmStatic
    fun checkRadix(radix: Int) {
      // Both ends of 2..36 are inclusive.
      require(radix in 2..36) { "radix $radix was not in valid range ${2..36}" }
    }

    @JvmStatic
    fun checkFromToIndices(fromIndex: Int, toIndex: Int, size: Int) {
      // Same rules as checkStartEndIndices, with fromIndex and toIndex wording in the messages.
      // For example, (3, 2, 5) throws IllegalArgumentException.
      if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
      }
      if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
      }
    }

    @JvmStatic
    fun ResolverContext.copyWithAnnotations(
      containingDeclaration: ContainingDeclaration,
      typeParameterOwner: TypeParameterOwner? = null,
    ): ResolverContext {
      // LazyThreadSafetyMode.NONE computes the qualifiers on first access without locking.
      val defaultQualifiers = lazy(LazyThreadSafetyMode.NONE, ContextLambda(2, this, containingDeclaration))
      val components = this.components as ResolverComponents
      // Without a typeParameterOwner, the receiver's resolver is reused through a cast. With one,
      // a LazyTypeParameterResolver over containingDeclaration is built.
      val typeParameterResolver: TypeParameterResolver =
        if (typeParameterOwner != null) {
          LazyTypeParameterResolver(this, containingDeclaration, typeParameterOwner, 0)
        } else {
          this.typeParameterResolver as TypeParameterResolver
        }
      return ResolverContext(components, typeParameterResolver, defaultQualifiers)
    }

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float {
      // If value is NaN, both comparisons are false and NaN is returned. With min above max, a
      // value below min returns min and any other value returns max.
      if (value < min) {
        return min
      }
      if (value > max) {
        return max
      }
      return value
    }

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int {
      // No check that min does not exceed max. For example, clamp(5, 0, 3) is 3 and clamp(-2, 0,
      // 3) is 0.
      if (value < min) {
        return min
      }
      if (value > max) {
        return max
      }
      return value
    }

    @JvmStatic
    fun compactArray(list: List<Descriptor>?): Array<Descriptor> {
      // Null and empty lists both map to the shared emptyAdapters array. Any other list is copied
      // into a new array.
      val nonEmpty = if (list == null || list.isEmpty()) null else list
      return nonEmpty?.toTypedArray() ?: emptyAdapters
    }

    @JvmStatic
    fun ResolverContext.withAdditionalAnnotations(additionalAnnotations: AnnotationList): ResolverContext {
      return when {
        // An empty list returns the receiver itself. Otherwise a new context reuses the receiver's
        // components and resolver, and its qualifiers come from a lazy ContextLambda.
        additionalAnnotations.isEmpty() -> return this
        else -> {
          ResolverContext(
            this.components as ResolverComponents,
            this.typeParameterResolver as TypeParameterResolver,
            lazy(LazyThreadSafetyMode.NONE, ContextLambda(3, this, additionalAnnotations)))
        }
      }
    }

    /**
     * Builds a NetworkRequest with the given NetworkCapabilities and transport types.
     * @param capabilities NetworkCapabilities.NET_CAPABILITY_* constants.
     * @param transports NetworkCapabilities.TRANSPORT_* constants
     */
    @JvmStatic
    fun buildNetworkRequest(
      capabilities: IntArray,
      transports: IntArray,
    ): NetworkRequestWrapper {
      // The Builder starts with its own default capabilities. The requested ones are added first,
      // and the three defaults from DefaultCapabilities.VALUES are then removed unless they were
      // requested.
      val builder = NetworkRequest.Builder()

      for (cap: Int in capabilities) {
        try {
          // A capability the platform rejects is skipped, and a warning is logged when
          // WorkLogger's level allows WARN. Building continues with the rest.
          builder.addCapability(cap)
        } catch (e: IllegalArgumentException) {
          val logger = WorkLogger.get()
          val tag = NetworkRequestWrapper.TAG
          if (logger.level <= Log.WARN) {
            Log.w(tag, "Ignoring adding capability '$cap'", e)
          }
        }
      }

      val defaultCapabilities = DefaultCapabilities.VALUES
      // Reads exactly the first three entries of DefaultCapabilities.VALUES.
      for (i in 0 until 3) {
        val cap = defaultCapabilities[i]
        if (cap !in capabilities) {
          try {
            builder.removeCapability(cap)
          } catch (e: IllegalArgumentException) {
            val logger = WorkLogger.get()
            val tag = NetworkRequestWrapper.TAG
            if (logger.level <= Log.WARN) {
              Log.w(tag, "Ignoring removing default capability '$cap'", e)
            }
          }
        }
      }

      for (transport: Int in transports) {
        // Transports are added without a catch, so a rejected transport throws out of this method.
        builder.addTransportType(transport)
      }

      return NetworkRequestWrapper(builder.build())
    }

    /**
     * Wraps this source in a mediator that starts with the source's value when it already has one.
     */
    @JvmStatic
    fun ObservableData.asLiveData(): MediatorData {
      val firstValuePending = BooleanFlag()
      firstValuePending.value = true
      val mediator: MediatorData
      // An initialized source seeds the mediator with its current value and clears the pending
      // flag. The forwarding lambda reads that flag to tell whether the first value still has to
      // be delivered.
      if (isInitialized) {
        firstValuePending.value = false
        mediator = MediatorData(value)
        mediator.sources = SourceMap()
      } else {
        mediator = MediatorData()
      }
      val observer = ObserverAdapter(ForwardingLambda(9, mediator, firstValuePending), 1)
      val source = SourceLink(this, observer)
      // putIfAbsent returns any link already stored for this source. The same source with another
      // observer is refused. observeForever runs only for a newly stored link while the mediator
      // has active observers.
      val existing = mediator.sources.putIfAbsent(this, source) as SourceLink?
      if (existing != null && existing.observer !== observer) {
        throw IllegalArgumentException("This source was already added with the different observer")
      }
      if (existing == null && mediator.hasActiveObservers()) {
        observeForever(source)
      }
      return mediator
    }

    /**
     * Evaluate two chars and returns whether the two chars equal each other, ignoring case or not.
     *
     * @param other Character to compare.
     * @param ignoreCase If `true`, upper case and lower case characters are considered equal, `false` otherwise.
     */
    @JvmStatic
    fun Char.equalsIgnoreCase(other: Char, ignoreCase: Boolean): Boolean {
      // Equal characters match even when ignoreCase is false.
      if (this == other) return true
      if (!ignoreCase) return false

      val thisUpper = this.uppercaseChar()
      val otherUpper = other.uppercaseChar()

      // The second comparison covers characters whose uppercase forms differ but whose lowercase
      // forms agree.
      return thisUpper == otherUpper || thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
    }

    @JvmStatic
    fun typesEqual(a: Type?, b: Type?): Boolean {
      // Compares the structure of reflected types rather than their implementation classes, so a
      // ParameterizedTypeImpl can equal the platform's own ParameterizedType.
      if (a === b) return true
      if (a is Class<*>) {
        return a == b
      }
      if (a is ParameterizedType) {
        if (b !is ParameterizedType) return false
        val ownerA = a.ownerType
        val ownerB = b.ownerType
        // Owners match when both are null or when they are equal.
        val ownersEqual = ownerA === ownerB || (ownerA != null && ownerA == ownerB)
        val rawTypesEqual = a.rawType == b.rawType
        // contentEquals compares arguments with equals, not with typesEqual recursively.
        val argumentsEqual = a.actualTypeArguments.contentEquals(b.actualTypeArguments)
        return ownersEqual && rawTypesEqual && argumentsEqual
      }
      if (a is GenericArrayType) {
        if (b !is GenericArrayType) return false
        return typesEqual(a.genericComponentType, b.genericComponentType)
      }
      if (a is WildcardType) {
        if (b !is WildcardType) return false
        return a.upperBounds.contentEquals(b.upperBounds) && a.lowerBounds.contentEquals(b.lowerBounds)
      }
      if (a is TypeVariable<*>) {
        if (b !is TypeVariable<*>) return false
        // Two type variables match only with the same declaring element and the same name. Kinds
        // not listed above compare as false.
        return a.genericDeclaration === b.genericDeclaration && a.name == b.name
      }
      return false
    }

    @JvmStatic
    fun KeyedScope.createFlow(
      id: String,
      block: Function0<*>,
    ): DeferredValue {
      return Deferreds.start(DeferredBlock(this, id, block, 11))
    }

    @JvmStatic
    fun ModuleDescriptor.findClassOrNull(classId: ClassId): ClassDescriptor? {
      // A classifier that is not a ClassDescriptor also gives null.
      return when (val found = findClassByClassId(classId)) {
        is ClassDescriptor -> found
        else -> null
      }
    }

    @JvmStatic
    fun ModuleDescriptor.findClassByClassId(classId: ClassId): ClassifierDescriptor? {
      // A module with anchorCapability set is rejected with ClassCastException.
      if (getCapability(SharedSupport.anchorCapability) != null) {
        throw ClassCastException()
      }
      val pkg = getPackage(classId.packageFqName())
      // The first path segment is looked up in the package's member scope. Each later segment is
      // looked up in the inner-class scope of the previous class, so Outer.Inner needs both steps
      // to succeed.
      val segments = classId.relativeClassName().unsafe.pathSegments()
      val scope = (pkg as LazyPackageView).memberScope
      var current: ClassifierDescriptor =
        scope.getContributedClassifier(segments.first() as Name, LookupLocation.FROM_DESERIALIZATION) ?: return null

      // A missing segment, or one that is not a ClassDescriptor, ends the lookup with null.
      for (segment in segments.subList(1, segments.size)) {
        current = (current as? ClassDescriptor)?.innerClassesScope()
          ?.getContributedClassifier(segment as Name, LookupLocation.FROM_DESERIALIZATION) as? ClassDescriptor
          ?: return null
      }

      return current
    }

    @JvmStatic
    fun ModuleDescriptor.findClassOrNotFound(classId: ClassId, notFoundClasses: NotFoundClasses): ClassDescriptor {
      // When lookup fails, notFoundClasses builds a placeholder class. Its list comes from a
      // sequence generated from classId by OuterClassIdFunction and mapped through
      // SharedLambdas.typeParameterCount.
      return findClassOrNull(classId)
        ?: notFoundClasses.getClass(
          classId,
          SequenceSupport.toList(
            SequenceSupport.map(
              SequenceSupport.generate(OuterClassIdFunction.INSTANCE, classId),
              SharedLambdas.typeParameterCount,
            ),
          ),
        )
    }

    @JvmStatic
    fun Calendar?.copyCalendar(locale: Locale): Calendar {
      // A null receiver gives a new Calendar for locale at the current time. Otherwise only the
      // instant is copied: fields that depend on locale and time zone come from the new calendar,
      // not from the receiver.
      if (this == null) return Calendar.getInstance(locale)
      val milliseconds = timeInMillis
      val copy = Calendar.getInstance(locale)
      copy.timeInMillis = milliseconds
      return copy
    }

    @JvmStatic
    fun getSupertype(
      context: Type?,
      contextRawType: Class<*>,
      supertype: Class<*>,
    ): Type? {
      // Asking for the raw class itself returns context unchanged.
      if (supertype == contextRawType) return context
      // Interfaces are searched only when the wanted supertype is an interface.
      if (supertype.isInterface) {
        val interfaces: Array<Class<*>> = contextRawType.interfaces
        for ((i, rawInterface) in interfaces.withIndex()) {
          if (rawInterface == supertype) {
            // A direct match returns the generic form, such as Map<K, V> for HashMap. An indirect
            // match recurses from that interface with the interface as the new raw type.
            return contextRawType.genericInterfaces[i]
          } else {
            if (supertype.isAssignableFrom(rawInterface)) {
              return getSupertype(
                  contextRawType.genericInterfaces[i], interfaces[i], supertype
              )
            }
          }
        }
      }
      // Superclasses are searched only when the starting type is a class.
      if (!contextRawType.isInterface) {
        var rawType: Class<*> = contextRawType
        // Walks up the superclass chain until it reaches Object. A direct match returns the
        // subclass's genericSuperclass, and an indirect one recurses from there.
        while (rawType !== Any::class.java) {
          val rawSuperType = rawType.superclass
          if (rawSuperType == supertype) {
            return rawType.genericSuperclass
          } else {
            if (supertype.isAssignableFrom(rawSuperType)) {
              return getSupertype(
                  rawType.genericSuperclass, rawSuperType, supertype
              )
            }
          }
          rawType = rawSuperType
        }
      }
      // Not found in the hierarchy: fall back to the raw supertype.
      return supertype
    }

    @JvmStatic
    fun getTypeArgument(index: Int, type: ParameterizedType): Type {
      // Example: for List<? extends Number>, index 0 gives Number. A ? super X argument gives its
      // upper bound, which is Object. An index outside the arguments throws with the valid range
      // in the message.
      val arguments = type.actualTypeArguments
      if (index < 0 || index >= arguments.size) {
        throw IllegalArgumentException("Index $index not in range [0,${arguments.size}) for $type")
      }
      val argument = arguments[index]
      // A wildcard argument is replaced by its first upper bound.
      return if (argument is WildcardType) argument.upperBounds[0] else argument
    }
  }
}
