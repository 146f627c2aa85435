package net.torbedor.reflection.core;

import net.torbedor.reflection.exception.ReflectionException;
import net.torbedor.reflection.provider.ReflectionProvider;

/**
 * Fluent entry point: forClass(name).invoke().constructor().withoutArgs() creates an instance.
 */
public class Reflector {

    private final ReflectionProvider provider;

    public Reflector(ReflectionProvider provider) {
        this.provider = provider;
    }

    public ClassController forClass(String className) {
        return new ClassController(className);
    }

    public static class ClassController {

        private final String className;

        ClassController(String className) {
            this.className = className;
        }

        public InvokeHandler invoke() {
            return new InvokeHandler(className);
        }
    }

    public static class InvokeHandler {

        private final String className;

        InvokeHandler(String className) {
            this.className = className;
        }

        public ConstructorHandler constructor() {
            return new ConstructorHandler(className);
        }
    }

    public static class ConstructorHandler {

        private final String className;

        ConstructorHandler(String className) {
            this.className = className;
        }

        // Loads the class and calls its no-argument constructor; every failure becomes a ReflectionException.
        public Object withoutArgs() {
            try {
                return Class.forName(className).getConstructor().newInstance();
            } catch (Exception | LinkageError e) {
                throw new ReflectionException("could not create an instance of " + className, e);
            }
        }
    }
}
