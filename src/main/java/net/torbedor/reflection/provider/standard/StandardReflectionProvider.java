package net.torbedor.reflection.provider.standard;

import net.torbedor.reflection.provider.ReflectionProvider;

/**
 * The default provider, backed by java.lang.reflect.
 */
public class StandardReflectionProvider implements ReflectionProvider {

    public StandardReflectionProvider() {
    }
}
