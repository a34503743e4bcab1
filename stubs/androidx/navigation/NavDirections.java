// Small replacement for androidx.navigation (NavDirections), not the library itself.
package androidx.navigation;

import android.os.Bundle;

/** An action id and the arguments that go with it. */
public interface NavDirections {
    int getActionId();

    Bundle getArguments();
}
