package component;

/**
 * One child entry of an app.factory.ComponentDescriptor; the tree reads no member of it.
 */
public interface ComponentEntry {
}
