package com.zenbevel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * Only created by the other screens; the screen itself is not part of this code.
 */
public class CreateDiaryFragment extends Fragment {
}
