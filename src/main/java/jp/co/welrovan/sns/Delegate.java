package jp.co.welrovan.sns;

/**
 * Callback types.
 */
public class Delegate {
    /** A callback with two arguments. */
    public interface I2<A, B> {
        void invoke(A a, B b);
    }
}
