/*
 * Lets ViewModelProvider create an AppsViewModel, which needs a repository in its constructor that
 * a no-argument factory could not supply.
 */
package app.apps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the AppsViewModel around the repository the fragment opened.
 */
class AppsViewModelFactory(private val repository: AppsRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AppsViewModel::class.java)) {
            return AppsViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class " + modelClass.name)
    }
}
