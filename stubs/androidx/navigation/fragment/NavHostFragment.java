// Small replacement for androidx.navigation.fragment.NavHostFragment, not the library itself.
// It is a support-library Fragment, so support-library activities can host it from layout XML:
//   <fragment android:name="androidx.navigation.fragment.NavHostFragment" app:navGraph="@navigation/..." app:defaultNavHost="true"/>
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;

/**
 * Hosts the destinations of the graph named by app:navGraph in its own view and keeps the
 * NavController, which Navigation.findNavController finds through this fragment's view tag.
 */
public class NavHostFragment extends Fragment {
    private int graphId;
    private boolean defaultNavHost;
    private NavController navController;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        int navGraph = context.getResources().getIdentifier("navGraph", "attr", context.getPackageName());
        int defaultHost = context.getResources().getIdentifier("defaultNavHost", "attr", context.getPackageName());
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int attrId = attrs.getAttributeNameResource(i);
            if ((navGraph != 0 && attrId == navGraph) || "navGraph".equals(name)) {
                graphId = attrs.getAttributeResourceValue(i, 0);
            } else if ((defaultHost != 0 && attrId == defaultHost) || "defaultNavHost".equals(name)) {
                defaultNavHost = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (defaultNavHost) {
            // the system back key then pops this host's back stack first
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
        }
        navController = new NavController(this, getId());
        navController.setGraph(graphId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // the destinations are put into this view, so it carries the fragment's id
        frame.setId(getId());
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setTag(navController);
    }
}
