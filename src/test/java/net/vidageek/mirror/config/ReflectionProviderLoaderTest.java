/*
 * Checks how ReflectionProviderLoader chooses the reflection provider: with no stream it creates
 * DefaultMirrorReflectionProvider; with a properties stream it instantiates the class named by
 * provider.class, surrounding spaces trimmed, and falls back to the default when that key is
 * absent. A name that cannot be loaded must raise MirrorException.
 */
package net.vidageek.mirror.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.vidageek.mirror.exception.MirrorException;
import net.vidageek.mirror.provider.AnnotatedElementReflectionProvider;
import net.vidageek.mirror.provider.ClassReflectionProvider;
import net.vidageek.mirror.provider.ConstructorBypassingReflectionProvider;
import net.vidageek.mirror.provider.ConstructorReflectionProvider;
import net.vidageek.mirror.provider.FieldReflectionProvider;
import net.vidageek.mirror.provider.GenericTypeAccessor;
import net.vidageek.mirror.provider.MethodReflectionProvider;
import net.vidageek.mirror.provider.ParameterizedElementReflectionProvider;
import net.vidageek.mirror.provider.ProxyReflectionProvider;
import net.vidageek.mirror.provider.ReflectionProvider;
import net.vidageek.mirror.provider.java.DefaultMirrorReflectionProvider;
import net.vidageek.mirror.proxy.dsl.MethodInterceptor;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ReflectionProviderLoaderTest {
    /**
     * Every method returns null; it exists only as a class the loader can instantiate by name, and
     * the tests compare just the created object's class.
     */
    public static class OwnProvider implements ReflectionProvider {
        public ClassReflectionProvider<?> getClassReflectionProvider(String className) { return null; }
        public <T> ClassReflectionProvider<T> getClassReflectionProvider(Class<T> clazz) { return null; }
        public <T> ConstructorReflectionProvider<T> getConstructorReflectionProvider(Class<T> clazz, Constructor<T> constructor) { return null; }
        public <T> ConstructorBypassingReflectionProvider<T> getConstructorBypassingReflectionProvider(Class<T> clazz) { return null; }
        public MethodReflectionProvider getMethodReflectionProvider(Object target, Class<?> clazz, Method method) { return null; }
        public FieldReflectionProvider getFieldReflectionProvider(Object target, Class<?> clazz, Field field) { return null; }
        public AnnotatedElementReflectionProvider getAnnotatedElementReflectionProvider(AnnotatedElement element) { return null; }
        public ParameterizedElementReflectionProvider getParameterizedElementProvider(GenericTypeAccessor accessor) { return null; }
        public GenericTypeAccessor getClassGenericTypeAccessor(Class<?> clazz) { return null; }
        public GenericTypeAccessor getFieldGenericTypeAccessor(Field field) { return null; }
        public ProxyReflectionProvider getProxyReflectionProvider(Class<?> clazz, List<Class<?>> interfaces, MethodInterceptor... interceptors) { return null; }
    }

    /**
     * The text becomes a properties stream in the platform's default charset; the contents here
     * are ASCII, so the charset changes nothing.
     */
    private static ReflectionProvider load(String properties) {
        return new ReflectionProviderLoader(new ByteArrayInputStream(properties.getBytes())).create();
    }

    @Test
    public void createsTheStandardProviderWithoutAStream() {
        assertTrue(new ReflectionProviderLoader(null).create() instanceof DefaultMirrorReflectionProvider);
    }

    @Test
    public void createsTheClassTheStreamNamesTrimmed() {
        // getName gives the binary name with a $ before OwnProvider, the form class loading needs;
        // the two spaces and newline after it must be dropped, or no class by that name exists.
        assertEquals(OwnProvider.class, load("provider.class=" + OwnProvider.class.getName() + "  \n").getClass());
        // A stream without provider.class gives the default provider, as with no stream at all.
        assertEquals(DefaultMirrorReflectionProvider.class, load("other.key=x\n").getClass());
    }

    @Test
    public void refusesAClassItCannotCreate() {
        // Any other exception type, or a provider being created, fails the test.
        try {
            load("provider.class=no.such.Provider\n");
            fail("created a missing class");
        } catch (MirrorException expected) {
        }
    }
}
