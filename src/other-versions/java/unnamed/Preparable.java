/*
 * Contract for objects that report readiness and can be prepared.
 */
package unnamed;

public interface Preparable {
  boolean isReady();

  void prepare();
}
