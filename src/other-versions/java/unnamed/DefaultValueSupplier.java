/*
 * Singleton supplier whose get returns the value of FlagValueSource's current entry, read fresh on
 * each call.
 */
package unnamed;

public final class DefaultValueSupplier implements ValueSupplier {
   public static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier();

   @Override
   public final Object get() {
      ConfigFlag<Long> flag = ConfigFlags.longFlag;
      return FlagValueSource.INSTANCE.current().value();
   }
}
