package app.apps

import androidx.lifecycle.ViewModel

/**
 * Keeps the apps repository across configuration changes of the Apps tab.
 */
class AppsViewModel(val repository: AppsRepository) : ViewModel()
