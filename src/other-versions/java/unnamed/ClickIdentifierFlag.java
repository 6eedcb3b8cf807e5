/*
 * Exposes a boolean config flag, built once from the default flag source with a false default,
 * through isEnabled.
 */
package unnamed;

public final class ClickIdentifierFlag implements ClickIdentifierControl {
  public static final ConfigFlag clickIdentifierFlag =
      (ConfigFlag) new ConfigFlagFactory(FlagSources.defaultSource(), false)
          .createBoolean("measurement.client.click_identifier_control.dev", false);

  @Override
  public final boolean isEnabled() {
    return (Boolean) clickIdentifierFlag.get();
  }
}
