package net.torbedor.reflection.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.torbedor.reflection.core.Reflector;
import net.torbedor.reflection.exception.ReflectionException;
import net.torbedor.reflection.provider.ReflectionProvider;
import net.torbedor.reflection.provider.standard.StandardReflectionProvider;

/**
 * Builds a ReflectionProvider from an optional properties stream.
 */
public final class ReflectionProviderLoader {

    private final InputStream stream;

    public ReflectionProviderLoader(InputStream stream) {
        this.stream = stream;
    }

    // Starts from the standard provider and lets the properties override any known item.
    private Map<ConfigItem, String> readSettings(InputStream stream) {
        Map<ConfigItem, String> settings = new HashMap<>();
        settings.put(ConfigItem.REFLECTION_PROVIDER, StandardReflectionProvider.class.getName());

        try {
            Properties props = new Properties();
            props.load(stream);

            for (ConfigItem key : ConfigItem.values()) {
                if (props.containsKey(key.getKey())) {
                    // Properties keeps trailing spaces in values, and they would otherwise become
                    // part of the class name.
                    settings.put(key, props.getProperty(key.getKey()).trim());
                }
            }

            return settings;
        } catch (IOException e) {
            // The stream is not closed here; it stays with the caller.
            throw new ReflectionException("could not ready file " + stream, e);
        }
    }

    // Without a configuration stream the standard provider is used.
    public ReflectionProvider create() {
        if (stream == null) {
            return new StandardReflectionProvider();
        }
        final Map<ConfigItem, String> settings = readSettings(stream);

        // The configured class is created through its no-argument constructor, so it needs one and
        // must implement ReflectionProvider.
        return (ReflectionProvider) new Reflector(new StandardReflectionProvider())
                .forClass(settings.get(ConfigItem.REFLECTION_PROVIDER)).invoke().constructor()
                .withoutArgs();
    }

}
