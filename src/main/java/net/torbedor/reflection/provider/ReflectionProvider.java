package net.torbedor.reflection.provider;

/**
 * A reflection back end, chosen by ReflectionProviderLoader.
 */
public interface ReflectionProvider {
}
