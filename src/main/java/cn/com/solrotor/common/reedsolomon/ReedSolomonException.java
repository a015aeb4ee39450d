package cn.com.solrotor.common.reedsolomon;

/**
 * <p>
 * Thrown when an exception occurs during Reed-Solomon decoding.
 * </p>
 * 
 */
@SuppressWarnings("serial")
public final class ReedSolomonException extends Exception {

  /**
   * Carries only a message; no cause is chained.
   */
  public ReedSolomonException(String message) {
    super(message);
  }

}
