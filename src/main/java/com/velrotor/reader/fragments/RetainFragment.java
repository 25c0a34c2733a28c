/*
 * Keeps one arbitrary object alive across configuration changes by holding it in a retained
 * fragment that has no view. Callers look the fragment up by tag with findOrCreateRetainFragment,
 * then read or write the object through getObject and setObject.
 */
package com.velrotor.reader.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class RetainFragment extends Fragment {

    public static RetainFragment findOrCreateRetainFragment(FragmentManager fm, String tag) {
        RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new RetainFragment();
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
        return fragment;
    }

    private Object retainedObject;

    public RetainFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marking the instance retained lets this fragment, and the object it holds, survive the
        // activity being recreated.
        setRetainInstance(true);
    }

    public Object getObject() {
        return retainedObject;
    }

    public void setObject(Object retainedObject) {
        this.retainedObject = retainedObject;
    }

}
