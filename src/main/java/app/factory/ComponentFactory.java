/*
 * Produces a descriptor for a given class, the entry point to descriptor chains.
 */
package app.factory;

public interface ComponentFactory {
    ComponentDescriptor create(Class<?> clazz);
}
