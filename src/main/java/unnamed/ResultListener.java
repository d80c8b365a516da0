/*
 * Callback that receives an AuthResult, whose status tells success, dismissal, error or missing
 * scopes.
 */
package unnamed;

public interface ResultListener
{
    public abstract void onResult(AuthResult result);
}
