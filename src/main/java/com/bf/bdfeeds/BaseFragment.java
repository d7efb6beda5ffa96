/*
 * Base fragment on top of CoreFragment. It keeps the hosting activity, a visibility flag from
 * setUserVisibleHint and a state listener, and it caches its inflated root so later onCreateView
 * calls return the same view. Subclasses supply the layout through getLayoutResID and set up
 * widgets in setWidget, which runs only when the root is first inflated.
 */
package com.bf.bdfeeds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

abstract class BaseFragment extends CoreFragment {
    /**
     * Mirrors the last setUserVisibleHint value and starts as false.
     */
    protected boolean isVisible;
    protected StateChangedListener listener;
    /**
     * Captured in onCreate, so it is null before that call.
     */
    protected Activity mActivity;

    /**
     * Reads hide_title_bar from the arguments; the result is false when there are no arguments or
     * the key is absent.
     */
    protected boolean hideTitleBar() {
        Bundle arguments = getArguments();
        boolean hideTitleBar = false;
        if (arguments != null) {
            hideTitleBar = arguments.getBoolean("hide_title_bar");
        }
        return hideTitleBar;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Forwards the press to the activity and always returns false.
     */
    public boolean onBackPressed() {
        getActivity().onBackPressed();
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only once, without attaching to the container, and setWidget then
        // receives the new root.
        if (root == null) {
            root = inflater.inflate(getLayoutResID(), container, false);
            setWidget(root);
        } else {
            // reuse the cached root view; detach it from its previous parent first
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void refresh() {
    }

    public boolean parentIsHome() {
        // Compares the activity's simple class name, so a subclass of HomeActivity under another
        // name gives false.
        return getActivity() != null && "HomeActivity".equals(getActivity().getClass().getSimpleName());
    }

    public void setOnStateChangedListener(StateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;

    }

    /**
     * Returns null unless a subclass overrides it.
     */
    protected String getSdkName() {
        return null;
    }

    protected void setWidget(View root) {
    }
}
