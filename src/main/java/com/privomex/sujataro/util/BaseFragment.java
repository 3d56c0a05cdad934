/*
 * Gives fragments a short toast that uses the host activity as its context, so the fragment must
 * be attached.
 */
package com.privomex.sujataro.util;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/** Base fragment with toast messages. */
public class BaseFragment extends Fragment {
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
