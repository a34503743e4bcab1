// Stand-in for the device firmware's android.media.LhsSys GPIO call (see android/lhs/IOManager).
// There is no GPIO here: it records the last level set on each line, which getGpio reads back.
package android.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LhsSys {

    private static final Map<Integer, Integer> levels = new ConcurrentHashMap<>();

    public static void setGpio(int gpio, int value) {
        levels.put(gpio, value);
    }

    /** The last level set on the line, or null if none was set. */
    public static Integer getGpio(int gpio) {
        return levels.get(gpio);
    }
}
