package core.base.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that may handle the back key themselves.
 */
public class BaseFragment extends Fragment {

    /**
     * @return true when the fragment consumed the back press
     */
    public boolean onBackPressed() {
        return false;
    }
}
