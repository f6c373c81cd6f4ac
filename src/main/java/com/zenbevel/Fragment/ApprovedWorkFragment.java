package com.zenbevel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * Only named by the other screens (by its class name); the screen itself is not part of this code.
 */
public class ApprovedWorkFragment extends Fragment {
}
