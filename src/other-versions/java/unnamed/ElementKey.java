/*
 * Coroutine context key that keeps a cast function and flattens key chains. When the base key is
 * itself an ElementKey, its topLevelKey is stored instead, so nested keys all resolve to the same
 * root key.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public abstract class ElementKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
   public final CoroutineContext.Key<?> topLevelKey;
   public final Function1<CoroutineContext.Element, E> transform;

   public ElementKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
      this.transform = (Function1<CoroutineContext.Element, E>) (Function1) safeCast;
      CoroutineContext.Key<?> key = baseKey;
      if (baseKey instanceof ElementKey) {
         key = ((ElementKey<?, ?>) baseKey).topLevelKey;
      }

      this.topLevelKey = key;
   }
}
