/*
 * Single method without arguments, so completion carries no result and no error.
 */
package unnamed;

/**
 * Told when the archetype answers have been sent.
 */
public interface ArchetypeSubmitListener {
    void onComplete();
}
