package com.bf.bdfeeds;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Keeps the root view. Once the view exists, findView, initWidget and processLogic run in that
 * order.
 */
abstract class CoreFragment extends Fragment {
    protected View root;

    protected abstract int getLayoutResID();

    protected abstract void findView(View view, Bundle savedInstanceState);

    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void processLogic() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view, savedInstanceState);
        initWidget(savedInstanceState);
        processLogic();
    }
}
