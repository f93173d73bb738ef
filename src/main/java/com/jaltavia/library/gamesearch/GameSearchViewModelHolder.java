package com.jaltavia.library.gamesearch;

import androidx.databinding.p.a;

/**
 * This wraps a GameSearchViewModel so it can be handed on through the implemented interface.
 */
public final class GameSearchViewModelHolder implements a {

    public final GameSearchViewModel viewModel;

    public GameSearchViewModelHolder(GameSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
