/*
 * Builds the library's reflection provider from an optional properties stream. With no stream,
 * create returns the standard provider. Otherwise readSettings loads the properties over a default
 * provider class name. create then instantiates the named class by calling its no-argument
 * constructor through Mirror, which itself runs on the standard provider.
 */
package net.vidageek.mirror.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.vidageek.mirror.dsl.Mirror;
import net.vidageek.mirror.exception.MirrorException;
import net.vidageek.mirror.provider.ReflectionProvider;
import net.vidageek.mirror.provider.java.DefaultMirrorReflectionProvider;

public final class ReflectionProviderLoader {

    private final InputStream stream;

    public ReflectionProviderLoader(InputStream stream) {
        this.stream = stream;
    }

    // Starts from the standard provider and lets the properties override any known item.
    private Map<Item, String> readSettings(InputStream stream) {
        Map<Item, String> settings = new HashMap<>();
        settings.put(Item.REFLECTION_PROVIDER, DefaultMirrorReflectionProvider.class.getName());

        try {
            Properties props = new Properties();
            props.load(stream);

            // Only keys belonging to a known Item are read; any other properties in the stream are
            // ignored.
            for (Item key : Item.values()) {
                if (props.containsKey(key.getPropertyKey())) {
                    // Values are trimmed, so stray spaces around a class name in the file do not
                    // break the class lookup.
                    settings.put(key, props.getProperty(key.getPropertyKey()).trim());
                }
            }

            return settings;
        } catch (IOException e) {
            // A read failure surfaces as a MirrorException, with the IOException kept as its
            // cause.
            throw new MirrorException("could not ready file " + stream, e);
        }
    }

    // Without a configuration stream the standard provider is used.
    public ReflectionProvider create() {
        if (stream == null) {
            return new DefaultMirrorReflectionProvider();
        }
        final Map<Item, String> settings = readSettings(stream);

        // The named class must implement ReflectionProvider and have a no-argument constructor, or
        // the cast or the call fails.
        return (ReflectionProvider) new Mirror(new DefaultMirrorReflectionProvider())
                .on(settings.get(Item.REFLECTION_PROVIDER)).invoke().constructor()
                .withoutArgs();
    }

}
