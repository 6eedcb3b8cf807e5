package unnamed;

public abstract class ElementKey<B extends ContextChain.Element, E extends B> implements ContextChain.Key<E> {
   public final ContextChain.Key<?> topLevelKey;
   public final ResultCallback<ContextChain.Element, E> transform;

   public ElementKey(ContextChain.Key<B> baseKey, ResultCallback<? super ContextChain.Element, ? extends E> safeCast) {
      this.transform = (ResultCallback<ContextChain.Element, E>) (ResultCallback) safeCast;
      ContextChain.Key<?> key = baseKey;
      if (baseKey instanceof ElementKey) {
         key = ((ElementKey<?, ?>) baseKey).topLevelKey;
      }

      this.topLevelKey = key;
   }
}
