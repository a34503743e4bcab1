// Small replacement for com.codbking.widget (OnChangeLisener, spelled as the library spells it), not the library itself.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
