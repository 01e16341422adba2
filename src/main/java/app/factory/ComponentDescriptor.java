/*
 * Links a target class to its child entries and a next descriptor, forming a chain.
 */
package app.factory;

import component.ComponentEntry;

public interface ComponentDescriptor {
    Class<?> getTargetClass();
    ComponentEntry[] getChildren();
    ComponentDescriptor getNext();
}
