/*
 * Two-outcome callback: a bare success, or a failure described only by text.
 */
package unnamed;

/**
 * Success carries no value; an error carries only a message string.
 */
public interface ArchetypeAnswerCallback {
    void onSuccess();
    void onError(String error);
}
