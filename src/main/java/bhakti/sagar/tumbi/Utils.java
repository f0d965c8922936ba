/*
 * Wraps a context in the platform Material Light dialog theme, so dialogs built from the returned
 * context use that theme.
 */
package bhakti.sagar.tumbi;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class Utils {

  public static ContextThemeWrapper getDialogTheme(Context context) {
    return new ContextThemeWrapper(context,
      android.R.style.Theme_Material_Light_Dialog);
  }
}
