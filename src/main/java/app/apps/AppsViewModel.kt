package app.apps

import androidx.lifecycle.ViewModel
import t3.AppsRepository

/**
 * Keeps the apps repository across configuration changes of the Apps tab.
 */
class AppsViewModel(val repository: AppsRepository) : ViewModel()
