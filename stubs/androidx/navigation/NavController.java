// Small replacement for androidx.navigation (NavController), not the library itself.
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves between the fragment destinations of one navigation graph inside a NavHostFragment.
 * The back stack is the host's child FragmentManager back stack; each entry is named by its destination id.
 */
public class NavController {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** Destination id -> fragment class name. */
    private final Map<Integer, String> destinations = new HashMap<>();
    /** Destination id -> (action id -> destination id). */
    private final Map<Integer, Map<Integer, Integer>> actions = new HashMap<>();
    /** Actions declared on the graph itself, usable from every destination. */
    private final Map<Integer, Integer> globalActions = new HashMap<>();
    private int startDestination;

    private final Fragment host;
    private final int containerId;

    public NavController(Fragment host, int containerId) {
        this.host = host;
        this.containerId = containerId;
    }

    /**
     * Reads a res/navigation graph: navigation@startDestination, fragment@android:id/android:name and
     * action@android:id/destination (inside a fragment, or on the graph for every destination).
     * Shows the start destination unless the host's child fragments were restored.
     */
    public void setGraph(int graphResId) {
        Context context = host.requireContext();
        XmlResourceParser p = context.getResources().getXml(graphResId);
        try {
            int dest = 0;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    String tag = p.getName();
                    if ("navigation".equals(tag)) {
                        startDestination = appReference(context, p, "startDestination");
                    } else if ("fragment".equals(tag)) {
                        dest = p.getAttributeResourceValue(ANDROID_NS, "id", 0);
                        String name = p.getAttributeValue(ANDROID_NS, "name");
                        destinations.put(dest, name.startsWith(".") ? context.getPackageName() + name : name);
                    } else if ("action".equals(tag)) {
                        Map<Integer, Integer> target = globalActions;
                        if (dest != 0) {
                            target = actions.get(dest);
                            if (target == null) {
                                target = new HashMap<>();
                                actions.put(dest, target);
                            }
                        }
                        target.put(p.getAttributeResourceValue(ANDROID_NS, "id", 0), appReference(context, p, "destination"));
                    }
                } else if (ev == XmlPullParser.END_TAG && "fragment".equals(p.getName())) {
                    dest = 0;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read navigation graph " + graphResId, e);
        } finally {
            p.close();
        }
        if (host.getChildFragmentManager().findFragmentById(containerId) == null) {
            showStartDestination();
        }
    }

    /** Reference value of an attribute of the app's own namespace, found by attr id or by name; 0 if absent. */
    private static int appReference(Context context, AttributeSet attrs, String name) {
        int attrId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ((attrId != 0 && attrs.getAttributeNameResource(i) == attrId) || name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    /** Id of the destination now shown. */
    private int getCurrentDestinationId() {
        FragmentManager fm = host.getChildFragmentManager();
        int count = fm.getBackStackEntryCount();
        return count == 0 ? startDestination : Integer.parseInt(fm.getBackStackEntryAt(count - 1).getName());
    }

    /** Follows an action of the current destination (or of the graph), or goes straight to a destination id. */
    public void navigate(int resId) {
        Integer destId = null;
        Map<Integer, Integer> own = actions.get(getCurrentDestinationId());
        if (own != null) {
            destId = own.get(resId);
        }
        if (destId == null) {
            destId = globalActions.get(resId);
        }
        if (destId == null && destinations.containsKey(resId)) {
            destId = resId;
        }
        if (destId == null || !destinations.containsKey(destId)) {
            throw new IllegalArgumentException("navigation destination " + resId + " is unknown to this NavController");
        }
        Fragment fragment = Fragment.instantiate(host.requireContext(), destinations.get(destId), null);
        host.getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(String.valueOf(destId))
                .commit();
    }

    /** Goes back one destination; false when already at the start destination. */
    public boolean navigateUp() {
        FragmentManager fm = host.getChildFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return false;
        }
        fm.popBackStack();
        return true;
    }

    private void showStartDestination() {
        String className = destinations.get(startDestination);
        if (className == null) {
            throw new IllegalArgumentException("navigation graph has no start destination " + startDestination);
        }
        Fragment fragment = Fragment.instantiate(host.requireContext(), className, null);
        host.getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }
}
