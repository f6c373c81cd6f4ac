/*
 * Empty fragment with two tag strings; PREVIOUS_WARNING_TAG copies TAG at class load and does not
 * follow later changes to TAG.
 */
package com.zenbevel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * Only created by the other screens; the screen itself is not part of this code.
 */
public class PreviousWarningCardFragment extends Fragment {

    public static String TAG = "PreviousWarningCardFragment";
    public static String PREVIOUS_WARNING_TAG = TAG;
}
