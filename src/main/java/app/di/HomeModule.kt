package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ug.HomeViewModel

/** The home deals' view model. */
@JvmField val homeModule = module {
    viewModel { HomeViewModel() }
}
