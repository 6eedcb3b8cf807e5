/*
 * Marker type that binds eleven parameter types and a result type R onto ResultFunction; it adds
 * no methods of its own.
 */
package unnamed;

public interface ElevenParamFunction<P1,
                                     P2,
                                     P3,
                                     P4,
                                     P5,
                                     P6,
                                     P7,
                                     P8,
                                     P9,
                                     P10,
                                     P11,
                                     R>
        extends ResultFunction<R>
{
}
