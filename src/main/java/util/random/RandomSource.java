/*
 * Abstract source of ints with two shared instances: DEFAULT_SOURCE comes from the platform at
 * class initialization, and SERIALIZABLE_SOURCE forwards to it.
 */
package util.random;

import app.suppress.Platform;

public abstract class RandomSource {
    public static final SerializableRandomSource SERIALIZABLE_SOURCE = new SerializableRandomSource();
    public static final RandomSource DEFAULT_SOURCE;

    public abstract int nextInt2();

    public abstract int nextIntBounded();

    static {
        DEFAULT_SOURCE = Platform.IMPLEMENTATIONS.defaultPlatformRandom();
    }
}
