package net.torbedor.reflection.config;

/**
 * Settings read by ReflectionProviderLoader, each with its properties key.
 */
public enum ConfigItem {

    REFLECTION_PROVIDER("reflection.provider");

    private final String key;

    ConfigItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
