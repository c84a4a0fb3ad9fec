package evdarix.milibrisreader;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

/** Parameters for an AES-CMAC PRF key. */
public final class AesCmacPrfParameters extends AesCmacParameterSpec {
  /** Key size in bytes. */
  public final int keySize;

  /**
   * Does not check keySize; use of() for validated sizes.
   */
  public AesCmacPrfParameters(int keSize) {
    this.keySize = keSize;
  }

  /**
   * Creates parameters for a key of {@code keySize} bytes. Throws an exception if {@code keySize}
   * is neither 16 nor 32 bytes (128-bit or 256-bit).
   */
  public static AesCmacPrfParameters of(int keySize) throws InvalidAlgorithmParameterException {
    if (keySize != 16 && keySize != 32) {
      throw new InvalidAlgorithmParameterException(
          String.format("Invalid key size %d; only 128-bit and 256-bit are supported", keySize * 8));
    }
    return new AesCmacPrfParameters(keySize);
  }

  /** Returns {@code false}. */
  @Override
  public boolean hasIdRequirement() {
    return false;
  }

  /** Returns {@code true} if {@code o} is an {@code AesCmacPrfParameters} with same key size. */
  @Override
  public boolean equals(Object o) {
    // Only keySize is compared; hasIdRequirement is false for every instance.
    if (!(o instanceof AesCmacPrfParameters)) {
      return false;
    }
    AesCmacPrfParameters that = (AesCmacPrfParameters) o;
    return that.keySize == keySize;
  }

  @Override
  public int hashCode() {
    // The class is hashed along with the size, so the hash differs from a plain hash of keySize
    // alone.
    return Objects.hash(AesCmacPrfParameters.class, keySize);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("AesCmac PRF Parameters (");
    return KeySizeFormatter.appendKeySize(keySize, "-byte key)", sb);
  }
}
