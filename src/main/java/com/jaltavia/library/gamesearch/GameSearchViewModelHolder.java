/*
 * Adapts a GameSearchViewModel to the data-binding OnTextChanged listener by handing every text
 * change, with its start, before and count values, to the listener the view model returns from
 * getOnTextChanged.
 */
package com.jaltavia.library.gamesearch;

import androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged;

public final class GameSearchViewModelHolder implements OnTextChanged {

    public final GameSearchViewModel viewModel;

    public GameSearchViewModelHolder(GameSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        viewModel.getOnTextChanged().onTextChanged(s, start, before, count);
    }
}
