package net.torbedor.reflection.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.torbedor.reflection.exception.ReflectionException;
import net.torbedor.reflection.provider.ReflectionProvider;
import net.torbedor.reflection.provider.standard.StandardReflectionProvider;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class ReflectionProviderLoaderTest {
    public static class OwnProvider implements ReflectionProvider {
    }

    private static ReflectionProvider load(String properties) {
        return new ReflectionProviderLoader(new ByteArrayInputStream(properties.getBytes())).create();
    }

    @Test
    public void createsTheStandardProviderWithoutAStream() {
        assertTrue(new ReflectionProviderLoader(null).create() instanceof StandardReflectionProvider);
    }

    @Test
    public void createsTheClassTheStreamNamesTrimmed() {
        assertEquals(OwnProvider.class, load("reflection.provider=" + OwnProvider.class.getName() + "  \n").getClass());
        assertEquals(StandardReflectionProvider.class, load("other.key=x\n").getClass());
    }

    @Test
    public void refusesAClassItCannotCreate() {
        try {
            load("reflection.provider=no.such.Provider\n");
            fail("created a missing class");
        } catch (ReflectionException expected) {
        }
    }
}
