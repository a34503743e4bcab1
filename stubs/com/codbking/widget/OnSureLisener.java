// Small replacement for com.codbking.widget (OnSureLisener, spelled as the library spells it), not the library itself.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
