package container;

/**
 * Holder handed to NativeAdListener for a loaded ad; nothing reads it yet.
 */
public final class AdContainer<T> {
}
