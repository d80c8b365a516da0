/*
 * The static flag lives in memory only, so a new process starts it at false.
 */
package unnamed;

/**
 * Whether the archetype answers were sent during this run of the app.
 */
public final class SurveyState {
    public static boolean answersSubmitted;
}
