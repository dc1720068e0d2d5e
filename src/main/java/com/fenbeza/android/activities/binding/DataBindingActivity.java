/*
 * Activity base that inflates a data-binding layout, puts its view model into that binding and
 * attaches the model to the activity. It then forwards state saving and destruction to the model.
 */
package com.fenbeza.android.activities.binding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DataBindingActivity<B extends ViewDataBinding, M extends BaseViewModel> extends AppCompatActivity {
    protected B binding;
    protected M viewModel;

    /**
     * viewModel must already be set, for example through ActivityBinder, and the subclass must
     * implement BindingView, since the cast below assumes it.
     */
    protected void setupBinding(int layout, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.setContentView(this, layout);
        // 39 is the generated binding id of the layout's view model variable
        binding.setVariable(39, this.viewModel);
        viewModel.attachView((BindingView) this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching on destroy drops the model's reference to this activity.
        if(this.viewModel != null) {
            this.viewModel.detachView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.viewModel != null) {
            viewModel.onSaveState(outState);
        }
    }
}
