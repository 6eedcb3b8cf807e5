/*
 * Contract whose input must already be an Intent and is passed through as is; results are wrapped
 * with their code in ActivityResultData.
 */
package unnamed;

import android.content.Intent;

public final class IntentResultContract extends ResultContract {
   @Override
   public final Object createResult(int resultCode, Intent intentData) {
      return new ActivityResultData(resultCode, intentData);
   }

   @Override
   public final Intent createIntent(Object input) {
      return (Intent) input;
   }
}
