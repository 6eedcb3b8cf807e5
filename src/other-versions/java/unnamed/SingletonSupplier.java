/*
 * Supplies one shared FlagSet, memoized around a single FlagSetImpl; initialize fetches it and
 * calls readFlag.
 */
package unnamed;

public final class SingletonSupplier implements ValueSupplier<FlagSet> {
  public static final SingletonSupplier instance = new SingletonSupplier();

  public final ValueSupplier<FlagSet> delegate;

  public SingletonSupplier() {
    this.delegate = CommonUtils.memoize(new InstanceSupplier<>(new FlagSetImpl()));
  }

  public static void initialize() {
    instance.get().readFlag();
  }

  @Override
  public final FlagSet get() {
    return delegate.get();
  }
}
