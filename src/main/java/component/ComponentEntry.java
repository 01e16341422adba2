package component;

/**
 * One child entry of an app.factory.ComponentDescriptor.
 */
public interface ComponentEntry {
}
