// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served): starts
// fragments in its own container and pops its child stack.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportFragment extends Fragment implements ISupportFragment {
    /** The activity this fragment is attached to. */
    protected SupportActivity _mActivity;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) _mActivity = (SupportActivity) context;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Puts toFragment in place of this one in the same container. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public void popChild() {
        FragmentManager manager = getChildFragmentManager();
        manager.popBackStack();
    }
}
