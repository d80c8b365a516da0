/*
 * Getters describing one request given to Resolver.resolve, such as its codes, extras, account,
 * package, selection and flags.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;

public interface Request {

  int[] getCodes();

  Bundle getExtras();

  Account getAccount();

  boolean isForceRefresh();

  String getPackageName();

  Selection getSelection();

  int getRequestCode();

  boolean isCancelled();

  String getAction();
}
